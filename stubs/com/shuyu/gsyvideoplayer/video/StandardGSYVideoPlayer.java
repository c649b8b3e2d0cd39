// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.video): a plain view that plays nothing.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class StandardGSYVideoPlayer extends FrameLayout {

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Would take the video to play: there is no player, so it is accepted and not loaded. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return true;
    }

    /** Would start playing: there is no player, so nothing happens. */
    public void startPlayLogic() {
    }

    public void release() {
    }
}
