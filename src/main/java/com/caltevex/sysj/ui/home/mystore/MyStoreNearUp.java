/*
 * Shows the newest-listed goods in a ListView whose rows come wholly from MyStoreNearUpLvAdapter;
 * this screen sends no request and gives the adapter only itself as context.
 */
package com.caltevex.sysj.ui.home.mystore;

import android.os.Bundle;
import android.widget.ListView;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.ui.home.mystore.adapter.MyStoreNearUpLvAdapter;

/**
 * 最新上架
 *
 *
 */
public class MyStoreNearUp extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mystore_near_up);
        initTitle();
        setBaseTitle("最新上架");
        initView();
    }

    private void initView() {
        ListView lv = (ListView) findViewById(R.id.near_up_lv);
        lv.setAdapter(new MyStoreNearUpLvAdapter(this));
    }
}
