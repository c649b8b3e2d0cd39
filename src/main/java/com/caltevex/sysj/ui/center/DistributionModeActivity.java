/*
 * Lets the user confirm how each shop's goods in an order will be delivered, then returns a
 * delivery label and a shipping total to the calling screen. On creation it posts the goods,
 * inventory, shop and quantity held in static fields of ShopCartOrderMake to the goods-group
 * endpoint. A state of 100 makes initData sort the returned entries by consumetype into logistics,
 * drop-in and combined slots and fill the list adapter. The confirm button builds the label from
 * the adapter's nTypeW values and calls count. count writes a freight string for each matching
 * shop in ShopCartOrderMake.shopListListCope and sums the totals, so that shared list changes as
 * well as the returned extras.
 */
package com.caltevex.sysj.ui.center;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.DistributionWaysBean;
import com.caltevex.sysj.entity.DistributionWaysBeanCope;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.DistributionWaysParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.adapter.DistributionModeListAdapter;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 作用：配送方式选择页面
 */
public class DistributionModeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Confirm button; its click sends back the result and closes the activity.
     */
    private Button truebtn;

    public static String TAG = "DistributionModeActivity";
    private ListView dropInAndLogisticsView;
    private DistributionModeListAdapter logisticsAdapter;
    private ProgressDialog pd;
    /**
     * Set only after a state-100 response, and read by initData.
     */
    private DistributionWaysBean distributionWaysBean = null;
    public static final int LOGISTICS = 2;//物流
    public static final int LOGISTICSANDDROPIN = 1;//物流和上门
    public  static final String logistic = "物流";  //配送方式
    public  static final String dropIn = "上门";    //配送方式
    public  static final String DISTRIBUTIONWAYS = "distribution_ways";
    public  static final String dropInAndLogistic = "物流和上门";    //配送方式

    /**
     * Last data entry seen with consumetype "1"; stays null when the response has none, which
     * onClick and initData test.
     */
    private DistributionWaysBean.DataBean dataBean_logistics;
    private DistributionWaysBean.DataBean dataBean_dropIn;
    /**
     * Holds the entry for any consumetype other than "1" or "2".
     */
    private DistributionWaysBean.DataBean dataBean_dropInAndLogistics;

    //配送方式为物流和上门的店铺数据集合
    private List<DistributionWaysBeanCope> distributionWaysBeanCope_dropInAndLogistics =
            new ArrayList<DistributionWaysBeanCope>();
    //配送方式为物流的店铺数据集合
    private List<DistributionWaysBeanCope> distributionWaysBeanCope_logistics =
            new ArrayList<DistributionWaysBeanCope>();


    private DistributionWaysBean distribution;


    private String sModeData;

    /**
     * Slot 0 holds logistic, slot 1 dropIn and slot 2 dropInAndLogistic once initData sees that
     * consumetype. An empty string means no such entry arrived, and count tests these slots rather
     * than the data beans.
     */
    private String[] type = {"","",""};
    /**
     * Shop counts per entry, in a different order from type: slot 0 is the combined entry, 1
     * logistics, 2 drop-in. The array is passed to the adapter as is.
     */
    private int[] nType = {0,0,0};

    /**
     * Entries go to the adapter in the fixed order combined, logistics, drop-in, and absent ones
     * are skipped. List positions therefore shift when an entry is missing, while nType slots do
     * not.
     */
    private List<DistributionWaysBean.DataBean> zongData = new ArrayList<DistributionWaysBean.DataBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Raw JSON passed by the caller under sModeData. It is parsed into distribution, but the
        // list shown is built from the fresh server response.
        sModeData = getIntent().getStringExtra("sModeData");
        DistributionWaysParser distributionWaysParser = new DistributionWaysParser();
        distribution = distributionWaysParser.parseJSON(sModeData);
        getLogistics();
    }
    //请求选择配送方式
    private void getLogistics() {
        // Layout and views must exist before the request starts, because the success callback
        // calls initData, which sets the adapter on dropInAndLogisticsView.
        setContentView(R.layout.distributionll);
        initTitle();
        setBaseTitle("配送方式选择");
        setHideMenu();
        initView();
        pd = new ProgressDialog(DistributionModeActivity.this);
        pd.setMessage("正在加载...");
        // Cancelable, so the user can close the dialog while the request runs; both callbacks
        // dismiss it again.
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        // Parameters come from static fields of ShopCartOrderMake, so that screen must have set
        // them before this activity starts.
        params.put("goodsid", ShopCartOrderMake.goodsId);
        params.put("inventoryid", ShopCartOrderMake.inventoryid);
        params.put("shopid", ShopCartOrderMake.shopId);
        params.put("num", ShopCartOrderMake.goodsNum);
        Http.post(DistributionModeActivity.this, Urls.GETGOODSGROUP, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Decoded with the platform default charset.
                String json = new String(responseBody);
                //判断状态值，进行相应的处理（提示）

                StateParser stateParser = new StateParser();
                try {
                    Integer state = stateParser.parseJSON(json);
                    // Only state 100 builds the list; 120 also asks App for a new key. Any other
                    // state or any parse exception leaves logisticsAdapter null, so the confirm
                    // button then does nothing.
                    if (state == 100) {
                        DistributionWaysParser distributionWaysParser = new DistributionWaysParser();
                        distributionWaysBean = distributionWaysParser.parseJSON(json);

                        initData();


                        Log.d(TAG, distributionWaysBean.getState() + "");
                    } else if (state == 120) {
                        ToastUtils.makeText(DistributionModeActivity.this, "服务出现异常");
                        //重新获取key
                        App.getInstance().getKey();

                    } else if (state == 101) {
                        ToastUtils.makeText(DistributionModeActivity.this, "服务出现异常");
                    } else {
                        ToastUtils.makeText(DistributionModeActivity.this, "服务出现异常");
                    }
                } catch (Exception e) {
                    ToastUtils.makeText(DistributionModeActivity.this, "出现异常");
                    e.printStackTrace();
                }
                // Reached on every success path, including the exception branch, because the catch
                // block does not rethrow.
                pd.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtils.makeText(DistributionModeActivity.this, "服务出现异常");
                pd.dismiss();
            }

        });

    }

    /**
     * Runs once per successful response. It relies on the two cope lists starting empty, since it
     * appends a record and then writes to it through get(i). When two entries share a consumetype,
     * the later one replaces the earlier.
     */
    private void initData(){
        int size = distributionWaysBean.getData().size();
        for(int i=0;i<size;i++){
            if(distributionWaysBean.getData().get(i).getConsumetype().equals("1")){
                type[0] = logistic;
                dataBean_logistics = distributionWaysBean.getData().get(i);
            }else if(distributionWaysBean.getData().get(i).getConsumetype().equals("2")){
                type[1] = dropIn;
                dataBean_dropIn = distributionWaysBean.getData().get(i);
            }else{
                // Any consumetype other than "1" or "2" counts as the combined mode. Cart shops
                // listed under it get a freight of ￥10 here, which count replaces with the shop's
                // total on confirm.
                type[2] = dropInAndLogistic;
                dataBean_dropInAndLogistics = distributionWaysBean.getData().get(i);
                for(int j=0;j<dataBean_dropInAndLogistics.getShoplist().size();j++){
                    for(int k=0;k<ShopCartOrderMake.shopListListCope.size();k++){
                        if(dataBean_dropInAndLogistics.getShoplist().get(j).getShopid()==ShopCartOrderMake.shopListListCope.get(k).getShopid()){
                            ShopCartOrderMake.shopListListCope.get(k).setYunfei("￥10");
                        }
                    }
                }
            }
        }

        // Only the combined and logistics entries get cope records of shop id and total, because
        // count prices only those two modes. The drop-in entry adds only its shop count.
        if(dataBean_dropInAndLogistics != null){
            zongData.add(dataBean_dropInAndLogistics);
            nType[0] = dataBean_dropInAndLogistics.getShoplist().size();
            for(int i=0;i<dataBean_dropInAndLogistics.getShoplist().size();i++){
                DistributionWaysBeanCope distributionWaysBeanCope = new DistributionWaysBeanCope();
                distributionWaysBeanCope_dropInAndLogistics.add(distributionWaysBeanCope);
                distributionWaysBeanCope_dropInAndLogistics.get(i).
                        setId(dataBean_dropInAndLogistics.getShoplist().get(i).getShopid());
                distributionWaysBeanCope_dropInAndLogistics.get(i).
                        setdDouble(dataBean_dropInAndLogistics.getShoplist().get(i).getTotal());
            }
        }
        if(dataBean_logistics != null){
            zongData.add(dataBean_logistics);
            nType[1] = dataBean_logistics.getShoplist().size();
            for(int i=0;i<dataBean_logistics.getShoplist().size();i++){
                DistributionWaysBeanCope distributionWaysBeanCope = new DistributionWaysBeanCope();
                distributionWaysBeanCope_logistics.add(distributionWaysBeanCope);
                distributionWaysBeanCope_logistics.get(i).
                        setId(dataBean_logistics.getShoplist().get(i).getShopid());
                distributionWaysBeanCope_logistics.get(i).
                        setdDouble(dataBean_logistics.getShoplist().get(i).getTotal());
            }
        }
        if(dataBean_dropIn != null){
            zongData.add(dataBean_dropIn);
            nType[2] = dataBean_dropIn.getShoplist().size();

        }
        logisticsAdapter = new DistributionModeListAdapter(this,zongData,nType);
        // The adapter receives only the combined cope list, and only when it holds at least one
        // shop.
        if(distributionWaysBeanCope_dropInAndLogistics.size()!=0){
            logisticsAdapter.setDistributionWaysBeanCope(distributionWaysBeanCope_dropInAndLogistics);
        }
        dropInAndLogisticsView.setAdapter(logisticsAdapter);
        // Every entry falls into one of the three slots, so this warning fires only when data is
        // empty. The adapter is still set, with an empty list.
        if(!type[2].equals(dropInAndLogistic)&&
                !type[0].equals(logistic)&&
                !type[1].equals(dropIn)){
            ToastUtils.makeText(DistributionModeActivity.this,"数据出现异常");
        }
    }


    private void initView() {
        truebtn = (Button) findViewById(R.id.truebtnId);
        truebtn.setOnClickListener(this);
        dropInAndLogisticsView = (ListView) findViewById(R.id.dropInAndLogisticsView);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.truebtnId:
                // Null until a state-100 response has built it, so before then the button does
                // nothing and the activity stays open.
                if(logisticsAdapter == null){
                    break;
                }
                // The label is built in steps from the adapter's nTypeW values. Example: a
                // combined entry of 3 shops with nTypeW[2] = -3 and no logistics entry gives 到店消费.
                // If nTypeW[1] is also non-zero, the label becomes 快递配送及到店消费.
                String PSType = "";
                if(dataBean_dropInAndLogistics!=null){
                    if(logisticsAdapter.nTypeW[2] == 0){
                        PSType = "快递配送";
                    }else{
                        PSType = "快递配送及到店消费";
                    }
                    // A value equal to the combined entry's shop count, with either sign,
                    // overrides the label chosen just above.
                    if(logisticsAdapter.nTypeW[2] ==
                            dataBean_dropInAndLogistics.getShoplist().size()||
                            logisticsAdapter.nTypeW[2] ==
                                    (-dataBean_dropInAndLogistics.getShoplist().size())){
                        PSType = "到店消费";
                        if(dataBean_logistics!=null){
                            PSType = "快递配送及到店消费";
                        }
                    }
                }
                // These later checks only fill an empty label or widen a single-mode label to the
                // combined one; they never narrow it.
                if(logisticsAdapter.nTypeW[0]!=0) {
                    if(PSType.equals("")){
                        PSType = "到店消费";
                    }else if(PSType.equals("快递配送")){
                        PSType = "快递配送及到店消费";
                    }
                }
                if(logisticsAdapter.nTypeW[1]!=0) {
                    if(PSType.equals("")){
                        PSType = "快递配送";
                    }else if(PSType.equals("到店消费")){
                        PSType = "快递配送及到店消费";
                    }
                }
                // Result code 1 carries the count total under toale and the label under wuliu.
                // count rewrites freight strings in the shared cart list as it runs, before
                // finish.
                setResult(1,new Intent().putExtra("toale",count()).putExtra("wuliu",PSType));

                finish();
                break;
            default:
                break;
        }

    }
    /**
     * Sums the shipping totals of the priced modes and writes each matching cart shop's freight
     * string. Returns 0.0 when neither the combined nor the logistics slot is filled, for example
     * when only a drop-in entry came back.
     */
    private Double count(){
        Double a = 0.0;
        // Example: combined shop A has total 5, and logistics shops A and B have totals 8 and 6. A
        // is in both lists, so both its records get type 1 and its freight becomes the sum 13. B
        // keeps its own 6 in the pass below, and the return is 5 + 8 + 6 = 19, with A's totals
        // from both lists added.
        if(type[2].equals(dropInAndLogistic)&&type[0].equals(logistic)){
            for(int i=0;i<distributionWaysBeanCope_dropInAndLogistics.size();i++){
                for(int j=0;j<distributionWaysBeanCope_logistics.size();j++){
                    if(distributionWaysBeanCope_dropInAndLogistics.get(i).getId()==
                            distributionWaysBeanCope_logistics.get(j).getId()){
                        distributionWaysBeanCope_dropInAndLogistics.get(i).setType(1);
                        distributionWaysBeanCope_logistics.get(j).setType(1);
                        for(int k=0;k<ShopCartOrderMake.shopListListCope.size();k++){
                            if(ShopCartOrderMake.shopListListCope.get(k).getShopid() ==
                                    distributionWaysBeanCope_logistics.get(j).getId()){
                                ShopCartOrderMake.shopListListCope.get(k).
                                        setYunfei("￥"+(distributionWaysBeanCope_logistics.get(j).getdDouble() +
                                        distributionWaysBeanCope_dropInAndLogistics.get(i).getdDouble()));
                            }
                        }
                    }
                }
            }
            // Every record in both lists is added here, whether or not it was matched above.
            for(int i=0;i<distributionWaysBeanCope_dropInAndLogistics.size();i++){
                a += distributionWaysBeanCope_dropInAndLogistics.get(i).getdDouble();
            }
            for(int i=0;i<distributionWaysBeanCope_logistics.size();i++){
                a += distributionWaysBeanCope_logistics.get(i).getdDouble();
            }
            //未与物流店铺重合的店铺单独设置运费
            if(type[2].equals(dropInAndLogistic)){
                for(int i=0;i<distributionWaysBeanCope_dropInAndLogistics.size();i++){
                    for(int j=0;j<ShopCartOrderMake.shopListListCope.size();j++){
                        if(distributionWaysBeanCope_dropInAndLogistics.get(i).getType()!=1){
                            if(ShopCartOrderMake.shopListListCope.get(j).getShopid() ==
                                    distributionWaysBeanCope_dropInAndLogistics.get(i).getId()){
                                ShopCartOrderMake.shopListListCope.get(j).setYunfei
                                        ("￥"+distributionWaysBeanCope_dropInAndLogistics.get(i).getdDouble());
                            }
                        }
                    }
                }
            }

            // Likewise gives logistics shops with no combined match their own total.
            if(type[0].equals(logistic)){
                for(int i=0;i<distributionWaysBeanCope_logistics.size();i++){
                    for(int j=0;j<ShopCartOrderMake.shopListListCope.size();j++){
                        if(distributionWaysBeanCope_logistics.get(i).getType()!=1){
                            if(ShopCartOrderMake.shopListListCope.get(j).getShopid() ==
                                    distributionWaysBeanCope_logistics.get(i).getId()){
                                ShopCartOrderMake.shopListListCope.get(j).setYunfei
                                        ("￥"+distributionWaysBeanCope_logistics.get(i).getdDouble());
                            }
                        }
                    }
                }
            }
        }
        // This condition and the one below exclude the first branch and each other, so exactly one
        // branch adds to the total when any priced mode is present.
        if(type[0].equals(logistic)&&!type[2].equals(dropInAndLogistic)){
            for(int i=0;i<distributionWaysBeanCope_logistics.size();i++){
                for(int j=0;j<ShopCartOrderMake.shopListListCope.size();j++){
                    if(distributionWaysBeanCope_logistics.get(i).getType()!=1){
                        if(ShopCartOrderMake.shopListListCope.get(j).getShopid() ==
                                distributionWaysBeanCope_logistics.get(i).getId()){
                            ShopCartOrderMake.shopListListCope.get(j).setYunfei
                                    ("￥"+distributionWaysBeanCope_logistics.get(i).getdDouble());
                        }
                    }
                }
            }


            for(int i=0;i<distributionWaysBeanCope_logistics.size();i++){
                a += distributionWaysBeanCope_logistics.get(i).getdDouble();
            }
        }
        // Combined mode without logistics: each combined shop's freight and the sum come from the
        // combined records alone.
        if(type[2].equals(dropInAndLogistic)&&!type[0].equals(logistic)){

            for(int i=0;i<distributionWaysBeanCope_dropInAndLogistics.size();i++){
                for(int j=0;j<ShopCartOrderMake.shopListListCope.size();j++){
                    if(distributionWaysBeanCope_dropInAndLogistics.get(i).getType()!=1){
                        if(ShopCartOrderMake.shopListListCope.get(j).getShopid() ==
                                distributionWaysBeanCope_dropInAndLogistics.get(i).getId()){
                            ShopCartOrderMake.shopListListCope.get(j).setYunfei
                                    ("￥"+distributionWaysBeanCope_dropInAndLogistics.get(i).getdDouble());
                        }
                    }
                }
            }

            for(int i=0;i<distributionWaysBeanCope_dropInAndLogistics.size();i++){
                a += distributionWaysBeanCope_dropInAndLogistics.get(i).getdDouble();
            }
        }
        return a;
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
