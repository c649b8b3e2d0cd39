/*
 * Wraps the dropin_layout view. initContentView inflates it, and each view getter looks up its
 * child by id on first use and caches it in a field. The two booleans are only stored and returned
 * here, and both default to true. Every view getter dereferences mContentView, so initContentView
 * has to run before any of them.
 */
package com.caltevex.sysj.ui.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;

public class DropinHolder {

    /**
     * Null until initContentView runs, so a getter called earlier fails on its findViewById call.
     */
    private View mContentView;
    private Context mContext;
    private RecyclerView recyclerView;
    private TextView dropIn;
    private TextView address;
    private LinearLayout addressRl;
    private LinearLayout logistics;
    private TextView logistics_tv;
    private TextView xiala_tv;
    private boolean flag = true;
    private boolean sflag = true;
    private TextView shopName;
    private LinearLayout titleL;
    private TextView titTv;
    private ImageView logo;
    private ImageView imgTit;
    private LinearLayout yingyinll;
    private TextView freightTv;

    /**
     * The first call finds the view in mContentView and keeps it; later calls return the kept
     * reference without another lookup.
     */
    public LinearLayout getYingyinll() {
        if (yingyinll == null) {
            yingyinll = (LinearLayout) mContentView.findViewById(R.id.yingyinll);
        }
        return yingyinll;
    }

    public TextView getFreightTv() {
        if (freightTv == null) {
            freightTv = (TextView) mContentView.findViewById(R.id.freightId);
        }
        return freightTv;
    }

    public ImageView getLogo() {
        if (logo == null) {
            logo = (ImageView) mContentView.findViewById(R.id.img_order_busines_logo);
        }
        return logo;
    }

    public ImageView getImgTit() {
        if (imgTit == null) {
            imgTit = (ImageView) mContentView.findViewById(R.id.titleImageId);
        }
        return imgTit;
    }

    public TextView getShopName() {
        if (shopName == null) {
            shopName = (TextView) mContentView.findViewById(R.id.txt_shopcart_title_name);
        }
        return shopName;
    }

    public LinearLayout getTitleL() {
        if (titleL == null) {
            titleL = (LinearLayout) mContentView.findViewById(R.id.wuliuandshangmenId);
        }
        return titleL;
    }

    public TextView getTitTv() {
        if (titTv == null) {
            titTv = (TextView) mContentView.findViewById(R.id.titleTextId);
        }
        return titTv;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Only stores the context; the layout is not inflated until initContentView.
     */
    public DropinHolder(Context mContext) {

        this.mContext = mContext;
    }

    public boolean isSflag() {
        return sflag;
    }

    public void setSflag(boolean sflag) {
        this.sflag = sflag;
    }

    public TextView getLogistics_tv() {
        if (logistics_tv == null) {
            logistics_tv = (TextView) mContentView.findViewById(R.id.logistics_tvId);
        }
        return logistics_tv;
    }

    /**
     * A second call swaps in a new layout, but children already cached by the getters still refer
     * to the first one.
     */
    public View initContentView() {
        // Inflated with a null parent, so the root's layout_ attributes are not applied here. The
        // caller attaches the returned view where it is needed.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.dropin_layout, null);

        return mContentView;
    }

    public LinearLayout getLogistics() {
        if (logistics == null) {
            logistics = (LinearLayout) mContentView.findViewById(R.id.logistics_llId);
        }
        return logistics;
    }

    public TextView getDropIn() {
        if (dropIn == null) {
            dropIn = (TextView) mContentView.findViewById(R.id.dropin_TvId);
        }
        return dropIn;
    }

    public TextView getAddress() {
        if (address == null) {
            address = (TextView) mContentView.findViewById(R.id.address_TvId);
        }
        return address;
    }

    public LinearLayout getAddressRl() {
        if (addressRl == null) {
            addressRl = (LinearLayout) mContentView.findViewById(R.id.address_rlId);
        }
        return addressRl;
    }

    /**
     * Found by the id recyclerView_one. No adapter or layout manager is set here, so the caller
     * configures it.
     */
    public RecyclerView getRecyclerView() {
        if (recyclerView == null) {
            recyclerView = (RecyclerView) mContentView.findViewById(R.id.recyclerView_one);
        }
        return recyclerView;
    }

}
