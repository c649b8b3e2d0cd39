package com.caltevex.sysj.zxCustomPackge.HttpAxisConntion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.caltevex.sysj.app.App;
import com.caltevex.sysj.utils.LogTool;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class clsImageUse {

    public boolean saveBitmap(Bitmap bitmap, String strPath) {

        boolean result = false;
        if (bitmap == null || strPath.equals("")) {
            return false;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        File file = new File(strPath);
        FileOutputStream fos = null;
        try {
            file.createNewFile();
            fos = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            byte[] byte_arr = stream.toByteArray();
            bos.write(byte_arr);
            bos.flush();
            bos.close();
            result = true;
        } catch (IOException e) {
            Log.d("BITMAP", e.getMessage());
            result = false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.d("BITMAP", "" + e.getMessage());
                }
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        return result;
    }

    public boolean deleteTempFile(String path) throws IOException {

        File file = new File(path);
        if (file == null || !file.exists()) {
            return true;
        }
        return file.delete();
    }

    /** 根据路径获取图片资源 */
    public byte[] getImage(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(60 * 1000);// 设置超时时间
        conn.setRequestMethod("GET");// 使用GET方法获取
        InputStream inputStream = conn.getInputStream();
        int code = conn.getResponseCode();
        if (code == 200)
            return readStream(inputStream);
        return null;
    }

    /** 从网络中取得图片流 */
    public InputStream getImageStream(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() == 200)
            return conn.getInputStream();
        return null;
    }

    /** 将一个输入流中的数据全部缓存到一个字节数组中 */
    public static byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }

    /** 保存图片 **/
    public void saveBitmap(Bitmap bitmap) throws IOException {

        File file = new File("/sdcard/picture/" + "image.png");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 70, fos)) {
                    fos.flush();
                }
            } finally {
                fos.close();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }



    /** Bitmap转字符串 */
    public String bitmaptoString(Bitmap bitmap, int bitmapQuality) {
        String string = null;
        try {
            ByteArrayOutputStream bStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, bitmapQuality, bStream);
            byte[] bytes = bStream.toByteArray();
            string = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (java.lang.OutOfMemoryError Error) {
            string = "";
        }
        return string;
    }

    /** 字符串转Bitmap */
    public Bitmap stringtoBitmap(String string) {
        // 将字符串转换成Bitmap类型
        Bitmap bitmap_Bzx = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap_Bzx = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap_Bzx;
    }

    /** 缩放图片至目标尺寸 **/
    public Bitmap funSmallPictrue(String pictrueValue, int bitmapWidth, int bitmapHeight) {
        Bitmap bitmap = stringtoBitmap(pictrueValue);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = ((float) bitmapWidth / width);
        float scaleHeight = ((float) bitmapHeight / height);
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap newBitMap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true);
        return newBitMap;
    }

    /** 等比压缩裁剪图片 **/
    public Bitmap funSmallPictrueByPathCrop(String strPictrueUrl,
                                            int width, int height) {
        Bitmap bitmap = null;
        Bitmap newbitmap = null;

        try {
            bitmap = ZoomInOrOut.decodePath(strPictrueUrl, width, height, ZoomInOrOut.ScalingLogic.CROP);
            if (bitmap.getWidth() > width || bitmap.getHeight() > height) {
                newbitmap = ZoomInOrOut.createScaledBitmap(bitmap, width, height,
                        ZoomInOrOut.ScalingLogic.CROP);
            }
        } catch (Throwable e) {
            return null;
        }
        if (newbitmap != null) {
            return newbitmap;
        } else {
            return bitmap;
        }
    }

    /** 等比压缩裁剪图片 **/
    public Bitmap decodeFile(String strPictrueUrl, int width, int height) {

        try {
            Bitmap bitmap = ZoomInOrOut.decodeFile(strPictrueUrl, width, height, ZoomInOrOut.ScalingLogic.CROP);
            Bitmap newbitmap = null;
            if (bitmap.getWidth() > width || bitmap.getHeight() > height) {
                newbitmap = ZoomInOrOut.createScaledBitmap(bitmap, width, height,
                        ZoomInOrOut.ScalingLogic.CROP);
            }
            if (newbitmap != null) {
                return newbitmap;
            } else {
                return bitmap;
            }
        } catch (Throwable e) {
            return null;
        }
    }

    public class MD5 {
        public String getMD5(String content) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(content.getBytes());
                return getHashString(digest);

            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            return null;
        }

        private String getHashString(MessageDigest digest) {
            StringBuilder builder = new StringBuilder();
            for (byte b : digest.digest()) {
                builder.append(Integer.toHexString((b >> 4) & 0xf));
                builder.append(Integer.toHexString(b & 0xf));
            }
            return builder.toString();
        }
    }

    public void funDeleteMery(ImageView view) {
        try {
            if (view != null) {

                BitmapDrawable bmpDraw = (BitmapDrawable) view.getDrawable();

                if (bmpDraw != null) {
                    Bitmap b = bmpDraw.getBitmap();
                    if (b != null) {
                        // 只解除引用，不回收前景图片
                        view.setImageBitmap(null);
                        b.isRecycled();
                    }
                }
                BitmapDrawable bmpBackGround = (BitmapDrawable) view.getBackground();
                if (bmpBackGround != null) {
                    Bitmap background = bmpBackGround.getBitmap();
                    if (background != null) {
                        view.setBackgroundDrawable(null);
                        if (!background.isRecycled()) {
                            // 回收背景图片
                            background.recycle();
                        }
                    }
                }
            }
            System.gc();
        } catch (Exception e) {
            Log.w("内存出错", e.getMessage());
        }

    }

    /**
     * 释放LinearLayout中子VIEW的内存占用
     */
    public void funDeleteView(LinearLayout view) {
        if (view == null) {
            return;
        }
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) == null) {
                continue;
            }
            if (view.getChildAt(i) instanceof ImageView) {

                ImageView g = (ImageView) view.getChildAt(i);

                new clsImageUse().funDeleteMery(g);
            } else {
                funDeleteAllViewMery(view.getChildAt(i));

            }
        }

    }

    public void funDeleteView(ViewPager view) {
        if (view == null) {
            return;
        }
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) == null) {
                continue;
            }
            if (view.getChildAt(i) instanceof ImageView) {

                ImageView g = (ImageView) view.getChildAt(i);

                new clsImageUse().funDeleteMery(g);
            }
        }

    }

    public void funDeleteAllViewMery(View view) {
        if (view == null) {
            return;
        }
        LinearLayout ll = null;
        ViewPager vp = null;
        RelativeLayout rl = null;
        FrameLayout fl = null;
        ListView lv = null;
        if (view instanceof LinearLayout) {
            ll = (LinearLayout) view;
        } else if (view instanceof ViewPager) {
            vp = (ViewPager) view;
        } else if (view instanceof RelativeLayout) {
            rl = (RelativeLayout) view;
        } else if (view instanceof FrameLayout) {
            fl = (FrameLayout) view;
        } else if (view instanceof ListView) {
            lv = (ListView) view;
        }
        // 清空当前VIEW背景所占的内存
        funDeleteViewMery(view);
        if (ll == null && vp == null && rl == null && fl == null && lv == null) {
            return;
        }

        if (ll != null) {
            for (int i = 0; i < ll.getChildCount(); i++) {
                if (ll.getChildAt(i) == null) {
                    continue;
                }
                if (ll.getChildAt(i) instanceof ImageView) {

                    ImageView g = (ImageView) ll.getChildAt(i);

                    new clsImageUse().funDeleteMery(g);
                } else {
                    funDeleteAllViewMery(ll.getChildAt(i));

                }
                if (ll.getChildAt(i) != null) {
                    ll.removeViewAt(i);
                    i--;
                }
            }
            ll.removeAllViews();
        } else if (vp != null) {
            for (int i = 0; i < vp.getChildCount(); i++) {
                if (vp.getChildAt(i) == null) {
                    continue;
                }
                if (vp.getChildAt(i) instanceof ImageView) {

                    ImageView g = (ImageView) vp.getChildAt(i);

                    new clsImageUse().funDeleteMery(g);
                } else {
                    funDeleteAllViewMery(vp.getChildAt(i));

                }

            }
            vp.removeAllViews();
        } else if (rl != null) {
            for (int i = 0; i < rl.getChildCount(); i++) {
                if (rl.getChildAt(i) == null) {
                    continue;
                }
                if (rl.getChildAt(i) instanceof ImageView) {

                    ImageView g = (ImageView) rl.getChildAt(i);

                    new clsImageUse().funDeleteMery(g);
                } else {
                    funDeleteAllViewMery(rl.getChildAt(i));

                }

            }
            rl.removeAllViews();
        } else if (fl != null) {
            for (int i = 0; i < fl.getChildCount(); i++) {
                if (fl.getChildAt(i) == null) {
                    continue;
                }
                if (fl.getChildAt(i) instanceof ImageView) {

                    ImageView g = (ImageView) fl.getChildAt(i);

                    new clsImageUse().funDeleteMery(g);
                } else {
                    funDeleteAllViewMery(fl.getChildAt(i));

                }

            }
            fl.removeAllViews();
        } else if (lv != null) {
            for (int i = 0; i < lv.getChildCount(); i++) {
                if (lv.getChildAt(i) == null) {
                    continue;
                }
                if (lv.getChildAt(i) instanceof ImageView) {

                    ImageView g = (ImageView) lv.getChildAt(i);

                    new clsImageUse().funDeleteMery(g);
                } else {
                    funDeleteAllViewMery(lv.getChildAt(i));

                }

            }
        }
    }

    public void funDeleteViewMery(View view) {

        try {
            view.setBackgroundDrawable(null);
        } catch (Exception e) {
            Log.w("内存出错", e.getMessage());
        }

    }

    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public Bitmap getPicBitmap(Context pmContext, String pmBqdm, String pmBqbh) {
        String s_Yhnm = ((App) (pmContext.getApplicationContext()))
                .getYhnm();

        String tableName = "";

        tableName = "Tab_" + s_Yhnm + "_" + 20005 + "_" + 0 + "_" + 1;

        try {

            String strResponseView = "select C_6 from " + tableName
                    + " where C_4=" + pmBqdm + " and C_5=" + pmBqbh;
            SQLDatabaseSY sqlDatabaseSY = new SQLDatabaseSY();
            String stResult = sqlDatabaseSY.funSelectDataToString(pmContext,
                    strResponseView);
            if (stResult == null) {
                return null;
            } else {
                if (stResult.equals("")) {
                    return null;
                } else {
                    // 转换图片格式
                    return stringtoBitmap(stResult);
                }
            }
        } catch (Exception e) {
            return null;
        }
    }

    public String getPicTime(Context pmContext, String pmBqdm, String pmBqbh) {
        String s_Yhnm = ((App) (pmContext.getApplicationContext()))
                .getYhnm();

        String tableName = "";

        tableName = "Tab_" + s_Yhnm + "_" + 20005 + "_" + 0 + "_" + 1;

        try {

            String strResponseView = "select C_3 from " + tableName
                    + " where C_4=" + pmBqdm + " and C_5=" + pmBqbh;
            SQLDatabaseSY sqlDatabaseSY = new SQLDatabaseSY();
            String stResult = sqlDatabaseSY.funSelectDataToString(pmContext,
                    strResponseView);
            if (stResult == null) {
                return "";
            } else {
                if (stResult.equals("")) {
                    return "";
                } else {
                    return stResult;

                }
            }
        } catch (Exception e) {
            return "";
        }
    }

    public String[] funGetRealBase64Data(String pmBqly, String[] pmplStrToken) {
        if(!"20005".equals(pmBqly)){
            return pmplStrToken;
        }

        String[] strPublic = clsBase.funSplitBychar(pmplStrToken[1], '\u0004');

        if(strPublic.length!=2){
            return pmplStrToken;
        }

        String[] strTempToken = clsBase.funSplitBychar(strPublic[0], '\u0001');

        String h = "";
        if(strTempToken.length<7){
            return pmplStrToken;
        }

        if(!strTempToken[5].startsWith("http://")){
            return pmplStrToken;
        }
        Bitmap bitmap = funGetNetWorkBitmap(strTempToken[5]);
        String m = "";
        if (bitmap != null) {
            m = bitmaptoString(bitmap, 100);
        }
        if(m==null||"".equals(m)){
            strTempToken[5]="";
            strTempToken[2]="";
        }else{
            strTempToken[5]=m;
        }
        for (int i = 0; i < strTempToken.length; i++) {
            if (i == 0) {
                h = strTempToken[i];
            } else {
                h += '\u0001' + strTempToken[i];
            }
        }
        pmplStrToken[1]=h+'\u0004'+strPublic[1];
        return pmplStrToken;
    }

    public Bitmap funGetNetWorkBitmap(String imgView2){
        URL url;
        Bitmap bitmap = null;
        InputStream is;
        try {
            url = new URL(imgView2);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            LogTool.d("图片的Http地址1", imgView2);
        } catch (IOException e) {
            e.printStackTrace();
            LogTool.d("图片的Http地址2", imgView2);
        } catch (Exception e) {
            e.printStackTrace();
            LogTool.d("图片的Http地址3", imgView2);
        }
        return bitmap;
    }

    /**图片太大的话，会OOM导致内存奔溃，这边进行按比例设置存储，
     * compress 0参与压缩 1不压缩
     * **/
    public static Bitmap funGetBitmapByPath(String path, int compress) throws Exception {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inJustDecodeBounds = false;
        int w = opts.outWidth;
        int h = opts.outHeight;
        float hh = 1280;//这里设置最大高度
        float ww = 720;//这里设置最大宽度
        int b = 1;
        if (w >= h && w > ww) {
            b = (int) (opts.outWidth / ww);
        } else if (w < h && h > hh) {
            b = (int) (opts.outHeight / hh);
        }
        if (b <= 0) {
            b = 1;
        }
        opts.inSampleSize = b;
        return compress == 0 ? funCompressImage(BitmapFactory.decodeFile(path, opts)) : BitmapFactory
                .decodeFile(path, opts);
    }

    /** 质量压缩，100KB为分割点 **/
    public static Bitmap funCompressImage(Bitmap image) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 90;
        while (baos.toByteArray().length / 1024 > 100) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(bais, null, null);
    }

    /** Bitmap转换为base64字符串,如果图片太大编译的字符串也很大.. **/
    public static String funConvertBitmapToString(Bitmap bitmap) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }




}
