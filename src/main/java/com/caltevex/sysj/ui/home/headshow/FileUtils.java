package com.caltevex.sysj.ui.home.headshow;

import android.os.Environment;

import java.io.File;

/**
 * Where saved pictures go: a folder under the external storage, made when missing.
 */
public class FileUtils {

    /** The file fileName in folder dir (such as "/downloads/") of the external storage. */
    public static File getNewFile(String fileName, String dir) {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, fileName);
    }
}
