/*
 * Bottom popup that relabels and shows or hides the same three buttons of one layout, depending on
 * who and type, and also has a cancel button. Every button shares the caller's listener. The
 * listener must therefore decide by view id together with who and type, not by label.
 */
package com.caltevex.sysj.zxCustomPackge.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltevex.sysj.R;

/**
 * 通知和评论的底部操作菜单，按钮的点击交给 listener：
 * "Notice"（问我的）：回复 btnUpload（type 0 时有）、查看详情 btnEditTone、删除 btnRecord；
 * "detail_t"（别人的评论）：回复 btnRecord；"detail_f"（自己的评论）：删除 btnRecord；
 * 评论带通知（type 2）时另有 查看通知 btnEditTone 和 转发到通知 btnUpload。取消 btnCancel。
 */
public class NoticePopupWindow extends PopupWindow {

    public NoticePopupWindow(Context context, View.OnClickListener listener, String who, int type) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.notice_popup_window, null);
        TextView upload = (TextView) view.findViewById(R.id.btnUpload);
        TextView editTone = (TextView) view.findViewById(R.id.btnEditTone);
        TextView record = (TextView) view.findViewById(R.id.btnRecord);
        // In Notice mode, btnEditTone and btnRecord keep the layout's visibility; only btnUpload
        // depends on type and is shown for 0.
        if ("Notice".equals(who)) {
            upload.setText("回复");
            upload.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
            editTone.setText("查看详情");
            record.setText("删除");
        } else {
            // Any who other than "Notice" lands here. btnRecord reads 删除 only for "detail_f" and
            // 回复 otherwise, so "detail_t" and unknown values both get 回复.
            record.setText("detail_f".equals(who) ? "删除" : "回复");
            editTone.setText("查看通知");
            upload.setText("转发到通知");
            // Outside Notice mode, the two extra buttons appear only when type is 2.
            editTone.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
            upload.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        }
        // Listeners are attached even to hidden buttons; hidden views take no clicks.
        upload.setOnClickListener(listener);
        editTone.setOnClickListener(listener);
        record.setOnClickListener(listener);
        view.findViewById(R.id.btnCancel).setOnClickListener(listener);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // The transparent background keeps the layout's own look and, with outside touch enabled,
        // lets a tap outside dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
