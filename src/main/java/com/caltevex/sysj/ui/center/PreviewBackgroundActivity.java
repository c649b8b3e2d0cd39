/*
 * Shows background images in a swipeable pager, built from the "imagesUrl" and "imagesId" extras
 * and opened at the "index" extra. While pages scroll, the id at the same position as the visible
 * image is kept in imgChooseId. The set button posts that id for the current user. The reply's
 * state code decides the outcome: success reloads the center fragment's person info and closes the
 * screen, and the other codes refresh the key or show an error toast.
 */
package com.caltevex.sysj.ui.center;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.photoview.HackyViewPager;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.center.adapter.BackgroundPagerAdapter;
import com.caltevex.sysj.ui.home.FragmentCenter;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 预览背景图片
 */
public class PreviewBackgroundActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager vp;
    private int index;
    private String[] imagesUrl;
    private Button mButtonSet;
    private String imgChooseId;
    private String[] imageId;
    private BackgroundPagerAdapter adapter;
    private FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_preview_background);
        initTitle();
        setBaseTitle("预览");
        index = getIntent().getIntExtra("index", 0);
        imagesUrl = getIntent().getStringArrayExtra("imagesUrl");
        // imagesId must line up with imagesUrl by position, since the pager position picks the id.
        imageId = getIntent().getStringArrayExtra("imagesId");
        mFrameLayout = (FrameLayout) findViewById(R.id.preview_background);
        mButtonSet = (Button) findViewById(R.id.btn_set_background);
        // The pager goes in at index 0 of the frame layout, so it is drawn beneath the layout's
        // other children such as the set button.
        vp = new HackyViewPager(this);
        mFrameLayout.addView(vp, 0);
        adapter = new BackgroundPagerAdapter(imagesUrl);
        vp.setAdapter(adapter);
        //设置当前项
        vp.setCurrentItem(index);
        vp.setOnPageChangeListener(this);
        mButtonSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // imgChooseId stays null until the pager has reported a scroll.
                setDefaultBg(imgChooseId);
            }
        });
    }

    public void setDefaultBg(String id) {
        final RequestParams params = new RequestParams();
        params.put("imageid", id);
        // The user id is appended to the URL and the chosen id goes in the form field "imageid".
        Http.post(this, Urls.SET_DEFAULT_CENTER_BACKGROUND + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String str = new String(bytes);
                LogTool.i("设置默认背景图片-->" + str);
                StateParser parser = new StateParser();
                try {
                    // State 100 is success: the center fragment reloads the person info and the
                    // screen closes. 120 calls App.getKey with no retry and no message, 101 shows
                    // the server's error text, and any other state shows the generic error toast.
                    Integer state = parser.parseJSON(str);
                    if (state == 100) {
                        FragmentCenter.getInstance().getPersonInfo();
                        ToastUtils.makeText(PreviewBackgroundActivity.this, "设置成功");
                        finish();
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(PreviewBackgroundActivity.this, errorParser.parseJSON(str));
                    } else {
                        ToastUtils.makeTextError(PreviewBackgroundActivity.this);
                    }
                } catch (JSONException e) {
                    // An unparsable reply is only printed; no toast is shown.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the leftmost page on screen, so during a drag the chosen id can differ from the
        // page finally shown until scrolling stops.
        imgChooseId = imageId[position];
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
