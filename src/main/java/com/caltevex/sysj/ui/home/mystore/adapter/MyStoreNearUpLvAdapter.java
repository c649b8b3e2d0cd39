/*
 * Posts the store id kept in PrefUtils once, from the constructor, and shows the returned goods
 * with picture, name and price. Until onSuccess sees state 100 there are no rows. On that state
 * the list is replaced by the parsed goods and redrawn. Other states and failures only call into
 * App, show a toast or log. Each bound row gets a click listener that starts GoodsDetailsActivity
 * for its own goods.
 */
package com.caltevex.sysj.ui.home.mystore.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.GetMyShopNewGoods;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetMyShopNewGoodDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.goods.GoodsDetailsActivity;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import org.apache.http.Header;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新上架: the goods last put on the shelf of the user's own store. The screen hands over only
 * the context, so the adapter loads its rows itself (GET_MYSHOP_NEWSHELVES_GOODS) when it is
 * made. A row opens the goods' detail page.
 */
public class MyStoreNearUpLvAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced whole on each successful load; it starts empty, so getCount is 0 before the
     * response.
     */
    private List<GetMyShopNewGoods> goodsList = new ArrayList<>();

    public MyStoreNearUpLvAdapter(Context context) {
        this.context = context;
        getNewGoods();
    }

    private void getNewGoods() {
        RequestParams params = new RequestParams();
        // The store id is sent as text, and flag is always the fixed value 2.
        params.put("myshopid", "" + PrefUtils.getInstance().getAppshopid());
        params.put("flag", "2");
        Http.post(context, Urls.GET_MYSHOP_NEWSHELVES_GOODS, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                super.onSuccess(statusCode, headers, bytes);
                String json = new String(bytes);
                LogTool.i("最新上架的商品" + json);
                try {
                    Integer state = new StateParser().parseJSON(json);
                    if (state == 100) {
                        List<GetMyShopNewGoods> list = new GetMyShopNewGoodDao().parseJSON(json);
                        // Clearing before adding makes the rows equal the latest response; a null
                        // parse result leaves the list empty.
                        goodsList.clear();
                        if (list != null) {
                            goodsList.addAll(list);
                        }
                        notifyDataSetChanged();
                    } else if (state == 120) {
                        // Other states keep the current rows. 120 calls App's getKey, 101 shows
                        // the server message from ErrorParser, and anything else shows the generic
                        // error toast.
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ToastUtils.makeText(context, new ErrorParser().parseJSON(json));
                    } else {
                        ToastUtils.makeTextError(context);
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught here; the rows stay as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(statusCode, headers, bytes, throwable);
                // A failed request is only logged, under the tag ComeHelpMe, and the rows are left
                // unchanged.
                LogTool.i("ComeHelpMe", "" + throwable);
            }
        });
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still carries its earlier picture and listener, so both are set again
        // below for every position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mystore_near_up_item, parent, false);
        }
        ImageView image = ViewHolder.get(convertView, R.id.img_near_up_goods);
        TextView name = ViewHolder.get(convertView, R.id.txt_near_up_name);
        TextView price = ViewHolder.get(convertView, R.id.txt_near_up_price);
        final GetMyShopNewGoods goods = goodsList.get(position);
        name.setText(goods.getName());
        price.setText("¥" + CommonUtils.getDouble(goods.getPrice()));
        if (!TextUtils.isEmpty(goods.getImg())) {
            // Loads the picture from the address with the square display options from UIUtils.
            App.getInstance().getImageLoader().displayImage(goods.getImg(), image, UIUtils.getDisplayImageSquare());
        } else {
            // With no image address the drawable is cleared; otherwise a recycled row would keep
            // the previous goods' picture.
            image.setImageDrawable(null);
        }
        // The listener captures this position's goods and replaces the one a recycled row had, so
        // a tap opens the goods now shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail page gets typeid "1", the user id from PrefUtils and the goods id
                // converted to a string.
                context.startActivity(new Intent(context, GoodsDetailsActivity.class).putExtra("typeid", "1")
                        .putExtra("userid", PrefUtils.getInstance().getUserId())
                        .putExtra("goodsid", goods.getId() + ""));
            }
        });
        return convertView;
    }
}
