/*
 * Process-wide LRU cache of bitmaps held in one shared instance, with its budget and entry sizes
 * both counted in kilobytes; clsMyThread probes it with keys built from two fields joined by a
 * comma.
 */
package com.caltevex.sysj.zxCustomPackge.HttpAxisConntion;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.caltevex.sysj.utils.LogTool;

/**
 * 当前加载图片存储类
 */
public class clsVisbleImage {
    private LruCache<String, Bitmap> mImageMemoryCache;
    // 控制图像管理器的单例模式 避免重复创建
    private static clsVisbleImage mVisbleImg = new clsVisbleImage();

    public static clsVisbleImage getmVisbleImg(){
        return mVisbleImg;
    }

    public clsVisbleImage(){
        // Budget is a quarter of the heap limit: a 268435456-byte limit gives 262144 KB and a
        // cache of 65536 KB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 4;
        // 创建图像缓存
        mImageMemoryCache = new LruCache<String, Bitmap>(cacheSize){

            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // 重写此方法返回bitmap字节大小
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }


    public void funAddBitmapToMemoryCache(String key, Bitmap bitmap) {
        // Removing first means the null check below always passes, so a non-null bitmap replaces
        // any old entry and a null one just clears the key.
        mImageMemoryCache.remove(key);
        if (getBitmapFromMemCache(key) == null) {
            if (bitmap != null) {
                LogTool.d("handeler9","bitmap写入:"+key);
                mImageMemoryCache.put(key, bitmap);
            }
        }
    }

    /**
     * 清空该键对应的bitmap
     * @param key
     */
    public void funRemoveBitmapToMemoryCache(String key) {
        mImageMemoryCache.remove(key);
    }


    public Bitmap getBitmapFromMemCache(String key) {
        return mImageMemoryCache.get(key);
    }
}
