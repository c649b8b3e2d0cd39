/*
 * Lists recommended-goods categories from a String[][] table with one row per item. Each row shows
 * an image loaded from columns 6 and 7, the text in column 4, and a figure from column 5 passed
 * through a color helper. Tapping a row opens RecommendedGoods with the one-based row position as
 * recommendtype. setFun510 swaps in a new table.
 */
package com.caltevex.sysj.zxCustomPackge.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.entity.GetRecomendGoods;
import com.caltevex.sysj.ui.home.mystore.RecommendedGoods;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;

import java.util.List;

public class CityShopSetListApater extends BaseAdapter {
    private Context context;
    /**
     * Rows need at least eight columns because getView reads indices 4 to 7; null yields an empty
     * list.
     */
    private String[][] fun510;
    private List<GetRecomendGoods> getRecomendGoodsList;

    public void setFun510(String[][] fun510) {
        this.fun510 = fun510;
    }

    public CityShopSetListApater(Context context, String[][] fun510) {
        this.context = context;
        this.fun510 = fun510;

    }


    @Override
    public int getCount() {
        if (this.fun510 != null) {
            return fun510.length;
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        if (this.fun510 != null) {
            return fun510[i];
        } else {
            // With no table, this returns a boxed 0 instead of a row.
            return 0;
        }

    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        MyViewHolder myViewHolder = null;
        try {
            if (view == null) {
                myViewHolder = new MyViewHolder();
                view = View.inflate(context, R.layout.cityshopset_itemlayout, null);
                myViewHolder.redImage = (ImageView) view.findViewById(R.id.ghs);
                myViewHolder.numb = (TextView) view.findViewById(R.id.nearTv);
                myViewHolder.tuijian = (TextView) view.findViewById(R.id.yjghsTv);

                view.setTag(myViewHolder);
            } else {
                myViewHolder = (MyViewHolder) view.getTag();
            }
            // A fresh clsHandler is created for every bind, and its mUIHandler goes to the image
            // load for this row.
            clsHandler objClserHandler = new clsHandler(context);
            clsDataBase objclsDataBase = new clsDataBase();
            objclsDataBase.funLoadImage(context, myViewHolder.redImage, objClserHandler.mUIHandler,
                    "", "", fun510[position][6], fun510[position][7]);

            myViewHolder.tuijian.setText(fun510[position][4]);
            // The listener is set on every bind so a recycled view carries the position it now
            // shows. Example: the third row (position 2) opens RecommendedGoods with recommendtype
            // 3.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(context, RecommendedGoods.class);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                        // Activity, such as an application context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent.putExtra("recommendtype", position + 1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            String reulstPrice = fun510[position][5];
            // funReplaceIntColor receives the raw column 5 text and the color #dc3c14; its result
            // becomes the numb text.
            myViewHolder.numb.setText(clsBase.funReplaceIntColor(reulstPrice, "#dc3c14"));
        } catch (Exception e) {
            // Any failure while binding, such as a short row, is printed, and the view is returned
            // filled only up to that point.
            e.printStackTrace();
        }
        return view;

    }

    private class MyViewHolder {
        private ImageView redImage;
        private TextView numb;
        private TextView tuijian;
    }
}
