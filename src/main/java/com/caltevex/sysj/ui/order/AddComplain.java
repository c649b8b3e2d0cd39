/*
 * Runs an after-sales complaint screen with two modes chosen by the "complainBusiness" extra:
 * status 1 files a complaint against the merchant with a chosen reason, and status 2 only uploads
 * evidence images. Up to three picked images are kept in the parallel lists files and paths, and
 * an UploadAdapter grid shows them. On submit, status 1 first posts the complaint, stores the
 * returned id in complaintsid and then uploads the images, while status 2 goes straight to the
 * uploads. Uploads run one at a time: each success increments sort and posts a Handler message
 * that selects the next image index, and the screen closes after the last one. A single
 * ProgressDialog field is shared by every request and replaced at each step.
 */
package com.caltevex.sysj.ui.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.ExpandGridView;
import com.caltevex.sysj.entity.Logistics;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.ReturnDataParaser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.center.SubmitOrderWindowAdapter;
import com.caltevex.sysj.ui.imagepick.ImageResultData;
import com.caltevex.sysj.ui.imagepick.ImageViewPick;
import com.caltevex.sysj.ui.order.adapter.UploadAdapter;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 售后投诉
 */
public class AddComplain extends BaseActivity implements View.OnClickListener {
    /**
     * Return-goods id from the intent, or -1 when the extra is absent; at -1 it is left out of the
     * evidence upload.
     */
    private int returngoodsid;
    private LayoutInflater inflater;
    /**
     * Request code for the preview screen, whose result carries the index of an image to remove.
     */
    private final int DELETE_IMAGE = 200;
    private LinearLayout mLayoutReson;
    private TextView mTextHint, mTextReson;//确定原因
    private PopupWindow mPopupWindow;

    private TextView mTextSubMit;//提交
    /**
     * Memo text captured on submit; it is sent as "message" when filing and as "contradictMessage"
     * with each image.
     */
    private String message;
    /**
     * Read from the intent extras in onCreate; true selects status 1 and makes the reason row
     * clickable.
     */
    private Boolean complainBusiness = false;//是不是是对商家
    /**
     * Static; cleared in onCreate so a reason chosen in an earlier instance of this screen is not
     * reused. The check before submitting reads it as is.
     */
    public static String reson;//所选原因内容
    /**
     * Sent as the "reason" parameter; like reson it is cleared in onCreate and is not assigned
     * anywhere else in this class.
     */
    public static Integer resonid;//所选原因id
    /**
     * 原因集合
     */
    private List<Logistics> getResonDataList;
    /**
     * 发起投诉状态
     */
    private int status;
    /**
     * 发起投诉id
     */
    private int complaintsid;
    /**
     * 1-based number of the image being uploaded. It is also the Handler code for the next upload,
     * and it is reset to 1 on each submit so that a retry starts from the first image.
     */
    private int sort = 1;//当前上传的图片序号

    private ExpandGridView mGridImage;
    private EditText mEdtMemo;

    private UploadAdapter adapter;

    /**
     * paths and files stay index-aligned: both gain one entry per picked image and both lose the
     * entry at the same index on delete.
     */
    private ArrayList<String> paths;
    private List<File> files;
    private ArrayList<String> deletepaths;
    private final int REQUEST_CODE_CAMERA = 1000;
    /**
     * One dialog slot for all requests; each step replaces it, and every callback dismisses
     * whichever dialog is current.
     */
    private ProgressDialog pd;

    @Override
    public void onClick(View v) {
        // The reason row loads reasons from the server, submit checks the input and starts
        // sending, and the popup's confirm button copies the selected reason.
        switch (v.getId()) {
            case R.id.layout_up_complain_reson:
                getCompany();
                break;
            case R.id.txt_add_complain_submit:
                // Restart numbering so the uploads begin at index 0, even after an earlier chain
                // stopped partway.
                sort = 1;
                message = mEdtMemo.getText().toString().trim();
                if (TextUtils.isEmpty(message)){
                    ToastUtils.makeText(this,"请输入反驳信息");
                    return;
                }
                // Evidence mode needs at least one image; complaint mode may be sent without any.
                if (files.size()<=0&&status==2) {
                    ToastUtils.makeText(this,"请上传投诉凭证");
                } else {
                    // Complaint mode needs a reason; addComplaints then starts the image chain
                    // itself when there are images.
                    if (status==1){
                        if (TextUtils.isEmpty(reson)) {
                            ToastUtils.makeText(this,"请选择原因");
                            return;
                        }
                        addComplaints();
                    }else {
                        // Evidence mode shows a dialog and, after one second, sends message 1,
                        // which uploads index 0; uploadEvaluImage dismisses and replaces this
                        // dialog.
                        pd = new ProgressDialog(this);
                        pd.setMessage("请稍等...");
                        pd.setCancelable(true);
                        pd.show();
                        handler.sendEmptyMessageDelayed(1,1000);
                    }

                }
                break;
            case R.id.txt_select_ok://确定原因
                // Displays the static reson as it currently stands and closes the popup.
                mTextReson.setText(reson);
                mPopupWindow.dismiss();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so cancelling the picker or the preview changes
        // nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) {
                ArrayList<String> selectPaths = new ArrayList<String>();
                ArrayList<ImageResultData> results = data.getParcelableArrayListExtra("data");
                for (ImageResultData photo : results) {
                    LogTool.i("photo---->" + photo.getPhotoPath());
                    // Enforces the three-image cap. With two already picked and three returned,
                    // the first new one is added, then the toast shows and the rest are dropped;
                    // images added before the return are kept.
                    if (paths.size() >= 3) {
                        ToastUtils.makeText(this, "只能选择3张照片");
                        return;
                    }
                    paths.add(photo.getPhotoPath());
                    deletepaths.add(photo.getPhotoPath());
                    files.add(new File(photo.getPhotoPath()));
                    adapter.notifyDataSetChanged();
                }
            } else if (requestCode == DELETE_IMAGE && data != null) {
                // Removing the same index from files and paths keeps the two lists aligned. A
                // missing extra falls back to index 0.
                int index = data.getIntExtra("delete_index", 0);
                files.remove(index);
                paths.remove(index);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Maps message codes 1, 2 and 3 to image indexes 0, 1 and 2. The codes come from sort, so
     * these three cases cover the three-image cap. Built without a Looper argument, the Handler
     * runs on the thread that creates the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    uploadEvaluImage(0, 1);
                    break;
                case 2:
                    uploadEvaluImage(1, 2);
                    break;
                case 3:
                    uploadEvaluImage(2, 2);
                    break;

            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_complain);
        initTitle();
        reson = null;
        resonid = null;
        // Stays -1 when the extra is not passed; in complaint mode the id returned by the server
        // replaces it.
        complaintsid = getIntent().getIntExtra("complaintsid", -1);//投诉id
        returngoodsid = getIntent().getIntExtra("returngoodsid", -1);//用户提交的退货id
        complainBusiness = getIntent().getExtras().getBoolean("complainBusiness");//如果是为true则是向商家投诉
        // Status 1 means a complaint against the merchant and 2 means an evidence upload; status
        // is also sent with every image.
        if (complainBusiness) {
            status = 1;
            setBaseTitle("售后投诉");
        } else {
            status = 2;
            setBaseTitle("上传投诉凭证");
        }
        initTitle();
        // iniView must run before initUpImage, because initUpImage uses mGridImage found here.
        iniView();
        initUpImage();
    }

    public void iniView() {

        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        mGridImage = (ExpandGridView) findViewById(R.id.grid_up_complain);
        mEdtMemo = (EditText) findViewById(R.id.edt_up_complain_memo);
        mTextSubMit = (TextView) findViewById(R.id.txt_add_complain_submit);
        mLayoutReson = (LinearLayout) findViewById(R.id.layout_up_complain_reson);
        mTextHint = (TextView) findViewById(R.id.txt_up_complain_hint);
        mTextReson = (TextView) findViewById(R.id.txt_up_complain_reson);
        // Only complaint mode makes the reason row clickable; evidence mode hides the row.
        if (complainBusiness) {
            mTextReson.setVisibility(View.VISIBLE);
            mLayoutReson.setOnClickListener(this);//如果向商家投诉则选择投诉原因
            mTextHint.setText("投诉是与商家协商无果之后的解决办法所以请先于商家协商。提交的凭证有助于在裁决过程中平台的正确裁定。详细而完整的凭证会使你胜算更大。");
        } else {
            mLayoutReson.setVisibility(View.GONE);
        }
        mTextSubMit.setOnClickListener(this);
    }

    /**
     * Creates the lists before any picker result can arrive and gives paths to the adapter that
     * draws the grid.
     */
    public void initUpImage() {
        files = new ArrayList<>();
        paths = new ArrayList<>();
        deletepaths = new ArrayList<>();
        adapter = new UploadAdapter(this, paths, true);
        mGridImage.setAdapter(adapter);
        mGridImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each of the three slots opens the preview (with delete) when an image already
                // fills it, and the picker otherwise. Slot k is filled when files has more than k
                // entries; for slot 2 that means exactly three, the cap.
                switch (position) {
                    case 0:
                        if (files.size() > 0 && files.get(0) != null) {
                            startActivityForResult(new Intent(AddComplain.this,
                                    PreviewPictureActivity.class).putStringArrayListExtra("images", paths).putExtra("index", position), DELETE_IMAGE);
                        } else {
                            // The picker always gets index 0 whichever slot was tapped, and new
                            // images are appended to the end of the lists.
                            startActivityForResult(new Intent(AddComplain.this,
                                    ImageViewPick.class).putExtra("index", 0), REQUEST_CODE_CAMERA);
                        }
                        break;
                    case 1:
                        if (files.size() > 1 && files.get(1) != null) {
                            startActivityForResult(new Intent(AddComplain.this,
                                    PreviewPictureActivity.class).putStringArrayListExtra("images", paths).putExtra("index", position), DELETE_IMAGE);
                        } else {
                            startActivityForResult(new Intent(AddComplain.this,
                                    ImageViewPick.class).putExtra("index", 0), REQUEST_CODE_CAMERA);
                        }
                        break;
                    case 2:
                        if (files.size() == 3 && files.get(2) != null) {
                            startActivityForResult(new Intent(AddComplain.this,
                                    PreviewPictureActivity.class).putStringArrayListExtra("images", paths).putExtra("index", position), DELETE_IMAGE);
                        } else {
                            startActivityForResult(new Intent(AddComplain.this,
                                    ImageViewPick.class).putExtra("index", 0), REQUEST_CODE_CAMERA);
                        }
                        break;
                }
            }
        });
    }

    /**
     * 提交投诉
     */
    public void addComplaints() {
        // Files the complaint with the return id, reason id and memo; the user id from PrefUtils
        // is appended to the URL.
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("returngoodsid", returngoodsid + "");
        params.put("reason", resonid + "");
        params.put("message", message);
        Http.post(App.getInstance(),
                Urls.ADD_COMPLAINTS + PrefUtils.getInstance().getUserId(), params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        super.onSuccess(i, headers, bytes);
                        String response = new String(bytes);
                        LogTool.i("发起投诉" + response);
                        StateParser stateParser = new StateParser();
                        try {
                            Integer state = stateParser.parseJSON(response);
                            // State 100 is the success path. State 120 calls App.getKey(), 101
                            // shows the server's error text, and any other state or a JSON error
                            // only closes the dialog.
                            if (state == 100) {
                                if (pd != null) {
                                    pd.dismiss();
                                }
                                JSONObject jsonObject = new JSONObject(response);
                                if (complainBusiness) {
                                    // The new complaint id comes from "data". uploadEvaluImage
                                    // sends it as "complaintid", so it must be stored before the
                                    // chain starts.
                                    complaintsid = jsonObject.getInt("data");
                                } else {
                                    complaintsid = jsonObject.getInt("data");
                                }
                                if (files.size() > 0) {//判断是否上传凭证
                                    // Message 1 uploads index 0, and each successful upload then
                                    // posts the next code.
                                    handler.sendEmptyMessage(1);//上传凭证
                                } else {
                                    // With no images, the static change flags on the return-goods
                                    // list and detail screens are set before closing.
                                    OrderReturnGoodsList.ischange=true;
                                    ActivityReturnGoodsDetail.isChange=true;
                                    ToastUtils.makeText(AddComplain.this, "发起投诉成功");
                                    finish();
                                }
                            } else if (state == 120) {
                                if (pd != null) {
                                    pd.dismiss();
                                }
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                if (pd != null) {
                                    pd.dismiss();
                                }
                                ErrorParser errorParser = new ErrorParser();
                                ToastUtils.makeText(AddComplain.this, errorParser.parseJSON(response));
                            } else {
                                if (pd != null) {
                                    pd.dismiss();
                                }
                            }
                        } catch (JSONException e) {
                            if (pd != null) {
                                pd.dismiss();
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        super.onFailure(i, headers, bytes, throwable);
                        LogTool.i("ComeHelpMe", throwable.toString());
                        if (pd != null) {
                            pd.dismiss();
                        }
                        // On a network failure the complaint is not filed; the dialog closes and a
                        // generic error toast is shown.
                        ToastUtils.makeTextError(AddComplain.this);
                    }
                });

    }

    /**
     * 上传凭证接口
     */
    public void uploadEvaluImage(int index, int i) {
        // Uploads the single image at files[index]; the dialog text shows its 1-based number from
        // sort.
        if (pd != null) {
            pd.dismiss();
        }
        pd = new ProgressDialog(this);
        pd.setMessage("正在上传第" + sort + "张图片");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        // -1 is the getIntExtra default, so an id that was never set is left out.
        if (returngoodsid != -1) {
            params.put("returngoodsid", returngoodsid + "");
        }
        if (complaintsid != -1) {
            params.put("complaintid", complaintsid + "");//投诉id
        }
        params.put("contradictMessage", message);
        params.put("status", status + "");
        if (files.size() > 0) {
            try {
                // RequestParams.put with a File throws when the file cannot be found; the chain
                // then stops with a toast and no request is sent.
                params.put("file", new File(files.get(index).getPath()));
            } catch (Exception e) {
                if (pd != null) {
                    pd.dismiss();
                }
                ToastUtils.makeText(AddComplain.this, "图片不存在或损坏");
                return;
            }
        }
        Http.post(AddComplain.this,
                Urls.SAVE_COMPLAIN_EVIDENCE + PrefUtils.getInstance().getUserId(), params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        super.onSuccess(i, headers, bytes);
                        String response = new String(bytes);
                        LogTool.i("上传投诉图片" + response);
                        StateParser stateParser = new StateParser();
                        try {
                            Integer state = stateParser.parseJSON(response);
                            if (state == 100) {
                                // Example with two images: sort goes from 1 to 2, and 2 >= 2, so
                                // message 2 uploads index 1. Then sort becomes 3, which exceeds
                                // the size, so the flags are set and the screen closes.
                                sort++;
                                if (files.size() >= sort) {
                                    handler.sendEmptyMessage(sort);
                                } else {
                                    OrderReturnGoodsList.ischange=true;
                                    ActivityReturnGoodsDetail.isChange=true;
                                    if (pd != null) {
                                        pd.dismiss();
                                    }
                                    // The success text depends on the mode: a filed complaint or
                                    // uploaded evidence.
                                    if (status == 1) {
                                        ToastUtils.makeText(AddComplain.this, "发起投诉成功");
                                    } else {
                                        ToastUtils.makeText(AddComplain.this, "上传凭证成功");
                                    }

                                    finish();
                                }
                            } else if (state == 120) {
                                if (pd != null) {
                                    pd.dismiss();
                                }
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                if (pd != null) {
                                    pd.dismiss();
                                }
                                ErrorParser errorParser = new ErrorParser();
                                ToastUtils.makeText(AddComplain.this, errorParser.parseJSON(response));
                            } else {
                                if (pd != null) {
                                    pd.dismiss();
                                }
                            }
                        } catch (JSONException e) {
                            if (pd != null) {
                                pd.dismiss();
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        // A failed step leaves files untouched; the next submit resets sort and
                        // restarts from index 0.
                        super.onFailure(i, headers, bytes, throwable);
                        LogTool.i("ComeHelpMe", throwable.toString());
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ToastUtils.makeTextError(AddComplain.this);
                    }
                });

    }

    /**
     * 提供投诉原因
     */
    private List<Logistics> getResonData() {
        // Copies each fetched reason into a new Logistics, taking basename as the name and keeping
        // platbasevalueid, for the popup adapter. It needs getResonDataList from a successful
        // getCompany.
        List<Logistics> logistics = new ArrayList<>();
        for (int i = 0; i < getResonDataList.size(); i++) {
            Logistics company = new Logistics();
            company.setName(getResonDataList.get(i).getBasename());
            company.setPlatbasevalueid(getResonDataList.get(i).getPlatbasevalueid());
            logistics.add(company);
        }
        return logistics;
    }

    /**
     * 弹出投诉原因选择窗口
     */
    private void showFilter() {
        // Builds a bottom popup that lists the reasons; its confirm button routes back to onClick.
        View view = inflater.inflate(R.layout.submit_order_window, null);
        TextView titleText = (TextView) view.findViewById(R.id.txt_filter_type);//标题
        titleText.setText("下面是常用的快递公司");
        TextView okText = (TextView) view.findViewById(R.id.txt_select_ok);//完成
        okText.setOnClickListener(this);
        ListView listView = (ListView) view.findViewById(R.id.lv_order_logistics);
        SubmitOrderWindowAdapter adapter = new SubmitOrderWindowAdapter(this, getResonData(), 3);
        listView.setAdapter(adapter);
        // Full width and half the screen height from App.screenH; focusable, so it takes touches
        // and keys.
        mPopupWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, App.screenH / 2, true);
        mPopupWindow.setFocusable(true);
        // ColorDrawable takes ARGB, so 0x000000 is fully transparent. A background is what lets
        // outside touches dismiss a PopupWindow on older platform versions.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x000000));
        //设置 PopupWindow 之外窗口的透明度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity window to 0.2 alpha while the popup is shown; the dismiss listener
        // restores alpha 1.
        params.alpha = 0.2f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        mPopupWindow.showAtLocation(okText, Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
    }

    /**
     * 获取投诉原因
     */
    private void getCompany() {
        // Loads the reasons, with type "3", each time the row is tapped and opens the popup on
        // success. Unlike the other requests, an unknown state here also shows a generic error.
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("type", "3");
        Http.post(AddComplain.this, Urls.GET_RETURN_DATALIST, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        super.onSuccess(i, headers, bytes);
                        String response = new String(bytes);
                        LogTool.i("获取申请原因-->" + response);
                        ReturnDataParaser returnDataParaser = new ReturnDataParaser();
                        StateParser stateParser = new StateParser();
                        try {
                            Integer state = stateParser.parseJSON(response);
                            if (state == 100) {
                                getResonDataList = returnDataParaser.parseJSON(response);
                                // showFilter reads getResonDataList through getResonData, so the
                                // parsed list has to be stored first.
                                showFilter();
                                if (pd != null) {
                                    pd.dismiss();
                                }
                            } else if (state == 120) {
                                if (pd != null) {
                                    pd.dismiss();
                                }
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                if (pd != null) {
                                    pd.dismiss();
                                }
                                ErrorParser errorParser = new ErrorParser();
                                ToastUtils.makeText(AddComplain.this, errorParser.parseJSON(response));
                            } else {
                                if (pd != null) {
                                    pd.dismiss();
                                }
                                ToastUtils.makeTextError(AddComplain.this);
                            }
                        } catch (JSONException e) {
                            if (pd != null) {
                                pd.dismiss();
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        super.onFailure(i, headers, bytes, throwable);
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ToastUtils.makeTextError(AddComplain.this);
                    }
                });
    }
}
