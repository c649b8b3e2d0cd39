/*
 * Search entry screen: four radio buttons pick a search target, and the search button opens the
 * matching result screen with the typed keyword under "namekeyword". One click handler serves
 * every control, and the radio clicks only store a mode in flag, which the search button reads
 * later. The location label opens the map screen with "homeSerch" set, and the banner image opens
 * the hot-ranking screen. initView publishes the running screen in a static field, and onDestroy
 * clears it.
 */
package com.caltevex.sysj.ui.home.serchpage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.ClearEditText;
import com.caltevex.sysj.customview.RoundRectImageView;
import com.caltevex.sysj.ui.home.PublicMap;
import com.caltevex.sysj.utils.ToastUtils;

public class HomeSerch extends BaseActivity implements View.OnClickListener {
    /**
     * Static reference behind getInstance; while it is set, the Activity stays reachable until
     * onDestroy clears it.
     */
    private static HomeSerch instance;
    private LinearLayout mLayoutBack;
    public TextView mTextLocation;
    private RoundRectImageView mImage;
    private ClearEditText mEdtSerch;
    private Button mBtnSerch;
    private RadioButton mRbBrand, mRbGoods, mRbShop, mRbUser;
    /**
     * Search target chosen by the radio buttons: 0 goods, 1 users, 2 brands, 3 shops. As an int
     * field it starts at 0, so a search with no radio tapped goes to the goods screen.
     */
    private int flag;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.txt_home_serch_location:
                startActivity(new Intent(HomeSerch.this, PublicMap.class).putExtra("homeSerch", true));
                break;
            case R.id.btn_home_serch:
                // The emptiness check uses the trimmed text, but every branch below sends the text
                // untrimmed, so " tea " passes and is sent with its spaces.
                if (TextUtils.isEmpty(mEdtSerch.getText().toString().trim())) {
                    ToastUtils.makeText(this, "搜索关键字不能为空");
                } else {
                    switch (flag) {
                        case 0:
                            // The goods search opens in its all-goods, unfiltered mode with isShop
                            // and isorder false; the other targets get only the keyword, plus
                            // nofilter for users and shops.
                            startActivity(new Intent(HomeSerch.this, MainGoodsSearch.class).putExtra("shoporcity", "2").putExtra("isall", true).putExtra("isShop", false).putExtra("namekeyword", mEdtSerch.getText().toString()).putExtra("isorder", false).putExtra("nofilter", true));
                            break;
                        case 1:
                            startActivity(new Intent(this, MainUserSearch.class).putExtra("namekeyword", mEdtSerch.getText().toString()).putExtra("nofilter", true));
                            break;
                        case 2:
                            startActivity(new Intent(this, BrandSerch.class).putExtra("namekeyword", mEdtSerch.getText().toString()));
                            break;
                        case 3:
                            startActivity(new Intent(this, MainBusinessSearch.class).putExtra("namekeyword", mEdtSerch.getText().toString()).putExtra("nofilter", true));
                            break;
                    }
                }
                break;
            // Choosing brands changes only flag; the hint keeps whatever the previous choice set.
            case R.id.rb_home_serch_brand:
                flag = 2;
                break;
            case R.id.rb_home_serch_goods:
                flag = 0;
                mEdtSerch.setHint("请输入商品名称或关键字");
                break;
            case R.id.rb_home_serch_user:
                flag = 1;
                mEdtSerch.setHint("请输入用户名称或关键字");
                break;
            case R.id.rb_home_serch_shop:
                flag = 3;
                mEdtSerch.setHint("请输入商家名称或关键字");
                break;
            case R.id.img_home_serch:
                startActivity(new Intent(this, HotSerch.class));

                break;

        }
    }

    /**
     * Returns the most recently created screen, or null until initView has run or after it is destroyed.
     */
    public static HomeSerch getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_serch);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cleared only while it still points at this object, so a newer screen's reference
        // survives when an older one is destroyed.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public void initView() {
        // Published before the views are looked up, so getInstance already returns this screen
        // while its view fields are still being filled.
        instance = this;
        mTextLocation = ((TextView) findViewById(R.id.txt_home_serch_location));
        mLayoutBack = (LinearLayout) findViewById(R.id.home_serch_title_back);
        mLayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTextLocation.setOnClickListener(this);
        // An empty or null App.city shows the placeholder text instead of a blank label.
        if (!TextUtils.isEmpty(App.city)) {
            mTextLocation.setText(App.city);
        } else {
            mTextLocation.setText("请选择");
        }
        mImage = ((RoundRectImageView) findViewById(R.id.img_home_serch));
        // The banner is as wide as the screen less 70 px, and its height is two fifths of that
        // width with integer division: a 1080-wide screen gives 1010 by 404.
        mImage.setLayoutParams(new RelativeLayout.LayoutParams((App.screenW - 70), (App.screenW - 70) * 2 / 5));
        mImage.setOnClickListener(this);
        mEdtSerch = ((ClearEditText) findViewById(R.id.edt_home_serch));
        mBtnSerch = (Button) findViewById(R.id.btn_home_serch);
        mRbBrand = (RadioButton) findViewById(R.id.rb_home_serch_brand);
        mRbGoods = (RadioButton) findViewById(R.id.rb_home_serch_goods);
        mRbShop = (RadioButton) findViewById(R.id.rb_home_serch_shop);
        mRbUser = (RadioButton) findViewById(R.id.rb_home_serch_user);
        mBtnSerch.setOnClickListener(this);
        // Radio clicks only record the mode; nothing is searched until the button is pressed.
        mRbBrand.setOnClickListener(this);
        mRbGoods.setOnClickListener(this);
        mRbUser.setOnClickListener(this);
        mRbShop.setOnClickListener(this);
    }
}
