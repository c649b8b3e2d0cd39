/*
 * Inflates the near_friend_filter layout and attaches one click listener, supplied at
 * construction, to its four radio buttons.
 */
package com.caltevex.sysj.ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.caltevex.sysj.R;

public class pagerTitleHolder {

    private View mContentView;
    private Context mContext;
    private RadioButton rbWomen;
    private RadioButton rbMan;
    private RadioButton rbHelper;
    private RadioButton rbCustom;
    private View.OnClickListener onClickListener;


    /**
     * The listener is only stored; nothing is bound until initContentView runs.
     */
    public pagerTitleHolder(Context mContext, View.OnClickListener onClickListener ) {


        this.onClickListener =onClickListener;

        this.mContext=mContext;
    }


    /**
     * Each call inflates a new view and rebinds the buttons, so keep the returned view rather than
     * calling this again.
     */
    public View initContentView() {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.near_friend_filter, null);
        // 初始化title选择器

        rbWomen= (RadioButton) mContentView
                .findViewById(R.id.rb_friedn_filter_women);
        rbMan=(RadioButton)mContentView.findViewById(R.id.rb_friedn_filter_man);
        rbHelper=(RadioButton)mContentView.findViewById(R.id.rb_friedn_filter_helper);
        rbCustom=(RadioButton)mContentView.findViewById(R.id.rb_friedn_filter_custom);

        // All four buttons share this listener, which has to tell them apart by view id.
        rbWomen.setOnClickListener(onClickListener);
        rbMan.setOnClickListener(onClickListener);
        rbHelper.setOnClickListener(onClickListener);
        rbCustom.setOnClickListener(onClickListener);

        return mContentView;
    }

}
