/*
 * Full-screen popup that puts the shop name into a fixed first-order message and closes itself
 * from its one button.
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
 * 当面付后的首单提示：在哪家门店完成了首单，点“知道了”关闭
 */
public class FirstOrderPopupWindow extends PopupWindow {

    public FirstOrderPopupWindow(Activity context, String shopName) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.first_order_popup, null);
        ((TextView) view.findViewById(R.id.tv_first_order_shop)).setText("您在【" + shopName + "】的首单已支付成功");
        // The button only dismisses the popup; nothing is reported back to the caller.
        view.findViewById(R.id.btn_first_order_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup takes input while it is shown.
        setFocusable(true);
        // Half-transparent black over the whole screen dims what lies beneath.
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }
}
