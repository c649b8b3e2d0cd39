/*
 * Feeds a list of SystemNotice objects to an AdapterView, drawing each as a notice_item row with
 * the title, HTML-rendered content and formatted creation time. Tapping a row opens
 * NoticeInfoActivity with the title, the raw content and the same formatted time as the extras
 * "title", "content" and "data". The list is shared by reference, and clear and addMore edit it in
 * place without notifying, so callers must call notifyDataSetChanged afterward.
 */
package com.caltevex.sysj.ui.center.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.entity.SystemNotice;
import com.caltevex.sysj.ui.setting.NoticeInfoActivity;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

/**
 * 系统通知适配器
 */
public class NoticeAdapter extends BaseAdapter {
    private Context context;
    private List<SystemNotice> systemNoticeList;

    public NoticeAdapter(Context context, List<SystemNotice> systemNoticeList) {

        this.context = context;

        this.systemNoticeList = systemNoticeList;

    }

    @Override
    public int getCount() {
        return systemNoticeList.size();
    }

    @Override
    public Object getItem(int position) {
        return systemNoticeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an id refers to an index rather than to a particular
        // notice.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final SystemNotice systemNotice = systemNoticeList.get(position);

        // convertView is ignored, so a fresh row is inflated on every call.
        View v = LayoutInflater.from(context).inflate(R.layout.notice_item, null);

        TextView notice_title = ViewHolder.get(v, R.id.notice_title);
        TextView notice_content = ViewHolder.get(v, R.id.notice_content);
        TextView notice_create_time = ViewHolder.get(v, R.id.notice_create_time);
        notice_title.setText(systemNotice.getTitle());
        // The content is rendered as HTML here, but the opened activity receives the unrendered
        // string.
        notice_content.setText(Html.fromHtml(systemNotice.getContent()));
        notice_create_time.setText(DateFormat.getStringDate(Long.valueOf(systemNotice.getCreatetime())));
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Concatenating with an empty string sends the title as a String, and a null title
                // becomes the text "null".
                context.startActivity(new Intent(context, NoticeInfoActivity.class)
                        .putExtra("title", "" + systemNotice.getTitle())
                        .putExtra("content", systemNotice.getContent())
                        .putExtra("data", DateFormat.getStringDate(Long.valueOf(systemNotice.getCreatetime()))
                        ));
            }
        });

        return v;
    }

    public void clear() {
        systemNoticeList.clear();
    }

    /**
     * Appends in the given order, with no filtering of duplicates.
     */
    public void addMore(List<SystemNotice> isHotNoticeList) {
        for (SystemNotice notice : isHotNoticeList) {
            systemNoticeList.add(notice);
        }
    }
}
