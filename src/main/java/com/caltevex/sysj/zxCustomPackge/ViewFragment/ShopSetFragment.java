package com.caltevex.sysj.zxCustomPackge.ViewFragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.customview.ExpandListView;
import com.caltevex.sysj.customview.RoundRectImageView;
import com.caltevex.sysj.entity.GetMyShopSetInfo;
import com.caltevex.sysj.entity.GetNearUserInfo;
import com.caltevex.sysj.entity.GetShopData;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetMyShopSetInfoDao;
import com.caltevex.sysj.jsonparse.GetNearUserInfoDao;
import com.caltevex.sysj.jsonparse.GetShopDataDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.helper.HelperMainActivity;
import com.caltevex.sysj.ui.home.mystore.CursorDSLV;
import com.caltevex.sysj.ui.home.mystore.MyStoreSelfDetail;
import com.caltevex.sysj.ui.home.mystore.SetShopNotice;
import com.caltevex.sysj.ui.home.mystore.SetShopSigne;
import com.caltevex.sysj.ui.home.serchpage.MainGoodsSearch;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.zxCustomPackge.Adapter.CityShopSetListApater;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 小店首页和列表
 */
public class ShopSetFragment extends PageFragment implements InfaceFragmentSon, View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private RelativeLayout shopsetrl;
    private RoundRectImageView iv_near_people_goods;
    private RelativeLayout cityTell;
    private RelativeLayout typeSet;
    private TextView helptell;
    private TextView settell;
    private TextView shopfen;
    private TextView setfen;
    private TextView shopset;
    private TextView near_people_content;
    private TextView near_people_name;
    private TextView near_people_time;
    private TextView sex;
    private ImageView shopsetfen;
    private String goodId;
    private ExpandListView expandListView;
    private CityShopSetListApater cityShopSetListApater;
    private ScrollView mScrollView;
    private CircleImageView people_head;
    private LinearLayout luckredll;
    private LinearLayout redrainll;
    private View luckV;
    private View rainV;
    private View view;
    public GetNearUserInfo getNearUserInfo; // 附近的人的详细信息
    private BGARefreshLayout rl_modulename_refresh_shopset;
    private BGANormalRefreshViewHolder refreshViewHolder;
    ArrayList<String[][]> shopDataSets;
    private static ShopSetFragment instance;
    private String[][] sArrTv;
    private GetMyShopSetInfo getMyShopSetInfo;
    private boolean isOpen;
    private GetShopData getShopData;
    private int goodsNum;
    private int ProxyNum;
    private String[] TITLE = new String[]{"手气红包", "红包雨"};
    private boolean isLookCity = false;

    /**
     * 获取fragment实例
     */
    public static ShopSetFragment getInstance() {
        return instance;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        getShopData();
                        getMyshopWindow();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            funLoadDataToLocal(sArrData);
            instance = this;
            funLoadView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (rl_modulename_refresh_shopset != null) {
                rl_modulename_refresh_shopset.beginRefreshing();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void funLoadView() throws Exception {
        analysis510();
    }

    private void analysis510() throws Exception {
        shopDataSets = funGetLocalDataArr(sArrData);
        if (view == null) {
            view = LayoutInflater.from(ctx).inflate(R.layout.shopset_layout, null);
            expandListView = (ExpandListView) view.findViewById(R.id.city_list_recomed_goodgoods);
            rl_modulename_refresh_shopset = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh_shopset);
            rl_modulename_refresh_shopset.setDelegate(this);
            refreshViewHolder = new BGANormalRefreshViewHolder(App.getInstance(), true);
            rl_modulename_refresh_shopset.setRefreshViewHolder(refreshViewHolder);
            shopsetrl = (RelativeLayout) view.findViewById(R.id.shopsetrl);
            shopsetrl.setOnClickListener(this);
            cityTell = (RelativeLayout) view.findViewById(R.id.yjgssrl);
            cityTell.setOnClickListener(this);
            typeSet = (RelativeLayout) view.findViewById(R.id.xsddrl);
            typeSet.setOnClickListener(this);
            iv_near_people_goods = (RoundRectImageView) view.findViewById(R.id.iv_near_people_goods);
            funGetBitmapByService(iv_near_people_goods, "", "10", "580");
            iv_near_people_goods.setOnClickListener(this);
            helptell = (TextView) view.findViewById(R.id.yjghsTv);
            shopfen = (TextView) view.findViewById(R.id.xsddTv);
            setfen = (TextView) view.findViewById(R.id.danziTv);
            settell = (TextView) view.findViewById(R.id.nearTv);
            sex = (TextView) view.findViewById(R.id.danziTvtt);
            shopset = (TextView) view.findViewById(R.id.xgggv);
            near_people_content = (TextView) view.findViewById(R.id.near_people_content);
            near_people_name = (TextView) view.findViewById(R.id.near_people_name);
            near_people_time = (TextView) view.findViewById(R.id.near_people_time);
            shopsetfen = (ImageView) view.findViewById(R.id.shopsetImage);
            people_head = (CircleImageView) view.findViewById(R.id.near_people_head);
            mScrollView = (ScrollView) view.findViewById(R.id.scrollableLayout);
            mScrollView.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);//重要!!
            mScrollView.setFocusable(true);
            mScrollView.setFocusableInTouchMode(true);
            mScrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.requestFocusFromTouch();  //重要!!
                    return false;
                }
            });
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            lymain.addView(view, params);
        }
        if (shopDataSets != null) {
            sArrTv = shopDataSets.get(3);
            cityShopSetListApater = new CityShopSetListApater(ctx, sArrTv);
            expandListView.setAdapter(cityShopSetListApater);
            setDatas();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setRefreshDatas() throws Exception {
        helptell.setText(shopDataSets.get(0)[0][4]);
        settell.setText(shopDataSets.get(0)[0][5]);

        shopfen.setText(shopDataSets.get(0)[1][4]);
        setfen.setText(clsBase.funReplaceIntColor(shopDataSets.get(0)[1][5], "#ff0000"));

        shopset.setText(shopDataSets.get(1)[0][4]);

        near_people_content.setText(shopDataSets.get(2)[0][4]);
        near_people_name.setText(shopDataSets.get(2)[0][8]);
        near_people_time.setText(shopDataSets.get(2)[0][9] + "  " + shopDataSets.get(2)[0][5]);

        sex.setText(shopDataSets.get(2)[0][6]);
        if ("2".equals(shopDataSets.get(2)[0][7])) {
            Drawable drawable = getResources().getDrawable(R.drawable.woman);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            sex.setCompoundDrawables(drawable, null, null, null);

        } else if ("1".equals(shopDataSets.get(2)[0][7])) {
            Drawable drawable = getResources().getDrawable(R.drawable.man);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            sex.setCompoundDrawables(drawable, null, null, null);

        }
        if ("".equals(shopDataSets.get(2)[0][10])) {
            iv_near_people_goods.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.tianjiaci));
        } else {
            funGetBitmapByService(iv_near_people_goods, "", shopDataSets.get(2)[0][12], shopDataSets.get(2)[0][10]);
        }
        funGetBitmapByService(people_head, "", "20020", shopDataSets.get(2)[0][11]);
        funGetBitmapByService(shopsetfen, "", shopDataSets.get(1)[0][5], shopDataSets.get(1)[0][6]);
        sArrTv = null;
        sArrTv = shopDataSets.get(3);
        if (cityShopSetListApater == null) {
            cityShopSetListApater = new CityShopSetListApater(ctx, sArrTv);
            expandListView.setAdapter(cityShopSetListApater);
            rl_modulename_refresh_shopset.endRefreshing();
        } else {
            cityShopSetListApater.setFun510(sArrTv);
            cityShopSetListApater.notifyDataSetChanged();
            rl_modulename_refresh_shopset.endRefreshing();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setDatas() throws Exception {
        helptell.setText(shopDataSets.get(0)[0][4]);
        settell.setText(shopDataSets.get(0)[0][5]);

        shopfen.setText(shopDataSets.get(0)[1][4]);
        setfen.setText(clsBase.funReplaceIntColor(shopDataSets.get(0)[1][5], "#ff0000"));

        shopset.setText(shopDataSets.get(1)[0][4]);

        near_people_content.setText(shopDataSets.get(2)[0][4]);
        near_people_name.setText(shopDataSets.get(2)[0][8]);
        near_people_time.setText(shopDataSets.get(2)[0][9] + "  " + shopDataSets.get(2)[0][5]);

        sex.setText(shopDataSets.get(2)[0][6]);
        if ("2".equals(shopDataSets.get(2)[0][7])) {
            Drawable drawable = getResources().getDrawable(R.drawable.woman);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            sex.setCompoundDrawables(drawable, null, null, null);

        } else if ("1".equals(shopDataSets.get(2)[0][7])) {
            Drawable drawable = getResources().getDrawable(R.drawable.man);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            sex.setCompoundDrawables(drawable, null, null, null);

        }
        if ("".equals(shopDataSets.get(2)[0][10])) {
            iv_near_people_goods.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.tianjiaci));
        } else {
            funGetBitmapByService(iv_near_people_goods, "", shopDataSets.get(2)[0][12], shopDataSets.get(2)[0][10]);
        }
        funGetBitmapByService(people_head, "", "20020", shopDataSets.get(2)[0][11]);
        funGetBitmapByService(shopsetfen, "", shopDataSets.get(1)[0][5], shopDataSets.get(1)[0][6]);
    }

    @Override
    public void funThreadNoticeLoadView(String sObserverNo) {
        try {
            shopDataSets = funGetLocalDataArr(sArrData);
            if (shopDataSets != null) {
                setRefreshDatas();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void funThreadNoticNowData(String sObserverNo, boolean bIsRemovePageData,
                                      String[] sArrUiData) {
    }

    @Override
    public void funThreadNoticImagview(String sObserverNo, String sFunNo, String sAddr) {
        try {
            funGetBitmapByService(null, sObserverNo, sFunNo, sAddr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void funThreadNoticTextview(TextView getTv, String sTxt, String sTxtColor,
                                       String sTxtSize) {
    }

    @Override
    public void funThreadNoticThreadEnd(clsConnectBean mClsConnectBean) {
        try {
            rl_modulename_refresh_shopset.endRefreshing();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Handler mDaUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj.equals(null)) {
                return;
            }
            clsConnectBean mClsConnectBean = (clsConnectBean) msg.obj;
            if (mClsConnectBean.getnAccessType() == 1) {
                sArrDataTmp = mClsConnectBean.getsArrParam();
                if (sArrDataTmp.length != 6) {
                    return;
                }
                if (TextUtils.isEmpty(sArrDataTmp[5])
                        || sArrDataTmp[5].equals("0")) {
                    notifyObserver1s(""
                            + mClsConnectBean.getsFunNm());
                }
            } else if (mClsConnectBean.getnAccessType() == 2) {
                sArrDataTmp = mClsConnectBean.getsArrParam();
                if (sArrDataTmp.length != 6) {
                    return;
                }
                sArrDataTmp[3] = sArrDataTmp[3] + '\u0001' + " ";
                String[] sArrAddr = sArrDataTmp[3].split(String.valueOf('\u0001'));
                if (sArrAddr.length != 4) {
                    return;
                }
                if (mClsConnectBean.getObjView() instanceof ImageView) {
                    ImageView iv = (ImageView) mClsConnectBean.getObjView();
                    new clsDataBase().funLoadPicView(ctx, iv, sArrAddr[0],
                            sArrAddr[1]);
                }

            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shopsetrl:
                if (getMyShopSetInfo != null) {
                    startActivityForResult(new Intent(ctx, SetShopSigne.class).putExtra("img", getMyShopSetInfo.getShopsignset()), 11);
                } else {
                    startActivityForResult(new Intent(ctx, SetShopSigne.class).putExtra("img", ""), 11);
                }

                break;
            case R.id.yjgssrl:
                if (getMyShopSetInfo != null) {
                    startActivityForResult(new Intent(ctx, SetShopNotice.class).putExtra("notice", getMyShopSetInfo.getShopnotice()), 10);

                } else {
                    startActivityForResult(new Intent(ctx, SetShopNotice.class).putExtra("notice", ""), 10);
                }

                break;
            case R.id.xsddrl:
                startActivity(new Intent(ctx, CursorDSLV.class));
                break;
            case R.id.iv_near_people_goods:
                Log.e("1111", (getNearUserInfo != null ? getNearUserInfo.getAppmyshopid() : null) + "a");
                if (getNearUserInfo != null) {
                    startActivityForResult(new Intent(ctx, MainGoodsSearch.class).putExtra("isC", true).putExtra("flag", true).putExtra("myshopid", getNearUserInfo.getAppmyshopid()), 3);
                } else {
                    startActivityForResult(new Intent(ctx, MainGoodsSearch.class).putExtra("isC", true).putExtra("flag", true).putExtra("myshopid", 0), 3);
                }


                break;
            case R.id.layout_shopwindow_add:
                Log.e("1111", (getNearUserInfo != null ? getNearUserInfo.getAppmyshopid() : null) + "b");
                if (getNearUserInfo != null) {
                    startActivityForResult(new Intent(ctx, MainGoodsSearch.class).putExtra("isC", true).putExtra("flag", true).putExtra("myshopid", getNearUserInfo.getAppmyshopid()), 3);
                } else {
                    startActivityForResult(new Intent(ctx, MainGoodsSearch.class).putExtra("isC", true).putExtra("flag", true).putExtra("myshopid", 0), 3);
                }

                break;
        }
    }

    /**
     * 查询小店设置信息
     *
     * @throws Exception
     */
    public void findShopSetInfo() throws Exception {
        LogTool.i("获取小店设置信息1", PrefUtils.getInstance().getUserId() + "");
        Http.post(ctx, Urls.FIND_SHOP_SETINFO + PrefUtils.getInstance().getUserId(), new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                LogTool.i("获取小店设置信息" + result);
                GetMyShopSetInfoDao mGetMyShopSetInfoDao = new GetMyShopSetInfoDao();
                StateParser mStateParser = new StateParser();
                try {
                    Integer state = mStateParser.parseJSON(result);
                    if (state == 100) {
                        getMyShopSetInfo = mGetMyShopSetInfoDao.parseJSON(result);
                        if (getMyShopSetInfo.getIscloseshop() == 1) {
                            isOpen = false;
                        } else {
                            isOpen = true;

                        }
                        if (isOpen) {
                            startActivityForResult(new Intent(ctx, DialogActivity.class).putExtra("msg", "你的店铺目前处于闭店状态，是否选择开店？").putExtra("title", "闭店提示"), 2);
                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser mErrorParser = new ErrorParser();
                        ToastUtils.makeText(ctx, mErrorParser.parseJSON(result));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        try {
            funLoadDataToLocal(sArrData);
            funGetBitmapByService(shopsetfen, "", shopDataSets.get(1)[0][5], shopDataSets.get(1)[0][6]);
            if ("".equals(shopDataSets.get(2)[0][10])) {
                iv_near_people_goods.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.tianjiaci));
            } else {
                funGetBitmapByService(iv_near_people_goods, "", shopDataSets.get(2)[0][12], shopDataSets.get(2)[0][10]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }


    /**
     * 设置橱窗小店
     *
     * @throws Exception
     */
    public void alertSetShowGoods(int id) throws Exception {
        RequestParams params = new RequestParams();
        LogTool.i("goodsid" + id);
        params.put("goodsid", id + "");
        goodId = id + "";
        setWindowGoods(params);
    }

    /**
     * 设置橱窗商品
     *
     * @param params
     * @throws Exception
     */
    private void setWindowGoods(RequestParams params) throws Exception {
        Http.post(ctx, Urls.SET_SHOP_SHOW_GOODS + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                LogTool.i("设置橱窗商品-->" + result);
                StateParser mStateParser = new StateParser();
                try {
                    Integer state = mStateParser.parseJSON(result);
                    if (state == 100) {
                        try {
                            setDataI();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser mErrorParser = new ErrorParser();
                        ToastUtils.makeText(ctx, mErrorParser.parseJSON(result));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取附近的人的详细信息
     *
     * @throws Exception
     */
    private void getMyshopWindow() throws Exception {
        RequestParams params = new RequestParams();
        params.put("userid", PrefUtils.getInstance().getUserId() + "");
        params.put("lon", "" + App.lontitude);
        params.put("lat", "" + App.latitude);
        Http.post(ctx, Urls.GET_NEAR_USERINFO, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                LogTool.i("获取附近的人的详细信息-->" + result);
                StateParser mStateParser = new StateParser();
                GetNearUserInfoDao mGetNearUserInfoDao = new GetNearUserInfoDao();
                try {
                    Integer state = mStateParser.parseJSON(result);
                    if (state == 100) {
                        getNearUserInfo = mGetNearUserInfoDao.parseJSON(result);
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser mErrorParser = new ErrorParser();
                        ToastUtils.makeText(ctx, mErrorParser.parseJSON(result));
                    } else {
                        ToastUtils.makeTextError(ctx.getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置橱窗小店数据
     *
     * @throws Exception
     */
    public void setDataI() throws Exception {
        LogTool.d("goodid" + goodId);
        funGetBitmapByService(iv_near_people_goods, "", shopDataSets.get(2)[0][12], goodId);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 2) {
                    onPenStore();
                } else if (requestCode == 3) { // 设置橱窗
                    new clsChildThread().funLocalCacheThreadStart(ctx, mDaUIHandler, cPd, sYmnm, sFunNumber, sArrData);
                } else if (requestCode == 13) {
                    startActivity(new Intent(getActivity(), HelperMainActivity.class));
                } else if (requestCode == 10) {
                    settell.setText("已设置");
                    findShopSetInfo();
                }else if (requestCode == 11) {
                    findShopSetInfo();
                    funGetBitmapByService(shopsetfen, "", shopDataSets.get(1)[0][5], shopDataSets.get(1)[0][6]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开店
     *
     * @throws Exception
     */
    public void onPenStore() throws Exception {
        if (getShopData.getShelves() == 0) {
            startActivityForResult(new Intent(getActivity(), DialogActivity.class).putExtra("gotoghs", "gotoghs").putExtra("msg", "帮城里空空如也，无法开店营业快去招募一些供货商吧").putExtra("title", "提示"), 13);
        } else if (getShopData.getSaleshop() == 0) {
            startActivityForResult(new Intent(getActivity(), DialogActivity.class).putExtra("gotoghs", "gotoghs").putExtra("msg", "帮城里空空如也，无法开店营业快去招募一些供货商吧").putExtra("title", "提示"), 13);
        } else {
            RequestParams params = new RequestParams();
            params.put("iscloseshop", "1");
            setShopStatus(params);
        }
    }

    /**
     * 获取小店首页数据
     *
     * @throws Exception
     */
    public void getShopData() throws Exception {
        Http.post(ctx, Urls.GET_SHOP_DATA + PrefUtils.getInstance().getUserId(), new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                LogTool.i("获取小店首页数据" + result);
                GetShopDataDao mGetShopDataDao = new GetShopDataDao();
                StateParser mStateParser = new StateParser();
                try {
                    Integer state = mStateParser.parseJSON(result);
                    if (state == 100) {
                        getShopData = mGetShopDataDao.parseJSON(result);
                        goodsNum = getShopData.getShelves();
                        ProxyNum = getShopData.getSaleshop();
                        if (isLookCity){
                            lookGoods();
                        }else {
                            setStorty();
                        }
                       isLookCity = false;
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser mErrorParser = new ErrorParser();
                        ToastUtils.makeText(ctx, mErrorParser.parseJSON(result));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
            }
        });
    }

    /**
     * 判断是否设置小店
     *
     * @throws Exception
     */
    private void setStorty() throws Exception {
        // 如果商品为0 不能开店
        if (goodsNum == 0) {
            startActivityForResult(new Intent(getActivity(), DialogActivity.class).putExtra("gotoghs", "gotoghs").putExtra("msg", "帮城里空空如也，无法开店营业快去招募一些供货商吧").putExtra("title", "提示"), 13);
        } else {
            //存在经营商品时，查询小店设置信息
            try {
                findShopSetInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置小店状态
     *
     * @throws Exception
     */
    public void setShopStatus(RequestParams params) throws Exception {
        Http.post(ctx, Urls.SET_SHOP_STATUS + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String result = new String(responseBody);
                LogTool.i("设置小店是否开店" + result);
                StateParser mStateParser = new StateParser();
                try {
                    Integer state = mStateParser.parseJSON(result);
                    if (state == 100) {
                        ToastUtils.makeText(ctx, "已开店");
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser mErrorParser = new ErrorParser();
                        ToastUtils.makeText(ctx, mErrorParser.parseJSON(result));
                    } else {
                        ToastUtils.makeTextError(ctx.getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void funHeadRightBtnFunction() {
        super.funHeadRightBtnFunction();
        if (App.isNotice) {
            isLookCity = true;
            try {
                getShopData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 预览帮城
     *
     * @throws Exception
     */
    public void lookGoods() throws Exception {
        // 如果商品为0 无法预览
        if (goodsNum == 0) {
            startActivity(new Intent(getActivity(), DialogActivity.class).putExtra("isnum", "0").putExtra("msg", "当前还没有上架商品，无法预览帮城").putExtra("title", "提示"));
        } else {
            startActivity(new Intent(getActivity(), MyStoreSelfDetail.class)
                    .putExtra("userid", PrefUtils.getInstance().getUserId())
                    .putExtra("appmyshopid", PrefUtils.getInstance().getAppshopid())
                    .putExtra("flag", false).putExtra("fromMystore", 5));
        }
    }
}
