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
import com.caltevex.sysj.zxCustomPackge.Adapter.RedLuckAdapter;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;

/**
 * 我的红包与 我的红雨控件
 */
public class MyRedRainFragemnt extends Fragment {
	private View view;
	private static MyRedRainFragemnt myRedRainFragment;



	private ListView mListView;
	private ImageView redmoren;
	private RedLuckAdapter adapter;
	private String[][] sArrs;
	private LinearLayout nullNotice;
	private MyRedRainFragemnt instance;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try{
			view= LayoutInflater.from(getActivity()).inflate(R.layout.redrain_lucklayout, null);
			analysis420(view);
			String s=new clsBase().funGetYmnm("410");
			new clsChildThread().funCurrentDataThreadStart(getActivity(),mDataHandler420, App.getInstance(), s, "410","420");
		}catch (Exception e){
			e.printStackTrace();
		}


		return view;
	}
	   public Handler mDataHandler420 = new Handler(){
		    	@Override
		    	public void handleMessage(Message msg){
		    		if (msg.obj == null)
		    			return;
		            try{
		                clsConnectBean sbb = (clsConnectBean)msg.obj;
		            
		                if (!sbb.issReturnChangeType())
		                    return;
		                
		                //图片访问统一方式
		                if (sbb.getnAccessType() == 2)
		                {
		                	try{
		                		 String[] sArr = sbb.getsArrParam();
		                         //参数不足
		                         if(sArr.length != 6)
		                             return;
		                         sArr[3] = sArr[3] + '\u0001' + " ";
		                         String[] sDetail = sArr[3].split(String.valueOf('\u0001'));
		                        if (sDetail.length != 4)
		                            return;
		                        if (sbb.getObjView() instanceof ImageView){
		                            //需要适用的图片属性
		                        	ImageView image=(ImageView) sbb.getObjView();
		                        	 clsDataBase cls=new clsDataBase();
		                        	 cls.funLoadPicView(getActivity(), image, sDetail[0],sDetail[1]);
		                        }
		                	}catch(Exception e){
		                		e.printStackTrace();
		                	}
		                	
		                }
		                //无接口数据访问
		                else if (sbb.getnAccessType() == 3)
		                {
		                    String[] fsResult = sbb.getsReturnArrData();
		                    if (fsResult == null || fsResult.length == 1)
		                    {
		                        fsResult = new String[1];
		                        fsResult[0] = "服务器无数据返回";
		                        return;
		                    }

		                    //网络连接正常
		                    if ("1".equals(fsResult[0]))
		                    {
		                        if("410".equals(sbb.getsFunNm())){
		                        	try{
		                        	if("0".equals(fsResult[1]))
		                        		funThreadNoticNowData("410",false,fsResult);
		                        	else
		                        		funThreadNoticNowData("410",true,fsResult);
		                        	
		                        	}catch(Exception e){
		                        		e.printStackTrace();
		                        	}
		                        }
		                    }
		                    else //网络连接错误
		                    {
		                    	funThreadNoticNowData("410",false,fsResult);
		                    }
		                }
		            }
		            catch(Exception ex)
		            {
		            	ex.printStackTrace();
		            }
		    	};
		    };
		    

		    private void analysis420(View view) throws Exception{
		    	try{
		    		instance=this;
		    		mListView = (ListView) view.findViewById(R.id.lv_near_people);
		    		if(adapter!=null){
		    			mListView.setAdapter(adapter);
		    		}
		    		 nullNotice=(LinearLayout) view.findViewById(R.id.noticeisnull);
		    		redmoren=(ImageView) view.findViewById(R.id.shouqired);
		    		clsDataBase cls=new clsDataBase();
		    		cls.funLoadImage(getActivity(), redmoren, mDataHandler420, "", "", "10", "210");
		    	}catch(Exception e){
		    		e.printStackTrace();
		    	}
		    	
		    }

		    protected void funLoadView()
		    {
		    	
		    }
		    
		   

			public void funThreadNoticNowData(String fsInt5, boolean fbRemark,
					String[] fsReturn) 
			{
				try
				{
					if (fbRemark){
						if(fsReturn!=null&&mListView!=null){
						if (fsReturn.length > 1&&"1".equals(fsReturn[0])){
								sArrs = clsBase.funConvertNetData(fsReturn[1]);
								if (sArrs != null) {
									if(sArrs.length!=0){
										if(adapter==null){
											adapter=new RedLuckAdapter(getActivity(), sArrs);
											mListView.setAdapter(adapter);
										}
										nullNotice.setVisibility(View.GONE);
									}
								}else{
									nullNotice.setVisibility(View.VISIBLE);
								}
						}
					}
					}else{
						nullNotice.setVisibility(View.VISIBLE);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
			
}
