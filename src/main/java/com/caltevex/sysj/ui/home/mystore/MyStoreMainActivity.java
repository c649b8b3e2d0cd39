/*
 * Home screen of the user's shop: it requests the shop summary, shows the counts, nickname and
 * head image, and routes taps to the other shop screens. getShopData posts the request and, on
 * status 100, stores the parsed GetShopData and calls initData, which fills the views and sets
 * storeId. onClick depends on that order, because storeId stays 0 until initData has run. The
 * progress dialog shown in onCreate is dismissed on every response path, success or failure.
 */
package com.caltevex.sysj.ui.home.mystore;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.caltevex.sysj.entity.GetShopData;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetShopDataDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.center.UserInfoActivity;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;

import org.apache.http.Header;
import org.json.JSONException;

/**
 *
 * 小店首页
 *
 */

public class MyStoreMainActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTextStoreSet;
    private ImageView mTextBack;
    private TextView mTextRecomend;
    private TextView mTextUpNum;
    private TextView mTextGoodsNum;
    private TextView mTextProxyNum;
    private TextView mTextNickName;
    private ImageView mImageHead;

    /**
     * Stays 0 until a successful response runs initData. onClick ignores every click while it is
     * 0, except the back arrow.
     */
    private int storeId;
    private String nickName;
    private String ImageHead;
    private static MyStoreMainActivity instance;

    private GetShopData getShopData;
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mystore_main);

        // getInstance returns the most recently created screen, or null when it is not alive.
        instance = this;
        intentView();

        // Shown before the first request, and cancelable so the user can dismiss it if the request
        // stalls.
        pd = new ProgressDialog(this);
        pd.setMessage("正在加载...");
        pd.setCancelable(true);
        pd.show();
        // onResume runs right after onCreate and requests again, so a fresh start sends two
        // requests; the dialog covers only this first one.
        getShopData();

    }

    @Override
    protected void onResume() {
        // Reloads each time the screen returns to the front, so counts changed in child screens
        // are shown again.
        getShopData();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clears instance only if it still points to this screen, so destroying an older copy
        // leaves a newer screen's reference in place.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public static MyStoreMainActivity getInstance() {
        return instance;
    }

    private void intentView() {
        mTextStoreSet = (TextView) findViewById(R.id.txt_mystore_set);
        mTextStoreSet.setOnClickListener(this);
        mTextBack = (ImageView) findViewById(R.id.mystore_main_back);
        mTextBack.setOnClickListener(this);
        mTextRecomend = (TextView) findViewById(R.id.txt_mystore_recomend);
        mTextGoodsNum = (TextView) findViewById(R.id.txt_mystore_goodsnum);
        mTextProxyNum = (TextView) findViewById(R.id.txt_mystore_proxynum);
        mTextUpNum = (TextView) findViewById(R.id.txt_mystore_upgoodsnum);
        mTextNickName = (TextView) findViewById(R.id.txt_mystore_nickname);
        mImageHead = (ImageView) findViewById(R.id.image_mystore_head);
        mImageHead.setOnClickListener(this);


        LinearLayout setLayout = (LinearLayout) findViewById(R.id.mystore_set_layout);
        setLayout.setOnClickListener(this);
        LinearLayout cangkuLayout = (LinearLayout) findViewById(R.id.mystore_cangku_layout);
        cangkuLayout.setOnClickListener(this);
        LinearLayout dailiLayout = (LinearLayout) findViewById(R.id.mystore_daili_layout);
        dailiLayout.setOnClickListener(this);
        LinearLayout shangjiaLayout = (LinearLayout) findViewById(R.id.shangjia_layout);
        shangjiaLayout.setOnClickListener(this);
    }

    /**
     * Needs getShopData to be set; it is called only from the status-100 branch of getShopData.
     */
    public void initData(){

        mTextUpNum.setText(""+getShopData.getShelves());
        mTextGoodsNum.setText(""+getShopData.getNum());
        mTextProxyNum.setText(""+getShopData.getSaleshop());
        mTextRecomend.setText(""+getShopData.getRecommendgoods());
        storeId = getShopData.getAppmyshopid();
        nickName = getShopData.getNickname();
        ImageHead = getShopData.getHeadimg();

        mTextNickName.setText(nickName);
        // The image is loaded only for a non-empty URL; otherwise mImageHead keeps whatever the
        // layout gives it.
        if (!TextUtils.isEmpty(ImageHead)) {
            App.getInstance().getImageLoader().displayImage(ImageHead,
                    mImageHead  ,
                    UIUtils.getDisplayImageHead());
        }
        pd.dismiss();
    }
    @Override
    public void onClick(View v) {

        if (storeId != 0 || v.getId() == R.id.mystore_main_back)
        {
            switch (v.getId()) {
                case R.id.mystore_set_layout:
                    // mystore_set_layout opens the proxy-shop list; MyStoreSet is reached through
                    // txt_mystore_set instead.
                    startActivity(new Intent(this, MyStoreDaiLiShangJia.class));
                    break;
                case R.id.mystore_cangku_layout:
                    // Warehouse and listed-goods taps open the same screen. The extras pick the
                    // mode: isCangku is true here, isShangjia is true in the next case, and ruku
                    // is false in both.
                    startActivity(new Intent(this, MyStoreGoodsSearch.class)
                            .putExtra("ruku", false)
                            .putExtra("isCangku",true)
                            .putExtra("isShangjia",false));
                    break;
                case R.id.mystore_daili_layout:
                    startActivity(new Intent(this, MyStoreGoodsSearch.class)
                            .putExtra("ruku", false)
                            .putExtra("isCangku",false)
                            .putExtra("isShangjia",true));
                    break;
                case R.id.mystore_main_back:
                    finish();
                    break;
                case R.id.image_mystore_head:
                    startActivity(new Intent(this,UserInfoActivity.class));
                    break;
                case R.id.shangjia_layout:
                    startActivity(new Intent(this, SetShopShowGoods.class));
                    break;
                case R.id.txt_mystore_set:
                    //传递上架商品数和代理数
                    startActivity(new Intent(this,MyStoreSet.class)
                            .putExtra("goodsNum",getShopData.getShelves())
                            .putExtra("ProxyNum",getShopData.getSaleshop()));
                    break;

            }
        }

    }

    /**
     * The user id is appended to the URL. Status 120 calls App.getKey, 101 toasts the server's
     * error text, and other values or a JSONException show a generic error toast. A network
     * failure is logged and only dismisses the dialog.
     */
    public void getShopData() {
        Http.post(this, Urls.GET_SHOP_DATA + PrefUtils.getInstance().getUserId(), new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String jsonString = new String(bytes);
                LogTool.i("获取小店首页数据"  + jsonString);

                GetShopDataDao getShopDataDao = new GetShopDataDao();
                StateParser s = new StateParser();
                Integer state = null;
                try {
                    state = s.parseJSON(jsonString);
                    if (state == 100) {
                        getShopData = getShopDataDao.parseJSON(jsonString);
                        initData();
                        pd.dismiss();
                    } else if (state == 120) {
                        App.getInstance().getKey();
                        pd.dismiss();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(MyStoreMainActivity.this, errorParser.parseJSON(jsonString));
                        pd.dismiss();
                    }else {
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
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                LogTool.i("ComeHelpMe", throwable.toString());
                pd.dismiss();
            }
        });
    }
}
