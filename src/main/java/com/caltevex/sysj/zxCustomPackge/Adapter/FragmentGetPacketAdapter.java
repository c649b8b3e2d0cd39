/*
 * Lists exactly one row, built from the data string given to the constructor. getView splits that
 * string with clsBase.funSplitBychar at level 1. It shows field 1 as the name and field 2,
 * prefixed with "+", as the number, then loads the avatar using field 3 and the first level-2 part
 * of field 4. Any failure, such as fewer than five fields, is only printed.
 */
package com.caltevex.sysj.zxCustomPackge.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;

public class FragmentGetPacketAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private String[] myData;
    private Context        context;
    private String         Data;
    public FragmentGetPacketAdapter(Context context, String data) {
        inflater = LayoutInflater.from(context);
        // A one-element array, so getCount is always 1 and getItem(0) returns the constructor's
        // string.
        myData = new String[1];
        myData[0]=data;
        this.context=context;
    }

    @Override
    public int getCount() {
        return myData.length;
    }

    @Override
    public String getItem(int position) {
        return myData[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // The string is split on every call, before the view is inflated or reused. Field 4 is
            // split again at level 2, and only its first part is used, for the image.
            String[] str=clsBase.funSplitBychar(getItem(position), 1);
            String[] strinfo= clsBase.funSplitBychar(str[4], 2);
            ViewHolder holder = null;
            // Inflates the row and caches its three views in a holder tag only when no recycled
            // view is passed in. A reused view gets its holder back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.redpacket_itemlayout,
                        null);
                holder = new ViewHolder();
                holder.headerimg = (ImageView) convertView
                        .findViewById(R.id.red_people_head);
                holder.nametv = (TextView) convertView.findViewById(R.id.red_name);
                holder.numtv = (TextView) convertView.findViewById(R.id.red_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // No handler is passed here, unlike the other adapters, which pass a UI handler.
            new clsDataBase().funLoadImage(context,holder.headerimg,null,"","",str[3],strinfo[0]);
            holder.nametv.setText(str[1]);
            holder.numtv.setText("+"+str[2]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView headerimg;
        TextView nametv;
        TextView numtv;
    }

}
