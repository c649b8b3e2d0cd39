/*
 * Plays a vertically paged list of videos. initData builds the URL list, initView hands it to
 * DouYinAdapter on a RecyclerView laid out by DouYinLayoutManager, and initListener reacts to page
 * changes by releasing one attached child's player and starting another's. onCreate must call them
 * in this order, since the adapter needs urlList and the listener needs the layout manager.
 */
package com.caltevex.sysj.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.caltevex.sysj.DouYinAdapter;
import com.caltevex.sysj.DouYinLayoutManager;
import com.caltevex.sysj.OnViewPagerListener;
import com.caltevex.sysj.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class GsyVideoActivity extends AppCompatActivity {

    private RecyclerView recycler;
    private List<String> urlList;
    private DouYinLayoutManager douYinLayoutManager;
    private DouYinAdapter douYinAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gsy_video);
        initData();
        initView();
        initListener();
    }
    private void initListener() {
        douYinLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
            }

            @Override
            public void onPageRelease(boolean isNext,int position) {
                Log.e("管理器监听：","释放位置:"+position+" 下一页:"+isNext);
                // Moving to the next page releases attached child 0; moving back releases child 1.
                // These are indexes among the views currently attached, not adapter positions.
                int index = 0;
                if (isNext){
                    index = 0;
                }else {
                    index = 1;
                }
                releaseVideo(index);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                Log.e("管理器监听：","释放位置:"+position+" 下一页:"+isBottom);
                // Always starts the player of the first attached child, whatever position is
                // reported.
                playVideo(0);
            }
        });
    }
    /**
     * 播放
     */
    private void playVideo(int position) {
        View itemView = recycler.getChildAt(position);
        StandardGSYVideoPlayer videoPlayer = itemView.findViewById(R.id.detail_player);
        ImageView imgPlay = itemView.findViewById(R.id.img_play);
        ImageView imgThumb = itemView.findViewById(R.id.img_thumb);
        videoPlayer.startPlayLogic();
    }
    private void releaseVideo(int index) {
        // The index counts attached children, so the view found depends on what the layout manager
        // currently keeps attached.
        View itemView = recycler.getChildAt(index);
        StandardGSYVideoPlayer videoPlayer = itemView.findViewById(R.id.detail_player);
        videoPlayer.release();
    }

    private void initView() {
        recycler = findViewById(R.id.recycler);
        douYinLayoutManager = new DouYinLayoutManager(this, OrientationHelper.VERTICAL, false);
        douYinAdapter = new DouYinAdapter(urlList, this);
        recycler.setLayoutManager(douYinLayoutManager);
        recycler.setAdapter(douYinAdapter);
    }

    private void initData() {
        urlList = new ArrayList<>();
        // The same address is added twice, so the adapter gets two pages.
        urlList.add("http://9890.vod.myqcloud.com/9890_4e292f9a3dd011e6b4078980237cc3d3.f20.mp4");
        urlList.add("http://9890.vod.myqcloud.com/9890_4e292f9a3dd011e6b4078980237cc3d3.f20.mp4");
    }
}
