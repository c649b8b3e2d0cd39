package com.caltevex.sysj.zxCustomPackge.ViewFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.ExpandListView;
import com.caltevex.sysj.entity.ChatOrderCardData;
import com.caltevex.sysj.entity.ShareModel;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.zxCustomPackge.Adapter.RedRainOverChaiSuccessAdapter;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//红包雨拆分成功
public class FragmentRainOverChaiSuccess extends PageFragment implements InfaceFragmentSon, View.OnClickListener {


    private ImageView img, headerimg;
    private TextView shoptv, bangxiaotv, youxiaoqitv, redcounttv, fenxiangTv;
    private Button fenxiangbt;
    private String[] recieveData, fristData, secondData,sThirdData,sFourData;//参数数组,第一组数据,第二组数据,第三组数据
    private ExpandListView exListview;
    private RedRainOverChaiSuccessAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        funLoadView();
        if (savedInstanceState == null) {
            funSendThankRedPack();
        }
    }

    private void funLoadView() {
        recieveData = clsBase.funSplitBychar(sArrData[3], 8);//全部数据
        fristData = clsBase.funSplitBychar(recieveData[0], 1);//第一组数据
        secondData = clsBase.funSplitBychar(recieveData[1], 1);//第二组数据,
        sThirdData = clsBase.funSplitBychar(recieveData[2], 1);//第三列数据
        sFourData = clsBase.funSplitBychar(recieveData[3], 1);//第四列数据

        LogTool.d("第一组数据", Arrays.toString(fristData));
        LogTool.d("第二组数据", Arrays.toString(secondData));

        View view = LayoutInflater.from(ctx).inflate(R.layout.get_redpacket, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(0, 0, 0, 0);
        LogTool.d("传过来", sArrData[3]);
        lymain.addView(view, lp);
        initView(view);

    }
    /** 发送一个感谢随机红包 */
    private void funSendThankRedPack(){
        if(sThirdData.length<5){
            return;
        }
        String[] strAryUpBox=sThirdData;
        LogTool.d("有上级", Arrays.toString(strAryUpBox));
        List<String> strLisBoxSendMsg=new ArrayList<String>();
        strLisBoxSendMsg.add(strAryUpBox[0]);
        strLisBoxSendMsg.add(strAryUpBox[1]);
        strLisBoxSendMsg.add(strAryUpBox[2]);
        strLisBoxSendMsg.add(strAryUpBox[4]);
        strLisBoxSendMsg.add(sFourData[1]);
        ChatOrderCardData orderCardData = new ChatOrderCardData();
        orderCardData.setPstitle("嘿！感谢你推荐我使用结近。");
        orderCardData.setPsdetailinfo("此红包由商家提供");
        orderCardData.setPseventid(strLisBoxSendMsg.get(1));
        orderCardData.setPsredpacketid(strLisBoxSendMsg.get(2));
        orderCardData.setPsoverduetime(strLisBoxSendMsg.get(3));
        orderCardData.setPsuserid(PrefUtils.getInstance().getUserId() + "");
        orderCardData.setPstype("1");
        LogTool.d("用户id-----", PrefUtils.getInstance().getUserId() + "");
        App.getInstance().sendText(strLisBoxSendMsg.get(0), "红包消息", 5, orderCardData);
    }


    private void initView(View view) {
        img = (ImageView) view.findViewById(R.id.image);
        headerimg = (ImageView) view.findViewById(R.id.head_image);
        shoptv = (TextView) view.findViewById(R.id.shop_name);
        bangxiaotv = (TextView) view.findViewById(R.id.bangxiao);
        youxiaoqitv = (TextView) view.findViewById(R.id.youxiaoqi);
        redcounttv = (TextView) view.findViewById(R.id.redcount);
        fenxiangbt = (Button) view.findViewById(R.id.fenxiang);
        fenxiangTv = (TextView) view.findViewById(R.id.fenxiangTv);
        exListview = (ExpandListView) view.findViewById(R.id.listviewRenpeactet);

        fenxiangbt.setOnClickListener(this);


        funGetBitmapByService(img, "", "10", "80");
        funGetBitmapByService(headerimg, "", "20010", sFourData[1]);
        funSetTextValueByService(shoptv, "", "20010", fristData[0]);
        bangxiaotv.setText("你将为" + "改" + "商家帮销" + fristData[1] + "天，期间无法取消");
        youxiaoqitv.setText("有效期至：" + fristData[2]);
        redcounttv.setText("恭喜你成功抢到红包," + "共" + "\u00a5" + fristData[3]);


        adapter = new RedRainOverChaiSuccessAdapter(ctx,recieveData[1]);
        exListview.setAdapter(adapter);
        fenxiangTv.setText("赶快分享出去，推荐更多人下载APP来抢红包吧！");

        LogTool.d("");

    }


    @Override
    public void funThreadNoticeLoadView(String strPageCode) {

    }

    @Override
    public void funThreadNoticNowData(String strDataID, boolean IsSuccess, String[] strArrReturnData) {
        try{
            if (IsSuccess) {
                if (strDataID.equals("150")) {
                    //对分享进行处理
                    LogTool.d("150", Arrays.toString(strArrReturnData));

                    String[] strArrShare = clsBase.funSplitBychar(strArrReturnData[1], 1);

                    ShareModel shareModel = new ShareModel();
                    shareModel.setUrl(strArrShare[3]);
                    shareModel.setImageUrl(strArrShare[2]);
                    shareModel.setText(strArrShare[1]);

                    shareModel.setTitle(strArrShare[0]);

                    MainActivity.getInstance().showShare(fenxiangbt, shareModel, PageActivity.getInstance());
                }
            } else {
                LogTool.d("150返回", Arrays.toString(strArrReturnData) + "访问失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void funThreadNoticImagview(String strDataID, String strToID, String strURL) {

    }

    @Override
    public void funThreadNoticTextview(TextView tv, String strDataID, String strColleID, String strValue) {

    }

    @Override
    public void funThreadNoticThreadEnd(clsConnectBean cCon) {

    }

    @Override
    public void notifyObserver5s(clsConnectBean clsCon) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fenxiang:
                if(sFourData.length<3){
                    return;
                }
                //分享
                funSubmitDataToService(
                        "150",
                        sFourData[0]+'\u0001'+sFourData[1]+'\u0001'+sFourData[2],
                        0, "");
                break;
        }
    }
}
