/*
 * Fills the wallet home grid from a list of maps. Each cell shows the "txt" entry as text and the
 * "img" entry as an image resource. A new cell is inflated on every getView call, and items are
 * the maps themselves.
 */
package com.caltevex.sysj.ui.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;
import java.util.Map;

public class WalletMainGridAdapter extends BaseAdapter {

    private Context context;
    private GridView mGridView;
    private List<Map<String, Object>> list;
    public WalletMainGridAdapter(Context context, GridView gridView, List<Map<String, Object>> list) {
        this.context = context;
        mGridView = gridView;
        this.list = list;
    }
    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public Object getItem(int i) {
        return list.get(i);
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.wallet_main_grid_adapter,null);
        TextView imageText = (TextView) ViewHolder.get(inflate,R.id.wallet_main_grid_txt);
        ImageView imageView = (ImageView) ViewHolder.get(inflate,R.id.wallet_main_grid_img);

        // "txt" can hold any object, since toString is used, but a missing key throws
        // NullPointerException. "img" must be an Integer resource id, or the cast throws
        // ClassCastException.
        imageText.setText(list.get(i).get("txt").toString());
        imageView.setImageResource((Integer) list.get(i).get("img"));
        return inflate;

    }
}
