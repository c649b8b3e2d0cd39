/*
 * Adapter that fills a list with the goods of one chat order card, one row per entry in the card's
 * goods array. Each row shows the goods name, an image loaded through Glide, the SKU values, the
 * price and the quantity. The chat message's direction picks the price color. The card's order
 * state decides whether the price bar or the quantity is shown. Rows are recycled through a
 * ViewHolder kept as the view tag.
 */
package com.caltevex.sysj.ui.friend.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.easemob.chat.EMMessage;
import com.caltevex.sysj.R;
import com.caltevex.sysj.entity.ChatOrderCardData;
import com.caltevex.sysj.utils.LogTool;

import java.util.List;

public class RowOrderAdapter extends BaseAdapter{
    
    private Context context;
    List<ChatOrderCardData> LchatOrderCardData;
    
    EMMessage message;
    
    /**
     * Built once in the constructor and applied to every image load, so rows show the same square
     * drawable while loading and on error.
     */
    private final RequestOptions options;
    
    /**
     * Every row reads this card; getCount dereferences it directly, while getView checks it for
     * null.
     */
    private ChatOrderCardData chatOrderCardData;
    int positionL;
    public RowOrderAdapter(Context context,ChatOrderCardData chatOrderCardData,EMMessage message,int positionL){
        this.context = context;
        this.message = message;
        this.positionL = positionL;
        this.chatOrderCardData = chatOrderCardData;
         options = new RequestOptions()
                .placeholder(R.drawable.default_square)
                .error(R.drawable.default_square);
    }

    @Override
    public int getCount() {
        // A null goods array gives zero rows, so getView is never asked for a position; otherwise
        // three goods give a count of 3.
        if(chatOrderCardData.getGoodsArray()!=null){
            return chatOrderCardData.getGoodsArray().size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.row_goods_order_listview,null);
            // The holder is stored as the tag, and a reused row takes it back in the branch below.
            convertView.setTag(holder);//将ViewHolder储存在View中（即将控件的引用添加到View中）                                                                           
        } else {                                                                    
            holder = (ViewHolder) convertView.getTag();                  
        }
        // Fields are looked up and filled for every row, a reused one included.
            //参照ChatOrderCard的字段获取相应的赋值
            if(chatOrderCardData != null){
                if(chatOrderCardData.getGoodsArray()!=null){
                    holder.txt_chat_goods_name = (TextView) convertView.findViewById(R.id.txt_chat_goods_name);
                    holder.txt_chat_goods_size = (TextView) convertView.findViewById(R.id.txt_chat_goods_size);
                    holder.layout_chat_price = (LinearLayout) convertView.findViewById(R.id.layout_chat_price);
                    
                    holder.txt_chat_goods_name.setText(chatOrderCardData.getGoodsArray().get(position).getName());
                    // Text size and the single-line limit are set again on each bind rather than
                    // taken from the layout.
                    holder.txt_chat_goods_name.setTextSize(12);
                    holder.txt_chat_goods_name.setLines(1);
                    holder.img_chat_goods = (ImageView) convertView.findViewById(R.id.img_chat_goods);
                    holder.txt_chat_goods_sku = (TextView) convertView.findViewById(R.id.txt_chat_goods_sku);
                    holder.txt_chat_goods_price = (TextView) convertView.findViewById(R.id.txt_chat_goods_price);
                    // Calling into on a recycled image view replaces that view's earlier request,
                    // so a reused row does not keep loading the previous goods image.
                    Glide.with(context)
                            .load(chatOrderCardData.getGoodsArray().get(position).getImg())
                            .apply(options)
                            .transition(new DrawableTransitionOptions().crossFade())
                            .into(holder.img_chat_goods);
                    holder.txt_chat_goods_sku.setText(chatOrderCardData.getGoodsArray().get(position).getSkuvalues());
                    // The price is appended after the yuan sign as returned, so a price of "25.00"
                    // shows "¥25.00".
                    holder.txt_chat_goods_price.setText("¥"+chatOrderCardData.getGoodsArray().get(position).getPrice());
                    LogTool.d("我就看看我不说话",chatOrderCardData.getGoodsArray().get(position).getPrice());
                    // 价格颜色按消息方向区分：发送方与接收方不同
                    if(message.direct == EMMessage.Direct.SEND){
                        holder.txt_chat_goods_price.setTextColor(Color.parseColor("#dc3c14"));
                    }
                    if(message.direct == EMMessage.Direct.RECEIVE){
                        holder.txt_chat_goods_price.setTextColor(Color.parseColor("#ffb933"));
                    }
                    // The count is appended after the label, so goodsnum 2 shows the label
                    // followed by 2.
                    holder.txt_chat_goods_size.setText("商品数量："+chatOrderCardData.getGoodsArray().get(position).getGoodsnum());
                }
                // 咨询状态显示价格栏、隐藏数量，其他状态隐藏价格栏
                if("咨询".equals(chatOrderCardData.getOrderstate())){
                    holder.txt_chat_goods_size.setVisibility(View.GONE);
                    holder.layout_chat_price.setVisibility(View.VISIBLE);
                }else{
                    holder.layout_chat_price.setVisibility(View.GONE);
                }
                
            }
            
        // The inflated or reused view is returned either way.
        return convertView;
    }
    
    /**
     * The fields are package-private and filled only in getView, so the holder carries no state
     * until a row is first bound.
     */
    public static class ViewHolder{
        TextView txt_chat_goods_name,txt_chat_goods_size,txt_chat_goods_sku,txt_chat_goods_price;
        ImageView img_chat_goods;
        LinearLayout layout_chat_price;
    }
    
    
}
