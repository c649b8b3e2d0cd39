/*
 * Fetches a merchant's goods categories for the businesId taken from the launching Intent and
 * collects them into group names and child item lists. onCreate starts the request and then
 * initView looks up the close button and the expandable list. The response arrives later, and
 * initData fills category and list from it. A click on any view registered with this listener
 * closes the page.
 */
package com.caltevex.sysj.ui.home.mystore;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.GetShopClassify;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetShopClassifyDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 商品分类搜索页面
 */
public class MyStroeSelfMainFilter extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the businesId extra; 0 when the extra is absent.
     */
    private int businessId;//商家id
    private List<GetShopClassify> shopClassifyList;

    /**
     * Parallel to category: list.get(i) holds the children of the group named category.get(i).
     */
    private List<List<ExpandarBallItem>> list = new ArrayList<List<ExpandarBallItem>>();
    List<String> category = new ArrayList<String>();
    private TextView closeFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mystore_self_main_filter);
        businessId = getIntent().getExtras().getInt("businesId");
        // The request runs asynchronously, so initView below finishes before any response arrives.
        getShopClassify();
        initView();
    }

    //控件相关
    private void initView() {
        closeFilter = (TextView) findViewById(R.id.close_filter);
        closeFilter.setOnClickListener(this);

        ExpandableListView elv = (ExpandableListView) findViewById(R.id.self_elv_serch);
        // Null indicators remove the default expand arrows.
        elv.setGroupIndicator(null);
        elv.setChildIndicator(null);
    }

    //链表多级分类数据
    public void initData() {

        // Appends without clearing, so each successful response adds its groups after any already
        // present. Child items carry only the subcategory name, with no id.
        for (int i = 0; i < shopClassifyList.size(); i++) {
            category.add(shopClassifyList.get(i).getName());
            List<ExpandarBallItem> childItems = new ArrayList<ExpandarBallItem>();
            for (int j = 0; j < shopClassifyList.get(i).getSubclassify().size(); j++) {
                childItems.add(new ExpandarBallItem("", "", "", shopClassifyList.get(i).getSubclassify().get(j).getName(), ""));
            }
            list.add(childItems);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the close text registers this listener, so any click that reaches this method
        // closes the page.
        finish();
    }

    private void getShopClassify() {
        RequestParams params = new RequestParams();
        // The merchant id is sent as shopid to the merchant classification endpoint.
        params.put("shopid", businessId + "");

        Http.post(this, Urls.GET_SHOP_CLASSIFY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String str = new String(responseBody);
                LogTool.i("获取商品分类-->" + str);

                StateParser state = new StateParser();
                GetShopClassifyDao shopClassifyDao = new GetShopClassifyDao();
                try {
                    int result = state.parseJSON(str);
                    // Only code 100 parses and stores the categories. Code 120 calls
                    // App.getInstance().getKey(), 101 shows the server's message, and any other
                    // code shows a generic error.
                    if (result == 100) {
                        shopClassifyList = shopClassifyDao.parseJSON(str);
                        initData();
                    } else if (result == 120) {
                        App.getInstance().getKey();
                    } else if (result == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        String msg = errorParser.parseJSON(str);
                        ToastUtils.makeText(MyStroeSelfMainFilter.this, msg);
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A failure is only logged; no message reaches the user.
                LogTool.i("ComeHelpMe", error.toString());
            }
        });

    }
}
