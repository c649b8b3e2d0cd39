/*
 * Binds a grid of goods from a list that FindMyLoveFragment supplies into grid_details cells,
 * reusing cells through a static holder. Each cell gets a name, a price, a picture loaded by Glide
 * and, depending on the logistics type, a logistics label and a distance to the store. The cart
 * button calls back into the fragment with the goods id, and tapping the cell body opens
 * GoodsDetailsActivity. Both handlers read the list by position when the click happens.
 */
package com.caltevex.sysj.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.caltevex.sysj.R;
import com.caltevex.sysj.entity.FindMeLoveBean;
import com.caltevex.sysj.ui.goods.GoodsDetailsActivity;
import com.caltevex.sysj.ui.home.fragment.FindMyLoveFragment;
import com.caltevex.sysj.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.List;

public class ThreeAdapter extends BaseAdapter {
    private List<FindMeLoveBean.DataEntity> threeList;
    private Context mContext;
    private FindMyLoveFragment findMyFragment;
    private final RequestOptions options;
    public ThreeAdapter(Context mContext, FindMyLoveFragment findMyFragment,
                        List<FindMeLoveBean.DataEntity> threeList) {
        this.mContext = mContext;
        this.threeList = threeList;
        this.findMyFragment = findMyFragment;
        // The placeholder and error images differ here, and DiskCacheStrategy.RESOURCE keeps only
        // the decoded resource on disk, not the source data that ALL would also keep.
        options = new RequestOptions()
                .placeholder(R.drawable.default_shop)
                .error(R.drawable.default_square)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView still expect a non-null list for every
        // position they are asked for.
        return threeList == null ? 0 : threeList.size();
    }

    @Override
    public Object getItem(int position) {
        return threeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.grid_details, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FindMeLoveBean.DataEntity mData = threeList.get(position);
        holder.name.setText(mData.getName());
        holder.price.setText("¥"+ CommonUtils.getDouble(mData.getPrice()));
        Glide.with(mContext)
                .load(mData.getImg())
                .apply(options)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(holder.image);
        // "#.0" keeps one decimal digit and is used only for 1 km or more, so a distance of 2360 m
        // is shown as "到店2.4km".
        DecimalFormat df = new DecimalFormat("#.0");
        // Type 1 shows only the logistics label, type 2 only the distance and type 3 both. Any
        // other value changes neither view, so a reused cell keeps what its previous binding set.
        // Below 1000 the distance is truncated to whole metres, so 640.9 gives "到店640m".
        if(mData.getLogisticstype() == 1) {
            holder.mTvLogistics.setVisibility(View.VISIBLE);
            holder.mTvDistances.setVisibility(View.GONE);
        }else if(mData.getLogisticstype() == 2) {
            holder.mTvLogistics.setVisibility(View.GONE);
            holder.mTvDistances.setVisibility(View.VISIBLE);
            if(mData.getGooddistance() < (double)1000) {
                holder.mTvDistances.setText("到店"+ (int) mData.getGooddistance() +"m");
            } else {
                holder.mTvDistances.setText("到店"+ df.format(mData.getGooddistance() / (double)1000) + "km");
            }
        }else if(mData.getLogisticstype() == 3) {
            holder.mTvLogistics.setVisibility(View.VISIBLE);
            holder.mTvDistances.setVisibility(View.VISIBLE);
            if(mData.getGooddistance() < (double)1000) {
                holder.mTvDistances.setText("到店"+ (int) mData.getGooddistance() +"m");
            } else {
                holder.mTvDistances.setText("到店"+ df.format(mData.getGooddistance() / (double)1000) + "km");
            }
        }
        // Both listeners are replaced on every bind so a reused cell acts for its current
        // position; the id is read from threeList at click time, so it follows the list's contents
        // at that moment.
        holder.shopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findMyFragment.getGoodsByid("" + threeList.get(position).getId());
            }
        });

        holder.mLineart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The goods id is passed as a String and typeid is fixed at 2.
                mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class)
                        .putExtra("goodsid", "" + threeList.get(position).getId()).putExtra("typeid", 2));
            }
        });

        return convertView;
    }
    /**
     * Static, so it holds no reference to the adapter; the constructor finds all seven child views
     * once for each inflated cell.
     */
    static class ViewHolder {
        ImageView image;
        TextView name;
        TextView price;
        TextView mTvDistances;
        TextView mTvLogistics;
        ImageButton shopCart;
        LinearLayout mLineart;

        ViewHolder(View v) {
            mTvLogistics = (TextView) v.findViewById(R.id.tv_logistics);
            mTvDistances = (TextView) v.findViewById(R.id.tv_distance);
            image = (ImageView) v.findViewById(R.id.grid_image);
            name = (TextView) v.findViewById(R.id.grid_goods_name);
            price = (TextView) v.findViewById(R.id.grid_price);
            shopCart = (ImageButton) v.findViewById(R.id.grid_btn);
            mLineart = (LinearLayout) v.findViewById(R.id.grid_details_common);
        }
    }
}
