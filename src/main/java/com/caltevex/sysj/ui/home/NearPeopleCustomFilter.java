/*
 * Runs a screen for choosing filters for nearby people. It shows four option groups in an
 * expandable list: sex, age, most recent login time and whether the person is App.CITYHELP. The
 * list comes from the NearPeopleFilterData passed in the "data" extra, or is built with defaults
 * when that extra is absent. The adapter and the data object share the same list object. Submit
 * returns that data object to the caller, and a static field exposes the live instance until it is
 * destroyed.
 */
package com.caltevex.sysj.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.ExpandListView;
import com.caltevex.sysj.entity.FilterGridData;
import com.caltevex.sysj.entity.FilterListData;
import com.caltevex.sysj.entity.NearPeopleFilterData;
import com.caltevex.sysj.ui.home.adapter.NearPeolpleCustomListAdapter;
import com.caltevex.sysj.utils.LogTool;

import java.util.ArrayList;
import java.util.List;

/***
 *
 * @descirbe：附近的人自定义筛选
 */
public class NearPeopleCustomFilter extends BaseActivity {
    private ExpandListView mListCustom;
    private TextView mTextSubmit;//提交
    private List<FilterListData> filterListDataList;
    private NearPeopleFilterData nearPeopleFilterData;
    /**
     * Holds the activity most recently created, for getInstance; it is null before the first
     * onCreate or after that activity is destroyed.
     */
    private static NearPeopleCustomFilter instance = null;
    //    性别
    private String[] sex = {"不限", "男", "女"};
    //    年龄
    private String[] age = {"不限", "18-22", "22-26", "26-30", "30-35", "35以上"};
    //    最近登录时间
    private String[] positiontime = {"不限", "15分钟", "1小时", "6小时", "1天", "3天"};
    //    是否是 App.CITYHELP
    private String[] people = {"不限", "是", "否"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.near_people_custom_filter);
        instance = this;
        // A missing "data" extra leaves this null, which makes initView build the default option
        // groups.
        nearPeopleFilterData = (NearPeopleFilterData) getIntent().getParcelableExtra("data");
        initView();

    }

    private void initView() {
        mListCustom = (ExpandListView) findViewById(R.id.near_people_filter_list);
        mTextSubmit = (TextView) findViewById(R.id.txt_near_people_filter_submit);
        mTextSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns the same data object that wraps filterListDataList, so the list's state
                // at tap time is what the caller gets back.
                Intent intent = new Intent().putExtra("data", nearPeopleFilterData);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        if (nearPeopleFilterData == null) {
            LogTool.i("null");
            filterListDataList = new ArrayList<>();
            // Group order is fixed by i: 0 is sex, 1 is age, 2 is login time and 3 is the
            // App.CITYHELP question.
            for (int i = 0; i < 4; i++) {
                FilterListData filterListData = new FilterListData();
                List<FilterGridData> filterGridDataList = new ArrayList<FilterGridData>();
                if (i == 0) {
                    filterListData.setValue("性别");
                    for (int j = 0; j < sex.length; j++) {
                        FilterGridData filterGridData = new FilterGridData();
                        filterGridData.setValues(sex[j]);
                        filterGridData.setLastColums(true);
                        filterGridDataList.add(filterGridData);

                    }
                } else if (i == 1) {
                    filterListData.setValue("年龄");
                    for (int j = 0; j < age.length; j++) {
                        FilterGridData filterGridData = new FilterGridData();
                        filterGridData.setValues(age[j]);
                        // Only indices 3 to 5 get the last-columns flag, so of the six ages
                        // "26-30", "30-35" and "35以上" are flagged and the first three are not.
                        if (j > 2) {
                            filterGridData.setLastColums(true);
                        }
                        filterGridDataList.add(filterGridData);
                    }
                } else if (i == 2) {
                    filterListData.setValue("最近登录时间");
                    for (int j = 0; j < positiontime.length; j++) {
                        FilterGridData filterGridData = new FilterGridData();
                        filterGridData.setValues(positiontime[j]);
                        if (j > 2) {
                            filterGridData.setLastColums(true);
                        }
                        filterGridDataList.add(filterGridData);
                    }

                } else if (i == 3) {
                    filterListData.setValue("是否是" + App.CITYHELP);
                    for (int j = 0; j < people.length; j++) {
                        FilterGridData filterGridData = new FilterGridData();
                        filterGridData.setValues(people[j]);
                        filterGridData.setLastColums(true);
                        filterGridDataList.add(filterGridData);
                    }
                }
                filterListData.setFilterGridDataList(filterGridDataList);
                filterListDataList.add(filterListData);
                // Each pass wraps the same growing list, so after the fourth pass the object holds
                // all four groups.
                nearPeopleFilterData = new NearPeopleFilterData();
                nearPeopleFilterData.setFilterListDataList(filterListDataList);
            }
        } else {
            // Reuses the caller's groups as they are; the button text changes only on this path.
            filterListDataList = nearPeopleFilterData.getFilterListDataList();
            mTextSubmit.setText("确定");
        }
        // The adapter also gets the submit TextView, so it works with the same button that returns
        // the result.
        mListCustom.setAdapter(new NearPeolpleCustomListAdapter(this, filterListDataList, mTextSubmit));
    }

    @Override
    protected void onDestroy() {
        // Clears the field only when it still points here, so a newer instance created before this
        // one's onDestroy stays reachable.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public static NearPeopleCustomFilter getInstance() {
        return instance;
    }
}
