/*
 * Shows the comment rows of a mood detail page from fun, a table with one string row per comment.
 * Column 0 picks plain text ("1") or a reply ("2"). Column 1 goes to setDelect, and column 5 is
 * compared with the signed-in user id. getView talks to the Mood_Dynamic_DetailFragment singleton:
 * a tap focuses the input for a reply, and a long press asks it to delete. Tapping an avatar
 * switches to page "725". addMore appends a page of rows to fun and clear empties it. Neither
 * notifies the list, so the caller must call notifyDataSetChanged.
 */
package com.caltevex.sysj.zxCustomPackge.Adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.Mood_Dynamic_DetailFragment;
import com.caltevex.sysj.zxCustomPackge.customview.NoticePopupWindow;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * 心情详情评论点赞的适配器
 */
public class MoodDetailAdapter extends BaseAdapter implements View.OnClickListener {
    private Activity context;
    private String who;
    /**
     * Only a holding slot inside addMore: fun is stored at index 0 and the list is cleared once
     * the merge is done.
     */
    private List<String[][]> sArrL = new ArrayList<String[][]>();
    private TextView zangqj;
    private NoticePopupWindow mPopWindow;

    /**
     * The caller's array is kept as given, not copied. Each row is read at columns 0 through 9, so
     * every row needs at least ten entries.
     */
    private String[][] fun;

    /**
     * 构造方法
     *
     * @param context
     */
    public MoodDetailAdapter(Activity context) {
        this.context = context;


    }

    /**
     * who is checked against the signed-in user on long press. If who is null, only the
     * signed-in user's own rows can be deleted.
     */
    public MoodDetailAdapter(Activity context, String[][] fun, String who) {
        this.context = context;
        this.who = who;
        this.fun = fun;

    }


    @Override
    public int getCount() {
        // A null fun, as after clear, shows an empty list. In that case getItem returns a boxed 0
        // instead of a row.
        if (fun != null) {
            return fun.length;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (fun != null) {
            return fun[position];
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class MyViewHolder {
        private View heng;
        private TextView name;
        private TextView data;
        private TextView nameOne;
        private TextView nameTwo;
        private TextView zang;
        private TextView dian;
        private CircleImageView circleImageView;
        private TextView danziTvtt;
        private TextView shop;
        private ImageView headImage;
        private RelativeLayout xiangqrl;
    }

    /**
     * A field, not a local: every getView call sets it again before use, and the listeners capture
     * position and fun rather than this holder.
     */
    MyViewHolder myViewHolder = null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                myViewHolder = new MyViewHolder();
                convertView = View.inflate(context, R.layout.mood_detail_layout, null);
                myViewHolder.name = (TextView) convertView.findViewById(R.id.name);
                myViewHolder.heng = convertView.findViewById(R.id.hengview1);
                myViewHolder.nameOne = (TextView) convertView.findViewById(R.id.name_one);
                myViewHolder.circleImageView = (CircleImageView) convertView.findViewById(R.id.head_imagec);
                myViewHolder.dian = (TextView) convertView.findViewById(R.id.dian);
                myViewHolder.danziTvtt = (TextView) convertView.findViewById(R.id.danziTvtt);
                convertView.setTag(myViewHolder);
            } else {
                myViewHolder = (MyViewHolder) convertView.getTag();
            }
            // Both branches are needed because rows are recycled. Only the first row shows the
            // hengview1 divider.
            if (position == 0) {
                myViewHolder.heng.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.heng.setVisibility(View.GONE);
            }
            // setCompoundDrawables draws a drawable only within its bounds, so setBounds sizes the
            // icon to its minimum size first.
            if ("2".equals(fun[position][3])) {//根据性别动态设置单字按钮颜色与图片
                Drawable nav_up = context.getResources().getDrawable(R.drawable.woman);
                Drawable nav_up1 = context.getResources().getDrawable(R.drawable.main_fenred_background);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                myViewHolder.danziTvtt.setCompoundDrawables(nav_up, null, null, null);
                myViewHolder.danziTvtt.setBackground(nav_up1);
            } else if ("1".equals(fun[position][3])) {
                Drawable nav_up1 = context.getResources().getDrawable(R.drawable.main_blue_background);
                Drawable nav_up = context.getResources().getDrawable(R.drawable.man);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                myViewHolder.danziTvtt.setCompoundDrawables(nav_up, null, null, null);
                myViewHolder.danziTvtt.setBackground(nav_up1);
            } else {
                // Any other value clears the icon and background, so a recycled view does not keep
                // the previous row's colours.
                myViewHolder.danziTvtt.setCompoundDrawables(null, null, null, null);
                myViewHolder.danziTvtt.setBackground(null);
            }
            myViewHolder.danziTvtt.setText(fun[position][4]);
            myViewHolder.name.setText(fun[position][2]);
            // Loads the avatar with column 6 and column 5, posting through the detail fragment's
            // handler.
            new clsDataBase().funLoadImage(context, myViewHolder.circleImageView, Mood_Dynamic_DetailFragment.getInstance().mUIHandler
                    , "", "", fun[position][6], fun[position][5]);
            myViewHolder.dian.setText(fun[position][7]);
            if ("1".equals(fun[position][0])) {
                myViewHolder.nameOne.setText(fun[position][8]);
            } else if ("2".equals(fun[position][0])) {
                // "回复: " is four characters, so the first span covers the prefix plus the name in
                // column 9. With column 9 "Tom" and column 8 "hi", s is "回复: Tom  hi": style8
                // applies to 0–7 and style7 to 7–11.
                String s = "回复: " + fun[position][9] + "  " + fun[position][8];
                SpannableString ss = new SpannableString(s);
                ss.setSpan(new TextAppearanceSpan(context, R.style.style8), 0, fun[position][9].length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new TextAppearanceSpan(context, R.style.style7), fun[position][9].length() + 4, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                myViewHolder.nameOne.setText(ss, TextView.BufferType.SPANNABLE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Hides the soft keyboard if the fragment has one. For a row by another
                        // user, it focuses the reply input with that row's name and id, while the
                        // user's own comments start no reply. Any open popup is then dismissed.
                        if (Mood_Dynamic_DetailFragment.instance.imm != null) {
                            Mood_Dynamic_DetailFragment.instance.imm.hideALlSoftInput();
                        }
                        if (!fun[position][5].equals(PrefUtils.getInstance().getUserId() + "")){//自己的评论不处理
                             Mood_Dynamic_DetailFragment.instance.getFocus(true, fun[position][2],fun[position][5]);
                        }
                        if (mPopWindow != null)
                            mPopWindow.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            myViewHolder.circleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // This builds the same six-value page switch as the avatar strip: page
                        // "725" with column 5 as the user id. The title is "我的动态" for the user's
                        // own row, otherwise " 个人动态".
                        String[] str = new String[6];
                        str[0] = "725";
                        str[1] = "0";
                        str[2] = "1";
                        str[3] = fun[position][5];
                        if (fun[position][5].equals(PrefUtils.getInstance().getUserId()+"")){
                            str[4] = "我的动态";
                        }else{
                            str[4] = " 个人动态";
                        }
                        str[5] = "";
                        App.getInstance().SetNextParam(str);
                        App.getInstance().setReType("1");
                        App.getInstance().getPageAct().funFormSwitch(str[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    try {
                        // When who matches the signed-in user, any row can be deleted. Otherwise,
                        // only rows whose column 5 is the user's own id can be.
                        if ((PrefUtils.getInstance().getUserId() + "").equals(who)) {
                            Mood_Dynamic_DetailFragment.instance.setDelect(fun[position][0], fun[position][1]);
                        } else {
                            if (fun[position] != null && fun[position][5].equals(PrefUtils.getInstance().getUserId() + "")) {
                                Mood_Dynamic_DetailFragment.instance.setDelect(fun[position][0], fun[position][1]);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning true consumes the long press, so the row's click listener does not
                    // also run.
                    return true;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public void onClick(View view) {


    }

    /**
     * Only drops the rows. The caller must notify the list and should call addMore next, which
     * then takes its argument as the whole table.
     */
    public void clear() throws Exception {
        fun = null;
    }

    /**
     * 加载更多
     */
    public void addMore(String[][] arr) throws Exception {
        // arr must have at least one row, because its column count comes from arr[0]. New rows are
        // not checked against the width of the old ones.
        try {
            if (fun != null) {
                sArrL.add(fun);
                // The merged table has old plus new rows, for example 10 + 5 = 15, with
                // arr[0].length columns. Old rows are copied first with their own column count, so
                // old rows wider than the new ones throw, and the exception is only printed.
                String[][] str = (String[][]) Array.newInstance(String.class, sArrL.get(0).length + arr.length, arr[0].length);
                for (int i = 0; i < sArrL.get(0).length; i++) {
                    for (int j = 0; j < sArrL.get(0)[0].length; j++) {
                        str[i][j] = sArrL.get(0)[i][j];
                    }
                }
                // New rows go at indexes from the old row count upward. Row i takes arr[i - old
                // count], so with 10 old rows, arr[0] lands at index 10.
                for (int i = sArrL.get(0).length; i < sArrL.get(0).length + arr.length; i++) {
                    for (int j = 0; j < arr[0].length; j++) {
                        str[i][j] = arr[i - sArrL.get(0).length][j];
                    }


                }
                fun = str;
                sArrL.clear();
            } else {
                // With no current rows, arr becomes the table itself, without a copy.
                fun = arr;
                sArrL.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
