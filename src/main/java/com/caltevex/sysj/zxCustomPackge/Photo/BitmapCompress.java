/*
 * Decodes a local image once, at construction, with FIT subsampling through ZoomInOrOut.decodePath
 * and keeps the result, which is null if decoding fails.
 */
package com.caltevex.sysj.zxCustomPackge.Photo;

import android.graphics.Bitmap;

import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.ZoomInOrOut;

/**
 * 一张本地图片压缩后的位图：按采样率解码到不超过 maxSide 见方
 */
public class BitmapCompress {
	private final Bitmap bitmap;

	public BitmapCompress(String path, int maxSide) {
		bitmap = ZoomInOrOut.decodePath(path, maxSide, maxSide, ZoomInOrOut.ScalingLogic.FIT);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
