/*
 * Binds a two-column string table to a RecyclerView of merchant image tiles and tracks one tapped
 * row as the selection. Each row's column 0 and column 1 are passed to clsDataBase.funLoadImage to
 * fill the rounded image, and column 1 also serves as the row's factory id. Tapping a row moves
 * the check icon to it, stores its factory id, clears the header flag, and starts a clsChildThread
 * request with code "1010" and that id. The request reports back through the shared clsHandler's
 * mUIHandler.
 */
package com.caltevex.sysj.ui.center.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.RoundRectImageView;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;

public class MerchantAdapter extends RecyclerView.Adapter<MerchantAdapter.MerchantViewHolder> {
    private String factoryId;
    private boolean isHeader;
    /**
     * Starts at -5, which matches no row index, so no check icon shows until the first tap.
     */
    private int selectedPosition = -5;
    private Context mContext;
    private String merchants[][];
    private clsHandler Handler;

    public String getFactoryId() {
        return factoryId;
    }

    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectPosition) {
        this.selectedPosition = selectPosition;
    }

    /**
     * The array is kept by reference, not copied. A null array gives an empty list because
     * getItemCount then returns 0.
     */
    public MerchantAdapter(Context context, String merchants[][], clsHandler Handler, boolean isHead) {
        this.mContext = context;
        this.merchants = merchants;
        this.Handler = Handler;
        this.isHeader = isHead;
    }


    @Override
    public MerchantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.merchant_item, null);
        return new MerchantViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MerchantViewHolder holder, final int position) {
        if (merchants == null) {
            return;
        }

        // A new listener is set on every bind, so position is the index captured at the latest
        // bind of this holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both notifications only schedule rebinds, which run after selectedPosition is
                // updated below. The old row then binds with its icon hidden and the tapped row
                // binds with it shown.
                notifyItemChanged(selectedPosition);
                notifyItemChanged(position);
                selectedPosition = position;
                isHeader = false;
                factoryId = merchants[position][1];
                setFactoryId(factoryId);
                new clsChildThread().funCurrentDataThreadStart(mContext, Handler.mUIHandler, App.getInstance(), "", "1010", factoryId);
            }
        });
        // Visibility is set in both branches because a recycled holder keeps whatever state its
        // previous row left.
        if (selectedPosition == position) {
            holder.mImageViewSelected.setVisibility(View.VISIBLE);
        } else {
            holder.mImageViewSelected.setVisibility(View.INVISIBLE);
        }

        new clsDataBase().funLoadImage(mContext, holder.mImageView, Handler.mUIHandler, "", "", merchants[position][0], merchants[position][1]);
    }

    @Override
    public int getItemCount() {
        if (merchants != null) {
            return merchants.length;
        }
        return 0;
    }

    class MerchantViewHolder extends RecyclerView.ViewHolder {
        private RoundRectImageView mImageView;
        private ImageView mImageViewSelected;

        public MerchantViewHolder(View itemView) {
            super(itemView);
            mImageView = (RoundRectImageView) itemView.findViewById(R.id.image_merchant);
            mImageViewSelected = (ImageView) itemView.findViewById(R.id.icon_selected);
        }
    }
}
