/*
 * Shows a paged list of receipt query results for one factory, in one of three modes picked by the
 * "type" extra that toActivity passes in. Pull-to-refresh, load-more, the search button and the
 * day, week and month pickers all end in intData. intData posts the page number, the date filter
 * and the phone filter to a URL that depends on the type. It then parses the reply into
 * ReceiptOne, ReceiptTwo or ReceiptThree and feeds the matching adapter. The handlers share the
 * page counter, the choose* filter fields and three row lists. Any new query resets page to 0, and
 * only load-more raises it.
 */
package com.caltevex.sysj.ui.center;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.ClearEditText;
import com.caltevex.sysj.entity.ReceiptOne;
import com.caltevex.sysj.entity.ReceiptThree;
import com.caltevex.sysj.entity.ReceiptTwo;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.adapter.ReceiptQueryAdapter;
import com.caltevex.sysj.ui.home.adapter.ReceiptQueryThreeAdapter;
import com.caltevex.sysj.ui.home.adapter.ReceiptQueryTwoAdapter;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

//收单查询
public class ReceiptQueryActivity extends AppCompatActivity implements BGARefreshLayout.BGARefreshLayoutDelegate,View.OnClickListener {
    TextView home_page_title_content;//title
    TextView tvDay,tvMonth,tvWeek,tvTime;//选择时间
    /**
     * Filter values read by intData. A day pick sets chooseDay and blanks both week bounds, and a
     * week pick does the reverse. A month pick stores a month string in chooseDay. They stay null
     * until the first refresh fills chooseDay with today's date.
     */
    String choosePhone,chooseDay,chooseMonth,chooseWeekStar,chooseWeekEnd;//搜索内容
    Button btn_home_serch;//搜索
    ClearEditText edt_home_serch;
    /**
     * Created anew by each search or picker selection. It stays null until one of those happens,
     * so loads started by refresh or load-more show no dialog.
     */
    private ProgressDialog pd;
    TextView not_collection_busines;//无任务显示
    private ListView mListView;
    /**
     * Only the adapter that matches type is ever built and attached to mListView.
     */
    ReceiptQueryAdapter adapter;
    ReceiptQueryTwoAdapter twoAdapter;
    ReceiptQueryThreeAdapter threeAdapter;
    public BGARefreshLayout mRefreshLayout;
    ImageView home_page_image;//头像
    TextView home_page_name,home_page_people;
    TextView tvDes;
    ImageView home_page_back;
    TextView sweep_code_collection;
    /**
     * Read from the intent in onCreate. type ("1", "2" or "3") selects the title, request URL,
     * response class and adapter.
     */
    String imgOne,imgTwo,name,bangsir,type,factoryid;
    /**
     * Zero-based page index, sent as a string with a fixed pagesize of 10.
     */
    private int page = 0;
    /**
     * One row list per type. On page 0 a successful reply replaces the list with the server's
     * list, and later pages append to it.
     */
    List<ReceiptOne.DataBean> getCollectionByShopList=new ArrayList<>();
    List<ReceiptTwo.DataBean.RowsBean> twoBean=new ArrayList<>();
    List<ReceiptThree.DataBean.RowsBean> threeBean=new ArrayList<>();
    //跳转
    public static void toActivity(Activity activity,String imgOne,String imgTwo,String name,String bangsir,String type,String factoryid){
        // Each value travels as a string extra. The key names here must match the ones onCreate
        // reads back.
        Intent intent=new Intent(activity,ReceiptQueryActivity.class);
        intent.putExtra("imgone",imgOne);
        intent.putExtra("imgtwo",imgTwo);
        intent.putExtra("name",name);
        intent.putExtra("bangsir",bangsir);
        intent.putExtra("type",type);
        intent.putExtra("factoryid",factoryid);
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.blue_manager));
        setContentView(R.layout.activity_receipt_query);
        // The extras are read before initView because initView branches on type and initData shows
        // name and bangsir.
        imgOne=getIntent().getStringExtra("imgone");
        imgTwo=getIntent().getStringExtra("imgtwo");
        name=getIntent().getStringExtra("name");
        bangsir=getIntent().getStringExtra("bangsir");
        type=getIntent().getStringExtra("type");
        factoryid=getIntent().getStringExtra("factoryid");
        // initView must run first, since initData writes into views that initView looks up.
        initView();
        initData();
    }
    private void initView() {
        home_page_back = (ImageView) findViewById(R.id.home_page_back);
        tvDes=(TextView)findViewById(R.id.tvDes);
        // HTML text with a colored prefix, rendered through Html.fromHtml. It is only made visible
        // in type 2 mode.
        String csxConfe = "<font color='#DC2C14'>注</font>：本表所有数据均按照客人扫码支付时间统计，包含未完结账单（例：服务未完成订单、邮寄未确认收货订单、售后服务中的订单）";
        tvDes.setText(Html.fromHtml(csxConfe));
        sweep_code_collection = (TextView) findViewById(R.id.sweep_code_collection);

        home_page_title_content = (TextView) findViewById(R.id.home_page_title_content);
        edt_home_serch=(ClearEditText)findViewById(R.id.edt_home_serch);
        btn_home_serch=(Button)findViewById(R.id.btn_home_serch);
        tvDay=(TextView)findViewById(R.id.tvDay);
        not_collection_busines = (TextView) findViewById(R.id.not_collection_busines);
        tvWeek=(TextView)findViewById(R.id.tvWeek);
        tvMonth=(TextView)findViewById(R.id.tvMonth);
        tvTime=(TextView)findViewById(R.id.tvTime);
        btn_home_serch.setOnClickListener(this);
        tvDay.setOnClickListener(this);
        tvWeek.setOnClickListener(this);
        tvMonth.setOnClickListener(this);
        // Sets the screen title and whether the note is shown. The same type check picks the URL
        // and parser in intData.
        if (type.equals("1")) {

            home_page_title_content.setText("帮销商收单查询");
            tvDes.setVisibility(View.GONE);
        } else if (type.equals("2")){
            home_page_title_content.setText("持码人收单查询");
            tvDes.setVisibility(View.VISIBLE);
        }else if (type.equals("3")){
            home_page_title_content.setText("APP新用户查询");
            tvDes.setVisibility(View.GONE);
        }
        //头像 名称
        home_page_image = (ImageView) findViewById(R.id.home_page_image);
        home_page_name = (TextView) findViewById(R.id.home_page_name);
        home_page_people = (TextView) findViewById(R.id.home_page_people);
        //返回
        home_page_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.lv_business_collection);
        //下拉刷新
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_modulename_refresh);
        // The delegate must be set before beginRefreshing so that the refresh callback reaches
        // this activity.
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Starting a refresh calls onBGARefreshLayoutBeginRefreshing, which defaults the date and
        // makes the first request. No separate initial load exists.
        mRefreshLayout.beginRefreshing();//进入页面自动刷新
    }

    private void initData() {
        //加载头像
        clsDataBase dataBaseMs = new clsDataBase();
        // Loads the avatar from imgOne and imgTwo. It passes the Handler field's mUIHandler, which
        // already exists because that field is set up when the activity object is constructed.
        dataBaseMs.funLoadImage(ReceiptQueryActivity.this,home_page_image,Handler.mUIHandler,"","",imgOne,imgTwo);
        home_page_name.setText(name);//名
        home_page_people.setText(bangsir);//帮销人
    }
    //网络请求
    private void intData() {
        // A fresh query starts from empty lists for types 1 and 2. For type 3, threeBean is
        // replaced on a successful page-0 reply instead.
        if (page == 0) {
            getCollectionByShopList.clear();
            twoBean.clear();
        }
        // Example: after two load-mores with a day picked, the request carries page "2", pagesize
        // "10", pagedate set to that day, empty week bounds and the search text as phone.
        RequestParams params=new RequestParams();
        params.put("page", page + "");
        params.put("pagesize", "10");
        params.put("factoryId",factoryid);
        params.put("pagedate",chooseDay);//时间
        params.put("szxStartTime", chooseWeekStar);
        params.put("szxEndTime", chooseWeekEnd);
        params.put("phone",choosePhone);//搜索
        LogTool.i("获取分账查询-->发起请求"+Urls.DIMENSIONQUERY+chooseDay+page);
        // url stays empty if type is not 1, 2 or 3.
        String url="";
        if (type.equals("1")){
            url=Urls.GETHELPSIRCOLLECT;
        }else if (type.equals("2")){
            url=Urls.GETTWOCODEORDER;
        }else if (type.equals("3")){
            // Type 3 posts to the same URL as type 2 and is told apart only by the extra flag=1.
            params.put("flag","1");
            url=Urls.GETTWOCODEORDER;
        }
        // The loopj handler calls back on the thread that made the request, here the main thread,
        // so the callbacks below change views directly.
        Http.post(this, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                // The reply bytes are decoded with the platform default charset before parsing.
                String json=new String(bytes);
                LogTool.i("获取查询数据-->" + json);
                try {
                    // A JSONException from this parse, or from the parsers below, jumps to the
                    // catch block and shows a generic error toast.
                    Integer status=new StateParser().parseJSON(json);
                    // Only status 100 renders rows. 120 calls
                    // App.getInstance().getKey(), 101 shows the server's error text, and anything
                    // else shows a generic error toast.
                    if (status == 100) {
                        if (type.equals("1")) {
                            // Type 1 replies hold a flat list in getData(). Types 2 and 3 nest
                            // their rows under getData().getRows().
                            ReceiptOne receiptOne = new Gson().fromJson(json, ReceiptOne.class);
                            // On the first page, an empty or null result hides the list and shows
                            // the no-data text. Otherwise the reply's list becomes the field list,
                            // and an adapter is built on first use or handed the list through
                            // addMore.
                            if (page == 0) {
                                if (receiptOne.getData()==null||receiptOne.getData().size()==0) {
                                    //无数据
                                    mListView.setVisibility(View.GONE);
                                    not_collection_busines.setVisibility(View.VISIBLE);
                                } else {
                                    mListView.setVisibility(View.VISIBLE);
                                    not_collection_busines.setVisibility(View.GONE);

                                    getCollectionByShopList = receiptOne.getData();
                                    if (adapter == null) {
                                        adapter = new ReceiptQueryAdapter(ReceiptQueryActivity.this, getCollectionByShopList,type);
                                        mListView.setAdapter(adapter);
                                    } else {
                                        adapter.addMore(getCollectionByShopList,type);
                                    }
                                }
                            }else if (receiptOne.getData() != null) {
                                for (int a = 0; a < receiptOne.getData().size(); a++) {
                                    getCollectionByShopList.add(receiptOne.getData().get(a));
                                    adapter.addMore(getCollectionByShopList,type);
                                }
                            }
                        }else if (type.equals("2")){
                            ReceiptTwo two=new Gson().fromJson(json,ReceiptTwo.class);
                            if (page == 0) {
                                // Same page-0 and later-page handling as type 1, but rows come
                                // from getData().getRows() and go to twoAdapter.
                                if (two.getData().getRows()==null||two.getData().getRows().size()==0) {
                                    //无数据
                                    mListView.setVisibility(View.GONE);
                                    not_collection_busines.setVisibility(View.VISIBLE);
                                } else {
                                    mListView.setVisibility(View.VISIBLE);
                                    not_collection_busines.setVisibility(View.GONE);

                                    twoBean= two.getData().getRows();
                                    if (twoAdapter == null) {
                                        twoAdapter = new ReceiptQueryTwoAdapter(ReceiptQueryActivity.this, twoBean,type);
                                        mListView.setAdapter(twoAdapter);
                                    } else {
                                        twoAdapter.addMore(twoBean,type);
                                    }
                                }
                            }else if (two.getData().getRows() != null){
                                for (int a = 0; a < two.getData().getRows().size(); a++) {
                                    twoBean.add(two.getData().getRows().get(a));
                                    twoAdapter.addMore(twoBean,type);
                                }
                            }
                        }else if (type.equals("3")){
                            ReceiptThree three=new Gson().fromJson(json,ReceiptThree.class);
                            if (page == 0) {
                                // Same handling again for type 3, using threeBean and
                                // threeAdapter.
                                if (three.getData().getRows()==null||three.getData().getRows().size()==0) {
                                    //无数据
                                    mListView.setVisibility(View.GONE);
                                    not_collection_busines.setVisibility(View.VISIBLE);
                                } else {
                                    mListView.setVisibility(View.VISIBLE);
                                    not_collection_busines.setVisibility(View.GONE);

                                    threeBean= three.getData().getRows();
                                    if (threeAdapter == null) {
                                        threeAdapter = new ReceiptQueryThreeAdapter(ReceiptQueryActivity.this, threeBean,type);
                                        mListView.setAdapter(threeAdapter);
                                    } else {
                                        threeAdapter.addMore(threeBean,type);
                                    }
                                }
                            }else if (three.getData().getRows() != null){
                                for (int a = 0; a < three.getData().getRows().size(); a++) {
                                    threeBean.add(three.getData().getRows().get(a));
                                    threeAdapter.addMore(threeBean,type);
                                }
                            }
                        }
                        // Stops the dialog and both spinners once the rows are shown. The calls
                        // after the try block repeat this for every outcome.
                        if(pd != null){
                            pd.dismiss();
                        }
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    } else if (status == 120) {
                        App.getInstance().getKey();
                    } else if (status == 101) {
                        // For status 101, ErrorParser pulls the server's message out of the same
                        // JSON, and that message is shown as the toast.
                        ErrorParser errorParser=new ErrorParser();
                        ToastUtils.makeText(ReceiptQueryActivity.this, errorParser.parseJSON(json));
                    }else{
                        ToastUtils.makeTextError(ReceiptQueryActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.makeTextError(ReceiptQueryActivity.this);
                }
                // Runs for every status and after a caught JSONException, so a 120, 101 or unknown
                // status also stops the dialog and spinners.
                if(pd != null){
                    pd.dismiss();
                }
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                ToastUtils.makeText(ReceiptQueryActivity.this,"连接超时");
                if(pd != null){
                    pd.dismiss();
                }
                if(mRefreshLayout!=null) {
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
    }
    //下拉刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // When offline it only toasts and ends the refresh. When online, a background task sleeps
        // for 1 second and then onPostExecute resets state on the main thread and requests page 0.
        if (CommonUtils.isNetWorkConnected(ReceiptQueryActivity.this)) {
            //刷新数据
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... voidArr) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    page = 0;
                    if (adapter != null) {
                        // Clears the type 1 and type 2 adapters before the new page-0 data
                        // arrives. threeAdapter is not cleared here.
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if(twoAdapter != null){
                        twoAdapter.clear();
                        twoAdapter.notifyDataSetChanged();
                    }
                    // An empty chooseDay means no day or month is set, as on first entry or after
                    // a week pick. In that case the query falls back to today, blanks the week
                    // range and highlights the day tab. A chosen month is not empty, so it
                    // survives a refresh.
                    if (chooseDay == null || chooseDay.equals("")) {
                        chooseDay = DateFormat.getStringDateShort();
                        chooseWeekStar = "";
                        chooseWeekEnd = "";
                        clearColor();
                        tvDay.setBackgroundColor(Color.parseColor("#F39801"));
                        tvTime.setText(chooseDay);
                    }
                    if (edt_home_serch.getText().toString().equals("")) {
                        edt_home_serch.setText("");
                    }
                    intData();
                }

            }.execute();
        } else {
            ToastUtils.makeTextWifi(ReceiptQueryActivity.this);
            mRefreshLayout.endRefreshing();
        }
    }
    //上拉加载
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Like refresh, it waits 500 ms off the main thread and then requests the next page on the
        // main thread. When offline it toasts, stops the load-more spinner and returns false.
        if (CommonUtils.isNetWorkConnected(ReceiptQueryActivity.this)) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // page only advances when some rows are already loaded. With all three lists
                    // empty, load-more asks for page 0 again.
                    if (getCollectionByShopList.size() != 0||twoBean.size() != 0||threeBean.size() != 0) {
                        page = page + 1;
                    }
                    intData();
                }
            }.execute();

        } else {
            ToastUtils.makeTextWifi(this);
            mRefreshLayout.endLoadingMore();
            return false;
        }
        // Returns true when a load has been started.
        return true;
    }

    @Override
    public void onClick(View view) {
        // Search reuses the current date filter. Each picker highlights its tab, and on selection
        // it replaces the date filter, resets page to 0, shows a cancelable dialog and requests
        // data.
        switch (view.getId()){
            case R.id.btn_home_serch://搜索
                // The phone filter is read from the text box only when a search or picker
                // selection fires, not as the user types.
                choosePhone = edt_home_serch.getText().toString();
                pd = new ProgressDialog(this);
                pd.setMessage("正在加载中...");
                pd.setCancelable(true);
                pd.show();
                page = 0;
                intData();
                break;
            case R.id.tvDay://选择日
                // The tab is highlighted when the picker opens, before any date is chosen.
                clearColor();
                tvDay.setBackgroundColor(Color.parseColor("#F39801"));
                new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        chooseDay=DateFormat.dateToString(date);
                        chooseWeekStar="";
                        chooseWeekEnd="";
                        chooseMonth="";
                        tvTime.setText(chooseDay);
                        choosePhone = edt_home_serch.getText().toString();
                        pd = new ProgressDialog(ReceiptQueryActivity.this);
                        pd.setMessage("正在加载中...");
                        pd.setCancelable(true);
                        pd.show();
                        page = 0;
                        intData();
                    }
                }).setTitleText("选择日")
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setLabel("年", "月", "日", "时", "分", "秒")
                        .isCenterLabel(true)
                        .build()
                        .show();
                break;
            case R.id.tvWeek://选择周
                clearColor();
                tvWeek.setBackgroundColor(Color.parseColor("#F39801"));
                new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // The picked date is turned into the start and end of its week, and tvTime
                        // shows them as "start-end". pagedate is sent empty while these two bounds
                        // are set.
                        String weekOfYear=DateFormat.getStartTimeOfCurrentWeek(date);
                        String weekEnd=DateFormat.getEndTimeOfCurrentWeek(date);
                        chooseWeekStar=weekOfYear;
                        chooseWeekEnd=weekEnd;
                        chooseDay="";
                        chooseMonth="";
                        tvTime.setText(chooseWeekStar+"-"+chooseWeekEnd);
                        choosePhone = edt_home_serch.getText().toString();
                        pd = new ProgressDialog(ReceiptQueryActivity.this);
                        pd.setMessage("正在加载中...");
                        pd.setCancelable(true);
                        pd.show();
                        page = 0;
                        intData();
                    }
                }).setTitleText("选择周")
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setLabel("年", "月", "日", "时", "分", "秒")
                        .isCenterLabel(true)
                        .build()
                        .show();
                break;
            case R.id.tvMonth://选择月
                clearColor();
                tvMonth.setBackgroundColor(Color.parseColor("#F39801"));
                new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // The month string goes into chooseDay and is sent as pagedate, the same
                        // parameter a single day uses. chooseMonth is left as it was.
                        chooseDay=DateFormat.dateToMonthString(date);
                        tvTime.setText(chooseDay);
                        choosePhone = edt_home_serch.getText().toString();
                        chooseWeekEnd="";
                        chooseWeekStar="";
                        pd = new ProgressDialog(ReceiptQueryActivity.this);
                        pd.setMessage("正在加载中...");
                        pd.setCancelable(true);
                        pd.show();
                        page = 0;
                        intData();
                    }
                }).setTitleText("选择月")
                        .setType(new boolean[]{true, true, false, false, false, false})
                        .setLabel("年", "月", "日", "时", "分", "秒")
                        .isCenterLabel(true)
                        .build()
                        .show();
                break;
        }
    }

    /**
     * Gives each tab back its own base color, so only the tab highlighted next stands out.
     */
    private void clearColor(){
        tvDay.setBackgroundColor(Color.parseColor("#67A1E2"));
        tvWeek.setBackgroundColor(Color.parseColor("#3784D7"));
        tvMonth.setBackgroundColor(Color.parseColor("#1164C1"));
    }
    //子线程传递回调
    public clsHandler Handler = new clsHandler(ReceiptQueryActivity.this,new clsHandler.HandlderCallBack(){

        @Override
        public void funThreadNoticImagview(String paramString1,String paramCode,String err) {

        }
        @Override
        public void funThreadNoticNowData(String paramString1,boolean TrueOrFalse, String[] arrayOfTag) {

        }
        @Override
        public void funThreadNoticThreadEnd(clsConnectBean paramClsConnectBean) {

        }
        @Override
        public void funThreadNoticTextview(TextView paramTextView,String paramString1,String paramString2, String paramString3) {

        }

        @Override
        public void funThreadNoticeLoadView(String paramString1) {

        }

    });

}
