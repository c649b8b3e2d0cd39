/*
 * Lets the user add a note and up to three photos to a special task and then grab it, through a
 * chain of asynchronous server calls. Pressing the grab button shows a progress dialog and checks
 * that the task is still valid. It then posts the grab request with the note, location and files,
 * and on success uploads the photos one at a time through a Handler, each upload's success posting
 * the message for the next. The lists files and paths hold the chosen photos in the same order and
 * are changed together by picking, shooting and preview deletion. Fields taskid, sort and pd are
 * shared by these callbacks, so the dialog must exist before the first request starts.
 */
package com.caltevex.sysj.ui.home.task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.ExpandGridView;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.order.PreviewPictureActivity;
import com.caltevex.sysj.ui.order.adapter.UploadAdapter;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.TextWatcherUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特色任务编辑信息页面
 */
public class PublicTaskRobSpecialAddInfo extends BaseActivity implements View.OnClickListener {
    //Button 抢任务按钮
    private Button specRobBtn;
    //GridView控件
    private ExpandGridView mGridView;
    /**
     * Image paths shown by the grid adapter; kept index-aligned with files, because every add and
     * every preview deletion touches both lists at the same position.
     */
    private ArrayList<String> paths;
    private UploadAdapter adapter;
    /**
     * Files sent with the grab request and uploaded one by one afterwards; its size decides
     * whether uploads run and how many.
     */
    private List<File> files;
    /**
     * Target of the current camera shot; it must survive from launching the camera until
     * onActivityResult adds it to the lists.
     */
    private File imageFile;
    //Dialog
    private AlertDialog builder;
    private EditText addContent;
    //存放拍照生成的图片路径
    private ArrayList<String> deletepaths;
    //返回删除
    private final int DELETE_IMAGE = 200;
    private final String IMAGE_TYPE = "image/*";
    /**
     * Request codes for the gallery and the camera; onActivityResult tells results apart by these
     * together with DELETE_IMAGE.
     */
    private final int IMAGE_CODE = 0;
    private final int CAMERA_CODE = 1;
    //剩余字数
    private TextView textWatch;
    //进度条
    private ProgressDialog pd;
    //任务主键
    private int taskid;
    /**
     * One-based number of the image being uploaded; it also serves as the handler message for that
     * upload, so image n goes out as message n with list index n-1.
     */
    private int sort = 1;
    private int ismainly = 1;
    //判断任务是否有效
    private boolean istaskvaild = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rob_task_special_add_target);
        initTitle();
        setHideMenu();
        Bundle bundle = getIntent().getExtras();
        // The starting intent must carry an int extra taskid; Bundle.getInt gives 0 when the key
        // is absent.
        taskid = bundle.getInt("taskid");
        setBaseTitle("抢任务");
        intentView();
    }

    /**
     * 初始化界面
     */
    private void intentView() {
        paths = new ArrayList<>();
        mGridView = (ExpandGridView) findViewById(R.id.rob_spec_imgshow);
        files = new ArrayList<>();
        deletepaths = new ArrayList<>();
        adapter = new UploadAdapter(PublicTaskRobSpecialAddInfo.this, paths);
        mGridView.setAdapter(adapter);
        // Opens the preview for the tapped slot only when a file exists at that index, and
        // position 2 needs all three files; the preview gets all paths plus the tapped index and
        // answers under DELETE_IMAGE.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // For example, with no photo yet, tapping slot 0 returns without opening
                        // anything.
                        if (files.size() <= 0)
                            return;
                        if (files.get(0) == null)
                            return;
                        startActivityForResult(new Intent(PublicTaskRobSpecialAddInfo.this, PreviewPictureActivity.class)
                                .putStringArrayListExtra("images", paths).putExtra("index", position), DELETE_IMAGE);
                        break;
                    case 1:
                        if (files.size() <= 1)
                            return;
                        if (files.get(1) == null)
                            return;
                        startActivityForResult(new Intent(PublicTaskRobSpecialAddInfo.this, PreviewPictureActivity.class)
                                .putStringArrayListExtra("images", paths).putExtra("index", position), DELETE_IMAGE);
                        break;
                    case 2:
                        if (files.size() == 3) {
                            if (files.get(2) == null)
                                return;
                            startActivityForResult(new Intent(PublicTaskRobSpecialAddInfo.this, PreviewPictureActivity.class)
                                    .putStringArrayListExtra("images", paths).putExtra("index", position), DELETE_IMAGE);
                        }
                        break;
                }
            }
        });
        specRobBtn = (Button) findViewById(R.id.spec_rob_btn);
        specRobBtn.setOnClickListener(this);
        //获取点击的需求编辑框
        addContent = (EditText) findViewById(R.id.special_add_content);
        textWatch = (TextView) findViewById(R.id.text_watch);
        addContent.addTextChangedListener(new TextWatcherUtils(this, 200, addContent,
                textWatch, specRobBtn, false, false));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.spec_rob_btn:
                // A fresh dialog per press; every later callback in the chain dismisses or updates
                // this same pd, so it must be shown before the validity check starts.
                pd = new ProgressDialog(this);
                pd.setMessage("正在抢任务请稍等..");
                pd.setCanceledOnTouchOutside(false);
                pd.show();
                getIsTaskId(taskid);
                break;
            case R.id.select_camera:
                builder.dismiss();
                if (!CommonUtils.isExitsSdcard()) {
                    ToastUtils.makeText(PublicTaskRobSpecialAddInfo.this, getString(R.string.not_sd_camera));
                    return;
                }
                // Photo file named by the current time in milliseconds at the external storage
                // root; the camera writes into it through EXTRA_OUTPUT, so the camera result's
                // data is not read.
                imageFile = new File(Environment.getExternalStorageDirectory(),
                        System.currentTimeMillis() + ".jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                startActivityForResult(intent, CAMERA_CODE);
                break;
            case R.id.select_album:
                builder.dismiss();
                Intent albumIntent;
                // Below API 19 the generic content picker, filtered to images, is used; from API
                // 19 on, the picker over external image media.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    albumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    albumIntent.setType(IMAGE_TYPE);
                } else {
                    albumIntent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                startActivityForResult(albumIntent, IMAGE_CODE);
                break;
        }
    }

    /**
     * 相册选图、拍照及预览删除的回调方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, camera or preview adds or removes nothing.
        if (resultCode != RESULT_OK) {      //关闭window 回调 用户按下back键,取消操作
            return;
        }
        if (requestCode == IMAGE_CODE) {
            Uri originalUri = data.getData();        //获得图片的uri
            // Resolves the picked URI to a file path through its _data column; when no cursor
            // comes back, the URI's own path is used instead.
            Cursor cursor = managedQuery(originalUri, new String[]{"_data"}, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow("_data");
                cursor.moveToFirst();
                final String path = cursor.getString(column_index);
                files.add(new File(path));
                paths.add(path);
                adapter.notifyDataSetChanged();
            } else {
                files.add(new File(originalUri.getPath()));
                paths.add(originalUri.getPath());
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == CAMERA_CODE) {
            // Relies on imageFile having been set when the camera was launched.
            files.add(imageFile);
            paths.add(imageFile.getAbsolutePath());
            deletepaths.add(imageFile.getAbsolutePath());
            adapter.notifyDataSetChanged();
        } else if (requestCode == DELETE_IMAGE && data != null) {
            // The returned index removes the same position from both lists; a missing extra
            // defaults to 0 and drops the first image.
            int clickposition = data.getIntExtra("delete_index", 0);
            files.remove(clickposition);
            paths.remove(clickposition);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 活动抢任务
     */
    public void robSpecTask() {
        RequestParams params = new RequestParams();
        // recommendgoods is always sent empty; the location comes from App's static fields, turned
        // into strings.
        params.put("recommendgoods", "");
        params.put("lon", App.lontitude + "");
        params.put("lat", App.latitude + "");
        params.put("memo", addContent.getText().toString());
        params.put("apptaskinfoid", taskid + "");
        try {
            params.put("files", files);
        } catch (Exception e) {
            ToastUtils.makeTextError(getApplicationContext());
            return;
        }
        // The grab URL is suffixed with the current user id.
        Http.post(PublicTaskRobSpecialAddInfo.this, Urls.GRAB_TASK + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                LogTool.i("抢任务" + response);
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(response);
                    // State 100 means success; 120 calls App.getKey, 101 shows the server message
                    // from ErrorParser, and anything else a generic error, the same pattern every
                    // request here follows.
                    if (state.intValue() == 100) {
                        JSONObject jsonObject = new JSONObject(response);
                        // The reply's data replaces taskid, so the image uploads that follow are
                        // filed under the id the server returned, not the one from the intent.
                        taskid = jsonObject.getInt("data");
                        LogTool.i("taskid::" + taskid);
                        if (files.size() > 0) {
                            // Restarts numbering at 1 and sends message 1, which uploads files[0]
                            // as the main image.
                            sort = 1;
                            handler.sendEmptyMessage(1);
                        } else {
                            // With no photos the grab alone completes and opens the grab success
                            // page, while the upload path ends on a different page.
                            pd.dismiss();
                            startActivity(new Intent(PublicTaskRobSpecialAddInfo.this, TaskRobSucesses.class));
                            finish();
                        }
                    } else if (state.intValue() == 120) {
                        pd.dismiss();
                        App manager = App.getInstance();
                        manager.getKey();
                    } else if (state.intValue() == 101) {
                        pd.dismiss();
                        ErrorParser parser = new ErrorParser();
                        ToastUtils.makeText(PublicTaskRobSpecialAddInfo.this, parser.parseJSON(response));
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    pd.dismiss();
                    ToastUtils.makeTextError(getApplicationContext());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                pd.dismiss();
                ToastUtils.makeTextError(getApplicationContext());
                LogTool.i("ComeHelpMe", error.toString());
            }
        });
    }

    public void upImage(final int index, final int mainly) {
        // The dialog stays open across uploads and only its text changes, showing which image
        // number is going out.
        pd.setMessage("正在上传" + "第" + sort + "张图片");
        RequestParams params = new RequestParams();
        params.put("taskid", taskid + "");
        params.put("Imagetype", "2");
        try {
            // If fetching or attaching the file throws, the dialog closes and the chain stops
            // without sending.
            params.put("file", files.get(index));
        } catch (Exception e) {
            pd.dismiss();
            ToastUtils.makeTextError(getApplicationContext());
            return;
        }
        // mainly comes from the handler: 1 for the first image, 2 for the rest.
        params.put("ismainly", mainly + "");
        params.put("sort", sort + "");
        Http.post(PublicTaskRobSpecialAddInfo.this, Urls.ADD_TASKIMG, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                LogTool.i("发布任务图片" + response);
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(response);
                    if (state.intValue() == 100) {
                        // With two files: after image 1 sort becomes 2 and 2 >= 2 sends message 2;
                        // after image 2 sort becomes 3, 2 >= 3 fails, so the dialog closes and the
                        // success page opens.
                        sort++;
                        if (files.size() >= sort) {
                            handler.sendEmptyMessage(sort);
                        } else {
                            pd.dismiss();
                            startActivity(new Intent(PublicTaskRobSpecialAddInfo.this, TaskSendSucsess.class));
                            finish();
                        }
                    } else if (state.intValue() == 120) {
                        pd.dismiss();
                        App manager = App.getInstance();
                        manager.getKey();
                    } else if (state.intValue() == 101) {
                        pd.dismiss();
                        ErrorParser parser = new ErrorParser();
                        ToastUtils.makeText(PublicTaskRobSpecialAddInfo.this, parser.parseJSON(response));
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    pd.dismiss();
                    ToastUtils.makeTextError(getApplicationContext());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                pd.dismiss();
                ToastUtils.makeTextError(getApplicationContext());
            }
        });
    }

    /**
     * Maps message n to upImage on index n-1; only messages 1 to 3 are handled, matching the three
     * grid slots.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 判断任务是否有效
     */
    public void getIsTaskId(int taskid) {
        RequestParams params = new RequestParams();
        params.put("taskid", taskid + "");
        Http.post(PublicTaskRobSpecialAddInfo.this, Urls.IS_TASK_VAILD, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                LogTool.i("判断任务是否有效" + response);
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(response);
                    if (state.intValue() == 100) {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject object = jsonObject.getJSONObject("data");
                        int isvaild = object.getInt("isvalid");
                        // Each check sets istaskvaild afresh from this reply.
                        istaskvaild = isvaild == 1;
                        // Only a valid task moves on to the grab request, which keeps the dialog
                        // open.
                        if (istaskvaild) {
                            robSpecTask();
                        } else {
                            // An invalid task closes the dialog and shows a message screen instead
                            // of grabbing.
                            pd.dismiss();
                            //弹出对话框
                            startActivity(new Intent(PublicTaskRobSpecialAddInfo.this, DialogActivity.class)
                                    .putExtra("istitle", false).putExtra("msg", "任务已经失效"));
                        }
                    } else if (state.intValue() == 120) {
                        pd.dismiss();
                        App manager = App.getInstance();
                        manager.getKey();
                    } else if (state.intValue() == 101) {
                        pd.dismiss();
                        ErrorParser parser = new ErrorParser();
                        ToastUtils.makeText(PublicTaskRobSpecialAddInfo.this, parser.parseJSON(response));
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    // A parse failure here only closes the dialog and logs, without a toast.
                    pd.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A network failure closes the dialog, shows the generic error and logs the cause.
                pd.dismiss();
                ToastUtils.makeTextError(getApplicationContext());
                LogTool.i("ComeHelpMe", error.toString());
            }
        });
    }
}
