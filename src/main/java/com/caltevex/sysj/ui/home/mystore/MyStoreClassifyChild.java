/*
 * Shows the sub-classifications under one parent classification, whose id and title come from the
 * launching intent. getClassify posts the parent id, and its success handler parses the reply and
 * calls initView, which packs each entry into a MatrixCursor row for a drag-sortable list. The
 * successful add, delete and rename requests all call getClassify again, so the list is rebuilt
 * from the server's answer. The edit/save text toggles isSortEdt, which getView reads to show drag
 * handles and editable names; saving sends renames through updateName and then the new order
 * through updateClassify. Row ids are collected in a list held by CursorDSLV.getInstance(), shared
 * between getView, onClick and updateName.
 */
package com.caltevex.sysj.ui.home.mystore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Implements OnClickListener itself, so the edit/save text and the add button share one onClick
 * that switches on view id.
 */
public class MyStoreClassifyChild extends BaseActivity implements View.OnClickListener {

    private DragSortListView dslv;
    private SimpleDragSortCursorAdapter adapter;

    /**
     * Text toggles between "编辑" and "保存", so it shows which mode the list is in as well as acting
     * as the toggle.
     */
    private TextView fenleiEdt;
    /**
     * True while editing. getView reads it on every bind, so a change only reaches visible rows
     * after notifyDataSetChanged.
     */
    private boolean isSortEdt = false;
    private TextView mTextNoclassifyNum;
    /**
     * Last parsed reply from getClassify. It is null until the first successful fetch, which is
     * why initView is only called from that success handler.
     */
    private GetClassifyList getClassify;
    private ImageView mImageRight;
    /**
     * Entries from the last reply. initView removes unnamed entries from this same list in place.
     */
    private List<GetClassify> getClassifyList;
    public static Button bt;
    public static View vs;
    public static PopupWindow delpopupWindow;
    private String sunName;
    /**
     * Whether a row's delete menu is open. One flag serves all rows, and btnPosition says which
     * row it belongs to.
     */
    private boolean isShowDel = false;
    /**
     * Comma-joined ids in list order with a trailing comma, e.g. "37,41,". Built on save and read
     * by updateClassify.
     */
    private String ids;
    /**
     * These three maps are keyed by list position and filled when a row's remove button is tapped.
     * They keep the views of the last opened row so its menu can be closed when another row is
     * tapped.
     */
    private Map<Integer, Object> sortDelBtnMap = new HashMap<>();
    private Map<Integer, Object> deleteMap = new HashMap<>();
    private Map<Integer, Object> dragHandleMap = new HashMap<>();
    /**
     * Position of the last row whose remove button was tapped. It starts at 0, before any tap.
     */
    int btnPosition;
    int backFlag;
    public static int fenlei_del;
    private String pId;
    /**
     * Set at the end of onCreate and returned by getInstance. It keeps pointing at the most
     * recently created activity.
     */
    private static MyStoreClassifyChild instance = null;
    public List<String> sunListId = new ArrayList<>();
    public MyStoreClassifyChild() {
    }

    /**
     * Request codes for the two DialogActivity launches, told apart in onActivityResult.
     */
    private final int  ADD_CLASSIFY = 1;
    private final int  DELET_CLASSIFY = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mystore_classify_child_layout);
        initTitle();
        //接受分类名称
        String title = getIntent().getExtras().getString("name");
        //接受父级分类id
        pId = getIntent().getExtras().getString("pid");
        // Before this line, title was read from the "name" extra and pId from the "pid" extra. pId
        // must be set before getClassify, which sends it as parentclassid.
        setBaseTitle(title);
        setHideMenu();
        // No list views are bound here. The request is asynchronous, so initView runs from its
        // reply after onCreate has returned.
        getClassify();
        instance = this;
    }

    /**
     * Returns the activity stored in onCreate, or null if none has been created yet.
     */
    public static MyStoreClassifyChild getInstance(){

        return instance;
    }


    /**
     * Runs on every successful fetch. It looks up the views again, registers the listeners again
     * and builds a new adapter each time, so the list always reflects the latest reply.
     */
    private void initView(){

        mTextNoclassifyNum = (TextView)findViewById(R.id.txt_noclassfiynum);
        // Count of goods in no classification, shown with the "件商品" suffix.
        mTextNoclassifyNum.setText(getClassify.getNotclassifynum() + "件商品");

        mImageRight = (ImageView)findViewById(R.id.img_sub_right);
        //主分类下没有子分类，不显示右三角
        mImageRight.setVisibility(View.GONE);

        fenleiEdt = (TextView)findViewById(R.id.fenlei_edt);
        fenleiEdt.setOnClickListener(this);

        Button addBtn = (Button)findViewById(R.id.filter_add_child_btn);
        addBtn.setOnClickListener(this);

        String[] from = {"name"};
        int[] to = {R.id.text};

        // Created with no cursor; the rows arrive through changeCursor at the end of this method.
        // getView inflates and fills its own row views.
        adapter = new MAdapter(this, R.layout.mystore_classify_list_item, null, from,
                to, 0);
        dslv = ((DragSortListView) findViewById(android.R.id.list));

        dslv.setAdapter(adapter);
        // CursorAdapter needs an "_id" column. Here it holds the row index, and "name" holds the
        // packed string built below.
        MatrixCursor cursor = new MatrixCursor(new String[] {
                "_id", "name" });

        // Iterator.remove drops entries with an empty name from getClassifyList itself. The
        // indices that remain then match the cursor rows built below.
        for(Iterator<GetClassify>it = getClassifyList.iterator();it.hasNext();){
            GetClassify mList = it.next();
            if(TextUtils.isEmpty(mList.getClassname())){
                it.remove();
            }
        }

        String[] names = new String[getClassifyList.size()];
        for(int i = 0;i< getClassifyList.size();i++) {
            // Each row is packed into one string as "name,goodsnum.id", e.g. name "Shoes", 12
            // goods and id 37 give "Shoes,12.37". getView splits it at the first "," and then the
            // first "." after it, so the name must hold no "," and the count must hold no ".".
            names[i] = getClassifyList.get(i).getClassname() + "," + getClassifyList.get(i).getGoodsnum() + "." + getClassifyList.get(i).getAppproductclassid();
        }

        for (int i = 0; i < names.length; ++i) {
            // Row i gets _id i, so with two entries the cursor holds rows 0 and 1 in reply order.
            cursor.newRow().add(i).add(names[i]);
        }
        // changeCursor swaps in the new rows, and CursorAdapter closes the previous cursor.
        adapter.changeCursor(cursor);

    }


    /**
     * 分类编辑删除列表
     */
    private class MAdapter extends SimpleDragSortCursorAdapter{
        /**
         * Kept for the LayoutInflater in getView.
         */
        private Context mContext;
        public MAdapter(Context context, int layout, Cursor c,
                        String[] from, int[] to, int flags) {
            super(context, layout, c, from, to, flags);
             mContext = context;

        }

        /**
         * Inflates a new row on every call and ignores convertView. Each row's listeners capture
         * that bind's position and id, and only the position-keyed maps carry views between rows.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View v = inflater.inflate(R.layout.mystore_classify_list_item, null);

            //点击移除按钮
            final View deleteBtn = v.findViewById(R.id.click_remove);
            //拖曳Icon
            final View dragHandle= v.findViewById(R.id.drag_handle);
            //分类三角
            View fenleiRigt = v.findViewById(R.id.fenlei_right);
            // The right triangle is hidden on every row, as mImageRight is in initView.
            fenleiRigt.setVisibility(View.GONE);
            //编辑框
            final EditText edtText = ViewHolder.get(v, R.id.Cursor_edt);
            //删除按钮
            final View sortDelBtn = v.findViewById(R.id.sort_del_btn);

            TextView cursorTypeView = ViewHolder.get(v,R.id.cursor_type);

            // getItem returns the cursor moved to this position. The cast holds because initView
            // supplies a MatrixCursor, and column 1 is the packed name.
            MatrixCursor c = (MatrixCursor)this.getItem(position);
            // The name runs up to the first ",", the goods count from there to the next ".", and
            // the id is everything after that "."; for "Shoes,12.37" this yields "Shoes", "12" and
            // "37".
            int nameIndex = c.getString(1).indexOf(",");
            String name = c.getString(1).substring(0,nameIndex);
            // A row with an empty name part is hidden but still bound, so its id is still added to
            // the shared list below.
            if(TextUtils.isEmpty(name)){
                v.setVisibility(View.GONE);
            }
            int dotIndex= c.getString(1).indexOf(".", nameIndex + 1);
            String goodsnum  = c.getString(1).substring(nameIndex +1,dotIndex);
            final String id = c.getString(1).substring(dotIndex+1);
            // Every bind appends this row's id to the shared id list in CursorDSLV.getInstance().
            // That list is cleared on entering edit mode and after saving, and on save it is
            // refilled from the adapter in row order. updateName and updateClassify both read it.
            CursorDSLV.getInstance().mListId.add(id);

            edtText.setText(name);
            cursorTypeView.setText(goodsnum+"件商品");

            // In edit mode the remove button and drag handle are shown and the name can be focused
            // and edited. Otherwise both are hidden and the name is read-only.
            if(isSortEdt){

                deleteBtn.setVisibility(View.VISIBLE);
                dragHandle.setVisibility(View.VISIBLE);
                edtText.setFocusable(true);
                edtText.setClickable(true);
            }else{
                edtText.setFocusable(false);
                edtText.setClickable(false);
                deleteBtn.setVisibility(View.GONE);
                dragHandle.setVisibility(View.GONE);
            }


            // Opens this row's delete button. If an earlier row was recorded, its menu is closed
            // first, so at most one menu stays open.
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The maps are empty only before the first tap. After that, the row at
                    // btnPosition gets its handle back, its delete button hidden with the exit
                    // animation, and its rotation cleared.
                    if(sortDelBtnMap.size() > 0){

                        ((View) dragHandleMap.get(btnPosition)).setVisibility(View.VISIBLE);
                        ((View) sortDelBtnMap.get(btnPosition)).setVisibility(View.GONE);
                        ((View) sortDelBtnMap.get(btnPosition)).setAnimation(
                                AnimationUtils.loadAnimation(MyStoreClassifyChild.this, R.anim.menu_exit));
                        ((View) deleteMap.get(btnPosition)).clearAnimation();

                    }
                    // Records this bind's views under its position, replacing any views stored for
                    // the same position by an earlier bind.
                    sortDelBtnMap.put(position, sortDelBtn);

                    deleteMap.put(position, deleteBtn);
                    dragHandleMap.put(position,dragHandle);

                    // Compared before btnPosition is overwritten, so it tells whether the previous
                    // tap was on this same row.
                    boolean sameRow = btnPosition == position;
                    btnPosition = position;

                    // isShowDel is one flag shared by all rows. A second tap on the same row closes
                    // its menu; a tap on another row opens that row's menu.
                    if(isShowDel && sameRow){

                        isShowDel = false;
                        ((View) dragHandleMap.get(position)).setVisibility(View.VISIBLE);
                    }else{
                        //实现三角旋转
                        RotateAnimation animation = new RotateAnimation(0,90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(500);
                        animation.setFillAfter(true);
                        animation.setRepeatCount(0);
                        isShowDel = true;
                        ((View) dragHandleMap.get(position)).setVisibility(View.GONE);
                        ((View) sortDelBtnMap.get(position)).setVisibility(View.VISIBLE);
                        ((View) sortDelBtnMap.get(position)).setAnimation(
                                AnimationUtils.loadAnimation(MyStoreClassifyChild.this, R.anim.menu_in));
                        ((View) deleteMap.get(position)).setAnimation(animation);

                    }


                }
            });

            // Asks DialogActivity to confirm with this row's id as "cid". onActivityResult reads
            // "cid" from the result intent, so the dialog must return it.
            sortDelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    startActivityForResult(new Intent(MyStoreClassifyChild.this,DialogActivity.class)
                                    .putExtra("title", "")
                                    .putExtra("msg", "该分类下还有子分类与商品，删除后商品会放到未分类？")
                                    .putExtra("cid", id)
                            , DELET_CLASSIFY);
                }
            });

            return v;
        }

    }



    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.fenlei_edt:
                // Entering edit mode clears the shared id list, so the rebind triggered below
                // fills it again.
                if(!isSortEdt){
                    isSortEdt = true;
                    fenleiEdt.setText("保存");
                    CursorDSLV.getInstance().mListId.clear();

                }else{
                    // Saving: the ids are rebuilt from the adapter in its current order, so a
                    // dragged order is what gets sent.
                    isSortEdt = false;
                    fenleiEdt.setText("编辑");

                    CursorDSLV.getInstance().mListId.clear();
                    for(int i = 0;i<adapter.getCount();i++){
                        String row = ((Cursor)adapter.getItem(i)).getString(1);
                        // The id is everything after the first "." that follows the first ",";
                        // "Shoes,12.37" gives "37".
                        CursorDSLV.getInstance().mListId.add(row.substring(row.indexOf(".", row.indexOf(",") + 1) + 1));
                    }

                    // Ids 37 and 41 give "37,41,". The trailing comma is kept in ids.
                    StringBuffer listId = new StringBuffer();
                    for(int i = 0;i<CursorDSLV.getInstance().mListId.size();i++){

                        listId.append(CursorDSLV.getInstance().mListId.get(i) +",");
                    }

                    ids = listId.toString();
                    LogTool.i("ids::" + ids);

                    // With no rows nothing is sent. Otherwise renames are requested first and the
                    // order second.
                    if(!TextUtils.isEmpty(listId.toString())){
                        updateName();
                        //最后更改分类顺序
                        updateClassify();
                    }

                    // Cleared only after updateName has read it in its loop. updateClassify uses
                    // the ids string built above.
                    CursorDSLV.getInstance().mListId.clear();

                }
                // Rebinds the rows so they pick up the mode that was just set.
                adapter.notifyDataSetChanged();
                break;
            // Opens DialogActivity as an edit box with no message. The new name comes back as
            // "nickname".
            case R.id.filter_add_child_btn:
                //添加一个子分类
                startActivityForResult(new Intent(MyStoreClassifyChild.this,DialogActivity.class)
                        .putExtra("title","添加子分类")
                        .putExtra("isEdit", true)
                        .putExtra("isMsg", false)
                        .putExtra("isAddchild",true),
                        ADD_CLASSIFY);
                break;
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){

        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so a dismissed dialog changes nothing.
        if(resultCode == Activity.RESULT_OK){

            if(requestCode == ADD_CLASSIFY){

                //子分类名称
                sunName = data.getExtras().getString("nickname");
                // An empty name shows a toast and sends no request.
                if(!TextUtils.isEmpty(sunName)){
                    addSubClassify();
                }else{
                    ToastUtils.makeText(this,"输入不能为空");
                }
            }

            if(requestCode == DELET_CLASSIFY){

                String id = data.getExtras().getString("cid");
                // The id returned by the confirmation dialog is deleted on the server.
                deleteClassify(id);
            }

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back in edit mode only leaves edit mode: no rename or order request is sent. Outside
            // edit mode it finishes the activity.
            if(isSortEdt){
                isSortEdt = false;
                adapter.notifyDataSetChanged();
                fenleiEdt.setText("编辑");

            }else{
                finish();
            }

            return false;
        }
        return false;
    }


    /**
     * 添加子分类
     */
    public void addSubClassify() {

        // Sends the shop id from PrefUtils, the parent id pId as superid and the name from the
        // dialog as subclass.
        RequestParams params = new RequestParams();
        params.put("shopid", "" + PrefUtils.getInstance().getAppshopid());
        params.put("superid", pId);
        params.put("subclass", sunName);
        Http.post(this, Urls.ADD_SUB_CLASSIFY, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String str = new String(responseBody);
                        LogTool.i("新增子分类" + str);
                        StateParser stateDao = new StateParser();
                        try {
                            Integer state = stateDao.parseJSON(str);
                            // State 100 refetches the list. 120 calls App.getInstance().getKey()
                            // without retrying. 101 toasts the server's error text, and any other
                            // state shows a generic error. The other request handlers follow the
                            // same scheme.
                            if (state == 100) {
                                LogTool.i("新增子分类成功");

                                getClassify();
                            } else if (state == 120) {
                                App.getInstance().getKey();

                            } else if (state == 101) {
                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(MyStoreClassifyChild.this,
                                        error.parseJSON(str));
                            } else {
                                ToastUtils
                                        .makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON is only printed, and nothing changes
                            // on screen.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        // A failed request is only logged, and the user sees no message.
                        LogTool.i("ComeHelpMe", error.toString());
                    }
                });
    }

    /**
     * 获取子分类列表
     */
    public void getClassify() {

        // Asks for the children of pId in the current shop. The list fills only through initView
        // on success.
        RequestParams params = new RequestParams();
        params.put("myshopid", "" + PrefUtils.getInstance().getAppshopid());
        params.put("parentclassid",pId);
        Http.post(this, Urls.GET_CLASSIFY, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String str = new String(responseBody);
                        LogTool.i("获取子分类列表" + str);
                        StateParser parser  = new StateParser();
                        GetClassifyDao dao = new GetClassifyDao();
                        try {
                            Integer state = parser.parseJSON(str);
                            if (state == 100) {
                                // The reply is parsed twice: once for its state, and once here for
                                // the classification data.
                                getClassify = dao.parseJSON(str);
                                getClassifyList = getClassify.getClassifylist();
                                // Builds the list from this reply, replacing what was shown.
                                initView();
                            } else if (state == 120) {
                                App.getInstance().getKey();

                            } else if (state == 101) {
                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(MyStoreClassifyChild.this,
                                        error.parseJSON(str));
                            } else {
                                ToastUtils
                                        .makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        LogTool.i("ComeHelpMe", error.toString());
                    }
                });
    }

    /**
     *根据分类id，删除分类
     */
    public void deleteClassify(String id) {

        RequestParams params = new RequestParams();
        // Only the classification id is sent. On success the list is fetched again, so the deleted
        // row disappears.
        params.put("appproductclassid", id);
        Http.post(this, Urls.DELET_SUBCLASSIFY, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String str = new String(responseBody);
                        LogTool.i("删除子分类" + str);
                        StateParser stateDao = new StateParser();
                        try {
                            Integer state = stateDao.parseJSON(str);
                            if (state == 100) {
                                LogTool.i("删除成功");

                                getClassify();
                            } else if (state == 120) {
                                App.getInstance().getKey();

                            } else if (state == 101) {
                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(MyStoreClassifyChild.this,
                                        error.parseJSON(str));
                            } else {
                                ToastUtils
                                        .makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        LogTool.i("ComeHelpMe", error.toString());
                    }
                });
    }


    /*
    *移动调整完排列顺序后提交数据用于修改排列顺序
    *classifyid	按排列顺序提交的分类id
    *isparent	"1"
    * */
    public void updateClassify(){

        RequestParams params = new RequestParams();
        // ids is sent with its trailing comma, in list order, and isparent is always "1".
        params.put("classifyid",ids);
        params.put("isparent","1");
        Http.post(this, Urls.UPDATE_CLASSIFY_SORT, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String str = new String(responseBody);
                        LogTool.i("更新列表" + str);
                        StateParser stateDao = new StateParser();
                        try {
                            Integer state = stateDao.parseJSON(str);
                            // On success the list is not fetched again, so the screen keeps its
                            // current order.
                            if (state == 100) {
                                // 排序已更新，无需处理
                            } else if (state == 120) {
                                App.getInstance().getKey();

                            } else if (state == 101) {
                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(MyStoreClassifyChild.this,
                                        error.parseJSON(str));
                            } else {
                                ToastUtils
                                        .makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        LogTool.i("ComeHelpMe", error.toString());
                    }
                });


    }

    /**
     * Builds "id=name" pairs by pairing each id in the shared list with the EditText of the row at
     * the same index. It must run before onClick clears that list.
     */
    public void updateName(){

        StringBuffer nameList = new StringBuffer();
        boolean isValid = true;
        for(int i = 0;i<CursorDSLV.getInstance().mListId.size();i++){

            // Pairs the id of row i with that row's view; rows not on screen have no view and are
            // skipped.
            View row = dslv.getChildAt(i + dslv.getHeaderViewsCount() - dslv.getFirstVisiblePosition());
            if(row == null){
                continue;
            }
            EditText edtName = (EditText)row.findViewById(R.id.Cursor_edt);
            LogTool.i("name" + edtName.getText().toString());
            // "," and "=" are the separators of the pair format, so one such name cancels every
            // rename. updateClassify is still called afterwards from onClick.
            if (edtName.getText().toString().contains(",") || edtName.getText().toString().contains("=")){

                isValid = false;
                break;
            }

            nameList.append(CursorDSLV.getInstance().mListId.get(i) + "=");
            nameList.append(edtName.getText().toString());
            nameList.append(",");//拼接后的格式"id=名称,"
        }
        if(isValid){

            // Sent only when at least one visible row was added, so nameList has at least one
            // trailing ",". Ids 37 and 41 named A and B give "37=A,41=B".
            if(nameList.length() > 0){
                updateClassfiyName(nameList.toString().substring(0,nameList.length() -1));//去掉最后一个","
            }
        }else{
            // Shown instead of sending anything when a name holds a separator.
            ToastUtils.makeText(this,"不能输入,或=");
        }


    }

    /**
     * nameList has the "37=A,41=B" form built by updateName.
     */
    public void updateClassfiyName(String nameList){

        RequestParams params = new RequestParams();
        params.put("classifylist",nameList);
        Http.post(this, Urls.UPDATE_CLASSIFY_NAME, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String str = new String(responseBody);
                        LogTool.i("修改名称" + str);
                        StateParser stateDao = new StateParser();
                        try {
                            Integer state = stateDao.parseJSON(str);
                            if (state == 100) {
                                // Success refetches the list, so rows show the names as the server
                                // now holds them.
                                getClassify();
                            } else if (state == 120) {
                                App.getInstance().getKey();

                            } else if (state == 101) {
                                ErrorParser error = new ErrorParser();
                                ToastUtils.makeText(MyStoreClassifyChild.this,
                                        error.parseJSON(str));
                            } else {
                                ToastUtils
                                        .makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        LogTool.i("ComeHelpMe", error.toString());
                    }
                });

    }


}
