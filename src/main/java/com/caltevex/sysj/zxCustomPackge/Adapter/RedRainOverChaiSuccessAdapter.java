/*
 * Lists entries parsed from a single data string, showing each one's name, a "+" amount and an
 * image. The constructor breaks the string into row strings once with clsBase.funSplitBychar using
 * 7. getView splits each row again with 1 and reads fields 1 to 4. Recycled views keep their child
 * views in a private holder, so findViewById runs only on first inflation.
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

public class RedRainOverChaiSuccessAdapter extends BaseAdapter {
      private LayoutInflater inflater;
      private String[] resouseData;
      private String myData;
       Context context;
     public RedRainOverChaiSuccessAdapter(Context context,String data) {
        this.myData=data;
        this.context=context;
        inflater = LayoutInflater.from(context);
        // Parsed only here, so the rows are fixed for the adapter's lifetime; myData is kept but
        // not read again.
        resouseData = clsBase.funSplitBychar(data, 7);
    }

    @Override
    public int getCount() {
        return resouseData.length;
    }

    @Override
    public String getItem(int position) {
        return resouseData[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.redpacket_itemlayout,null);
            holder = new ViewHolder();
            holder.headerimg= (ImageView) convertView.findViewById(R.id.red_people_head);
            holder.nametv= (TextView) convertView.findViewById(R.id.red_name);
            holder.numtv= (TextView) convertView.findViewById(R.id.red_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String depart = getItem(position);
        // Field 0 is not shown, but fields 1 to 4 must exist or getView throws.
        String[] splitString= clsBase.funSplitBychar(depart,1);


        holder.nametv.setText(splitString[1]);
        holder.numtv.setText("+"+splitString[2]);


        clsDataBase base=new clsDataBase();
        // Passes a null handler, so no completion message comes back to this adapter.
        base.funLoadImage(context,holder.headerimg,null,"","",splitString[3],splitString[4]);
        return convertView;
    }



    private  class ViewHolder {
        ImageView headerimg;
        TextView nametv;
        TextView numtv;
       }

}
