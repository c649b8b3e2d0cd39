/*
 * Shows the sub-categories of a nearby-shop category as a three-column grid of checkable cells and
 * sends the chosen ids back to the NearShop screen. onCreate reads the category and its id from
 * the launching intent's extras and builds one FilterGridData per sub-category for the grid
 * adapter. notifyText recounts the checked cells into supid and num and relabels the submit
 * button. The submit click then passes those values to NearShop.getInstance().filtData and closes
 * the screen.
 */
package com.caltevex.sysj.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.ExpandGridView;
import com.caltevex.sysj.entity.FilterGridData;
import com.caltevex.sysj.entity.GetNearShopClassify;
import com.caltevex.sysj.entity.SubClassify;
import com.caltevex.sysj.ui.home.adapter.NearPeopleFilterGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class NearShopFilter extends BaseActivity {
    private static NearShopFilter instance;

    private List<FilterGridData> filterGridDataList;
    private GetNearShopClassify getNearShopClassify;
    private TextView mTextSubMit;
    private ExpandGridView mGrid;
    private ScrollView mScroll;
    private int size;
    /**
     * Holds the sub-category id at each checked position and 0 at each unchecked one; it stays
     * null until notifyText first runs.
     */
    private int[] supid;
    /**
     * Count of checked cells from the last notifyText call; when it is 0, submit sends an empty
     * string instead of classifyid.
     */
    private int num;
    private int classifyid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.near_shop_custom_filter);

        // getInstance returns the most recently created screen; it is null before the first
        // onCreate and is cleared when that screen is destroyed.
        instance = this;

        // Both extras must be present: a missing extras bundle or "data" parcel makes these lines
        // or the size lookup below throw.
        getNearShopClassify = getIntent().getExtras().getParcelable("data");

        classifyid = getIntent().getExtras().getInt("classifyid");

        mGrid = (ExpandGridView) findViewById(R.id.near_shop_grid_filter);
        mScroll = (ScrollView) findViewById(R.id.scroll_shop_filter);
        mTextSubMit = (TextView) findViewById(R.id.txt_near_shop_filter_down);

        filterGridDataList = new ArrayList<FilterGridData>();

        size = getNearShopClassify.getSubClassify().size();
        for (int i = 0; i < size; i++) {
            SubClassify mSubClassify = getNearShopClassify.getSubClassify().get(i);
            FilterGridData data = new FilterGridData();
            data.setValues(mSubClassify.getName());
            data.setSupid(mSubClassify.getId());
            // Mark the first cell of the last row of the three-column grid
            if (i % 3 == 0) {
                // Example: with 7 items, i = 6 leaves 1, so item 6 is marked; with 6 items, i = 3
                // leaves 3 and is marked, while i = 0 leaves 6 and is not.
                if ((size - i) == 1) {
                    data.setLastColums(true);
                } else if ((size - i) == 2) {
                    data.setLastColums(true);
                } else if ((size - i) == 3) {
                    data.setLastColums(true);
                }
            }
            filterGridDataList.add(data);
        }
        mGrid.setAdapter(new NearPeopleFilterGridAdapter(NearShopFilter.this, filterGridDataList, 1));
        // Sets the scroll area to full width and a third of the screen height taken from
        // App.screenH.
        mScroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, App.screenH / 3));
        mTextSubMit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(num == 0) {
                    NearShop.getInstance().filtData("",supid);
                }else {
                    NearShop.getInstance().filtData(classifyid+"",supid);
                }

                NearShopFilter.this.finish();
            }
        });
    }

    public static NearShopFilter getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if no newer screen has replaced it, so a late destroy
        // of an older screen keeps the current one reachable.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public void notifyText(List<FilterGridData> filterGridDatas) {

        // A fresh array sized to the whole list is built on each call, so its indices match grid
        // positions and unchecked slots stay 0 rather than being compacted.
        supid = new int[filterGridDatas.size()];
        num = 0;
        for (int i = 0; i < filterGridDatas.size(); i++) {
            if (filterGridDatas.get(i).isChecked()) {
                num++;
                supid[i] = filterGridDatas.get(i).getSupid();
            }
        }
        // With nothing checked the button shows a fixed label; otherwise the label carries num, so
        // 2 checked cells show (2).
        if (num == 0) {
            mTextSubMit.setText("查看全部");
        } else {
            mTextSubMit.setText("确认选择(" + num + ")");
        }

    }

}
