/*
 * Binds FindMeLoveBean.DataEntity goods to RecyclerView rows in the horizontal row layout when
 * isList is true, or in the grid cell layout otherwise. onCreateViewHolder picks the layout,
 * PersonViewHolder looks up that layout's ids, and onBindViewHolder fills in the name, price,
 * delivery labels and image. A row tap opens GoodsDetailsActivity for the goods, and the cart
 * button hands the goods id to FindMyLoveActivity. The list is shared with the caller and changed
 * in place by clear and addMore.
 */
package com.caltevex.sysj.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.RoundRectImageView;
import com.caltevex.sysj.entity.FindMeLoveBean;
import com.caltevex.sysj.ui.goods.GoodsDetailsActivity;
import com.caltevex.sysj.ui.home.FindMyLoveActivity;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Fixed at construction. It picks both the inflated layout and the ids the holder looks up.
     */
    private boolean isList;
    /**
     * Kept by reference, so clear and addMore change the caller's list too.
     */
    private List<FindMeLoveBean.DataEntity> mList;
    private LayoutInflater mLayoutInflater;
    private final RequestOptions options;

    public MultiTypeAdapter(Context context, List<FindMeLoveBean.DataEntity> list, boolean isList) {
        mContext = context;
        mList = list;
        this.isList = isList;
        mLayoutInflater = LayoutInflater.from(mContext);
        // One set of options serves both layouts. It uses the square placeholder, caches original
        // and resized images on disk, and plays no transition animation when the image arrives.
        options = new RequestOptions().placeholder(R.drawable.default_square).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate();


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (isList) {
            view = mLayoutInflater.inflate(R.layout.mystore_gd_horizontal, parent, false);
        } else {
            view = mLayoutInflater.inflate(R.layout.main_goods_item, parent, false);
        }

        return new PersonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Declared final so the click listeners keep this row's entry instead of reading the list
        // by position.
        final FindMeLoveBean.DataEntity dataEntity = mList.get(position);
        PersonViewHolder personViewHolder = (PersonViewHolder) holder;
        personViewHolder.mTextName.setText(dataEntity.getName());
        personViewHolder.mTextPrice.setText("¥" + CommonUtils.getDouble(Double.valueOf(dataEntity.getPrice())));
        DecimalFormat df = new DecimalFormat("#.0");
        // Code 1 shows only the logistics label, 2 only the distance, and 3 both. Other values
        // leave both views as the recycled holder had them.
        if(dataEntity.getLogisticstype() == 1){// 1是仅物流 2是仅到店 3是两者都有
            personViewHolder.mTvLogistics.setVisibility(View.VISIBLE);
            personViewHolder.mTvDistances.setVisibility(View.GONE);
        }else if (dataEntity.getLogisticstype() == 2){
            personViewHolder.mTvLogistics.setVisibility(View.GONE);
            personViewHolder.mTvDistances.setVisibility(View.VISIBLE);
            // Under 1000 the value is cast to int and shown in metres, e.g. 850 gives 到店850m.
            // Otherwise it is divided by 1000 and shown with one decimal, e.g. 3000 gives 到店3.0km.
            if(dataEntity.getGooddistance() < 1000){
                personViewHolder.mTvDistances.setText("到店" + (int)dataEntity.getGooddistance() + "m");
            }else{
                personViewHolder.mTvDistances.setText("到店" + df.format(dataEntity.getGooddistance()/1000) + "km");
            }
        }else if (dataEntity.getLogisticstype() == 3){
            personViewHolder.mTvLogistics.setVisibility(View.VISIBLE);
            personViewHolder.mTvDistances.setVisibility(View.VISIBLE);
            if(dataEntity.getGooddistance() < 1000){
                personViewHolder.mTvDistances.setText("到店" + (int)dataEntity.getGooddistance() + "m");
            }else{
                personViewHolder.mTvDistances.setText("到店" + df.format(dataEntity.getGooddistance()/1000) + "km");
            }
        }
        if (isList) {
            Glide.with(mContext).load(dataEntity.getImg())
                    .apply(options)
                    .into(personViewHolder.mImageGoods);
        } else {
            Glide.with(mContext).load(dataEntity.getImg())
                    .apply(options)
                    .into(personViewHolder.mIv);

            // Sets the grid image height to half the screen width minus 40, e.g. a width of 1080
            // gives 500.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, App.screenW / 2 - 40);
            personViewHolder.mIv.setLayoutParams(layoutParams);
        }
        personViewHolder.mLayoutMain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // typeid is put as the int 2 here, whereas MainGoodsAdapter puts the String "1" or
                // "2", so the receiving activity sees a different extra type. No userid or isorder
                // extras are sent.
                mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class)
                        .putExtra("goodsid", "" + dataEntity.getId())
                        .putExtra("typeid", 2));
            }
        });
        personViewHolder.mImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the goods id as a String to the FindMyLoveActivity instance that
                // getInstance returns.
                FindMyLoveActivity.getInstance().getGoodsByid(""+dataEntity.getId());
            }
        });
    }


    @Override
    public int getItemCount() {
        // Counts the shared list directly, so callers of clear and addMore must notify the adapter
        // themselves.
        return mList.size();
    }

    /**
     * An inner class that reads isList. mImageGoods is set only for the row layout and mIv only
     * for the grid layout, and onBindViewHolder uses the matching one.
     */
    class PersonViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvLogistics;
        private TextView mTvDistances;
        private ImageView mImageGoods;
        private TextView mTextName;
        private TextView mTextPrice;
        private ImageButton mImageButton;
        private LinearLayout mLayoutMain;
        private View viewTop;
        private RoundRectImageView mIv;

        public PersonViewHolder(View view) {
            super(view);
            mTvLogistics = ViewHolder.get(view,R.id.tv_logistics);
            mTvDistances = ViewHolder.get(view,R.id.tv_distance);
            if (isList) {
                mImageGoods = ViewHolder.get(view, R.id.img_chanle);
                mTextName = ViewHolder.get(view, R.id.txt_chanle_name);
                mTextPrice = ViewHolder.get(view, R.id.txt_chanle_price);
                mImageButton = ViewHolder.get(view, R.id.imageButton_shpopingcart);
                mLayoutMain = ViewHolder.get(view, R.id.layout_main_goods_1);
            } else {
                mTextName = ViewHolder.get(view, R.id.txt_collection_goods_name);
                mTextPrice = ViewHolder.get(view, R.id.txt_collection_goods_price);
                viewTop = ViewHolder.get(view, R.id.view_main_serch_top);
                mIv = ViewHolder.get(view, R.id.iv_library);
                mImageButton = ViewHolder.get(view, R.id.imageButton_shpopingcart);
                mLayoutMain = ViewHolder.get(view, R.id.layout_main_goods_2);
            }

        }
    }

    /**
     * Empties the shared list without a notify call.
     */
    public void clear() {
        mList.clear();
    }

    /**
     * Appends each entry after the existing ones, duplicates included. A null list throws
     * NullPointerException.
     */
    public void addMore(List<FindMeLoveBean.DataEntity> list) {
        //将新添加的数据添加到现有的数据
        for (FindMeLoveBean.DataEntity dataEntity : list) {
            mList.add(dataEntity);
        }
    }
}
