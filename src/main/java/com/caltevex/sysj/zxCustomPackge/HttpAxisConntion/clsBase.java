/*
 * Static and instance helpers with no shared state, covering toast messages, device identity, date
 * formatting, number and money formatting, and string splitting. Device identity joins the IMEI
 * and the Wi-Fi MAC with char 1. Text from the platform uses char 7 between rows and char 1
 * between fields; funConvertNetData splits it with funSplitBychar into a 2-D array, which the
 * funCovertArrayList methods can turn into lists. funGetDateByStr chains funGetLongByStr into
 * getLongformatDate, and funReplaceIntColor tests each character with funisInteger. Many helpers
 * catch their exceptions and return "", 0, null or false instead of throwing.
 */
package com.caltevex.sysj.zxCustomPackge.HttpAxisConntion;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.Toast;

import java.lang.reflect.Array;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 作用：基础类
 */
public class clsBase {
    /**
     * 提示消息
     *
     * @param ctx
     * @param sMsg
     */
    public static void funMsgBox(Context ctx, String sMsg) {
        // A long toast, moved from the default bottom position to the screen centre.
        Toast toast = Toast.makeText(ctx, sMsg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 根据当前时间取一个随机数
     *
     * @return
     */
    public int funGetRandom(int ni) {
        // 根据当前时间，实例化一个随机数,时间一般毫秒为单位，所以不会重复
        Random rdn = new Random(System.currentTimeMillis());
        // The first draw is discarded, so the result is the second value from the time-seeded
        // generator, in 0 to 999; the argument ni is not used.
        rdn.nextInt(1000);// 取个随机数
        return rdn.nextInt(1000);
    }

    /**
     * 根据提供前缀返回一个ymnm
     */
    public String funGetYmnm(String sFix) {
        try {
            // 随机取1个数字
            Long l = System.currentTimeMillis();
            // The current millis and the random number are joined as text, so a prefix "pg" with
            // millis 1000 and random 42 gives "pg_100042".
            String s = Long.toString(l) + funGetRandom(1000);
            return sFix + "_" + s;
        } catch (Exception e) {
            return "";
        } finally {
        }
    }

    /**
     * 获取设备信息（IMEI+Mac地址）
     *
     * @param context
     * @return
     */
    public static String funGetRenInfo(Context context) {
        try {
            // A null from either lookup becomes empty, so the joined result never contains the
            // text "null".
            String sMac = clsBase.getMacAddress(context);
            if (sMac == null) {
                sMac = "";
            }
            String simei = clsBase.getIMEI(context);
            if (simei == null) {
                simei = "";
            }
            // An IMEI made of fifteen zeros is cleared to empty.
            if ("000000000000000".equals(simei)) {
                simei = "";
            }
            // Char 1 is the same field separator that funSplitBychar and clsHandler split on, so
            // the pair can be split apart again.
            return simei + (char) 1 + sMac;
        } catch (Exception e) {
            return "";
        } finally {
        }
    }

    /**
     * get the local mac address
     *
     * @param context
     * @return
     */
    public static String getMacAddress(Context context) {
        try {
            WifiManager wifiMgr = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            // Any failure, such as a null service or missing connection info, is caught and gives
            // "".
            return wifiMgr.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        } finally {
        }
    }

    /**
     * get the local iemi address
     *
     * @param context
     * @return
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            PackageManager pckM = context.getPackageManager();
            // Without READ_PHONE_STATE the method returns "" and never reads the device id.
            int permission = pckM.checkPermission(
                    "android.permission.READ_PHONE_STATE",
                    context.getPackageName());
            if (permission == PackageManager.PERMISSION_GRANTED) {
                // If the device id is null, the fallback is the "local_RandomId" preference in
                // "Sp_Fenliu" (default "0"), passed through DesClass.LocalJiemiZifuInfo.
                if (null == telephonyManager.getDeviceId()) {
                    String ss = context.getSharedPreferences("Sp_Fenliu", Context.MODE_PRIVATE)
                            .getString("local_RandomId", "0");
                    String s = DesClass.LocalJiemiZifuInfo(ss);

                    // An empty decoded value becomes null, which funGetRenInfo then turns back
                    // into "".
                    if (TextUtils.isEmpty(s)) {
                        return null;
                    } else {
                        return s;
                    }
                } else {
                    return telephonyManager.getDeviceId();
                }

            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        } finally {
        }
    }

    /**
     * 确认是否联网(wifi是否连接)
     *
     * @param context
     * @return
     */
    public boolean isWifiConnected(Context context) {
        if (context != null) {
            // The result is false for a null context or when no Wi-Fi NetworkInfo exists;
            // otherwise it reports isAvailable, not whether a connection is made.
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                return mWiFiNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * 判断返回的json 是否连接有错误
     *
     * @param sStr
     * @return
     */

    public boolean funJcConnetReturnStr(String sStr) {
        // Only an exact match with this fixed message gives false; every other string gives true.
        if (sStr.equals("分流地址不存在")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取当前系统时间
     *
     * @return
     */
    public static String funGetNowTime() {
        // Time fields are read in the GMT+8 zone, and Time.month is zero-based, hence the +1
        // below.
        Time t = new Time("GMT+8");
        t.setToNow();
        int year = t.year;
        int month = t.month + 1;
        int date = t.monthDay;
        int minute = t.minute;
        String sRet = "当前时间为：" + year + "年 " + month + "月 " + date + "日 "
                + t.hour + "时 " + minute + "分 " + t.second + "秒";
        return sRet;
    }

    /**
     * 根据long 获取时间
     *
     * @param mDate
     * @return
     */
    public static String getLongformatDate(long mDate, int mPattern) {
        String result = "";
        // Pattern codes 0 to 5 choose a layout; any other code leaves the result as "".
        if (mPattern == 0) {
            result = DateFormat.format("yyyy-MM-dd kk:mm:ss", mDate).toString();
        } else if (mPattern == 1) {
            result = DateFormat.format("yyyy-MM-dd", mDate).toString();
        } else if (mPattern == 2) {
            result = DateFormat.format("kk:mm:ss", mDate).toString();
        } else if (mPattern == 3) {
            result = DateFormat.format("hh:mm:ss", mDate).toString();
        } else if (mPattern == 4) {
            result = DateFormat.format("yyyy年MM月dd日  kk:mm:ss", mDate).toString();
        } else if (mPattern == 5) {
            result = DateFormat.format("yyyy年MM月dd日 ", mDate).toString();
        }
        return result;
    }

    public long getNowTimeLong() {
        return System.currentTimeMillis();
    }

    public String funGetDateByStr(String _Date, int _Pattern) {
        try {
            // A null from funGetLongByStr fails when unboxed to long, and the catch turns that
            // into "".
            long l = funGetLongByStr(_Date);
            return getLongformatDate(l, _Pattern);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取当前时间的字符串
     *
     * @param _pattern 0 yyyy-MM-dd kk:mm:ss
     *                 1 yyyy-MM-dd
     *                 2 kk:mm:ss
     * @return
     */
    public static String getNowTimeStr(int _pattern) {
        Long l = System.currentTimeMillis();
        return getLongformatDate(l, _pattern);
    }

    /**
     * 根据字符串返回一个long 类
     *
     * @param _Date yyyy-MM-dd kk:mm:ss
     * @return
     */
    public static Long funGetLongByStr(String _Date) {
        // An empty string gives null here, while a null argument throws on equals.
        if (_Date.equals("")) {
            return null;
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
            Date dt = null;
            try {
                // A parse failure is only printed, so dt stays null and the method returns null.
                dt = sdf.parse(_Date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (dt == null) {
                return null;
            } else {
                return dt.getTime();
            }
        }
    }

    public static int funStrToint(String _str) {
        int nRet;
        try {
            // Null, empty, non-numeric or out-of-range input all give 0, so a real 0 cannot be
            // told apart from a failure.
            nRet = Integer.parseInt(_str);
        } catch (Exception e) {
            nRet = 0;
        }
        return nRet;
    }

    public static long funStrToLong(String _str) {
        long nRet;
        try {
            nRet = Long.parseLong(_str);
        } catch (Exception e) {
            nRet = 0;
        }
        return nRet;
    }

    /**
     * 获取字符长度
     *
     * @param sWordCount
     * @return
     */
    public static int getWordCount(String sWordCount) {
        // Each character outside 0x00 to 0xFF counts as two, so "a中" becomes "a**" and gives 3.
        return sWordCount.replaceAll("[^\\x00-\\xff]", "**").length();
    }

    /**
     * double 类型保留位数
     *
     * @param dVar
     * @return
     */
    public static String funGetDoubleTwo(Double dVar) {
        // Grouping and the decimal sign follow the default locale, and trailing zeros are dropped,
        // so 2.5 gives "2.5", not "2.50".
        NumberFormat nf = NumberFormat.getNumberInstance();
        // 保留两位小数
        nf.setMaximumFractionDigits(2);

        return nf.format(dVar);
    }

    /**
     * 格式化单位元转为元
     *
     * @param s 金额
     * @return 格式化后的元
     */
    public static String moneyFormat(String s) {
        StringBuffer sb = new StringBuffer();
        if (s == null) {
            return "0.00";
        }
        // The fraction is cut rather than rounded: "12" gives "12.00", "12.5" gives "12.50" and
        // "12.345" gives "12.34".
        int p = s.indexOf(".");
        if (p == -1) {
            return s + ".00";
        } else {
            String intPart = s.substring(0, p);
            String decimalPart = s.substring(p + 1);
            String str;
            if (decimalPart.length() == 1) {
                str = decimalPart + "0";
            } else if (decimalPart.length() > 2) {
                str = decimalPart.substring(0, 2);
            } else {
                str = decimalPart;
            }
            sb.append(intPart).append(".").append(str);
            return sb.toString();
        }
    }

    /**
     * @param ctx    权限对应，一般用于将权限和功能相关联
     * @param nPower 0表示无限制，XX
     * @return
     */
    public boolean funGetPower(Context ctx, int nPower) {
        // The user's level comes from clsDataBase.funGetYhInfo with index 0 and must parse as an
        // int.
        clsDataBase cls = new clsDataBase();
        String sInfo = cls.funGetYhInfo(ctx, 0);
        int nInfo;
        // Empty or non-numeric info gives false before nPower is checked, so even nPower 0 needs a
        // readable level.
        if (TextUtils.isEmpty(sInfo)) {
            return false;
        } else {
            try {
                nInfo = Integer.parseInt(sInfo);
            } catch (Exception e) {
                return false;
            } finally {
            }
        }
        // nPower 0 allows every parsed level, an exact match is allowed, and level 3 passes any
        // nPower; for example nInfo 2 passes only for nPower 0 or 2.
        if (nPower == 0) {
            return true;
        } else {
            if (nPower == nInfo) {
                return true;
            } else {
                if (nInfo == 3) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * 字符分割
     *
     * @param str        带分割字符串
     * @param nsplitsign 分割符
     * @return
     */
    public static String[] funSplitBychar(String str, int nsplitsign) {
        // String.split drops trailing empty fields, so a separator and "a" are added and the last
        // piece is removed afterwards; "x" + two char-1 separators gives {"x", "", ""}.
        String s = str + (char) nsplitsign + "a";
        String[] strArr = s.split(String.valueOf((char) nsplitsign));
        int l = strArr.length;
        // The extra "a" always adds one piece, so l is at least 1 and the result may be empty but
        // never null.
        String[] strReturn = new String[l - 1];
        for (int i = 0; i < l - 1; i++) {
            strReturn[i] = strArr[i];
        }
        return strReturn;
    }

    public static String[] funSplitByString_(String str) {
        // Only empty input gives null; a null argument is turned into the text "null" by the
        // concatenation below.
        if ("".equals(str)) {
            return null;
        }
        // The same trailing-"a" step as in funSplitBychar keeps empty trailing fields between
        // underscores.
        String snew = str + "_a";
        String s = "_";
        String[] strArr = snew.split(s);
        int l = strArr.length;
        String[] strReturn = new String[l - 1];
        for (int i = 0; i < l - 1; i++) {
            strReturn[i] = strArr[i];
        }
        return strReturn;
    }

    public static String[] funSplitByString(String str, String splitsign) {
        if ("".equals(str)) {
            return null;
        }
        String snew = str + splitsign + "a";
        String s = splitsign;
        // split takes a regex, so "|", "." and "^" are escaped here; other regex metacharacters
        // are passed through unchanged.
        if (splitsign.equals("|")) {
            s = "\\|";
        } else if (splitsign.equals(".") || splitsign.equals("^")) {
            s = "\\" + splitsign;
        }
        String[] strArr = snew.split(s);
        int l = strArr.length;
        String[] strReturn = new String[l - 1];
        for (int i = 0; i < l - 1; i++) {
            strReturn[i] = strArr[i];
        }
        return strReturn;
    }

    /**
     * 获取软件版本名
     *
     * @return
     */
    public static String funGetVersionName(Context ctx) {
        try {
            // If the package lookup fails, the result is "0".
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    /**
     * 判断是否为数字
     *
     * @param str
     * @return
     */
    public static boolean funisInteger(String str) {
        // An optional sign followed by one or more digits; a lone "+" or "-" fails.
        Pattern pattern = Pattern.compile("^[+-]?[0-9]+$");
        return pattern.matcher(str).find();
    }

    /**
     * 将某字符换成不同颜色
     *
     * @param strs
     * @param colorstr
     * @return
     */
    public static SpannableString funReplaceIntColor(String strs, String colorstr) {
        // Null or empty text gives an empty SpannableString and no span work.
        if (strs == null || "".equals(strs)) {
            return new SpannableString("");
        }
        // Null or empty colour falls back to black; an unparsable colour string makes
        // Color.parseColor throw.
        if (colorstr == null || "".equals(colorstr)) {
            colorstr = "#000000";
        }
        SpannableString ss = new SpannableString(strs);
        for (int i = 0; i < strs.length(); i++) {
            String s = strs.substring(i, i + 1);
            // Each character is tested alone, so signs never match and only single digits get the
            // colour span.
            if (funisInteger(s)) {
                ss.setSpan(new ForegroundColorSpan(Color.parseColor(colorstr)),
                        i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return ss;
    }

    /**
     * 将平台返回的数据 转成二维数组
     */
    public static String[][] funConvertNetData(String sSource) throws Exception {
        String[][] cList = null;
        // Null or empty source gives null, not an empty array.
        if (sSource == null || "".equals(sSource)) {
            return null;
        }
        int nMax = 0;
        if (sSource != null) {
            // Char 7 separates rows.
            String[] sTmp = clsBase.funSplitBychar(sSource, 7);
            nMax = sTmp.length;
            for (int i = 0; i < sTmp.length; i++) {
                // Char 1 separates the fields within a row; funSplitBychar never returns null.
                String[] sTmpNew = clsBase.funSplitBychar(sTmp[i], 1);
                if (sTmpNew != null) {
                    for (int j = 0; j < sTmpNew.length; j++) {
                        // The array is created on the first field of the first row, so every row
                        // is sized by the field count of row 0.
                        if (i == 0 && j == 0) {
                            cList = (String[][]) Array.newInstance(String.class,
                                    nMax, sTmpNew.length);
                        }
                        // Rows with fewer fields than row 0 leave their remaining cells null.
                        cList[i][j] = sTmpNew[j];
                    }
                }

            }
        }
        return cList;
    }

    /**
     * 将传进来的数组转成一个ArrayList
     */
    public static ArrayList<String> funCovertArrayListByArrOne(String[] ts) {
        // Null input gives null, while an empty array gives an empty list.
        if (ts == null) {
            return null;
        } else {
            ArrayList<String> mtmp = new ArrayList<String>();
            for (int i = 0; i < ts.length; i++) {
                mtmp.add(ts[i]);
            }
            return mtmp;
        }
    }

    /**
     * 将二维数组转成 ArrayList
     */
    public static ArrayList<ArrayList<String>> funCovertArrayListByArrTwo(
            String[][] ts) {
        // Each row becomes its own list, sized by that row's length, so ragged rows keep their own
        // lengths.
        if (ts == null) {
            return null;
        } else {
            ArrayList<ArrayList<String>> mNewTmp = new ArrayList<ArrayList<String>>();
            for (int i = 0; i < ts.length; i++) {
                ArrayList<String> mtmp = new ArrayList<String>();
                for (int j = 0; j < ts[i].length; j++) {
                    mtmp.add(ts[i][j]);
                }
                mNewTmp.add(mtmp);
            }
            return mNewTmp;
        }
    }
}
