/*
 * Builds the share sheet in code and shares a web page to WeChat through ShareSDK. The constructor
 * turns the model into stored ShareParams. showShareWindow builds the content and sets the
 * window's size, focus, animation and dim background, but does not show it; the caller does that.
 * Tapping either platform item copies the stored params into fresh ones for that platform,
 * attaches the listener if one is set, starts the share and closes the sheet. Cancel, or a tap the
 * sheet's items do not consume, only closes it.
 */
package com.caltevex.sysj;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.caltevex.sysj.entity.ShareModel;

/**
 * The share sheet that offers WeChat only: a friend or the Moments, and cancel. It shares the
 * model's page (title, text, link, picture) through ShareSDK; the result goes to the listener.
 */
public class ShareWeiXinPopupWindow extends PopupWindow {
    private final Context context;
    private PlatformActionListener platformActionListener;
    /**
     * Null until a non-null model is given; share then returns without doing anything.
     */
    private Platform.ShareParams shareParams;

    public ShareWeiXinPopupWindow(Context context, ShareModel shareModel) {
        this.context = context;
        initShareParams(shareModel);
    }

    public void setPlatformActionListener(PlatformActionListener platformActionListener) {
        this.platformActionListener = platformActionListener;
    }

    /** A null model keeps the page set before. */
    public void initShareParams(ShareModel sp) {
        if (sp != null) {
            // A fresh params object replaces the old one, so a later model overrides all four
            // fields together instead of merging with them.
            Platform.ShareParams params = new Platform.ShareParams();
            params.setShareType(Platform.SHARE_WEBPAGE);
            params.setTitle(sp.getTitle());
            params.setText(sp.getText());
            params.setUrl(sp.getUrl());
            params.setImageUrl(sp.getImageUrl());
            shareParams = params;
        }
    }

    public void showShareWindow() {
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1 on both items makes them share the row equally.
        row.addView(item("微信", R.drawable.share_weixin, Wechat.NAME),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(item("朋友圈", R.drawable.share_friend, WechatMoments.NAME),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        sheet.addView(row);

        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextSize(16);
        // 14 dp turned into pixels by the screen density, e.g. 42 px at density 3.0.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        cancel.setPadding(0, padding, 0, padding);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sheet.addView(cancel);

        // The root fills the window and pins the sheet to its bottom. Its click listener closes
        // the window for taps that no child consumes, such as on the dim area above the sheet.
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.BOTTOM);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(sheet, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A full-screen window lets the dim background cover everything behind the sheet.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.AnimBottom);
        // Black at alpha 0xb0, which is 176 of 255 or about 69%, forms the dim layer behind the
        // sheet.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    private View item(String title, int icon, final String platformName) {
        TextView item = new TextView(context);
        item.setText(title);
        item.setGravity(Gravity.CENTER);
        item.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        item.setPadding(0, padding, 0, padding);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // share only starts the share before the window closes. Any result arrives later
                // through the listener, if one was set.
                share(platformName);
                dismiss();
            }
        });
        return item;
    }

    private void share(String platformName) {
        if (shareParams == null) {
            return;
        }
        // The platform is looked up by the name the item passed, Wechat.NAME or
        // WechatMoments.NAME.
        Platform platform = ShareSDK.getPlatform(context, platformName);
        // Each share gets new params filled from the stored ones, so the stored object is never
        // handed to the platform.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(shareParams.getTitle());
        sp.setText(shareParams.getText());
        sp.setUrl(shareParams.getUrl());
        sp.setImageUrl(shareParams.getImageUrl());
        // Without a listener no callback is attached here, but the share still runs.
        if (platformActionListener != null) {
            platform.setPlatformActionListener(platformActionListener);
        }
        platform.share(sp);
    }
}
