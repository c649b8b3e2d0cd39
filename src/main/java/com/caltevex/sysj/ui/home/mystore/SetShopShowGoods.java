/*
 * Manages the shop window: it shows the user's own profile card with the current window goods
 * image, lets the user pick goods to display, and prompts to reopen a closed shop. onCreate fires
 * three independent requests. findShopSetInfo may prompt to open the shop, getShopData caches
 * counts that onPenStore checks, and getMyshopWindow shows a progress dialog and fills the card
 * through setData. A confirmed DialogActivity result with request code 2 leads to onPenStore and
 * then setShopStatus. alertSetShowGoods posts a goods id and, on success, reloads the card. The
 * most recently created screen is exposed through the static getInstance.
 */
package com.caltevex.sysj.ui.home.mystore;

import android.app.AlertDialog;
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
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.customview.ExpandGridView;
import com.caltevex.sysj.customview.RoundRectImageView;
import com.caltevex.sysj.entity.GetMyShopSetInfo;
import com.caltevex.sysj.entity.GetNearUserInfo;
import com.caltevex.sysj.entity.GetRecomendGoods;
import com.caltevex.sysj.entity.GetShopData;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetMyShopSetInfoDao;
import com.caltevex.sysj.jsonparse.GetNearUserInfoDao;
import com.caltevex.sysj.jsonparse.GetShopDataDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.mystore.adapter.RecomedGoodGoodsAdapter;
import com.caltevex.sysj.ui.home.mystore.adapter.RecomendAdapter;
import com.caltevex.sysj.ui.home.serchpage.MainGoodsSearch;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 橱窗设置
 */
public class SetShopShowGoods extends BaseActivity {

    private LinearLayout mLayoutAdd;
    private RoundRectImageView mImageChuChuang;
    /**
     * Recreated by every getMyshopWindow call. The getShopData handler also dismisses it, so that
     * handler depends on getMyshopWindow having assigned it first.
     */
    private ProgressDialog pd;
    /**
     * Set only by a status-100 reply to getMyshopWindow. Both click handlers do nothing while it
     * is null, and setData dereferences it without a check.
     */
    private GetNearUserInfo getNearUserInfo;
    private int distance;
    private RecomendAdapter adapter;
    private List<GetRecomendGoods> getRecomendGoodsList;
    private List<GetRecomendGoods> mListRecomendGoods;
    /**
     * True when findShopSetInfo sees an iscloseshop value other than 1. It is read only right
     * after being set, to decide whether to show the open-shop prompt.
     */
    private boolean isOpen;
    /**
     * Assigned in onCreate, so getInstance returns the most recently created screen, or null
     * before the first onCreate and after that screen is destroyed.
     */
    private static SetShopShowGoods instance;

    /**
     * Labels here and drawables in images are paired by index for RecomedGoodGoodsAdapter, so both
     * arrays must keep the same length and order.
     */
    private String[] content = new String[]{
            "我推荐的商品", "我了解的商品"
    };
    private int[] images = new int[]{
            R.drawable.recomed1,
            R.drawable.recomend2
    };
    /**
     * Null until getShopData gets status 100; onPenStore returns early while it is null.
     */
    private GetShopData getShopData;
    private GetMyShopSetInfo getMyShopSetInfo;

    private ExpandGridView mGridRecomend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mystore_chuchuang_set);
        // These replies are independent and can arrive in any order. If the open-shop prompt from
        // findShopSetInfo is confirmed before getShopData's reply has been stored, onPenStore does
        // nothing.
        findShopSetInfo();
        getShopData();
        initTitle();
        setBaseTitle("橱窗管理");
        instance = this;
        mLayoutAdd = (LinearLayout) findViewById(R.id.layout_shopwindow_add);
        // The add tile starts visible and the window image starts hidden; setData swaps them once
        // the card data reports a window image.
        mLayoutAdd.setVisibility(View.VISIBLE);
        mImageChuChuang = (RoundRectImageView) findViewById(R.id.iv_near_people_goods);
        mImageChuChuang.setVisibility(View.GONE);

        mGridRecomend = (ExpandGridView) findViewById(R.id.grid_recomed_goodgoods);

        mLayoutAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until the near-user reply has been parsed, because the shop id
                // comes from it. The add tile opens goods search with flag set.
                if (null != getNearUserInfo) {
                    startActivity(new Intent(SetShopShowGoods.this, MainGoodsSearch.class).putExtra("flag", true).putExtra("myshopid", getNearUserInfo.getAppmyshopid()));
                }
            }
        });
        mImageChuChuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != getNearUserInfo) {
                    // Tapping the existing window image opens the same search as the add tile,
                    // with isC added to the extras.
                    startActivity(new Intent(SetShopShowGoods.this, MainGoodsSearch.class).putExtra("isC", true).putExtra("flag", true).putExtra("myshopid", getNearUserInfo.getAppmyshopid()));
                }

            }
        });
        intentView();
        getMyshopWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points here, so a newer screen that registered itself before
        // this one is destroyed stays reachable.
        if (instance == this) {
            instance = null;
        }
    }

    public static SetShopShowGoods getInstance() {
        return instance;
    }

    private void intentView() {
        // The grid shows the two fixed entries from content and images and does not depend on any
        // request.
        mGridRecomend.setAdapter(new RecomedGoodGoodsAdapter(this, content, images));
    }


    /**
     * Fills the card from getNearUserInfo, which must be non-null. It is called from the
     * getMyshopWindow reply and again after every successful window change, overwriting the text
     * fields each time.
     */
    public void setData() {
        CircleImageView imgHead = (CircleImageView) findViewById(R.id.near_people_head);
        ImageView imgSex = (ImageView) findViewById(R.id.near_people_sex_img);
        TextView tvSex = (TextView) findViewById(R.id.near_people_age);
        TextView tvName = (TextView) findViewById(R.id.near_people_name);
        TextView tvGexing = (TextView) findViewById(R.id.near_people_content);
        TextView tvService = (TextView) findViewById(R.id.near_people_service);
        TextView tvRun = (TextView) findViewById(R.id.near_people_run);
        TextView tvDistance = (TextView) findViewById(R.id.near_people_time);
        RoundRectImageView mImgeWindowGoods = (RoundRectImageView) findViewById(R.id.iv_near_people_goods);
        tvName.setText(getNearUserInfo.getNickname());
        tvGexing.setText(getNearUserInfo.getSignature());
        distance = getNearUserInfo.getDistance();
        // Elapsed time is the current time minus getPositiontime, in the unit of
        // currentTimeMillis; DateFormat.formatDuring formats it after the distance.
        long time = System.currentTimeMillis() - getNearUserInfo.getPositiontime();
        // Under 1000 the distance is shown in metres. Otherwise it is shown in kilometres, e.g.
        // 1500 shows "1.5公里" and 999 shows "999米".
        if (distance < 1000) {
            tvDistance.setText(distance + "米  " + DateFormat.formatDuring(time));
        } else {
            // Floating division keeps the decimals: 2345 gives 2.345 and 2000 gives 2.0.
            tvDistance.setText(distance / 1000.0 + "公里  " + DateFormat.formatDuring(time));
        }
        // Only the value 2 reveals these labels. Nothing here hides them again, so after a refresh
        // they keep whatever visibility they had.
        if (getNearUserInfo.getIsservice() == 2) {
            tvService.setVisibility(View.VISIBLE);
        }
        if (getNearUserInfo.getIsrun() == 2) {
            tvRun.setVisibility(View.VISIBLE);
        }
        int sex = getNearUserInfo.getSex();

        // The age text comes from the birthday through DateFormat.getAge.
        tvSex.setText("" + DateFormat.getAge(getNearUserInfo.getBirthday()));
        // Sex 2 switches the icon to the pink background and woman image, and 0 hides the icon;
        // other values keep the layout's default icon.
        if (sex == 2) {
            imgSex.setBackgroundResource(R.drawable.main_pink_background);
            imgSex.setImageResource(R.drawable.woman);
        } else if (sex == 0) {
            imgSex.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(getNearUserInfo.getHeadimg())) {
            App.getInstance().getImageLoader().displayImage(getNearUserInfo.getHeadimg(), imgHead, UIUtils.getDisplayImageHead());
        }
        // A non-empty window image replaces the add tile with the image, and an empty one restores
        // the add tile, so only one of the two views is shown at a time.
        if (!TextUtils.isEmpty(getNearUserInfo.getImg())) {
            mLayoutAdd.setVisibility(View.GONE);
            mImageChuChuang.setVisibility(View.VISIBLE);
            App.getInstance().getImageLoader().displayImage(getNearUserInfo.getImg(), mImageChuChuang, UIUtils.getDisplayImageSquare());
        } else {
            mLayoutAdd.setVisibility(View.VISIBLE);
            mImageChuChuang.setVisibility(View.GONE);
        }
    }

    public void alert(int type) {
        // Types 2 and 3 open DialogActivity with istitle false and the same message; other types
        // do nothing.
        if (type == 2) {
            startActivity(new Intent(this, DialogActivity.class).putExtra("istitle", false).putExtra("msg", "虚拟货币交易体验内测版暂不开发此功能。"));

        } else if (type == 3) {
            startActivity(new Intent(this, DialogActivity.class).putExtra("istitle", false).putExtra("msg", "虚拟货币交易体验内测版暂不开发此功能。"));
        }
    }


    /**
     * 获取附近的人详细信息
     */
    private void getMyshopWindow() {
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等..");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        RequestParams params = new RequestParams();
        // The user id and the coordinates from App's static fields are sent as strings; for
        // example, latitude 30.5 becomes "30.5".
        params.put("userid", PrefUtils.getInstance().getUserId() + "");
        params.put("lon", App.lontitude + "");
        params.put("lat", App.latitude + "");
        Http.post(this, Urls.GET_NEAR_USERINFO, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String results = new String(bytes);
                LogTool.i("获取附近的人的详细信息-->" + results);
                StateParser stateParser = new StateParser();
                GetNearUserInfoDao getNearUserInfoDao = new GetNearUserInfoDao();
                try {
                    Integer integer = stateParser.parseJSON(results);
                    // Every branch of this handler, including a parse failure and an HTTP failure,
                    // dismisses pd. On status 100 the card is filled before the dialog closes.
                    if (integer == 100) {
                        getNearUserInfo = getNearUserInfoDao.parseJSON(results);
                        setData();
                        pd.dismiss();
                    } else if (integer == 120) {
                        App.getInstance().getKey();
                        pd.dismiss();
                    } else if (integer == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(SetShopShowGoods.this, errorParser.parseJSON(results));
                        pd.dismiss();
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                        pd.dismiss();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                pd.dismiss();
            }
        });
    }

    /**
     * 设置橱窗展示商品
     *
     * @param goodsId 店铺商品id
     */
    public void alertSetShowGoods(int goodsId) {
        RequestParams params = new RequestParams();
        LogTool.i("goodsid" + goodsId);
        // The id goes in the body as a decimal string, so 42 becomes "42". The user id travels in
        // the URL that setWindowGoods builds.
        params.put("goodsid", goodsId + "");
        setWindowGoods(params);
    }

    /**
     * 设置橱窗
     */
    private void setWindowGoods(RequestParams params) {

        Http.post(this, Urls.SET_SHOP_SHOW_GOODS + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String results = new String(bytes);
                LogTool.i("设置橱窗商品-->" + results);
                StateParser stateParser = new StateParser();
                try {
                    Integer integer = stateParser.parseJSON(results);
                    if (integer == 100) {
                        // On success the near-user info is fetched again, so setData redraws the
                        // card with the new window image while a new progress dialog is shown.
                        getMyshopWindow();
                    } else if (integer == 120) {
                        App.getInstance().getKey();
                    } else if (integer == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(SetShopShowGoods.this, errorParser.parseJSON(results));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the open-shop prompt started by findShopSetInfo. Only a RESULT_OK
        // reply from DialogActivity continues to onPenStore, so cancelling leaves the shop state
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == 2) {
            onPenStore();
        }
    }

    public void getShopData() {
        Http.post(this, Urls.GET_SHOP_DATA + PrefUtils.getInstance().getUserId(), new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String results = new String(bytes);
                LogTool.i("获取小店首页数据" + results);
                GetShopDataDao getShopDataDao = new GetShopDataDao();
                StateParser stateParser = new StateParser();
                try {
                    Integer integer = stateParser.parseJSON(results);
                    if (integer == 100) {
                        getShopData = getShopDataDao.parseJSON(results);
                        // Stores the counts that onPenStore needs and closes pd, the dialog
                        // created by getMyshopWindow.
                        pd.dismiss();
                    } else if (integer == 120) {
                        App.getInstance().getKey();
                        pd.dismiss();
                    } else if (integer == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(SetShopShowGoods.this, errorParser.parseJSON(results));
                        pd.dismiss();
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    pd.dismiss();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                // A failure is only logged; pd is left for getMyshopWindow's own handlers to
                // dismiss.
                LogTool.i("ComeHelpMe", throwable.toString());
            }
        });
    }

    /**
     * Does nothing until getShopData has been filled by a successful response. Empty shelves are checked
     * before the sale-shop count, and opening is requested only when both are non-zero.
     */
    public void onPenStore() {
        if (getShopData == null) {
            return;
        }
        if (getShopData.getShelves() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("你帮城里目前没有商品，有商品才可以开店！");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", null);
            builder.create().show();
        } else if (getShopData.getSaleshop() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("你还没有帮销商家哦，有商品才可以开店。快去“帮销招募”帮销商家吧");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", null);
            builder.create().show();
        } else {
            // The toast appears when the request is sent, before setShopStatus receives any reply.
            ToastUtils.makeText(this, "已开店");
            RequestParams params = new RequestParams();
            // Sends iscloseshop 1, the same value for which findShopSetInfo shows no prompt.
            params.put("iscloseshop", "1");
            setShopStatus(params);
        }
    }

    public void findShopSetInfo() {
        Http.post(this, Urls.FIND_SHOP_SETINFO + PrefUtils.getInstance().getUserId(), new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String results = new String(bytes);
                LogTool.i("获取小店设置信息" + results);
                GetMyShopSetInfoDao getMyShopSetInfoDao = new GetMyShopSetInfoDao();
                StateParser stateParser = new StateParser();
                try {
                    Integer integer = stateParser.parseJSON(results);
                    if (integer == 100) {
                        getMyShopSetInfo = getMyShopSetInfoDao.parseJSON(results);
                        // Only iscloseshop 1 sets isOpen to false. Any other value, such as 0,
                        // sets it to true and triggers the prompt below.
                        if (getMyShopSetInfo.getIscloseshop() == 1) {//已开店

                            isOpen = false;
                        } else {
                            //已关店
                            isOpen = true;
                        }
                        if (isOpen) {
                            // Started for a result so that onActivityResult can tell this prompt
                            // apart by its request code 2.
                            startActivityForResult(new Intent(SetShopShowGoods.this, DialogActivity.class).putExtra("msg", "你的店铺目前处于闭店状态，是否选择开店？").putExtra("title", "闭店提示"), 2);
                        }
                    } else if (integer == 120) {
                        App.getInstance().getKey();
                    } else if (integer == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(SetShopShowGoods.this, errorParser.parseJSON(results));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setShopStatus(RequestParams requestParams) {

        // The user id is appended to the URL, and the caller supplies the body, which onPenStore
        // fills with iscloseshop only.
        Http.post(this, Urls.SET_SHOP_STATUS + PrefUtils.getInstance().getUserId(), requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String results = new String(bytes);
                LogTool.i("设置小店是否开店" + results);
                StateParser stateParser = new StateParser();
                try {
                    Integer integer = stateParser.parseJSON(results);
                    // Status 100 needs no further action. Other statuses are handled as in the
                    // other requests: 120 calls getKey, 101 shows the parsed message, and anything
                    // else shows a generic error.
                    if (integer != 100) {
                        if (integer == 120) {
                            App.getInstance().getKey();
                        } else if (integer == 101) {
                            ErrorParser errorParser = new ErrorParser();
                            ToastUtils.makeText(SetShopShowGoods.this, errorParser.parseJSON(results));
                        } else {
                            ToastUtils.makeTextError(getApplicationContext());
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
