/*
 * Lists service features as rows, turning each key string from cardInfo into a label with an icon
 * on its left. getView reuses recycled rows through a holder stored in the view tag, then hands
 * the key to getCardInfo. getCardInfo rewrites both the label and the icon on every call. Because
 * of that full rewrite, a recycled row never keeps the previous key's text or drawable.
 */
package com.caltevex.sysj.ui.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevex.sysj.R;

import java.util.ArrayList;

public class ServiceInfoAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Feature keys in display order; the row at position n shows the key at index n.
     */
    private ArrayList<String> cardInfo;

    public ServiceInfoAdapter(Context mContext, ArrayList<String> cardInfo) {
        this.mContext = mContext;
        this.cardInfo = cardInfo;
    }

    @Override
    public int getCount() {
        // One row per key, duplicates included.
        return cardInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return cardInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and given a holder. A recycled convertView already carries
        // its holder in the tag, so findViewById runs once per row view.
        if (convertView == null){
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.service_info_item,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Must run for recycled rows too, since the holder's TextView still shows the key it was
        // last bound to.
        getCardInfo(holder,cardInfo.get(position));
        return convertView;
    }

    /**
     * Known keys are baby, card, cassette, outer, park, perform, pet, room, smoking and wifi. Any
     * other key clears the label and icon, so a recycled row shows nothing left over. A null key
     * throws.
     */
    private void getCardInfo(ViewHolder holder,String key){
        // Each branch sets the text, loads the matching mipmap and sets it as the left drawable.
        // Matching is exact and case-sensitive, so a key of "WiFi" falls through to the clearing
        // branch.
        if (key.equals("baby")){
            holder.mTextView.setText("婴儿椅");
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.baby);
            //这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth() - 5, drawable.getMinimumHeight() - 5);
            // setCompoundDrawables draws with the bounds just set, so an icon with a minimum size
            // of 48 by 48 is drawn at 43 by 43, five pixels smaller each way.
            holder.mTextView.setCompoundDrawables(drawable, null, null, null); //设置左图标
        }else if (key.equals("card")){
                holder.mTextView.setText("刷卡");
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.card);
            //这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth() - 5, drawable.getMinimumHeight() - 5);
            holder.mTextView.setCompoundDrawables(drawable, null, null, null); //设置左图标
            }else if (key.equals("cassette")){
                holder.mTextView.setText("卡座");
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.cassette);
            //这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth() - 5, drawable.getMinimumHeight() - 5);
            holder.mTextView.setCompoundDrawables(drawable, null, null, null); //设置左图标
            }else if (key.equals("outer")){
                holder.mTextView.setText("露天");
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.outer);
            //这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth() - 5, drawable.getMinimumHeight() - 5);
            holder.mTextView.setCompoundDrawables(drawable, null, null, null); //设置左图标
            }else if (key.equals("park")){
                holder.mTextView.setText("停车位");
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.park);
            //这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth() - 5, drawable.getMinimumHeight() - 5);
            holder.mTextView.setCompoundDrawables(drawable, null, null, null); //设置左图标
            }else if (key.equals("perform")){
                holder.mTextView.setText("表演");
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.perform);
            //这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth() - 5, drawable.getMinimumHeight() - 5);
            holder.mTextView.setCompoundDrawables(drawable, null, null, null); //设置左图标
        }else if (key.equals("pet")){
            holder.mTextView.setText("宠物");
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.pet);
            //这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth() - 5, drawable.getMinimumHeight() - 5);
            holder.mTextView.setCompoundDrawables(drawable, null, null, null); //设置左图标
        }else if (key.equals("room")){
            holder.mTextView.setText("包间");
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.room);
            //这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth() - 5, drawable.getMinimumHeight() - 5);
            holder.mTextView.setCompoundDrawables(drawable, null, null, null); //设置左图标
        }else if (key.equals("smoking")){
            holder.mTextView.setText("禁烟");
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.smoking);
            //这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth() - 5, drawable.getMinimumHeight() - 5);
            holder.mTextView.setCompoundDrawables(drawable, null, null, null); //设置左图标

        }else if (key.equals("wifi")){
            holder.mTextView.setText("wifi");
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.wifi);
            //这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth() - 5, drawable.getMinimumHeight() - 5);
            holder.mTextView.setCompoundDrawables(drawable, null, null, null); //设置左图标
        }else {
            holder.mTextView.setText("");
            holder.mTextView.setCompoundDrawables(null, null, null, null);
        }

    }

    /**
     * Caches the row's only TextView so recycled rows skip the lookup; getView stores one in each
     * new row's tag.
     */
    private class ViewHolder{
         TextView mTextView;
            public ViewHolder(View view){
                mTextView = (TextView) view.findViewById(R.id.service_info);
            }

    }
}
