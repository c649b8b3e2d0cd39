/*
 * Reads images from the external MediaStore image table in DATE_ADDED order and joins each row to
 * its thumbnail path by image id. getImagesImageItem queries afresh on every call.
 * getImagesBucketList builds an album map once and serves it from the cache until it is called
 * with refresh set to true. Both public reading methods are synchronized on the instance, so a
 * rebuild cannot interleave with another read.
 */
package com.caltevex.sysj.zxCustomPackge.PhotoTwo.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.caltevex.sysj.zxCustomPackge.PhotoTwo.model.ImageBucket;
import com.caltevex.sysj.zxCustomPackge.PhotoTwo.model.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从媒体库读图片：全部图片（按加入时间），或按相册分组。结果缓存，refresh 为 true 时重读。
 */
public class ImageFetcher {
    /**
     * One instance per process, created from the application context so that it holds no Activity.
     */
    private static ImageFetcher instance;
    private final ContentResolver resolver;
    /** 相册名 -> 相册，按首次出现的顺序 */
    private final LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
    /**
     * Set only after a query returns a cursor, so a null cursor leaves it false and the next call
     * tries again.
     */
    private boolean loaded = false;

    private ImageFetcher(Context context) {
        resolver = context.getContentResolver();
    }

    public static synchronized ImageFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new ImageFetcher(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 相册列表
     */
    public synchronized List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !loaded) {
            buildBuckets();
        }
        // A new list each time, but it holds the cached ImageBucket objects themselves. Changes to
        // their selected flag or lists are seen by later callers until the next refresh.
        return new ArrayList<ImageBucket>(buckets.values());
    }

    /**
     * 全部图片，按加入媒体库的时间先后
     */
    public synchronized List<ImageItem> getImagesImageItem() {
        List<ImageItem> items = new ArrayList<ImageItem>();
        // Column indexes 0 and 1 below follow this projection order.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED);
        if (cursor == null) {
            // Returns an empty list when the provider gives no cursor.
            return items;
        }
        // Loaded in full once per call and then looked up per row; images without a thumbnail get
        // null.
        Map<String, String> thumbnails = getThumbnails();
        try {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(0);
                item.sourcePath = cursor.getString(1);
                item.thumbnailPath = thumbnails.get(item.imageId);
                items.add(item);
            }
        } finally {
            // Closed in finally so an exception while reading does not leak the cursor.
            cursor.close();
        }
        return items;
    }

    private void buildBuckets() {
        // Cleared first so a refresh does not append to old buckets; if the query then fails, the
        // cache stays empty.
        buckets.clear();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, null, null,
                MediaStore.Images.Media.DATE_ADDED);
        if (cursor == null) {
            return;
        }
        Map<String, String> thumbnails = getThumbnails();
        try {
            while (cursor.moveToNext()) {
                // Grouped by display name, so folders that share a name fall into one bucket.
                String name = cursor.getString(2);
                ImageBucket bucket = buckets.get(name);
                // The first row with a new name creates its bucket. Map insertion order makes
                // bucket order follow the earliest-added image of each name.
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = name;
                    buckets.put(name, bucket);
                }
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(0);
                item.sourcePath = cursor.getString(1);
                item.thumbnailPath = thumbnails.get(item.imageId);
                bucket.imageList.add(item);
                // Raised with every added item, so after a build it equals imageList.size().
                bucket.count++;
            }
        } finally {
            cursor.close();
        }
        loaded = true;
    }

    /**
     * 图片 id -> 缩略图路径
     */
    private Map<String, String> getThumbnails() {
        Map<String, String> map = new HashMap<String, String>();
        Cursor cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA}, null, null, null);
        if (cursor == null) {
            return map;
        }
        try {
            while (cursor.moveToNext()) {
                // If several thumbnails share an image id, the last one read wins.
                map.put(cursor.getString(0), cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return map;
    }
}
