/*
 * Builds a frame with a transparent number field filling it and, drawn over the field, a row of
 * six boxes that cannot be typed in. Focus on any box, or a tap on the frame, goes to the field.
 * Each change of the field's text redraws the boxes, a dot for each digit typed, and then passes
 * the length and text to the listener.
 */
package com.caltevex.sysj.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.caltevex.sysj.R;

/**
 * The six boxes of a pay password: each typed digit shows as a dot in its box. A hidden field
 * underneath takes the digits; the listener hears every change with the number of digits and
 * the digits typed so far.
 */
public class SecurityPasswordEditText extends FrameLayout {
    /**
     * Caps the field's length and sets the number of boxes, so the text never has more digits than
     * there are boxes.
     */
    public static final int LENGTH = 6;
    private final EditText input;
    /** The ids that the pay screens look up to focus the boxes. */
    private static final int[] IDS = {R.id.pwd_one, R.id.pwd_two, R.id.pwd_three, R.id.pwd_four, R.id.pwd_five, R.id.pwd_six};
    private final EditText[] boxes = new EditText[LENGTH];
    private OnEditTextListener listener;

    public interface OnEditTextListener {
        void inputComplete(int length, String password);
    }

    public SecurityPasswordEditText(Context context) {
        this(context, null);
    }

    public SecurityPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context);
        // Number keyboard, with the field marked as a password.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        input.setCursorVisible(false);
        // Transparent text and background keep the digits out of sight; the row added after the
        // field is drawn on top of it.
        input.setTextColor(Color.TRANSPARENT);
        input.setBackgroundColor(Color.TRANSPARENT);
        addView(input, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // 44 dp in pixels, truncated: at density 3 this is 132 px. It is the height of both the
        // boxes and the row.
        int boxHeight = (int) (44 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < LENGTH; i++) {
            EditText box = new EditText(context);
            box.setId(IDS[i]);
            // With no key listener a box takes no typing; its text is only set by the field's
            // watcher.
            box.setKeyListener(null);
            box.setCursorVisible(false);
            box.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        input.requestFocus();
                    }
                }
            });
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            box.setTextColor(Color.BLACK);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(1, Color.parseColor("#CCCCCC"));
            box.setBackgroundDrawable(border);
            // Width 0 with weight 1 shares the row's width equally among the six boxes.
            row.addView(box, new LinearLayout.LayoutParams(0, boxHeight, 1));
            boxes[i] = box;
        }
        // The boxes only show: a tap or focus on them goes on to the hidden field.
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, boxHeight));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input.requestFocus();
            }
        });

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < LENGTH; i++) {
                    // Box i shows a dot only when at least i+1 digits are typed: with "12", boxes
                    // 0 and 1 show dots and the rest are cleared.
                    boxes[i].setText(i < s.length() ? "●" : "");
                }
                if (listener != null) {
                    // Called on every change, deletions included, not only at six digits: after
                    // typing "12" it gets 2 and "12".
                    listener.inputComplete(s.length(), s.toString());
                }
            }
        });
    }

    public void setOnEditTextListener(OnEditTextListener listener) {
        this.listener = listener;
    }
}
