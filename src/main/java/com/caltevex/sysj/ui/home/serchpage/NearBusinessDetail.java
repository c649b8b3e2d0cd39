package com.caltevex.sysj.ui.home.serchpage;

import android.content.Intent;
import android.net.Uri;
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
import com.caltevex.sysj.entity.GetShopInfo;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.setting.ClauseActivity;
import com.caltevex.sysj.ui.smo.ManagerActivity;
import com.caltevex.sysj.ui.smo.OpeartorActivity;
import com.caltevex.sysj.ui.smo.ServiceStationActivity;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

//附近的商家详情页
public class NearBusinessDetail extends BaseActivity implements View.OnClickListener {
    // 商家logo
    private ImageView mImageLogo;
    // 商家地址
    private TextView mTextBusinessAddress;
    // 商家名
    private TextView mTextName;
    // 商家主营
    private TextView mTextMainAddress;
    // 联系电话
    private TextView mTextPhone;
    // 人数
    private TextView mTextRunserNumber;
    // 未收藏
    private TextView mTextUncolected;
    // 已收藏
    private TextView mTextColected;
    //营业执照
    private LinearLayout mBussinessLicense;
    // 联系电话布局
    private LinearLayout mLayoutPhone;
    // 中间公共调控
    private TextView mPublicRegulation;
    // 810 数据只有 7 项时显示的提示文本
    private TextView mTvIsJoin;
    // 跳转到 ManagerActivity 的入口
    private LinearLayout mServiceStation;
    // 负责人
    private TextView mDuty;
    // 合作服务网点
    private TextView mTvCompany;
    // 跳转到 ServiceStationActivity 的入口
    private LinearLayout sServiceStation;
    // 负责人
    private TextView sDuty;
    // 合作服务网点
    private TextView sTvCompany;
    // 跳转到 OpeartorActivity 的入口
    private LinearLayout oServiceStation;
    // 负责人
    private TextView oDuty;
    // 合作服务网点
    private TextView oTvCompany;

    // 模块 810 返回的数据
    private String[] serviceStationArr;
    //公共调控信息
    private String[] regulationArr;

    // 什么是公共调控 内容
    private TextView mTvWhatRegulation;
    // 为什么需要公共调控
    private TextView mTvWhyRegulation;
    // 公共调控 简要介绍
    private TextView mTvRegulationDesc;

    //城市地址
    private TextView city_address;
    private LinearLayout areaLid;

    private LinearLayout ll_tshy;

    private int personfavoritesid = 0;

    // 为 true 时隐藏收藏按钮
    private boolean flag = false;

    private GetShopInfo getShopInfo;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bussiness_license:
                startActivity(new Intent(this, ClauseActivity.class).putExtra("state", 10).
                        putExtra("factoryid", getShopInfo.getFactoryid()));

                break;
            case R.id.what_public_regulation:
                if(regulationArr!=null&&regulationArr.length>4&&regulationArr[4]!=null&&!"".equals(regulationArr[4])){
                    startActivity(new Intent(this, ClauseActivity.class).putExtra("state", 11).putExtra("urls", Urls.BASE_URL+regulationArr[4]).putExtra("title",""));
                }
                break;
            case R.id.why_public_regulation:
                if(regulationArr!=null&&regulationArr.length>5&&regulationArr[5]!=null&&!"".equals(regulationArr[5])){
                    startActivity(new Intent(this, ClauseActivity.class).putExtra("state",11).putExtra("urls", Urls.BASE_URL+regulationArr[5]).putExtra("title",""));
                }
                break;
            case R.id.s_service_station:
                if (serviceStationArr != null)
                    startActivity(new Intent(this, ServiceStationActivity.class).putExtra("service",serviceStationArr[0]));
                break;
            case R.id.m_service_station:
                if (serviceStationArr != null)
                    startActivity(new Intent(this, ManagerActivity.class).putExtra("manager",serviceStationArr[2]));
                break;
            case R.id.o_service_station:
                if (serviceStationArr != null)
                    startActivity(new Intent(this, OpeartorActivity.class).putExtra("opeartor",serviceStationArr[4]));
                break;
            case R.id.txt_near_business_collection:
                colection();
                break;
            case R.id.txt_near_business_iscollection:
                cancelCollection();
                break;
            case R.id.layout_busines_detail_phone:
               if(!TextUtils.isEmpty(getShopInfo.getTel())){
                   Intent intent = new Intent(Intent.ACTION_DIAL);

                   Uri data = Uri.parse("tel:" + getShopInfo.getTel());

                   intent.setData(data);

                   startActivity(intent);
               }

                break;
            case R.id.ll_tshy:
                startActivity(new Intent(this,ClauseActivity.class)
                        .putExtra("state",13).putExtra("factoryid",getShopInfo.getFactoryid()));
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.near_business_detail);
        initTitle();
        setHideMenu();
        setBaseTitle("店铺详情");
        getShopInfo = getIntent().getParcelableExtra("data");
        personfavoritesid = getShopInfo.getPersonfavoritesid();
        flag = getIntent().getExtras().getBoolean("flag");
        initView();

        setData();

        new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "",
                "810", "" + getShopInfo.getFactoryid());

        // 装载文本值，并显示 -- Text ModuleId '800'
        clsDataBase mDataBase800 = new clsDataBase();
        mDataBase800.funLoadText(NearBusinessDetail.this, null, Handler.mUIHandler,
                "", "", "10", "800");

        // 装载文本值，并显示
        clsDataBase mDataBase = new clsDataBase();
        mDataBase.funLoadText(NearBusinessDetail.this, null, Handler.mUIHandler,
                "", "", "10", "810");

        funLoadTextToCtr();

    }

    // 装载本地文本值
    private void funLoadTextToCtr() {

        clsDataBase mDataBase800 = new clsDataBase();
        String loadText800 = mDataBase800.getLocalTextValue(this, "10",
                "800");

        regulationArr = clsBase.funSplitByString(loadText800, "^");
        if (regulationArr != null) {

                mPublicRegulation.setText(regulationArr[0]);
                mTvRegulationDesc.setText(regulationArr[1]);
                mTvWhatRegulation.setText(regulationArr[2]);
                mTvWhyRegulation.setText(regulationArr[3]);
            }

        // 装载本地文本值 modul 810
        clsDataBase mDataBase = new clsDataBase();
        String loadText = mDataBase.getLocalTextValue(this, "10",
                "810");

        String[] text = clsBase.funSplitByString(loadText, "^");
        if (text != null) {

                sDuty.setText(text[0]);
                mDuty.setText(text[1]);
                oDuty.setText(text[2]);

        }
    }

    public void setData() {

        if (!TextUtils.isEmpty(getShopInfo.getLogo())) {
            App.getInstance().getImageLoader().displayImage(getShopInfo.getLogo(), mImageLogo, UIUtils.getDisplayImageShop());
        }
        mTextName.setText(getShopInfo.getName());
        if (flag) {
            mTextUncolected.setVisibility(View.GONE);
            mTextColected.setVisibility(View.GONE);
        } else {
            if (getShopInfo.getIscollection() == 0) {
                mTextUncolected.setVisibility(View.VISIBLE);
                mTextColected.setVisibility(View.GONE);
            } else {
                mTextUncolected.setVisibility(View.GONE);
                mTextColected.setVisibility(View.VISIBLE);
            }
        }

        mTextMainAddress.setText(getShopInfo.getCategory());
        mTextBusinessAddress.setText(getShopInfo.getAddress());
        mTextPhone.setText(getShopInfo.getTel());
        mTextRunserNumber.setText( getShopInfo.getPersoncount()+ "");

        // 城乡统筹
        try {
            if (App.isArea) {
                if (getShopInfo.getAdressStatu() != null && "1".equals(getShopInfo.getAdressStatu())) {
                    areaLid.setVisibility(View.VISIBLE);
                    city_address.setText(getShopInfo.getProvince() + getShopInfo.getCity() + getShopInfo.getArea());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initView() {
        mTvIsJoin= (TextView) findViewById(R.id.tvIsJoin);
        ll_tshy=(LinearLayout)findViewById(R.id.ll_tshy);
        ll_tshy.setOnClickListener(this);
        mLayoutPhone= (LinearLayout) findViewById(R.id.layout_busines_detail_phone);
        mLayoutPhone.setOnClickListener(this);
        mImageLogo = (ImageView) findViewById(R.id.near_busines_detail_logo);
        mTextBusinessAddress = (TextView) findViewById(R.id.txt_near_business_detai_business_address);
        mTextMainAddress = (TextView) findViewById(R.id.txt_near_business_detai_main_address);
        mTextColected = (TextView) findViewById(R.id.txt_near_business_iscollection);
        mTextColected.setOnClickListener(this);
        mTextUncolected = (TextView) findViewById(R.id.txt_near_business_collection);
        mTextUncolected.setOnClickListener(this);
        mTextName = (TextView) findViewById(R.id.txt_near_business_detail_name);
        mTextPhone = (TextView) findViewById(R.id.txt_near_business_detail_phone);
        mTextRunserNumber = (TextView) findViewById(R.id.txt_near_business_detail_runer_number);

        areaLid = (LinearLayout) findViewById(R.id.areaLid);
        city_address = (TextView) findViewById(R.id.city_address);


        mBussinessLicense= (LinearLayout) findViewById(R.id.ll_bussiness_license);
        mBussinessLicense.setOnClickListener(this);

        mTvWhatRegulation = (TextView) findViewById(R.id.what_public_regulation);
        mTvWhyRegulation = (TextView) findViewById(R.id.why_public_regulation);
        mTvWhatRegulation.setOnClickListener(this);
        mTvWhyRegulation.setOnClickListener(this);

        mPublicRegulation = (TextView) findViewById(R.id.public_regulation);
        mTvRegulationDesc = (TextView) findViewById(R.id.tv_regulation_desc);

        sServiceStation= (LinearLayout) findViewById(R.id.s_service_station);
        sDuty= (TextView) findViewById(R.id.s_duty_officer);
        sServiceStation.setOnClickListener(this);
        sTvCompany= (TextView) findViewById(R.id.s_company);;
        mServiceStation= (LinearLayout) findViewById(R.id.m_service_station);
        mDuty= (TextView) findViewById(R.id.m_duty_officer);
        mServiceStation.setOnClickListener(this);
        mTvCompany=(TextView) findViewById(R.id.m_company);
        oServiceStation= (LinearLayout) findViewById(R.id.o_service_station);
        oDuty= (TextView) findViewById(R.id.o_duty_officer);
        oServiceStation.setOnClickListener(this);
        oTvCompany= (TextView) findViewById(R.id.o_company);;


    }

    private void cancelCollection() {

        RequestParams params = new RequestParams();
        params.put("personfavoritesid", "" + personfavoritesid);

        Http.post(NearBusinessDetail.this, Urls.CANCEL_COLLECTION, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String str = new String(bytes);
                LogTool.i("取消收藏商家-->" + str);
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(str);
                    if (state == 100) {
                        mTextUncolected.setVisibility(View.VISIBLE);
                        mTextColected.setVisibility(View.GONE);
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser parser = new ErrorParser();
                        ToastUtils.makeText(NearBusinessDetail.this, parser.parseJSON(str));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }
        });
    }

    private void colection() {

        RequestParams params = new RequestParams();
        params.put("favoritestype", "3");
        params.put("favoritesid", "" + getShopInfo.getId());

        Http.post(NearBusinessDetail.this, Urls.COLLECTION + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String str = new String(bytes);
                LogTool.i("收藏身边的店铺-->" + str);
                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(str);
                    if (state == 100) {
                        JSONObject jsonObject = new JSONObject(str);
                        JSONObject data = jsonObject.getJSONObject("data");
                        personfavoritesid = data.getInt("personfavoritesid");
                        mTextUncolected.setVisibility(View.GONE);
                        mTextColected.setVisibility(View.VISIBLE);
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser parser = new ErrorParser();
                        ToastUtils.makeText(NearBusinessDetail.this, parser.parseJSON(str));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        });
    }


    clsHandler Handler = new clsHandler(NearBusinessDetail.this, new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticThreadEnd(clsConnectBean mBean) {

        }

        @Override
        public void funThreadNoticImagview(String imgUrl, String keyId, String ctrTag) {

        }

        @Override
        public void funThreadNoticNowData(String mModulId, boolean status, String[] mData) {

            try {
                if (status) {
                    if (mData != null) {
                        if ("810".equals(mModulId)&&mData.length>1) {
                            serviceStationArr = clsBase.funSplitBychar(mData[1], '\u0001');

                                if(serviceStationArr.length == 7){
                                    sServiceStation.setVisibility(View.GONE);
                                    mServiceStation.setVisibility(View.GONE);
                                    oServiceStation.setVisibility(View.GONE);

                                    mTvIsJoin.setVisibility(View.VISIBLE);
                                    mTvIsJoin.setText(serviceStationArr[6]);
                                }else if(serviceStationArr.length == 6){
                                    sServiceStation.setVisibility(View.VISIBLE);
                                    mServiceStation.setVisibility(View.VISIBLE);
                                    oServiceStation.setVisibility(View.VISIBLE);

                                    mTvIsJoin.setVisibility(View.GONE);

                                    sTvCompany.setText(serviceStationArr[1]);
                                    mTvCompany.setText(serviceStationArr[3]);
                                    oTvCompany.setText(serviceStationArr[5]);
                                }

                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void funThreadNoticTextview(TextView mTextView, String keyId, String ctrId,
                                           String flag) {
            funLoadTextToCtr();
        }

        @Override
        public void funThreadNoticeLoadView(String modulId) {

        }
    });

}
