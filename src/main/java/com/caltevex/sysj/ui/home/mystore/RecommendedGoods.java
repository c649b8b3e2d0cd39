/*
 * Shows and edits the goods a shop recommends under one of four recommendation types, taken from
 * the "recommendtype" int extra. On creation it fetches the current goods for that type, appends
 * the server's id string to sb, and adds the items to getMyWareHouseList, which backs the grid.
 * Three actions rebuild sb as comma-terminated ids such as "12,345," and post the whole list back
 * through intData: deleting by position, merging picks returned from the goods search screen, and
 * pressing the confirm button. Each request first stores a new ProgressDialog in pd, and the
 * response callback dismisses it.
 */
package com.caltevex.sysj.ui.home.mystore;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.GetMyWareHouse;
import com.caltevex.sysj.entity.GetRecomendGoods;
import com.caltevex.sysj.entity.GetRecomendGoodsMore;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetRecomendMore;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.mystore.adapter.MyStoreTuiJianGridAdapter;
import com.caltevex.sysj.ui.home.task.PublicTaskRobGoodsSearch;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

public class RecommendedGoods extends BaseActivity {
    private GridView myStoreTuiJianGrid;
    private MyStoreTuiJianGridAdapter adapter;

    /**
     * 进入推荐商品页面的类型
     */
    private int recommendType;

    /**
     * 单例
     */
    public static RecommendedGoods instance;

    /**
     * 设置成功
     */
    private TextView mTextSetRecomendOk;

    private ProgressDialog pd;

    /**
     * 存放商品的ID
     */
    private StringBuffer sb = new StringBuffer();

    /**
     * 返回更多商品所带的数据
     */
    private List<GetMyWareHouse> getMyWareHouseList = new ArrayList<GetMyWareHouse>();
    /**
     * Toast text for a successful save. deleteReconmend sets it to "删除成功" and a search result sets
     * it to "添加成功"; the confirm button leaves it as it is, so that save shows whichever text was
     * set last.
     */
    private String txt;
    private int id;
    /**
     * Last parsed fetch response. Its goodsid string seeds sb and its goods fill the grid through
     * addMore.
     */
    private GetRecomendGoods getRecomendGoods;
    private int getItemCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mystore_recomend_gods);
        initTitle();
        // getInstance returns this screen from here on; any later created screen replaces it.
        instance = this;

        // The launching intent must carry an extras bundle. A type outside 1 to 4 leaves the title
        // unset but is still sent to the server.
        recommendType = getIntent().getExtras().getInt("recommendtype");

        switch (recommendType) {
            case 1://我推荐的商品
                setBaseTitle("我推荐的商品");
                break;
            case 2://我了解的商品
                setBaseTitle("我了解的商品");
                break;
            case 3://我提供服务的商品
                setBaseTitle("我提供服务的商品");
                break;
            case 4://我提供跑腿的商品
                setBaseTitle("我提供跑腿的商品");
                break;
        }

        LogTool.i("recommendType:LJDFJSDLF" + recommendType);

        setHideMenu();
        // 加载布局
        intentView();
        //获取指定类型的推荐商品
        getMyRecomendGoodsData();
    }

    /**
     * 获取实例
     *
     * @return
     */
    public static RecommendedGoods getInstance() {
        return instance;
    }

    /**
     * 删除商品
     *
     * @param values
     */
    public void deleteReconmend(int values) {
        txt = "删除成功";
        // values is both a position in getMyWareHouseList and an Integer key in mapGoodsId. Only
        // the element at i == values is removed, so an out-of-range index removes nothing, yet the
        // list is still saved below.
        for (int i = 0; i < getMyWareHouseList.size(); i++) {
            if (i == values) {
                getMyWareHouseList.remove(i);
                mapGoodsId.remove(i);
            }
        }
        // 清空进行重新拼接
        sb = new StringBuffer();
        // sb is rebuilt from the remaining items so the posted ids match the grid. For example,
        // ids 12, 345, 7 with position 1 deleted become "12,7,".
        for (int i = 0; i < getMyWareHouseList.size(); i++) {
            sb.append(getMyWareHouseList.get(i).getId() + ",");
            LogTool.i("listgoodsid" + getMyWareHouseList.get(i).getId());
        }
        LogTool.i("sb" + sb.toString());
        LogTool.i((getMyWareHouseList.size() + "哈舒服哈送到了房间"));
        // The adapter receives the id string when it is built, so a new adapter is created to
        // carry the rebuilt sb.
        adapter = new MyStoreTuiJianGridAdapter(this, getMyWareHouseList, true, sb.toString());
        myStoreTuiJianGrid.setAdapter(adapter);
        // The dialog must exist before intData, because the save callback dismisses pd.
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等..");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        intData();
    }

    /**
     * 添加商品
     */
    public void getMapGoodsId() {
        LogTool.i("start" + sb.toString());
        // 如果是最后一个字符不是","那么我就手动添加一个","如果是穿的参数的时候这个非常重要到时候一定要注意获取返回值的时候第一个和最后一个的判断
        if (!TextUtils.isEmpty(sb.toString())) {
            // Reads the last character of sb. After the fetch appends the server's goodsid, sb can
            // end without a comma, and the whole-id check below needs every id in sb followed by
            // one.
            String s = sb.toString().substring(sb.toString().length() - 1, sb.toString().length());
            if (!s.equals(",")) {
                sb.append(",");
            }
        }

        LogTool.i("end" + sb.toString());
        // mapGoodsId is keyed by Integer, and alert clears it, so only entries added after the
        // last alert call are merged here.
        for (GetMyWareHouse value : mapGoodsId.values()) {
            // Null entries and id 0 are skipped.
            if (value != null && value.getId() != 0) {
                // 按完整的ID比较,避免部分数字匹配
                if (!("," + sb.toString()).contains("," + value.getId() + ",")) {
                    // Wrapping both sides in commas matches whole ids only. With sb "12,345," the
                    // tested text is ",12,345,", so id 45 (",45,") is added while id 12 is
                    // skipped. sb is not updated inside this loop, so two map entries with the
                    // same new id are both added.
                    getMyWareHouseList.add(value);
                }
            }
        }
        // After the merge, sb again lists every item in list order, each followed by a comma.
        sb = new StringBuffer();
        for (int i = 0; i < getMyWareHouseList.size(); i++) {
            sb.append(getMyWareHouseList.get(i).getId() + ",");
        }

    }

    /**
     * 添加数据
     */
    public Map<Integer, GetMyWareHouse> mapGoodsId = new HashMap<Integer, GetMyWareHouse>();

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 加载布局
     */
    private void intentView() {
        mTextSetRecomendOk = (TextView) findViewById(R.id.txt_setrecomend_ok);
        // The confirm button posts the current list unchanged.
        mTextSetRecomendOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pd = new ProgressDialog(RecommendedGoods.this);
                pd.setMessage("请稍等..");
                pd.setCanceledOnTouchOutside(false);
                pd.show();
                intData();
            }
        });

        myStoreTuiJianGrid = (GridView) findViewById(R.id.mystore_tuijian_grid);
        // Built while sb is still empty; the fetch callback replaces this adapter once data
        // arrives.
        adapter = new MyStoreTuiJianGridAdapter(RecommendedGoods.this, getMyWareHouseList, true, sb.toString());
        myStoreTuiJianGrid.setAdapter(adapter);
    }

    /**
     * 跳转商品搜索页面
     */
    public void alert(String values) {
        // Clears earlier entries so they are not merged again when the search returns.
        mapGoodsId.clear();
        // Request code 10 is the only one onActivityResult handles. The current count, the id
        // string and the type go to the search screen as extras.
        startActivityForResult(new Intent(this, PublicTaskRobGoodsSearch.class).putExtra("size", getMyWareHouseList.size())//大小
                .putExtra("flag", true).putExtra("sb", sb.toString())// 保存选择的
                .putExtra("recomendtype", recommendType)//进入该页面的类型
                , 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A merge and save happen only for a non-null result with RESULT_OK and request code 10.
        // Any other result leaves the list and the server untouched.
        if (data != null) {
            if (resultCode == RESULT_OK) {
                if (requestCode == 10) {
                    txt = "添加成功";
                    // Picks are merged into the list and sb before the adapter is rebuilt and
                    // intData posts.
                    getMapGoodsId();
                    LogTool.i("sb:::" + sb.toString());
                    adapter = new MyStoreTuiJianGridAdapter(RecommendedGoods.this, getMyWareHouseList, true, sb.toString());
                    myStoreTuiJianGrid.setAdapter(adapter);
                    pd = new ProgressDialog(RecommendedGoods.this);
                    pd.setMessage("请稍等..");
                    pd.setCanceledOnTouchOutside(false);
                    pd.show();
                    intData();
                }
            }
        }
    }

    /**
     * 提交数据
     */
    private void addRecommendGoods(RequestParams params) {
        Http.post(RecommendedGoods.this, Urls.ADD_RECOMMEND_GOODS, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String string = new String(responseBody);
                LogTool.i("设置推荐商品-->" + string);
                StateParser stateParser = new StateParser();
                try {
                    // State 100 means success, 120 calls App getKey, 101 shows the server's
                    // message through ErrorParser, and anything else shows a generic error. Every
                    // branch and the JSONException path dismiss pd.
                    Integer state = stateParser.parseJSON(string);
                    if (state == 100) {
                        pd.dismiss();
                        ToastUtils.makeText(RecommendedGoods.this, txt);
                    } else if (state == 120) {
                        pd.dismiss();
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        pd.dismiss();
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(RecommendedGoods.this, errorParser.parseJSON(string));
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(RecommendedGoods.this);
                    }
                } catch (JSONException e) {
                    pd.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // On a network failure the timeout toast is shown and the dialog is dismissed.
                ToastUtils.makeText(RecommendedGoods.this, "链接超时");
                LogTool.i("ComeHelpMe", String.valueOf(error));
                pd.dismiss();
            }
        });
    }

    /**
     * 传送数据
     */
    public void intData() {

        RequestParams params = new RequestParams();
        // goodsid always carries the complete id list, not a change. Both branches send sb's text,
        // so an empty list posts an empty string.
        params.put("myshopid", "" + PrefUtils.getInstance().getAppshopid());
        if (TextUtils.isEmpty(sb.toString())) {
            params.put("goodsid", "");
        } else {
            params.put("goodsid", sb.toString());
        }
        LogTool.i("goodsid" + sb);
        params.put("recommendtype", "" + recommendType);
        addRecommendGoods(params);
    }

    /**
     * 获取指定的推荐商品
     */
    private void getMyRecomendGoods(RequestParams params) {
        Http.post(RecommendedGoods.this, Urls.GET_RECOMMEND_TYPE_GOODS, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String string = new String(responseBody);
                LogTool.i("获取指定推荐商品-->" + string);
                GetRecomendMore getRecomendMore = new GetRecomendMore();
                StateParser stateParser = new StateParser();
                try {
                    // Uses the same state codes as the save callback; only state 100 touches the
                    // list.
                    Integer state = stateParser.parseJSON(string);
                    if (state == 100) {
                        getRecomendGoods = getRecomendMore.parseJSON(string);
                        // A null parse result leaves the list and sb unchanged.
                        if (getRecomendGoods != null) {
                            if (!TextUtils.isEmpty(getRecomendGoods.getGoodsid())) {
                                // Appended rather than assigned, so the server's string becomes
                                // the starting id list. No trailing comma is added here.
                                sb.append(getRecomendGoods.getGoodsid());
                            }
                            LogTool.i("初始化" + sb.toString());
                            //遍历并添加至数据源
                            addMore(getRecomendGoods);
                            adapter = new MyStoreTuiJianGridAdapter(RecommendedGoods.this, getMyWareHouseList, true, sb.toString());
                            myStoreTuiJianGrid.setAdapter(adapter);
                        }
                        // pd is dismissed on every state, and also when parsing throws.
                        pd.dismiss();

                    } else if (state == 120) {
                        pd.dismiss();
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        pd.dismiss();
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(RecommendedGoods.this, errorParser.parseJSON(string));
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(RecommendedGoods.this);
                    }
                } catch (JSONException e) {
                    // A malformed response shows a generic error, and the grid keeps the empty
                    // adapter.
                    pd.dismiss();
                    ToastUtils.makeTextError(RecommendedGoods.this);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                ToastUtils.makeText(RecommendedGoods.this, "链接超时");
                LogTool.i("ComeHelpMe", error.toString());
                pd.dismiss();
            }
        });

    }

    /**
     * 获取所需数据
     */
    public void getMyRecomendGoodsData() {
        // Created before posting so that both callbacks of getMyRecomendGoods have a dialog to
        // dismiss.
        pd = new ProgressDialog(RecommendedGoods.this);
        pd.setMessage("请稍等..");
        pd.setCanceledOnTouchOutside(false);
        pd.show();

        RequestParams params = new RequestParams();

        // Only the shop id and the type are sent; the response carries both the id string and the
        // goods.
        params.put("myshopid", "" + PrefUtils.getInstance().getAppshopid());
        params.put("recommendtype", "" + recommendType);

        getMyRecomendGoods(params);
    }

    /**
     * 加载更多
     */
    public void addMore(GetRecomendGoods getRecomendGoods) {
        if (getRecomendGoods != null) {
            List<GetRecomendGoodsMore> goods = getRecomendGoods.getGoods();
            // Each GetRecomendGoodsMore becomes a GetMyWareHouse with its image, price, name and
            // id copied. Items are appended after any already in the list, so calling this twice
            // with one response lists every item twice.
            for (int i = 0; i < goods.size(); i++) {
                GetRecomendGoodsMore getRecomendGoodsMore = goods.get(i);
                GetMyWareHouse getMyWareHouse = new GetMyWareHouse();
                getMyWareHouse.setImg(getRecomendGoodsMore.getImg());
                getMyWareHouse.setPrice(getRecomendGoodsMore.getPrice());
                getMyWareHouse.setName(getRecomendGoodsMore.getName());
                getMyWareHouse.setId(getRecomendGoodsMore.getId());
                getMyWareHouseList.add(getMyWareHouse);
            }
        }
    }
}
