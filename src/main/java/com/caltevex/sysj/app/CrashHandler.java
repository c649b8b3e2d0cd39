package com.caltevex.sysj.app;

import android.content.Context;

import com.caltevex.sysj.utils.ComeHelpMeFile;
import com.caltevex.sysj.utils.LogTool;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records every uncaught exception of the process: the stack trace goes to the log and to a file
 * "crash/yyyyMMdd_HHmmss.log" under Config.PATH, then the handler that was installed before
 * (the crash collector, or the system's) deals with it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String DIR = "crash";
    private final Thread.UncaughtExceptionHandler previous;

    private CrashHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    /** Installs the handler in front of the one installed now. */
    public static CrashHandler create(Context context) {
        CrashHandler handler = new CrashHandler(Thread.getDefaultUncaughtExceptionHandler());
        Thread.setDefaultUncaughtExceptionHandler(handler);
        return handler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        LogTool.i("uncaught exception in " + thread.getName() + "\n" + trace);
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".log";
        ComeHelpMeFile.saveString2FileInLocal(trace.toString(), name, DIR);
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
