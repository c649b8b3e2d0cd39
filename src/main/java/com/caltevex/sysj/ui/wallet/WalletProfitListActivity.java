/*
 * Shows the wallet earnings list as four ProfitListFragment tabs, one per query type 1 to 4,
 * switched through the rg_income radio group. When the launching intent's "flag" extra is true, it
 * also shows a drop-down popup that filters by all, income or expense. The chosen filter is kept
 * in szxQueryBalofPayType (1, 2 or 3) and passed to the fragment returned by
 * ProfitListFragment.getInstance(). onCreate must read flag before initViews, because both the
 * fragments' arguments and the drop-down's visibility depend on it.
 */
package com.caltevex.sysj.ui.wallet;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.FragmentTabAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包 收益明细；flag 为 true 时隐藏标题并显示收支筛选下拉
 */
public class WalletProfitListActivity extends BaseActivity{

    /**
     * Set to the latest instance in onCreate and returned by getInstance(); nothing in this class
     * clears it.
     */
    private static  WalletProfitListActivity instance;
    private RadioGroup mRadioGroup;
    private List<Fragment> fragments;
    private TextView drop_frag;
    private ImageView img;
    private PopupWindow popupWindow;
    /**
     * Copied from the intent's "flag" boolean extra; true empties the title and shows the filter
     * drop-down and its icon.
     */
    private boolean flag = false;
    /**
     * Current filter: 1 all, 2 income, 3 expense, the same value each popup row passes to setData.
     * Starts at 1 and is reset to 1 in onPause.
     */
    public int szxQueryBalofPayType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_profit_list);
        initTitle();
        // Read before initViews so the fragment arguments and the drop-down visibility use the
        // intent value rather than the default false.
        flag = getIntent().getExtras().getBoolean("flag");
        if (flag){
            setBaseTitle("");
        }else {
            setBaseTitle("收益");
        }

        // Published before initViews, so getInstance() already returns this activity while the
        // fragments and popup are being built.
        instance = this;
        initViews();

    }

    @Override
    protected void onPause() {
        super.onPause();
        szxQueryBalofPayType = 1;
    }

    public static WalletProfitListActivity getInstance(){
        return instance;
    }

    private void initViews(){
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_income);
        fragments = new ArrayList<Fragment>();
        // Query types are 1-based: tab i gets nzxQueryType i+1, so the four tabs ask for types 1,
        // 2, 3 and 4, and each also receives the same flag.
        for (int i = 0;i < 4; i++){//4 件对应于4张类型
            Bundle bundle = new Bundle();
            bundle.putInt("nzxQueryType",i+1);
            bundle.putBoolean("flag",flag);
            ProfitListFragment fragment = new ProfitListFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // The adapter is not stored; it binds the four fragments to the fl_income container and
        // the radio group.
        new FragmentTabAdapter(this, fragments, R.id.fl_income, mRadioGroup);

        img = (ImageView) findViewById(R.id.img);
        View popv = LayoutInflater.from(WalletProfitListActivity.this).inflate(R.layout.wallet_dropdown_window,null);
        final TextView all = (TextView) popv.findViewById(R.id.txt_pop_all);
        final TextView incom = (TextView) popv.findViewById(R.id.txt_pop_incom);
        final TextView pay = (TextView) popv.findViewById(R.id.txt_pop_pay);
        drop_frag = (TextView) findViewById(R.id.drop_down);
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows are highlighted with 0x90ffffff and cleared with 0xffffff, whose alpha byte
                // is zero, so unselected rows become fully transparent. Each row's listener sets
                // the same three-way state with itself as the selected one.
                all.setBackgroundColor(0x90ffffff);
                all.setTextColor(getResources().getColor(R.color.yellow));
                incom.setTextColor(getResources().getColor(R.color.white));
                pay.setTextColor(getResources().getColor(R.color.white));
                incom.setBackgroundColor(0xffffff);
                pay.setBackgroundColor(0xffffff);
                drop_frag.setText("全部");
                szxQueryBalofPayType = 1;
                // Only the fragment instance returned by ProfitListFragment.getInstance() is told
                // the new filter; the popup closes afterwards.
                ProfitListFragment.getInstance().setData(1);
                popupWindow.dismiss();
            }
        });
        incom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                incom.setBackgroundColor(0x90ffffff);
                all.setBackgroundColor(0xffffff);
                pay.setBackgroundColor(0xffffff);
                incom.setTextColor(getResources().getColor(R.color.yellow));
                all.setTextColor(getResources().getColor(R.color.white));
                pay.setTextColor(getResources().getColor(R.color.white));
                drop_frag.setText("收入");
                szxQueryBalofPayType = 2;
                ProfitListFragment.getInstance().setData(2);
                popupWindow.dismiss();
            }
        });
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay.setBackgroundColor(0x90ffffff);
                incom.setBackgroundColor(0xffffff);
                all.setBackgroundColor(0xffffff);
                pay.setTextColor(getResources().getColor(R.color.yellow));
                incom.setTextColor(getResources().getColor(R.color.white));
                all.setTextColor(getResources().getColor(R.color.white));
                drop_frag.setText("支出");
                szxQueryBalofPayType = 3;
                ProfitListFragment.getInstance().setData(3);
                popupWindow.dismiss();
            }
        });

        // Width is a third of the screen plus 50 pixels, e.g. 1080/3 + 50 = 410 on a 1080-wide
        // screen; the height wraps the three rows.
        popupWindow = new PopupWindow(popv,App.screenW/3+50, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Together with setOutsideTouchable, a background drawable, here fully transparent, lets
        // the popup react to touches outside it and dismiss itself.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        if (flag) {
            drop_frag.setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);
        }else{
            drop_frag.setVisibility(View.GONE);
            img.setVisibility(View.GONE);
        }
        drop_frag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown horizontally centred, a tenth of the screen height from the top (e.g. 192
                // pixels on a 1920-high screen), whatever drop_frag's position; drop_frag only
                // supplies the window to attach to.
                popupWindow.showAtLocation(drop_frag, Gravity.TOP | Gravity.CENTER_HORIZONTAL,0, App.screenH /10);
            }
        });

    }

}
