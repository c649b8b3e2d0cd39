/*
 * Lists product categories for the add-category screen, one freshly inflated row per GetClassify
 * with its name and goods count. Top-level categories (parent id 0) show a right arrow and hide
 * the selection radio, while child categories hide the arrow. When ManagerAddClassify's flag is
 * set, tapping a row asks that screen to load the category's children and then reset its data with
 * the category name. clear and addProxyMore change the caller's list in place and do not notify.
 */
package com.caltevex.sysj.ui.home.mystore.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.entity.GetClassify;
import com.caltevex.sysj.ui.home.mystore.ManagerAddClassify;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

public class MyStoreAddFenLeiAdapter extends BaseAdapter {

    private Context context;
    private List<GetClassify> getClassifyList;

    public MyStoreAddFenLeiAdapter(Context context, List<GetClassify> getClassifyList) {
        this.context = context;
        this.getClassifyList = getClassifyList;

    }

    @Override
    public int getCount() {
        return getClassifyList.size();
    }

    @Override
    public Object getItem(int position) {
        return getClassifyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GetClassify getClassify = getClassifyList.get(position);
        // Every call inflates a new row and ignores convertView, so no view state carries over
        // between binds.
        convertView = LayoutInflater.from(context).inflate(R.layout.mystore_manager_fenlei_lv_item, null);
        final ImageView isFilterImg = ViewHolder.get(convertView, R.id.is_filter_img);

        TextView name=ViewHolder.get(convertView, R.id.txt_category_item_name);
        TextView num=ViewHolder.get(convertView, R.id.txt_category_item_num);
        name.setText(getClassify.getClassname());
        num.setText(getClassify.getGoodsnum()+"件商品");
        ImageView rightArrow=ViewHolder.get(convertView, R.id.is_right_img);
        if(getClassify.getParentclassid()==0) {
            rightArrow.setVisibility(View.VISIBLE);
            rightArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.right));
            isFilterImg.setVisibility(View.INVISIBLE);
        }else rightArrow.setVisibility(View.GONE);
        isFilterImg.setOnClickListener(new View.OnClickListener() {
            // The checked state lives in this listener, one per bound row. It returns to false
            // whenever the row is rebuilt.
            private boolean isChecked=false;

            @Override
            public void onClick(View view) {
                if (isChecked) {
                    isFilterImg.setBackground(context.getResources().getDrawable(R.drawable.radio));
                    isChecked=false;
                } else {
                    isFilterImg.setBackground(context.getResources().getDrawable(R.drawable.radio_checked));
                    isChecked=true;
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getClassifyData runs before resetData. Both read the row's GetClassify from the
                // shared list at click time.
                if(ManagerAddClassify.getInstance().flag) {
                    ManagerAddClassify.getInstance().getClassifyData(getClassifyList.get(position).getAppproductclassid());
                    ManagerAddClassify.getInstance().resetData(getClassifyList.get(position).getClassname());
                }
            }
        });
        return convertView;
    }

    public void clear() {

        this.getClassifyList.clear();
    }

    /**
     * Appends each item to the existing list. The caller must call notifyDataSetChanged for the
     * new items to show.
     */
    public void addProxyMore(List<GetClassify> getClassifyList) {
        for (GetClassify item : getClassifyList) {
            this.getClassifyList.add(item);
        }

    }



}
