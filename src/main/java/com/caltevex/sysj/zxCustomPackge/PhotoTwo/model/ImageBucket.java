/*
 * Plain holder for one album: its name, its image list, a count kept alongside the list, and a
 * selection flag.
 */
package com.caltevex.sysj.zxCustomPackge.PhotoTwo.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册（同一文件夹的图片）
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList = new ArrayList<ImageItem>();
    public boolean selected = false;
}
