/*
 * Edits a task's special-requirement entry (a name, a memo and attached images) and hands it back
 * to the launching screen. Incoming TaskInputData fills the text fields. Tapping a grid tile
 * either previews an existing image or opens a dialog to pick one from the album or take a photo.
 * The lists files and paths are kept in step, so index i in each refers to the same image, and
 * each result handler adds to or removes from both together. Confirming checks both texts, then
 * returns the name, the memo, all image paths and the camera-made paths as result extras.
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
import android.widget.EditText;
import android.widget.TextView;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.ExpandGridView;
import com.caltevex.sysj.entity.TaskInputData;
import com.caltevex.sysj.ui.order.PreviewPictureActivity;
import com.caltevex.sysj.ui.order.adapter.UploadAdapter;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.TextWatcherUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishTaskAddSpecialInfo extends BaseActivity implements View.OnClickListener {

    private TaskInputData taskInputData;
    private TextView mTextLimits;
    private TextView mTextTaskName;
    private EditText mTextTaskMemo;
    /**
     * Request code for the preview screen, whose result may carry a "delete_index"; the same value
     * is also handed to TextWatcherUtils.
     */
    private final int DELETE_IMAGE = 200;
    private final String IMAGE_TYPE = "image/*";
    private final int IMAGE_CODE = 0; // 这里的IMAGE_CODE是自己任意定义的
    private final int CAMERA_CODE = 1;
    /**
     * Absolute image paths shown by the grid adapter and returned as "file"; stays index-aligned
     * with files.
     */
    private ArrayList<String> paths;
    private List<File> files;
    /**
     * Paths of camera captures only, returned as "deletefile"; removals made through the preview
     * screen do not take entries out of this list.
     */
    private ArrayList<String> deletepaths;
    private TextView taskAddOk;
    /**
     * Target file for the pending camera capture; it is read back when the CAMERA_CODE result
     * arrives.
     */
    private File imageFile;
    private ExpandGridView mGridView;
    private UploadAdapter adapter;
    /**
     * The most recent photo-source dialog, kept so the album and camera branches in onClick can
     * dismiss it.
     */
    private AlertDialog builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_special);
        initTitle();
        setBaseTitle("个性需求");
        setHideMenu();
        init();
        // The camera app can run long enough for this activity to be recreated; restoring the
        // saved path lets the CAMERA_CODE result still find the photo file. The restore runs after
        // init, which never touches imageFile.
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
        // May be null when the caller passes no "taskData"; the fields then start empty.
        taskInputData = getIntent().getParcelableExtra("taskData");
        mTextLimits = (TextView) findViewById(R.id.txt_publish_goods_limits);
        mTextTaskName = (TextView) findViewById(R.id.txt_task_spec_name);
        mTextTaskMemo = (EditText) findViewById(R.id.txt_task_spec_memo);
        mTextTaskMemo.addTextChangedListener(new TextWatcherUtils(
                PublishTaskAddSpecialInfo.this, DELETE_IMAGE, mTextTaskMemo,
                mTextLimits));
        taskAddOk = (TextView) findViewById(R.id.task_speicil_ok);
        taskAddOk.setOnClickListener(this);
        if (taskInputData != null) {
            mTextTaskName.setText(taskInputData.getName());
            mTextTaskMemo.setText(taskInputData.getDiscription());
            mTextLimits.setText(taskInputData.getNum());
        }
        files = new ArrayList<File>();
        paths = new ArrayList<String>();
        deletepaths = new ArrayList<String>();
        mGridView = (ExpandGridView) findViewById(R.id.special_showimage);
        // The adapter gets this same paths list object, so later adds and removes only need
        // notifyDataSetChanged to show.
        adapter = new UploadAdapter(PublishTaskAddSpecialInfo.this, paths);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Tiles 0, 1 and 2 each open the preview when an image exists at that index, and
                // otherwise open the source dialog. For example, with two images, tapping tile 1
                // previews the second image while tapping tile 2 offers to add one. Any other
                // position does nothing.
                switch (position) {
                    case 0:
                        if (files.size() > 0 && files.get(0) != null) {
                            Intent intent = new Intent(
                                    PublishTaskAddSpecialInfo.this,
                                    PreviewPictureActivity.class).
                                    putStringArrayListExtra("images", paths)
                                    .putExtra("index", position);
                            startActivityForResult(intent,
                                    DELETE_IMAGE);
                        } else {
                            showDialog();
                        }

                        break;
                    case 1:
                        if (files.size() > 1 && files.get(1) != null) {

                            Intent intent = new Intent(
                                    PublishTaskAddSpecialInfo.this,
                                    PreviewPictureActivity.class).
                                    putStringArrayListExtra("images", paths)
                                    .putExtra("index", position);
                            startActivityForResult(intent,
                                    DELETE_IMAGE);
                        } else {
                            showDialog();
                        }
                        break;
                    case 2:
                        // The third tile checks size == 3 rather than > 2, so it previews only
                        // when exactly three images are held.
                        if (files.size() == 3 && files.get(2) != null) {
                            Intent intent = new Intent(
                                    PublishTaskAddSpecialInfo.this,
                                    PreviewPictureActivity.class).
                                    putStringArrayListExtra("images", paths)
                                    .putExtra("index", position);
                            startActivityForResult(intent,
                                    DELETE_IMAGE);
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
            case R.id.task_speicil_ok:
                // Both checks run before anything is returned; an empty name or memo shows a toast
                // and keeps the screen open.
                if (TextUtils.isEmpty(mTextTaskName.getText())) {
                    ToastUtils.makeText(this, "任务名称不能为空");
                    return;
                }
                if (TextUtils.isEmpty(mTextTaskMemo.getText())) {
                    ToastUtils.makeText(this, "备注不能为空");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("name", mTextTaskName.getText().toString());
                bundle.putString("memo", mTextTaskMemo.getText().toString());
                bundle.putStringArrayList("file", paths);
                bundle.putStringArrayList("deletefile", deletepaths);
                // The caller receives this bundle in its onActivityResult once finish runs; paths
                // and deletepaths go in as they stand at this moment.
                setResult(RESULT_OK, new Intent().putExtras(bundle));
                finish();
                break;
            case R.id.select_camera:
                builder.dismiss();
                // The dialog is already closed, so without external storage the user only sees the
                // toast and no camera is started.
                if (!CommonUtils.isExitsSdcard()) {
                    ToastUtils.makeText(
                            PublishTaskAddSpecialInfo.this,
                            getString(R.string.not_sd_camera));
                    return;
                }
                // Naming the file by the current millisecond count gives each capture its own file
                // in the external storage root. EXTRA_OUTPUT tells the camera app to write the
                // full image there.
                imageFile = new File(
                        Environment.getExternalStorageDirectory(),
                        System.currentTimeMillis() + ".jpg");
                Intent cameraIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(imageFile));
                startActivityForResult(cameraIntent, CAMERA_CODE);
                break;
            case R.id.select_album:
                builder.dismiss();
                Intent intent;
                // Before KitKat an image-typed GET_CONTENT chooser is used; from KitKat on, the
                // picker targets the external images table directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType(IMAGE_TYPE);
                } else {
                    intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                startActivityForResult(intent, IMAGE_CODE);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results of any request code are ignored and leave the lists
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == IMAGE_CODE) {
                Uri uri = intent.getData();
                String[] pojo = {MediaStore.Images.Media.DATA};
                // Resolves the picked content URI to a filesystem path through its DATA column; an
                // empty cursor gives a null path, and then nothing is added.
                Cursor cursor = managedQuery(uri, pojo, null, null, null);
                if (cursor != null) {
                    int colunm_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    String path = cursor.moveToFirst() ? cursor.getString(colunm_index) : null;
                    if (path != null) {
                        files.add(new File(path));
                        paths.add(path);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // With no cursor, the URI's own path is used as the file path, as for a file:
                    // URI.
                    files.add(new File(uri.getPath()));
                    paths.add(uri.getPath());
                    adapter.notifyDataSetChanged();
                }
            } else if (requestCode == CAMERA_CODE) {
                // Camera captures also go into deletepaths, unlike album picks.
                files.add(imageFile);
                paths.add(imageFile.getAbsolutePath());
                deletepaths.add(imageFile.getAbsolutePath());
                adapter.notifyDataSetChanged();
            } else if (requestCode == DELETE_IMAGE) {
                if (intent != null) {
                    // A missing "delete_index" falls back to 0, which removes the first image; the
                    // same index is removed from both lists to keep them aligned.
                    int index = intent.getIntExtra("delete_index", 0);
                    files.remove(index);
                    paths.remove(index);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void showDialog() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.photo_dialog, null, false);
        // Each call builds a new dialog and replaces the stored reference.
        builder = new AlertDialog.Builder(this).create();
        builder.show();
        // Window sizing is applied after show. The width is 80% of App.screenW (for example, 1080
        // gives 864 pixels) and the height wraps the content.
        builder.getWindow().setLayout(
                (int) (App.screenW * 0.8),
                WindowManager.LayoutParams.WRAP_CONTENT);
        builder.getWindow().setContentView(view);
        // AlertDialog may set this flag when its own content has no text field; clearing it leaves
        // the window free to interact with the input method.
        builder.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView select_from_album = (TextView) view
                .findViewById(R.id.select_album);
        TextView take_photo = (TextView) view
                .findViewById(R.id.select_camera);
        // Both options route to this activity's onClick, which switches on the ids select_album
        // and select_camera.
        select_from_album.setOnClickListener(this);
        take_photo.setOnClickListener(this);
    }


}
