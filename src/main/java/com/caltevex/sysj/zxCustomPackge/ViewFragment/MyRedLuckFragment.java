/*
 * Lists luck red packets in a ListView. onCreateView inflates the layout, and analysis410 binds
 * the views and requests the default red-packet image. onCreateView then starts a clsChildThread
 * for function "410" that reports back through mDataHandler410. The handler sends image replies to
 * their ImageView and data replies to funThreadNoticNowData, which appends rows to the adapter or
 * shows the empty-notice layout.
 */
package com.caltevex.sysj.zxCustomPackge.ViewFragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.zxCustomPackge.Adapter.RedLuckAdapter;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;

import java.util.ArrayList;

/**红包列表页面 手气红包*/
public class MyRedLuckFragment extends Fragment {

 	private RedLuckAdapter adapter;
	private ListView mListView;
 	private LinearLayout nullNotice;
 	private ImageView redmoren;

	private View view;
	private String[][] sArrs;//下拉列表 用户数据
	ArrayList<String[][]> funNub410;



	private MyRedLuckFragment instance;
	String[] sArrDataLuck = new String[]{"410","410","0","410","",""};
 	private String sYmnm ="";
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
   	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
 		try {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.redrain_lucklayout, null);
 		analysis410(view);
		sYmnm = new clsBase().funGetYmnm("410");
		new clsChildThread().funCurrentDataThreadStart(getActivity(), mDataHandler410, App.getInstance(), sYmnm, "410", "410");
		LogTool.d("手气红包1",sYmnm);
 		}catch (Exception e){
			e.printStackTrace();
		}
		return view;
	}

	private void analysis410 (View view) throws Exception {
 		try {
			instance = this;
			mListView = (ListView) view.findViewById(R.id.lv_near_people);
			// If the view is recreated while this fragment instance lives on, the existing adapter
			// is bound again, so rows already loaded stay visible.
			if (adapter != null) {
				mListView.setAdapter(adapter);
			}
			nullNotice = (LinearLayout) view.findViewById(R.id.noticeisnull);//未拿到数据时显示的提示布局
  			redmoren = (ImageView) view.findViewById(R.id.shouqired);//手气默认红包图片
			//手气默认红包背景图
 			new clsDataBase().funLoadImage(getActivity(), redmoren,mDataHandler410,"","","10", "210");
  		} catch (Exception e) {
 				e.printStackTrace();
 		}
	}
	/**访问服务器 创建异步且定时访问线程 的 消息传递对象*/
	public Handler mDataHandler410 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.obj.equals(null)){
 				return;
			}
			try {
 
			clsConnectBean cb = (clsConnectBean) msg.obj;
			// Only beans flagged by issReturnChangeType are handled. Access type 2 carries an
			// image reply and type 3 a data reply.
			if (cb.issReturnChangeType()) {
				if (cb.getnAccessType() == 2) {// 返回输入类型为图片
					try {

							String[] sArrData=cb.getsArrParam();
							if(sArrData.length != 6)
								return;
							sArrData[3]+=new String(new char[]{(char)1})+" ";
							String[] sArrData400 =sArrData[3].split(String.valueOf((char)1));
							if(sArrData400.length != 4)
								return;

							if (cb.getObjView() instanceof ImageView) {
								ImageView iv = (ImageView) cb.getObjView();
								new clsDataBase().funLoadPicView(getActivity(), iv, sArrData400[0], sArrData400[1]);

							}
 					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (cb.getnAccessType() == 3) {

					 String[] sData = cb.getsReturnArrData();
					// A null reply becomes a one-entry message array. One-entry replies fall
					// through without calling funThreadNoticNowData, so the list is left
					// unchanged.
					if (sData == null) {
						sData = new String[]{"服务器无数据返回"};
					} else if (sData.length != 1) {
						if ("1".equals(sData[0])) {
							if("410".equals(cb.getsFunNm())){
								try {
									// Status "1" with a second field of "0" counts as no data. Any
									// other status also reports failure, and both cases show the
									// empty notice.
									if("0".equals(sData[1])){
										funThreadNoticNowData("410",false, sData);
									}else {
										funThreadNoticNowData("410",true, sData);
									}
 								} catch (Exception e) {
									e.printStackTrace();
								}
								}


						}else{
							funThreadNoticNowData("410",false, sData);

						}

					}
				}

			}
			} catch (Exception e) {
			e.printStackTrace();
		}

		}
	};


	public void funThreadNoticNowData(String sFunNm, boolean bReV, String[] sReV) {
			try {
				if(bReV){
					 
					if (sReV == null || mListView == null) {
						return;
					}
					// Entry 1 holds the list payload, which is converted to rows. An empty result
					// returns without changing the notice. A non-empty result is appended to the
					// existing adapter, so repeated replies add up.
					if (sReV.length > 1 && "1".equals(sReV[0])) {
 
						sArrs = clsBase.funConvertNetData(sReV[1]);
 
						if (sArrs != null) {
							if (sArrs.length == 0)
								return;
							if (adapter != null) {
								adapter.addMore(sArrs);
								adapter.notifyDataSetChanged();
							}else {
								adapter = new RedLuckAdapter(getActivity(), sArrs);
 								mListView.setAdapter(adapter);
							}

						  nullNotice.setVisibility(View.GONE);

  						} else {
							nullNotice.setVisibility(View.VISIBLE);
						}
						
					}

				}else{
					nullNotice.setVisibility(View.VISIBLE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

	}

	
}
