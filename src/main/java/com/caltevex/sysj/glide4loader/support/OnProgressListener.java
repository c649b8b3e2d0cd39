package com.caltevex.sysj.glide4loader.support;

import com.bumptech.glide.load.engine.GlideException;

// Glide加载图片的进度通知
public interface OnProgressListener {
    /**
     * @param url       image url
     * @param bytesRead The number of bytes that have been read
     * @param expected  The total number of bytes in the entity being downloaded
     * @param isDone    if true if the download is complete
     * @param exception if not null, the download has failed
     */
    void onProgress(String url, long bytesRead, long expected, boolean isDone, GlideException exception);
}
