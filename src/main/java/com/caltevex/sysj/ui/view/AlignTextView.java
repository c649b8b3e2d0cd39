/*
 * Draws the text itself, line by line from the TextView's own Layout, instead of letting TextView
 * draw it; until a layout exists it falls back to normal drawing. Each line starts at the left
 * padding on its layout baseline, so horizontal gravity has no effect.
 */
package com.caltevex.sysj.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text aligned at both edges: each line except the last of a paragraph is stretched to the
 * full width by spreading its characters (the red-packet tips).
 */
public class AlignTextView extends TextView {

    public AlignTextView(Context context) {
        super(context);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        // super.onDraw is not called here, so the paint needs the current text color and drawable
        // state set by hand.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        CharSequence text = getText();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < layout.getLineCount(); i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            String line = text.subSequence(start, end).toString();
            float y = getPaddingTop() + layout.getLineBaseline(i);
            boolean lastOfParagraph = i == layout.getLineCount() - 1 || line.endsWith("\n");
            String shown = line.endsWith("\n") ? line.substring(0, line.length() - 1) : line;
            // A line of fewer than two characters has no gap to widen, and the division below
            // would be by zero.
            if (lastOfParagraph || shown.length() < 2) {
                canvas.drawText(shown, getPaddingLeft(), y, paint);
                continue;
            }
            float lineWidth = paint.measureText(shown);
            // Spare width shared among the gaps: width 300, text 240 and 7 characters give 60 / 6
            // = 10 extra pixels after each character but the last.
            float gap = (width - lineWidth) / (shown.length() - 1);
            float x = getPaddingLeft();
            for (int c = 0; c < shown.length(); c++) {
                String ch = String.valueOf(shown.charAt(c));
                canvas.drawText(ch, x, y, paint);
                x += paint.measureText(ch) + gap;
            }
        }
    }
}
