/*
 * Pages through a list of image URLs passed in the launching intent, one zoomable image per page.
 * onCreate reads the "list" string extra and gives it to a private PagerAdapter. For each
 * position, the adapter inflates a page, starts an asynchronous Universal Image Loader request
 * into its PinchImageView, and adds the page to the pager. Failed loads are reported as a short
 * toast; start, completion and cancellation are ignored.
 */
package com.caltevex.sysj.ui.home.serchpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.caltevex.sysj.R;
import com.caltevex.sysj.ui.view.PinchImageView;

import java.util.ArrayList;

public class AlbumDetailsActivity extends AppCompatActivity{

    private ViewPager pager;
    private TextView numIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_details);
        pager=findViewById(R.id.pager);
        numIndicator=findViewById(R.id.number_indicator);
        // Page order follows this list. The adapter reads its size and entries directly, so the
        // extra has to be present.
        ArrayList<String> list = getIntent().getStringArrayListExtra("list");//获取需要查看的图片的数据
        pager.setAdapter(new ImageAdapter(this,list));
    }


    private class ImageAdapter extends PagerAdapter {

        private final LayoutInflater layoutInflater;
        private DisplayImageOptions options;
        private View inflate;
        //声明集合
        private ArrayList<String> list;
        //声明上下文
        private Context mContext;

        //构造函数
        public ImageAdapter(Context mContext,ArrayList<String> list) {
            this.mContext=mContext;
            this.list = list;
            layoutInflater = LayoutInflater.from(this.mContext);

            // Empty URIs and failed loads both show the same rectangle drawable. Images are cached
            // on disk, scaled to fit the view exactly, and decoded as RGB_565 (2 bytes per pixel
            // instead of 4 for ARGB_8888) with EXIF orientation applied. Each image fades in over
            // 300 ms.
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.default_rectangle)  //默认的背景图片
                    .showImageOnFail(R.drawable.default_rectangle) //出错加载的图片
                    .resetViewBeforeLoading(true)
                    .cacheOnDisk(true)  //是否使用磁盘缓存
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)  //使用图片解码的格式
                    .considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Inflated against the pager with attachToRoot false, so layout params come from the
            // pager; the view is added by hand below.
            View inflate = layoutInflater.inflate(R.layout.item_pager_image, view, false);
            assert inflate != null;
            PinchImageView picMagerimg= inflate.findViewById(R.id.pager_view);
            // displayImage returns right away and sets the bitmap on the view later, so the page
            // is added before its image arrives.
            ImageLoader.getInstance().displayImage(list.get(position), picMagerimg, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    String message = null;
                    // Each failure type maps to a fixed English message; for example,
                    // DECODING_ERROR shows "Image can't be decoded".
                    switch (failReason.getType()) {
                        case IO_ERROR:
                            message = "Input/Output error";
                            break;
                        case DECODING_ERROR:
                            message = "Image can't be decoded";
                            break;
                        case NETWORK_DENIED:
                            message = "Downloads are denied";
                            break;
                        case OUT_OF_MEMORY:
                            message = "Out Of Memory error";
                            break;
                        case UNKNOWN:
                            message = "Unknown error";
                            break;
                        default:

                            break;
                    }

                    Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

            // The pager expects the object returned here to be the child just added.
            view.addView(inflate);
            return inflate;
        }
    }
}
