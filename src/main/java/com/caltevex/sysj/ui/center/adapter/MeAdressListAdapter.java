/*
 * Lists the user's saved addresses, showing name, phone and a shortened full address. The default
 * address (isdefulat equal to 2) is drawn with a red background and white text.
 */
package com.caltevex.sysj.ui.center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.entity.SignAddress;

import java.util.List;

public class MeAdressListAdapter extends BaseAdapter {
    private Context context;
    private List<SignAddress> addressList;

    public MeAdressListAdapter(Context context, List<SignAddress> addressList) {
        this.context = context;
        this.addressList = addressList;
    }

    @Override
    public int getCount() {
        return addressList.size();
    }

    @Override
    public Object getItem(int position) {
        return addressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SignAddress  mSignAddress=addressList.get(position);
        // The row view is inflated anew on each call, and both colour branches set every colour,
        // so nothing depends on a previous row.
        convertView= LayoutInflater.from(context).inflate(R.layout.me_adress_list_item, null);
        TextView user_name= (TextView) convertView.findViewById(R.id.user_adress_name);
        TextView user_phonumber=(TextView) convertView.findViewById(R.id.user_adress_phonumber);
        TextView user_detailedaddress= (TextView) convertView.findViewById(R.id.user_adress);
        // Only the value 2 marks the default address; every other value gets the normal white
        // background and grey text.
        if(mSignAddress.getIsdefulat()==2){
            convertView.setBackgroundColor(context.getResources().getColor(R.color.red));
            user_name.setTextColor(context.getResources().getColor(R.color.white));
            user_phonumber.setTextColor(context.getResources().getColor(R.color.white));
            user_detailedaddress.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
            user_name.setTextColor(context.getResources().getColor(R.color.text_deepest_color));
            user_phonumber.setTextColor(context.getResources().getColor(R.color.text_deepest_color));
            user_detailedaddress.setTextColor(context.getResources().getColor(R.color.text_medium_gray_color));
        }
        user_name.setText(mSignAddress.getName());
        user_phonumber.setText(mSignAddress.getTel());
        String text=mSignAddress.getAddress()+" "+mSignAddress.getDetailedaddress().toString();
        // Text longer than 35 characters is cut to its first 35 and "..." is added; for example,
        // 40 characters become 38.
        user_detailedaddress.setText((text.length()>35?(text.substring(0,35)+"..."):text));
        return convertView;
    }
}
