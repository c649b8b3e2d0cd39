// Replacement for the Easemob chat SDK (com.easemob.util): the folders of the logged-in user's
// chat images and voice recordings, set up at login.
package com.easemob.util;

import android.content.Context;

import java.io.File;

public class PathUtil {

    private static final PathUtil instance = new PathUtil();

    private File imagePath;
    private File voicePath;

    public static PathUtil getInstance() {
        return instance;
    }

    public void initDirs(String appKey, String username, Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File userDir = new File(appKey == null ? base : new File(base, appKey.replace('#', '_')), username);
        imagePath = new File(userDir, "image");
        imagePath.mkdirs();
        voicePath = new File(userDir, "voice");
        voicePath.mkdirs();
    }

    /** The image folder, or null before the first login. */
    public File getImagePath() {
        return imagePath;
    }

    /** The voice folder, or null before the first login. */
    public File getVoicePath() {
        return voicePath;
    }
}
