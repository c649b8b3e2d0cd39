/*
 * Shows red packet entries from a list of String[], with the name at index 1, image-load arguments
 * at 2 and 3, and the amount at 4, using a view holder cached in each inflated row.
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
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;

import java.util.List;

public class RebPacketApater extends BaseAdapter {

    private List<String[]> strings;

    private Context context;

    public RebPacketApater(Context context, List<String[]> strings) {
        this.context = context;
        this.strings = strings;
    }

    @Override
    public int getCount() {
        // A null list makes size() throw, which is caught and reported as zero rows.
        try {
            return strings.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // When the lookup throws, the position itself is returned.
        try {
            return strings.get(position);
        } catch (Exception e) {
            return position;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        try{
            String[]s=strings.get(position);
        MyViewHolder myViewHolder=null;
        if(convertView==null){
            myViewHolder=new MyViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.redpacket_itemlayout,null);
            myViewHolder.mImageHead=(ImageView)convertView.findViewById(R.id.red_people_head);
            myViewHolder.mTextName=(TextView)convertView.findViewById(R.id.red_name);
            myViewHolder.mTextNum=(TextView)convertView.findViewById(R.id.red_num);
            convertView.setTag(myViewHolder);
        }else{
            myViewHolder=(MyViewHolder)convertView.getTag();
        }
        // A new handler is made on every bind, and its UI handler is given to the image loader.
        clsHandler Handler=new clsHandler(context);
        new clsDataBase().funLoadImage(context, myViewHolder.mImageHead, Handler.mUIHandler, "", "", s[2], s[3]);//加载图片
        // The amount is parsed as a double, formatted by CommonUtils.getDouble and prefixed with
        // "+". A non-numeric value throws here, so the name is not set on that bind.
        myViewHolder.mTextNum.setText("+"+ CommonUtils.getDouble(Double.valueOf(s[4])));
        myViewHolder.mTextName.setText(s[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Holds the three child views found once per inflated row.
     */
    class MyViewHolder{
        private ImageView mImageHead;
        private TextView mTextName;
        private TextView mTextNum;
    }
}
