/*
 * Fetches the signed-in helper's earnings once, from the constructor, and binds each entry to a
 * row. The request is asynchronous, so the adapter has no rows until onSuccess sees state 100; the
 * parsed entries are then appended and notifyDataSetChanged redraws the list. Any other state
 * leaves the rows as they are and only calls into App or shows a toast.
 */
package com.caltevex.sysj.ui.home.incom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.IncomeItem;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.IncomParse;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.ViewHolder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily earnings list. It loads its rows itself: the profit list (QUERY_PROFIT) of the
 * signed-in helper, and shows each entry's name, amount, balance after it and date.
 */
public class MainIncomListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty and is only appended to, in onSuccess, so getCount stays 0 until a response
     * arrives.
     */
    private List<IncomeItem> list = new ArrayList<IncomeItem>();

    public MainIncomListAdapter(Context context) {
        this.context = context;
        loadProfit();
    }

    private void loadProfit() {
        RequestParams params = new RequestParams();
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        params.put("szxClientType", "0");
        params.put("nzxHelpMeType", "1");
        // Only this first page is ever requested; later entries are never loaded.
        params.put("szxPageSize", "30");
        params.put("szxCurrentPage", "1");
        // Query type 0: all kinds of earnings.
        params.put("szxQueryType", "0");
        // Only onSuccess is overridden, so if the request fails the list stays empty and nothing
        // is shown.
        Http.post(context, Urls.QUERY_PROFIT, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String res = new String(responseBody);
                LogTool.i("每日收益-->" + res);
                try {
                    Integer state = new StateParser().parseJSON(res);
                    // Rows are read only for state 100; a null state fails when unboxed here, and
                    // the catch below absorbs that.
                    if (state == 100) {
                        List<IncomeItem> items = new IncomParse().parseJSON(res).getPriaryBase();
                        if (items != null) {
                            // addAll appends without clearing; a null item list adds nothing but
                            // still redraws.
                            list.addAll(items);
                        }
                        notifyDataSetChanged();
                    } else if (state == 120) {
                        // For state 120 the list is left unchanged after this call.
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ToastUtils.makeText(context, new ErrorParser().parseJSON(res));
                    } else {
                        ToastUtils.makeTextError(context);
                    }
                } catch (Exception e) {
                    // Any parse or unboxing error is only printed, and the rows stay as they were.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A layout is inflated only when there is none to reuse. Every text below is set on each
        // call, so no value from an earlier item is left on a recycled row.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.main_incom_list_item, null);
        }
        IncomeItem item = list.get(position);
        TextView mTextName = ViewHolder.get(convertView, R.id.txt_incom_name);
        TextView mTextMoney = ViewHolder.get(convertView, R.id.txt_incom_money);
        TextView mTextBalance = ViewHolder.get(convertView, R.id.txt_incom_balance);
        TextView mTextTime = ViewHolder.get(convertView, R.id.txt_incom_time);
        mTextName.setText(item.getSzxName());
        // The amount gets a leading plus and the balance the 余额 label; both values pass through
        // CommonUtils.getDouble.
        mTextMoney.setText("+" + CommonUtils.getDouble(item.getSzxMoney()));
        mTextBalance.setText("余额:" + CommonUtils.getDouble(item.getSzxBalance()));
        mTextTime.setText(DateFormat.getStringDate4(item.getSzxDatetime()));
        return convertView;
    }
}
