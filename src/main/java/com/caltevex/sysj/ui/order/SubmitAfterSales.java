/*
 * Runs the screen for filing an after-sales request on an order, in one of three modes taken from
 * the intent: a full refund of the order, return of goods with a refund, or a refund only.
 * onCreate picks the mode, the endpoint and a refund-request code, and getMaxMoney then asks the
 * server for the largest allowed refund, which fills goodsPrice and maxPrice and sets up the form.
 * The user picks a reason from a popup loaded by getApplyReson, may add up to three photos, and
 * submits. applyReturnGoods posts the request and sends a chat card. When photos were chosen, the
 * handler, uploadEvaluImage and uploadNextOrFinish upload them one at a time before the detail
 * screen opens and this screen closes. The public static platbasevalueid is only read in this file
 * and is sent as the reason id.
 */
package com.caltevex.sysj.ui.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.ExpandGridView;
import com.caltevex.sysj.entity.ApplyReturnGoodsInfo;
import com.caltevex.sysj.entity.ChatOrderCardData;
import com.caltevex.sysj.entity.GoodsArray;
import com.caltevex.sysj.entity.Logistics;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.ReturnDataParaser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.center.SubmitOrderWindowAdapter;
import com.caltevex.sysj.ui.imagepick.ImageResultData;
import com.caltevex.sysj.ui.imagepick.ImageViewPick;
import com.caltevex.sysj.ui.order.adapter.UploadAdapter;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交售后
 */
public class SubmitAfterSales extends BaseActivity implements View.OnClickListener {

    private Button mBtnSubmit;
    private EditText mEdtMemo;
    private TextView mTextReson;
    private TextView mTextNum;
    private TextView mTextType;
    private TextView mTextHint;
    private EditText mEdtMoney;
    private LinearLayout mLayoutChooseReson;
    private LayoutInflater inflater;
    private PopupWindow mPopupWindow;
    private ImageView mImageAdd;
    private ImageView mImageSubstract;
    private LinearLayout mLayoutNum;
    /**
     * Request code for the preview screen; its result carries delete_index, the position of the
     * photo to drop.
     */
    private final int DELETE_IMAGE = 200;
    private ExpandGridView mGridUpImage;
    private UploadAdapter adapter;
    private List<Logistics> getResonDataList;
    /**
     * Count of goods returned in mode position 0. The plus and minus buttons keep it between 1 and
     * goodsInfo.getAmount().
     */
    private int goodsNum = 1;
    /**
     * One-based number of the image being uploaded. It shows in the progress message, and
     * uploadNextOrFinish advances it to drive the upload chain.
     */
    private int sort = 1;
    private String returnMemo;
    private ProgressDialog pd;
    /**
     * Full-order refund mode. goodsInfo is then never loaded, and the orderno extra identifies the
     * order instead.
     */
    private boolean allReturn = false;
    /**
     * Submit endpoint chosen in onCreate, with the user id appended.
     */
    private String url;
    /**
     * Code sent with the maximum-price query: 1 for a full refund, 3 for return goods, 2 for
     * refund only, and 4 for return goods when comeTheDoor is set.
     */
    private int refundrequest;
    /**
     * Mode from the intent: 0 is return goods and 1 is refund only. The default of -1 matches
     * neither branch in onCreate.
     */
    private int position;
    private ApplyReturnGoodsInfo goodsInfo;
    private ArrayList<GoodsArray> goodsArraysList;
    /**
     * Holds the server maximum after getMaxMoney. In position 1 a valid submit replaces it with
     * the typed amount.
     */
    private double goodsPrice;
    /**
     * Server maximum from getMaxMoney; the typed refund amount is checked against it.
     */
    private double maxPrice;
    private boolean comeTheDoor = false;
    /**
     * Id of the new return record, read from the submit response. It is used for the image uploads
     * and the detail screen, and stays 0 in full-refund mode because that response is not read for
     * it.
     */
    private int returngoodsid;
    /**
     * Photo files, kept index-aligned with paths: every add and delete touches both at the same
     * index.
     */
    private List<File> files;
    private ArrayList<String> deletepaths;
    private ArrayList<String> paths;
    public static Integer platbasevalueid;
    /**
     * Static reason text. Submit writes it from the reason field, and the popup OK button copies
     * it back into that field.
     */
    public static String reson;
    private String orderno;
    private final int REQUEST_CODE_CAMERA = 1000;
    /**
     * Parsed from the hxData JSON extra. onCreate sets its type per mode, and the submit success
     * path adds the return money, the return id and the buyer flag before sending it.
     */
    private ChatOrderCardData chatOrderCardData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.application_for_return);
        initTitle();
        setBaseTitle("申请退款");
        // getExtras() must be non-null and hxData must be JSON that fastjson can map to
        // ChatOrderCardData.
        String sendText = getIntent().getExtras().getString("hxData");
        LogTool.d(sendText + "sendTextDDDD");
        chatOrderCardData = JSON.parseObject(sendText, ChatOrderCardData.class);
        comeTheDoor = getIntent().getBooleanExtra("comeTheDoor", false);
        allReturn = getIntent().getBooleanExtra("allReturn", false);
        position = getIntent().getIntExtra("position", -1);

        // allReturn is checked first, so in full-refund mode position has no effect on the url or
        // on refundrequest.
        if (allReturn) {
            chatOrderCardData.setType(4);
            refundrequest = 1;
            url = Urls.APPLY_FULL_RETURN_REFUND + PrefUtils.getInstance().getUserId();
            orderno = getIntent().getExtras().getString("orderno");
        } else {
            // Position 0 (return goods) and position 1 (refund only) both read the goods record
            // from the data extra. Any other position leaves url, refundrequest and goodsInfo
            // unset.
            if (position == 0) {
                refundrequest = 3;
                url = Urls.APPLY_RETURN_GOODS + PrefUtils.getInstance().getUserId();
                goodsInfo = getIntent().getParcelableExtra("data");
                setBaseTitle("申请退货退款");
                chatOrderCardData.setType(2);
            } else if (position == 1) {
                refundrequest = 2;
                url = Urls.APPLY_ONLY_RETURN_REFUND + PrefUtils.getInstance().getUserId();
                goodsInfo = getIntent().getParcelableExtra("data");
                chatOrderCardData.setType(3);
            }
        }
        // A door-pickup return only changes the code sent to the maximum-price query; the submit
        // url stays the return-goods one.
        if (comeTheDoor && position == 0) {
            refundrequest = 4;
        }
        // initView must run before getMaxMoney, because its response handler writes to the views.
        // initUpImage creates the photo lists before any picker result can arrive.
        initView();
        initUpImage();
        getMaxMoney();
    }

    public void initView() {
        inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        mLayoutNum = (LinearLayout) findViewById(R.id.layout_return_num);
        mLayoutChooseReson = (LinearLayout) findViewById(R.id.layout_after_sale_choose_reson);
        mTextType = (TextView) findViewById(R.id.txt_after_sale_type);
        mTextHint = (TextView) findViewById(R.id.txt_after_sale_hint);
        mTextReson = (TextView) findViewById(R.id.txt_after_sale_reson);
        mTextNum = (TextView) findViewById(R.id.txt_after_sale_num);
        mEdtMemo = (EditText) findViewById(R.id.edt_after_sale_memo);
        mEdtMoney = (EditText) findViewById(R.id.txt_after_sale_money);
        mImageAdd = (ImageView) findViewById(R.id.img_apply_return_add);
        mImageSubstract = (ImageView) findViewById(R.id.img_apply_return_substract);
        mBtnSubmit = (Button) findViewById(R.id.btn_after_sale_submit);
        mBtnSubmit.setOnClickListener(this);
        mLayoutChooseReson.setOnClickListener(this);
        mGridUpImage = (ExpandGridView) findViewById(R.id.grid_after_sale_up_img);
        mImageAdd.setOnClickListener(this);
        mImageSubstract.setOnClickListener(this);
        // The count starts at 1, so position 0 first shows the maximum for a single item.
        mTextNum.setText(goodsNum + "");
    }

    @Override
    public void onClick(View v) {
        // A single listener serves the submit button, the reason row, the plus and minus buttons,
        // and the OK button that showFilter wires up inside the popup.
        switch (v.getId()) {
            case R.id.btn_after_sale_submit:
                // The reason field is the only required input in every mode.
                if (!TextUtils.isEmpty(mTextReson.getText().toString().trim())) {
                    reson = mTextReson.getText().toString().trim();
                    // Only refund-only mode checks a typed amount. Example with maxPrice 50: "60"
                    // is rejected as too large, "0" passes judgeInputMoney but is rejected as not
                    // above zero, and "12.50" is accepted.
                    if (position == 1) {
                        if (TextUtils.isEmpty(mEdtMoney.getText().toString().trim())) {
                            ToastUtils.makeText(this, "请输入退款金额");
                            return;
                        } else if (!judgeInputMoney(mEdtMoney.getText().toString().trim())) {
                            return;
                        } else {
                            // The string has already matched judgeInputMoney's
                            // digits-and-optional-decimal pattern before it is parsed.
                            double inputMoney = Double.parseDouble(mEdtMoney.getText().toString().trim());
                            if (inputMoney > maxPrice) {
                                ToastUtils.makeText(this, "输入金额不能大于最多退款金额");
                                return;
                            } else if (inputMoney <= 0) {
                                ToastUtils.makeText(this, "输入金额不能小于等于0元");
                                return;
                            } else {
                                // From here goodsPrice holds the entered amount instead of the
                                // server maximum. That value is sent as refundamount and put on
                                // the chat card. Only position 1 takes a typed amount; the other
                                // modes send the maximum, times the count in position 0.
                                goodsPrice = inputMoney;
                            }
                        }
                    }
                    // The memo may be empty; it is sent as given.
                    returnMemo = mEdtMemo.getText().toString().trim();
                    applyReturnGoods();
                } else {
                    ToastUtils.makeText(this, "请选择申请原因");
                }
                break;
            case R.id.layout_after_sale_choose_reson:
                getApplyReson();
                break;
            case R.id.img_apply_return_add:
                // The upper bound is the quantity on the goods record. The amount field shows the
                // price times the count, so with a maximum of 20 and a count of 2 it shows 40.
                if (goodsNum < goodsInfo.getAmount()) {
                    goodsNum += 1;
                    mTextNum.setText(goodsNum + "");
                    mEdtMoney.setText(CommonUtils.getDouble(goodsPrice * goodsNum));
                }
                break;
            case R.id.img_apply_return_substract:
                // The count never drops below 1, so the amount never shows less than one unit's
                // maximum.
                if (goodsNum > 1) {
                    goodsNum -= 1;
                    mTextNum.setText(goodsNum + "");
                    mEdtMoney.setText(CommonUtils.getDouble(goodsPrice * goodsNum));
                }
                break;
            // The OK button inside the reason popup. It copies the static reson into the reason
            // field and closes the popup, which triggers the dismiss listener that restores the
            // window alpha.
            case R.id.txt_select_ok:
                mTextReson.setText(reson);
                mPopupWindow.dismiss();
                break;


        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts, so cancelled pickers and previews change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) {
                ArrayList<ImageResultData> imgLis = new ArrayList<ImageResultData>();
                imgLis = data.getParcelableArrayListExtra("data");
                // Photos are appended one by one, and the grid refreshes after each. Example: with
                // 2 photos already held and 2 picked, the first is added, and the second shows the
                // three-photo toast and returns, so three remain.
                for (ImageResultData image : imgLis) {
                    LogTool.i("photo---->" + image.getPhotoPath());
                    if (paths.size() >= 3) {
                        ToastUtils.makeText(this, "只能选择3张照片");
                        return;
                    }
                    paths.add(image.getPhotoPath());
                    deletepaths.add(image.getPhotoPath());
                    files.add(new File(image.getPhotoPath()));
                    adapter.notifyDataSetChanged();
                }
            } else if (requestCode == DELETE_IMAGE) {
                if (data != null) {
                    // A missing index defaults to 0. files and paths lose the same index so they
                    // stay aligned.
                    int delete_index = data.getIntExtra("delete_index", 0);
                    files.remove(delete_index);
                    paths.remove(delete_index);
                    adapter.notifyDataSetChanged();
                }
            }

        }
    }

    /**
     * 圖片
     */
    public void initUpImage() {
        // The adapter is given the paths list itself, so adding or removing paths and calling
        // notifyDataSetChanged refreshes the grid.
        files = new ArrayList<>();
        paths = new ArrayList<>();
        deletepaths = new ArrayList<>();
        adapter = new UploadAdapter(this, paths, true);
        mGridUpImage.setAdapter(adapter);
        // There are three cells. A cell that already holds a photo opens the preview, whose result
        // can delete it; an empty cell opens the picker. Because the list is capped at three, the
        // size == 3 test for cell 2 matches the size > 2 tests of the other cells.
        mGridUpImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        if (files.size() > 0 && files.get(0) != null) {
                            startActivityForResult(new Intent(SubmitAfterSales.this, PreviewPictureActivity.class).putStringArrayListExtra("images", paths).putExtra("index", position), DELETE_IMAGE);
                        } else {
                            startActivityForResult(new Intent(SubmitAfterSales.this, ImageViewPick.class).putExtra("index", 0), REQUEST_CODE_CAMERA);
                        }
                        break;
                    case 1:
                        if (files.size() > 1 && files.get(1) != null) {
                            startActivityForResult(new Intent(SubmitAfterSales.this, PreviewPictureActivity.class).putStringArrayListExtra("images", paths).putExtra("index", position), DELETE_IMAGE);
                        } else {
                            startActivityForResult(new Intent(SubmitAfterSales.this, ImageViewPick.class).putExtra("index", 0), REQUEST_CODE_CAMERA);
                        }
                        break;
                    case 2:
                        if (files.size() == 3 && files.get(2) != null) {
                            startActivityForResult(new Intent(SubmitAfterSales.this, PreviewPictureActivity.class).putStringArrayListExtra("images", paths).putExtra("index", position), DELETE_IMAGE);
                        } else {
                            startActivityForResult(new Intent(SubmitAfterSales.this, ImageViewPick.class).putExtra("index", 0), REQUEST_CODE_CAMERA);
                        }
                        break;
                }
            }
        });

    }

    /**
     * Maps the server reasons into Logistics items carrying only a name and the platbasevalueid,
     * the shape SubmitOrderWindowAdapter takes. getResonDataList must already be filled by
     * getApplyReson.
     */
    private List<Logistics> getResonData() {
        List<Logistics> logisticsList = new ArrayList<>();
        Logistics logistics;
        for (int i = 0; i < getResonDataList.size(); i++) {
            logistics = new Logistics();
            logistics.setName(getResonDataList.get(i).getBasename());
            logistics.setPlatbasevalueid(getResonDataList.get(i).getPlatbasevalueid());
            logisticsList.add(logistics);
        }
        return logisticsList;
    }

    private void showFilter() {
        // A new popup view is inflated on each call, so the list always reflects the latest
        // reasons fetched.
        View filterView = inflater.inflate(R.layout.submit_order_window, null);
        TextView mTxtType = (TextView) filterView.findViewById(R.id.txt_filter_type);
        mTxtType.setText("请选择退款原因");
        TextView mTxtOk = (TextView) filterView.findViewById(R.id.txt_select_ok);
        mTxtOk.setOnClickListener(this);
        ListView mlvOrderLogisticsChoose = (ListView) filterView.findViewById(R.id.lv_order_logistics);
        mlvOrderLogisticsChoose.setAdapter(new SubmitOrderWindowAdapter(this, getResonData(), 3));
        // Full width and half the screen height, with focus so it takes touches and keys.
        mPopupWindow = new PopupWindow(filterView, ViewGroup.LayoutParams.MATCH_PARENT, App.screenH / 2, true);
        mPopupWindow.setFocusable(true);
        // A background drawable lets PopupWindow close on outside touches and the back key.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity to alpha 0.2 while the popup is open; the dismiss listener restores 1.
        params.alpha = 0.2f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        mPopupWindow.showAtLocation(mTxtOk, Gravity.BOTTOM, 0, 0);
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
     * Builds the request for the current mode and posts it to url. Reason and memo are always
     * sent; the goods fields are sent only outside full-refund mode.
     */
    private void applyReturnGoods() {
        pd = new ProgressDialog(SubmitAfterSales.this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        // Full refund identifies the order only by orderno; no amount is sent.
        if (allReturn) {
            params.put("orderno", orderno);
        } else {
            params.put("ruserid", goodsInfo.getRuserid() + "");
            // Return-goods mode sends the amount shown for the chosen count, and the count.
            if (position == 0) {
                params.put("refundamount", CommonUtils.getDouble(goodsPrice * goodsNum));
                params.put("returnnum", goodsNum + "");
            } else {
                // In refund-only mode this is the typed amount, which onClick stored in
                // goodsPrice.
                params.put("refundamount", goodsPrice + "");
            }
            params.put("orderno", goodsInfo.getOrderno());
            params.put("goodsid", goodsInfo.getGoodsid() + "");
            params.put("shopid", goodsInfo.getShopid() + "");
            params.put("inventoryID", goodsInfo.getInventoryid() + "");
            // A missing service guarantee is sent as "0" rather than left out.
            if (goodsInfo.getServiceguarantee() == null) {
                params.put("serviceguarantee", 0 + "");
            } else {
                params.put("serviceguarantee", goodsInfo.getServiceguarantee() + "");
            }
        }
        params.put("returnreason", platbasevalueid + "");
        params.put("mego", returnMemo + "");
        Log.e("打印请求地址", url + "请求参数" + params.toString());
        Http.post(this, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String str = new String(responseBody);
                LogTool.i("申请售后-->" + str);
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(str);
                    // 100 is the success state. 120 triggers App.getKey(), 101 opens
                    // outdayAfterSales, and any other state shows a generic error toast.
                    if (state == 100) {
                        ConsumerOrderDetails.isChangeStauts = true;
                        ApplicationForSale.isChangeStatus = true;
                        if (pd != null) {
                            pd.dismiss();
                        }
                        if (!allReturn) {
                            // The response's data field is read as an int return id only outside
                            // full-refund mode.
                            JSONObject jsonObject = new JSONObject(str);
                            returngoodsid = jsonObject.getInt("data");
                        }
                        // Matches the refundamount sent: the maximum times the count for position
                        // 0, otherwise goodsPrice.
                        chatOrderCardData.setReturnMoney(position == 0 ? goodsPrice * goodsNum : goodsPrice);
                        chatOrderCardData.setReturnid(returngoodsid);
                        // With photos, success is reported only when the upload chain ends. sort
                        // is reset so the first message targets index 0.
                        if (files.size() > 0) {
                            sort = 1;
                            handler.sendEmptyMessage(1);
                        } else {
                            ToastUtils.makeText(SubmitAfterSales.this, "申请成功");
                            if (!allReturn) {
                                startActivity(new Intent(SubmitAfterSales.this, ActivityReturnGoodsDetail.class).putExtra("returngoodsid", returngoodsid).putExtra("isHelper", false));
                            }
                            finish();
                        }
                        // The chat card is sent on both branches, including after finish(), which
                        // only schedules the close and does not stop this method.
                        chatOrderCardData.setIsbuyer("1");
                        App.getInstance().sendText(chatOrderCardData.getHxacount(), "售后消息", 2, chatOrderCardData);

                    } else if (state == 120) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        Intent intent = new Intent(SubmitAfterSales.this, outdayAfterSales.class);
                        startActivity(intent);
                    } else {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ToastUtils.makeTextError(SubmitAfterSales.this);

                    }
                } catch (JSONException e) {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                super.onFailure(statusCode, headers, errorResponse, e);
                if (pd != null) {
                    pd.dismiss();
                }
                LogTool.i("ComeHelpMe", e.toString());
            }
        });
    }

    /**
     * Message what equals sort (1 to 3) and picks file index what minus 1, so the chain uploads
     * the files in list order.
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
                default:
                    break;
            }
        }
    };

    /**
     * Uploads the file at index for the current returngoodsid, with a fresh progress dialog that
     * names the image number sort.
     */
    public void uploadEvaluImage(int index, int s) {
        pd = new ProgressDialog(SubmitAfterSales.this);
        pd.setMessage("正在上传第" + sort + "张图片");
        pd.setCancelable(true);
        pd.show();
        final RequestParams params = new RequestParams();
        LogTool.i("returngoodsid" + returngoodsid);
        params.put("returngoodsid", returngoodsid + "");

        if (files.size() > 0) {
            // RequestParams.put throws when the file cannot be opened. The toast then shows, that
            // image is skipped and the chain goes on with the next one or ends.
            try {
                params.put("file", new File(files.get(index).getPath()));
            } catch (Exception e) {
                if (pd != null) {
                    pd.dismiss();
                }
                ToastUtils.makeText(this, "图片不存在或损坏");
                uploadNextOrFinish();
                return;
            }
        }

        Http.post(this, Urls.APPLY_RETURN_GOODS_IMAGE + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String str = new String(responseBody);
                LogTool.i("上传退款图片" + str);
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(str);
                    // Only the success state moves the chain on. On 120, 101, any other state, a
                    // JSON error or a network failure, no next image is sent and the screen stays
                    // open.
                    if (state == 100) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        uploadNextOrFinish();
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
                        String message = errorParser.parseJSON(str);
                        ToastUtils.makeText(SubmitAfterSales.this, message);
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
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                super.onFailure(statusCode, headers, errorResponse, e);
                if (pd != null) {
                    pd.dismiss();
                }
                ToastUtils.makeTextError(SubmitAfterSales.this);
                LogTool.i("ComeHelpMe", e.toString());
            }
        });
    }

    /**
     * Goes on to the next image, or reports success and closes when none is left. sort is advanced
     * first, so files.size() >= sort means another image is waiting. Example with two files: index
     * 0 is done, sort becomes 2, and 2 >= 2 posts message 2. Then index 1 is done, sort becomes 3,
     * 3 > 2, so success is shown and the screen closes.
     */
    private void uploadNextOrFinish() {
        sort += 1;
        if (files.size() >= sort) {
            handler.sendEmptyMessage(sort);
        } else {
            ToastUtils.makeText(SubmitAfterSales.this, "申请成功");
            if (!allReturn) {
                startActivity(new Intent(SubmitAfterSales.this, ActivityReturnGoodsDetail.class).putExtra("returngoodsid", returngoodsid).putExtra("isHelper", false));
            }
            finish();
        }
    }

    /**
     * Fetches the reason list with type "1" each time the reason row is tapped. On success it
     * stores the list and opens the popup.
     */
    private void getApplyReson() {
        pd = new ProgressDialog(SubmitAfterSales.this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("type", "1");
        Http.post(this, Urls.GET_RETURN_DATALIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String str = new String(responseBody);
                LogTool.i("获取申请原因-->" + str);
                ReturnDataParaser returnDataParaser = new ReturnDataParaser();
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(str);
                    if (state == 100) {
                        getResonDataList = returnDataParaser.parseJSON(str);
                        showFilter();
                        pd.dismiss();
                    } else if (state == 120) {
                        pd.dismiss();
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        pd.dismiss();
                        ErrorParser errorParser = new ErrorParser();
                        String message = errorParser.parseJSON(str);
                        ToastUtils.makeText(SubmitAfterSales.this, message);
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(SubmitAfterSales.this);
                    }
                } catch (JSONException e) {
                    pd.dismiss();
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 验证输入的金额，最多两位小数
     */
    public boolean judgeInputMoney(String str) {
        Pattern pattern = Pattern.compile("^[0-9]+([.]{1}[0-9]+){0,1}$");
        Matcher matcher = pattern.matcher(str);
        if (matcher.matches()) {
            if (str.contains(".")) {
                str = str.substring(str.indexOf("."), str.length());
                LogTool.i(str + "-------str");
                if (str.length() > 3) {
                    ToastUtils.makeText(this, "只能输入两位小数");
                    return false;
                } else {
                    return true;
                }
            }
        } else {
            ToastUtils.makeText(this, "输入金钱有误");
            return false;
        }
        return true;
    }

    /**
     * Loads the refund ceiling for the order, or for the single goods item, together with
     * refundrequest. The mode's form is set up and the submit button is enabled only after a
     * successful response.
     */
    private void getMaxMoney() {
        pd = new ProgressDialog(SubmitAfterSales.this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        if (!allReturn) {
            params.put("inventoryID", goodsInfo.getInventoryid() + "");
            params.put("orderno", goodsInfo.getOrderno());
        } else {
            params.put("orderno", orderno);
        }
        params.put("refundrequest", refundrequest + "");
        Http.post(this, Urls.GET_REFOUND_MAX_PRICE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String str = new String(responseBody);
                LogTool.i("获取最大价格-->" + str);
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(str);
                    if (state == 100) {
                        // maxprice under "data" is the upper bound for the refund amount. In
                        // allReturn it is also the amount sent as-is; position 0 sends it times
                        // the count.
                        JSONObject jsonObject = new JSONObject(str).getJSONObject("data");
                        goodsPrice = jsonObject.getDouble("maxprice");
                        maxPrice = goodsPrice;
                        pd.dismiss();
                        mBtnSubmit.setEnabled(true);
                        // Full refund: photos and the count are hidden, and the amount is fixed at
                        // the maximum.
                        if (allReturn) {
                            mGridUpImage.setVisibility(View.GONE);
                            mLayoutNum.setVisibility(View.GONE);
                            mTextReson.setHint("请选择退款原因");
                            mEdtMoney.setText(CommonUtils.getDouble(goodsPrice));
                            mTextHint.setText("(最多" + CommonUtils.getDouble(goodsPrice) + "元)");
                            mTextType.setText("申请全额退款");
                            mEdtMoney.setEnabled(false);
                        } else {
                            // Return goods: the amount starts at one unit's maximum and cannot be
                            // typed; the plus and minus buttons rewrite it as the count changes.
                            if (position == 0) {
                                mEdtMoney.setText(CommonUtils.getDouble(goodsPrice));
                                mTextHint.setText("(最多" + CommonUtils.getDouble(goodsPrice) + "元)");
                                mEdtMoney.setEnabled(false);

                            } else if (position == 1) {
                                mLayoutNum.setVisibility(View.GONE);
                                mTextReson.setHint("请选择退款原因");
                                mTextType.setText("申请退款");
                                mEdtMoney.setHint("请输入退款金额");
                                mTextHint.setText("(最多" + CommonUtils.getDouble(goodsPrice) + "元)");
                            }
                        }
                    } else if (state == 120) {
                        pd.dismiss();
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        pd.dismiss();
                        ErrorParser errorParser = new ErrorParser();
                        String message = errorParser.parseJSON(str);
                        ToastUtils.makeText(SubmitAfterSales.this, message);
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(SubmitAfterSales.this);
                    }
                } catch (JSONException e) {
                    pd.dismiss();
                    e.printStackTrace();
                }
            }
        });
    }
}
