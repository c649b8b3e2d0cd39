/*
 * Shows a packet result page inside PageFragment's lymain container. onActivityCreated splits
 * sArrData[3] on (char)2 into a status part and a share part, splits each on (char)1, and only
 * then inflates and binds the layout. ShowAndHide chooses between an empty-state message and the
 * list with the amount, depending on the first status field. The share button sends "150" with the
 * first two share fields, and the "150" reply opens MainActivity's share dialog.
 */
package com.caltevex.sysj.zxCustomPackge.ViewFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.customview.ExpandListView;
import com.caltevex.sysj.entity.ShareModel;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.zxCustomPackge.Adapter.FragmentGetPacketAdapter;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;

import java.util.Arrays;

public class FragmentGetPacket extends PageFragment implements InfaceFragmentSon {

    private FragmentGetPacketAdapter adapter;
    private String[] nextF;
    private ImageView head_image;
    private ImageView image;
    private TextView nullredTv, redcounttv, fenxiangTv;
    private ExpandListView mListView;
    private Button fenxiangbt;
    private LinearLayout nullred;
    private String[] sShareData;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            // Fewer than two (char)2-separated parts shows a toast and returns before inflating,
            // so no views are bound at all.
            String[] sSplit = clsBase.funSplitBychar(sArrData[3], 2);
            if (sSplit.length < 2) {
                ToastUtils.makeText(ctx, "数据出错");
                return;
            }

            // nextF is the status record checked by ShowAndHide. sShareData holds the values the
            // share button sends. Both must be set before funLoadView, because initView reads
            // them.
            nextF = clsBase.funSplitBychar(sSplit[0], 1);
            sShareData = clsBase.funSplitBychar(sSplit[1], 1);
            funLoadView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void funLoadView() throws Exception {

        View inflate = LayoutInflater.from(ctx).inflate(R.layout.fragment_get_redpacket, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lymain.addView(inflate, layoutParams);
        initView(inflate);
    }

    private void initView(View inflate) throws Exception {
        head_image = (ImageView) inflate.findViewById(R.id.head_image);
        image = (ImageView) inflate.findViewById(R.id.image);
        nullredTv = (TextView) inflate.findViewById(R.id.nullredTv);
        redcounttv = (TextView) inflate.findViewById(R.id.redcount);
        mListView = (ExpandListView) inflate.findViewById(R.id.listviewRenpeactet);
        fenxiangbt = (Button) inflate.findViewById(R.id.fenxiang);
        fenxiangTv = (TextView) inflate.findViewById(R.id.fenxiangTv);
        nullred = (LinearLayout) inflate.findViewById(R.id.nullred);

        //加载头部图片和红包照片
        funGetBitmapByService(image, "", "10", "80");//红包照片
        funGetBitmapByService(head_image, "", "10", "220");//头像

        fenxiangbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At least two share fields are needed; they are joined with (char)1 to form the
                // "150" parameter.
                if (sShareData.length < 2) return;
                String sData = sShareData[0] + (char) 1 + sShareData[1];
                funSubmitDataToService("150", sData, 0, "");
            }
        });

        /**
         * 显示隐藏判断
         */
        ShowAndHide();
    }

    /**
     * Empty-state layout: hides the list container and the share button and text, and shows
     * nullredTv.
     */
    private void Hide() throws Exception {
        nullred.setVisibility(View.GONE);
        nullredTv.setVisibility(View.VISIBLE);
        fenxiangbt.setVisibility(View.GONE);
        fenxiangTv.setVisibility(View.GONE);
    }

    private void Show() throws Exception {
        nullred.setVisibility(View.VISIBLE);
        nullredTv.setVisibility(View.GONE);
        fenxiangbt.setVisibility(View.VISIBLE);
        fenxiangTv.setVisibility(View.VISIBLE);
    }

    /**
     * Needs more than four status fields, or the layout keeps its default visibility. Hide runs
     * first. Statuses "-2", "-1" and "-3" then fill nullredTv with server text ids "160", "245"
     * and "140". Status "1" switches to Show and prints nextF[2] as the amount. Any other status
     * stays hidden with nullredTv's layout text.
     */
    private void ShowAndHide() throws Exception {
        if (nextF.length > 4) {//返回的标识长度不足时，不显示该红包栏目
            Hide();
            if (nextF[0].equals("-2")) {
                funSetTextValueByService(nullredTv, "", "10", "160");
            } else if (nextF[0].equals("-1")) {
                funSetTextValueByService(nullredTv, "", "10", "245");
            } else if (nextF[0].equals("-3")) {
                funSetTextValueByService(nullredTv, "", "10", "140");
            } else if (nextF[0].equals("1")) {
                //抢到红包
                Show();
                String num = nextF[2];
                redcounttv.setText("恭喜你成功抢到红包，共" + num + "元");
                fenxiangTv.setText("分享给您的朋友，让他们来领取红包吧！");
                // The adapter receives the whole unsplit sArrData[3], not the parsed parts.
                adapter = new FragmentGetPacketAdapter(ctx, sArrData[3]);
                mListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void funThreadNoticeLoadView(String sFunNoNm) {

    }

    @Override
    public void funThreadNoticNowData(String sFunNoNm, boolean bIsSucess, String[] sArrReturn) {
        try {
            if (bIsSucess) {
                // The "150" reply carries title, text, image URL and link in that order, and the
                // dialog is anchored on the share button.
                if (sFunNoNm.equals("150")) {//点击分享出来信息
                    LogTool.d("150", Arrays.toString(sArrReturn));
                    String[] split = clsBase.funSplitBychar(sArrReturn[1], 1);
                    ShareModel shareModel = new ShareModel();
                    shareModel.setUrl(split[3]);
                    shareModel.setImageUrl(split[2]);
                    shareModel.setText(split[1]);
                    shareModel.setTitle(split[0]);
                    MainActivity.getInstance().showShare(fenxiangbt, shareModel, PageActivity.getInstance());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void funThreadNoticThreadEnd(clsConnectBean sClsConnect) {

    }

    @Override
    public void funThreadNoticImagview(String sFunNoNm, String sFunNoId, String sViewId) {

    }

    @Override
    public void funThreadNoticTextview(TextView tv, String sFunNoNm, String sFunNoId, String sViewId) {

    }
}
