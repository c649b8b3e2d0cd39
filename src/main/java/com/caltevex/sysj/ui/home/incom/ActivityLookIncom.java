/*
 * Shows the daily income screen. It sets the title, hides the menu, then binds a
 * MainIncomListAdapter built from this activity to the main_incom_list ListView, which supplies
 * all of the rows.
 */
package com.caltevex.sysj.ui.home.incom;

import android.os.Bundle;
import android.widget.ListView;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;

public class ActivityLookIncom extends BaseActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_incom_look);
        initTitle();
        setBaseTitle("每日收益");
        setHideMenu();
        intentView();

    }

    private void intentView() {
        //find listview
        ListView listView = (ListView)findViewById(R.id.main_incom_list);
        // Only the context is passed here, so the list contents come from the adapter itself.
        MainIncomListAdapter adapter = new MainIncomListAdapter(ActivityLookIncom.this);
        listView.setAdapter(adapter);
    }
}
