/*
 * Binds a list of recruitment entries to list rows: each row shows a title, the time elapsed since
 * the entry was created and an optional image, and opens the Empoyment screen when clicked. The
 * list given to the constructor is kept by reference, so clear and addMore change it in place, and
 * callers call notifyDataSetChanged afterwards for the list view to redraw.
 */
package com.caltevex.sysj.ui.home.serchpage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.GetRecuit;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

public class BusinessRecuitAdapter extends BaseAdapter
{
    private Context          context;
    private List<GetRecuit> getRecuitList;
    private int              shopid;

    public BusinessRecuitAdapter(Context context, List<GetRecuit> getRecuitList, int shopid)
    {
        this.context = context;
        this.getRecuitList = getRecuitList;
        this.shopid = shopid;
    }

    @Override
    public int getCount()
    {
        return getRecuitList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return getRecuitList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final GetRecuit get = getRecuitList.get(position);
        // A fresh row is inflated on every call and convertView is not reused, so the border
        // visibility set below never carries over from another position.
        convertView = LayoutInflater.from(context).inflate(R.layout.business_zhaoping_detail_item, null);
        LinearLayout topBorder = ViewHolder.get(convertView, R.id.layout_border_proxy1);
        if (position == 0)
        {
            topBorder.setVisibility(View.GONE);
        }
        LinearLayout bottomBorder = ViewHolder.get(convertView, R.id.layout_botom_border_proxy1);
        // Only the last row shows its bottom border and only the first row hides its top one; a
        // single-row list does both.
        if (position == getCount() - 1)
        {
            bottomBorder.setVisibility(View.VISIBLE);
        }
        TextView recuit_title = ViewHolder.get(convertView, R.id.txt_recuit_title);
        TextView recuit_time = ViewHolder.get(convertView, R.id.txt_recuit_time);
        ImageView image = ViewHolder.get(convertView, R.id.img_recuit);
        // The difference is taken against currentTimeMillis, so createtime has to be in epoch
        // milliseconds for the formatted duration to make sense.
        recuit_time.setText(DateFormat.formatDuring(System.currentTimeMillis() - get.getCreatetime()));
        recuit_title.setText(get.getTitle());
        if (!TextUtils.isEmpty(get.getImg()))
        {
            App.getInstance().getImageLoader().displayImage(get.getImg(), image, UIUtils.getDisplayImageRectangle());
        }
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // The entry is looked up again at click time; flag true makes Empoyment leave
                // other screens' lists untouched after a successful application.
                context.startActivity(new Intent(context, Empoyment.class).putExtra("recruitmentId", getRecuitList.get(position).getId()).putExtra("shopid", shopid).putExtra("flag",true));
            }
        });

        // Width is screen width minus dip2px(10), height is two fifths of screen width minus the
        // same amount; e.g. with screenW 1080 and an offset of 30, width is 1050 and height 432 -
        // 30 = 402.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(App.screenW - CommonUtils.dip2px(context, 10), (App.screenW*2)/5 - CommonUtils.dip2px(context, 10));
        image.setLayoutParams(lp);
        return convertView;
    }

    public void clear()
    {
        getRecuitList.clear();
    }

    public void addMore(List<GetRecuit> getRecuitList)
    {
        for (GetRecuit recuit : getRecuitList)
        {
            this.getRecuitList.add(recuit);
        }
    }

}
