/*
 * Runs a feedback screen that collects a message, a nickname, an optional phone number and up to
 * three picked images. Submitting first posts the text fields together with the app version and
 * device details. If the server answers with status 100, the feedback id it returns in "data" is
 * then attached to each image upload. Images are uploaded one at a time: each successful response
 * queues the next upload through the Handler, using the shared sort counter. The list of files,
 * the sort counter, the feedback id and the progress dialog are the state shared along this chain.
 */
package com.caltevex.sysj.ui.center;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.ExpandGridView;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.imagepick.ImageResultData;
import com.caltevex.sysj.ui.imagepick.ImageViewPick;
import com.caltevex.sysj.ui.order.PreviewPictureActivity;
import com.caltevex.sysj.ui.order.adapter.UploadAdapter;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PictureUtil;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.TextWatcherUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTextLimit, mTextView;
    private EditText mEdtName, mEdtContent, mEdtPhone;
    private ProgressDialog pd;

    private ExpandGridView mGridView;

    /**
     * Image paths shown in the grid and handed to the preview screen. Removals here are made at
     * the same index as in files, so grid slot i and files.get(i) stay paired.
     */
    private ArrayList<String> paths;
    private UploadAdapter adapter;
    private ArrayList<String> deletepaths;

    /**
     * Image files in the order they were picked; upImage reads them by index 0 to 2.
     */
    private ArrayList<File> files;

    private final int DELETE_IMAGE = 200;

    /**
     * 1-based number of the image currently uploading. It is sent as the "Sort" field, shown in
     * the dialog text and used as the Handler message code for the next upload.
     */
    private int sort = 1;
    private String content, phone;
    /**
     * Feedback id taken from the "data" field of a successful text post; every image upload sends
     * it back so the server can attach the image.
     */
    private int appsuggestfeedbookid;

    private final int REQUEST_CODE_CAMERA = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initTitle();
        setBaseTitle("意见反馈");
        setHideMenu();
        paths = new ArrayList<>();
        files = new ArrayList<>();
        deletepaths = new ArrayList<>();
        mEdtName = (EditText) findViewById(R.id.edt_feedback_username);
        mEdtName.setText(PrefUtils.getInstance().getNick());
        mTextLimit = (TextView) findViewById(R.id.txt_feedback_hint);
        mTextView = (TextView) findViewById(R.id.sure_feedback);
        mEdtContent = (EditText) findViewById(R.id.edt_feedback_content);
        mEdtContent.addTextChangedListener(new TextWatcherUtils(this, DELETE_IMAGE, mEdtContent,
                mTextLimit));
        mEdtPhone = (EditText) findViewById(R.id.edt_feedback_phone);
        mTextView.setOnClickListener(this);

        mGridView = (ExpandGridView) findViewById(R.id.goods_imgshow);
        adapter = new UploadAdapter(this, paths);

        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                // A tapped slot that already holds a file opens the preview at that index; an
                // empty slot opens the picker. For example, with one image picked, tapping
                // position 1 finds files.size() equal to 1 and opens the picker.
                switch (position) {
                    case 0:
                        if (files.size() > 0 && files.get(0) != null) {
                            startActivityForResult(new Intent(FeedbackActivity.this, PreviewPictureActivity.class).putStringArrayListExtra("images", paths).putExtra("index", position), DELETE_IMAGE);
                        } else {
                            // 从相册选择图片
                            startActivityForResult(new Intent(FeedbackActivity.this, ImageViewPick.class).putExtra("index", 0), REQUEST_CODE_CAMERA);
                        }
                        break;
                    case 1:
                        if (files.size() > 1 && files.get(1) != null) {
                            startActivityForResult(new Intent(FeedbackActivity.this, PreviewPictureActivity.class).putStringArrayListExtra("images", paths).putExtra("index", position), DELETE_IMAGE);
                        } else {
                            // 从相册选择图片
                            startActivityForResult(new Intent(FeedbackActivity.this, ImageViewPick.class).putExtra("index", 0), REQUEST_CODE_CAMERA);
                        }
                        break;
                    case 2:
                        // The picker path stops adding at three images, so a size of exactly 3 is
                        // the only way slot 2 can be filled.
                        if (files.size() == 3 && files.get(2) != null) {
                            startActivityForResult(new Intent(FeedbackActivity.this, PreviewPictureActivity.class).putStringArrayListExtra("images", paths).putExtra("index", position), DELETE_IMAGE);
                        } else {
                            // 从相册选择图片
                            startActivityForResult(new Intent(FeedbackActivity.this, ImageViewPick.class).putExtra("index", 0), REQUEST_CODE_CAMERA);
                        }
                        break;


                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_feedback:
                // Checks run in this order and only the first failure is shown: an empty message,
                // then an empty nickname, then a phone entry over 50 characters. An empty phone
                // number is accepted.
                if (TextUtils.isEmpty(mEdtContent.getText().toString())) {
                    ToastUtils.makeText(this, "意见反馈不能为空");
                } else if (TextUtils.isEmpty(mEdtName.getText().toString())) {
                    ToastUtils.makeText(this, "昵称不能为空");
                } else if (mEdtPhone.getText().toString().length() > 50) {
                    ToastUtils.makeText(this, "输入不能超过50个字符");
                } else {
                    content = mEdtContent.getText().toString();
                    phone = mEdtPhone.getText().toString();
                    RequestParams params = new RequestParams();
                    params.put("username", mEdtName.getText().toString());
                    params.put("content", content);
                    params.put("mobilephone", phone);
                    params.put("status", "1");
                    params.put("softwaretype", getVersionName());
                    params.put("modeltype", Build.MANUFACTURER + " " + Build.MODEL);
                    params.put("versiontype", Build.VERSION.RELEASE);
                    // The dialog is shown before the request starts. Every outcome in setFeedBack
                    // and upImage dismisses it, except a successful upload that goes on to the
                    // next image.
                    pd = new ProgressDialog(this);
                    pd.setMessage("正在发布请稍等..");
                    pd.setCanceledOnTouchOutside(false);
                    pd.show();
                    setFeedBack(params);
                }
                break;
        }

    }

    /**
     * Returns this app's versionName, or an empty string if the package lookup fails.
     */
    private String getVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        String version = "";
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(),
                    0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 意见反馈
     */
    public void setFeedBack(RequestParams params) {
        // The user id is appended directly to the endpoint path.
        Http.post(this, Urls.FEED_BACK + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String resultString = new String(responseBody);
                LogTool.i("意见反馈" + resultString);
                StateParser stateParser = new StateParser();
                try {
                    Integer result = stateParser.parseJSON(resultString);
                    // 100 means the text was accepted. 120 only dismisses the dialog and calls
                    // App.getKey. 101 shows the server's own message. Any other code shows a
                    // generic error.
                    if (result == 100) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        // getInt throws JSONException if "data" is missing or not a number; the
                        // catch below then shows the generic error and no image is uploaded.
                        appsuggestfeedbookid = jsonObject.getInt("data");
                        if (files.size() > 0) {
                            // sort is reset here, so submitting again after a failed image upload
                            // restarts the chain from the first image.
                            sort = 1;
                            handler.sendEmptyMessage(1);
                        } else {
                            pd.dismiss();
                            ToastUtils.makeText(FeedbackActivity.this, "反馈成功");
                            finish();
                        }
                    } else if (result == 120) {
                        pd.dismiss();
                        App.getInstance().getKey();
                    } else if (result == 101) {
                        pd.dismiss();
                        ErrorParser errorParser = new ErrorParser();
                        String msg = errorParser.parseJSON(resultString);
                        ToastUtils.makeText(FeedbackActivity.this, msg);
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();
                    ToastUtils.makeTextError(getApplicationContext());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
                pd.dismiss();
                ToastUtils.makeTextError(getApplicationContext());

            }


        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picker or preview results are ignored.
        if (resultCode == RESULT_OK) {
            //返回多张照片
            if (requestCode == REQUEST_CODE_CAMERA) {
                ArrayList<ImageResultData> dataList = new ArrayList<>();
                dataList = data.getParcelableArrayListExtra("data");

                for (ImageResultData resultData : dataList) {
                    LogTool.i("photo---->" + resultData.getPhotoPath());
                    // The limit is checked before each add. For example, with two images already
                    // chosen and two returned, the first is added and the second triggers the
                    // toast; the return drops it and any that follow.
                    if (paths.size() >= 3) {
                        ToastUtils.makeText(this, "只能选择3张照片");
                        return;
                    }
                    adapter.paths.add(resultData.getPhotoPath());
                    deletepaths.add(resultData.getPhotoPath());
                    files.add(new File(resultData.getPhotoPath()));
                    adapter.notifyDataSetChanged();
                }
                // 预览删除图片回调
            } else if (requestCode == DELETE_IMAGE) {
                // 从 所有图片 预览图片
                if (data != null) {
                    // The removal index comes from the preview screen, defaulting to 0. Removing
                    // the same index from files and paths keeps the two lists aligned.
                    int index = data.getIntExtra("delete_index", 0);
                    // 图片数量减少一张
                    files.remove(index);
                    paths.remove(index);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Gives a bitmap's size in bytes. getByteCount only exists from API 12 (HONEYCOMB_MR1), so
     * older devices use rowBytes times height; a 100×50 ARGB_8888 bitmap gives 400 × 50 = 20000
     * either way.
     */
    protected int sizeOf(Bitmap data) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
            return data.getRowBytes() * data.getHeight();
        } else {
            return data.getByteCount();
        }
    }

    /**
     * Maps the sort value to the file index and the IsMainly level. Message 1 uploads index 0 with
     * level 1; messages 2 and 3 upload indexes 1 and 2 with level 2. So only the first image is
     * sent with level 1. The Handler is created with the activity, so its callbacks run on that
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    upImage(0, 1);
                    break;
                case 2:
                    upImage(1, 2);
                    break;
                case 3:
                    upImage(2, 2);
                    break;
            }
        }
    };

    public void upImage(int index, int level) {
        pd.setMessage("正在上传第" + sort + "张图片");
        RequestParams params = new RequestParams();
        params.put("appsuggestfeedbookid", "" + appsuggestfeedbookid);
        // The bitmap load exists only to log its row bytes. Any exception from loading or
        // attaching the file ends the chain with a toast, and the images after it are not sent.
        if (files.size() > 0) {
            try {
                LogTool.i("size--->" + PictureUtil.loadBitmap(files.get(index).getPath()).getRowBytes());
                params.put("file", files.get(index));
            } catch (Exception e) {
                pd.dismiss();
                ToastUtils.makeText(this, "图片不存在或损坏");
                return;
            }

        }
        params.put("IsMainly", "" + level);
        params.put("Sort", "" + sort);
        Http.post(this, Urls.FEED_BACK_IMG + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String resultString = new String(responseBody);
                LogTool.i("发布任务图片" + resultString);
                StateParser stateParser = new StateParser();
                try {
                    Integer result = stateParser.parseJSON(resultString);
                    if (result == 100) {
                        sort += 1;
                        // The next image is sent while the file count still reaches the
                        // incremented sort. With two files, sort becomes 2 after the first upload
                        // and message 2 sends index 1. After the second upload sort becomes 3, 2
                        // is less than 3, and the chain ends.
                        if (files.size() >= sort) {
                            handler.sendEmptyMessage(sort);
                        } else {
                            // After the last upload succeeds, each picked image file that still
                            // exists is deleted from storage before the screen closes.
                            for (File file : files) {
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                            pd.dismiss();
                            ToastUtils.makeText(FeedbackActivity.this, "反馈成功");
                            finish();
                        }


                    } else if (result == 120) {
                        pd.dismiss();
                        App.getInstance().getKey();
                    } else if (result == 101) {
                        pd.dismiss();
                        ErrorParser errorParser = new ErrorParser();
                        String msg = errorParser.parseJSON(resultString);
                        ToastUtils.makeText(FeedbackActivity.this, msg);
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();
                    ToastUtils.makeTextError(getApplicationContext());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
                // A network failure at any image stops the chain. Images already uploaded stay on
                // the server, and the local files are kept.
                pd.dismiss();
                ToastUtils.makeTextError(getApplicationContext());

            }


        });
    }
}
