/*
 * Shows the cart for the user id from PrefUtils as a paged list with pull-to-refresh and
 * load-more. The refresh layout calls the two delegate methods. Each waits briefly on an
 * AsyncTask, adjusts page, then calls intData, which posts the page number through getShopCart. On
 * status 100 the response handler builds the adapter on first use or appends to it, then updates
 * the empty-cart text and the title count. mRefreshLayout is static and is nulled in
 * onDestroyView, and both response callbacks stop early when it is null.
 */
package com.caltevex.sysj.ui.home;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.GetShopCart;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetShopCartDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.center.adapter.ShopCartAdapter;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class FragmentShopCart extends Fragment implements
        BGARefreshLayout.BGARefreshLayoutDelegate {

    private ListView mListView;
    private LinearLayout mImageBack;
    private TextView mTextTitle;
    private List<GetShopCart> getShopCartList;
    private ShopCartAdapter adapter;
    /**
     * The page number sent as the "page" parameter, starting at 1. onPostExecute of a refresh
     * resets it to 1, and load-more raises it by one.
     */
    private int page = 1;
    /**
     * Checked in onResume: when true it is cleared and a refresh begins. Nothing in this class
     * sets it to true.
     */
    public static boolean changed = false;
    private TextView mTextShopcart;
    public static BGARefreshLayout mRefreshLayout;

    public void getShopCart(RequestParams params) {
        // The user id is appended to the cart URL, so PrefUtils must already hold it. The page
        // number travels separately in params.
        Http.post(getActivity(), Urls.GET_SHOP_CART + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Responses that arrive after onDestroyView has nulled the layout are dropped, so
                // the finished view and its widgets are not touched.
                if (mRefreshLayout == null) return;
                String json = new String(responseBody);
                GetShopCartDao dao = new GetShopCartDao();
                LogTool.i("获取购物车列表" + json);
                StateParser parser = new StateParser();
                Integer status;
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                try {
                    status = parser.parseJSON(json);
                    if (status == 100) {
                        // Refreshing and loading-more are ended above, whatever the status, and
                        // in onFailure. Otherwise the header or footer spinner stays visible.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        // The adapter is null only before the first successful load. A refresh
                        // clears the adapter but keeps it, so a refreshed page 1 also goes through
                        // the addMore branch below. For example: refresh, then page 1 returns 3
                        // items, the adapter holds 3 and the title shows 3.
                        getShopCartList = dao.parseJSON(json);                                 //成功
                        if (adapter == null) {
                            adapter = new ShopCartAdapter(getActivity(), getShopCartList);
                            mListView.setAdapter(adapter);
                            if (adapter.getCount() == 0) {
                                mTextShopcart.setVisibility(View.VISIBLE);
                            } else {
                                mTextShopcart.setVisibility(View.GONE);
                            }
                            if (adapter.getCount() != 0) {
                                mTextTitle.setText("购物车(" + getShopCartList.size() + ")");
                            } else {
                                mTextTitle.setText("购物车");
                            }
                        } else {
                            adapter.addMore(getShopCartList);
                            // From here on, getShopCartList holds the adapter's list rather than
                            // just the last page. The load-more check in onPostExecute therefore
                            // tests what adapter.getList returns.
                            getShopCartList = adapter.getList();
                            adapter.notifyDataSetChanged();
                            if (adapter.getCount() == 0) {
                                mTextShopcart.setVisibility(View.VISIBLE);
                            } else {
                                mTextShopcart.setVisibility(View.GONE);
                            }
                            if (adapter.getCount() != 0) {
                                mTextTitle.setText("购物车(" + getShopCartList.size() + ")");
                            } else {
                                mTextTitle.setText("购物车");
                            }

                        }
                    } else if (status == 120) {                                  //失败
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        // Status 120 only calls App.getKey. The list is left unchanged and no
                        // retry is made here.
                        App.getInstance().getKey();
                    } else if (status == 101) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        ErrorParser errorParser = new ErrorParser();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // The error is logged before the null check, so it is logged even after the view
                // is gone.
                LogTool.i("ComeHelpMe", error.toString());
                if (mRefreshLayout == null) return;
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // mRefreshLayout is set in onCreateView, which runs before onResume, so beginRefreshing
        // has a layout to act on here.
        if (changed) {
            changed = false;
            mRefreshLayout.beginRefreshing();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if (CommonUtils.isNetWorkConnected(getActivity())) {
            // doInBackground only sleeps for one second off the main thread. onPostExecute then
            // runs on the main thread, where page and the adapter are changed and the request
            // starts.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // The adapter is cleared before the request is sent. The new page 1 is then
                    // appended into an empty list instead of after the old rows.
                    page = 1;
                    if (adapter != null) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    intData();
                }
            }.execute();
        } else {
            ToastUtils.makeTextWifi(getActivity());
            mRefreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (CommonUtils.isNetWorkConnected(getActivity())) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // page advances only when the list is non-empty. If nothing has loaded,
                    // load-more asks for the same page again, for example page 1 rather than page
                    // 2.
                    if (getShopCartList != null && getShopCartList.size() != 0)
                        page++;
                    intData();
                }
            }.execute();
        } else {
            // Offline: returning false leaves the footer off.
            ToastUtils.makeTextWifi(getActivity());
            return false;
        }
        // Returning true tells the layout that loading has begun. The footer is hidden later, when
        // the response handler calls endLoadingMore.
        return true;
    }

    public void intData() {
        RequestParams params = new RequestParams();
        // The page number is sent as a string form parameter, for example "2" on the first
        // load-more after a non-empty page 1.
        params.put("page", "" + page);
        getShopCart(params);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_shop_cart, container, false);
        mTextShopcart = (TextView) view.findViewById(R.id.not_have_shopcart);
        mListView = (ListView) view.findViewById(R.id.lv_shop_cart);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);
        // The delegate must be set before beginRefreshing below, because that call is what
        // triggers onBGARefreshLayoutBeginRefreshing and the first request.
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.beginRefreshing();
        mImageBack = (LinearLayout) view.findViewById(R.id.title_back);
        mImageBack.setVisibility(View.INVISIBLE);

        mTextTitle = (TextView) view.findViewById(R.id.title_content);
        mTextTitle.setText("购物车");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the static field stops it from holding the destroyed view. Pending HTTP
        // callbacks check for this null and return.
        mRefreshLayout = null;
    }
}
