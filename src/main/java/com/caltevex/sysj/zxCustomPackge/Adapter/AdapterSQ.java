/*
 * Shows red packet records, held as a String[][] with one row per list item, in
 * item_history_red_packet views. getView formats column 7 as an amount with its integer and
 * decimal parts styled separately, and fills three text columns. It also asks clsDataBase to load
 * an image from columns 8 and 9, passing mUIHandler along. addMore appends rows to the current
 * table, and clear drops it. mUIHandler loads a picture only for access type 2 messages.
 */
package com.caltevex.sysj.zxCustomPackge.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;

import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AdapterSQ extends BaseAdapter {
    /**
     * Scratch holder used only inside addMore to keep the previous table while the merged copy is
     * built; every addMore call empties it at the end.
     */
    private List<String[][]> sArrL = new ArrayList<String[][]>();
    /**
     * Row data, where null means an empty list. Each row needs at least ten columns because
     * getView reads indices 4 to 9.
     */
    private String[][] fun;

    private LayoutInflater inflater;

    public List<String> mResouseList;
    private Context context;


    public AdapterSQ(Context context, String[][] fun) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        this.fun = fun;

    }

    @Override
    public int getCount() {
        if (fun != null) {
            return fun.length;
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (fun != null) {
            // With no data, this returns a boxed Integer 0 rather than a row.
            return fun[position];
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        try {

            // Recycled views reuse the ViewHolder stored as their tag, so findViewById runs only
            // once per inflated row.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_history_red_packet, null);
                holder = new ViewHolder();

                holder.rmb_tv = (TextView) convertView.findViewById(R.id.rmb_tv);//￥
                holder.rmb_num_tv = (TextView) convertView.findViewById(R.id.rmb_num_tv);
                holder.red_packet_type = (TextView) convertView.findViewById(R.id.red_packet_type);
                holder.gettime_tv = (TextView) convertView.findViewById(R.id.gettime_tv);
                holder.resave_tv = (TextView) convertView.findViewById(R.id.resave_tv);
                holder.big_img = (ImageView) convertView.findViewById(R.id.big_img);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //金额
            DecimalFormat df = new DecimalFormat("######0.00");
            // Example: 12.5 formats as 12.50 (length 5). style0 covers 0..2 (12), the dot at index
            // 2 stays unstyled, and style1 covers 3..5 (50). A non-numeric column 7 throws, the
            // catch prints it, and the row view is returned without this row's values.
            String reulstPrice = "" + df.format(Double.valueOf(fun[position][7]));
            int mium = reulstPrice.length();
            SpannableString ss = new SpannableString(reulstPrice);
            ss.setSpan(new TextAppearanceSpan(context, R.style.style0), 0, mium - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new TextAppearanceSpan(context, R.style.style1), mium - 2, mium, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.rmb_num_tv.setText(ss, TextView.BufferType.SPANNABLE);

            holder.red_packet_type.setText(fun[position][4]);
            holder.gettime_tv.setText(fun[position][5]);
            holder.resave_tv.setText(fun[position][6]);

            // A new clsDataBase is made for each bind. mUIHandler is passed along, and its
            // handleMessage expects clsConnectBean messages.
            clsDataBase db = new clsDataBase();
            db.funLoadImage(context, holder.big_img, mUIHandler, "", null,
                    fun[position][8], fun[position][9]);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private class ViewHolder {
        TextView rmb_tv, rmb_num_tv, red_packet_type, gettime_tv, resave_tv;
        ImageView big_img;
    }

    /**
     * Only drops the reference, so getCount returns 0 and the next addMore adopts its argument as
     * the whole table.
     */
    public void clear() throws Exception {
        fun = null;
    }

    public void addMore(String[][] fun) throws Exception {
        if (this.fun != null) {
            sArrL.add(this.fun);
            // The merged table holds the old rows plus the new ones and takes its width from the
            // new first row. Example: 3 old rows and 2 new rows of 10 columns give a 5 x 10 table.
            // An empty argument throws at fun[0], and the throws clause passes that to the caller.
            String[][] sArr = (String[][]) Array.newInstance(String.class, sArrL.get(0).length + fun.length, fun[0].length);
            for (int i = 0; i < sArrL.get(0).length; i++) {
                for (int i2 = 0; i2 < sArrL.get(0)[0].length; i2++) {
                    sArr[i][i2] = sArrL.get(0)[i][i2];
                }
            }
            // New rows go after the old ones, so new row j lands at index oldLength + j.
            for (int i = sArrL.get(0).length; i < sArrL.get(0).length + fun.length; i++) {
                for (int i2 = 0; i2 < fun[0].length; i2++) {
                    sArr[i][i2] = fun[i - sArrL.get(0).length][i2];
                }
            }
            this.fun = sArr;
            sArrL.clear();

        } else {
            this.fun = fun;
            sArrL.clear();
        }
    }

    /**
     * It is built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the adapter.
     */
    public Handler mUIHandler = new Handler() {
        public void handleMessage(android.os.Message message) {

            if (message.obj.equals(null))
                return;
            clsConnectBean objConnectBean = (clsConnectBean) message.obj;
            // Messages whose bean does not set the change-type flag are ignored.
            if (objConnectBean.issReturnChangeType()) {
                // Access type 1 only checks for six parameters and a non-empty, non-zero sixth
                // value, then returns without further action either way.
                if (objConnectBean.getnAccessType() == 1) {
                    String[] strParam = objConnectBean.getsArrParam();
                    if (strParam.length != 6) {
                        return;
                    }
                    if (TextUtils.isEmpty(strParam[5])
                            || strParam[5].equals("0"))
                        return;

                } else if (objConnectBean.getnAccessType() == 2) {
                    String[] strParam = objConnectBean.getsArrParam();
                    if (strParam.length != 6) {
                        return;
                    }
                    // Appending a separator and a space makes a three-part field split into
                    // exactly four pieces, even though String.split drops trailing empty strings.
                    // Example: a, b and c joined by char 1 become a, b, c and a space. Only the
                    // first two pieces are used.
                    strParam[3] = strParam[3]
                            + String.valueOf((char) 1) + " ";
                    String[] sArrParam = strParam[3]
                            .split(String.valueOf((char) 1));
                    if (sArrParam.length != 4)
                        return;
                    // Only an ImageView target gets the picture; other views are left unchanged.
                    if (objConnectBean.getObjView() instanceof ImageView) {
                        ImageView objImageView = (ImageView) objConnectBean
                                .getObjView();
                        clsDataBase objclsDataBase = new clsDataBase();
                        objclsDataBase.funLoadPicView(context, objImageView,
                                sArrParam[0], sArrParam[1]);
                    }

                }
            }
        }
    };
}
