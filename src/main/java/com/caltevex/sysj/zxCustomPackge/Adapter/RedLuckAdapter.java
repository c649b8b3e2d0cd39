/*
 * Renders each row of a table of string arrays as a red-packet list item. It also drives a popup
 * and page switches from the row's button. Tapping a row's button either opens a full-screen popup
 * (column 0 is "1") or hands a six-element parameter array to the app and switches to page "335"
 * (column 0 is "2"). In the popup, tapping the open image starts a background "420" request with
 * the row's column 1. The results come back to mCHandler, which can switch the page to "420" and
 * dismiss the popup. The popup and its views are fields shared by initpop, mCHandler and
 * funTextViewSetValue, so they refer to the most recently opened popup. The popup is anchored on
 * hengImage, so getView must have run at least once before a click opens it.
 */
package com.caltevex.sysj.zxCustomPackge.Adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ViewHolder;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;

import java.util.Arrays;

public class RedLuckAdapter extends BaseAdapter {

    private Context context;
    /**
     * Row table: each row is read at columns 0 to 9, so every row needs at least ten elements.
     */
    private String[][] fun410;
    private PopupWindow popupWindow;
    private ImageView closeImage;
    private ImageView chai_image;
    private ImageView shopimg, hengImage;
    private ImageView red_background;
    private TextView ping_tv;
    private TextView trytv;
    private ProgressBar progressBar1;
    /**
     * Receives results of the loads and requests started in initpop and branches on the result's
     * access type. Any exception is caught and only printed.
     */
    public Handler mCHandler = new Handler() {


        public void handleMessage(Message msg) {
            try {
                if (msg.obj != null) {

                    clsConnectBean tempReceiveClass = (clsConnectBean) msg.obj;

                    if (tempReceiveClass.issReturnChangeType()) {

                        if (tempReceiveClass.getnAccessType() == 4) { //一張圖片生成成功
                            // Only messages carrying exactly six parameters refresh the popup
                            // texts.
                            if (tempReceiveClass.getsArrParam().length != 6) {
                                return;
                            }
                            try {
                                funTextViewSetValue();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (tempReceiveClass.getnAccessType() == 3) {
                            if (tempReceiveClass.getsFunNm().equals("420")) {//正常的字符串表格

                                String[] resouT = tempReceiveClass.getsReturnArrData();
                                LogTool.d("420返回", Arrays.toString(resouT));
                                String[] resouinfo = null;
                                // A null result or a single-element result only closes the popup.
                                if (resouT == null) {
                                    resouinfo = new String[1];
                                    resouinfo[0] = "服务器无数据返回";
                                    popupWindow.dismiss();

                                } else if (resouT.length == 1) {
                                    LogTool.d("测试数据返回2", resouT[0]);
                                    popupWindow.dismiss();

                                } else {
                                    LogTool.d("测试数据返回3", resouT.length + "");
                                    // Element 0 is a status, and only "1" moves on to the page
                                    // switch; any other status just closes the popup.
                                    String issuccess = resouT[0];//判断抽奖ID是否正确
                                    if ("1".equals(issuccess)) {
                                        LogTool.d("数据返回420", Arrays.toString(resouT));
                                        if (!resouT[1].equals(null)) {
                                            LogTool.d("数据返回420拆分", Arrays.toString(clsBase.funSplitBychar(resouT[1], 1)));
                                            String[] next = new String[6];
                                            next[0] = "420";
                                            next[1] = "0";
                                            next[2] = "0";
                                            // Joins elements 1 and 2 with the character of code 2
                                            // between them. This makes element 2 a requirement,
                                            // and a shorter reply ends in the outer catch.
                                            next[3] = resouT[1] + String.valueOf((char) 2) + resouT[2];
                                            next[4] = "领取红包";
                                            next[5] = "";
                                            App.getInstance().SetNextParam(next);
                                            App.getInstance().setReType("1");
                                            App.getInstance().getPageAct().funFormSwitch(next[0]);
                                            popupWindow.dismiss();
                                        }

                                    } else {
                                        popupWindow.dismiss();
                                    }

                                }

                            }
                        } else if (tempReceiveClass.getnAccessType() == 2) {
                                String[] sTempParam = tempReceiveClass.getsArrParam();
                                if (sTempParam.length != 6) {
                                    return;
                                }

                                sTempParam[3] += String.valueOf((char) 1) + " ";
                                String[] sParamImg = sTempParam[3].split(
                                        String.valueOf((char) 1));
                                if (sParamImg.length != 4) {
                                    return;
                                }

                                if (tempReceiveClass.getObjView() instanceof ImageView) {   //成功的图标
                                    ImageView tempImageView = (ImageView) tempReceiveClass.getObjView();

                                    clsDataBase tempDataBase = new clsDataBase();
                                    tempDataBase.funLoadPicView(context,
                                            tempImageView, sParamImg[0],
                                            sParamImg[1]);

                                }

                        }


                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public RedLuckAdapter(Context context, String[][] fun410) {
        this.context = context;
        this.fun410 = fun410;
    }

    public int getCount() {
        // A null table gives zero rows, which is also the state after clear().
        if (fun410 != null)
            return fun410.length;
        else
            return 0;

    }

    public Object getItem(int position) {
        // With a null table this returns the boxed integer 0 instead of a row.
        if (fun410 != null)
            return fun410[position];
        else
            return 0;
    }


    public long getItemId(int position) {

        return position;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {

        View redluckview = convertView;
        try {
            // A fresh view is inflated for every row and convertView is ignored. If inflation
            // throws, the recycled or null convertView is returned unchanged.
            redluckview = View.inflate(context, R.layout.
                    redluckitem_layout, null);


            ImageView redimage = ViewHolder.get(redluckview, R.id.red);
            // Overwritten by each row that is drawn, so the popup is anchored to the heng image of
            // the last row rendered.
            hengImage = ViewHolder.get(redluckview, R.id.heng);

            TextView nameTV = ViewHolder.get(redluckview, R.id.name);
            TextView time1 = ViewHolder.get(redluckview, R.id.gettime);
            TextView time2 = ViewHolder.get(redluckview, R.id.cometime);
            Button button = ViewHolder.get(redluckview, R.id.caibt);


            // Columns 2 to 5 fill the name, the two time fields and the button text.
            nameTV.setText(fun410[position][2]);
            time1.setText(fun410[position][3]);
            time2.setText(fun410[position][4]);
            button.setText(fun410[position][5]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The row's column 0 is read at click time, so a table swapped in by
                        // addMore changes what an older row's button does.
                        if ("1".equals(fun410[position][0])) {
                            //显示抽奖的pop
                            initpop(position);

                        } else if ("2".equals(fun410[position][0])) {
                            String time = "" + System.currentTimeMillis();
                            // Builds "1^<current millis>^ddddd^<column 1>". For example, id "88"
                            // at millis 1000 gives "1^1000^ddddd^88".
                            String commit = "1" + "^" + time + "^" + "ddddd" + "^" + fun410[position][1];
                            String[] next = new String[6];
                            next[0] = "335";
                            next[1] = "0";
                            next[2] = "1";
                            next[3] = commit;
                            // next[5] is left null here, unlike the "420" array built in the
                            // handler.
                            next[4] = "拆红包";

                            App.getInstance().SetNextParam(next);
                            App.getInstance().setReType("1");
                            App.getInstance().getPageAct().funFormSwitch(next[0]);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            clsHandler mHandler = new clsHandler(context);

            clsDataBase database = new clsDataBase();
            // Columns 6/7 and 8/9 are passed as the key pairs for the two row images.
            database.funLoadImage(context, redimage, mHandler.mUIHandler, "", "", fun410[position][6], fun410[position][7]);
            clsDataBase database2 = new clsDataBase();
            database2.funLoadImage(context, hengImage, mHandler.mUIHandler, "", "", fun410[position][8], fun410[position][9]);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return redluckview;
    }

    private void initpop(final int position) throws Exception {
        View popView = LayoutInflater.from(context).inflate(R.layout.popup_read_pack, null);
        // Full-size and focusable. The background drawable is set so that touches outside can
        // dismiss the window.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        chai_image = (ImageView) popView.findViewById(R.id.chai_image);
        progressBar1 = (ProgressBar) popView.findViewById(R.id.progressBar1);
        shopimg = (ImageView) popView.findViewById(R.id.shopimg);
        ping_tv = (TextView) popView.findViewById(R.id.shoptv);
        trytv = (TextView) popView.findViewById(R.id.tips);
        closeImage = (ImageView) popView.findViewById(R.id.closeimg);
        red_background = (ImageView) popView.findViewById(R.id.red_background);
        // Requires hengImage to be set by getView beforehand. A null anchor throws, and the
        // exception propagates to the button's catch.
        popupWindow.showAtLocation(hengImage, Gravity.BOTTOM, 0, 0);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }


            }
        });

        chai_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String hdid = fun410[position][1];
                // The request starts only for a non-empty id. The button is still disabled and the
                // spinner still shown when no request is made, leaving the popup waiting until it
                // is closed.
                if (hdid != null && !"".equals(hdid)) {
                    clsChildThread tempControl = new clsChildThread();
                    tempControl.funCurrentDataThreadStart(context,
                            mCHandler, App.getInstance(), "", "420",
                            hdid);

                }
                chai_image.setClickable(false);
                progressBar1.setVisibility(View.VISIBLE);
            }
        });


        clsDataBase database = new clsDataBase();
        // These loads report to mCHandler, so their results flow into its type 2 and type 4
        // branches rather than the row handler.
        database.funLoadImage(context, chai_image, mCHandler, "", "", "10", "50");
        clsDataBase database3 = new clsDataBase();
        database3.funLoadImage(context, red_background, mCHandler, "", "", "10", "40");
        clsDataBase database4 = new clsDataBase();
        database4.funLoadImage(context, shopimg, mCHandler, "", "", "10", "220");
        clsDataBase database2 = new clsDataBase();
        // Passes no view, only the key pair; the text is later read back from local storage by
        // funTextViewSetValue.
        database2.funLoadText(context, null, mCHandler, "11", "", "10", "230");

        // Fills the texts at once from whatever is already stored locally. Access type 4 in
        // mCHandler repeats this when a load completes.
        funTextViewSetValue();

    }

    /**
     * Reads the locally stored text for key pair "10"/"230" and splits it on '^'. Part 0 goes to
     * ping_tv and part 1 to trytv, so "A^B" shows "A" and "B". A value without '^' throws
     * ArrayIndexOutOfBoundsException to the caller. The method also needs initpop to have bound
     * both text views.
     */
    protected void funTextViewSetValue() throws Exception {
        clsDataBase database = new clsDataBase();
        String dd = database.getLocalTextValue(context, "10", "230");
        if (dd != null && !"".equals(dd)) {

            String[] ddSplit = dd.split("\\^");


            for (String bb : ddSplit) {
                LogTool.d("====>>" + bb);
            }
            trytv.setText(ddSplit[1]);
            ping_tv.setText(ddSplit[0]);
        }
    }


    /**
     * Neither this nor addMore notifies the list, so the caller must call notifyDataSetChanged for
     * the change to appear.
     */
    public void clear() throws Exception {

        fun410 = null;

    }

    public void addMore(String[][] array) throws Exception {
        fun410 = array;


    }
}
