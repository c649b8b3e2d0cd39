/*
 * Binds each row of a String[][] table to a list item with text fields, an avatar, a like view and
 * a three-column image grid, and routes taps on those items to pages or to a like request. The who
 * string selects the mode. "Mood_Dynamic_one" opens pages by starting PageActivity, and
 * "Mood_Dynamic_two" switches forms through the App object cpd. A tap on the like view stores the
 * row and view in positionZang and zangqj, then starts a background request. Its reply comes back
 * through the clsHandler callback, which restyles that view and writes the new state into columns
 * 7 and 8. addMore, clear and selectOne replace the table with a longer, null or shorter array.
 */
package com.caltevex.sysj.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.ViewHolder;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.MyMoodFragment;
import com.caltevex.sysj.zxCustomPackge.customview.DividerItemDecoration;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter extends BaseAdapter {
    private Context context;
    /**
     * Row data, one inner array per list item, read by column index in getView. Column 0 is the
     * row id used in requests and page data, column 4 is compared with the current user id,
     * columns 7 and 8 hold the like state and its text, and column 12 is split into the grid
     * entries. Null means no rows.
     */
    private String[][] fun410;
    /**
     * Scratch list used only inside addMore. addMore puts the current array at index 0 and clears
     * the list before returning, so it is empty between calls.
     */
    private List<String[][]> sArrL = new ArrayList<String[][]>();
    /**
     * Like view from the most recent tap. The handler callback restyles this view, so the click
     * listener must set it before the request starts.
     */
    private TextView zangqj;
    /**
     * Column 12 of the row bound most recently, split by funSplitByString_. Every getView call
     * overwrites it and hands it to that row's DynamicRecyclerAdapter.
     */
    private String[] sArrRow;
    /**
     * Holder of the row bound most recently; getView reassigns it on every call. Listeners find
     * their row through the captured position, not through this field.
     */
    MyViewHolder myViewHolder = null;
    DynamicRecyclerAdapter dynamicRecyclerAdapter;
    /**
     * Mode string. Only "Mood_Dynamic_one" and "Mood_Dynamic_two" change behaviour; any other
     * value, including null, leaves the grid without a new adapter and makes the tap listeners do
     * nothing.
     */
    String who;
    clsHandler handler;
    /**
     * Row index of the most recent like tap, paired with zangqj. The reply handler writes columns
     * 7 and 8 of whichever row was tapped last when the reply arrives.
     */
    int positionZang;
    /**
     * Set only by the four-argument constructor. The "Mood_Dynamic_two" tap paths call methods on
     * it, so that mode needs this constructor; otherwise those calls throw, and the exception is
     * caught and logged.
     */
    App cpd;

    /**
     * Leaves fun410 null, so getCount returns 0 until addMore supplies rows; cpd also stays null.
     */
    public DynamicAdapter(Context context, String who) {
        // Of the callback's methods, only funThreadNoticNowData does any work: it handles the
        // reply to the like request started in getView. The other notifications are empty.
        handler = new clsHandler(this.context, new clsHandler.HandlderCallBack() {
            @Override
            public void funThreadNoticeLoadView(String s) {

            }

            @Override
            public void funThreadNoticNowData(String who, boolean isbo, String[] sArr) {
                // Any exception while parsing or restyling is logged and the view keeps its old
                // look, for example a reply with only two fields, which fails at index 2.
                try {
                if (isbo) {
                    if (sArr != null && sArr.length > 1) {
                        // Field 0 of the split reply is the new like state and field 2 is the text
                        // for the like view. For fields "1", x, "6", the view gets the liker icon
                        // and text "6", and columns 7 and 8 become "1" and "6".
                        String[] sArrR = clsBase.funSplitBychar(sArr[1], 1);
                        if (sArrR.length > 1) {
                            // State "0" shows the like icon in the dianznull colour, and any other
                            // non-empty state shows liker in near_shop_time_bg. An empty state
                            // matches neither branch and changes nothing.
                            if ("0".equals(sArrR[0])) {
                                Drawable nav_up = DynamicAdapter.this.context.getResources().getDrawable(R.mipmap.like);
                                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                                zangqj.setCompoundDrawables(nav_up, null, null, null);
                                zangqj.setText(sArrR[2]);
                                zangqj.setTextColor(DynamicAdapter.this.context.getResources().getColor(R.color.dianznull));
                                // Writing back into the row keeps the new state when the row is
                                // rebound after scrolling. Column 7 is also what the next tap on
                                // this row sends.
                                fun410[positionZang][7] = sArrR[0];
                                fun410[positionZang][8] = sArrR[2];
                            }else if(!"0".equals(sArrR[0])&&!"".equals(sArrR[0])){
                                Drawable nav_up = DynamicAdapter.this.context.getResources().getDrawable(R.mipmap.liker);
                                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                                zangqj.setCompoundDrawables(nav_up, null, null, null);
                                zangqj.setText(sArrR[2]);
                                zangqj.setTextColor(DynamicAdapter.this.context.getResources().getColor(R.color.near_shop_time_bg));
                                fun410[positionZang][7] = sArrR[0];
                                fun410[positionZang][8] = sArrR[2];
                            }
                        }
                    }
                } else {
                    // When isbo is false, the request failed; its message in sArr[1], if present,
                    // is shown as a toast.
                    if (sArr.length > 1) {
                        ToastUtils.makeText(DynamicAdapter.this.context, sArr[1]);
                    }
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void funThreadNoticImagview(String who, String strPath, String sUrl) {

            }
            @Override
            public void funThreadNoticTextview(TextView tv, String who, String strUrl, String sUrl) {

            }
            @Override
            public void funThreadNoticThreadEnd(clsConnectBean connBase) {

            }
        });
        this.who = who;
        this.context = context;
    }

    /**
     * Starts with the given rows, but cpd stays null, so "Mood_Dynamic_two" tap paths throw and
     * the exception is caught.
     */
    public DynamicAdapter(Context context, String who, String[][] fun410) {
        handler = new clsHandler(this.context, new clsHandler.HandlderCallBack() {
            @Override
                public void funThreadNoticeLoadView(String s) {

                }

                @Override
                public void funThreadNoticNowData(String who, boolean isbo, String[] sArr) {
                    try {
                    if (isbo) {
                        if (sArr != null && sArr.length > 1) {
                            String[] sArrR = clsBase.funSplitBychar(sArr[1], 1);
                            if (sArrR.length > 1) {
                                if ("0".equals(sArrR[0])) {
                                    Drawable nav_up = DynamicAdapter.this.context.getResources().getDrawable(R.mipmap.like);
                                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                                    zangqj.setCompoundDrawables(nav_up, null, null, null);
                                    zangqj.setText(sArrR[2]);
                                    zangqj.setTextColor(DynamicAdapter.this.context.getResources().getColor(R.color.dianznull));
                                    // Here the constructor parameter fun410 shadows the field. The
                                    // qualified form writes to the adapter's current array, which
                                    // addMore or selectOne may have replaced, not to the array
                                    // passed in.
                                    DynamicAdapter.this.fun410[positionZang][7] = sArrR[0];
                                    DynamicAdapter.this.fun410[positionZang][8] = sArrR[2];
                                }else if(!"0".equals(sArrR[0])&&!"".equals(sArrR[0])){
                                    Drawable nav_up = DynamicAdapter.this.context.getResources().getDrawable(R.mipmap.liker);
                                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                                    zangqj.setCompoundDrawables(nav_up, null, null, null);
                                    zangqj.setText(sArrR[2]);
                                    zangqj.setTextColor(DynamicAdapter.this.context.getResources().getColor(R.color.near_shop_time_bg));
                                    DynamicAdapter.this.fun410[positionZang][7] = sArrR[0];
                                    DynamicAdapter.this.fun410[positionZang][8] = sArrR[2];
                                }
                            }
                        }
                    } else {
                        if (sArr.length > 1) {
                            ToastUtils.makeText(DynamicAdapter.this.context, sArr[1]);
                        }
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void funThreadNoticImagview(String who, String strPath, String sUrl) {

                }
                @Override
                public void funThreadNoticTextview(TextView tv, String who, String strUrl, String sUrl) {

                }
                @Override
                public void funThreadNoticThreadEnd(clsConnectBean connBase) {

                }
            });
        this.who = who;
        this.context = context;
        this.fun410 = fun410;
    }
    /**
     * The only constructor that sets cpd, which the "Mood_Dynamic_two" tap paths use to switch
     * forms.
     */
    public DynamicAdapter(Context context, String who, String[][] fun410, App cpd) {
        handler = new clsHandler(this.context, new clsHandler.HandlderCallBack() {
            @Override
            public void funThreadNoticeLoadView(String s) {

            }

            @Override
            public void funThreadNoticNowData(String who, boolean isbo, String[] sArr) {
                try {
                    if (isbo) {
                        if (sArr != null && sArr.length > 1) {
                            String[] sArrR = clsBase.funSplitBychar(sArr[1], 1);
                            if (sArrR.length > 1) {
                                if ("0".equals(sArrR[0])) {
                                    Drawable nav_up = DynamicAdapter.this.context.getResources().getDrawable(R.mipmap.like);
                                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                                    zangqj.setCompoundDrawables(nav_up, null, null, null);
                                    zangqj.setText(sArrR[2]);
                                    zangqj.setTextColor(DynamicAdapter.this.context.getResources().getColor(R.color.dianznull));
                                    DynamicAdapter.this.fun410[positionZang][7] = sArrR[0];
                                    DynamicAdapter.this.fun410[positionZang][8] = sArrR[2];
                                }else if(!"0".equals(sArrR[0])&&!"".equals(sArrR[0])){
                                    Drawable nav_up = DynamicAdapter.this.context.getResources().getDrawable(R.mipmap.liker);
                                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                                    zangqj.setCompoundDrawables(nav_up, null, null, null);
                                    zangqj.setText(sArrR[2]);
                                    zangqj.setTextColor(DynamicAdapter.this.context.getResources().getColor(R.color.near_shop_time_bg));
                                    DynamicAdapter.this.fun410[positionZang][7] = sArrR[0];
                                    DynamicAdapter.this.fun410[positionZang][8] = sArrR[2];
                                }
                            }

                        }
                    } else {
                        if (sArr.length > 1) {
                            ToastUtils.makeText(DynamicAdapter.this.context, sArr[1]);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void funThreadNoticImagview(String who, String strPath, String sUrl) {

            }

            @Override
            public void funThreadNoticTextview(TextView tv, String who, String strUrl, String sUrl) {

            }

            @Override
            public void funThreadNoticThreadEnd(clsConnectBean connBase) {

            }

        });
        this.who = who;
        this.context = context;
        this.fun410 = fun410;
        this.cpd = cpd;
    }
    @Override
    public int getCount() {
        // Null data counts as zero rows. After selectOne removes the last row, the array is empty
        // rather than null, which also gives zero.
        if (fun410 != null) {
            return fun410.length;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // With no data this returns the Integer 0 instead of a row array, so callers must check
        // the type before casting.
        if (fun410 != null) {
            return fun410[position];
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when selectOne removes an earlier row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
        // Only a freshly inflated view gets the grid setup. Adding the divider decorations again
        // on a recycled view would stack more of them on every bind.
        if (convertView == null) {
            myViewHolder = new MyViewHolder();
            convertView = View.inflate(context, R.layout.dynamic_item_layout, null);
            myViewHolder.name = (TextView) convertView.findViewById(R.id.name);
            myViewHolder.llname = (LinearLayout) convertView.findViewById(R.id.llname);
            myViewHolder.ll_rcId = (LinearLayout) convertView.findViewById(R.id.ll_rc2Id);
            myViewHolder.pl = (TextView) convertView.findViewById(R.id.pl);
            myViewHolder.dangzang = (TextView) convertView.findViewById(R.id.dangzang);
            myViewHolder.recyclerView = (RecyclerView) convertView.findViewById(R.id.gd_shop_cart);
            myViewHolder.heng = convertView.findViewById(R.id.hengmood);
            // heng starts visible; only "Mood_Dynamic_one" hides it, and only at position 0.
            myViewHolder.heng.setVisibility(View.VISIBLE);
            myViewHolder.danziTvtt = (TextView) convertView.findViewById(R.id.danziTvtt);
            myViewHolder.sayanything_tv = (TextView) convertView.findViewById(R.id.sayanything_tv);
            myViewHolder.data = (TextView) convertView.findViewById(R.id.data);
            myViewHolder.headImage = (CircleImageView) convertView.findViewById(R.id.head_imagec);

            myViewHolder.recyclerView = ViewHolder.get(convertView, R.id.gd_shop_cart);
            // The grid has three columns, with one divider decoration added per direction.
            GridLayoutManager layout = new GridLayoutManager(context, 3);
            myViewHolder.recyclerView.setLayoutManager(layout);
            myViewHolder.recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL, 5));
            myViewHolder.recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL, 5));
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }
            clsBase  clsBase=new clsBase();
            // If column 12 is missing, the exception is caught by the outer handler, which leaves
            // the view partly bound.
            sArrRow= clsBase.funSplitByString_(fun410[position][12]);
        if (who != null) {
            // Each bind creates a new grid adapter, so a recycled view never shows the previous
            // row's entries. The two modes differ only in the label passed with the entries and
            // the row id.
            if ("Mood_Dynamic_one".equals(who)) {
                myViewHolder.ll_rcId.setVisibility(View.VISIBLE);
                dynamicRecyclerAdapter = new DynamicRecyclerAdapter(context, "DynamicAdapter", sArrRow,fun410[position][0]);
                myViewHolder.recyclerView.setAdapter(dynamicRecyclerAdapter);
            } else if ("Mood_Dynamic_two".equals(who)) {
                myViewHolder.ll_rcId.setVisibility(View.VISIBLE);
                dynamicRecyclerAdapter = new DynamicRecyclerAdapter(context, "Mood_Dynamic_two", sArrRow,fun410[position][0]);
                myViewHolder.recyclerView.setAdapter(dynamicRecyclerAdapter);
            }
        }
        if ("Mood_Dynamic_one".equals(who)) {
             // Both branches are needed because views are recycled. Without the else, a view first
             // bound at position 0 would keep heng hidden at every later position.
             if(position==0){
                 myViewHolder.heng.setVisibility(View.GONE);
             }else{
                 myViewHolder.heng.setVisibility(View.VISIBLE);
             }
         }
        // Columns 1, 3, 6, 9, 10 and 8 fill the name, danziTvtt, data, pl, sayanything_tv and like
        // views in that order.
        myViewHolder.name.setText(fun410[position][1]);
        myViewHolder.danziTvtt.setText(fun410[position][3]);
        myViewHolder.data.setText(fun410[position][6]);
        myViewHolder.pl.setText(fun410[position][9]);
        myViewHolder.sayanything_tv.setText(fun410[position][10]);
        myViewHolder.dangzang.setText(fun410[position][8]);
        clsDataBase clsDataBase=new clsDataBase();
        // The avatar is loaded through MainActivity's UI handler using columns 5 and 4, so
        // MainActivity.getInstance() must be non-null whenever rows bind.
        clsDataBase.funLoadImage(context,myViewHolder.headImage,MainActivity.getInstance().mUIHandler,"","",fun410[position][5],fun410[position][4]);

        // Column 2 "2" draws the woman icon on a pink background and "1" the man icon on a blue
        // one. Any other value shows neither.
        if ("2".equals(fun410[position][2])) {
            Drawable nav_up = context.getResources().getDrawable(R.drawable.woman);
            Drawable nav_up2=context.getResources().getDrawable(R.drawable.main_fenred_background);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            myViewHolder.danziTvtt.setCompoundDrawables(nav_up, null, null, null);
            myViewHolder.danziTvtt.setBackground(nav_up2);
        } else if ("1".equals(fun410[position][2])) {
            Drawable nav_up = context.getResources().getDrawable(R.drawable.main_blue_background);
            Drawable nav_up2 = context.getResources().getDrawable(R.drawable.man);
            nav_up2.setBounds(0, 0, nav_up2.getMinimumWidth(), nav_up2.getMinimumHeight());
            myViewHolder.danziTvtt.setCompoundDrawables(nav_up2, null, null, null);
            myViewHolder.danziTvtt.setBackground(nav_up);
        } else {
            myViewHolder.danziTvtt.setCompoundDrawables(null, null, null, null);
            myViewHolder.danziTvtt.setBackground(null);
        }
        //赞的点击
        myViewHolder.dangzang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Record the row and the view before starting the request. The reply arrives later
                // on the handler, which has no other way to know which view and row to update.
                positionZang = position;
                zangqj = (TextView) v;
                clsChildThread clsChildThread = new clsChildThread();
                // Request "750" sends column 7 and column 0 joined by the char 0x01. For state "0"
                // and id "42", the payload is "0", then 0x01, then "42".
                clsChildThread.funCurrentDataThreadStart(context, handler.mUIHandler, App.getInstance(), "", "750", fun410[position][7] + (char) 0x01 + fun410[position][0]);
            }

        });
        // Icon chosen at bind time: any column 7 value other than "0" shows liker. The reply
        // handler stores its state in column 7, so both places decide from the same column.
        if (!"0".equals(fun410[position][7])) {
            Drawable nav_up = context.getResources().getDrawable(R.mipmap.liker);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            myViewHolder.dangzang.setCompoundDrawables(nav_up, null, null, null);
            myViewHolder.dangzang.setTextColor(context.getResources().getColor(R.color.near_shop_time_bg));
        }else {
            Drawable nav_up = context.getResources().getDrawable(R.mipmap.like);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            myViewHolder.dangzang.setCompoundDrawables(nav_up, null, null, null);
            myViewHolder.dangzang.setTextColor(context.getResources().getColor(R.color.dianznull));
        }
        // Taps on the text, the grid area and pl all open the same detail page. The code is "731"
        // when column 4 differs from the current user id and "730" when it matches, and column 0
        // is the fourth page parameter.
        myViewHolder.sayanything_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // getUserId() is concatenated with "", so the comparison is on text, and
                    // column 4 must hold exactly that text for the row to count as the user's own.
                    if (!fun410[position][4].equals(PrefUtils.getInstance().getUserId() + "")) {
                        // Page data layout: page code, "0", "1", row id, title, empty string.
                        // funFormSwitch receives only index 0; the whole array goes to
                        // SetNextParam or into the bundle.
                        String[] sPageData = new String[]{"731", "0", "1", fun410[position][0] + "", "动态详情", ""};
                        if ("Mood_Dynamic_two".equals(who)) {
                            // Mode two switches forms inside the current page activity through
                            // cpd. Mode one instead starts a new PageActivity with the array
                            // stored as "sArrPageData" in a bundle extra named "bundle".
                            cpd.SetNextParam(sPageData);
                            cpd.setReType("1");
                            cpd.getPageAct().funFormSwitch(sPageData[0]);
                        }else if("Mood_Dynamic_one".equals(who)){
                            Bundle bundle = new Bundle();
                            bundle.putStringArray("sArrPageData", sPageData);
                            context.startActivity(new Intent(context, PageActivity.class).putExtra("bundle", bundle));
                        }
                    } else {
                        String[] sPageData = new String[]{"730", "0", "1", fun410[position][0] + "", "动态详情", ""};
                        if ("Mood_Dynamic_two".equals(who)) {
                            cpd.SetNextParam(sPageData);
                            cpd.setReType("1");
                            cpd.getPageAct().funFormSwitch(sPageData[0]);
                        }else if("Mood_Dynamic_one".equals(who)){
                            Bundle bundle = new Bundle();
                            bundle.putStringArray("sArrPageData", sPageData);
                            context.startActivity(new Intent(context, PageActivity.class).putExtra("bundle", bundle));
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        myViewHolder.ll_rcId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              try {
                // The listener captures position but reads the fun410 field at tap time. If
                // addMore or selectOne replaces the array before the tap, the index points into
                // the new array.
                if (!fun410[position][4].equals(PrefUtils.getInstance().getUserId() + "")) {
                    String[] sPageData = new String[]{"731", "0", "1", fun410[position][0] + "", "动态详情", ""};
                    if ("Mood_Dynamic_two".equals(who)) {
                        cpd.SetNextParam(sPageData);
                        cpd.setReType("1");
                        cpd.getPageAct().funFormSwitch(sPageData[0]);
                    }else if("Mood_Dynamic_one".equals(who)){
                        Bundle bundle = new Bundle();
                        bundle.putStringArray("sArrPageData", sPageData);
                        context.startActivity(new Intent(context, PageActivity.class).putExtra("bundle", bundle));
                    }
                } else {
                    String[] sPageData = new String[]{"730", "0", "1", fun410[position][0] + "", "动态详情", ""};
                    if ("Mood_Dynamic_two".equals(who)) {
                        cpd.SetNextParam(sPageData);
                        cpd.setReType("1");
                        cpd.getPageAct().funFormSwitch(sPageData[0]);
                    }else if("Mood_Dynamic_one".equals(who)){
                        Bundle bundle = new Bundle();
                        bundle.putStringArray("sArrPageData", sPageData);
                        context.startActivity(new Intent(context, PageActivity.class).putExtra("bundle", bundle));
                    }
                }
              }catch (Exception e){
                  e.printStackTrace();
              }
            }
        });
        myViewHolder.llname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The name area navigates only in mode one; in mode two a tap does nothing,
                    // and the long-press delete set up below is its only action on the user's own
                    // rows.
                    if(who!=null){
                        if("Mood_Dynamic_one".equals(who)){
                            if (!fun410[position][4].equals(PrefUtils.getInstance().getUserId() + "")) {
                                String[] sPageData = new String[]{"731", "0", "1", fun410[position][0] + "", "动态详情", ""};
                                Bundle bundle = new Bundle();
                                bundle.putStringArray("sArrPageData", sPageData);
                                context.startActivity(new Intent(context, PageActivity.class).putExtra("bundle", bundle));
                            } else {
                                String[] sPageData = new String[]{"730", "0", "1", fun410[position][0] + "", "动态详情", ""};
                                Bundle bundle = new Bundle();
                                bundle.putStringArray("sArrPageData", sPageData);
                                context.startActivity(new Intent(context, PageActivity.class).putExtra("bundle", bundle));
                            }
                        } else if ("Mood_Dynamic_two".equals(who)) {
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        myViewHolder.pl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               try {
                if (!fun410[position][4].equals(PrefUtils.getInstance().getUserId() + "")) {
                    String[] sPageData = new String[]{"731", "0", "1", fun410[position][0] + "", "动态详情", ""};
                    if ("Mood_Dynamic_two".equals(who)) {
                        cpd.SetNextParam(sPageData);
                        cpd.setReType("1");
                        cpd.getPageAct().funFormSwitch(sPageData[0]);
                    }else if("Mood_Dynamic_one".equals(who)){
                        Bundle bundle = new Bundle();
                        bundle.putStringArray("sArrPageData", sPageData);
                        context.startActivity(new Intent(context, PageActivity.class).putExtra("bundle", bundle));
                    }
                } else {
                    String[] sPageData = new String[]{"730", "0", "1", fun410[position][0] + "", "动态详情", ""};
                    if ("Mood_Dynamic_two".equals(who)) {
                        cpd.SetNextParam(sPageData);
                        cpd.setReType("1");
                        cpd.getPageAct().funFormSwitch(sPageData[0]);
                    }else if("Mood_Dynamic_one".equals(who)){
                        Bundle bundle = new Bundle();
                        bundle.putStringArray("sArrPageData", sPageData);
                        context.startActivity(new Intent(context, PageActivity.class).putExtra("bundle", bundle));
                    }
                }
               }catch (Exception e){
                   e.printStackTrace();
               }
            }
        });
        myViewHolder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               try {

                  if(who!=null){
                      if("Mood_Dynamic_one".equals(who)){
                          // In mode one the avatar opens page "725" keyed by column 4 instead of
                          // the row id. In mode two it opens the same 730/731 detail page as the
                          // other taps.
                          String[] sPageData = new String[]{"725", "0", "1", fun410[position][4], "我的动态", ""};
                          Bundle bundle = new Bundle();
                          bundle.putStringArray("sArrPageData", sPageData);
                          context.startActivity(new Intent(context, PageActivity.class).putExtra("bundle", bundle));
                      } else if ("Mood_Dynamic_two".equals(who)) {
                          if (!fun410[position][4].equals(PrefUtils.getInstance().getUserId() + "")) {
                              String[] sPageData = new String[]{"731", "0", "1", fun410[position][0] + "", "动态详情", ""};
                              cpd.SetNextParam(sPageData);
                              cpd.setReType("1");
                              cpd.getPageAct().funFormSwitch(sPageData[0]);
                          } else {
                              String[] sPageData = new String[]{"730", "0", "1", fun410[position][0] + "", "动态详情", ""};
                              cpd.SetNextParam(sPageData);
                              cpd.setReType("1");
                              cpd.getPageAct().funFormSwitch(sPageData[0]);
                          }
                      }
                  }
               }catch (Exception e){
                   e.printStackTrace();
               }
            }
        });
            //心情界面的长按
            try {
                // Clear both long-press listeners first. Otherwise a recycled view from one of the
                // user's rows would keep the delete action after being bound to someone else's
                // row.
                myViewHolder.ll_rcId.setOnLongClickListener(null);
                myViewHolder.llname.setOnLongClickListener(null);
                if (who != null) {
                    if ("Mood_Dynamic_two".equals(who)) {
                        if (fun410[position] != null) {
                            // Only mode-two rows whose column 4 equals the current user id get the
                            // long-press delete on the grid area and the name area.
                            if (fun410[position][4].equals(PrefUtils.getInstance().getUserId() + "")) {
                                myViewHolder.ll_rcId.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
                                     try {

                                         if(fun410[position]!=null){
                                                 // Passes the row id to MyMoodFragment's static
                                                 // instance. If that instance is null, the exception
                                                 // is caught and logged.
                                                 MyMoodFragment.instance.setDelect(fun410[position][0]);

                                         }
                                     }catch (Exception e){
                                         e.printStackTrace();
                                     }
                                        // Returning true consumes the long press, so no click
                                        // fires after it.
                                        return true;
                                    }
                                });
                                myViewHolder.llname.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
                                        try {

                                         if(fun410[position]!=null){
                                           MyMoodFragment.instance.setDelect(fun410[position][0]);

                                         }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        return true;
                                    }
                                });
                            }
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

     }catch (Exception e){
         e.printStackTrace();
     }

        // Returned even after a caught exception, in which case it may still show content from the
        // row it last held.
        return convertView;

    }

    public void clear() throws Exception {
        // Drops all rows so getCount becomes 0; this method does not call notifyDataSetChanged
        // itself.
        fun410 = null;
    }

    public void addMore(String[][] fun410) throws Exception {
        if (this.fun410 != null) {
            // sArrL is always empty before this add, so get(0) below is the current array.
            sArrL.add(this.fun410);
            // The width comes from the first row of the new batch, so an empty batch throws here,
            // and old rows wider than that throw while copying. Example: 10 old rows plus 5 new
            // give 15 rows, with the batch at indices 10 to 14.
            String[][] a = (String[][]) Array.newInstance(String.class, sArrL.get(0).length + fun410.length, fun410[0].length);
            for (int i = 0; i < sArrL.get(0).length; i++) {
                for (int j = 0; j < sArrL.get(0)[0].length; j++) {
                    a[i][j] = sArrL.get(0)[i][j];
                }
            }
            for (int i = sArrL.get(0).length; i < sArrL.get(0).length + fun410.length; i++) {
                for (int j = 0; j < fun410[0].length; j++) {
                    a[i][j] = fun410[i - sArrL.get(0).length][j];
                }
            }
            this.fun410 = a;
            sArrL.clear();
        } else {
            // With no current data, the given array is used as is and not copied.
            this.fun410 = fun410;
            sArrL.clear();
        }
    }

    /**
     * Removes the row at index id, given as decimal text. A non-numeric id makes Integer.valueOf
     * throw. An id outside 0 to length minus 1 writes past the new array and throws, and so does
     * an empty table.
     */
    public void selectOne(String id) throws Exception {
        if (fun410 != null) {
            // The result has one row fewer and the width of row 0.
            String[][] a = (String[][]) Array.newInstance(String.class, fun410.length - 1, fun410[0].length);
            // Removing the only row leaves an empty array that is not null.
            if (a.length == 0) {
                fun410 = a;
            } else if (Integer.valueOf(id) == fun410.length - 1) {
                for (int i = 0; i < a.length; i++) {
                    for (int j = 0; j < fun410[0].length; j++) {
                        a[i][j] = fun410[i][j];
                    }
                }
                fun410 = a;
            } else if (a.length > 0) {
                // Rows before id keep their index and rows after it move up one. Row id is first
                // copied to a[id] and then overwritten by row id plus 1. Example: rows r0 to r3
                // with id "1" give r0, r2, r3.
                for (int i = 0; i < fun410.length; i++) {
                    if (Integer.valueOf(id) < i) {
                        for (int j = 0; j < fun410[0].length; j++) {
                            a[i - 1][j] = fun410[i][j];
                        }
                    } else {
                        for (int j = 0; j < fun410[0].length; j++) {
                            a[i][j] = fun410[i][j];
                        }
                    }
                }
                fun410 = a;
            }
        }
    }

    /**
     * Caches one item's views in the view tag so that rebinding a recycled row skips the
     * findViewById lookups.
     */
    class MyViewHolder {
        private TextView name;
        private TextView pl;
        private TextView danziTvtt;
        private TextView sayanything_tv;
        private TextView data;
        private TextView dangzang;
        private LinearLayout llname;
        private LinearLayout ll_rcId;
        private TextView nameTwo;
        private ImageView imageTwo;
        private RecyclerView recyclerView;
        private CircleImageView headImage;
        private  View heng;

    }

}
