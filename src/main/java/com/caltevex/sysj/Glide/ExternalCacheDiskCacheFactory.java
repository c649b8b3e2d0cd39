/*
 * Supplies Glide's disk LRU cache with a directory inside Config.PATH, named by diskCacheName, and
 * passes the size limit through to DiskLruCacheFactory; the shorter constructors fill in the
 * folder name "image_manager_disk_cache" and, for the one-argument form, a default limit.
 */
package com.caltevex.sysj.Glide;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.caltevex.sysj.app.Config;

import java.io.File;

public class ExternalCacheDiskCacheFactory extends DiskLruCacheFactory {

    public ExternalCacheDiskCacheFactory(Context context) {
        // 250 * 1024 * 1024 is 262,144,000 bytes, which still fits in an int.
        this(context, "image_manager_disk_cache", 250 * 1024 * 1024);
    }

    public ExternalCacheDiskCacheFactory(Context context, int diskCacheSize) {
        this(context, "image_manager_disk_cache", diskCacheSize);
    }

    public ExternalCacheDiskCacheFactory(final Context context, final String diskCacheName, int diskCacheSize) {
        super(new CacheDirectoryGetter() {

            @Override
            public File getCacheDirectory() {
                File externalCacheDir;

                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    externalCacheDir = new File(Config.PATH);
                }else {
                    externalCacheDir = new File(Config.PATH);
                }

                if (externalCacheDir == null) {
                    return null;
                }

                // With a null name, Config.PATH itself becomes the cache directory.
                if (diskCacheName != null) {
                    return new File(externalCacheDir, diskCacheName);
                }

                return externalCacheDir;
            }
        }, diskCacheSize);
    }
}
