/*
 * Shows a store's recommendation groups, one row per GetRecomendGoods, each with a nested GridView
 * of that group's goods through NearStoreRecomdGdAdapter. The recommend type picks the row's icon
 * and title. fromMystore decides whether the "show all" link and the look-more click exist: the
 * value 5 hides the link for types 1 and 2 and leaves look-more without a listener. Look-more
 * opens MyStoreNearUp for type 5, and otherwise MyStoreSelfGoods with the group's id and the
 * store's user.
 */
package com.caltevex.sysj.ui.home.mystore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.entity.GetNearUserInfo;
import com.caltevex.sysj.entity.GetRecomendGoods;
import com.caltevex.sysj.entity.GetRecomendGoodsMore;
import com.caltevex.sysj.ui.home.mystore.MyStoreNearUp;
import com.caltevex.sysj.ui.home.mystore.MyStoreSelfDetail;
import com.caltevex.sysj.ui.home.mystore.MyStoreSelfGoods;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

public class MyStoreDetailLvAdapter extends BaseAdapter {

    private Context context;
    private List<GetRecomendGoods> getRecomendGoodsList;
    private GetNearUserInfo getNearUserInfo;
    /**
     * The caller's mode code. Only the value 5 is tested here, and the value is also passed to
     * every nested grid adapter.
     */
    int fromMystore;



    public MyStoreDetailLvAdapter(Context context, List<GetRecomendGoods> getRecomendGoodsList, GetNearUserInfo getNearUserInfo, int fromMystore) {
        this.context = context;
        this.getRecomendGoodsList = getRecomendGoodsList;
        this.getNearUserInfo=getNearUserInfo;
        this.fromMystore=fromMystore;
    }

    @Override
    public int getCount() {
        return getRecomendGoodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return getRecomendGoodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GetRecomendGoods getRecomendGoods = getRecomendGoodsList.get(position);
        List<GetRecomendGoodsMore> goodsMoreList = getRecomendGoods.getGoods();
        convertView = LayoutInflater.from(context).inflate(R.layout.mystore_self_detail_lv_item, null);
        LinearLayout linearLayout = ViewHolder.get(convertView, R.id.layout_recomend_adapter_item);
        GridView recommedGridView = ViewHolder.get(convertView, R.id.near_grid_recomend);
        TextView show_all = ViewHolder.get(convertView, R.id.show_all);
        // A group with no goods hides its content layout, but the row still takes its place in the
        // list.
        if(getRecomendGoods.getGoods().size()==0){
            linearLayout.setVisibility(View.GONE);
        }else linearLayout.setVisibility(View.VISIBLE);
        // A new grid adapter is built on every bind, because the row itself is inflated anew.
        recommedGridView.setAdapter(new NearStoreRecomdGdAdapter(getNearUserInfo, context, goodsMoreList, fromMystore));
        LinearLayout goLookMore = (LinearLayout) convertView.findViewById(R.id.look_more_gods);
        ImageView typeImg = ViewHolder.get(convertView, R.id.self_type);
        final TextView seflTypeName = ViewHolder.get(convertView, R.id.self_type_name);
        final int recomendType=getRecomendGoods.getRecommendtype();
        // Types other than 1 to 4 keep the layout's default icon and title.
        switch (recomendType) {
            case 1:
                typeImg.setBackgroundResource(R.drawable.self_tuijian_img);
                seflTypeName.setText("推荐的商品");
                if(fromMystore==5){
                    show_all.setVisibility(View.GONE);
                }
                break;
            case 2:
                seflTypeName.setText("了解的商品");
                typeImg.setBackgroundResource(R.drawable.self_know_img);
                if(fromMystore==5){
                    show_all.setVisibility(View.GONE);
                }
                break;
            case 3:
                seflTypeName.setText("支持跑腿的商品");
                typeImg.setBackgroundResource(R.drawable.self_fuwu_img);
                break;
            case 4:
                seflTypeName.setText("支持服务的商品");
                typeImg.setBackgroundResource(R.drawable.self_run_img);
                break;
            default:
                break;

        }
        // When fromMystore is 5, no click listener is set on look-more.
        if(fromMystore!=5) {
            goLookMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(getRecomendGoods.getRecommendtype()==5) {
                        context.startActivity(new Intent(context, MyStoreNearUp.class));
                    }else{
                        // The "Type" extra is the title text set above, for example "支持跑腿的商品" for
                        // type 3. userid is read from MyStoreSelfDetail's static field at click
                        // time.
                        context.startActivity(new Intent(context, MyStoreSelfGoods.class).putExtra("userid",MyStoreSelfDetail.userid).putExtra("Type",seflTypeName.getText().toString()).
                                putExtra("recomendid",getRecomendGoodsList.get(position).getAppgoodsrecommendid()).putExtra("mystore",true).putExtra("isorder",true).
                                putExtra("recomendType",recomendType).putExtra("user",getNearUserInfo));
                    }
                }
            });
        }
        return convertView;
    }


}
