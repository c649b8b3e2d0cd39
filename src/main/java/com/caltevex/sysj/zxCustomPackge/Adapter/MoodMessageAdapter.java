/*
 * Shows feed rows held in a two-dimensional string array as list items, reusing each row's views
 * through a holder stored in the view's tag. Binding sets the comment or a like icon, two images,
 * the name, a sex-coloured age badge and the time. Tapping a row makes the App object switch to a
 * detail page and starts a background request for that row's id. The data array is replaced, not
 * edited in place, by clear, addMore and selectOne, and getCount and getItem read whatever array
 * is current.
 */
package com.caltevex.sysj.zxCustomPackge.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;
import com.caltevex.sysj.zxCustomPackge.customview.NoticePopupWindow;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * Each row is a String array read by fixed column: 0 type, 2 id, 3 name, 4 age text, 5 sex code, 6
 * time, 7 comment, 9 to 12 image arguments (10, the avatar's code, is the user id). Rows need at
 * least 13 columns.
 */
public class MoodMessageAdapter extends BaseAdapter implements View.OnClickListener{
    private Context context;
    /**
     * Current row data. It is null until set by the three-argument constructor or by addMore, and
     * null again after clear.
     */
    private String[][] sArrData711;
    private String[] sArrData;
    /**
     * Holds the next page's parameters and performs the page switch when a row is tapped.
     */
    private App cpd;

    private NoticePopupWindow mPopWindow;

    /**
     * Scratch list used only inside addMore. It holds the old array while the merge runs and is
     * emptied afterwards.
     */
    private List<String[][]> sArrL = new ArrayList<>();

    /**
     * Receives the results of the thread started on row tap. Every callback here is empty, so
     * those results are dropped.
     */
    clsHandler Handler = new clsHandler(context, new clsHandler.HandlderCallBack() {

        @Override
        public void funThreadNoticThreadEnd(clsConnectBean cls) {

        }

        @Override
        public void funThreadNoticTextview(TextView tv, String YMNM, String BackString, String flg) {

        }

        @Override
        public void funThreadNoticNowData(String YMNM, boolean MoreBln,
                                          String[] BackData) {

        }

        @Override
        public void funThreadNoticImagview(String YMNM, String ImageFilePath, String flg) {
        }

        @Override
        public void funThreadNoticeLoadView(String messageFlag) {

        }
    });
    public MoodMessageAdapter(Activity context){
        this.context = context;
    }

    public MoodMessageAdapter(Activity context, String[][] dataArr6, App cpd){
        this.context = context;
        this.sArrData711 = dataArr6;
        this.cpd = cpd;

    }

    @Override
    public int getCount() {
        // A null array counts as zero rows, so the list shows nothing before data arrives or after
        // clear.
        int i = 0;
        if (sArrData711 != null){
            i = sArrData711.length;
        }
        return i;
    }

    @Override
    public Object getItem(int i) {
        // With no data this returns a boxed Integer 0, not null.
        Object o = 0;
        if (sArrData711 != null){
            o = sArrData711[i];
        }
        return o;
    }
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        try{
            // A new view gets a fresh holder in its tag. A recycled view reuses its holder, so
            // every field below must be set again to clear values left by an earlier row.
            MyViewHolder myViewHolder = null;
            if(view == null){
                view = View.inflate(context, R.layout.mood_message_item, null);
                myViewHolder = new MyViewHolder(view);
                view.setTag(myViewHolder);
            }else{
                myViewHolder = (MyViewHolder) view.getTag();
            }
            // Type "3" rows show the like icon in place of the comment. The text is still blanked
            // so a recycled view does not keep another row's comment under the hidden view.
            if("3".equals(sArrData711[position][0])){
                myViewHolder.mShowUserComment.setVisibility(View.INVISIBLE);
                myViewHolder.mShowPraise.setVisibility(View.VISIBLE);
                myViewHolder.mShowUserComment.setText("");
                myViewHolder.mShowPraise.setImageResource(R.drawable.liker);
            }else{
                myViewHolder.mShowUserComment.setVisibility(View.VISIBLE);
                myViewHolder.mShowPraise.setVisibility(View.INVISIBLE);
                myViewHolder.mShowUserComment.setText(sArrData711[position][7]);
            }
            // The photo uses columns 11 and 12 and the avatar uses 9 and 10. Both load through
            // MainActivity's UI handler.
            clsDataBase funBase = new clsDataBase();
//  动态mood用户自己的图片
            funBase.funLoadImage(context, myViewHolder.mShowUserImage, MainActivity.getInstance().mUIHandler, "", "",sArrData711[position][11], sArrData711[position][12]);
//  动态mood用户自己的头像
            funBase.funLoadImage(context, myViewHolder.mHeaderImage, MainActivity.getInstance().mUIHandler, "", "",sArrData711[position][9], sArrData711[position][10]);
//  拿到他人动态用户id信息
            myViewHolder.mUserInfo.setText(sArrData711[position][3]);
//  拿到他人动态用户的性别年龄
            if("2".equals(sArrData711[position][5])){
                Drawable drawable = context.getResources().getDrawable(R.drawable.woman);
                Drawable drawable1 = context.getResources().getDrawable(R.drawable.main_fenred_background);
                // setCompoundDrawables draws using the drawable's bounds, so they are set to its
                // minimum size first; without this the icon would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                myViewHolder.mAgeSexText.setCompoundDrawables(drawable, null, null, null);
                myViewHolder.mAgeSexText.setBackground(drawable1);
            }else if("1".equals(sArrData711[position][5])){
                Drawable drawable1 = context.getResources().getDrawable(R.drawable.main_blue_background);
                Drawable drawable = context.getResources().getDrawable(R.drawable.man);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                myViewHolder.mAgeSexText.setCompoundDrawables(drawable, null, null, null);
                myViewHolder.mAgeSexText.setBackground(drawable1);
            }else{
                // Any other sex code removes the icon and the background, so a recycled badge does
                // not keep the previous row's colours.
                myViewHolder.mAgeSexText.setCompoundDrawables(null, null, null, null);
                myViewHolder.mAgeSexText.setBackground(null);
            }
            myViewHolder.mAgeSexText.setText(sArrData711[position][4]);
//  拿到条目显示时间
            myViewHolder.mShowTime.setText(sArrData711[position][6]);

            // A new listener is set on each bind. It replaces the one a recycled view had and
            // captures this row's position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        String spages[];
                        // Opens page "731" for the row id in column 2, unless column 10 equals the
                        // current user id as text; then it opens page "730". Both pass the same
                        // parameters.
                        if(!sArrData711[position][10].equals(PrefUtils.getInstance().getUserId()+"")){
                            spages = new String[]{"731", "0", "1", sArrData711[position][2]+"","动态详情",""};
                            cpd.SetNextParam(spages);
                            cpd.setReType("1");
                            cpd.getPageAct().funFormSwitch(spages[0]);
                        }else{
                            spages = new String[]{"730", "0", "1", sArrData711[position][2]+"","动态详情",""};
                            cpd.SetNextParam(spages);
                            cpd.setReType("1");
                            cpd.getPageAct().funFormSwitch(spages[0]);
                        }
                        // Runs after the page switch. Request "717" is sent with the row id from
                        // column 2.
                        clsChildThread mClsChildThread = new clsChildThread();
                        mClsChildThread.funCurrentDataThreadStart(context,Handler.mUIHandler, App.getInstance(), new clsBase().funGetYmnm("717"), "717", sArrData711[position][2]);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });




        }catch(Exception e){
            // Any failure while binding is only printed. The view is still returned, possibly
            // partly filled.
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onClick(View view) {

    }

    public void clear() throws Exception{
        // After this, getCount is 0 and the next addMore takes its argument as the whole data set.
        sArrData711 = null;
    }

    public void addMore(String[][] dataArr711) throws Exception{
        try{
            // Builds a new array with the old rows first and the new rows after them. For example,
            // 10 old rows plus 5 new ones give 15 rows, with the new ones at indexes 10 to 14. Row
            // width comes from the first new row.
            if(sArrData711 != null){
                sArrL.add(sArrData711);
                String mDataArr[][] = (String[][]) Array.newInstance(String.class, sArrL.get(0).length + dataArr711.length, dataArr711[0].length);
                for (int i = 0; i < sArrL.get(0).length; i++) {
                    for (int j = 0; j < sArrL.get(0)[0].length; j++) {
                        mDataArr[i][j] = sArrL.get(0)[i][j];
                    }
                }
                for (int i = sArrL.get(0).length; i < sArrL.get(0).length + dataArr711.length; i++) {
                    for (int j = 0; j < dataArr711[0].length; j++) {
                        mDataArr[i][j] = dataArr711[i - sArrL.get(0).length][j];
                    }
                }
                sArrData711 = mDataArr;
                sArrL.clear();
            }else{
                // With no current data, the incoming array is used directly and not copied.
                sArrData711 = dataArr711;
                sArrL.clear();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Drops the row at the given index by copying into an array one row shorter. For example, rows
     * 0 to 3 with index 1 give rows 0, 2, 3: row 1 is copied to slot 1 and then overwritten by row
     * 2. Removing the only row leaves an empty array. With null data nothing happens.
     */
    public void selectOne(String existArrIndex) throws Exception {
        if (sArrData711 != null) {
            String[][] newThree = new String[sArrData711.length - 1][sArrData711[0].length];
            if (newThree.length == 0){
                sArrData711 = newThree;
            }else if(Integer.valueOf(existArrIndex) == sArrData711.length - 1){
                for (int i = 0; i < newThree.length; i++) {
                    for (int j = 0; j < sArrData711[0].length; j++) {
                        newThree[i][j] = sArrData711[i][j];
                    }
                }

                sArrData711 = newThree;
            }else {
                if (newThree.length > 0) {
                    for (int i = 0; i < sArrData711.length; i++) {
                        if (Integer.valueOf(existArrIndex) < i) {
                            for (int j = 0; j < sArrData711[0].length; j++) {
                                newThree[i - 1][j] = sArrData711[i][j];
                            }
                        } else {
                            for (int j = 0; j < sArrData711[0].length; j++) {
                                newThree[i][j] = sArrData711[i][j];
                            }
                        }
                    }
                    sArrData711 = newThree;
                }
            }
        }
    }

    /**
     * Caches the item's child views once per inflated view, so later binds skip findViewById.
     */
    static class MyViewHolder{
        private CircleImageView mHeaderImage;
        private TextView mUserInfo;
        private TextView mAgeSexText;
        private ImageView mShowUserImage;
        private TextView mShowUserComment;
        private TextView mShowTime;
        private ImageView mShowPraise;
        public MyViewHolder(View view){
            mHeaderImage = (CircleImageView) view.findViewById(R.id.default_header_image);
            mUserInfo = (TextView) view.findViewById(R.id.username_text);
            mAgeSexText = (TextView) view.findViewById(R.id.age_sex_text);
            mShowUserImage = (ImageView) view.findViewById(R.id.show_userphoto_image);
            mShowUserComment = (TextView) view.findViewById(R.id.show_usercomment_text);
            mShowTime = (TextView) view.findViewById(R.id.time_text);
            mShowPraise = (ImageView) view.findViewById(R.id.show_usercomment_image);
        }

    }


}
