/*
 * Feeds a list view from rows of text columns held in fun, which the adapter methods replace
 * wholesale. clear, addMore and selectOne only swap the array; the list shows the change once it
 * is told the data changed. Taps open the notice detail activity and long presses hand the row to
 * the notice fragment for deletion.
 */
package com.caltevex.sysj.zxCustomPackge.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.NoticeFragment;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.Notice_ShopDetailFragment;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.Notice_ShopNoticeFragment;

import java.lang.reflect.Array;

/**
 * 店铺通知列表（服务 521 的行）。列：0 店铺名，2 时间，3 通知内容，4 已读标记（"0" 未读），
 * 6 通知号（删除 545 用），7 通知内码（打开通知详情），8、9 店铺图片的表和键。
 * 点一行打开通知详情，长按删除。
 */
public class ShopNoticeAdapter extends BaseAdapter {
    private Activity context;
    private String[][] fun;

    public ShopNoticeAdapter(Activity context, String[][] fun) {
        this.context = context;
        this.fun = fun;
    }

    @Override
    public int getCount() {
        // A cleared adapter reports an empty list.
        return fun == null ? 0 : fun.length;
    }

    @Override
    public Object getItem(int i) {
        return fun[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.shopnotice_item, null);
        }
        // Listeners are set again on every bind, so a recycled view acts on its new row.
        final String[] row = fun[position];
        ImageView headImage = (ImageView) convertView.findViewById(R.id.head_image);
        ((TextView) convertView.findViewById(R.id.name)).setText(row[0]);
        ((TextView) convertView.findViewById(R.id.data)).setText(row[2]);
        ((TextView) convertView.findViewById(R.id.name_one)).setText(row[3]);
        // Only the exact text "0" shows the unread mark; null or any other value hides it.
        convertView.findViewById(R.id.iv_unread).setVisibility("0".equals(row[4]) ? View.VISIBLE : View.GONE);
        // A row needs index 9 for both the table and key columns before its picture is requested.
        if (row.length > 9) {
            new clsDataBase().funLoadImage(context, headImage, NoticeFragment.instance.mUIHandler, "", "", row[8], row[9]);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, Notice_ShopDetailFragment.class).putExtra("noticenm", row[7]));
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A failure is only printed; returning true consumes the long press, so no tap
                // follows it.
                try {
                    // The position goes as decimal text, the form selectOne parses.
                    Notice_ShopNoticeFragment.instance.setDelect(position + "", row[6], row[4]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        return convertView;
    }

    public void clear() {
        fun = null;
    }

    /**
     * 在后面接上一页
     */
    public void addMore(String[][] more) {
        // The first page is taken as it is.
        if (fun == null) {
            fun = more;
            return;
        }
        // 10 shown rows plus a page of 5 gives 15, with the new page after the old rows.
        String[][] all = (String[][]) Array.newInstance(String[].class, fun.length + more.length);
        System.arraycopy(fun, 0, all, 0, fun.length);
        System.arraycopy(more, 0, all, fun.length, more.length);
        fun = all;
    }

    /**
     * 去掉第 index 行（十进制文字）
     */
    public void selectOne(String index) {
        // Index "2" on 5 rows keeps rows 0, 1, 3 and 4; an index out of range changes nothing, and
        // text that is not a number throws NumberFormatException.
        int n = Integer.parseInt(index);
        if (fun == null || n < 0 || n >= fun.length) {
            return;
        }
        String[][] rest = new String[fun.length - 1][];
        System.arraycopy(fun, 0, rest, 0, n);
        System.arraycopy(fun, n + 1, rest, n, fun.length - n - 1);
        fun = rest;
    }
}
