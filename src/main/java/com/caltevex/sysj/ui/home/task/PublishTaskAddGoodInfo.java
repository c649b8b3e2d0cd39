/*
 * Activity screen where the user enters a shopping item's name, brand, description, quantity and
 * photos, then returns them to the caller as a result. When it is launched with a "taskData"
 * parcelable, the fields, quantity and photo paths are prefilled from it. The paths list backs the
 * grid adapter, goes to the preview screen and is returned in the result. The files list is kept
 * in step with it so that grid taps can tell a filled slot from an empty one. Photos come back
 * from the picker, and deletions come back from the preview screen by index, through
 * onActivityResult; the confirm button validates the input and hands everything back.
 */
package com.caltevex.sysj.ui.home.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.customview.ExpandGridView;
import com.caltevex.sysj.entity.TaskInputData;
import com.caltevex.sysj.ui.imagepick.ImageResultData;
import com.caltevex.sysj.ui.imagepick.ImageViewPick;
import com.caltevex.sysj.ui.order.PreviewPictureActivity;
import com.caltevex.sysj.ui.order.adapter.UploadAdapter;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.TextWatcherUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;

public class PublishTaskAddGoodInfo extends BaseActivity implements View.OnClickListener {
    private EditText mEdtName;//购物名字
    private EditText mEdtBrand;//购物品牌
    private EditText mEdtDiscript;//购物描述
    private TextView mTxtChangeNumber;//增加数量
    private TextView mTxtNum;
    private ImageView mImageBig;//购买数量＋号
    private ImageView mImgeSmall;//购买数量—号
    private ExpandGridView mGridView;
    /**
     * Quantity shown in mTxtChangeNumber; it starts at 1 or at the parsed num from taskData, and
     * the minus button never lets it fall below 1.
     */
    private int number = 1;//数量
    /**
     * Request code for the preview screen, whose result carries the delete_index of a removed
     * photo.
     */
    private final int DELETE_IMAGE = 200;
    private UploadAdapter adapter;
    /**
     * Kept index-aligned with paths: every addition and removal below is applied to both, so
     * files.get(i) matches grid slot i.
     */
    private ArrayList<File> files;
    /**
     * paths holds each photo shown in the grid and is returned as "file"; deletepaths only
     * receives paths picked in this session and is returned as "deletefile".
     */
    private ArrayList<String> paths, deletepaths;
    private TextView taskAddOk;
    private TextView mTextLimits;//字数最多200字
    private TaskInputData taskInputData;

    //处理上传图片
    private final int REQUEST_CODE_CAMERA = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_good);
        initTitle();
        setBaseTitle("购物商品");
        setHideMenu();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void init() {
        // Null when the screen opens for a new item; the fields then stay empty and number stays
        // 1.
        taskInputData = getIntent().getParcelableExtra("taskData");
        mTextLimits = (TextView) findViewById(R.id.txt_publish_goods_limits);
        mEdtBrand = (EditText) findViewById(R.id.task_goods_edt_brand);
        mEdtDiscript = (EditText) findViewById(R.id.task_goods_edt_discript);
        mEdtDiscript.addTextChangedListener(new TextWatcherUtils(this, 200,
                mEdtDiscript, mTextLimits));
        mEdtName = (EditText) findViewById(R.id.task_goods_edt_name);
        mTxtChangeNumber = (TextView) findViewById(R.id.task_goods_txt_number);
        mTxtNum = (TextView) findViewById(R.id.task_goods_txt_num);
        mImageBig = (ImageView) findViewById(R.id.task_goods_iv_big);
        mImgeSmall = (ImageView) findViewById(R.id.task_goods_iv_small);
        mGridView = (ExpandGridView) findViewById(R.id.goods_imgshow);
        taskAddOk = (TextView) findViewById(R.id.task_good_ok);
        paths = new ArrayList<>();
        if (taskInputData != null) {
            mEdtName.setText(taskInputData.getName());
            mEdtBrand.setText(taskInputData.getBrand());
            mEdtDiscript.setText(taskInputData.getDiscription());
            mTxtChangeNumber.setText(taskInputData.getNum());
            // parseInt throws NumberFormatException unless num is a decimal integer string; for
            // "3", number becomes 3, so the +/- buttons continue from the prefilled value.
            number = Integer.parseInt(taskInputData.getNum());
            // From here paths is whatever list getPaths returns; files and the adapter below are
            // built from it, so this must run before them.
            paths = taskInputData.getPaths();
        }
        mImageBig.setOnClickListener(this);
        mImgeSmall.setOnClickListener(this);
        files = new ArrayList<File>();
        for (String p : paths) files.add(new File(p));
        deletepaths = new ArrayList<>();
        taskAddOk.setOnClickListener(this);
        adapter = new UploadAdapter(this, paths);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A slot opens the preview at its position when a file exists there, otherwise the
                // image picker; with two photos, tapping slot 2 fails files.size() == 3 and opens
                // the picker.
                switch (position) {
                    case 0:
                        if (files.size() > 0 && files.get(0) != null) {
                            startActivityForResult(new Intent(PublishTaskAddGoodInfo.this, PreviewPictureActivity.class).putStringArrayListExtra
                                    ("images", paths).putExtra("index", position), DELETE_IMAGE);
                        } else {
                            startActivityForResult(new Intent(PublishTaskAddGoodInfo.this, ImageViewPick.class).putExtra("index", 0), REQUEST_CODE_CAMERA);
                        }
                        break;
                    case 1:
                        if (files.size() > 1 && files.get(1) != null) {
                            startActivityForResult(new Intent(PublishTaskAddGoodInfo.this, PreviewPictureActivity.class).putStringArrayListExtra
                                    ("images", paths).putExtra("index", position), DELETE_IMAGE);
                        } else {
                            startActivityForResult(new Intent(PublishTaskAddGoodInfo.this, ImageViewPick.class).putExtra("index", 0), REQUEST_CODE_CAMERA);
                        }
                        break;
                    case 2:
                        if (files.size() == 3 && files.get(2) != null) {
                            startActivityForResult(new Intent(PublishTaskAddGoodInfo.this, PreviewPictureActivity.class).putStringArrayListExtra
                                    ("images", paths).putExtra("index", position), DELETE_IMAGE);
                        } else {
                            startActivityForResult(new Intent(PublishTaskAddGoodInfo.this, ImageViewPick.class).putExtra("index", 0), REQUEST_CODE_CAMERA);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.task_good_ok:
                // Only name and quantity are required; brand and description may be empty.
                if (TextUtils.isEmpty(mEdtName.getText().toString())) {
                    ToastUtils.makeText(this, "任务名称不能为空");
                } else if (TextUtils.isEmpty(mTxtChangeNumber.getText().toString())) {
                    ToastUtils.makeText(this, "商品数量为空");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("name", mEdtName.getText().toString());
                    bundle.putString("brand", mEdtBrand.getText().toString());
                    bundle.putString("memo", mEdtDiscript.getText().toString());
                    bundle.putString("number", mTxtChangeNumber.getText().toString());
                    // Both lists go into the result as they stand, including any paths that came
                    // from taskData.
                    bundle.putStringArrayList("file", paths);
                    bundle.putStringArrayList("deletefile", deletepaths);
                    setResult(RESULT_OK, new Intent().putExtras(bundle));
                    finish();
                }
                break;
            case R.id.task_goods_iv_small:
                number--;
                // Clamps at 1: pressing minus at 1 gives 0, which is reset to 1.
                if (number <= 1) {
                    number = 1;
                }
                mTxtChangeNumber.setText(number + "");
                break;
            case R.id.task_goods_iv_big:
                // No upper bound is applied to the quantity.
                number++;
                mTxtChangeNumber.setText(number + "");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == DELETE_IMAGE) {
                if (data != null) {
                    // Defaults to 0 when the preview sends no index; it must be valid for both
                    // files and paths, or remove throws IndexOutOfBoundsException.
                    int location = data.getIntExtra("delete_index", 0);
                    files.remove(location);
                    paths.remove(location);
                    adapter.notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_CODE_CAMERA) {
                ArrayList<ImageResultData> imagesList = new ArrayList<ImageResultData>();
                imagesList = data.getParcelableArrayListExtra("data");
                for (ImageResultData item : imagesList) {
                    LogTool.i("photo---->" + item.getPhotoPath());
                    // The cap is checked before each add, so choosing four photos with an empty
                    // grid adds three, shows the toast and drops the fourth.
                    if (paths.size() >= 3) {
                        ToastUtils.makeText(this, "只能选择3张照片");
                        return;
                    }
                    paths.add(item.getPhotoPath());
                    // Only newly picked photos are recorded here, never the ones prefilled from
                    // taskData.
                    deletepaths.add(item.getPhotoPath());
                    files.add(new File(item.getPhotoPath()));
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
