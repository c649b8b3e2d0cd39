package com.caltevex.sysj.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The options of one goods attribute (colour, size, ...): one check box per option, flowing over
 * as many lines as needed, at most one chosen. Tapping the chosen option again leaves none
 * chosen; the listener hears the position chosen, or -1.
 */
public class SingleSelectCheckBoxs extends FlowRadioGroup {
    private final List<CheckBox> boxes = new ArrayList<CheckBox>();
    private OnSelectListener listener;
    private boolean updating = false;

    public interface OnSelectListener {
        void onSelect(int position);
    }

    public SingleSelectCheckBoxs(Context context) {
        super(context);
    }

    public SingleSelectCheckBoxs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /** One option per entry, in the order of the keys (positions 0, 1, ...). */
    public void setData(Map<Integer, String> data) {
        removeAllViews();
        boxes.clear();
        for (final Map.Entry<Integer, String> entry : new TreeMap<Integer, String>(data).entrySet()) {
            CheckBox box = new CheckBox(getContext());
            box.setText(entry.getValue());
            final int position = boxes.size();
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!updating) {
                        choose(isChecked ? position : -1);
                    }
                }
            });
            boxes.add(box);
            addView(box);
        }
    }

    private void choose(int position) {
        updating = true;
        for (int i = 0; i < boxes.size(); i++) {
            boxes.get(i).setChecked(i == position);
        }
        updating = false;
        if (listener != null) {
            listener.onSelect(position);
        }
    }
}
