package com.caltevex.sysj.zxCustomPackge.PhotoTwo.model;

import java.io.Serializable;

/**
 * 相册中的一张图片（发动态时的图片列表也以 JSON 存成此类的数组）
 */
public class ImageItem implements Serializable {
    /** 媒体库中的 id */
    public String imageId;
    /** 缩略图路径，没有时为 null */
    public String thumbnailPath;
    /** 原图路径 */
    public String sourcePath;
    /** 是否选中 */
    public boolean isSelected = false;
}
