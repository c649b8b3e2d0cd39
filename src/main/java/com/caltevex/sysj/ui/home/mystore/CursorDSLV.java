/*
 * Shows the shop's top-level product categories in a drag-sortable list where the user can rename,
 * reorder, delete and open them. getClassify fetches the data, and on success initView packs each
 * category into one cursor string that MAdapter.getView and idAt split again. Leaving edit mode
 * collects the ids in list order. updateName then sends the edited names, its success calls
 * updateClassify to send the order, and that success reloads through getClassify. Every response
 * handler branches on the StateParser status: 100 goes on, 120 calls App.getKey, 101 shows the
 * server's message, and anything else shows a generic error toast.
 */
package com.caltevex.sysj.ui.home.mystore;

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

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.draglistview.DragSortListView;
import com.caltevex.sysj.customview.draglistview.SimpleDragSortCursorAdapter;
import com.caltevex.sysj.entity.GetClassify;
import com.caltevex.sysj.entity.GetClassifyList;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetClassifyDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

public class CursorDSLV extends BaseActivity implements View.OnClickListener {
	public static PopupWindow delpopupWindow;
	/**
	 * Position of the row whose remove button was tapped last; it starts at 0 and is the key used
	 * to read delButtons, removeButtons and dragHandles.
	 */
	int btnPosition;
	/**
	 * True while the list is in edit mode; getView shows the remove buttons and drag handles and
	 * makes names editable only while it is set.
	 */
	private boolean isSortEdt = false;
	private boolean isShowDel = false;
	private int backFlag = 0;
	public static int fenlei_del;
	private Map<Integer, Object> delButtons = new HashMap<Integer, Object>();
	private Map<Integer, Object> removeButtons = new HashMap<Integer, Object>();
	private Map<Integer, Object> dragHandles = new HashMap<Integer, Object>();
	public static View vs;
	public static Button bt;
	/**
	 * Category ids appended by every getView call; it is emptied when edit mode starts and ends,
	 * so at save time its size shows whether any row was drawn in between.
	 */
	public List<String> mListId = new ArrayList<String>();
	private List<String> classfiName = new ArrayList<String>();
	private DragSortListView dslv;
	private TextView fenleiEdt;
	private TextView mTextNoClassifyNum;
	public SimpleDragSortCursorAdapter adapter;
	/**
	 * Set at the end of onCreate, so getInstance returns null until the activity has been created
	 * once and the most recently created activity afterwards.
	 */
	private static CursorDSLV instance;
	/**
	 * Last parsed category response; initView reads the uncategorised goods count and the category
	 * list from it.
	 */
	private GetClassifyList getClassify;
	private List<GetClassify> getClassifyList;
	/**
	 * Comma-joined category ids, built when edit mode is saved and posted later by updateClassify.
	 */
	private String ids;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cursor_main);
		initTitle();
		setBaseTitle("分类管理");
		setHideMenu();
		// Only starts the request; the views are filled in the response callback through initView,
		// not here.
		getClassify();
		instance = this;
	}
	
	public static CursorDSLV getInstance(){
		return instance;
	}
	

	@Override
	protected void onResume() {
		// Reloads each time the activity resumes, including when a screen started from here, such
		// as MyStoreAddChild, finishes.
		getClassify();
		super.onResume();
		
	}

	/**
	 * Rebuilds the adapter and a new cursor on each successful load; getClassify and
	 * getClassifyList must already be set, or the calls below have nothing to read.
	 */
	private void initView() {
		mTextNoClassifyNum = (TextView) findViewById(R.id.txt_notclassifynum);
		mTextNoClassifyNum.setText(getClassify.getNotclassifynum()+"件商品");
		fenleiEdt = (TextView) findViewById(R.id.fenlei_edt);
		fenleiEdt.setOnClickListener(this);
		Button addfl = (Button) findViewById(R.id.mag_add_fl_btn);
		addfl.setOnClickListener(this);
		
		String[] from = { "name" };
		int[] to = { R.id.text };
		// The adapter starts with a null cursor; changeCursor at the end supplies the rows.
		adapter = new MAdapter(this,
				R.layout.mystore_classify_list_item, null, from,
				to, 0);
		dslv = (DragSortListView) findViewById(android.R.id.list);
		dslv.setAdapter(adapter);
		// The _id column holds the row index 0..n-1, not the category id, which is carried inside
		// the packed name string.
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "name" });
		String[] mItems = new String[getClassifyList.size()];
		//格式：分类名称,商品数量.分类id
		for(int i = 0; i < getClassifyList.size(); i++){
			// Name, goods count and id are packed into one string. For example, "Shoes,12.305" is
			// split by getView at the first ',' and the first '.' after it into "Shoes", "12" and
			// "305".
			mItems[i] = getClassifyList.get(i).getClassname() +
					","+getClassifyList.get(i).getGoodsnum()+"."+getClassifyList.get(i).getAppproductclassid();
		}

		for (int i = 0; i < mItems.length; i++) {
			cursor.newRow().add(i).add(mItems[i]);
		}

		// Swapping in the new cursor makes the list redraw with the loaded categories.
		adapter.changeCursor(cursor);
	}

	/**
	 * Empties the collected ids and redraws, so getView fills mListId again from the rows it
	 * draws.
	 */
	public void notic() {
		mListId.clear();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Returns the text after the first '.' that follows the first ','; for "Bags,3.17" it returns
	 * "17".
	 */
	private String idAt(int position) {
		String s = ((Cursor) adapter.getItem(position)).getString(1);
		return s.substring(s.indexOf(".", s.indexOf(",")) + 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or other results do nothing; on success the "cid" extra that sort_del_btn put
		// into the dialog intent is read from the returned data.
		if(resultCode == RESULT_OK && requestCode == DELET_CLASSIFY){
			deleteClassify(data.getExtras().getString("cid"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fenlei_edt:
			// Entering edit mode: mListId is emptied so that it only gathers ids from rows redrawn
			// in edit mode.
			if (!isSortEdt) {
				isSortEdt = true;
				fenleiEdt.setText("保存");
				mListId.clear();
				adapter.notifyDataSetChanged();
			} else {
				isSortEdt = false;
				fenleiEdt.setText("编辑");
				// Joins ids in the current list order, with a trailing comma. For example, 3, 7
				// and 9 become "3,7,9,". updateClassify sends this string later.
				StringBuffer sb = new StringBuffer();
				for(int i=0;i<adapter.getCount();i++){
					sb.append(idAt(i)+",");
				}
				ids = sb.toString();
				LogTool.i("ids::"+ids);
				// updateName reads the visible list children, so it only runs when rows
				// were collected.
				if(mListId.size() > 0){
					updateName();
				}
				
				mListId.clear();
				
			}
			// Redraws in both branches so getView applies the visibility of the new mode.
			adapter.notifyDataSetChanged();
			break;
		case R.id.mag_add_fl_btn:
			// The list reloads in onResume when this activity comes back to the front.
			startActivity(new Intent(CursorDSLV.this, MyStoreAddChild.class));
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// In edit mode, back only leaves edit mode without calling updateName or
			// updateClassify; the redraw inflates fresh rows, so typed names are not kept.
			if (isSortEdt) {
				isSortEdt = false;
				adapter.notifyDataSetChanged();
				fenleiEdt.setText("编辑");
			} else {
				finish();
			}

		}
		return false;
	}
	
	/**
	 * Draws each category row from the packed cursor string and wires the row's buttons for the
	 * current mode.
	 */
	private class MAdapter extends SimpleDragSortCursorAdapter {
		private Context mContext;
		private String[] cols;
		
		public MAdapter(Context cntxt, int layout, Cursor c, String[] from,
				int[] to, int flags) {
			super(cntxt, layout, c, from, to, flags);
			this.mContext = cntxt;
			this.cols = from;

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call instead of reusing convertView, so each row's
			// listeners capture its own position and id.
			final 	View layout = LayoutInflater.from(mContext).inflate(
					R.layout.mystore_classify_list_item, null);
			final View mRemoveBtn = layout.findViewById(R.id.click_remove);
			final	View drog = layout.findViewById(R.id.drag_handle);
			final	View to_child = layout.findViewById(R.id.fenlei_right);
			final	View sort_del_btn =  layout.findViewById(R.id.sort_del_btn);
			final	EditText fenleiEt = (EditText) ViewHolder.get(layout, R.id.Cursor_edt);
			final LinearLayout toChild = (LinearLayout) layout.findViewById(R.id.to_child_layout);
			TextView count = (TextView) ViewHolder.get(layout, R.id.cursor_type);
			final MatrixCursor c = (MatrixCursor) getItem(position);

			// For "Bags,3.17" commaIndex is 4 and point is 6, which yields the name "Bags", the
			// count "3" and the id "17"; a ',' inside a name would cut the name short at that
			// comma.
			int commaIndex = c.getString(1).indexOf(",");
			final String classifyName = c.getString(1).substring(0, commaIndex);//分类名称
			
			int point = c.getString(1).indexOf(".", commaIndex);
			String goodsNum = c.getString(1).substring(commaIndex+1, point); //商品数量
			final String pId = c.getString(1).substring(point+1); //分类id
			
			nameData data = new nameData();
			data.id = pId;
			data.name = classifyName;
			// Every draw appends here and to mListId, so a row that is redrawn adds its id again.
			updaNames.add(data);
			
			mListId.add(pId);
			fenleiEt.setText(classifyName);
			count.setText(goodsNum+"件商品");
			if (isSortEdt) {
				mRemoveBtn.setVisibility(View.VISIBLE);
				drog.setVisibility(View.VISIBLE);
				to_child.setVisibility(View.GONE);
				fenleiEt.setFocusable(true);
				fenleiEt.setClickable(true);
				
			} else {
				mRemoveBtn.setVisibility(View.GONE);
				drog.setVisibility(View.GONE);
				to_child.setVisibility(View.VISIBLE);
				fenleiEt.setFocusable(false);
				fenleiEt.setClickable(false);
				
				// The tap that opens the child-category screen is wired only outside edit mode.
				toChild.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						startActivity(new Intent(CursorDSLV.this, MyStoreClassifyChild.class)
						.putExtra("name", classifyName)
						.putExtra("pid", pId));
					}
				});
			}

			mRemoveBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// delButtons, removeButtons and dragHandles hold the delete button, remove
					// button and drag handle of the last tapped row, keyed by position. A
					// previously opened row is closed before the new one is handled.
					if (delButtons.size() > 0) {

						((View) dragHandles.get(btnPosition))
								.setVisibility(View.VISIBLE);
						((View) delButtons.get(btnPosition))
								.setVisibility(View.GONE);
						((View) delButtons.get(btnPosition))
								.setAnimation(AnimationUtils.loadAnimation(
										CursorDSLV.this, R.anim.menu_exit));
						((View) removeButtons.get(btnPosition)).clearAnimation();
					}

					delButtons.put(position, sort_del_btn);
					removeButtons.put(position, mRemoveBtn);
					dragHandles.put(position, drog);
					// Compared before btnPosition is overwritten. With the initial value 0, a
					// first tap on row 0 counts as the same row, but the menu still opens because
					// isShowDel is false.
					boolean sameRow = btnPosition == position;
					btnPosition = position;
					// isShowDel is shared by all rows. A second tap on the same row closes its
					// menu; a tap on another row opens that row's menu.
					if (isShowDel && sameRow) {
						isShowDel = false;
						((View) dragHandles.get(position))
								.setVisibility(View.VISIBLE);
					} else {
						// Turns the remove button 90 degrees about its centre over 500 ms, and
						// setFillAfter keeps it turned after the animation ends.
						RotateAnimation animation = new RotateAnimation(0,
								90,
								Animation.RELATIVE_TO_SELF,
								0.5f,
								Animation.RELATIVE_TO_SELF,
								0.5f);
						animation.setDuration(500);
						animation.setFillAfter(true);
						animation.setRepeatCount(0);

						isShowDel = true;
						((View) dragHandles.get(position)).setVisibility(View.GONE);
						((View) delButtons.get(position)).setVisibility(View.VISIBLE);
						((View) delButtons.get(position)).setAnimation(AnimationUtils
								.loadAnimation(CursorDSLV.this,
										R.anim.menu_in));
						((View) removeButtons.get(position)).setAnimation(animation);
					}
				}
			});
			
			sort_del_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Asks for confirmation first; the id goes into the intent as "cid", and the
					// result comes back to onActivityResult under DELET_CLASSIFY.
					startActivityForResult(new Intent(CursorDSLV.this, DialogActivity.class)
					.putExtra("title", "")
					.putExtra("cid", pId)
					.putExtra("msg", "该分类下还有子分类与商品，删除后商品会放到未分类？"), DELET_CLASSIFY);
				}
			});
			
			return layout;
		}
		
	}
	
	/**
	 * Asks for the top-level categories (parentclassid "0") of the shop id stored in PrefUtils.
	 */
	public void getClassify(){
		RequestParams params = new RequestParams();
		params.put("myshopid", ""+PrefUtils.getInstance().getAppshopid());
		params.put("parentclassid", "0");
		Http.post(this, Urls.GET_CLASSIFY, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				// new String(byte[]) decodes the body with the platform default charset.
				String json = new String(responseBody);
				LogTool.i("获取分类列表"+json);
				StateParser state = new StateParser();
				GetClassifyDao gcDao = new GetClassifyDao();
				try {
					Integer parseJSON = state.parseJSON(json);
					// Only status 100 rebuilds the list; with any other status or a JSONException
					// the screen keeps what it showed.
					if(parseJSON == 100){
						getClassify = gcDao.parseJSON(json);
						getClassifyList = getClassify.getClassifylist();
						initView();
					}else if(parseJSON == 120){
						App.getInstance().getKey();
					}else if(parseJSON == 101){
						ErrorParser ep = new ErrorParser();
						String error = ep.parseJSON(json);
						ToastUtils.makeText(CursorDSLV.this, error);
					}else{
						ToastUtils.makeTextError(getApplicationContext());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// Network failures are only logged.
				LogTool.i("ComeHelpMe", error.toString());
			}

		});
	}
	
	/**
	 * Request code that links the delete dialog started in getView to the branch in
	 * onActivityResult.
	 */
	private final int DELET_CLASSIFY = 1;
	
	/**
	 * On success the whole list is fetched again through getClassify rather than the row being
	 * removed locally.
	 */
	public void deleteClassify(String cid){
		RequestParams params = new RequestParams();
		params.put("appproductclassid", cid);
		Http.post(this, Urls.DELET_CLASSIFY, params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String json = new String(responseBody);
				LogTool.i("删除父分类"+json);
				StateParser state = new StateParser();
				try {
					Integer parseJSON = state.parseJSON(json);
					if(parseJSON == 100){
						LogTool.i("删除成功");
						getClassify();
					}else if(parseJSON == 120){
						App.getInstance().getKey();
					}else if(parseJSON == 101){
						ErrorParser ep = new ErrorParser();
						String error = ep.parseJSON(json);
						ToastUtils.makeText(CursorDSLV.this, error);
					}else{
						ToastUtils.makeTextError(getApplicationContext());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				LogTool.i("ComeHelpMe", error.toString());
			}

		});
	}
	
	/**
	 * Posts the order held in ids with a fixed isparent of "0"; in this class it is called only
	 * after updateClassfiyName succeeds, so names are saved before the order.
	 */
	public void updateClassify(){
		RequestParams params = new RequestParams();
		params.put("classifyid", ids);
		params.put("isparent", "0");
		Http.post(this, Urls.UPDATE_CLASSIFY_SORT, params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String json = new String(responseBody);
				LogTool.i("更新列表"+json);
				StateParser state = new StateParser();
				try {
					Integer parseJSON = state.parseJSON(json);
					if(parseJSON == 100){
						getClassify();
					}else if(parseJSON == 120){
						App.getInstance().getKey();
					}else if(parseJSON == 101){
						ErrorParser ep = new ErrorParser();
						String error = ep.parseJSON(json);
						ToastUtils.makeText(CursorDSLV.this, error);
					}else{
						ToastUtils.makeTextError(getApplicationContext());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				LogTool.i("ComeHelpMe", error.toString());
			}

		});
	}
	
	//修改名称
	public void updateName(){
		// One name containing ',' or '=' cancels the whole update, because those characters
		// separate the entries and the id from the name in the list sent to the server.
		boolean isName = true;
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i<dslv.getChildCount(); i++){
			// Reads names from the list's current child views, matched by position to the adapter.
			View view = dslv.getChildAt(i);
			// With first visible position 4, one header view and i = 2, the child maps to adapter
			// position 5; header and footer children fall outside 0..getCount()-1 and are skipped,
			// and rows off screen are not sent.
			int position = dslv.getFirstVisiblePosition() + i - dslv.getHeaderViewsCount();
			if(position < 0 || position >= adapter.getCount()){
				continue;
			}
			EditText name = (EditText) view.findViewById(R.id.Cursor_edt);
			LogTool.i("name"+name.getText().toString());
			if(name.getText().toString().contains(",") || name.getText().toString().contains("=")){
				isName = false;
				break;
			}
			// Each entry has the form "17=Bags,".
			sb.append(idAt(position)+"="+name.getText().toString() + ",");
		}
		if(isName){
			// Drops the final comma, so "17=Bags,9=Hats," becomes "17=Bags,9=Hats".
			String nameStr = sb.toString().substring(0, sb.length()-1);
			updateClassfiyName(nameStr);
		}else{
			ToastUtils.makeText(this, "不能输入,或=");
		}
		
	}
	
	/**
	 * Posts the id=name list, and on status 100 chains to updateClassify.
	 */
	public void updateClassfiyName(String list){
		RequestParams params = new RequestParams();
		params.put("classifylist", list);
		Http.post(this, Urls.UPDATE_CLASSIFY_NAME, params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String json = new String(responseBody);
				LogTool.i("更新列表"+json);
				StateParser state = new StateParser();
				try {
					Integer parseJSON = state.parseJSON(json);
					if(parseJSON == 100){
						updateClassify();
					}else if(parseJSON == 120){
						App.getInstance().getKey();
					}else if(parseJSON == 101){
						ErrorParser ep = new ErrorParser();
						String error = ep.parseJSON(json);
						ToastUtils.makeText(CursorDSLV.this, error);
					}else{
						ToastUtils.makeTextError(getApplicationContext());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				LogTool.i("ComeHelpMe", error.toString());
			}

		});
	}
	
	private List<Integer> pid = new ArrayList<Integer>();
	/**
	 * Gets one id/name pair for each getView call.
	 */
	private List<nameData> updaNames = new ArrayList<nameData>();
	
	/**
	 * Pairs a category id with the name shown for it.
	 */
	public class nameData{
		String id;
		String name;
	}
}
