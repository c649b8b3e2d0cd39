package com.caltevex.sysj.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.caltevex.sysj.R;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * Pinyin of bank names, and the bank logos named by it: "中国银行".substring(0, 2) gives
 * "zhongguo", whose logo is the picture resource "zhongguo" (the bank card picture when there is
 * none). The logo comes in colour for a bound card, or in grey.
 */
public class Trans2PinYin {
    private static Trans2PinYin instance;

    public static synchronized Trans2PinYin getInstance() {
        if (instance == null) {
            instance = new Trans2PinYin();
        }
        return instance;
    }

    /** Lower-case pinyin without tones of the Chinese characters; other characters stay as they are. */
    public static String trans2PinYin(String text) {
        if (text == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (Exception e) {
                LogTool.i("trans2PinYin " + e);
            }
            if (pinyin != null && pinyin.length > 0) {
                sb.append(pinyin[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** The logo of the bank whose name gives this pinyin, in colour or in grey. */
    public Bitmap getBankImage(String pinyin, boolean colour, Context context) {
        int id = context.getResources().getIdentifier(pinyin, "drawable", context.getPackageName());
        if (id == 0) {
            id = context.getResources().getIdentifier(pinyin, "mipmap", context.getPackageName());
        }
        if (id == 0) {
            id = R.mipmap.card;
        }
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), id);
        if (logo == null || colour) {
            return logo;
        }
        Bitmap grey = Bitmap.createBitmap(logo.getWidth(), logo.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(grey).drawBitmap(logo, 0, 0, paint);
        return grey;
    }
}
