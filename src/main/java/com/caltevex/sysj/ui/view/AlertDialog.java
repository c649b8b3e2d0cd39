/*
 * Builds its whole view in code, without a layout file. Builder collects the title, message and
 * close picture, and create() makes a new dialog, lays out a white vertical column of a header and
 * a message text, and returns it unshown. The constructor is private, so dialogs come only from
 * create(), and each create() call yields a separate dialog from the builder's current values.
 */
package com.caltevex.sysj.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain notice dialog: a title with a close picture at its right, and a message. Built with
 * its Builder; the close picture and a touch outside close it.
 */
public class AlertDialog extends Dialog {

    private AlertDialog(Context context) {
        super(context);
        // Requested in the constructor, before create() sets the content view, because Android
        // accepts window features only before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        /**
         * Drawable resource id; 0, the default, means no close picture.
         */
        private int rightImage;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** The picture at the right of the title that closes the dialog. */
        public Builder setRightImage(int resId) {
            this.rightImage = resId;
            return this;
        }

        public AlertDialog create() {
            final AlertDialog dialog = new AlertDialog(context);
            float density = context.getResources().getDisplayMetrics().density;
            // Base spacing of 16 dp in pixels, e.g. 32 px at density 2; the title and message use
            // it or its half.
            int padding = (int) (16 * density);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);

            FrameLayout head = new FrameLayout(context);
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(17);
            titleView.setTextColor(Color.parseColor("#222222"));
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(padding, padding, padding, padding / 2);
            // The title spans the whole header with centered text, so the close picture laid over
            // its top right corner does not shift it off center.
            head.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            if (rightImage != 0) {
                ImageView close = new ImageView(context);
                close.setImageResource(rightImage);
                close.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // A 40 dp square touch target, e.g. 80 px at density 2, with the picture inset by
                // half the base padding.
                int size = (int) (40 * density);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                head.addView(close, lp);
            }
            // With neither a title nor a close picture the header would be only empty padding, so
            // it is taken out of the layout.
            head.setVisibility(TextUtils.isEmpty(title) && rightImage == 0 ? View.GONE : View.VISIBLE);
            root.addView(head);

            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextSize(15);
            messageView.setTextColor(Color.parseColor("#444444"));
            messageView.setPadding(padding, padding / 2, padding, padding);
            root.addView(messageView);

            dialog.setContentView(root);
            if (dialog.getWindow() != null) {
                // Drops the window's default frame so only the white column shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            return dialog;
        }
    }
}
