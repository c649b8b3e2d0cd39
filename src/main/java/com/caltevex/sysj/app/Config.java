package com.caltevex.sysj.app;

import android.os.Environment;

import java.io.File;

/**
 * Storage folders of the app. PATH holds cached pictures (splash and flash images, the Glide
 * disk cache, QR codes, photos taken for evaluations); PATHS holds the address database.
 * Both end with a separator so that a file name can be appended directly.
 */
public class Config {
    public static final String PATH = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "sysj" + File.separator;
    public static final String PATHS = PATH + "db" + File.separator;

    static {
        new File(PATHS).mkdirs();
    }
}
