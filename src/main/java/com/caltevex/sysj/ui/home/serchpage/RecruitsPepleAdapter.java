/*
 * Fills a list with one inflated row per person, showing the head image, a sex icon and the
 * nickname. addMore and clear change the same list the caller handed in, and neither calls
 * notifyDataSetChanged, so the caller must refresh the view afterwards.
 */
package com.caltevex.sysj.ui.home.serchpage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.PersonList;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

/**
 * 招募人人士adaoter
 */

public class RecruitsPepleAdapter extends BaseAdapter{
    private Context context;
    private List<PersonList> personLists;
    public RecruitsPepleAdapter(Context context,List<PersonList> personLists){
        this.context = context;
        this.personLists = personLists;
    }
    @Override
    public int getCount() {
        return personLists.size();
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
          // A fresh row is inflated with no parent on every call, and the recycled view v is not
          // reused.
          View view = LayoutInflater.from(context).inflate(R.layout.recruits_people_list_item,null);
          PersonList personList = personLists.get(i);
          ImageView headImg = ViewHolder.get(view,R.id.img_recuits_peple_head);
          ImageView sexImg = ViewHolder.get(view,R.id.img_recuits_sex);
          TextView name = ViewHolder.get(view,R.id.txt_recuits_peple_name);

        // An empty or null head URL falls back to the bundled default head image instead of
        // starting a load.
        if (!TextUtils.isEmpty(personList.getHeadimg())) {
            App.getInstance().getImageLoader().displayImage(personList.getHeadimg(), headImg, UIUtils.getDisplayImageHead());
        } else {
            headImg.setImageResource(R.drawable.default_head);
        }
          // Only sex value 1 gets the man icon, and every other value, including an unset one,
          // gets the woman icon.
          if(personList.getSex()==1){
              sexImg.setImageResource(R.drawable.recuits_man);
          }else {
              sexImg.setImageResource(R.drawable.recuits_woman);
          }
          name.setText(personList.getNickname());
        return view;
    }
    //添加更多
    public void addMore(List<PersonList> more) {
        // Items are appended in order to the caller's list, so duplicates already present are
        // kept.
        for (PersonList personList : more) {
            personLists.add(personList);
        }
    }
    /**
     * This empties the list the caller passed in, not a private copy.
     */
    public void clear(){
        personLists.clear();
    }

}
