package com.caltevex.sysj.easemob;

import com.easemob.util.PathUtil;

import java.io.File;

/** Where the chat keeps pictures: the full picture and its thumbnail ("th" + name). */
public class ImageUtils {

    /** The thumbnail kept for the picture of this path (or URL). */
    public static String getThumbnailImagePath(String imagePath) {
        String name = imagePath.substring(imagePath.lastIndexOf('/') + 1);
        return new File(PathUtil.getInstance().getImagePath(), "th" + name).getPath();
    }
}
