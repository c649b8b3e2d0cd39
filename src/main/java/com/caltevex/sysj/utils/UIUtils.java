/*
 * Builds Universal Image Loader display presets that differ mainly in their placeholder image,
 * plus a connectivity check that toasts when offline. Every preset skips the memory cache, caches
 * on disk, decodes in RGB_565 and honours EXIF orientation. Each call builds a new options object.
 */
package com.caltevex.sysj.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.caltevex.sysj.R;

/**
 *         Imageloader 展示过程的配置文件
 *         imageLoader的封装
 */
public class UIUtils {

    /**
     * Rectangle(长方形)
     */
    public static DisplayImageOptions getDisplayImageRectangle() {

        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory but
        // dropping alpha: a 400x300 image needs 240,000 bytes rather than 480,000.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_rectangle)   //在加载imageloder过程中 加载展示一个默认的图片 占位图片
                .showImageForEmptyUri(R.drawable.default_rectangle)   //当加载图片的网址为空的时候 ，展示一个默认的图片
                .showImageOnFail(R.drawable.default_rectangle)     //当网络图片加载不出的时候 展示一个备用的图片
                .cacheInMemory(false)    //是否保存缓存到内存中去
                .bitmapConfig(Bitmap.Config.RGB_565)   //设置图片的颜色的样式  主要是像素点表示
                .cacheOnDisk(true)   //缓存到硬盘中去
                .considerExifParams(true)
                .build();
        return options;
    }


    /**
     * Same settings as the rectangle preset, with shop_open as the loading, empty-URI and failure
     * image.
     */
    public static DisplayImageOptions getDisplayImageShopOpen() {

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.shop_open)   //在加载imageloder过程中 加载展示一个默认的图片 占位图片
                .showImageForEmptyUri(R.drawable.shop_open)   //当加载图片的网址为空的时候 ，展示一个默认的图片
                .showImageOnFail(R.drawable.shop_open)     //当网络图片加载不出的时候 展示一个备用的图片
                .cacheInMemory(false)    //是否保存缓存到内存中去
                .bitmapConfig(Bitmap.Config.RGB_565)   //设置图片的颜色的样式  主要是像素点表示
                .cacheOnDisk(true)   //缓存到硬盘中去
                .considerExifParams(true)
                .build();
        return options;
    }
    /**
     *  商家的正方形图片
     */
    public static DisplayImageOptions getDisplayShopImageSquare() {

        // The placeholder is a mipmap resource, unlike the drawables used by the other presets.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_shop_ne)   //在加载imageloder过程中 加载展示一个默认的图片 占位图片
                .showImageForEmptyUri(R.mipmap.default_shop_ne)   //当加载图片的网址为空的时候 ，展示一个默认的图片
                .showImageOnFail(R.mipmap.default_shop_ne)     //当网络图片加载不出的时候 展示一个备用的图片
                .cacheInMemory(false)    //是否保存缓存到内存中去
                .bitmapConfig(Bitmap.Config.RGB_565)   //设置图片的颜色的样式  主要是像素点表示
                .cacheOnDisk(true)   //缓存到硬盘中去
                .considerExifParams(true)
                .build();
        return options;
    }

    /**
     * Square(正方形)
     */
    public static DisplayImageOptions getDisplayImageSquare() {

        // Only preset with ImageScaleType.EXACTLY, which scales the decoded bitmap down to the
        // exact target size instead of using the library's default power-of-two subsampling. This
        // keeps a large source from being held larger than the square slot it fills.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_square)   //在加载imageloder过程中 加载展示一个默认的图片 占位图片
                .showImageForEmptyUri(R.drawable.default_square)   //当加载图片的网址为空的时候 ，展示一个默认的图片
                .showImageOnFail(R.drawable.default_square)     //当网络图片加载不出的时候 展示一个备用的图片
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)   //设置图片的颜色的样式  主要是像素点表示
                .cacheInMemory(false)    //是否保存缓存到内存中去
                .cacheOnDisk(true)   //缓存到硬盘中去
                .considerExifParams(true)
                .build();
        return options;

    }

    /**
     * 我的头像的显示图片
     */
    public static DisplayImageOptions getDisplayImageHead() {

    	  DisplayImageOptions options = new DisplayImageOptions.Builder()
              .showImageOnLoading(R.drawable.default_head)   //在加载imageloder过程中 加载展示一个默认的图片 占位图片
              .showImageForEmptyUri(R.drawable.default_head)   //当加载图片的网址为空的时候 ，展示一个默认的图片
              .showImageOnFail(R.drawable.default_head)     //当网络图片加载不出的时候 展示一个备用的图片
              .cacheInMemory(false)    //是否保存缓存到内存中去
              .bitmapConfig(Bitmap.Config.RGB_565)   //设置图片的颜色的样式  主要是像素点表示
              .cacheOnDisk(true)   //缓存到硬盘中去
              .considerExifParams(true)
              .build();
      return options;
    }

    public static DisplayImageOptions getDisplayImageSign() {

        // Sets no loading placeholder; only an empty URI or a failed load shows the sign drawable.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.sign)   //当加载图片的网址为空的时候 ，展示一个默认的图片
                .showImageOnFail(R.drawable.sign)     //当网络图片加载不出的时候 展示一个备用的图片
                .cacheInMemory(false)    //是否保存缓存到内存中去
                .bitmapConfig(Bitmap.Config.RGB_565)   //设置图片的颜色的样式  主要是像素点表示
                .cacheOnDisk(true)   //缓存到硬盘中去
                .considerExifParams(true)
                .build();
        return options;
    }

    /**
     * 店铺的显示图片
     */
    public static DisplayImageOptions getDisplayImageShop() {

        // Same cache and decode settings as the other presets, with default_shop as every
        // placeholder.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_shop)   //在加载imageloder过程中 加载展示一个默认的图片 占位图片
                .showImageForEmptyUri(R.drawable.default_shop)   //当加载图片的网址为空的时候 ，展示一个默认的图片
                .showImageOnFail(R.drawable.default_shop)     //当网络图片加载不出的时候 展示一个备用的图片
                .cacheInMemory(false)    //是否保存缓存到内存中去
                .cacheOnDisk(true)   //缓存到硬盘中去
                .bitmapConfig(Bitmap.Config.RGB_565)   //设置图片的颜色的样式  主要是像素点表示
                .considerExifParams(true)
                .build();
        return options;
    }

    /**
     * 判断当前设备是否联网, 未联网时弹出提示
     */
    public static void showNotInter(Context context) {
        // Only shows a toast and returns nothing. Callers that must branch on connectivity need to
        // call CommonUtils.isNetWorkConnected themselves.
        if (!CommonUtils.isNetWorkConnected(context)) {
            ToastUtils.makeTextWifi(context);
            return;
        }

    }
}
