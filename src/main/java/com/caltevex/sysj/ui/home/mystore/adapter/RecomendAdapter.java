/*
 * Shows one grid cell per recommendation group. The caption comes from recommend types 1 to 4, and
 * the image is the first non-empty image among the group's goods, or a placeholder when the group
 * has no goods. Tapping a cell opens RecommendedGoods with the group's type and recommendation id.
 */
package com.caltevex.sysj.ui.home.mystore.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.GetRecomendGoods;
import com.caltevex.sysj.entity.GetRecomendGoodsMore;
import com.caltevex.sysj.ui.home.mystore.RecommendedGoods;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

/**
 * 推荐好货的适配器
 */
public class RecomendAdapter extends BaseAdapter {
    private Context context;
    private List<GetRecomendGoods> getRecomendGoodsList;
    private int[] typeid = new int[4];
    private int[] recomendTypeId = {1, 2, 3, 4};


    /**
     * The list must be non-null, since its size is logged here and read by getCount.
     */
    public RecomendAdapter(Context context, List<GetRecomendGoods> getRecomendGoodsList) {
        this.context = context;
        this.getRecomendGoodsList = getRecomendGoodsList;
        LogTool.i("getRecomendGoodsList:::" + getRecomendGoodsList.size());
    }

    @Override
    public int getCount() {
        return getRecomendGoodsList.size();
    }

    @Override
    public Object getItem(int i) {
        return getRecomendGoodsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.recomend_grid, null);
        final GetRecomendGoods getRecomendGoods = getRecomendGoodsList.get(i);//商品列表实体类
        final TextView textView = ViewHolder.get(convertView, R.id.mystore_add_gods_btn1);
        final ImageView imageView = ViewHolder.get(convertView, R.id.img_recomend_add_goods1);
        final ImageView img_myrecomend = ViewHolder.get(convertView,R.id.img_myrecomend);
        // Each cell is as tall as half the screen minus 140 pixels. For example, App.screenH of
        // 1920 gives 820.
        convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, App.screenH/2 - 140));

        // Types outside 1 to 4 leave the caption at its layout default.
        switch (getRecomendGoods.getRecommendtype()) {
            case 1:
                textView.setText("我推荐的商品");
                break;
            case 2:
                textView.setText("我了解的商品");
                break;
            case 3:
                textView.setText("我提供服务的商品");
                break;
            case 4:
                textView.setText("我提供跑腿的商品");
                break;
            default:
                break;
        }
        if (getRecomendGoods!=null){
            List<GetRecomendGoodsMore> list = getRecomendGoods.getGoods();
            // The goods image is shown by default, and the branches below switch to the
            // placeholder when there are no goods.
            img_myrecomend.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            if (list!=null){
                if (list.size()>0){
                    // Only the first goods with a non-empty image is loaded. If none has one,
                    // imageView stays visible with its layout content.
                    for (int j = 0; j < list.size(); j++) {
                        if (!TextUtils.isEmpty(list.get(j).getImg())) {
                            App.getInstance().getImageLoader().displayImage(list.get(j).getImg(), imageView, UIUtils.getDisplayImageSquare());
                            break;
                        }
                    }
                }else{
                    // An empty goods list shows the placeholder instead of the goods image.
                    img_myrecomend.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);

                }
            }else{
                // A null goods list is treated the same as an empty one.
                img_myrecomend.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
            }
        }else {
            img_myrecomend.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Looks up position i again at click time and sends the group's recommend type and
               // its appgoodsrecommendid as "id".
               context.startActivity(new Intent(context, RecommendedGoods.class).putExtra("recommendtype", getRecomendGoodsList.get(i).getRecommendtype())
                    .putExtra("id",getRecomendGoodsList.get(i).getAppgoodsrecommendid()));
            }


        });


        return convertView;
    }
}
