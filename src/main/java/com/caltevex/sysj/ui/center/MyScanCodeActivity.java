/*
 * Shows a code image whose URL arrives in the "imgpath" extra, loaded through the app's image
 * loader. The save button downloads the same URL again and decodes the bytes into a bitmap. It
 * writes that bitmap as a PNG file named after the stored phone number under Config.PATH, then
 * shows the path in a toast. A write failure ends in a save-failed toast.
 */
package com.caltevex.sysj.ui.center;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Config;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.Header;

/**
 * 我的二维码页面
 */
public class MyScanCodeActivity extends BaseActivity {
    private ImageView mImageView;
    private String imgpath;
    private TextView mTextShare;
    private TextView mTextSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_my_scan_code);
        initTitle();
        setHideMenu();
        setBaseTitle("二维码");
        // The same URL serves both the on-screen image and the later download.
        imgpath = getIntent().getStringExtra("imgpath");
        mImageView = (ImageView) findViewById(R.id.my_scan_code);
        mTextShare = (TextView) findViewById(R.id.share_scancode);
        mTextSave = (TextView) findViewById(R.id.save_phone_scancode);
        App.getInstance().getImageLoader().displayImage(imgpath, mImageView, UIUtils.getDisplayImageSquare());
        mTextSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only image/png and image/jpeg responses reach onSuccess; no failure callback is
                // overridden, so any other reply shows no message.
                Http.downloadImage(MyScanCodeActivity.this, imgpath, new BinaryHttpResponseHandler(new String[]{"image/png", "image/jpeg"}) {

                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        super.onSuccess(i, headers, bytes);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        java.io.File file;
                        try {
                            // The name depends only on the phone number, so saving again replaces
                            // the earlier file: createNewFile leaves an existing file alone and
                            // FileOutputStream then truncates it.
                            String path = Config.PATH + PrefUtils.getInstance().getPhone() + ".png";
                            file = new File(path);
                            file.createNewFile();
                            OutputStream outStream = null;
                            outStream = new FileOutputStream(file);
                            // The bitmap is re-encoded as PNG whatever format was
                            // downloaded.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                            outStream.close();
                            ToastUtils.makeText(getApplication(), "保存地址为" + path);
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtils.makeText(getApplication(), "保存失败");
                        }
                    }
                });
            }
        });
        mTextShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }


}
