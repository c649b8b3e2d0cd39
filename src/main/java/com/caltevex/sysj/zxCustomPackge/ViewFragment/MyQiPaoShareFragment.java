package com.caltevex.sysj.zxCustomPackge.ViewFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.entity.ShareModel;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.ui.view.RundImageView;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;

import java.util.Arrays;

/** 我的气泡   分享后的页面*/
public class MyQiPaoShareFragment extends PageFragment implements InfaceFragmentSon {

	private TextView shop_nametv,walittv,moneynumtv,fenxiangTv,redcounttv;
	private Button fengxiangbt;
	private ImageView img;
 	private RundImageView headerimg;
 	private CircleImageView wailtimg;
	String[] extrData;
 	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			funLoadView();
		} catch (Exception e) {
			e.printStackTrace();
		}
 	}

	/*初始化页面控件*/
	private void initView(View v) {
		img = (ImageView) v.findViewById(R.id.image);					//魔法爪人物背景图
		headerimg = (RundImageView) v.findViewById(R.id.head_image);	//魔法女圆头像图
		wailtimg = (CircleImageView) v.findViewById(R.id.my_walitpic);	//红包用户头像
		walittv = (TextView) v.findViewById(R.id.my_walittv);			//红包用户名
		moneynumtv = (TextView) v.findViewById(R.id.money_num_tv);		//分享后的金额
		fenxiangTv = (TextView) v.findViewById(R.id.fenxiangTv);        //分享
		fengxiangbt = (Button) v.findViewById(R.id.fenxiang);			//分享按钮
		redcounttv = (TextView) v.findViewById(R.id.redcount);			//本轮所有红包总数
		shop_nametv = (TextView) v.findViewById(R.id.shop_name);		//魔法女商家名字 

		//分享按钮监听事件
		fengxiangbt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
 
				String funId = "150";
				if (extrData == null) {
					return;
				}
				String transData = extrData[0]+String.valueOf('\u0001')+extrData[1]+String.valueOf('\u0001');
				int showType=0;
				String transIndex="";
 
				//访问服务器 分享
				funSubmitDataToService(funId, transData, showType, transIndex);
			}
		});

	}

	protected void funLoadView() throws Exception {

			String data = sArrData[3];
			Bundle bundle= cPd.getPageAct().getIntent().getBundleExtra("bundle");
			String messageData = bundle.getString("messageData");
			if(messageData != null){
				extrData = clsBase.funSplitBychar(messageData, 1);
				LogTool.d("messageAdapter", Arrays.toString(extrData));
			}else{
				LogTool.d("messageAdapter", "kong");
			}

			LayoutInflater inflater =LayoutInflater.from(ctx);
			View view = inflater.inflate(R.layout.myshare_fragment_layout, null);
			initView(view);
			lymain.addView(view);

		if(data!=null) {

			String uid = PrefUtils.getInstance().getUserId() + "";
 			String[] arr = clsBase.funSplitBychar(data, 1);
			LogTool.d("我的数据", Arrays.toString(arr));

			//用户头像
 			if (extrData != null) {
 				funGetBitmapByService(headerimg,"","20020",extrData[2]);
 			}
			//商户头像
 			funGetBitmapByService(wailtimg,"",arr[3],arr[4]);
			//商户名称
			walittv.setText(arr[1]);
			//分享后的金额
			moneynumtv.setText("+"+arr[2]+"元");
			//本轮结束所有抢到红包总额
			redcounttv.setText("恭喜你成功抢到红包，共"+arr[2]+"元");
			//商家名称
			if (extrData != null) {
				funSetTextValueByService(shop_nametv,"","20020",extrData[2]);
			}


		}else{
			cPd.getPageAct().funFanhui();
		}

	}

	@Override
	public void funThreadNoticThreadEnd(clsConnectBean cbThread) {
 	}

	@Override
	public void funThreadNoticImagview(String sFunNm, String sParam,
									   String sReV) {
	}

	@Override
	public void funThreadNoticTextview(TextView tv, String sFunNm,
			String sParam, String sReturn) {
 	}

	@Override
	public void funThreadNoticeLoadView(String sReV) {
	}

	@Override
	public void funThreadNoticNowData(String sFunNm, boolean bReV, String[] sReV) {
		try {
			if(bReV && sFunNm.equals("150")){
 
				LogTool.d("150", Arrays.toString(sReV));
				String[]	arr = clsBase.funSplitBychar(sReV[1], (int)'\u0001');

				ShareModel model = new ShareModel();
				model.setUrl(arr[3]);
				model.setImageUrl(arr[2]);
				model.setText(arr[1]);
				model.setTitle(arr[0]);
 				MainActivity.getInstance().showShare(fengxiangbt, model, PageActivity.getInstance());


			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
