/*
 * Builds the grid rows for a shop's new-goods list. Each row shows the goods image, name and
 * current price, an original price with a line through it when one is set, and a logistics label
 * and/or distance label chosen by the logistics type. Tapping a row opens GoodsDetailsActivity for
 * that goods. Tapping the cart button passes the button, tagged with the goods id, to the
 * Callback. A fromMystore of 5 hides the cart button and disables the row, and rows whose goods id
 * is 0 are hidden.
 */
package com.caltevex.sysj.ui.home.mystore.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.GetMyShopNewGoods;
import com.caltevex.sysj.entity.GetNearUserInfo;
import com.caltevex.sysj.ui.goods.GoodsDetailsActivity;
import com.caltevex.sysj.ui.home.mystore.MyStoreSelfDetail;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.UIUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 新品上市列表适配器
 */
public class NewGoodsAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Backing list, read live by position. The row click listener reads it again at click time, so
     * it must still hold that position when the user taps.
     */
    private List<GetMyShopNewGoods> getMyShopNewGoodsList;
    private Context context;
    /**
     * Only passed through to the details screen as the "user" extra.
     */
    private GetNearUserInfo getNearUserInfo;
    /**
     * A value of 5 hides the cart button and disables row clicks. It stays 0 unless a
     * constructor that takes it sets it.
     */
    private int fromMystore;
    /**
     * Only the five-argument constructor sets this. Without it cart taps do nothing.
     */
    private Callback myCallback;

    /**
     * Leaves fromMystore at 0 and the callback null, so the cart button shows but tapping it does
     * nothing.
     */
    public NewGoodsAdapter(Context context, List<GetMyShopNewGoods> getMyShopNewGoodsList, GetNearUserInfo getNearUserInfo){
        this.context = context;
        this.getMyShopNewGoodsList = getMyShopNewGoodsList;
        this.getNearUserInfo = getNearUserInfo;
    }

    public NewGoodsAdapter(Context context, List<GetMyShopNewGoods> getMyShopNewGoodsList, GetNearUserInfo getNearUserInfo, int fromMystore, Callback callback){
        this.context = context;
        this.getMyShopNewGoodsList = getMyShopNewGoodsList;
        this.getNearUserInfo = getNearUserInfo;
        this.myCallback = callback;
        this.fromMystore = fromMystore;
    }

    /**
     * Sets fromMystore but no callback, so cart taps are ignored.
     */
    public NewGoodsAdapter(Context context, List<GetMyShopNewGoods> getMyShopNewGoodsList, GetNearUserInfo getNearUserInfo, int fromMystore){
        this.context = context;
        this.getMyShopNewGoodsList = getMyShopNewGoodsList;
        this.getNearUserInfo = getNearUserInfo;
        this.fromMystore = fromMystore;
    }


    @Override
    public int getCount() {
        // The list must be non-null. Rows with goods id 0 are still counted here even though
        // getView hides them.
        return getMyShopNewGoodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return getMyShopNewGoodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the row's child views and is stored as the row's tag.
     */
    class MyViewHolder{
        private TextView mTextName;
        private ImageView mIv;
        private TextView text_strikethrough;//商品原价
        private TextView mTextPrice;//商品现价
        private ImageButton mImageButton;
        private TextView mTvLogistics;
        private TextView mTvDistances;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call builds a new holder and inflates a new row, so each returned row is bound
        // from scratch.
        MyViewHolder myViewHolder = new MyViewHolder();
        View view = LayoutInflater.from(context).inflate(R.layout.near_recomend_grid, null);
        myViewHolder.mTextName = (TextView) view.findViewById(R.id.txt_recomend_name);
        myViewHolder.mTextPrice = (TextView) view.findViewById(R.id.txt_recomend_price);
        myViewHolder.mImageButton= (ImageButton) view.findViewById(R.id.imageButton_shpopingcart);
        myViewHolder.mTvLogistics = (TextView) view.findViewById(R.id.tv_logistics);
        myViewHolder.mTvDistances = (TextView) view.findViewById(R.id.tv_distance);
        myViewHolder.text_strikethrough = (TextView) view.findViewById(R.id.text_strikethrough);
        // Disabling the row still holds after setOnClickListener below, because a disabled view
        // takes touches without performing the click.
        if (fromMystore==5) {
            //隐藏购物车按钮
            myViewHolder.mImageButton.setVisibility(View.GONE);
            //禁用listview的点击事件
            view.setEnabled(false);
        }
        // All cart buttons share one listener (this adapter), so the goods id tag is what tells
        // the Callback which item was tapped.
        myViewHolder.mImageButton .setTag(getMyShopNewGoodsList.get(position).getId());
        Log.i("商品id",""+getMyShopNewGoodsList.get(position).getId());
        myViewHolder.mIv = (ImageView) view.findViewById(R.id.iv_home_goods);
        view.setTag(myViewHolder);
        GetMyShopNewGoods getMyShopNewGoods = getMyShopNewGoodsList.get(position);
        if (!TextUtils.isEmpty(getMyShopNewGoods.getImg())) {
            App.getInstance().getImageLoader().displayImage(getMyShopNewGoods.getImg(), myViewHolder.mIv, UIUtils.getDisplayImageSquare());
        }
        myViewHolder.mTextName.setText(getMyShopNewGoods.getName());
        myViewHolder.mTextPrice.setText("¥" + CommonUtils.getDouble(getMyShopNewGoods.getPrice()));
        //对商品原价进行判断
        double costprice = getMyShopNewGoods.getCostprice();
        // A zero or negative original price hides the struck-through label.
        if (costprice > 0) {
            myViewHolder.text_strikethrough.setVisibility(View.VISIBLE);
            myViewHolder.text_strikethrough.setText("¥" + CommonUtils.getDouble(costprice));
            //给商品原价添加删除线
            myViewHolder.text_strikethrough.getPaint().setFlags(myViewHolder.text_strikethrough.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {//隐藏商品原价
            myViewHolder.text_strikethrough.setVisibility(View.GONE);
        }
        // One decimal place, used for kilometre distances. For example, 12.345 is shown as "12.3".
        DecimalFormat df = new DecimalFormat("#.0");
        // Logistics types other than 1, 2 or 3 leave both labels as the layout inflates them.
        if (getMyShopNewGoods.getLogisticstype() == 1) {//只有物流
            myViewHolder.mTvLogistics.setVisibility(View.VISIBLE);
            myViewHolder.mTvDistances.setVisibility(View.GONE);
        } else if (getMyShopNewGoods.getLogisticstype() == 2) {//只有跑腿
            myViewHolder.mTvLogistics.setVisibility(View.GONE);
            myViewHolder.mTvDistances.setVisibility(View.VISIBLE);
            // The distance is in metres. Below 1000 it is cast to a whole number, so 850 shows as
            // "到店850m". At 1000 or more it is divided by 1000 and shown in km.
            if (getMyShopNewGoods.getGooddistance() < 1000) {
                myViewHolder.mTvDistances.setText("到店" + (int) getMyShopNewGoods.getGooddistance() + "m");
            } else {
                myViewHolder.mTvDistances.setText("到店" + df.format(getMyShopNewGoods.getGooddistance() / 1000) + "km");
            }

        } else if (getMyShopNewGoods.getLogisticstype() == 3) {//既有物流又有跑腿
            myViewHolder.mTvLogistics.setVisibility(View.VISIBLE);
            myViewHolder.mTvDistances.setVisibility(View.VISIBLE);
            if (getMyShopNewGoods.getGooddistance() < 1000) {
                myViewHolder.mTvDistances.setText("到店" + (int) getMyShopNewGoods.getGooddistance() + "m");
            } else {
                myViewHolder.mTvDistances.setText("到店" + df.format(getMyShopNewGoods.getGooddistance() / 1000) + "km");
            }

        }


        // The captured position is looked up in the list again when the row is tapped.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The userid comes from the static field MyStoreSelfDetail.userid, so the intent
                // carries whatever that field holds at click time. The goods id is sent as a
                // string.
                context.startActivity(new Intent(context, GoodsDetailsActivity.class)
                        .putExtra("typeid","1")
                        .putExtra("userid", MyStoreSelfDetail.userid)
                        .putExtra("goodsid",getMyShopNewGoodsList.get(position).getId() + "")
                        .putExtra("isorder", true)
                        .putExtra("user", getNearUserInfo));
            }
        });
        myViewHolder.mImageButton.setOnClickListener(this);
        // The row still takes its position in the grid but is not drawn.
        if (getMyShopNewGoodsList.get(position).getId() == 0) {
            view.setVisibility(View.GONE);
        }
        return view;
    }
    @Override
    public void onClick(View v) {
        // myCallback is null unless the five-argument constructor was used.
        if (myCallback != null) {
            myCallback.myClick(v);
        }
    }

    /**
     * Receives the tapped cart ImageButton, whose tag holds the goods id set in getView.
     */
    public interface Callback{
        public void myClick(View v);
    }
}
