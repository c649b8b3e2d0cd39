/*
 * Fills the notice screen once, in onCreate, from the intent extras: the title and date go in as
 * plain text and the content is parsed as HTML. Nothing is loaded from the network here.
 */
package com.caltevex.sysj.ui.setting;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;

/**
 * 系统通知详情: one system notice from the notice list, with the extras "title", "content" (HTML)
 * and "data" (the date text).
 */
public class NoticeInfoActivity extends BaseActivity {
    private TextView mTextTitle;
    private TextView mTextTime;
    private TextView mTextContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_info);
        initTitle();
        setHideMenu();
        setBaseTitle("通知详情");
        mTextTitle = (TextView) findViewById(R.id.notice_info_title);
        mTextTime = (TextView) findViewById(R.id.notice_info_time);
        mTextContent = (TextView) findViewById(R.id.notice_info_content);

        String content = getIntent().getStringExtra("content");
        mTextTitle.setText(getIntent().getStringExtra("title"));
        mTextTime.setText(getIntent().getStringExtra("data"));
        // A missing content becomes an empty string, so the content view is simply blank.
        mTextContent.setText(Html.fromHtml(content == null ? "" : content));
        // Without this movement method, links in the HTML content would show but not react to
        // taps.
        mTextContent.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
