package com.caltevex.sysj.zxCustomPackge.ViewFragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.ExpandListView;
import com.caltevex.sysj.entity.ChatOrderCardData;
import com.caltevex.sysj.entity.ShareModel;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.ui.home.serchpage.RecruitmentDetails;
import com.caltevex.sysj.ui.view.RundImageView;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.zxCustomPackge.Adapter.RebPacketApater;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RedPacketFragmet extends PageFragment implements InfaceFragmentSon, View.OnClickListener {
    private TextView redUnmTv; // 红包金额
    private ExpandListView expandableListView;//展示页面只有组
    private TextView bangxiaoTiemTv1; // 绑定时间
    private TextView bangxiaoTiemTv2; // 有效期
    private TextView shopTv; // 店铺
    private TextView fenxiangTv;//分享文字条
    private ImageView image; // 背景图片
    private RundImageView headImage;//头像
    private Button fenxiangbt;//分享按钮
    private View view;//页面元素集合
    private LinearLayout nullred;//当没有红包的时候显示的视图
    private TextView nullredTv;//当没有红包时候显示的文字
    private LinearLayout fengxiangll;//分享的视图
    private List<String[]> adpaterl = new ArrayList<>();
    private String[] sStrlocals = new String[]{};//本地化数据集合


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        funLoadView();
    }

    protected void funLoadView() {
        try {
            if (view == null) {
                view = LayoutInflater.from(ctx).inflate(R.layout.get_redpacket, null);
                nullred = (LinearLayout) view.findViewById(R.id.nullred);
                fengxiangll= (LinearLayout) view.findViewById(R.id.fengxiangll);
                expandableListView = (ExpandListView) view.findViewById(R.id.listviewRenpeactet);
                shopTv = (TextView) view.findViewById(R.id.shop_name);
                image = (ImageView) view.findViewById(R.id.image);
                headImage = (RundImageView) view.findViewById(R.id.head_image);
                bangxiaoTiemTv1 = (TextView) view.findViewById(R.id.bangxiao);
                bangxiaoTiemTv2 = (TextView) view.findViewById(R.id.youxiaoqi);
                redUnmTv = (TextView) view.findViewById(R.id.redcount);
                fenxiangTv = (TextView) view.findViewById(R.id.fenxiangTv);
                nullredTv= (TextView) view.findViewById(R.id.nullredTv);

                fenxiangbt = (Button) view.findViewById(R.id.fenxiang);
                fenxiangbt.setOnClickListener(this);
            }
            RelativeLayout.LayoutParams rlpEvent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rlpEvent.setMargins(0, 0, 0, 0);
            lymain.addView(view, rlpEvent);

            new clsDataBase().funLoadImage(ctx, image, mUIHandler, "", "", "10", "80");
            new clsDataBase().funLoadImage(ctx, headImage, mUIHandler, "", "", Integer.toString(20010), Integer.toString(RecruitmentDetails.getRecruitmentInfo.getFactoryid()));
            new clsDataBase().funLoadText(ctx, shopTv,  mUIHandler, "", "", Integer.toString(20010), Integer.toString(RecruitmentDetails.getRecruitmentInfo.getFactoryid()));

            sArrTmpData = Activiy.getIntent().getBundleExtra("bundle").getStringArray("sArrDataTmp");
            if (sArrTmpData != null && sArrTmpData.length != 0) {//初始化开通List
                String sFunNm = Activiy.getIntent().getBundleExtra("bundle").getString("sFunNm");
                funNowData(sFunNm, true, sArrTmpData);
            }
            if (App.isRedPackback) {
                if (Activiy.getIntent().getBundleExtra("bundle").getStringArray("sArrDataTmp").length > 4) {
                    String sat = Activiy.getIntent().getBundleExtra("bundle").getStringArray("sArrDataTmp")[4]; //上级描述
                    if (sat != null && !"".equals(sat)){
                        //分割描述
                        String[] strings = clsBase.funSplitBychar(sat, 1);

                        LogTool.d("有上级",Arrays.toString(strings));


                        List<String> list = new ArrayList<String>();
                        list.add(strings[0]);
                        list.add(strings[1]);
                        list.add(strings[2]);
                        list.add(strings[4]);
                        list.add(sArrData[3]);

                        ChatOrderCardData chatOrderCardData = new ChatOrderCardData();
                        chatOrderCardData.setPstitle("嘿！感谢你推荐我使用结近。");
                        chatOrderCardData.setPsdetailinfo("此红包由商家提供");
                        //分别该卡片设置活动ID，红包ID，有效期
                        chatOrderCardData.setPseventid(list.get(1));
                        chatOrderCardData.setPsredpacketid(list.get(2));
                        chatOrderCardData.setPsoverduetime(list.get(3));
                        //设置用户ID
                        chatOrderCardData.setPsuserid(""+PrefUtils.getInstance().getUserId());
                        //设置卡片类型
                        chatOrderCardData.setPstype("1");

                        LogTool.d("用户id-----",""+PrefUtils.getInstance().getUserId() );

                        sendMessageTo(list.get(0),"红包气泡",5, chatOrderCardData);

                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //传给用户红包消息
    private void  sendMessageTo(String psusermyid,String context,int orderCode,ChatOrderCardData chatOrderCardData ){
        App.getInstance().sendText(psusermyid, "红包消息", orderCode, chatOrderCardData);
        Log.d("已经发送--","已经发送红包消息");
    }

    public void funThreadNoticeLoadView(String sFunNm) {
    }

    @Override
    public void funThreadNoticNowData(String sFunNm, boolean bOk, String[] sArrData) {
        if (bOk == true) {
            try {
                clsBase.funSplitBychar(sArrData[1], 1);
                if(sFunNm.equals("150")){
                    String[] shareData = clsBase.funSplitBychar(sArrData[1], 1);
                    LogTool.d("我就看看不说话", Arrays.toString(shareData));
                    ShareModel shareModel = new ShareModel();
                    shareModel.setUrl(shareData[3]);
                    shareModel.setImageUrl(shareData[2]);
                    shareModel.setText(shareData[1]);
                    shareModel.setTitle(shareData[0]);
                    MainActivity.getInstance().showShare(fenxiangbt,shareModel,PageActivity.getInstance());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void funThreadNoticImagview(String sFunNm, String sFunNm2, String sFunNm3) {
        try {
            funGetBitmapByService(null, sFunNm, sFunNm2, sFunNm3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void funThreadNoticTextview(TextView tvTmp, String sFunNm, String sFunNm2, String sFunNm3) {
    }

    @Override
    public void funThreadNoticThreadEnd(clsConnectBean connectBean) {
    }

    // 选择
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fenxiang:
                try {
                    funSubmitDataToService("150",sArrDataEnd[0]+'\u0001'+sArrDataEnd[1]+'\u0001',0,"");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    String[] sArrDataEnd;
    private String[] sArrTmpData;

    public void funNowData(String sFunNm, boolean bOk, String[] sArrData) {
        if (bOk == true) {
            try {
                String[] stringsEnd = clsBase.funSplitBychar(sArrData[1], 1);
                LogTool.d("110传过来的数据", Arrays.toString(stringsEnd));
                if("-2".equals(stringsEnd[0])){
                    nullred.setVisibility(View.GONE);
                    nullredTv.setVisibility(View.VISIBLE);
                    fengxiangll.setVisibility(View.GONE);
                    nullredTv.setText(stringsEnd[1]);
                }else if("-1".equals(stringsEnd[0])){
                    nullred.setVisibility(View.GONE);
                    nullredTv.setText(stringsEnd[1]);
                    nullredTv.setVisibility(View.VISIBLE);
                    fengxiangll.setVisibility(View.GONE);
                }else {

                    LogTool.d("110返回数据1", "数据为:" + Arrays.toString(sArrData));
                    if (sArrData.length > 5) {
                        LogTool.d("110返回数据2", "数据为:" + sArrData.length);
                        clsDataBase db = new clsDataBase();
                        String str = db.getLocalTextValue(ctx, "10", "30");
                        LogTool.d("110返回数据3", "数据为:" + str);
                        sStrlocals = str.split("\\^");
                        LogTool.d("110返回数据4", "数据为:" + Arrays.toString(sStrlocals));

                        String strings[] = clsBase.funSplitBychar(sArrData[1], 1);
                        String[] sArr2 = clsBase.funSplitBychar(sArrData[2], 7);
                        String[][] sArr3 = new String[sArr2.length][];
                        String[] strings2 = new String[5];
                        String[][] sArr = new String[sArr2.length][strings2.length];

                        String[] strings3 = clsBase.funSplitBychar(sArrData[3], 1);
                        LogTool.d("110返回数据5", "数据为:" + Arrays.toString(sArr2));
                        sArrDataEnd = clsBase.funSplitBychar(sArrData[5], 1);
                        for (int i = 0; i < sArr2.length; i++) {
                            sArr3[i] = clsBase.funSplitBychar(sArr2[i], 1);//根据1解析数据
                            for (int j = 0; j < sArr3[i].length; j++) {
                                LogTool.d("====>" + sArr3[i][j]);
                                sArr[i][j] = sArr3[i][j];
                            }
                            sArr[i][4] = strings3[i];
                            adpaterl.add(sArr[i]);

                        }

                        //添加数据
                        expandableListView.setAdapter(new RebPacketApater(ctx, adpaterl));
                        bangxiaoTiemTv1.setText(sStrlocals[0] + strings[0] + sStrlocals[1]);
                        bangxiaoTiemTv2.setText(sStrlocals[2] + strings[1]);
                        LogTool.d("110返回数据3", "数据为:" + sStrlocals[2] + strings[1]);
                        redUnmTv.setText(sStrlocals[3] + strings[2] + sStrlocals[4]);
                        fenxiangTv.setText(sStrlocals[5]);
                    } else {
                        LogTool.d("110返回数据长度不对", "数据为:" + Arrays.toString(sArrData));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


}
