/*
 * Activity screen for a life-service task, where the user enters a name and a memo and attaches
 * photos, all of which are returned to the caller on confirm. Tapping an empty grid slot opens a
 * dialog offering the camera or the album, and each choice starts another activity.
 * onActivityResult then appends the resulting path to paths and files, which stay index-aligned
 * for the grid and the preview screen. The camera target is kept in imageFile and saved across
 * recreation, since the camera branch reads it instead of the returned Intent. Name and memo can
 * be prefilled from an optional "taskData" parcelable, but photos always start empty.
 */
package com.caltevex.sysj.ui.home.task;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.ExpandGridView;
import com.caltevex.sysj.entity.TaskInputData;
import com.caltevex.sysj.ui.order.PreviewPictureActivity;
import com.caltevex.sysj.ui.order.adapter.UploadAdapter;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: PublishTaskAddLifeInfo
 * @Description 生活服务
 */
public class PublishTaskAddLifeInfo extends BaseActivity implements View.OnClickListener {
    private TextView mTextTaskName;//生活服务名字
    private TextView mTextTaskMemo;//备注
    private ExpandGridView mGridView;
    /**
     * Request code for the preview screen, whose result gives the delete_index of a removed photo.
     */
    private final int DELETE_IMAGE = 200;
    private UploadAdapter adapter;
    private List<File> files;
    /**
     * paths backs the grid and is returned as "file"; deletepaths gets only camera shots, not
     * album picks, and is returned as "deletefile".
     */
    private ArrayList<String> paths, deletepaths;
    private TextView taskAddOk;
    /**
     * Target file for the current camera shot; it is set just before the capture intent starts and
     * read when CAMERA_CODE returns.
     */
    private File imageFile;
    private TaskInputData taskInputData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_life);
        initTitle();
        setBaseTitle("生活服务");
        setHideMenu();
        init();
        // Restores the camera target if the activity was recreated while another activity covered
        // it, so the CAMERA_CODE branch still has the file.
        if (savedInstanceState != null && savedInstanceState.getString("imageFile") != null) {
            imageFile = new File(savedInstanceState.getString("imageFile"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (imageFile != null) {
            outState.putString("imageFile", imageFile.getAbsolutePath());
        }
    }

    private void init() {
        // Only name and memo are prefilled from taskData; files and paths start empty, so earlier
        // photos are not shown.
        taskInputData = getIntent().getParcelableExtra("taskData");
        mTextTaskName = (TextView) findViewById(R.id.task_life_name);
        mTextTaskMemo = (TextView) findViewById(R.id.txt_task_life_memo);
        taskAddOk = (TextView) findViewById(R.id.task_life_ok);
        taskAddOk.setOnClickListener(this);
        files = new ArrayList<File>();
        paths = new ArrayList<>();
        deletepaths = new ArrayList<>();
        if (taskInputData != null) {
            mTextTaskName.setText(taskInputData.getName());
            mTextTaskMemo.setText(taskInputData.getDiscription());
        }
        mGridView = (ExpandGridView) findViewById(R.id.life_showimage);
        adapter = new UploadAdapter(this, paths);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An existing file at the tapped position opens the preview at that index; any
                // other tap opens the camera/album dialog.
                switch (position) {
                    case 0:
                        if (files.size() > 0 && files.get(0) != null) {
                            startActivityForResult(new Intent(PublishTaskAddLifeInfo.this, PreviewPictureActivity.class).putStringArrayListExtra
                                    ("images", paths).putExtra("index", position), DELETE_IMAGE);
                        } else {
                            showDialog();
                        }
                        break;
                    case 1:
                        if (files.size() > 1 && files.get(1) != null) {
                            startActivityForResult(new Intent(PublishTaskAddLifeInfo.this, PreviewPictureActivity.class).putStringArrayListExtra
                                    ("images", paths).putExtra("index", position), DELETE_IMAGE);
                        } else {
                            showDialog();
                        }
                        break;
                    case 2:
                        if (files.size() == 3 && files.get(2) != null) {
                            startActivityForResult(new Intent(PublishTaskAddLifeInfo.this, PreviewPictureActivity.class).putStringArrayListExtra
                                    ("images", paths).putExtra("index", position), DELETE_IMAGE);
                        } else {
                            showDialog();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.task_life_ok:
                // Name and memo are both required; if either is empty, a toast is shown and the
                // screen stays open.
                if (TextUtils.isEmpty(mTextTaskName.getText())) {
                    ToastUtils.makeText(this, "任务名称不能为空");
                } else if (TextUtils.isEmpty(mTextTaskMemo.getText())) {
                    ToastUtils.makeText(this, "备注不能为空");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("name", mTextTaskName.getText().toString());
                    bundle.putString("memo", mTextTaskMemo.getText().toString());
                    bundle.putStringArrayList("file", paths);
                    bundle.putStringArrayList("deletefile", deletepaths);
                    setResult(RESULT_OK, new Intent().putExtras(bundle));
                    finish();
                }
                break;
            case R.id.select_camera:
                // builder is always set here, because select_camera and select_album only get this
                // listener inside showDialog.
                builder.dismiss();
                if (!CommonUtils.isExitsSdcard()) {
                    ToastUtils.makeText(this, getString(R.string.not_sd_camera));
                    return;
                }
                // The millisecond timestamp in the name keeps successive shots from overwriting
                // each other at the external storage root.
                imageFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 指定调用相机拍照后照片存储的路径
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                // The result is handled in onActivityResult under CAMERA_CODE, which reads
                // imageFile.
                startActivityForResult(intent, CAMERA_CODE);
                break;
            case R.id.select_album:
                builder.dismiss();
                Intent albumIntent;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    albumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    albumIntent.setType(IMAGE_TYPE);
                } else {
                    albumIntent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                startActivityForResult(albumIntent, IMAGE_CODE);
                break;
        }
    }

    private final String IMAGE_TYPE = "image/*";
    /**
     * IMAGE_CODE 0, CAMERA_CODE 1 and DELETE_IMAGE 200 must all differ so that onActivityResult
     * can tell the three results apart.
     */
    private final int IMAGE_CODE = 0; // 这里的IMAGE_CODE是自己任意定义的
    private final int CAMERA_CODE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled results are ignored, so a cancelled camera shot leaves imageFile set but adds
        // nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == IMAGE_CODE) {
                Uri uri = intent.getData();
                String picPath = null;
                // This resolves a content URI to a file path through the DATA column. With no
                // cursor, row or DATA value, the URI's own path is used.
                Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA},
                        null,
                        null,
                        null);
                if (cursor != null && cursor.moveToFirst()) {
                    picPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
                // When no DATA path is found, the URI's own path is stored in both lists instead.
                if (picPath != null) {
                    files.add(new File(picPath));
                    paths.add(picPath);
                    adapter.notifyDataSetChanged();
                } else {
                    files.add(new File(uri.getPath()));
                    paths.add(uri.getPath());
                    adapter.notifyDataSetChanged();
                }
            } else if (requestCode == CAMERA_CODE) {
                // Uses imageFile from select_camera or from the restored state; the returned
                // intent is not read in this branch.
                files.add(imageFile);
                paths.add(imageFile.getAbsolutePath());
                deletepaths.add(imageFile.getAbsolutePath());
                // 如果是拍照后保存到SD卡,通过路径获取照片
                adapter.notifyDataSetChanged();
            } else if (requestCode == DELETE_IMAGE) {
                if (intent != null) {
                    // Defaults to 0 when no index is sent; it must be valid for both files and
                    // paths, or remove throws IndexOutOfBoundsException.
                    int location = intent.getIntExtra("delete_index", 0);
                    files.remove(location);
                    paths.remove(location);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private AlertDialog builder;

    /**
     * Builds the camera/album dialog and makes this activity its click listener, so the choice is
     * handled in onClick.
     */
    private void showDialog() {
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.photo_dialog, null, false);
        builder = new AlertDialog.Builder(this).create();
        builder.show();
        // The window is sized and given its content after show(); the width is 80% of App.screenW,
        // so 1080 gives 864.
        builder.getWindow().setLayout((int) (App.screenW * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
        builder.getWindow().setContentView(view);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets views in the dialog work with the soft keyboard.
        builder.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // onClick dispatches on the view id, so each option's action follows its id, not the local
        // variable that holds it.
        TextView take = (TextView) view.findViewById(R.id.select_album);
        TextView album = (TextView) view.findViewById(R.id.select_camera);
        take.setOnClickListener(this);
        album.setOnClickListener(this);
    }
}
