/*
 * Supplies round head images for a grid, one per person, each built as a fresh CircleImageView
 * sized to about a seventh of the parent's width. The list is trimmed once in the constructor, and
 * getView picks one of two cell sizes from the resulting count.
 */
package com.caltevex.sysj.ui.home.serchpage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.entity.PersonList;
import com.caltevex.sysj.utils.UIUtils;

import java.util.List;

/**
 * 招募详情头像adapter
 */

public class RecruitsPeopleNumAdapter extends BaseAdapter {
    private int width;
    private Context context;
    private List<PersonList> personListList;
    public RecruitsPeopleNumAdapter(Context context,List<PersonList> personListList,int width){
        this.context = context;
        // When more than seven people arrive, the entry at position 7 is removed once from the
        // caller's own list, because the same list object is stored and not a copy.
        if(personListList.size()>7){
              personListList.remove(7);
        }
        this.personListList = personListList;
        this.width = width;



    }
    @Override
    public int getCount() {
        return personListList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        // A new image view is built on every call and the recycled view v is ignored, so no state
        // carries over between cells.
        PersonList personList = personListList.get(i);
        CircleImageView headImg = new CircleImageView(context);

        if (!TextUtils.isEmpty(personList.getHeadimg())) {
            App.getInstance().getImageLoader().displayImage(personList.getHeadimg(), headImg, UIUtils.getDisplayImageHead());
        } else {
            headImg.setImageResource(R.drawable.default_head);
        }
        headImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Integer division sizes square cells: with seven or more entries, a 700 px parent and
        // width 70 give 700/7 - 10 - 70/7 = 80 px; with fewer entries they give 700/7 - 15 = 85
        // px.
        if(getCount()>=7){
            headImg.setLayoutParams(new AbsListView.LayoutParams((viewGroup.getWidth() / 7 - 10-width/7),viewGroup.getWidth()/7-10-width/7));
        }else {
            headImg.setLayoutParams(new AbsListView.LayoutParams((viewGroup.getWidth() / 7 - 15),viewGroup.getWidth()/7-15));
        }
        return headImg;
    }
}
