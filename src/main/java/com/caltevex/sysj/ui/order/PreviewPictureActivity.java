/*
 * Shows a swipeable gallery of the image paths passed in the launching Intent, opening at a given
 * position, with a one-based "current/total" counter. The pager is built in code and added to the
 * frame layout beneath the back, delete and counter views that the layout declares. Tapping delete
 * returns RESULT_OK with the position on screen under "delete_index" and closes the screen, while
 * tapping back just closes it. A true "flag" extra hides the delete button and is also handed to
 * the pager adapter.
 */
package com.caltevex.sysj.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.customview.IImageView;
import com.caltevex.sysj.customview.photoview.HackyViewPager;
import com.caltevex.sysj.ui.order.adapter.UploPagerAdapter;
import com.caltevex.sysj.utils.LogTool;

import java.util.ArrayList;

public class PreviewPictureActivity extends BaseActivity {
    private ArrayList<String> paths;
    private FrameLayout mFrameLayout;
    private TextView mTextIndex;
    private IImageView mImageBack, mImageDelete;
    private int index;
    /**
     * When true, the preview is view-only: the delete button is hidden and the same value is
     * passed to UploPagerAdapter.
     */
    private boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_picture);

        paths = getIntent().getStringArrayListExtra("images");
        // Zero-based position of the image shown first; it defaults to 0 when the extra is absent.
        index = getIntent().getIntExtra("index", 0);
        flag = getIntent().getExtras().getBoolean("flag",false);
        mFrameLayout = (FrameLayout) findViewById(R.id.preview_picture);
        mImageDelete = (IImageView) findViewById(R.id.photo_delete);
        if (flag){
            mImageDelete.setVisibility(View.GONE);
        }
        mImageBack = (IImageView) findViewById(R.id.photo_back);
        mTextIndex = (TextView) findViewById(R.id.photo_index);
        final HackyViewPager viewPager = new HackyViewPager(this);
        // Inserting at child index 0 makes the pager draw first, so the overlay views from the
        // layout stay on top of it.
        mFrameLayout.addView(viewPager, 0);
        viewPager.setAdapter(new UploPagerAdapter(paths,flag));
        viewPager.setCurrentItem(index);
        // The counter is one-based: an index of 2 with five paths shows "3/5".
        mTextIndex.setText(index+1 + "/" + paths.size());
        mImageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The position is read when the button is clicked, so swiping from image 0 to
                // image 2 and then tapping delete returns delete_index 2; removing the image is
                // left to the caller.
                intent.putExtra("delete_index", viewPager.getCurrentItem());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the counter in step with swipes, using the same one-based format as the
                // initial text.
                mTextIndex.setText(position+1 + "/" + paths.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Logs each received local image path.
        for (String path :
                paths) {
            LogTool.i("本地图片地址:" + path);
        }

    }
}
