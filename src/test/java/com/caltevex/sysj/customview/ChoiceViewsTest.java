/*
 * Checks two choice widgets in a bare Robolectric activity by clicking their buttons, then reading
 * both the checked state and what their listeners heard. FlowRadioGroup is also measured and laid
 * out at a fixed width to see where its children land. SingleSelectCheckBoxs is filled from a map,
 * and its boxes are found by child index.
 */
package com.caltevex.sysj.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The filter chips of the search and task screens hold one choice across all their buttons, also
 * buttons wrapped in rows, and flow onto new lines; the goods attribute options allow one choice
 * or none (tapping the chosen one again).
 */
@RunWith(RobolectricTestRunner.class)
public class ChoiceViewsTest {

    @Test
    public void oneChoiceAcrossNestedButtonsAndFlowingLines() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // b sits inside a LinearLayout row rather than directly in the group, so the single choice
        // must reach through that nesting; a is a direct child.
        FlowRadioGroup group = new FlowRadioGroup(activity);
        RadioButton a = new RadioButton(activity);
        a.setId(101);
        LinearLayout row = new LinearLayout(activity);
        RadioButton b = new RadioButton(activity);
        b.setId(102);
        row.addView(b);
        group.addView(a);
        group.addView(row);
        // Records each id the group reports, in order, so the whole sequence of events can be
        // compared as one string at the end.
        final List<Integer> heard = new ArrayList<Integer>();
        group.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(FlowRadioGroup g, int checkedId) {
                heard.add(checkedId);
            }
        });

        a.performClick();
        // Clicking b must uncheck a, even though the two buttons have different parents.
        b.performClick();
        assertFalse(a.isChecked());
        assertTrue(b.isChecked());
        assertEquals(102, group.getCheckedRadioButtonId());
        group.check(101);
        assertTrue(a.isChecked() && !b.isChecked());
        group.clearCheck();
        assertEquals(-1, group.getCheckedRadioButtonId());
        // a's click gives 101, b's click gives 102, check(101) gives 101 again and clearCheck
        // gives -1. Unchecking the previous button adds no entry of its own, so there are four
        // events.
        assertEquals("[101, 102, 101, -1]", heard.toString());

        // Three 40-pixel children in 100 pixels: two on the first line, the third below them.
        FlowRadioGroup flow = new FlowRadioGroup(activity);
        for (int i = 0; i < 3; i++) {
            View v = new View(activity);
            flow.addView(v, new FlowRadioGroup.MarginLayoutParams(40, 20));
        }
        // The width is exactly 100 and the height is unspecified, so the group sets its own height
        // from the lines it fills.
        flow.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 100, flow.getMeasuredHeight());
        // 40 + 40 = 80 fits in 100, but the third child would make 120, so it wraps. Two lines of
        // 20 give a height of 40.
        assertEquals(40, flow.getMeasuredHeight());
        assertEquals(40, flow.getChildAt(1).getLeft());
        assertEquals(0, flow.getChildAt(2).getLeft());
        assertEquals(20, flow.getChildAt(2).getTop());
    }

    @Test
    public void attributeOptionsAllowOneChoiceOrNone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SingleSelectCheckBoxs options = new SingleSelectCheckBoxs(activity);
        Map<Integer, String> data = new HashMap<Integer, String>();
        data.put(1, "XL");
        data.put(0, "L");
        options.setData(data);
        final List<Integer> heard = new ArrayList<Integer>();
        options.setOnSelectListener(new SingleSelectCheckBoxs.OnSelectListener() {
            @Override
            public void onSelect(int position) {
                heard.add(position);
            }
        });
        // The child at index 0 shows the value stored under key 0, so the boxes follow the keys
        // rather than the order of the put calls.
        CheckBox l = (CheckBox) options.getChildAt(0);
        CheckBox xl = (CheckBox) options.getChildAt(1);
        assertEquals("L", l.getText().toString());
        l.performClick();
        xl.performClick();
        assertFalse(l.isChecked());
        xl.performClick();
        assertFalse(xl.isChecked());
        // Tapping L reports 0. Tapping XL reports 1 and unchecks L. Tapping XL again unchecks it
        // and reports -1 for no choice.
        assertEquals("[0, 1, -1]", heard.toString());
    }
}
