/*
 * Shows the buyer evaluations of one goods item in a ListView built in code. onCreateView makes
 * the list and starts one POST to the goods-information address, with the stored user id appended
 * to the path and the goodsid argument in the form body. The reply handler reads the state, and on
 * 100 it sets an EvaluationAdapter over the parsed evaluation list. The list is returned with no
 * adapter, so it stays blank if the request fails, the state differs or no evaluations come back.
 */
package com.caltevex.sysj.ui.goods;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.GetGoodsInfoById;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetGoodsInfoByIdDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.goods.adapter.EvaluationAdapter;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 累计评价: every buyer evaluation of the goods, read from the goods information that the server
 * sends with them. Needs a "goodsid" string argument.
 */
public class GoodsInfoEvaluation extends Fragment {
    private ListView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String goodsid = getArguments().getString("goodsid");
        mListView = new ListView(getActivity());
        mListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs on every view creation, so each time the pager builds this page's view again a new
        // request is sent.
        getEvaluations(goodsid);
        return mListView;
    }

    private void getEvaluations(String goodsid) {
        RequestParams params = new RequestParams();
        params.put("goodsid", goodsid);
        Http.post(App.getInstance(), Urls.GET_GOODSINFO_BYID + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String response = new String(responseBody);
                LogTool.i("累计评价-->" + response);
                // The reply can arrive after the fragment has left its activity; returning here
                // keeps the adapter and toasts below from getting a null context.
                if (getActivity() == null) {
                    return;
                }
                try {
                    Integer state = new StateParser().parseJSON(response);
                    // Only 100 fills the list; 120 calls App's getKey and does not repeat the
                    // request here, 101 shows the message ErrorParser takes from the reply, and
                    // any other state shows the generic error toast.
                    if (state == 100) {
                        GetGoodsInfoById goodsInfo = new GetGoodsInfoByIdDao().parseJSON(response);
                        // A null result or a null evaluation list leaves the list without an
                        // adapter.
                        if (goodsInfo != null && goodsInfo.getEvaluation() != null) {
                            mListView.setAdapter(new EvaluationAdapter(getActivity(), goodsInfo.getEvaluation()));
                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ToastUtils.makeText(getActivity(), new ErrorParser().parseJSON(response));
                    } else {
                        ToastUtils.makeTextError(getActivity().getApplicationContext());
                    }
                } catch (JSONException e) {
                    // A reply that fails to parse is only logged, and the list stays blank.
                    e.printStackTrace();
                }
            }
        });
    }
}
