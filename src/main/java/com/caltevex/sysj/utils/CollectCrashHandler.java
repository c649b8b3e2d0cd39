/*
 * Installs a process-wide crash handler and builds crash reports. Constructing an instance through
 * newInstance makes it the default uncaught-exception handler and keeps the handler it replaced.
 * On a crash, uncaughtException passes the throwable to a CrashHandler. The CrashHandler combines
 * the stack trace with a device report from HardwareUtil, stores the text through SPUtils under
 * the name "errorLog", and tries to write it to a file through ComeHelpMeFile. If the report is
 * handled, or there is no earlier handler, the optional Callback runs and the process may be ended
 * after a toast; otherwise the earlier handler takes over.
 */
package com.caltevex.sysj.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 错误收集器
 */

public final class CollectCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "打印_CollectCrashHandler";
    /**
     * Gates every Log.e call in this class, including those inside CrashHandler.handleException.
     */
    private static final boolean DEBUG = true;
    /**
     * The default handler that was in place before this one was installed. When it is null,
     * uncaughtException always takes the handled branch, because there is nothing to pass the
     * crash to.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler = null;
    private Context mContext = null;

    /**
     * True by default. After a handled crash, this shows a toast, waits two seconds and kills the
     * process; when false, uncaughtException simply returns after the callback.
     */
    private boolean errorExitEnable = true;

    private Callback uncaughtCallback;
    /**
     * Builds the report. If it is null, every crash goes to mDefaultHandler when one exists.
     */
    private CrashHandler errorHandler;

    /**
     * Private, so instances come only from newInstance, and creating one already installs it
     * globally.
     */
    private CollectCrashHandler(Context context) {
        init(context);
    }

    public static CollectCrashHandler newInstance(Context context) {
        return new CollectCrashHandler(context);
    }

    /**
     * The order matters: the current default is read before this instance replaces it. Reading it
     * afterwards would make mDefaultHandler point back to this object, and delegation would call
     * itself. Each further newInstance call chains a new handler in front of whichever one was
     * current.
     */
    private void init(Context context) {
        mContext = context;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        // An empty anonymous subclass is needed because CrashHandler is declared abstract; it
        // keeps all of the base behaviour.
        this.errorHandler = new CrashHandler(context) {
        };
    }

    /**
     * 设置异常捕获回调
     * @param uncaughtCallback
     */
    public void setUncaughtCallback(Callback uncaughtCallback) {
        this.uncaughtCallback = uncaughtCallback;
    }

    /**
     * 设置异常退出
     * @param errorExitEnable
     */
    public void setErrorExitEnable(boolean errorExitEnable) {
        this.errorExitEnable = errorExitEnable;
    }

    /**
     * 设置异常处理器
     * @param errorHandler
     */
    public void setErrorHandler(CrashHandler errorHandler) {
        // The directory and display name live on the CrashHandler, not here, so values set before
        // replacing it are lost. Call setErrorLogOutputDir and setDisplayName after this method.
        this.errorHandler = errorHandler;
    }

    /**
     * 设置异常日志输出的目录
     *
     * @param dirName
     */
    public void setErrorLogOutputDir(String dirName) {
        // Forwarded to the current errorHandler, and ignored when there is none.
        if (this.errorHandler != null) this.errorHandler.setErrorLogOutputDir(dirName);
    }

    /**
     * 设置日志路径显示的名字
     *
     * @param displayName
     */
    public final void setDisplayName(String displayName) {
        if (this.errorHandler != null) this.errorHandler.setDisplayName(displayName);
    }

    /**
     * 获取输出的错误文件
     *
     * @return
     */
    protected final File getOutputFile() {
        // Stays null until a handleException call has written a file successfully.
        return this.errorHandler != null ? this.errorHandler.getOutputFile() : null;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (DEBUG) Log.e(TAG, "捕获异常 ===== ", ex);
        // Takes the handled branch when the CrashHandler reports success, or when there is no
        // earlier handler to delegate to. handleException returns false for a null throwable or
        // when the report text cannot be built. In that case, or when errorHandler is null, the
        // earlier handler receives the crash.
        if ((this.errorHandler != null && this.errorHandler.handleException(ex))
                || this.mDefaultHandler == null) {
            // Runs on the crashing thread, before any exit, so the callback can still read
            // getOutputFile.
            if (this.uncaughtCallback != null)
                this.uncaughtCallback.uncaughtException(this, thread, ex);
            if (this.errorExitEnable) {
                // The toast is posted from a new thread because the crashing thread may be the
                // main thread, whose message loop no longer runs. The new thread therefore needs
                // its own Looper.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Skips the toast when no context or resources are available, so the
                            // exit path continues without it.
                            if (mContext != null && mContext.getResources() != null) {
                                Looper.prepare();
                                Toast.makeText(mContext, "很抱歉,程序出现异常,即将退出", Toast.LENGTH_SHORT).show();
                                // loop() does not return while the looper runs, which keeps this
                                // thread alive until killProcess ends the process.
                                Looper.loop();
                            }
                        } catch (Throwable err) {
                            // A failed toast is only logged, because the crash itself has already
                            // been handled.
                            if (DEBUG) Log.e(TAG, "toast异常", err);
                        }
                    }
                }).start();
                try {
                    // Gives the short toast about two seconds to appear before the process is
                    // killed; an interrupt only cuts the wait short.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    if (DEBUG) Log.e(TAG, "休眠异常", e);
                }
                // killProcess targets this process's own pid, and System.exit follows as a second
                // way to end it.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        } else {
            // Passes the crash unchanged to the handler that was the default before this one.
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }


    /**
     * 设备信息收集器
     */
    public static final class HardwareUtil {

        //---------------------------------------获取屏幕信息----------------------------------//

        /**
         * 获取屏幕宽度
         *
         * @return
         */
        public static int getDeviceWidth(Context context) {
            // Width in pixels from the context's current display metrics, so it follows the
            // current orientation. The context must be non-null here.
            return context.getResources().getDisplayMetrics().widthPixels;
        }

        /**
         * 获取屏幕高度
         *
         * @return
         */
        public static int getDeviceHeight(Context context) {
            return context.getResources().getDisplayMetrics().heightPixels;
        }


        //--------------------------------------获取版本信息-------------------------------------//

        /**
         * 获取版本号
         *
         * @return
         */
        public static long getVersionCode(Context context) {
            // Falls back to 1 when the context is null or the package lookup throws anything. The
            // int versionCode is widened to the long return type.
            if (context == null) return 1;
            int versionCode;
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionCode = pi.versionCode;
            } catch (Exception e) {
                return 1;
            }
            return versionCode;
        }

        /**
         * 获取版本名称
         *
         * @return
         */
        public static String getVersionName(Context context) {
            // Falls back to "1.0" for a null context or when the package cannot be found. Other
            // exceptions propagate.
            if (context == null) return "1.0";
            PackageManager pm = context.getPackageManager();
            String appName;
            try {
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                appName = pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                appName = "1.0";
            }
            return appName;
        }

        //----------------------------------------手机信息-------------------------------------//

        /**
         * 获取生产厂商
         *
         * @return
         */
        public static String getDeviceManufacturer() {
            return Build.MANUFACTURER;
        }

        /**
         * 获取产品名
         *
         * @return
         */
        public static String getDeviceProduct() {
            return Build.PRODUCT;
        }

        /**
         * 获取品牌
         *
         * @return
         */
        public static String getDeviceBrand() {
            return Build.BRAND;
        }

        /**
         * 获取手机型号
         *
         * @return
         */
        public static String getDeviceModel() {
            return Build.MODEL;
        }

        /**
         * 获取主板名
         *
         * @return
         */
        public static String getDeviceBoard() {
            return Build.BOARD;
        }

        /**
         * 获取编译的 abi 版本
         *
         * @return
         */
        public static String getCpuABI() {
            // Build.CPU_ABI holds one ABI name.
            return Build.CPU_ABI;
        }

        /**
         * 获取产品名
         *
         * @return
         */
        public static String getDeviceDevice() {
            return Build.DEVICE;
        }

        /**
         * 获取系统构建系统指纹
         *
         * @return
         */
        public static String getDeviceFubgerprint() {
            return Build.FINGERPRINT;
        }

        /**
         * 获取硬件名
         *
         * @return
         */
        public static String getDeviceHardware() {
            return Build.HARDWARE;
        }

        /**
         * 获取编译系统的主机名
         *
         * @return
         */
        public static String getDeviceHost() {
            return Build.HOST;
        }

        public static String getDeviceDisplay() {
            return Build.DISPLAY;
        }

        /**
         * 获取系统构建 ID
         *
         * @return
         */
        public static String getDeviceId() {
            return Build.ID;
        }

        /**
         * 获取编译该版本系统的用户名
         *
         * @return
         */
        public static String getDeviceUser() {
            return Build.USER;
        }

        /**
         * 获取硬件序列号
         *
         * @return
         */
        @SuppressLint("HardwareIds")
        public static String getDeviceSerial() {
            // Build.SERIAL is read directly; the annotation only silences the lint check for
            // hardware identifiers.
            return Build.SERIAL;
        }

        /**
         * 获取 Android 提供的 sdk api 版本
         *
         * @return
         */
        public static int getDeviceSDK() {
            return Build.VERSION.SDK_INT;
        }

        /**
         * 获取 Android 系统版本
         *
         * @return
         */
        public static String getDeviceAndroidVersion() {
            return Build.VERSION.RELEASE;
        }

        public static String getDeviceDefaultLanguage() {
            // Language code only, without country; for example "zh" for a zh_CN default locale.
            return Locale.getDefault().getLanguage();
        }

        public static String getDeviceSupportLanguage() {
            // Arrays.toString gives one bracketed, comma-separated line listing every available
            // locale.
            return Arrays.toString(Locale.getAvailableLocales());
        }

        /**
         * 获取全部信息
         *
         * @return
         */
        public static String getDeviceAllInfo(Context context) {
            // Each entry is a label, then "\n\t\t" and the value, then a blank line. The version
            // is the name and code joined by a dot, for example "1.2" and 15 give "1.2.15". The
            // network type is the int from getConnectedType, -1 when offline. Build.TIME is
            // milliseconds since the epoch, formatted through getTimeDate2Str. Many of these
            // helpers dereference the context, so handleException wraps this call in its own
            // try/catch.
            return "异常的设备信息：" + " = " + "\n\n"
                    + " 当前应用版本:" + "\n\t\t" + HardwareUtil.getVersionName(context) + "." + HardwareUtil.getVersionCode(context) + "\n\n"
                    + " 设备宽度:" + "\n\t\t" + HardwareUtil.getDeviceWidth(context) + "\n\n"
                    + " 设备高度:" + "\n\t\t" + HardwareUtil.getDeviceHeight(context) + "\n\n"
                    + " 是否有内置SD卡:" + "\n\t\t" + HardwareUtil.StorageUtil.isSDCardMount() + "\n\n"
                    + " RAM 信息:" + "\n\t\t" + HardwareUtil.StorageUtil.getRAMInfo(context) + "\n\n"
                    + " 内部存储信息" + "\n\t\t" + HardwareUtil.StorageUtil.getStorageInfo(context, HardwareUtil.StorageUtil.STORAGE_INTERNAL) + "\n\n"
                    + " SD卡" + " 信息:" + "\n\t\t" + HardwareUtil.StorageUtil.getStorageInfo(context, HardwareUtil.StorageUtil.STORAGE_EXTERNAL) + "\n\n"
                    + " 是否联网:" + "\n\t\t" + HardwareUtil.NetUtil.isConnected(context) + "\n\n"
                    + " 网络类型:" + "\n\t\t" + HardwareUtil.NetUtil.getConnectedType(context) + "\n\n"
                    + " 系统默认语言:" + "\n\t\t" + HardwareUtil.getDeviceDefaultLanguage() + "\n\n"

                    + " 硬件序列号(设备名):" + "\n\t\t" + HardwareUtil.getDeviceSerial() + "\n\n"
                    + " 手机型号:" + "\n\t\t" + HardwareUtil.getDeviceModel() + "\n\n"
                    + " 生产厂商:" + "\n\t\t" + HardwareUtil.getDeviceManufacturer() + "\n\n"
                    + " 手机Fingerprint标识:" + "\n\t\t" + HardwareUtil.getDeviceFubgerprint() + "\n\n"
                    + " Android 版本:" + "\n\t\t" + HardwareUtil.getDeviceAndroidVersion() + "\n\n"
                    + " Android SDK版本:" + "\n\t\t" + HardwareUtil.getDeviceSDK() + "\n\n"

                    + " 安全patch 时间:" + "\n\t\t" + ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? Build.VERSION.SECURITY_PATCH : "低版本") + "\n\n"
                    + " 发布时间:" + "\n\t\t" + getTimeDate2Str(new Date(Build.TIME), "yyy-MM-dd HH:mm:ss") + "\n\n"
                    + " 版本类型:" + "\n\t\t" + Build.TYPE + "\n\n"
                    + " 用户名:" + "\n\t\t" + Build.USER + "\n\n"
                    + " 产品名:" + "\n\t\t" + Build.PRODUCT + "\n\n"
                    + " ID:" + "\n\t\t" + Build.ID + "\n\n"
                    + " 显示ID:" + "\n\t\t" + Build.DISPLAY + "\n\n"
                    + " 硬件名:" + "\n\t\t" + Build.HARDWARE + "\n\n"

                    + " 产品名:" + "\n\t\t" + Build.DEVICE + "\n\n"
                    + " Bootloader:" + "\n\t\t" + Build.BOOTLOADER + "\n\n"
                    + " 主板名:" + "\n\t\t" + HardwareUtil.getDeviceBoard() + "\n\n"
                    + " CodeName:" + "\n\t\t" + Build.VERSION.CODENAME + "";
        }

        public static final class StorageUtil {

            /**
             * These values are used directly as indexes into the array returned by getVolumePaths:
             * 0 is the first volume, 1 the second.
             */
            public final static int STORAGE_INTERNAL = 0;
            public final static int STORAGE_EXTERNAL = 1;

            /**
             * 获取 RAM 信息
             *
             * @param context
             * @return
             */
            public static String getRAMInfo(Context context) {
                // The MemoryInfo is filled only when the activity service exists; otherwise a
                // fixed zero string is returned. totalMem is read only from JELLY_BEAN on, and
                // below that the total is formatted as 0.
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                if (am == null) return "可用/总共：0/0B";
                am.getMemoryInfo(mi);
                long totalRam = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) ? mi.totalMem : 0;
                return "可用/总共：" + Formatter.formatFileSize(context, mi.availMem) + "/" + Formatter.formatFileSize(context, totalRam);
            }

            /**
             * 判断 SD card 是否存在
             *
             * @return
             */
            public static boolean isSDCardMount() {
                // Checks the state of the primary external storage against MEDIA_MOUNTED, so a
                // read-only mount counts as not mounted.
                return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
            }

            /**
             * 获取存储器信息
             *
             * @param context
             * @param storageType
             * @return
             */
            public static String getStorageInfo(Context context, int storageType) {
                String path = getStoragePath(context, storageType);
                // The mounted-storage check applies to both storage types, so even
                // STORAGE_INTERNAL reports "无外置SD卡" when primary external storage is not mounted.
                if (isSDCardMount() && !TextUtils.isEmpty(path) && path != null) {
                    File file = new File(path);
                    StatFs statFs = new StatFs(file.getPath());
                    long blockSize = 0;
                    long totalSize = 0;
                    long availableSize = 0;
                    // Sizes are the block count times the block size. For example, 1,000,000
                    // available blocks of 4096 bytes give 4,096,000,000 bytes. Below
                    // JELLY_BEAN_MR2, both sizes stay 0.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        blockSize = statFs.getBlockSizeLong();
                        totalSize = statFs.getBlockCountLong() * blockSize;
                        availableSize = statFs.getAvailableBlocksLong() * blockSize;
                    }
                    return "可用/总共：" + Formatter.formatFileSize(context, availableSize) + "/" + Formatter.formatFileSize(context, totalSize);
                } else {
                    return "无外置SD卡";
                }
            }

            /**
             * 获取存储设备路径
             *
             * @param context
             * @param index
             * @return
             */
            public static String getStoragePath(Context context, int index) {
                try {
                    StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
                    if (sm == null) return null;
                    // getVolumePaths is found by name through reflection on the StorageManager's
                    // runtime class, so it works only where that method exists and is public.
                    String[] result = (String[]) sm.getClass().getMethod("getVolumePaths")
                            .invoke(sm, (Object[]) null);
                    // Index 0 returns the first path. Index 1 returns the second path only when
                    // there are at least two. Any other index falls through to null.
                    switch (index) {
                        case STORAGE_INTERNAL:
                            return result[index];
                        case STORAGE_EXTERNAL:
                            if (result.length > 1) return result[index];
                            break;
                    }
                } catch (Exception e) {

                }
                return null;
            }

            /**
             * 获取 RAM 总内存
             *
             * @param context
             * @return
             */
            public static String getTotalRAM(Context context) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // Returns null, not a formatted string, when the activity service is missing.
                if (am == null) return null;
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(mi);
                long totalRam = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) ? mi.totalMem : 0;
                return Formatter.formatFileSize(context, totalRam);
            }

            /**
             * 获取 RAM 总内存
             *
             * @param context
             * @return
             */
            public static String getTotalRAMOther(Context context) {
                String megSize = null;
                try {
                    // Only the first line of the file is read, and only its second
                    // whitespace-separated token is used. For example, a value of 1900000 divided
                    // by 1048576 is about 1.81, which rounds up to 2.
                    FileReader fr = new FileReader("/proc/meminfo");
                    BufferedReader bReader = new BufferedReader(fr, 8192);
                    megSize = bReader.readLine().split("\\s+")[1];
                    bReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Float division followed by Math.ceil always rounds up to a whole count, so any
                // remainder counts as one more GiB.
                int memSize = (megSize != null) ? (int) Math.ceil(Float.valueOf(Float.valueOf(megSize)
                        / (1024f * 1024)).doubleValue()) : 0;
                // The long literals keep the multiplication in 64 bits. Four GiB is 4294967296
                // bytes, which would overflow an int.
                return Formatter.formatFileSize(context, memSize * 1024L * 1024L * 1024L);
            }

            /**
             * 获取剩余 RAM 内存
             *
             * @param context
             * @return
             */
            public static String getAvailableRAM(Context context) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                // availMem is what the system reports as available right now, not the total.
                am.getMemoryInfo(mi);
                return Formatter.formatFileSize(context, mi.availMem);
            }

            /**
             * 获取内置 ROM 总内存
             *
             * @param context
             * @return
             */
            public static String getTotalInternalMemorySize(Context context) {
                // Environment.getDataDirectory is the internal data partition. Its total is the
                // block size times the block count, and both stay 0 below JELLY_BEAN_MR2.
                File path = Environment.getDataDirectory();
                StatFs statFs = new StatFs(path.getPath());
                long blockSize = 0;
                long totalBlocks = 0;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    blockSize = statFs.getBlockSizeLong();
                    totalBlocks = statFs.getBlockCountLong();
                }
                return Formatter.formatFileSize(context, blockSize * totalBlocks);
            }

            /**
             * 获取内置 ROM 剩余内存
             *
             * @param context
             * @return
             */
            public static String getAvailableInternalMemorySize(Context context) {
                // The same data partition as above, but it counts only blocks available to the
                // app. This can be less than the free blocks.
                File path = Environment.getDataDirectory();
                StatFs statFs = new StatFs(path.getPath());
                long blockSize = 0;
                long availableBlocks = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    availableBlocks = statFs.getAvailableBlocksLong();
                    blockSize = statFs.getBlockSizeLong();
                }
                return Formatter.formatFileSize(context, blockSize * (availableBlocks));
            }

            /**
             * 获取 SD 卡总内存
             *
             * @param context
             * @return
             */
            public static String getTotalExternalMemorySize(Context context) {
                // Measures the primary external storage directory without first checking that it
                // is mounted.
                File path = Environment.getExternalStorageDirectory();
                StatFs statFs = new StatFs(path.getPath());
                long blockSize = 0;
                long totalBlocks = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    blockSize = statFs.getBlockSizeLong();
                    totalBlocks = statFs.getBlockCountLong();
                }
                return Formatter.formatFileSize(context, blockSize * totalBlocks);
            }

            /**
             * 获取 SD 卡未使用量
             *
             * @param context
             * @return
             */
            public static String getAvailableExternalMemorySize(Context context) {
                // The available count is blocks usable by the app times the block size, and it is
                // zero below JELLY_BEAN_MR2.
                File path = Environment.getExternalStorageDirectory();
                StatFs statFs = new StatFs(path.getPath());
                long blockSize = 0;
                long availableBlocks = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    availableBlocks = statFs.getAvailableBlocksLong();
                    blockSize = statFs.getBlockSizeLong();
                }
                return Formatter.formatFileSize(context, blockSize * availableBlocks);
            }

            /**
             * 获取 SD 卡信息
             *
             * @return
             */
            public static String getSDCardInfo() {
                // Returns the "未挂载" text when not mounted. Otherwise it returns the multi-line
                // SDCardInfo dump, and below JELLY_BEAN_MR2 only isExist is set while every count
                // stays 0.
                SDCardInfo sd = new SDCardInfo();
                boolean isExist = false;
                isExist = isSDCardMount();
                if (!isExist) return "SD card 未挂载!";
                sd.isExist = true;
                File sdcardDir = Environment.getExternalStorageDirectory();
                StatFs sf = new StatFs(sdcardDir.getPath());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    sd.totalBlocks = sf.getBlockCountLong();
                    sd.blockByteSize = sf.getBlockSizeLong();
                    sd.availableBlocks = sf.getAvailableBlocksLong();
                    sd.availableBytes = sf.getAvailableBytes();
                    sd.freeBlocks = sf.getFreeBlocksLong();
                    sd.freeBytes = sf.getFreeBytes();
                    sd.totalBytes = sf.getTotalBytes();
                }
                return sd.toString();
            }

            /**
             * 获取 SD 卡总存储
             */
            public static String getSDCardTotalStorage(long availableBytes) {
                // Above 1 GiB the size is rounded up and placed in a capacity bucket. For example,
                // 29.5 GiB rounds to 30 and gives "32.0GB", and 3.2 rounds to 4 and gives "4.0GB".
                // A rounded value of 2 matches the first branch and gives "2.0GB". Values of 130
                // and above print the rounded double, such as "200.0GB".
                double s = availableBytes / 1024.0 / 1024.0 / 1024.0;
                double result;
                if (s > 1) { // GB
                    result = Math.ceil(s);
                    if (result > 1 && result < 3) {
                        return "2.0GB";
                    } else if (result > 2 && result < 5) {
                        return "4.0GB";
                    } else if (result >= 5 && result < 10) {
                        return "8.0GB";
                    } else if (result >= 10 && result < 18) {
                        return "16.0GB";
                    } else if (result >= 18 && result < 34) {
                        return "32.0GB";
                    } else if (result >= 34 && result < 50) {
                        return "48.0GB";
                    } else if (result >= 50 && result < 66) {
                        return "64.0GB";
                    } else if (result >= 66 && result < 130) {
                        return "128.0GB";
                    } else {
                        return result + "GB";
                    }
                } else { // MB
                    // At or below 1 GiB the value is recomputed in MiB: 600 gives "1GB" and 300
                    // gives "512MB". A value outside every bucket, such as 40, prints the raw
                    // double as "40.0MB".
                    s = availableBytes / 1024.0 / 1024.0;
                    if (s >= 515 && s < 1024) {
                        return "1GB";
                    } else if (s >= 260 && s < 515) {
                        return "512MB";
                    } else if (s >= 130 && s < 260) {
                        return "256MB";
                    } else if (s > 70 && s < 130) {
                        return "128MB";
                    } else if (s > 50 && s < 70) {
                        return "64MB";
                    } else {
                        return s + "MB";
                    }
                }
            }

            /**
             * The package-private fields are filled only by getSDCardInfo. toString prints one
             * name=value pair per line in declaration order.
             */
            public static class SDCardInfo {
                boolean isExist;
                long totalBlocks;
                long freeBlocks;
                long availableBlocks;
                long blockByteSize;
                long totalBytes;
                long freeBytes;
                long availableBytes;

                @NonNull
                @Override
                public String toString() {
                    return "isExist=" + isExist + "\n" +
                            "totalBlocks=" + totalBlocks + "\n" +
                            "freeBlocks=" + freeBlocks + "\n" +
                            "availableBlocks=" + availableBlocks + "\n" +
                            "blockByteSize=" + blockByteSize + "\n" +
                            "totalBytes=" + totalBytes + "\n" +
                            "freeBytes=" + freeBytes + "\n" +
                            "availableBytes=" + availableBytes;
                }
            }
        }

        public static final class NetUtil {
            /**
             * Returns true only when there is an active network and it reports itself available. A
             * missing service yields false, but a null context is not guarded.
             */
            public static boolean isConnected(Context context) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = cm != null ? cm.getActiveNetworkInfo() : null;
                return ni != null && ni.isAvailable();
            }

            /**
             * Returns a ConnectivityManager type constant such as TYPE_WIFI. It returns -1 for a
             * null context, a missing service, or no available active network.
             */
            public static int getConnectedType(Context context) {
                if (context != null) {
                    ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (mConnectivityManager == null) return -1;
                    NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                    if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                        return mNetworkInfo.getType();
                    }
                }
                return -1;
            }
        }

    }

    public static final class NetUtil {
        /**
         * Gives the same result as the lookup above, except that any Throwable thrown during it
         * becomes false.
         */
        public static boolean isConnected(Context context) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = cm != null ? cm.getActiveNetworkInfo() : null;
                return ni != null && ni.isAvailable();
            } catch (Throwable e) {
                return false;
            }
        }

        /**
         * Any Throwable is printed and turned into the -1 result, the same value as no network.
         */
        public static int getConnectedType(Context context) {
            if (context != null) {

                try {
                    ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (mConnectivityManager == null) return -1;
                    NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                    if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                        return mNetworkInfo.getType();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            return -1;
        }
    }

    /**
     * Used by getDeviceAllInfo for the SD-card and storage lines of the crash report.
     */
    public static final class StorageUtil {

        public final static int STORAGE_INTERNAL = 0;
        public final static int STORAGE_EXTERNAL = 1;

        /**
         * 获取 RAM 信息
         *
         * @param context
         * @return
         */
        public static String getRAMInfo(Context context) {
            // The zero string is returned before getMemoryInfo when the service is missing. On
            // older releases only the available part is real, because the total stays 0.
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            if (am == null) return "可用/总共：0/0B";
            am.getMemoryInfo(mi);
            long totalRam = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) ? mi.totalMem : 0;
            return "可用/总共：" + Formatter.formatFileSize(context, mi.availMem) + "/" + Formatter.formatFileSize(context, totalRam);
        }

        /**
         * 判断 SD card 是否存在
         *
         * @return
         */
        public static boolean isSDCardMount() {
            // Any state other than MEDIA_MOUNTED, including read-only, gives false.
            return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        }

        /**
         * 获取存储器信息
         *
         * @param context
         * @param storageType
         * @return
         */
        public static String getStorageInfo(Context context, int storageType) {
            String path = getStoragePath(context, storageType);
            // TextUtils.isEmpty also treats a null path as empty, so a failed getStoragePath leads
            // to the "无外置SD卡" text.
            if (isSDCardMount() && !TextUtils.isEmpty(path)) {
                File file = new File(path);
                StatFs statFs = new StatFs(file.getPath());
                long blockSize = 0;
                long totalSize = 0;
                long availableSize = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    blockSize = statFs.getBlockSizeLong();
                    // The products are longs, so volumes larger than 2 GiB do not overflow.
                    totalSize = statFs.getBlockCountLong() * blockSize;
                    availableSize = statFs.getAvailableBlocksLong() * blockSize;
                }
                return "可用/总共：" + Formatter.formatFileSize(context, availableSize) + "/" + Formatter.formatFileSize(context, totalSize);
            } else {
                return "无外置SD卡";
            }
        }

        /**
         * 获取存储设备路径
         *
         * @param context
         * @param index
         * @return
         */
        public static String getStoragePath(Context context, int index) {
            try {
                StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
                if (sm == null) return null;
                // A null argument array means the method is invoked with no arguments. The result
                // is cast to String[] and indexed by the storage constant.
                String[] result = (String[]) sm.getClass().getMethod("getVolumePaths")
                        .invoke(sm, (Object[]) null);
                switch (index) {
                    case STORAGE_INTERNAL:
                        return result[index];
                    case STORAGE_EXTERNAL:
                        if (result.length > 1) return result[index];
                        break;
                }
            } catch (Exception e) {

            }
            return null;
        }

        /**
         * 获取 RAM 总内存
         *
         * @param context
         * @return
         */
        public static String getTotalRAM(Context context) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only this getter returns null for a missing service; getRAMInfo returns a zero
            // string instead.
            if (am == null) return null;
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            long totalRam = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) ? mi.totalMem : 0;
            return Formatter.formatFileSize(context, totalRam);
        }

        /**
         * 获取 RAM 总内存
         *
         * @param context
         * @return
         */
        public static String getTotalRAMOther(Context context) {
            String megSize = null;
            try {
                // Only the first line of /proc/meminfo is read, and its second whitespace token is
                // taken; on Linux that line is MemTotal in kB. For "MemTotal: 3844864 kB" the
                // token is 3844864. Dividing by 1048576 gives about 3.67, which is rounded up to
                // 4, and that many GiB are passed to formatFileSize in bytes. If the file cannot be read, 0
                // is formatted.
                FileReader fr = new FileReader("/proc/meminfo");
                BufferedReader bReader = new BufferedReader(fr, 8192);
                megSize = bReader.readLine().split("\\s+")[1];
                bReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null token, meaning the read failed, gives 0 GiB.
            int memSize = (megSize != null) ? (int) Math.ceil(Float.valueOf(Float.valueOf(megSize)
                    / (1024f * 1024)).doubleValue()) : 0;
            return Formatter.formatFileSize(context, memSize * 1024L * 1024L * 1024L);
        }

        /**
         * 获取剩余 RAM 内存
         *
         * @param context
         * @return
         */
        public static String getAvailableRAM(Context context) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            // The activity service is used without a null check here.
            am.getMemoryInfo(mi);
            return Formatter.formatFileSize(context, mi.availMem);
        }

        /**
         * 获取内置 ROM 总内存
         *
         * @param context
         * @return
         */
        public static String getTotalInternalMemorySize(Context context) {
            // The result is the block size times the block count of the data partition, passed to
            // formatFileSize for a locale-aware text.
            File path = Environment.getDataDirectory();
            StatFs statFs = new StatFs(path.getPath());
            long blockSize = 0;
            long totalBlocks = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = statFs.getBlockSizeLong();
                totalBlocks = statFs.getBlockCountLong();
            }
            return Formatter.formatFileSize(context, blockSize * totalBlocks);
        }

        /**
         * 获取内置 ROM 剩余内存
         *
         * @param context
         * @return
         */
        public static String getAvailableInternalMemorySize(Context context) {
            // The available product counts only blocks usable by the app.
            File path = Environment.getDataDirectory();
            StatFs statFs = new StatFs(path.getPath());
            long blockSize = 0;
            long availableBlocks = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                availableBlocks = statFs.getAvailableBlocksLong();
                blockSize = statFs.getBlockSizeLong();
            }
            return Formatter.formatFileSize(context, blockSize * availableBlocks);
        }

        /**
         * 获取 SD 卡总内存
         *
         * @param context
         * @return
         */
        public static String getTotalExternalMemorySize(Context context) {
            // StatFs is created on the external storage path whether or not it is mounted.
            File path = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(path.getPath());
            long blockSize = 0;
            long totalBlocks = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = statFs.getBlockSizeLong();
                totalBlocks = statFs.getBlockCountLong();
            }
            return Formatter.formatFileSize(context, blockSize * totalBlocks);
        }

        /**
         * 获取 SD 卡未使用量
         *
         * @param context
         * @return
         */
        public static String getAvailableExternalMemorySize(Context context) {
            File path = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(path.getPath());
            long blockSize = 0;
            long availableBlocks = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                availableBlocks = statFs.getAvailableBlocksLong();
                blockSize = statFs.getBlockSizeLong();
            }
            return Formatter.formatFileSize(context, blockSize * availableBlocks);
        }

        /**
         * 获取 SD 卡信息
         *
         * @return
         */
        public static String getSDCardInfo() {
            SDCardInfo sd = new SDCardInfo();
            // Mount state is checked first, so StatFs is never created for unmounted storage here.
            if (!isSDCardMount()) return "SD card 未挂载!";
            sd.isExist = true;
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                sd.totalBlocks = sf.getBlockCountLong();
                sd.blockByteSize = sf.getBlockSizeLong();
                sd.availableBlocks = sf.getAvailableBlocksLong();
                sd.availableBytes = sf.getAvailableBytes();
                sd.freeBlocks = sf.getFreeBlocksLong();
                sd.freeBytes = sf.getFreeBytes();
                sd.totalBytes = sf.getTotalBytes();
            }
            return sd.toString();
        }

        /**
         * 获取 SD 卡总存储
         */
        public static String getSDCardTotalStorage(long availableBytes) {
            // Divides three times by 1024 to get GiB. The GB branch is taken only when the value
            // is strictly greater than 1.
            double s = availableBytes / 1024.0 / 1024.0 / 1024.0;
            double result;
            if (s > 1) { // GB
                result = Math.ceil(s);
                // The branches are checked in order, so the overlap between the first two ranges
                // does not matter: 2 stops at the first, while 3 and 4 reach the second.
                if (result > 1 && result < 3) {
                    return "2.0GB";
                } else if (result > 2 && result < 5) {
                    return "4.0GB";
                } else if (result >= 5 && result < 10) {
                    return "8.0GB";
                } else if (result >= 10 && result < 18) {
                    return "16.0GB";
                } else if (result >= 18 && result < 34) {
                    return "32.0GB";
                } else if (result >= 34 && result < 50) {
                    return "48.0GB";
                } else if (result >= 50 && result < 66) {
                    return "64.0GB";
                } else if (result >= 66 && result < 130) {
                    return "128.0GB";
                } else {
                    return result + "GB";
                }
            } else { // MB
                // The MB branch needs the MiB value again because s held GiB.
                s = availableBytes / 1024.0 / 1024.0;
                if (s >= 515 && s < 1024) {
                    return "1GB";
                } else if (s >= 260 && s < 515) {
                    return "512MB";
                } else if (s >= 130 && s < 260) {
                    return "256MB";
                } else if (s > 70 && s < 130) {
                    return "128MB";
                } else if (s > 50 && s < 70) {
                    return "64MB";
                } else {
                    return s + "MB";
                }
            }
        }

        /**
         * The counts are in blocks and the sizes in bytes, exactly as StatFs returned them.
         */
        public static class SDCardInfo {
            boolean isExist;
            long totalBlocks;
            long freeBlocks;
            long availableBlocks;
            long blockByteSize;
            long totalBytes;
            long freeBytes;
            long availableBytes;

            @NonNull
            @Override
            public String toString() {
                return "isExist=" + isExist + "\n" +
                        "totalBlocks=" + totalBlocks + "\n" +
                        "freeBlocks=" + freeBlocks + "\n" +
                        "availableBlocks=" + availableBlocks + "\n" +
                        "blockByteSize=" + blockByteSize + "\n" +
                        "totalBytes=" + totalBytes + "\n" +
                        "freeBytes=" + freeBytes + "\n" +
                        "availableBytes=" + availableBytes;
            }
        }
    }

    /**
     * Builds a new SimpleDateFormat on every call, using the default locale and time zone, so no
     * formatter instance is shared between threads.
     */
    public static String getTimeDate2Str(Date date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * Like the overload above, but formats in the given zone; for example, passing UTC gives UTC
     * wall-clock time regardless of the device setting.
     */
    public static String getTimeDate2Str(Date date, String pattern, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    /**
     * Invoked only on the handled path of uncaughtException, before the optional exit, with the
     * handler, the crashing thread and the throwable.
     */
    public interface Callback {

        void uncaughtException(CollectCrashHandler CollectCrashHandler,
                               Thread thread,
                               Throwable ex);

    }

    /**
     * 处理器
     */
    public static abstract class CrashHandler {

        /**
         * Used both as the SPUtils store name for every saved key and as the last argument to
         * saveString2FileInLocal.
         */
        private static final String OutputName = "errorLog";
        private final Context mContext;
        private final SPUtils sp;

        private int outputType = 0;
        private String errorLogOutputDirName;
        private String displayName;
        /**
         * The file written by the most recent successful handleException; null until then.
         */
        private File outputFile;
        /**
         * The display name used for the last write. A later crash that finds the same name
         * generates a timestamped one instead, so the earlier log file name is not reused.
         */
        private String oldDisplayName;

        public CrashHandler(Context context) {
            this.mContext = context;
            // The SPUtils object is kept for the handler's lifetime, and each access selects the
            // store with setSPName first.
            this.sp = SPUtils.init(this.mContext);
        }

        /**
         * 设置错误日志输出的文件夹
         *
         * @param errorLogOutputDirName
         */
        public final void setErrorLogOutputDir(String errorLogOutputDirName) {
            this.errorLogOutputDirName = errorLogOutputDirName;
        }

        /**
         * 设置日志路径显示的名字
         *
         * @param displayName
         */
        public final void setDisplayName(String displayName) {
            // Null or empty names are ignored and leave the previous name. ".txt" is appended when
            // missing, so "crash" becomes "crash.txt" while "a.txt" stays as it is.
            if (!TextUtils.isEmpty(displayName)) {
                if (!displayName.endsWith(".txt")) displayName += ".txt";
                this.displayName = displayName;
            }
        }

        /**
         * 获取错误文件
         *
         * @return
         */
        protected final File getOutputFile() {
            return this.outputFile;
        }

        /**
         * 获取错误文件的 path,可能是从 sp
         *
         * @return
         */
        protected final String getOutputFilePath() {
            // Reads the key "errPath", which holds the absolute path saved after the last
            // successful file write.
            return this.sp.setSPName(OutputName).getString("errPath");
        }

        private void setOutputFilePath(String path) {
            this.sp.setSPName(OutputName).putString("errPath", path);
        }

        /**
         * 获取应该存储的异常
         *
         * @return
         */
        protected final String getOutputStr() {
            // The key "errMsg" holds the full report text saved by the last handled crash, whether
            // or not a file was written.
            return this.sp.setSPName(OutputName).getString("errMsg");
        }

        private void setOutputStr(String str) {
            this.sp.setSPName(OutputName).putString("errMsg", str);
        }

        /**
         * 获取异常错误类型
         *
         * @return 0 - 文件
         * 1 - 字符串
         */
        protected final int getOutputType() {
            // Returns 1 when nothing has been stored yet, so a missing entry counts as the string
            // form.
            return this.sp.setSPName(OutputName).getInt("errType", 1);
        }

        private void setOutputType(int type) {
            this.sp.setSPName(OutputName).putInt("errType", type);
        }

        /**
         * 处理回调
         *
         * @param ex 异常
         * @return 返回 true 则异常被捕获,否则没有捕获
         */
        public boolean handleException(Throwable ex) {
            // A null throwable returns false, which makes uncaughtException hand the crash to the
            // earlier handler.
            if (ex == null) return false;
            if (DEBUG) Log.e(TAG, "异常捕获，处理异常 ===== ");
            String deviceInfo;
            try {
                // Collecting device information can throw, for example on a null context. A fixed
                // text takes its place so that the report is still produced.
                deviceInfo = HardwareUtil.getDeviceAllInfo(mContext);
            } catch (Throwable e) {
                deviceInfo = "无法获取设备信息";
            }
            String result;
            try {
                // Only the frames of ex itself are listed, each as "\tat " and the frame;
                // ex.toString supplies the class name and message.
                StringBuilder err = new StringBuilder("\n");
                for (StackTraceElement element : ex.getStackTrace())
                    err.append("\tat ").append(element).append("\n");
                result = "异常：" + "\n\n" + ex.toString() + "\n\n" + err + "\n\n" + deviceInfo;
                // The report is saved in the preference store before any file is attempted, so it
                // survives a failed write. If building or saving fails, the method returns false
                // and the crash is delegated.
                this.setOutputStr(result);
            } catch (Throwable e) {
                return false;
            }
            try {
                // Without a name, or with the one used last time, a new name is built from the
                // current time in the pattern "yyyMMdd_HHmmss", followed by "_error.log".
                if (TextUtils.isEmpty(this.displayName) || TextUtils.equals(this.displayName, this.oldDisplayName)) {
                    this.displayName = getTimeDate2Str(new Date(), "yyyMMdd_HHmmss");
                    this.displayName += "_" + "error.log";
                }
                // 写入文件
                if (this.errorLogOutputDirName != null && this.errorLogOutputDirName.length() > 1) {
                    File dir = new File(this.errorLogOutputDirName);
                    ComeHelpMeFile.createDir(dir);
                    this.outputFile = ComeHelpMeFile.saveString2File(result, ComeHelpMeFile.getNewFile(this.displayName, dir));
                } else {
                    this.outputFile = ComeHelpMeFile.saveString2FileInLocal(result, this.displayName, OutputName);
                }
                // Type 0 with a saved path means a file exists. A null file means only the stored
                // string is available, which is type 1.
                if (this.outputFile != null) {
                    this.setOutputFilePath(this.outputFile.getAbsolutePath());
                    this.setOutputType(0);
                } else {
                    this.setOutputType(1);
                }
                if (DEBUG) Log.e(TAG, "异常捕获，输出错误文件 ===== " + this.outputFile);
                // Remembered so that the next crash compares against this name.
                this.oldDisplayName = this.displayName;
            } catch (Throwable e) {
                // A failure in the file stage does not undo the stored report text, so the type is
                // set to 1 and the crash still counts as handled.
                if (DEBUG) Log.e(TAG, "无法保存异常日志", e);
                this.setOutputType(1);
            }
            // Reached after the report text has been stored, whether or not the file write
            // succeeded.
            return true;
        }
    }

}
