/*
 * Shows a store's goods categories as an expandable list and turns a category choice into a goods
 * search. onCreate reads mode flags and ids from the launching Intent and picks the endpoint.
 * onStart then posts the classification request. On success, initData rebuilds the parallel group
 * and child lists, and initView wires the list and the all-categories button. setSerchAll either
 * returns the chosen classifyId and keyword to the caller as a result or sends them on to
 * MainGoodsSearch, depending on the flags.
 */
package com.caltevex.sysj.ui.home.mystore;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.GetMyShopClassify;
import com.caltevex.sysj.entity.GetNearUserInfo;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetMyShopClassifyDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.mystore.adapter.ExpandarBallAdapter;
import com.caltevex.sysj.ui.home.serchpage.MainGoodsSearch;
import com.caltevex.sysj.ui.home.task.PublicTaskRobGoodsSearch;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 商品分类搜索页面
 */
public class MyStroeSelfGodsSearch extends BaseActivity {
    private String url;
    private int myshopid;//我的店铺id
    private LinearLayout mySearchBack;
    private TextView mTextCategory;
    private AutoCompleteTextView mText;
    private TextView mTextClose;
    private boolean isSerchAll;
    private boolean mystore;
    private int businesid;//商家id
    private int shopid;//商家信息ID
    private ProgressDialog pd;
    boolean isorder;
    private boolean robserch;
    private boolean mainserch;
    GetNearUserInfo getNearUserInfo;
    /**
     * Parallel to category: list.get(i) holds the child items of the group category.get(i).
     * initData clears and refills both lists, and both are passed to the adapter.
     */
    private List<List<ExpandarBallItem>> list = new ArrayList<List<ExpandarBallItem>>();
    List<ExpandarBallItem> category = new ArrayList<ExpandarBallItem>();
    /**
     * Parsed server response; it stays null until a request returns status code 100.
     */
    private List<GetMyShopClassify> myShopClassifyList;
    private ExpandarBallAdapter adapter;
    public String shoporcity;
    private boolean isShop;     //是否是在线商家页面
    private boolean businesShop; //是否是商家页面
    /**
     * Set in onCreate and onStart and cleared in onDestroy, so getInstance() returns the most
     * recently shown search page while it exists.
     */
    private static MyStroeSelfGodsSearch instance;
    private boolean isNearShop; //是否是店铺页面
    public String goodsId;    //商品id
    public boolean flag = false;//用于区分页面,为true时需要把商品id传给下个页面
    private boolean isStoreShop;//是否是在线商家
    private LinearLayout mLayoutClassifyTtile;

    @TargetApi(12)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mystore_self_fenlei_serch);
        instance = this;
        // A missing boolean extra defaults to false and a missing int extra such as myshopid to 0.
        shoporcity = getIntent().getExtras().getString("shoporcity", "");
        isStoreShop = getIntent().getExtras().getBoolean("isStoreShop", false);
        myshopid = getIntent().getExtras().getInt("myshopid");
        flag = getIntent().getExtras().getBoolean("flag", false);
        isShop = getIntent().getExtras().getBoolean("isShop", false);
        isSerchAll = getIntent().getExtras().getBoolean("serchall", false);
        mystore = getIntent().getExtras().getBoolean("mystore", false);
        isorder = getIntent().getExtras().getBoolean("isorder", false);
        getNearUserInfo = getIntent().getParcelableExtra("user");
        mainserch = getIntent().getExtras().getBoolean("mainserch", false);
        robserch = getIntent().getExtras().getBoolean("robserch", false);
        businesShop = getIntent().getExtras().getBoolean("businesShop", false);
        isNearShop = getIntent().getExtras().getBoolean("isNearShop", false);
        // The default endpoint lists the user's own store categories. Setting isShop or
        // isStoreShop below replaces it with the merchant endpoint, and getMyShopClassify sends
        // the matching parameter.
        url = Urls.GET_MYSHOP_CLASSIFY;
        mySearchBack = (LinearLayout) findViewById(R.id.mystore_self_serch_back);
        mLayoutClassifyTtile = (LinearLayout) findViewById(R.id.layout_classify_title);
        mTextClose = (TextView) findViewById(R.id.txt_classify_close);
        mTextClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishi();
            }
        });
        mText = (AutoCompleteTextView) findViewById(R.id.self_gods_serch);
        mText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the search box closes the page with RESULT_OK and no data.
                setResult(RESULT_OK);
                finishi();
            }
        });
        // In rob-task mode the category title bar replaces the search box and the back button.
        if (robserch) {
            mLayoutClassifyTtile.setVisibility(View.VISIBLE);
            mText.setVisibility(View.GONE);
            mySearchBack.setVisibility(View.GONE);
        }
        // Only isShop mode reads shopid, which setSerchAll forwards. In isStoreShop mode shopid
        // stays 0.
        if (isShop) {
            url = Urls.GET_SHOP_CLASSIFY;
            businesid = getIntent().getExtras().getInt("businesId");
            shopid = getIntent().getExtras().getInt("shopid");
        }
        if (isStoreShop) {
            url = Urls.GET_SHOP_CLASSIFY;
            businesid = getIntent().getExtras().getInt("businesId");
        }
        // goodsId is filled only when flag is set; otherwise it stays null.
        if (flag) {
            goodsId = getIntent().getExtras().getString("goodsid");
        }
        LogTool.i("1:" + isSerchAll);
    }


    @Override
    protected void onStart() {
        // onStart runs after onCreate and again each time the page returns to the foreground, so
        // the categories are refetched and the list rebuilt every time.
        instance = this;
        getMyShopClassify();
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Checking identity first means that destroying an older page does not clear the reference
        // to a newer page that has set instance since.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public static MyStroeSelfGodsSearch getInstance() {
        return instance;
    }

    public void finishi() {
        finish();
    }

    //需返回的serch选项
    public void setSerchAll(String classifyId, String namekeyword) {
        // isNearShop is tested first, so it wins over isShop. This branch only sets a result; the
        // page closes when the caller finishes it, as the all-categories handler does right after
        // this call.
        if (isNearShop) {
            setResult(RESULT_OK, new Intent()
                    .putExtra("myshopid", myshopid)
                    .putExtra("classifyId", classifyId)
                    .putExtra("namekeyword", namekeyword));
        } else if (isShop) {
            if (adapter != null) {
                // When an adapter exists, the selected name is forwarded. In order mode shoporcity
                // is "1" and the user and isorder extras are added; otherwise shoporcity is "2".
                if (isorder) {
                    startActivity(new Intent(MyStroeSelfGodsSearch.this, MainGoodsSearch.class).putExtra("user", getNearUserInfo).putExtra("shoporcity", "1").putExtra("shopid", shopid).putExtra("isShop", true)
                            .putExtra("businesId", businesid).putExtra("classifyId",
                                    classifyId)
                            .putExtra("businessShop", businesShop)
                            .putExtra("isorder", isorder)
                            .putExtra("namekeyword", namekeyword)
                            .putExtra("name", adapter.getName()));
                } else {
                    startActivity(new Intent(MyStroeSelfGodsSearch.this,
                            MainGoodsSearch.class).putExtra(
                            "shoporcity", "2").putExtra("shopid", shopid).putExtra("isShop",
                            true).putExtra("businesId", businesid).putExtra("classifyId",
                            classifyId)
                            .putExtra("businessShop", businesShop)
                            .putExtra("namekeyword", namekeyword)
                            .putExtra("name", adapter.getName()));
                }
            } else {
                // Before the first successful load there is no adapter, so the name extra is left
                // out.
                startActivity(new Intent(MyStroeSelfGodsSearch.this,
                        MainGoodsSearch.class).putExtra(
                        "shoporcity", "2").putExtra("shopid", shopid).putExtra("isShop",
                        true).putExtra("businesId", businesid).putExtra("classifyId",
                        classifyId)
                        .putExtra("businessShop", businesShop)
                        .putExtra("namekeyword", namekeyword));
            }
        } else {
            // In the default mode only myshopid, classifyId and the keyword go to the search page.
            startActivity(new Intent(MyStroeSelfGodsSearch.this,
                    MainGoodsSearch.class).putExtra(
                    "myshopid", myshopid).putExtra("classifyId",
                    classifyId).putExtra("namekeyword", namekeyword));
        }
        LogTool.i("classifyId" + classifyId + "hahahah");
        LogTool.i("nameKeyWord" + namekeyword + "hahahaha");
        LogTool.i("isNearShop" + isNearShop);
    }

    //控件相关
    private void initView() {
        mTextCategory = (TextView) findViewById(R.id.txt_category_all);
        mTextCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags are checked in this order, so if isSerchAll and robserch are both true
                // only setSerchAll runs, with an empty classifyId and keyword. The other branches
                // reset data on another page through that page's static instance.
                if (isSerchAll) {
                    setSerchAll("", "");
                } else if (robserch) {
                    PublicTaskRobGoodsSearch.getInstance().intDataAll();
                } else if (mainserch) {
                    MainGoodsSearch.getInstance().intDataAll();
                } else {
                    // In the fallback, FrangMentSearch is called with sort value "1", empty
                    // strings for the other fields and 1 as the last argument.
                    FrangMentSearch.getinstance().setProxySort("1", "", "", "", "", "", "", "", "", "", 1);
                }
                LogTool.i("isserch" + isSerchAll + "rob" + robserch + "main" + mainserch + "mystore" + mystore);
                // Every branch ends by closing this page.
                finishi();
            }
        });
        mySearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();                    //返回
            }
        });
        ExpandableListView elv = (ExpandableListView) findViewById(R.id.elv_serch);
        LogTool.i("3:" + isSerchAll);
        // Each initData call builds a fresh adapter. It shares the same list and category objects
        // and receives the mode flags.
        adapter = new ExpandarBallAdapter(MyStroeSelfGodsSearch.this,
                list, category, isSerchAll, robserch, mainserch, mystore, businesShop, isStoreShop);

        // Null indicators remove the default expand arrows from groups and children.
        elv.setGroupIndicator(null);
        elv.setChildIndicator(null);
        elv.setAdapter(adapter);
    }

    //链表多级分类数据
    public void initData() {
        // Both lists are cleared first because onStart refetches on every visit; without the
        // clear, the groups would be appended a second time.
        category.clear();
        list.clear();
        for (int i = 0; i < myShopClassifyList.size(); i++) {
            ExpandarBallItem group = new ExpandarBallItem();
            group.setId(myShopClassifyList.get(i).getId());
            group.setName(myShopClassifyList.get(i).getName());
            // A group with no subcategories gets flag true; a group with children gets false.
            if (myShopClassifyList.get(i).getSubclassify().size() == 0) {
                group.setFlag(true);
            } else {
                group.setFlag(false);
            }
            category.add(group);
            List<ExpandarBallItem> childItems = new ArrayList<ExpandarBallItem>();
            for (int j = 0; j < myShopClassifyList.get(i).getSubclassify().size(); j++) {
                // Each child keeps its name and id joined in one field as "name,id". For example,
                // name Shoes and id 12 give "Shoes,12".
                childItems.add(new ExpandarBallItem("", "", "", myShopClassifyList.get(i).
                        getSubclassify().get(j).getName() + "," + myShopClassifyList.get(i).getSubclassify().get(j).getId(), ""));
            }
            list.add(childItems);

        }
        // The view is set up only after the data has been parsed, so the adapter is built from
        // filled lists.
        initView();
    }

    /**
     * 商家提供的商品分类[处理]
     */
    private void getMyShopClassify() {
        // Each request creates a new cancelable dialog. Cancelling the dialog does not stop the
        // request.
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        LogTool.i("url" + url);
        RequestParams params = new RequestParams();

        // isStoreShop and isShop both send the merchant id under shopid; any other mode sends the
        // user's myshopid.
        if (isStoreShop) {             //商家ID参数
            params.put("shopid", businesid + "");
        } else if (isShop) {
            params.put("shopid", businesid + "");
        } else {
            params.put("myshopid", myshopid + "");
        }

        LogTool.i("isshop" + isShop);
        LogTool.i("shopid" + businesid);
        LogTool.i("myshopid" + myshopid);
        Http.post(this, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // The body is decoded with the platform default charset.
                String str = new String(responseBody);
                LogTool.i("获取商品分类-->" + str);

                StateParser state = new StateParser();
                GetMyShopClassifyDao myShopClassifyDao = new GetMyShopClassifyDao();
                try {
                    // StateParser reads the status code from the same JSON text. Only code 100
                    // leads to the category list being parsed and built.
                    int result = state.parseJSON(str);
                    if (result == 100) {
                        myShopClassifyList = myShopClassifyDao.parseJSON(str);
                        initData();
                        pd.dismiss();
                    } else if (result == 120) {
                        pd.dismiss();
                        App.getInstance().getKey();
                    } else if (result == 101) {
                        pd.dismiss();
                        ErrorParser errorParser = new ErrorParser();
                        String msg = errorParser.parseJSON(str);
                        ToastUtils.makeText(MyStroeSelfGodsSearch.this, msg);
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    // A parse error only dismisses the dialog and logs the trace; the current list
                    // is left as it was.
                    pd.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // On a network or HTTP failure the dialog is closed and a generic error toast is
                // shown.
                pd.dismiss();
                ToastUtils.makeTextError(getApplicationContext());
                LogTool.i("ComeHelpMe", error.toString());
            }
        });

    }
}
