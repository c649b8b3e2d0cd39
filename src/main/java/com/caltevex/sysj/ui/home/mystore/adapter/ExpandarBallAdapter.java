/*
 * Expandable-list adapter for a category picker. Group titles come from category, and each group's
 * children come from the nested list at the same index. A child's stored name has the form
 * "name,id": the text before the comma is shown, and on tap the id after it goes to one of several
 * search screens. The first true constructor flag picks the screen, checked in the order serchall,
 * robgods, mainserch, mystore, isStoreShop, with a fallback. Every tap then calls
 * MyStroeSelfGodsSearch.finishi().
 */
package com.caltevex.sysj.ui.home.mystore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.ui.home.mystore.ExpandarBallItem;
import com.caltevex.sysj.ui.home.mystore.FrangMentSearch;
import com.caltevex.sysj.ui.home.mystore.MyStoreGoodsSearch;
import com.caltevex.sysj.ui.home.mystore.MyStroeSelfGodsSearch;
import com.caltevex.sysj.ui.home.serchpage.MainGoodsSearch;
import com.caltevex.sysj.ui.home.task.PublicTaskRobGoodsSearch;
import com.caltevex.sysj.utils.LogTool;

import java.util.ArrayList;
import java.util.List;

public class ExpandarBallAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	/**
	 * Children per group: group i's children are list.get(i).
	 */
	private List<List<ExpandarBallItem>> list;

	private Context context;
	List<ExpandarBallItem> category = new ArrayList<ExpandarBallItem>();
	private boolean serchall,robgods,mainserch,mystore,isStoreShop;
	/**
	 * Overwritten by every getChildView call and every child tap, so it holds whichever child was
	 * bound or tapped last.
	 */
	private String name;

	private boolean isAnimation = false;
	private boolean businesShop;

	public ExpandarBallAdapter(Context context,
							   List<List<ExpandarBallItem>> mlist, 	List<ExpandarBallItem> category,boolean serchall,boolean robgods,boolean mainserch,
							   boolean mystore, boolean businesShop, boolean isStoreShop) {
		super();
		this.context = context;
		this.serchall = serchall;
		this.list = mlist;
		this.category =category;
		this.robgods=robgods;
		this.businesShop = businesShop;
		this.isStoreShop = isStoreShop;
		this.mainserch=mainserch;
      this.mystore=mystore;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Replaces the data without notifying the list.
	 */
	public void setMlist(List<List<ExpandarBallItem>> mlist) {
		this.list =  mlist;
	}



	@Override
	public int getGroupCount() {
		// The group count comes from list while titles come from category, so category needs an
		// entry for every group index.
		return list.size();
	}

	@Override
	public int getChildrenCount(int i) {
		return list.get(i).size();
	}

	@Override
	public List<ExpandarBallItem> getGroup(int i) {
		return list.get(i);
	}

	@Override
	public ExpandarBallItem getChild(int i, int i1) {
		return list.get(i).get(i1);
	}

	@Override
	public long getGroupId(int i) {
		// Ids are plain positions, and hasStableIds returns false to match.
		return i;
	}

	@Override
	public long getChildId(int i, int i1) {
		return i1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			            View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.expandaball_group, null);
		}

		// A new holder is made on every call and never stored as a tag, so the views are looked up
		// on each bind.
		GroupViewHolder gholder = new GroupViewHolder();
		gholder.tv_name_lie = (TextView) convertView
				.findViewById(R.id.tv_name_lie);

		gholder.drop_img = (ImageView) convertView.findViewById(R.id.drop_img);
		
			gholder.tv_name_lie.setText(category
					.get(groupPosition).getName());

			gholder.drop_img.setVisibility(View.VISIBLE);

			// Groups whose category item has isFlag() true hide the arrow. Otherwise the arrow
			// shows big_up when expanded and big_drop when collapsed.
			if (category.get(groupPosition).isFlag()) {
				gholder.drop_img.setVisibility(View.GONE);
			}
			if (isExpanded) {
				gholder.drop_img
						.setBackgroundResource(R.drawable.big_up);

			} else {
				gholder.drop_img
						.setBackgroundResource(R.drawable.big_drop);
			}
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.expandaball_child, null);
		}

		ChildViewHolder cholder = new ChildViewHolder();
		cholder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		// 子项名称格式为 "名称,分类id"
	    final int	index=	getChild(groupPosition, childPosition).getName().indexOf(",");
		 name=getChild(groupPosition, childPosition).getName().substring(0, index);
				setName(name);
		cholder.tv_name.setText(name);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				  // The id is re-read at tap time from the current child, using the comma index
				  // captured when the row was bound.
				  String	id=getChild(groupPosition, childPosition).getName().substring(index+1);
				  name=getChild(groupPosition, childPosition).getName().substring(0, index);
					// Only the first true flag acts. With all flags false, the last branch runs.
					if (serchall) {
						MyStroeSelfGodsSearch.getInstance().setSerchAll(id,"");	
								} else if(robgods){
									PublicTaskRobGoodsSearch.getInstance().classifyid=id;
									PublicTaskRobGoodsSearch.getInstance().clearAdapter();
									PublicTaskRobGoodsSearch.getInstance().notifys();
									PublicTaskRobGoodsSearch.getInstance().intData();
								}else if(mainserch){
									MainGoodsSearch.getInstance().intData(name,id);
								}else if(mystore){
									LogTool.i("goodsid::"+MyStroeSelfGodsSearch.getInstance().goodsId);
									MyStoreGoodsSearch.getInstance().setGoodsByClassifyData(MyStroeSelfGodsSearch.getInstance().goodsId, id, name);
								 }else if (isStoreShop) {
								// This branch makes the same setProxySort call as the fallback
								// below, passing the id as the fifth argument and 1 as the last.
								FrangMentSearch.getinstance().setProxySort("1",
										"", "", "", id, "","",
										"","","",1
									);

							} else {
								FrangMentSearch.getinstance().setProxySort("1",
										"", "", "", id, "","",
										"","","",1
									);
							}
				LogTool.i("id:"+id);
				LogTool.i("isserch"+serchall+"rob"+robgods+"main"+mainserch+"mystore"+mystore);
				// Runs after whichever branch handled the tap.
				MyStroeSelfGodsSearch.getInstance().finishi();
						
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int i, int i1) {
		return true;
	}





	private class GroupViewHolder {
		ImageView drop_img;

		TextView tv_name_lie;
	}

	private class ChildViewHolder {
		ImageView imv;
		TextView tv_name, tv_wugong;

	}

	
}
