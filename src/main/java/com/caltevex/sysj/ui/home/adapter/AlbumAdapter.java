/*
 * Shows album entries in a grid, each cell with the entry's picture (centre-crop, shop default
 * while loading and on failure) and its name. The constructor copies every entry's image address
 * into sourceImageList once and builds one viewer configuration around it. Later changes to list
 * therefore reach the grid but not the viewer's pictures. On a tap, that shared config gets the
 * tapped index and a fresh set of origin views, and is then handed to the Transferee to show.
 */
package com.caltevex.sysj.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltevex.sysj.R;
import com.caltevex.sysj.customview.SquareImageView;
import com.caltevex.sysj.entity.NewBusinessBean;
import com.caltevex.sysj.glide4loader.Glide4ImageLoader;
import com.caltevex.sysj.transferee.style.index.NumberIndexIndicator;
import com.caltevex.sysj.transferee.style.progress.ProgressPieIndicator;
import com.caltevex.sysj.transferee.transfer.TransferConfig;
import com.caltevex.sysj.transferee.transfer.Transferee;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop page's album grid: one square picture with its name per album entry. Tapping a
 * picture opens the full-screen viewer on that picture, with all the album's pictures to swipe.
 */
public class AlbumAdapter extends BaseAdapter {

    /**
     * The one viewer that every cell's tap reapplies config to.
     */
    private Transferee transferee;
    private Context context;
    /**
     * Held by reference; getCount, getItem and getView read it live.
     */
    private List<NewBusinessBean.CommonEntity.DataEntity> list;
    /**
     * Filled only in the constructor, so its length and order are those of list at that moment.
     */
    private List<String> sourceImageList = new ArrayList<String>();
    private TransferConfig config;
    private RequestOptions options;

    public AlbumAdapter(Transferee transferee, Context context, List<NewBusinessBean.CommonEntity.DataEntity> list) {
        this.transferee = transferee;
        this.context = context;
        this.list = list;
        // The viewer's source list follows the album order, so a grid position is also its index.
        for (int i = 0; i < list.size(); i++) {
            sourceImageList.add(list.get(i).getImage());
        }
        options = new RequestOptions()
                .centerCrop()
                .error(R.drawable.default_shop)
                .placeholder(R.drawable.default_shop);
        // Built once and changed on every tap (thumbnail index and origin views), so each open of
        // the viewer reuses this same object.
        config = TransferConfig.build()
                .setSourceImageList(sourceImageList)
                .setMissPlaceHolder(R.drawable.default_shop)
                .setErrorPlaceHolder(R.drawable.default_shop)
                .setProgressIndicator(new ProgressPieIndicator())
                .setIndexIndicator(new NumberIndexIndicator())
                .setJustLoadHitImage(true)
                .setImageLoader(Glide4ImageLoader.with(context.getApplicationContext()))
                .create();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder rides on the row's tag, so a recycled row skips both the inflate and the view
        // lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_album, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Glide.with(context).load(list.get(position).getImage()).apply(options).into(holder.imageView);
        holder.text.setText(list.get(position).getName());
        // Replaced on each bind so that the listener captures this row's position and a recycled
        // cell never opens its former picture.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grid position is also the viewer index, e.g. the third cell opens the viewer
                // at index 2.
                config.setNowThumbnailIndex(position);
                config.setOriginImageList(wrapOriginImageViewList());
                transferee.apply(config).show();
            }
        });
        return convertView;
    }

    /** One new ImageView per picture, in album order, for the viewer's opening animation. */
    private List<ImageView> wrapOriginImageViewList() {
        List<ImageView> originImgList = new ArrayList<ImageView>();
        // The views are created here rather than taken from the grid, so pictures whose cells are
        // off screen still get one. Glide fills each view asynchronously with the grid's options.
        for (int i = 0; i < sourceImageList.size(); i++) {
            ImageView image = new ImageView(context);
            Glide.with(context).load(sourceImageList.get(i)).apply(options).into(image);
            originImgList.add(image);
        }
        return originImgList;
    }

    /**
     * The two views of one cell, looked up once when the cell is inflated.
     */
    private class ViewHolder {
        SquareImageView imageView;
        TextView text;

        ViewHolder(View contentView) {
            imageView = (SquareImageView) contentView.findViewById(R.id.papi_shop_image1);
            text = (TextView) contentView.findViewById(R.id.bannerTitle1);
        }
    }
}
