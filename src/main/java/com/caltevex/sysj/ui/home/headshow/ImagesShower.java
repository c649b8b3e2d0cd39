/*
 * Pages through several images passed in the intent's "images" array, starting at "position".
 * setImage builds one view per path and lets the caller named by "who" choose how each image is
 * loaded, then binds the views to the pager and its circle indicator. The "more" button saves the
 * current page's image to a file on a background thread. A message to the main-thread handler then
 * shows a toast and closes the progress dialog opened by the click, so that dialog must exist
 * before the message arrives.
 */
package com.caltevex.sysj.ui.home.headshow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltevex.sysj.R;
import com.caltevex.sysj.customview.AutoViewPager_yul;
import com.caltevex.sysj.customview.IImageView;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.sysj.zxCustomPackge.PhotoTwo.util.ImageDisplayer;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
* 多张图片显示Activity类
*
* */

public class ImagesShower extends Activity {

    private int position;
    private IImageView people_back;
    private String who;
    private String[] images;//图片路径
    TextView people_more;

    //更多

    final String[] items = new String[] {"保存图片"};


    //ViewPager指针
    private CirclePageIndicator topIndicator;
    private AutoViewPager_yul vpImage;
    ShowerImageAdapter autoImageAdapter;
    List<ImageView> imagesl;//图片显示集合


    private ProgressDialog progressDialog;
    private Bitmap bitmap;
    private int window_width, window_height;// 屏幕宽度和高度

    RelativeLayout reOne;
    FrameLayout rl_head;

    private int state_height;// 状态栏的高度
    private ViewTreeObserver viewTreeObserver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_shower);
        // Any exception here is printed and the activity stays open with whatever was set up so
        // far. This includes one thrown by setImage when no "images" array was passed.
        try {
            // 获取窗口管理器,获取当前的窗口，因为后面需要获取宽和高
            WindowManager wm = getWindowManager();
            window_width = wm.getDefaultDisplay().getWidth();
            window_height = wm.getDefaultDisplay().getHeight();

            // Defaults to 0, the first page, when the caller gives no position.
            position = getIntent().getIntExtra("position", 0);
            who = getIntent().getStringExtra("who");
            images = getIntent().getStringArrayExtra("images");
            vpImage = (AutoViewPager_yul) findViewById(R.id.home_auto_pager);
            //获取控件对象
            reOne = (RelativeLayout) findViewById(R.id.reOne);
            people_back = (IImageView) findViewById(R.id.people_back);
            people_more = (TextView) findViewById(R.id.people_more);
            //更多按钮点击事件
            people_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressDialog = new ProgressDialog(ImagesShower.this);
                    progressDialog.setMessage("保存图片中，请稍等...");
                    progressDialog.setCancelable(true);
                    progressDialog.show();
                    Log.e("打印bitmap", "22222");
                    // The page index is read on the main thread before the worker starts. The
                    // saved image is therefore the page showing at the click, even if the user
                    // swipes meanwhile.
                    final int pos = vpImage.getCurrentItem();
                    Log.e("打印bitmap", "333333");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("打印bitmap", "11111111");
                            // Converts the drawable that page's view holds right now. imagesl
                            // contains the same view objects the adapter shows, so index pos
                            // matches the visible page.
                            final Bitmap bitmap = BitmapUtils.convertDrawable2Bitmap(imagesl.get(pos).getDrawable());
                            Log.e("打印bitmap", "bmp " + bitmap);
                            // The file name is the current time in milliseconds plus ".jpg".
                            // Repeated saves get distinct names unless two fall in the same
                            // millisecond.
                            File file = FileUtils.getNewFile(System.currentTimeMillis() + ".jpg", "/downloads/");
                            final Uri mUri = BitmapUtils.saveBmp2LocalUri(ImagesShower.this, file, 50, bitmap);
                            Log.e("打印bitmap", "bmp " + mUri.toString());
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = "1";
                            // Message code 0 is the only one the handler acts on. It shows the
                            // success toast and dismisses the progress dialog.
                            handler.sendMessage(msg);
                        }
                    }).start();
                }
            });
            topIndicator = (CirclePageIndicator) findViewById(R.id.home_auto_indicator);
            rl_head = (FrameLayout) findViewById(R.id.rl_head);
            setImage();
            people_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 保存图片完成后的提示
     *
     */

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(ImagesShower.this, "喜欢的图片已经下载成功啦~", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    break;
            }

        }
    };


    //加载图片
    public void setImage() throws Exception {

        imagesl = new ArrayList<>();
        for (int i = 0; i < images.length; i++) {
            if (ImagesShower.this == null) {
                return;
            } else {
                // One DragImageView is made per path, in array order, so page i shows images[i].
                DragImageView imageView = new DragImageView(ImagesShower.this);
                // "who" names the caller and picks the loader: local paths go through
                // ImageDisplayer, and requests go through clsDataBase with the code "10050". Any
                // other value leaves the view without an image.
                if ("ImageChooseActivity".equals(who)) {
                    ImageDisplayer.getInstance(ImagesShower.this).displayBmp
                            (imageView, null, images[i], false);
                } else if ("DynamicRecyclerAdapter".equals(who)) {
                    //申请图片
                    try {
                        //图片信息申请
                        new clsDataBase().funLoadImage(ImagesShower.this, imageView,
                                MainActivity.getInstance().mUIHandler, "", "", "10050",
                                images[i]);
                    } catch (Exception e) {
                        // A failure to start one load is printed and the loop goes on with the
                        // next path.
                        e.printStackTrace();
                    }
                }
                // The view is added whatever the loader did, which keeps list indexes aligned with
                // the images array.
                imagesl.add(imageView);
            }

        }
        //图片填充
        autoImageAdapter = new ShowerImageAdapter(ImagesShower.this, imagesl);
        // The adapter is set before the indicator binds to the pager, because the indicator reads
        // the pager's adapter when it is attached.
        vpImage.setAdapter(autoImageAdapter);
        vpImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        //指针布局填充
        topIndicator.setViewPager(vpImage);
        // The starting page is chosen after both bindings so the indicator shows the same
        // position. ViewPager clamps an out-of-range value into the valid page range.
        vpImage.setCurrentItem(Integer.valueOf(position));
    }

    /**
     * Decodes a local file path, not a URL, and returns null if the file cannot be decoded.
     * inSampleSize 2 halves each side: a 2000x1000 image comes back as 1000x500, a quarter of the
     * pixels.
     */
    public Bitmap urltoBitmap(String path) throws Exception {
        BitmapFactory.Options mBitmapOptions = new BitmapFactory.Options();
        mBitmapOptions.inSampleSize = 2;
        mBitmapOptions.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path,mBitmapOptions);
    }

}
