/*
 * Lets the user pick a shop-sign image, preview it and upload it. iniView shows an existing sign
 * from the "img" extra. Tapping the image area opens ImageViewPick. onActivityResult hands each
 * returned path to setBitmap, which stores it in uris and shows the bitmap. Tapping the confirm
 * text requires uris, shows the progress dialog and calls setCustomBg, which posts the file. Every
 * response branch dismisses the dialog, and only state 100 closes the screen with RESULT_OK.
 */
package com.caltevex.sysj.ui.home.mystore;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.imagepick.ImageResultData;
import com.caltevex.sysj.ui.imagepick.ImageViewPick;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PictureUtil;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

public class SetShopSigne extends BaseActivity implements View.OnClickListener{

	/**
	 * Holds the path of the last picked image. It stays null until setBitmap runs, and onClick
	 * refuses to upload while it is null.
	 */
	private Uri uris;
	private TextView  mTextSign,mTextSetShopSign;
    private Uri mDestinationUri;
	private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage.jpeg";
    private ImageView mImageSetSignShop,mImageShopSign;
    private ProgressDialog pd;
    private LinearLayout mLayoutShopSign;
    /**
     * Comes from the "img" extra. getExtras() is dereferenced directly, so the launching intent
     * must carry an extras bundle.
     */
    private String path;
    /**
     * Request code sent to the picker and matched again in onActivityResult.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mystore_shopsign_set);
		initTitle();
		setHideMenu();
		setBaseTitle("店招设置");
		
		iniView();
	}
	
	public void iniView(){
		// One dialog is built here, shown just before the upload and dismissed by every branch of
		// the upload callbacks.
		pd=new ProgressDialog(this);
		pd.setMessage("正在上传请稍等");
		pd.setCancelable(true);
		mTextSign = (TextView) findViewById(R.id.txt_shop_singne);
		mTextSetShopSign = (TextView) findViewById(R.id.txt_set_shop_sign);
		mTextSetShopSign.setOnClickListener(this);
		//设置默认图片
		path = getIntent().getExtras().getString("img");
		mImageSetSignShop = (ImageView) findViewById(R.id.img_sign_shop);
		mImageShopSign = (ImageView) findViewById(R.id.img_set_shop_sign);
		mLayoutShopSign = (LinearLayout)findViewById(R.id.layout_img_shop_sign);
		// The sign area's height is 0.625 of the screen width, a 16:10 box. For example, a 1080 px
		// wide screen gives (int)675.0 = 675 px.
		mLayoutShopSign.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(0.625*App.screenW)));
        mLayoutShopSign.setOnClickListener(this);
		
		// An existing sign URL hides the placeholder text and default icon and loads the remote
		// image into the preview view.
		if (!TextUtils.isEmpty(path)) {
			mTextSign.setVisibility(View.GONE);
			mImageSetSignShop.setVisibility(View.VISIBLE);
			mImageShopSign.setVisibility(View.GONE);
			App.getInstance().getImageLoader().displayImage(path.toString(),mImageSetSignShop,UIUtils.getDisplayImageSign());
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_set_shop_sign:
			if(uris==null){
				ToastUtils.makeText(SetShopSigne.this, "请选择店招图片");
				return;
			}
			pd.show();
			// uris was made by Uri.parse from a plain file path, so getPath() gives that path back
			// for the upload.
			setCustomBg(new File(uris.getPath()));
			break;
		case R.id.layout_img_shop_sign:
            // Both the sign area and the preview image open the same picker with an "index" extra
            // of 1.
            startActivityForResult(new Intent(this,ImageViewPick.class).putExtra("index",1),REQUEST_CODE_CAMERA);
			break;
        case R.id.img_sign_shop:
            startActivityForResult(new Intent(this,ImageViewPick.class).putExtra("index",1),REQUEST_CODE_CAMERA);
            break;
		default:
			break;
		}
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode== RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA:
                    ArrayList<ImageResultData> mSelectPath = new ArrayList<>();
                    // The parsed list replaces the empty one. Each result is passed to setBitmap
                    // in turn, so with several results the last one decides both uris and the
                    // preview.
                    mSelectPath = data.getParcelableArrayListExtra("data");
                    for (ImageResultData rd : mSelectPath) {
                        LogTool.i("photo---->" + rd.getPhotoPath());
                        setBitmap(rd.getPhotoPath());
                    }
                    break;

                default:
                    break;
            }
        }
    }

    private void setBitmap(String path) {
        // The raw path is kept as a Uri so onClick can turn it back into a File for the upload.
        uris = Uri.parse(path);
        Bitmap bitmap = PictureUtil.loadBitmap(path);
        mImageSetSignShop.setVisibility(View.VISIBLE);
        mImageShopSign.setVisibility(View.GONE);
        mImageSetSignShop.setImageBitmap(bitmap);
        mTextSign.setVisibility(View.GONE);
    }

	public void setCustomBg(File file){
		RequestParams params=new RequestParams();
		try{
			// A null file simply sends no "file" part. If putting the file throws, the user gets a
			// toast, the dialog is dismissed and no request is made.
			if (file!=null) {
				params.put("file", file);
			}
		}catch(Exception e){
			ToastUtils.makeText(SetShopSigne.this, "图片损坏或不存在");
			pd.dismiss();
			return;
		}
		// The current user id is appended directly to the endpoint URL.
		Http.post(this,Urls.SET_SHOP_SIGN+PrefUtils.getInstance().getUserId(),params,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String string=new String(responseBody);
				LogTool.i("设置自定义图片-->"+string);
				StateParser sp=new StateParser();
				try {
					// The parsed state selects the branch: 100 reports success and finishes, 120
					// calls App.getKey, and 101 shows the server message read by ErrorParser. Any
					// other value shows the generic error toast.
					Integer state=sp.parseJSON(string);
					if (state==100) {
						ToastUtils.makeText(SetShopSigne.this, "上传成功！");
						pd.dismiss();
						// RESULT_OK with an empty intent tells the calling screen that the upload
						// succeeded.
						setResult(RESULT_OK,new Intent());
						finish();
					}
					else if (state==120) {
						pd.dismiss();
						App.getInstance().getKey();
					}
					else if (state==101) {
						pd.dismiss();
						ErrorParser ep=new ErrorParser();
						String msg=ep.parseJSON(string);
						ToastUtils.makeText(SetShopSigne.this, msg);
					}else {
						pd.dismiss();
						ToastUtils.makeTextError(SetShopSigne.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					pd.dismiss();
					ToastUtils.makeTextError(SetShopSigne.this);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// A network or HTTP failure dismisses the dialog, shows the generic error toast
				// and logs the cause.
				pd.dismiss();
				ToastUtils.makeTextError(SetShopSigne.this);
				LogTool.i("ComeHelpMe", error.toString());
			}
		});
	}

}
