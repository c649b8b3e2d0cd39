/*
 * Lets the user take a photo, pick one from the gallery, or switch to a default-background screen,
 * and hands the chosen image's path back as a one-item ArrayList of ImageResultData under "data".
 * The "index" extra picks the handling: 0 crops square, 1 crops 8:5 through UCrop, and 2 returns
 * the path uncropped. onClick launches the camera or gallery, and onActivityResult either finishes
 * with the path or starts UCrop. UCrop's result then comes back to onActivityResult, which
 * finishes.
 */
package com.caltevex.sysj.ui.imagepick;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.ui.center.DefaultBackgroundActivity;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

public class ImageViewPick extends BaseActivity implements View.OnClickListener {

    private TextView mTextCamera;
    private TextView mTextGallery;
    private TextView mTextDefault;
    private LinearLayout mLayoutDefault;
    /**
     * onActivityResult tells gallery, camera and crop results apart only by request code, so these
     * must differ from each other and from UCrop.REQUEST_CROP.
     */
    private static final int REQUEST_SELECT_PICTURE = 0x01;
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage.jpg";
    private Uri mDestinationUri;
    private boolean isDefault;
    private File file;
    /**
     * Any value other than 0, 1 or 2 makes startCropActivity do nothing, leaving the activity open
     * after a pick.
     */
    private int index;
    private static final int TAKE_PHOTO = 1004;
    private Uri photoUri;
    /**
     * Static, so it keeps counting across instances in one process and each crop gets its own
     * cache file.
     */
    static int count = 0 ;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_default:
                Intent i = new Intent(this, DefaultBackgroundActivity.class);
                startActivity(i);
                // No result is set before finishing, so the caller receives no data for the
                // default choice.
                finish();
                break;
            case R.id.select_camera:
                // Request code 1 goes with two callbacks: the first starts the camera, the second
                // shows a cancel toast.
                requestPermission(1, Manifest.permission.CAMERA, new Runnable() {
                    @Override
                    public void run() {
                        takePhoto();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.makeText(ImageViewPick.this, "取消操作");
                    }
                });

                break;
            case R.id.select_album:
                pickFromGallery();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_dialog);
        isDefault = getIntent().getBooleanExtra("isDefault", false);
        index = getIntent().getIntExtra("index", 0);
        // Restores the camera target if the activity was recreated while the camera app was open;
        // without it the photo file could not be found afterwards.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
            String photoFile = savedInstanceState.getString("photoFile");
            if (photoFile != null) {
                file = new File(photoFile);
            }
        }
        // count++ yields the old value before incrementing, so the first instance writes
        // "0SampleCropImage.jpg" and the next "1SampleCropImage.jpg".
        mDestinationUri = Uri.fromFile(new File(getCacheDir(), count ++ + SAMPLE_CROPPED_IMAGE_NAME));
        mTextCamera = findViewById(R.id.select_camera);
        mTextGallery = findViewById(R.id.select_album);
        mTextDefault = findViewById(R.id.select_default);
        mTextDefault.setOnClickListener(this);
        mTextCamera.setOnClickListener(this);
        mTextGallery.setOnClickListener(this);
        mLayoutDefault = findViewById(R.id.ll_select_default);
        if (isDefault) {
            mLayoutDefault.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
        if (file != null) {
            outState.putString("photoFile", file.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = null;

        // A cancelled or failed result does nothing and leaves this screen open.
        if (resultCode == RESULT_OK) {
            if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
                // With EXTRA_OUTPUT set in takePhoto the camera app may return no data, so the URI
                // prepared there becomes the result.
                if (data != null && data.getData() != null) {
                    uri = data.getData();
                } else if (photoUri != null) {
                    uri = photoUri;
                }
                LogTool.i("path---->"+uri.getPath());

                if (index == 2) {
                    ArrayList<ImageResultData> resultDatas = new ArrayList<>();
                    ImageResultData imageResultData = new ImageResultData();
                    // A FileProvider URI's path is not a file-system path, so when the result is
                    // that URI the absolute path of the file from takePhoto is returned instead.
                    imageResultData.setPhotoPath(uri.equals(photoUri) && file != null ? file.getAbsolutePath() : uri.getPath());
                    resultDatas.add(imageResultData);
                    Intent i = new Intent().putParcelableArrayListExtra("data", resultDatas);
                    setResult(RESULT_OK, i);
                    ImageViewPick.this.finish();
                } else {
                    startCropActivity(uri);
                }

            } else if (requestCode == REQUEST_SELECT_PICTURE) {

                uri = data.getData();
                if (uri != null) {
                    LogTool.i("相册path---->"+uri.getPath());
                    if (index == 2) {
                        ArrayList<ImageResultData> resultDatas = new ArrayList<>();
                        ImageResultData imageResultData = new ImageResultData();
                        // A content URI is resolved to its file through the DATA column; a file URI
                        // (no cursor) or a row without DATA keeps the URI's own path.
                        String picPath = uri.getPath();
                        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null) {
                            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            if (cursor.moveToFirst() && columnIndex != -1 && cursor.getString(columnIndex) != null) {
                                picPath = cursor.getString(columnIndex);
                            }
                            cursor.close();
                        }
                        imageResultData.setPhotoPath(picPath);
                        resultDatas.add(imageResultData);
                        Log.d("验证传输地址---", resultDatas.get(0).getPhotoPath());
                        Intent i = new Intent().putParcelableArrayListExtra("data", resultDatas);
                        setResult(RESULT_OK, i);
                        ImageViewPick.this.finish();
                    } else {
                        startCropActivity(uri);
                    }
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                ArrayList<ImageResultData> resultDatas = new ArrayList<>();
                ImageResultData imageResultData = new ImageResultData();
                // UCrop.getOutput gives the output URI set in startCropActivity, so the returned
                // path points into the cache directory.
                imageResultData.setPhotoPath(UCrop.getOutput(data).getPath());
                resultDatas.add(imageResultData);
                Intent i = new Intent().putParcelableArrayListExtra("data", resultDatas);
                setResult(RESULT_OK, i);
                ImageViewPick.this.finish();
            }
        }


    }

    /**
     * Both cases write to mDestinationUri and report back under UCrop.REQUEST_CROP; only the frame
     * differs, e.g. index 1 gives 8 wide by 5 high.
     */
    private void startCropActivity(@NonNull Uri uri) {
        switch (index) {
            case 0:
                // 头像
                UCrop.of(uri, mDestinationUri)
                        .withAspectRatio(1, 1)
                        .start(this);
                break;
            case 1:
                // 背景
                UCrop.of(uri, mDestinationUri)
                        .withAspectRatio(8, 5)
                        .start(this);
                break;
        }
    }


    /**
     * Asks, through a chooser, for any app able to return an openable image; the pick arrives as a
     * URI under REQUEST_SELECT_PICTURE.
     */
    private void pickFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_SELECT_PICTURE);
    }

    /**
     * The photo file sits in the external storage root, named by the current millisecond count
     * plus "camera.jpg"; file and photoUri stay in fields for onActivityResult.
     */
    private void takePhoto() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + "camera.jpg");

        photoUri = FileProvider.getUriForFile(this, "com.caltevex.sysj.myFileProvider", file);
        //将文件转换成Uri
        //核心在于需要在这里加上一行，将拍摄的照片输入到拍照intent的数据中
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(openCameraIntent, TAKE_PHOTO);
    }

}
