/*
 * Plays an intro animation for opening the wallet and then moves on to the terms screen. A wallet,
 * title and bottom button animate first; when the wallet animation ends, this activity, registered
 * as its listener, starts the light animation and reveals and animates the left text and the money
 * image. The bottom button opens ClauseActivity with extra "state" set to 9 and closes the guide.
 */
package com.caltevex.sysj.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.ui.setting.ClauseActivity;

/**
 * 开通钱包的引导界面
 */

public class WalleteTeach extends BaseActivity implements Animation.AnimationListener {


    private ImageView mImageWallete;    //中间的钱包
    private Animation centerAnimationWallete;
    private ImageView mImageLight;   //中间钱包后面的光圈
    private Animation centerAnimationLight;
    private Animation topAnimation;
    private ImageView mImageTop;       //标题


    private TextView mTextLeft;
    private Animation leftAnimation;
    private Button mBtnTeach;
    private Animation botomAnimation;

    private ImageView mImageMoney;  //钱币
    private Animation centerAnimationMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scale_open_wallete);
        // Animations must be loaded before initView attaches them to the views; otherwise the
        // views would receive null animations.
        initAnimation();
        initView();
    }


    public void initView() {
        mTextLeft = (TextView) findViewById(R.id.txt_anim_left);
        mBtnTeach = (Button) findViewById(R.id.btn_anim_botom);
        mImageLight = (ImageView) findViewById(R.id.img_anim_center_light);
        mImageMoney = (ImageView) findViewById(R.id.img_anim_money);
        mImageWallete = (ImageView) findViewById(R.id.img_anim_center_wallete);
        mImageTop = (ImageView) findViewById(R.id.img_anim_top);

        // These three animations are attached together, so they start on the views' first draw and
        // run at the same time.
        mImageWallete.setAnimation(centerAnimationWallete);
        mImageTop.setAnimation(topAnimation);
        mBtnTeach.setAnimation(botomAnimation);

        // Hidden until the wallet animation ends, when onAnimationEnd shows them with their own
        // animations.
        mTextLeft.setVisibility(View.GONE);
        mImageMoney.setVisibility(View.GONE);
        mBtnTeach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WalleteTeach.this, ClauseActivity.class).putExtra("state", 9));
                // Finishing right after the start keeps the guide off the back stack.
                finish();
            }
        });
    }

    public void initAnimation() {
        // The AnimationSet casts need those anim resources to have a set root; any other root type
        // throws ClassCastException here.
        centerAnimationWallete = (AnimationSet) AnimationUtils.loadAnimation(this,
                R.anim.anim_set);
        centerAnimationLight = (AnimationSet) AnimationUtils.loadAnimation(this,
                R.anim.anim_scale);
        topAnimation = AnimationUtils.loadAnimation(this,
                R.anim.up_to_down);
        botomAnimation = AnimationUtils.loadAnimation(this,
                R.anim.down_to_up);
        leftAnimation = AnimationUtils.loadAnimation(this,
                R.anim.slide_in_from_left);
        centerAnimationMoney = (AnimationSet) AnimationUtils.loadAnimation(this,
                R.anim.anim_set_money);

        // Only the wallet animation has this listener, so onAnimationEnd is driven by that
        // animation alone.
        centerAnimationWallete.setAnimationListener(this);
        // One shared linear interpolator makes the light and wallet animations move at constant
        // speed, replacing any interpolator from their resources.
        LinearInterpolator interpolator = new LinearInterpolator();
        centerAnimationLight.setInterpolator(interpolator);
        centerAnimationWallete.setInterpolator(interpolator);

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        mImageLight.setAnimation(centerAnimationLight);
        mTextLeft.setVisibility(View.VISIBLE);
        mTextLeft.setAnimation(leftAnimation);
        mImageMoney.setVisibility(View.VISIBLE);
        mImageMoney.setAnimation(centerAnimationMoney);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
