package com.caltevex.sysj.utils;

import com.caltevex.sysj.app.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Files of the app's own storage folder (Config.PATH): the crash collector writes its logs here.
 * Failures give null rather than an exception, since they happen while a crash is handled.
 */
public class ComeHelpMeFile {

    /** Makes the folder and its parents; true when it exists afterwards. */
    public static boolean createDir(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }

    /** The file of that name in the folder, created empty if it is not there. */
    public static File getNewFile(String name, File dir) {
        createDir(dir);
        File file = new File(dir, name);
        try {
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return file;
    }

    /** Writes the text (UTF-8) into the file, replacing what it held; the file, or null. */
    public static File saveString2File(String content, File file) {
        if (file == null) {
            return null;
        }
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            writer.write(content);
            return file;
        } catch (Exception e) {
            return null;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** Writes the text into a file of that name in the folder dirName under Config.PATH. */
    public static File saveString2FileInLocal(String content, String name, String dirName) {
        return saveString2File(content, getNewFile(name, new File(Config.PATH, dirName)));
    }
}
