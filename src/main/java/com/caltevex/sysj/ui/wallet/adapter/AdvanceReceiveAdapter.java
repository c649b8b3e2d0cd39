/*
 * Backs a two-level expandable list of advance-received entries. Group headers read the name and
 * getWugong value from category at the group's index, while group count and children come from the
 * nested list. That means category must have at least as many entries as list has groups. Tapping
 * a child row opens AdvancesReceivedDetail with that child item under the extra "list". Both lists
 * are the caller's own objects: clear empties them in place, and setMlist swaps only the outer
 * list. Neither method notifies the view, so the caller must call notifyDataSetChanged.
 */
package com.caltevex.sysj.ui.wallet.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.ui.home.mystore.ExpandarBallItem;
import com.caltevex.sysj.ui.wallet.AdvancesReceivedDetail;

import java.util.ArrayList;
import java.util.List;

public class AdvanceReceiveAdapter extends BaseExpandableListAdapter {
    private boolean isAnimation = false;
    private List<List<ExpandarBallItem>> list;
    private LayoutInflater inflater;
    private Context context;
    /**
     * This initial empty list is always replaced by the constructor argument.
     */
    List<ExpandarBallItem> category = new ArrayList<ExpandarBallItem>();
    
    public AdvanceReceiveAdapter(Context context, List<List<ExpandarBallItem>> list, List<ExpandarBallItem> category) {
        this.context = context;
        this.list = list;
        this.category = category;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces only the nested lists; category is left as is and must still line up with the new
     * groups.
     */
    public void setMlist(List<List<ExpandarBallItem>> list) {
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).size();
    }

    @Override
    public List<ExpandarBallItem> getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public ExpandarBallItem getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids and hasStableIds is false, so the ids need not survive data
        // changes. Child ids are unique only within their own group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupHolder = null;
        // A recycled row is reused, but a new holder is made and findViewById runs on every call;
        // the holder is never stored on the view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expandaball_group, null);
        }
        groupHolder = new GroupViewHolder();
        groupHolder.tv_name_lie = (TextView)convertView.findViewById(R.id.tv_name_lie);
        groupHolder.mTextAdvance = (TextView) convertView.findViewById(R.id.txt_advance_receive);
        groupHolder.mTextAdvance.setTextColor(context.getResources().getColor(R.color.yellow3));
        groupHolder.drop_img = (ImageView)convertView.findViewById(R.id.drop_img);
        groupHolder.tv_name_lie.setText(category.get(groupPosition).getName());
        groupHolder.drop_img.setVisibility(View.VISIBLE);
        // Appending "" turns getWugong's value into display text whatever its type.
        groupHolder.mTextAdvance.setText(category.get(groupPosition).getWugong()+"");
        // The arrow drawable is set again on each bind, so a recycled header always matches its
        // current expanded state.
        if (isExpanded) {
            groupHolder.drop_img.setBackgroundResource(R.drawable.big_up);
        } else {
            groupHolder.drop_img.setBackgroundResource(R.drawable.big_drop);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expandaball_child, null);
        }
        childHolder = new ChildViewHolder();
        childHolder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
        childHolder.imv = (ImageView)convertView.findViewById(R.id.img_adavance_detail);
        childHolder.tv_wugong = (TextView)convertView.findViewById(R.id.tv_money);
        childHolder.tv_wugong.setTextColor(context.getResources().getColor(R.color.yellow3));
        childHolder.tv_name.setText(getChild(groupPosition, childPosition).getName());
        childHolder.tv_wugong.setText(getChild(groupPosition, childPosition).getWugong() + "");
        childHolder.imv.setVisibility(View.VISIBLE);
        childHolder.imv.setImageResource(R.drawable.adavance_tag);
        // The listener is replaced on every bind and captures the final positions, so a recycled
        // row opens the item it currently shows. This putExtra call only compiles because
        // ExpandarBallItem is Serializable or Parcelable.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context,AdvancesReceivedDetail.class).
                		putExtra("list",getChild(groupPosition, childPosition)));
            }
        });
        
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    public void clear(){
        list.clear();
        category.clear();
    }
    private class GroupViewHolder {
        TextView tv_name_lie;
        TextView mTextAdvance;
        ImageView drop_img;
    }

    private class ChildViewHolder {
        TextView tv_name;
        TextView tv_wugong;
        ImageView imv;
    }
}
