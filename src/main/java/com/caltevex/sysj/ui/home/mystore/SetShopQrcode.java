/*
 * Shows the current user's shop QR code and lets the user save it as a PNG file. onCreate wires
 * the views and starts findShopQrcode, whose reply stores the image URL in imgpath and loads it
 * into the ImageView. The Save handler later reads that same field to download the bytes again,
 * decode them and write them under Config.PATH. Until a reply with status 100 arrives, imgpath
 * stays null and both buttons only show an empty-link toast.
 */
package com.caltevex.sysj.ui.home.mystore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Config;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SetShopQrcode extends BaseActivity {

    private ImageView mImageQrcode;
    /**
     * Image URL from the status-100 reply, null until then. Both click handlers treat null and
     * empty alike through TextUtils.isEmpty.
     */
    private String imgpath;
    private Button mButtonSave;
    private Button mButtonShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystore_qrcode);
        initTitle();
        setBaseTitle("帮城二维码");
        mImageQrcode = (ImageView) findViewById(R.id.img_qrcode);
        mButtonSave = (Button) findViewById(R.id.save_mystore_scancode);
        mButtonShare = (Button) findViewById(R.id.share_mystore_scancode);
        // The request runs asynchronously, so a click before its reply hits the empty-link branch.
        findShopQrcode();
        mButtonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TextUtils.isEmpty(imgpath)){
                    ToastUtils.makeText(getApplication(),"图片链接为空");
                }else{
                    // The content-type list limits what the loopj handler accepts: a response that
                    // is neither image/png nor image/jpeg goes to onFailure, which is not
                    // overridden here, so nothing is saved.
                    Http.downloadImage(SetShopQrcode.this, imgpath, new BinaryHttpResponseHandler(new String[]{"image/png","image/jpeg"}) {
                        @Override
                        public void onSuccess(int i, Header[] headers, byte[] bytes) {
                            super.onSuccess(i, headers, bytes);
                            Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            try {
                                String pathtemp = null;
                                // The name is Config.PATH followed directly by the stored phone;
                                // for example, phone 123 gives Config.PATH + "123_myshop.png", so
                                // saves for one phone always target the same file.
                                pathtemp = Config.PATH + PrefUtils.getInstance().getPhone() + "_myshop.png";
                                File file = null;
                                file = new File(pathtemp);
                                // The result of createNewFile is ignored; if the file already
                                // exists, FileOutputStream truncates it, so a repeat save
                                // overwrites the earlier image.
                                file.createNewFile();
                                OutputStream outStream = null;
                                outStream = new FileOutputStream(file);
                                // The bitmap is re-encoded as PNG even when the server sent JPEG,
                                // matching the .png name; for PNG the quality value 100 has no
                                // effect.
                                bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                                outStream.close();
                                ToastUtils.makeText(getApplication(), "保存地址为" + pathtemp);
                            } catch (IOException e) {
                                // Reached when the file or stream cannot be created or written,
                                // for example when the Config.PATH directory does not exist.
                                e.printStackTrace();
                                ToastUtils.makeText(getApplication(), "保存失败");
                            }
                        }
                    });
                }
            }
        });
        mButtonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(imgpath)) {
                    ToastUtils.makeText(getApplication(), "图片链接为空");
                }
            }
        });


    }

    public void findShopQrcode() {
        // The user id is appended straight to the URL and the body is empty, so the id is the only
        // input.
        Http.post(this, Urls.FIND_SHOP_QRCODE + PrefUtils.getInstance().getUserId(), new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String results = new String(bytes);
                LogTool.i("获取小店二维码" + results);
                StateParser stateParser = new StateParser();
                try {
                    Integer integer = stateParser.parseJSON(results);
                    // Status 100 reads data.shopqrcode, 120 calls App.getKey, and 101 shows the
                    // message ErrorParser extracts; any other value shows a generic error toast.
                    if (integer == 100) {
                        JSONObject jsonObject = new JSONObject(results);
                        JSONObject data = jsonObject.getJSONObject("data");
                        imgpath = data.getString("shopqrcode");
                        if (!TextUtils.isEmpty(imgpath)) {
                            App.getInstance().getImageLoader().displayImage(imgpath, mImageQrcode, UIUtils.getDisplayImageSquare());
                        }
                    } else if (integer == 120) {
                        App.getInstance().getKey();
                    } else if (integer == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(SetShopQrcode.this, errorParser.parseJSON(results));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged, so imgpath keeps its previous value and the
                    // user sees no message.
                    e.printStackTrace();
                }


            }
        });
    }


}
