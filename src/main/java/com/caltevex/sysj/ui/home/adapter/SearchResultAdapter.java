/*
 * Shows the users in recycled like_item rows with nickname, signature and head image. A null users
 * list counts as empty, so the list shows no rows instead of failing.
 */
package com.caltevex.sysj.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.entity.User;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

/**
 * The users found by a nickname search (add a friend): avatar, nickname and signature. The
 * screen handles the taps.
 */
public class SearchResultAdapter extends BaseAdapter {

    private Context context;
    private List<User> users;

    public SearchResultAdapter(Context context, List<User> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows rather than a NullPointerException.
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.like_item, null);
        }
        User user = users.get(position);
        CircleImageView headImage = ViewHolder.get(convertView, R.id.img_collection_list_shop);
        TextView mTextName = ViewHolder.get(convertView, R.id.txt_collection_people_name);
        TextView mTextSign = ViewHolder.get(convertView, R.id.txt_collection_list_time);
        mTextName.setText(user.getNickname());
        mTextSign.setText(user.getSignature() == null ? "" : user.getSignature());
        // Without a head image the default is set explicitly, which also replaces the picture left
        // in a recycled row.
        if (!TextUtils.isEmpty(user.getHeadimg())) {
            App.getInstance().getImageLoader().displayImage(user.getHeadimg(), headImage, UIUtils.getDisplayImageHead());
        } else {
            headImage.setImageResource(R.drawable.default_head);
        }
        return convertView;
    }
}
