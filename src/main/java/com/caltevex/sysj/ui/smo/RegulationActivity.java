/*
 * Shows a business-licence image from the "imageUrl" intent extra in a zoomable PhotoView, or a
 * text view in its place when no URL is given. onCreate reads the extra first, then binds the
 * views, hooks up the back button and calls initData, which picks one of the two views and starts
 * the download.
 */
package com.caltevex.sysj.ui.smo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.customview.photoview.PhotoView;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsImageUse;

public class RegulationActivity extends AppCompatActivity implements View.OnClickListener {
    private PhotoView mWebView;
    private LinearLayout sTitleBack;
    private TextView sTitleContent;
    private TextView mTv;

    private  String imageUrl;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regulation);
         imageUrl = getIntent().getStringExtra("imageUrl");
        initView();
        initListener();
        initData();
    }

    /**
     * The download runs on a new thread and passes the bitmap to runOnUiThread, because the image
     * view may only be changed on the UI thread. A null bitmap leaves the image view empty and mTv
     * still hidden.
     */
    private void initData() {
        sTitleContent.setText("营业执照信息");
        if (imageUrl != null){
            mWebView.setVisibility(View.VISIBLE);
            mTv.setVisibility(View.GONE);

            new Thread(){
                @Override
                public void run() {
                    bitmap = new clsImageUse().funGetNetWorkBitmap(imageUrl);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null){
                                mWebView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }.start();
        }else {
            // With no URL, mTv is shown in place of the image view.
            mWebView.setVisibility(View.GONE);
            mTv.setVisibility(View.VISIBLE);

        }

    }

    private void initListener() {
        sTitleBack.setOnClickListener(this);
    }

    private void initView() {
        mWebView = (PhotoView) findViewById(R.id.wb_regulation);
        mTv = (TextView) findViewById(R.id.tv_defeated);
        sTitleBack = (LinearLayout) findViewById(R.id.title_back);
        sTitleContent = (TextView) findViewById(R.id.title_content);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
        }
    }


}
