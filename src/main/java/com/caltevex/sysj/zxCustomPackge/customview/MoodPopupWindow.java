/*
 * Bottom popup whose layout holds four text buttons. The source page decides only which of the two
 * album buttons is visible. All clicks go to the caller's listener, which must tell the buttons
 * apart by view id.
 */
package com.caltevex.sysj.zxCustomPackge.customview;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltevex.sysj.R;

/**
 * 发动态选图的底部菜单：相册（动态页 "Mood_Dynamic_one" 为 btnEditTone，发动态页为 btnUpload “手机上传”）、
 * 拍照 btnRecord、取消 btnCancel。按钮的点击交给 listener。
 */
public class MoodPopupWindow extends PopupWindow {

    /**
     * @param context  所在界面
     * @param listener 处理按钮点击
     * @param who      来源页面
     * @param type     保留（各页都传 0）
     */
    public MoodPopupWindow(Activity context, View.OnClickListener listener, String who, int type) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.mood_popup_window, null);
        TextView album = (TextView) view.findViewById(R.id.btnEditTone);
        TextView upload = (TextView) view.findViewById(R.id.btnUpload);
        // Exactly one of btnEditTone and btnUpload is visible: btnEditTone for "Mood_Dynamic_one",
        // and btnUpload for every other value, including null.
        boolean fromFeed = "Mood_Dynamic_one".equals(who);
        album.setVisibility(fromFeed ? View.VISIBLE : View.GONE);
        upload.setVisibility(fromFeed ? View.GONE : View.VISIBLE);
        // Both buttons get the listener whether or not they are visible; a hidden view receives no
        // clicks.
        album.setOnClickListener(listener);
        upload.setOnClickListener(listener);
        view.findViewById(R.id.btnRecord).setOnClickListener(listener);
        view.findViewById(R.id.btnCancel).setOnClickListener(listener);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // With a background set, a touch outside the popup dismisses it.
        setOutsideTouchable(true);
        // Fully transparent, so only the layout's own background shows.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
