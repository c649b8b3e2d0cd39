/*
 * Shows a paged list of red-packet records with pull-to-refresh and load-more, fetching each page
 * in a background request whose result comes back through helphandler. onCreateView inflates the
 * layout once, wires the refresh layout and asks for page 1; the refresh and load-more callbacks
 * set page and send the same request. helphandler stops both refresh animations, then sends data
 * replies to funThreadNoticNowData and image replies to the picture loader. page is the page being
 * asked for and loadedPage the last page that returned rows, and all three paths share them.
 */
package com.caltevex.sysj.zxCustomPackge.ViewFragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.zxCustomPackge.Adapter.AdapterSQ;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;

public class FragmentHBY extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate{

	private ListView lv;
	private ImageView redmoren;
	private String[][] sArrs;
	private AdapterSQ adapter;
	/**
	 * funThreadNoticNowData reads page when the reply arrives, so it must still hold the requested
	 * page then; page 1 means the list is replaced rather than appended to.
	 */
	private int page=1;
	/**
	 * Advances only when a page delivers at least one row, so a load-more after an empty page asks
	 * for the same page again: with loadedPage 2, page 3 is requested, and if it comes back empty
	 * the next load-more requests 3 again.
	 */
	private int loadedPage=0;
	private boolean isLoading=false;
	private ListView mListView;
	private BGARefreshLayout mRefreshLayout;
	private LinearLayout nullNotice;
	private boolean isVisible;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	
	private View view;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		try {

			// The inflated view is kept in the field and returned again when the fragment's view
			// is recreated, so layout setup and the first request happen only once per instance.
			if (view==null){ 
			view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_for_history_list,null);
				analysis430(view);
				clsChildThread fun430 = new clsChildThread();
				// Request arguments are joined by the character with code 1, the same separator
				// helphandler splits on; page is still 1 here.
				fun430.funCurrentDataThreadStart(getActivity(), helphandler, App.getInstance(), "", "430",432+"\01"+page);

			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
	


	/**
	 * 解析430界面
	 */
	private void analysis430(View view) {
		try {
			mListView = (ListView) view.findViewById(R.id.lv_near_people);
			mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.redrefresh);
			// 为BGARefreshLayout 设置代理
			mRefreshLayout.setDelegate(this);
			    // 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
			    final BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
			    mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

			nullNotice = (LinearLayout) view.findViewById(R.id.noticeisnull);

			redmoren = (ImageView) view.findViewById(R.id.redmoren);

			clsDataBase data = new clsDataBase();
			
			data.funLoadImage(getActivity(), redmoren, helphandler,  "", "","10", "210");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 线程数据处理
	 */
	public Handler helphandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			// Both animations stop before any check, so every reply, including a null or rejected
			// one, releases the pull header and the load-more footer.
			if(mRefreshLayout!=null){
				mRefreshLayout.endLoadingMore();
				mRefreshLayout.endRefreshing();
			}

			if (msg.obj==null) return;
			clsConnectBean clsc = (clsConnectBean) msg.obj;
			if (!clsc.issReturnChangeType()) return;
			String[] sArr = clsc.getsReturnArrData();
			if (clsc.getnAccessType()==3){
				isLoading=false;


				// A null result is swapped for a one-element array, which matches neither branch
				// below and is dropped.
				if (sArr == null) {
					sArr = new String[]{"服务器无数据返回"};
				} else if (sArr.length != 1) {
					// The first field is the status and only "1" goes on; a second field of "0" is
					// passed on as a failure, which shows the empty notice when page 1 was
					// requested.
					if ("1".equals(sArr[0])){

						String funName = clsc.getsFunNm();
						if ("430".equals(funName)){

							try {
								if("0".equals(sArr[1])){
									funThreadNoticNowData("430",false,sArr);
								}else{
									funThreadNoticNowData("430",true,sArr);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}


						}
					}else{
						LogTool.d("测试数据返回5",sArr.length+"");

					}

				}
				
			}else if (clsc.getnAccessType()==2){
				String[] sLoadPicArr = clsc.getsArrParam();
				if (sLoadPicArr.length!=6) return;
				// Appending the separator plus a space keeps trailing empty fields from being
				// dropped by split: "a", char 1, "b", char 1, "c" becomes four parts "a","b","c","
				// ", and still four when "c" is empty, so only three-field values pass the check
				// below.
				sLoadPicArr[3] += (char) 1+" ";
				String[] sPic = sLoadPicArr[3].split(String.valueOf((char) 1));
				if (sPic.length != 4) return;
				if (clsc.getObjView() instanceof ImageView){
					ImageView imageview = (ImageView) clsc.getObjView();
					clsDataBase data = new clsDataBase();
					data.funLoadPicView(getActivity(),imageview, sPic[0], sPic[1]);
				}
			}


		}
	};

	private void funThreadNoticNowData(String funName,boolean isSuccess,String[] sArr) {
        try {
			if (isSuccess){
				if(sArr!=null&& mListView!=null&&sArr.length>1){
				if ("1".equals(sArr[0])){

				sArrs = clsBase.funConvertNetData(sArr[1]);
					if(sArrs!=null){
						// An empty converted array changes nothing: the rows, the notice and
						// loadedPage stay as they were.
						if(sArrs.length!=0) {
							if (adapter != null) {
								// A reply for page 1 clears the old rows first, so a refresh
								// replaces the list while later pages append.
								if (page == 1) {
									adapter.clear();
								}
								adapter.addMore(sArrs);
								adapter.notifyDataSetChanged();

							} else {
								// The first non-empty reply creates the adapter with its rows
								// directly instead of going through addMore.
								adapter = new AdapterSQ(getActivity(), sArrs);
								mListView.setAdapter(adapter);
							}
							nullNotice.setVisibility(View.GONE);
							loadedPage = page;
						}
					}else{
						// A null conversion shows the empty notice only for page 1; on later pages
						// the rows already shown are kept.
						if (page == 1){
							nullNotice.setVisibility(View.VISIBLE);
						}
					}
                }
            }
			}else{
				if (page == 1){
					nullNotice.setVisibility(View.VISIBLE);
				}
			}
        } catch (Exception e) {
            e.printStackTrace();
        }

	}
	/**
	 * Pull-down resets page to 1, so the reply clears and replaces the list.
	 */
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {	page=1;
		clsChildThread fun430 = new clsChildThread();
		fun430.funCurrentDataThreadStart(getActivity(), helphandler, App.getInstance(), "", "430",432+"\01"+page);

	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
		// The page is set to the one after the last page that delivered rows before the request
		// goes out. Returning true keeps the load-more footer until helphandler calls endLoadingMore.
		page=loadedPage+1;
		clsChildThread fun430 = new clsChildThread();
		fun430.funCurrentDataThreadStart(getActivity(), helphandler, App.getInstance(), "", "430",432+"\01"+page);
		return true;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The cached view is detached from its old parent so onCreateView can return it again
		// without it having two parents.
		if (view !=null){
			((ViewGroup)view.getParent()).removeView(view);
		}

	}

}
