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

public class MyQiPaoGanEnFragment extends PageFragment implements InfaceFragmentSon {
    private RundImageView headerimg;
    private CircleImageView wailtimg;
    private TextView walittv;
    private TextView moneynumtv;
    private TextView redcounttv;
    private TextView shop_nametv;

    private Button fengxiangbt;
    private ImageView img;
    private TextView fenxiangTv;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            funLoadView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView(View view) {
        img = (ImageView) view.findViewById(R.id.image);
        headerimg = (RundImageView) view.findViewById(R.id.head_image);
        wailtimg = (CircleImageView) view.findViewById(R.id.my_walitpic);
        walittv = (TextView) view.findViewById(R.id.my_walittv);
        moneynumtv = (TextView) view.findViewById(R.id.money_num_tv);
        fenxiangTv = (TextView) view.findViewById(R.id.fenxiangTv);
        fengxiangbt = (Button) view.findViewById(R.id.fenxiang);
        redcounttv = (TextView) view.findViewById(R.id.redcount);
        shop_nametv = (TextView) view.findViewById(R.id.shop_name);
        fengxiangbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (extrData == null) {
                    return;
                }
                String sData = extrData[0] + '\u0001' + extrData[1] + '\u0001';
                funSubmitDataToService("150", sData, 0, "");
            }
        });

    }

    //消息数据
    String[] extrData;

    protected void funLoadView() throws Exception {
        String netData = sArrData[3];
        String mssageData = cPd.getPageAct().getIntent().getBundleExtra("bundle").getString("messageData");
        //获取数据
        if (mssageData != null) {
            extrData = clsBase.funSplitBychar(mssageData, 1);
            LogTool.d("messageAdapter", Arrays.toString(extrData));
        } else {
            LogTool.d("messageAdapter", "kong");
        }
        View view = LayoutInflater.from(ctx).inflate(R.layout.myshare_fragment_layout, null);
        initView(view);
        lymain.addView(view);

        if (netData != null) {
            //获取用户id
            String userId = PrefUtils.getInstance().getUserId() + "";
            //从网络拿过来的数据
            String[] arr = clsBase.funSplitBychar(netData, 1);
            LogTool.d("我的数据", Arrays.toString(arr));
            /**加载头像*/
            if (extrData != null) {
                funGetBitmapByService(headerimg, "", "20020", extrData[2]);
            }
            /**加载旺财头像*/
            funGetBitmapByService(wailtimg, "", arr[3], arr[4]);
            walittv.setText(arr[1]);
            //钱
            moneynumtv.setText("+" + arr[2] + "元");
            //抢到红包的提示
            redcounttv.setText("恭喜你成功抢到红包，共" + arr[2] + "元");
            if (extrData != null) {
                funSetTextValueByService(shop_nametv, "", "20020", extrData[2]);
            }
        } else {
            cPd.getPageAct().funFanhui();
        }
    }

    @Override
    public void funThreadNoticeLoadView(String first) {

    }


    @Override
    public void funThreadNoticNowData(String sFunNm, boolean bBack, String[] sArrData) {
        try {
            if (bBack) {
                if (sFunNm.equals("150")) {
                    /**分享接口150返回的数据*/
                    LogTool.d("150", Arrays.toString(sArrData));
                    String[] backdata = clsBase.funSplitBychar(sArrData[1], 1);
                    //分享对象
                    ShareModel mModel = new ShareModel();
                    /**调用分享**/
                    mModel.setUrl(backdata[3]);
                    mModel.setImageUrl(backdata[2]);
                    mModel.setText(backdata[1]);
                    //标题
                    mModel.setTitle(backdata[0]);
                    MainActivity.getInstance().showShare(fengxiangbt, mModel, PageActivity.getInstance());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void funThreadNoticThreadEnd(clsConnectBean clsBeanReturn) {
        LogTool.d("及时性数据返回功能号为" + clsBeanReturn.getsFunNm());
    }

    @Override
    public void funThreadNoticImagview(String LoadImagViewkey, String spic, String functionId) {


    }

    @Override
    public void funThreadNoticTextview(TextView obTxtView, String sFunNm, String sTxt, String CarryString) {


    }
}
