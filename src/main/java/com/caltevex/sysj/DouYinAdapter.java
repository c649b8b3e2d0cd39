/*
 * Feeds the pages of the video feed. Each page is inflated from item_douyin_video, and its player
 * is set up with the address at its position. The page count equals the address count, or zero for
 * a null list.
 */
package com.caltevex.sysj;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

/**
 * One page per video address of the feed: the player, set up with the address, over its
 * thumbnail and play sign (layout item_douyin_video).
 */
public class DouYinAdapter extends RecyclerView.Adapter<DouYinAdapter.ViewHolder> {
    private final List<String> urlList;
    private final Context context;

    public DouYinAdapter(List<String> urlList, Context context) {
        this.urlList = urlList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_douyin_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The player is set up with the address, the flag true and an empty title. A recycled
        // holder's player is set up again with the new position's address.
        holder.videoPlayer.setUp(urlList.get(position), true, "");
    }

    @Override
    public int getItemCount() {
        return urlList == null ? 0 : urlList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final StandardGSYVideoPlayer videoPlayer;

        ViewHolder(View itemView) {
            super(itemView);
            videoPlayer = (StandardGSYVideoPlayer) itemView.findViewById(R.id.detail_player);
        }
    }
}
