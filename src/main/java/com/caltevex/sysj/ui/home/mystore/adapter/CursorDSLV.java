/*
 * Category-management screen built on a drag-sortable list fed by an in-memory MatrixCursor of
 * fixed rows. The edit text toggles isSortEdt and calls notifyDataSetChanged, and MAdapter.getView
 * reads the flag on every redraw. In edit mode it shows delete icons and drag handles; otherwise
 * each row opens MyStoreClassifyChild. A delete icon rotates and reveals a confirm button, tracked
 * through three position-keyed maps and btnPosition, and the confirm button opens DialogActivity
 * for result. Back leaves edit mode first and only then finishes.
 */
package com.caltevex.sysj.ui.home.mystore.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.customview.draglistview.DragSortListView;
import com.caltevex.sysj.customview.draglistview.SimpleDragSortCursorAdapter;
import com.caltevex.sysj.ui.home.mystore.MyStoreAddChild;
import com.caltevex.sysj.ui.home.mystore.MyStoreClassifyChild;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.HashMap;
import java.util.Map;

public class CursorDSLV extends BaseActivity implements View.OnClickListener {
	private SimpleDragSortCursorAdapter adapter;
	private TextView fenleiEdt;
	/**
	 * Edit-mode flag. It is set and cleared by the edit button and cleared by back.
	 */
	private boolean isSortEdt = false;
	public static  Button bt;
	public static  PopupWindow delpopupWindow;
	public static  int fenlei_del;
	public static  View	 vs;
	/**
	 * Tells whether a confirm button is showing. It is one flag for the whole list, not one per
	 * row.
	 */
	private boolean isShowDel = false;
	private int backFlag = 0;
	private Map<Integer, Object> delButtons=new HashMap<>();
	private Map<Integer, Object> removeButtons=new HashMap<>();
	private Map<Integer, Object> dragHandles=new HashMap<>();
	/**
	 * Position of the last row whose delete icon was tapped. It is read only after at least one
	 * tap has filled the maps.
	 */
	int btnPosition;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cursor_main);
		initTitle();
		setBaseTitle("分类管理");
		setHideMenu();
		// Maps the cursor's "name" column onto R.id.text in each row.
		String[] test = new String[] { "name"};
		int[] texs = new int[] { R.id.text};
		// The adapter starts with a null cursor and gets its data from changeCursor below.
		adapter = new MAdapter(this, R.layout.mystore_classify_list_item, null,
				test, texs, 0);
		DragSortListView ls = (DragSortListView) findViewById(android.R.id.list);
		ls.setAdapter(adapter);
		// CursorAdapter needs an "_id" column. Here each row's _id is its loop index, so the
		// repeated "sldf" still gets its own id (2 and 3).
		MatrixCursor aCursor = new MatrixCursor(
				new String[] { "_id", "name"});
		String[] city = new String[] { "sd", "sdl", "sldf", "sldf", "lsdf"};
		for (int i = 0; i < city.length; i++) {
			aCursor.newRow().add(i).add(city[i]);
		}
		adapter.changeCursor(aCursor);
		initView();
	}

	private void initView() {
		fenleiEdt = (TextView) findViewById(R.id.fenlei_edt);
		
		fenleiEdt.setOnClickListener(this);
		Button	mag_add_fl_btn=(Button)findViewById(R.id.mag_add_fl_btn);
				mag_add_fl_btn.setOnClickListener(this);


		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 分类管理
		case R.id.fenlei_edt:
			// Flips between edit mode (label 保存) and normal mode (label 编辑). notifyDataSetChanged
			// makes getView rebuild every row in the new mode.
			if(!isSortEdt){
				isSortEdt=true;
				fenleiEdt.setText("保存");
			}else{
				isSortEdt=false;
				fenleiEdt.setText("编辑");
			}
			adapter.notifyDataSetChanged();
			break;
		
		case R.id.mag_add_fl_btn:
			startActivity(new Intent(CursorDSLV.this,MyStoreAddChild.class));
			break;
			default:
			break;
		}
	}

   @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first leaves edit mode and redraws the rows. Only a back press in normal mode
		// finishes the activity.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(isSortEdt){
				isSortEdt=false;
				adapter.notifyDataSetChanged();
				fenleiEdt.setText("编辑");
			}else{
				finish();
			}
		}
		return false;
	}

	/**
	 * Uses the superclass bindView to fill the name, then layers the mode-dependent views and
	 * delete handling on each row.
	 */
	private class MAdapter extends SimpleDragSortCursorAdapter {
		private Context mContext;

		public MAdapter(Context context, int layout, Cursor c, String[] from,
				int[] to, int flags) {
			super(context, layout, c, from, to, flags);
			this.mContext = context;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// convertView is ignored and a fresh row is inflated and bound to its cursor row on each
			// call, so all visibility and listeners are set again on every redraw.
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.mystore_classify_list_item, null);
			bindView(view, mContext, (Cursor) getItem(position));
			final View del = view
					.findViewById(R.id.click_remove);
			final View other = view
					.findViewById(R.id.drag_handle);
			View	other1 = view
					.findViewById(R.id.fenlei_right);
                     final View mem = view
     						.findViewById(R.id.sort_del_btn);
                   EditText edt=  (EditText)ViewHolder.get(view, R.id.Cursor_edt);
             		LinearLayout	toChildLayout=(LinearLayout)view.findViewById(R.id.to_child_layout);
             		TextView tv	=(TextView)ViewHolder.get(view, R.id.cursor_type);
			// Edit mode shows the delete icon and drag handle, hides the right-hand arrow and
			// makes the EditText focusable. Normal mode does the reverse.
			if (isSortEdt) {
				del.setVisibility(View.VISIBLE);
				other.setVisibility(View.VISIBLE);
				other1.setVisibility(View.GONE);
				edt.setFocusable(true);
				edt.setClickable(true);
			} else {
				del.setVisibility(View.GONE);
				other.setVisibility(View.GONE);
				other1.setVisibility(View.VISIBLE);
				edt.setFocusable(false);
				edt.setClickable(false);
				// Set only in normal mode. Rows are inflated fresh on each call, so edit-mode rows
				// get no tap listener.
				toChildLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						startActivity(new Intent(CursorDSLV.this,MyStoreClassifyChild.class));
					}
				});
			}
			    
			// delButtons, removeButtons and dragHandles are keyed by position and hold the confirm
			// button, delete icon and drag handle of opened rows. btnPosition marks the last one,
			// which is restored before another row opens.
			del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 先还原上一次展开的删除按钮
					if (delButtons.size()>0) {
						((View) dragHandles.get(btnPosition)).setVisibility(View.VISIBLE);
						((View) delButtons.get(btnPosition)).setVisibility(View.GONE);
						((View) delButtons.get(btnPosition)).setAnimation(AnimationUtils.loadAnimation(CursorDSLV.this, R.anim.menu_exit));
						((View) removeButtons.get(btnPosition)).clearAnimation();
					}
					// Records this row's views so the next tap on any row can restore them.
					// Tapping the same position again overwrites its entries.
					delButtons.put(position, mem);
					removeButtons.put(position, del);
					dragHandles.put(position, other);
					btnPosition=position;
					// Example: the first tap on row 2 finds isShowDel false, hides the handle,
					// slides in the confirm button and rotates the icon. A second tap on row 2
					// first restores it through the block above, then clears the flag and shows
					// the handle again.
					if (isShowDel) {
						isShowDel = false;
						((View) dragHandles.get(position)).setVisibility(View.VISIBLE);
					} else {
						// Rotates the icon 0°→90° about its own centre over 500 ms. setFillAfter
						// keeps it turned after the animation ends.
						RotateAnimation animation = new RotateAnimation(0f, 90f,
								Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						animation.setDuration(500);
						animation.setFillAfter(true);
						animation.setRepeatCount(0);
						isShowDel = true;
						((View) dragHandles.get(position)).setVisibility(View.GONE);
						((View) delButtons.get(position)).setVisibility(View.VISIBLE);
						((View) delButtons.get(position)).setAnimation(AnimationUtils.loadAnimation(CursorDSLV.this, R.anim.menu_in));
						((View) removeButtons.get(position)).setAnimation(animation);
					}
				}
			});
			mem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Asks for confirmation through DialogActivity with an empty title and request
					// code 2.
					startActivityForResult(new Intent(CursorDSLV.this,DialogActivity.class)
					.putExtra("title", "")
					.putExtra("msg", "该分类下还有子分类与商品，删除后商品会放到未分类？"),2);	
				}
			});

			return view;
		}
	}
}
