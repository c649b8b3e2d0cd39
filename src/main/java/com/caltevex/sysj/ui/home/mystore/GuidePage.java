/*
 * Shows a three-page swipeable guide before opening a store, with a row of dot indicators that
 * follows the selected page. The button on the activity starts OpenStore and finishes this screen,
 * and a close image on each page just finishes it. On creation it records itself in a static
 * instance and clears the static instances held by WalletSetPayPwd and CheckoutCounter.
 */
package com.caltevex.sysj.ui.home.mystore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.ui.home.mystore.adapter.GuideViewPagerAdapter;
import com.caltevex.sysj.ui.order.CheckoutCounter;
import com.caltevex.sysj.ui.wallet.WalletSetPayPwd;

import java.util.ArrayList;
import java.util.List;

/**
 * 开店引导界面
 */
public class GuidePage extends BaseActivity implements View.OnClickListener {

    // 引导界面按钮
    private Button mBtnHelper;
    private ViewPager mVpGuide;
    private LinearLayout mLayoutGroup;
    private List<View> data;
    private LayoutInflater inflater;
    private ImageView image;
    /**
     * One dot per guide page, built by myViewGroup; index i matches page i.
     */
    private ImageView[] images;
    private ImageView mImageClose1, mImageClose2, mImageClose3;
    /**
     * Set in onCreate and cleared by setInstance.
     */
    private static GuidePage instance;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Opens the store screen and finishes, so going back from it does not return to the
            // guide.
            case R.id.btn_be_helper:
                Intent intent = new Intent(this, OpenStore.class);
                startActivity(intent);
                finish();
                break;
            case R.id.img_openhelper_close1:
                finish();
                break;
            case R.id.img_openhelper_close2:
                finish();
                break;
            case R.id.img_openhelper_close3:
                finish();
                break;

            default:
                break;
        }
    }

    public static GuidePage getInstance() {
        return instance;
    }

    /**
     * Clears the static reference and returns null.
     */
    public static GuidePage setInstance() {
        instance = null;
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guid_page);
        instance = this;
        // 清除设置支付密码界面的实例
        if (WalletSetPayPwd.getInstance() != null) {
            WalletSetPayPwd.getInstance().setInstance();
        }
        // 清除收银台界面的实例
        if (CheckoutCounter.getInstance() != null) {
            CheckoutCounter.setInstance();
        }

        mBtnHelper = (Button) findViewById(R.id.btn_be_helper);
        mBtnHelper.setOnClickListener(this);
        mVpGuide = (ViewPager) findViewById(R.id.vp_guide);
        mLayoutGroup = (LinearLayout) findViewById(R.id.group_guide);

        data = new ArrayList<>();
        inflater = LayoutInflater.from(this);
        // Pages are added to data after the adapter is created, but the list is full by the time
        // setAdapter runs.
        GuideViewPagerAdapter adapter = new GuideViewPagerAdapter(this, data);

        data.add(inflater.inflate(R.layout.open_mystore_1, null));
        data.add(inflater.inflate(R.layout.open_mystore_2, null));
        data.add(inflater.inflate(R.layout.open_mystore_3, null));

        // Each close image is looked up in its own inflated page, so the id must exist in that
        // page's layout or findViewById returns null.
        mImageClose1 = (ImageView) data.get(0).findViewById(R.id.img_openhelper_close1);
        mImageClose1.setOnClickListener(this);

        mImageClose2 = (ImageView) data.get(1).findViewById(R.id.img_openhelper_close2);
        mImageClose2.setOnClickListener(this);

        mImageClose3 = (ImageView) data.get(2).findViewById(R.id.img_openhelper_close3);
        mImageClose3.setOnClickListener(this);

        mVpGuide.setAdapter(adapter);
        mVpGuide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // Marks the dot at position modulo the page count and clears the rest. Example:
                // with 3 pages, selecting position 2 sets dot 2 to page_select and dots 0 and 1 to
                // page_unselect.
                for (int i = 0; i < images.length; i++) {
                    if (position % data.size() != i) {
                        images[i].setBackgroundResource(R.drawable.page_unselect);
                    } else {
                        images[position % data.size()].setBackgroundResource(R.drawable.page_select);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        myViewGroup();

    }

    /**
     * Creates one 20×20 pixel dot per page with 20-pixel side margins and adds it to the group
     * layout. The first dot starts selected to match the pager's initial page.
     */
    private void myViewGroup() {
        images = new ImageView[data.size()];
        for (int i = 0; i < data.size(); i++) {
            image = new ImageView(this);
            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(20, 20);
            para.setMargins(20, 0, 20, 0);
            image.setLayoutParams(para);
            images[i] = image;
            if (i == 0) {
                images[i].setBackgroundResource(R.drawable.page_select);
            } else {
                images[i].setBackgroundResource(R.drawable.page_unselect);
            }
            mLayoutGroup.addView(images[i]);
        }
    }
}
