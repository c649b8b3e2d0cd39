package com.caltevex.sysj.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.utils.PrefUtils;

/**
 * First-use guide of the seller workbench (the centre "+" button): it explains the four
 * shortcuts. "我知道了" marks the guide as seen, so the next "+" opens the workbench itself.
 */
public class WorkBenchGuid extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_bench_guid);
        TextView mTextKnow = (TextView) findViewById(R.id.txt_work_bench_know);
        mTextKnow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_work_bench_know:
                PrefUtils.getInstance().setIsShowWorkBench(true);
                finish();
                overridePendingTransition(0, R.anim.up_to_down);
                break;
        }
    }
}
