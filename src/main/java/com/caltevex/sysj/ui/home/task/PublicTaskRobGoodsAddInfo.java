/*
 * Lets the user claim a task, identified by the "taskid" extra, after typing a memo and optionally
 * choosing goods to recommend. Tapping the rob button runs a chain of requests. getIsTaskId checks
 * that the task is still valid, getMyShopStatus checks the shop state, and robSpecTask posts the
 * claim; the same progress dialog stays up across the first two steps. Chosen goods come back from
 * PublicTaskRobGoodsSearch under request code 10. They are merged from mapGoodsId into
 * getMyWareHouseList, and sb keeps the matching comma-terminated id string that is sent as
 * recommendgoods. Every response handler branches on the parsed state: 100 is success, 120 calls
 * App.getKey, 101 shows the server's error text, and anything else shows a generic error.
 */
package com.caltevex.sysj.ui.home.task;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.GetMyWareHouse;
import com.caltevex.sysj.entity.GetNearTask;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetNearUserInfoDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.FragmentTask;
import com.caltevex.sysj.ui.home.helper.HelperMainActivity;
import com.caltevex.sysj.ui.home.mystore.adapter.MyStoreTuiJianGridAdapter;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.TextWatcherUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the item click listener. A click opens the goods search with size 0 and waits for
 * its result under request code 10.
 */
public class PublicTaskRobGoodsAddInfo extends BaseActivity implements
        AdapterView.OnItemClickListener {
    /**
     * 抢任务
     **/
    public static PublicTaskRobGoodsAddInfo instance;
    /**
     * Grid that shows the goods currently chosen for recommendation, backed by getMyWareHouseList.
     */
    private GridView taskRobGodAdGrid;
    private MyStoreTuiJianGridAdapter adapter;
    /**
     * Comma-terminated ids of the chosen goods, in list order: goods with ids 5 and 9 give "5,9,".
     * It is rebuilt from getMyWareHouseList after every merge or delete and is empty when nothing
     * is chosen.
     */
    private StringBuffer sb = new StringBuffer();
    /**
     * Chosen goods in grid order, so a grid position is also an index into this list.
     */
    private List<GetMyWareHouse> getMyWareHouseList = new ArrayList<GetMyWareHouse>();
    /**
     * Shared by all request flows. Each flow that shows a dialog replaces this reference, and the
     * handlers dismiss whichever dialog it points to at that moment.
     */
    private ProgressDialog pd;
    /**
     * Candidate goods keyed by Integer. This class only reads, clears and removes entries: it
     * clears them before opening the search, merges them in getMapGoodsId and removes by position
     * in deleteReconmend.
     */
    public Map<Integer, GetMyWareHouse> mapGoodsId = new HashMap<Integer, GetMyWareHouse>();
    /**
     * Set only when the "type" extra is a non-empty string; otherwise it stays null.
     */
    private String type; //页面传入的类型
    private TextView godTextWatch;
    /**
     * Result of the last validity check: true only for isvalid 1 with taskstatus 1 or 2.
     */
    private boolean istaskvaild = false;
    private EditText godAddContent;
    /**
     * False until goods come back from the search. It is passed to each TextWatcherUtils created
     * after that point.
     */
    private boolean havaData = false;
    private int taskid;
    private Button  godRobBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static instance points to the most recently created screen until that screen is
        // destroyed, and is read through getInstance.
        instance = this;
        setContentView(R.layout.activity_task_rob_goods_add_info);
        // The starting intent must carry extras. Bundle.getInt returns 0 when "taskid" is absent,
        // and that 0 would then be sent as the task id.
        taskid =getIntent().getExtras().getInt("taskid");
        initTitle();
        setBaseTitle("抢任务");
        setHideMenu();
        // Must run after setContentView, because it looks up views in the inflated layout.
        intentView();
    }

    public static PublicTaskRobGoodsAddInfo getInstance(){
        return instance;
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Wires the rob button, the memo field with its watcher, and the goods grid. The click handler
     * starts the validity, shop and claim chain.
     */
    private void intentView() {
        godRobBtn= (Button) findViewById(R.id.god_rob_btn);
        godRobBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty memo stops the whole chain before any request is sent.
                if(TextUtils.isEmpty(godAddContent.getText().toString())){
                    ToastUtils.makeText(PublicTaskRobGoodsAddInfo.this,"请填写附言");
                    return;
                }
                // The dialog cannot be dismissed by touching outside it. It stays up through
                // getIsTaskId and is dismissed by getIsTaskId or getMyShopStatus on every handled
                // outcome.
                pd = new ProgressDialog(PublicTaskRobGoodsAddInfo.this);
                pd.setCanceledOnTouchOutside(false);
                pd.setMessage("请稍等...");
                pd.show();
                getIsTaskId(taskid);
            }
        });
        // The click listener above reads godAddContent only when clicked, and by then this
        // assignment has already run.
        godAddContent = (EditText) findViewById(R.id.god_add_content);
        godTextWatch = (TextView) findViewById(R.id.god_text_wathch);
        Button god_rob_btn = new Button(PublicTaskRobGoodsAddInfo.this);
        //添加监听器
        godAddContent.addTextChangedListener(new TextWatcherUtils
                (PublicTaskRobGoodsAddInfo.this,
                        200, godAddContent, godTextWatch, godRobBtn,true,havaData));

        taskRobGodAdGrid = (GridView) findViewById(R.id.task_rob_goods_add_grid);
        //读取传入的类型
        if(!getIntent().getExtras().getString("type").equals("")) {
            type = getIntent().getExtras().getString("type");
        }
        // At creation the list is empty and sb is "", so the grid starts with no goods.
        adapter = new MyStoreTuiJianGridAdapter(this, getMyWareHouseList, false, sb.toString());
        taskRobGodAdGrid.setAdapter(adapter);

    }
    /**
     * Starts the goods-choosing flow by first asking the server whether the shop has any proxied
     * goods.
     */
    public void alert1() {
        getProxyGoodsNum();
    }
    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**PublicTaskRobGoodsSearch 商品列表展示**/
        if (data != null && resultCode == RESULT_OK) {
            // Code 10 is the goods search. The returned picks in mapGoodsId are merged, the grid
            // is rebuilt, and a watcher is attached with havaData now true. If a memo is already
            // typed, the button is enabled and turns red at once instead of waiting for the next
            // keystroke.
            if (requestCode == 10) {
                getMapGoodsId();
                adapter = new MyStoreTuiJianGridAdapter(this, getMyWareHouseList, false, sb.toString());
                taskRobGodAdGrid.setAdapter(adapter);
                havaData=true;
                godAddContent.addTextChangedListener(new TextWatcherUtils
                        (PublicTaskRobGoodsAddInfo.this,
                                200, godAddContent, godTextWatch, godRobBtn,true,havaData));
                if(godAddContent.getText().toString().length()>0){
                    godRobBtn.setEnabled(true);
                    godRobBtn.setBackground(getResources().getDrawable(R.drawable.btn_red_corners_big_selector));
                }
            }
            // Code 11 is the "no proxied goods" dialog from getProxyGoodsNum; confirming it opens
            // HelperMainActivity.
            if(requestCode==11){
                startActivity(new Intent(this, HelperMainActivity.class));
            }
           
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivityForResult(new Intent(PublicTaskRobGoodsAddInfo.this,
                PublicTaskRobGoodsSearch.class).putExtra("size", 0), 10);
        super.onItemClick(parent, view, position, id);
    }


    /**
     * Opens a confirmation dialog for deleting a goods item, with request code 2.
     */
    public void alert() {
        startActivityForResult(new Intent(PublicTaskRobGoodsAddInfo.this, DialogActivity.class).
                putExtra("title", "").
                putExtra("msg", "你确定要删除此商品吗？").putExtra("istitle", false), 2);
    }

    /**
     * Posts the claim with the task id, the current App coordinates, the memo and sb. The user id
     * is appended to the URL.
     */
    public void robSpecTask(){
        RequestParams params=new RequestParams();
        params.put("apptaskinfoid",taskid+"");
        LogTool.i("taskid:"+taskid);
        LogTool.i("apptaskinfoid::"+getIntent().getExtras().getInt("taskid"));
        params.put("lon", App.lontitude + "");
        params.put("lat", App.latitude + "");
        String memo= godAddContent.getText().toString();
        LogTool.i("memo"+memo);
        params.put("memo",memo);
        // Sent as "" when no goods are chosen; otherwise it is a comma-terminated list such as
        // "5,9,".
        params.put("recommendgoods",sb.toString());

        Http.post(PublicTaskRobGoodsAddInfo.this, Urls.GRAB_TASK + PrefUtils.getInstance().getUserId(),
                params,new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                        super.onSuccess(statusCode, headers, binaryData);
                        String json=new String(binaryData);
                        LogTool.i("抢任务"+json);

                        StateParser sp=new StateParser();
                        try {
                            Integer state=sp.parseJSON(json);
                            // On success, every task with this id is removed from FragmentTask's
                            // list through the iterator. Iterator.remove avoids the
                            // ConcurrentModificationException that removing from the list inside
                            // the loop would cause. The list adapter is then refreshed before this
                            // screen finishes. FragmentTask.getInstance() must be non-null at this
                            // point.
                            if(state==100){
                                pd.dismiss();
                                for(Iterator<GetNearTask> i = FragmentTask.getInstance().getTaskList.iterator(); i.hasNext();){
                                    if(i.next().getApptaskinfoid()==taskid){
                                        i.remove();
                                    }
                                }
                                FragmentTask.getInstance().adapter.notifyDataSetChanged();
                                // finish() follows, so pressing back from the success page skips
                                // this form.
                                startActivity(new Intent(PublicTaskRobGoodsAddInfo.this, TaskRobSucesses.class));//抢单成功页面
                                finish();
                            }else if(state==120){
                                pd.dismiss();
                                App.getInstance().getKey();
                            }else if(state==101){
                                pd.dismiss();
                                ErrorParser ep=new ErrorParser();
                                ToastUtils.makeText(PublicTaskRobGoodsAddInfo.this, ep.parseJSON(json));
                            }else{
                                pd.dismiss();
                                ToastUtils.makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] binaryData,
                                          Throwable error) {
                        // Network or HTTP failure: the dialog is closed and a generic error toast
                        // is shown.
                        super.onFailure(statusCode, headers, binaryData, error);

                        LogTool.i("ComeHelpMe", error.toString());
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }

                });



    }
    /**
     * 判断卖家有没有帮销的商品
     */
    public void getProxyGoodsNum() {
        pd = new ProgressDialog(PublicTaskRobGoodsAddInfo.this);
        pd.setMessage("请稍等...");
        // Unlike the rob button's dialog, this one can be cancelled with back.
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        params.put("myshopid", PrefUtils.getInstance().getAppshopid() + "");

        Http.post(PublicTaskRobGoodsAddInfo.this, Urls.GET_PROXY_GOODS_NUM,
                params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                        super.onSuccess(statusCode, headers, binaryData);

                        String json = new String(binaryData);
                        LogTool.i("判断是否有代理商品" + json);
                        StateParser sp = new StateParser();
                        int sellgoodsnum = 0;
                        try {
                            Integer state = sp.parseJSON(json);
                            if (state == 100) {
                                pd.dismiss();
                                JSONObject jso = new JSONObject(json);
                                // A missing "data" or "sellgoodsnum" key throws JSONException, and
                                // the catch below closes the dialog.
                                sellgoodsnum = jso.getJSONObject("data")
                                        .getInt("sellgoodsnum");
                                if (sellgoodsnum > 0) {//有帮销商品时进入商品选择页
                                    // The map is cleared so that only picks from this search
                                    // session come back to be merged.
                                    mapGoodsId.clear();
                                    // Passes the current count and sb so the search knows what is
                                    // already chosen. With two goods of ids 5 and 9 it receives
                                    // size 2 and sb "5,9,".
                                    startActivityForResult(new Intent(PublicTaskRobGoodsAddInfo.this,
                                            PublicTaskRobGoodsSearch.class).putExtra("size",
                                            getMyWareHouseList.size()).putExtra("sb", sb.toString())
                                            .putExtra("flag", false), 10);

                                } else {
                                    // isProxy is true for this dialog. Its result comes back as
                                    // code 11, which opens HelperMainActivity on confirm.
                                    startActivityForResult(new Intent(PublicTaskRobGoodsAddInfo.this,
                                            DialogActivity.class).putExtra("istitle", false).
                                            putExtra("msg", "当前你没有帮销任何商品，赶快去帮销吧！")
                                            .putExtra("isProxy", true), 11);//如果跳转我们置为true

                                }

                            } else if (state == 120) {
                                pd.dismiss();
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                pd.dismiss();
                                ErrorParser ep = new ErrorParser();
                                ToastUtils.makeText(PublicTaskRobGoodsAddInfo.this,
                                        ep.parseJSON(json));
                            } else {
                                pd.dismiss();
                                ToastUtils.makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            pd.dismiss();
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] binaryData,
                                          Throwable error) {
                        super.onFailure(statusCode, headers, binaryData, error);

                        // Only logs the error here.
                        LogTool.i("ComeHelpMe", error.toString());

                    }

                });
    }

    /**
     * Removes the goods at the given grid position from the list, and the map entry keyed by that
     * same position, then rebuilds sb and the grid. For example, ids 5, 9, 12 with position 1
     * leave ids 5, 12 and sb "5,12,".
     */
    public void deleteReconmend(int position,String godid) {
            for (int i=0;i<getMyWareHouseList.size();i++) {
                // At most one index matches. After the removal, later indices can no longer equal
                // position, so nothing else is removed.
                if(i==position){
                    getMyWareHouseList.remove(i);
                    // Map.remove takes an Object, so the int is boxed to an Integer key equal to
                    // the position.
                    mapGoodsId.remove(i);
                }
            }

            sb = new StringBuffer();
            for (int i = 0; i < getMyWareHouseList.size(); i++) {
                sb.append(getMyWareHouseList.get(i).getId() + ",");
            }
            LogTool.i("sb"+sb.toString());
        // An empty sb means no goods remain. A watcher is attached with havaData false, and the
        // button is disabled and turned gray.
        if(TextUtils.isEmpty(sb)){
            godAddContent.addTextChangedListener(new TextWatcherUtils
                    (PublicTaskRobGoodsAddInfo.this,
                            200, godAddContent, godTextWatch, godRobBtn,true,false));
            godRobBtn.setEnabled(false);
            godRobBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
        }
            // The grid is rebuilt so that both the positions and the id string match the shortened
            // list.
            adapter = new MyStoreTuiJianGridAdapter(this, getMyWareHouseList, false, sb.toString());
            taskRobGodAdGrid.setAdapter(adapter);

    }

    /**
     * Appends each candidate in mapGoodsId that is not already listed, then rebuilds sb from the
     * full list. The values follow HashMap iteration order, so the order of newly added goods is
     * not fixed. For example, sb "5,9," and candidates with ids 9 and 12: ",5,9," contains ",9,",
     * so 9 is skipped, 12 is added, and sb becomes "5,9,12,".
     */
    public void getMapGoodsId(){
        for (GetMyWareHouse g : mapGoodsId.values()) {
            if (g != null && g.getId() != 0) {
                // sb holds ids each followed by a comma, so an id counts as present when ",id,"
                // appears in sb with a comma put in front. Null entries and entries with id 0 are skipped.
                if (!("," + sb.toString()).contains("," + g.getId() + ",")) {
                    getMyWareHouseList.add(g);
                }
            }
        }

        // sb is rebuilt only after the loop, so the duplicate check above compares against the ids
        // that existed before the merge.
        sb = new StringBuffer();
        for (int i = 0; i < getMyWareHouseList.size(); i++) {
            sb.append(getMyWareHouseList.get(i).getId() + ",");
        }
    }
    /**
     * 判断当前任务状态
     */
    public void getIsTaskId(int taskid) {
        RequestParams params = new RequestParams();
        params.put("taskid", taskid + "");
        Http.post(PublicTaskRobGoodsAddInfo.this, Urls.IS_TASK_VAILD, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                        super.onSuccess(statusCode, headers, binaryData);

                        String json = new String(binaryData);
                        LogTool.i("判断任务是否有效" + json);
                        StateParser sp = new StateParser();
                        try {
                            Integer state = sp.parseJSON(json);
                            if (state == 100) {
                                JSONObject obj = new JSONObject(json);
                                JSONObject jo = obj.getJSONObject("data");
                                int isvalid = jo.getInt("isvalid");
                                int taskstatus = jo.getInt("taskstatus");
                                LogTool.i("isvalid" + isvalid);
                                // Both fields must be present in data; if either is missing, a
                                // JSONException is thrown and the catch closes the dialog.
                                istaskvaild = (isvalid == 1) && (taskstatus == 1 || taskstatus == 2);
                                if (istaskvaild) {
                                    // The dialog is left showing, and getMyShopStatus dismisses
                                    // it.
                                    getMyShopStatus();//判断小店是否关闭
                                } else {
                                    pd.dismiss();
                                    startActivity(new Intent(PublicTaskRobGoodsAddInfo.this,
                                            DialogActivity.class).putExtra("istitle", false).
                                            putExtra("msg", "任务已经失效"));
                                }
                            } else if (state == 120) {
                                pd.dismiss();
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                pd.dismiss();
                                ErrorParser ep = new ErrorParser();
                                ToastUtils.makeText(PublicTaskRobGoodsAddInfo.this,
                                        ep.parseJSON(json));
                            } else {
                                pd.dismiss();
                                ToastUtils.makeTextError(getApplicationContext());
                            }
                        } catch (JSONException e) {
                            pd.dismiss();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] binaryData,
                                          Throwable error) {
                        super.onFailure(statusCode, headers, binaryData, error);
                        LogTool.i("ComeHelpMe", error.toString());
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }

                });
    }

    /**
     * 判断小店是否关闭
     */
    public void getMyShopStatus() {
        RequestParams params = new RequestParams();
        params.put("myshopid", PrefUtils.getInstance().getAppshopid() + "");

        Http.post(PublicTaskRobGoodsAddInfo.this, Urls.GET_MY_SHOP_STATUS, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                        super.onSuccess(statusCode, headers, binaryData);

                        String json = new String(binaryData);
                        LogTool.i("查询附近人小店状态-->" + json);
                        StateParser sp = new StateParser();
                        GetNearUserInfoDao dao = new GetNearUserInfoDao();
                        try {
                            Integer state = sp.parseJSON(json);
                            if (state == 100) {
                                JSONObject obj = new JSONObject(json);
                                JSONObject jo = obj.getJSONObject("data");
                                int iscloseshop = jo.getInt("iscloseshop");
                                LogTool.i("isvalid" + iscloseshop);
                                // The dialog is dismissed before the branch, so robSpecTask runs
                                // without a visible progress dialog.
                                pd.dismiss();
                                if (iscloseshop == 1) {
                                    robSpecTask();//抢特定任务
                                } else {
                                    startActivityForResult(new Intent(PublicTaskRobGoodsAddInfo.this,
                                            DialogActivity.class).putExtra("istitle", false).
                                            putExtra("msg", "帮城闭店中,是否开店?"), 10);
                                }

                            } else if (state == 120) {
                                pd.dismiss();
                                App.getInstance().getKey();
                            } else if (state == 101) {
                                pd.dismiss();
                                ErrorParser ep = new ErrorParser();
                                ToastUtils.makeText(PublicTaskRobGoodsAddInfo.this,
                                        ep.parseJSON(json));
                            } else {
                                pd.dismiss();
                                ToastUtils.makeTextError(PublicTaskRobGoodsAddInfo.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] binaryData,
                                          Throwable error) {
                        super.onFailure(statusCode, headers, binaryData, error);
                        LogTool.i("ComeHelpMe", error.toString());
                        pd.dismiss();
                        ToastUtils.makeTextError(PublicTaskRobGoodsAddInfo.this);
                    }
                });
    }

}
