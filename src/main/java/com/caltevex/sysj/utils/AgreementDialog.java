package com.caltevex.sysj.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.caltevex.sysj.R;

/**
 * The first-launch dialog about the user agreement and the privacy policy. The text may carry
 * clickable spans (the two titles); the two buttons (tv_dialog_ok, tv_dialog_no) go to the
 * listener. It cannot be dismissed in any other way: the user has to choose.
 */
public class AgreementDialog extends Dialog {
    private final TextView mTitle;
    private final TextView mContent;
    private final TextView mSubContent;
    private final TextView mOk;
    private final TextView mNo;
    private View.OnClickListener listener;

    public AgreementDialog(Context context, CharSequence content, CharSequence subContent, String title) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_agreement);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mTitle = (TextView) findViewById(R.id.tv_dialog_title);
        mContent = (TextView) findViewById(R.id.tv_dialog_content);
        mSubContent = (TextView) findViewById(R.id.tv_dialog_sub_content);
        mOk = (TextView) findViewById(R.id.tv_dialog_ok);
        mNo = (TextView) findViewById(R.id.tv_dialog_no);

        mTitle.setText(title);
        mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mContent.setText(content);
        // Lets the clickable spans of the text receive taps.
        mContent.setMovementMethod(LinkMovementMethod.getInstance());
        mContent.setHighlightColor(Color.TRANSPARENT);
        mSubContent.setText(subContent);
        mSubContent.setVisibility(TextUtils.isEmpty(subContent) ? View.GONE : View.VISIBLE);

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
        mOk.setOnClickListener(click);
        mNo.setOnClickListener(click);
    }

    /** Texts of the agree and the refuse button. */
    public AgreementDialog setBtName(String ok, String no) {
        mOk.setText(ok);
        mNo.setText(no);
        return this;
    }

    public AgreementDialog setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
        return this;
    }
}
