/*
 * Shows one network image full screen. onCreate reads the "image" URL from the intent, downloads
 * and scales it on a background thread through getHttpBitmap, and hands the result to the
 * DragImageView on the main thread. A layout listener measures the status bar so the view learns
 * the usable screen size. A loading dialog is shown for a fixed two seconds, independent of the
 * download, and the back icon closes the activity.
 */
package com.caltevex.sysj.ui.home.headshow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.nostra13.universalimageloader.utils.IoUtils;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.customview.IImageView;
import com.caltevex.sysj.utils.ToastUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageShower extends BaseActivity implements View.OnClickListener {
    private int window_width, window_height;// 屏幕宽度和高度
    private DragImageView dragImageView;// 自定义控件
    private IImageView mImageBack;
    private int state_height;// 状态栏的高度
    /**
     * Written by the download thread and then read by the runnable that thread posts to the main
     * thread.
     */
    private Bitmap bitmap;
    private String image;
    private ViewTreeObserver viewTreeObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_shower);
        Intent intent = getIntent();
        image = intent.getStringExtra("image");

        // 获取窗口管理器,获取当前的窗口，因为后面需要获取宽和高
        WindowManager wm = getWindowManager();
        window_width = wm.getDefaultDisplay().getWidth();
        window_height = wm.getDefaultDisplay().getHeight();

        // 在后台线程下载网络图片
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // On any failure, getHttpBitmap substitutes a default drawable. Whatever it
                    // returns is stored in the field and set on the view on the main thread.
                    bitmap = getHttpBitmap(image);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dragImageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        mImageBack = (IImageView) findViewById(R.id.people_back);
        mImageBack.setOnClickListener(this);
        // 获取自定义控件对象并且设置图片
        dragImageView = (DragImageView) findViewById(R.id.div_main);

        dragImageView.setmActivity(this);
        // 给控件加入一个Gloable事件用来获取状态栏的高度
        viewTreeObserver = dragImageView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The zero check makes the listener act once a nonzero status bar height is known.
                // It stays registered, so while frame.top reads 0 it retries on every layout pass.
                // For example, a 1920-pixel-high window with a 72-pixel status bar gives the view
                // a height of 1848.
                if (state_height == 0) {
                    // 获取状况栏高度
                    Rect frame = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    state_height = frame.top;
                    dragImageView.setScreen_H(window_height - state_height);
                    dragImageView.setScreen_W(window_width);
                }

            }
        });
        final ImageLoadingDialog dialog = new ImageLoadingDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The dialog closes after 2000 ms whether or not the image has arrived.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 2000);
    }

    /**
     * 将网络url转换成bitmap
     *
     * @param urlImg url地址
     * @return bitmap
     * @throws Exception 网络异常
     */
    public Bitmap getHttpBitmap(String urlImg) throws Exception {
        URL imageUrl = null;
        Bitmap bitmap = null;
        try {
            // A malformed URL leaves imageUrl null. The openConnection call below then throws, and
            // the generic catch substitutes the default image and shows the toast.
            imageUrl = new URL(urlImg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
            // A timeout of 0 means no timeout, so the connect may wait indefinitely.
            conn.setConnectTimeout(0);
            conn.setDoInput(true);
            conn.connect();
            InputStream is;
            try {
                is = conn.getInputStream();
            } catch (IOException e) {
                // The error body is drained and closed before the exception is rethrown, so the
                // failure still reaches the catch blocks below.
                IoUtils.readAndCloseStream(conn.getErrorStream());
                throw e;
            }

            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_rectangle);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_rectangle);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.makeText(ImageShower.this, "图片地址不正确，请重新上传");
                }
            });
        }
        // Both the downloaded bitmap and the fallback bitmap pass through this call together with
        // the window size.
        return BitmapUtil.getBitmap(bitmap, window_width, window_height);
    }


    // 使用io流读取一张图片资源
    public static Bitmap ReadBitmapById(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888. This halves memory at
        // the cost of transparency.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back icon is the only view registered with this listener, so its id is the only
            // one handled.
            case R.id.people_back:
                finish();
                break;
        }
    }

}
