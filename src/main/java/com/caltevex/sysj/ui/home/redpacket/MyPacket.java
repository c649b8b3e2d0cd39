/*
 * Shows a two-column grid of red packets in a tab, with the "flag" argument choosing the adapter's
 * item layout and click behaviour. Creating the view starts a pull-to-refresh, and the refresh
 * layout then calls the refresh or load-more delegate method. With a network connection, each
 * waits on a background thread, then attaches the same adapter and closes its loading state;
 * without one, it shows a toast and stops.
 */
package com.caltevex.sysj.ui.home.redpacket;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.caltevex.sysj.R;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.ToastUtils;

public class MyPacket extends Fragment  implements BGARefreshLayout.BGARefreshLayoutDelegate{
	/** 刷新控件 */
	public  BGARefreshLayout mRefreshLayout;
	private boolean flag;
	private RecyclerView mListView;
	private MyPacketAdapter adapter;
	private int page = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.my_red_packet,container,false);
		Bundle bundle=getArguments();
		// Requires arguments holding "flag", as the pager adapter sets them; getArguments()
		// returns null for a fragment made without setArguments.
		flag = bundle.getBoolean("flag");
		mListView=(RecyclerView)view.findViewById(R.id.my_packet_list);
		mRefreshLayout=(BGARefreshLayout)view.findViewById(R.id.my_packet_modulename_refresh);
		mRefreshLayout.setDelegate(this);
		mListView.setLayoutManager(new GridLayoutManager(getActivity(),2));
		adapter = new MyPacketAdapter(getActivity(),flag);
		BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
		mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
		// The adapter is not attached yet, so the list stays empty until the refresh callback
		// below sets it.
		mRefreshLayout.beginRefreshing();
		return view;
	}



	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		if (CommonUtils.isNetWorkConnected(getActivity())) {
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void aVoid) {
					// onPostExecute runs on the main thread, so views can be touched here; without
					// endRefreshing the header would keep spinning.
					mListView.setAdapter(adapter);
					mRefreshLayout.endRefreshing();

				}
			}.execute();
		} else {
			ToastUtils.makeTextWifi(getActivity());
			// No task runs on this path, so the refresh is ended right away.
			mRefreshLayout.endRefreshing();
		}
	}
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		if (CommonUtils.isNetWorkConnected(getActivity())){
			new AsyncTask<Void,Void,Void>(){

				@Override
				protected Void doInBackground(Void... params) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void aVoid) {
					mListView.setAdapter(adapter);
					mRefreshLayout.endLoadingMore();
				}
			}.execute();
		} else {
			ToastUtils.makeTextWifi(getActivity());
			return false;
		}
		// The task above calls endLoadingMore, so the load-more state started by returning true is
		// always closed.
		return true;
	}

}
