/*
 * Shows a paged list of notifications and lets the user delete one. Rows come either from an
 * intent extra or, when isJP is set, from a command 1020 request started in onCreate.
 * Pull-to-refresh and load-more send further 1020 requests, and funThreadNoticNowData on the
 * handler fills or extends the adapter from the replies. The page field ties requests to replies:
 * refresh resets it to 1, load-more raises it, and a failed later page lowers it again. Deletion
 * asks for confirmation through DialogActivity, and a successful 1030 reply removes the adapter's
 * current row.
 */
package com.caltevex.sysj.ui.center;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.TwoArray;
import com.caltevex.sysj.ui.center.adapter.AllNotificationAdapter;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;

import java.util.ArrayList;

public class AllNotificationActivity extends AppCompatActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{

    private LinearLayout mActivity_all_notification;
    private ListView mAll_notification_list;
    private TextView title_content;

    private String bundletitle;
    private String notificationtitle;
    private String notificationtype;

    private AllNotificationAdapter adapter;
    private ImageView imageView;
    private BGARefreshLayout mQuick_refresh;
    private TextView empty;

    /**
     * Rows of the latest 1020 batch, or of the intent extra. Load-more reads its length to judge
     * whether a full page of 20 came back, so it describes one batch, not the whole list the
     * adapter holds.
     */
    private String[][] sArr1020;

    /**
     * When true, onCreate requests page 1 from the server. When false, the intent must carry the
     * rows as a TwoArray under "sArr1020".
     */
    private boolean isJP;

    /**
     * One-based page number, sent as the second field of each 1020 request.
     */
    private int page=1;

    /**
     * Optional filter that refresh and load-more append as a third request field; null or empty
     * leaves it off.
     */
    private String factoryId1020;
    /**
     * Fields of the last 1030 reply, split from its second element.
     */
    private String[] sArr;
    /**
     * Rows rebuilt after a deletion, keeping the first six columns of each remaining row.
     */
    private String[][] srr1020;

    //在主线程中处理消息
    public clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticImagview(String uri, String imgName, String errInfo) {
        }

        // Both refresh indicators are stopped first, so any reply, whether it succeeds or fails,
        // ends the spinner.
        @Override
        public void funThreadNoticNowData(String command, boolean ResultState,
                                          String[] sArr) {
            try {
                if (mQuick_refresh != null) {
                    mQuick_refresh.endLoadingMore();
                    mQuick_refresh.endRefreshing();
                }
                if (ResultState) {
                    if("1020".equals(command)){
                        if (sArr != null) {
                            Log.e("AllNotI", sArr.toString() + "---" + sArr.length + "----" + sArr[1]);
                            // The list must exist and the reply must have at least two elements.
                            // Only a reply whose element 0 is "1" is processed, and element 1
                            // carries the encoded rows.
                            if (mAll_notification_list != null && sArr.length > 1)
                                if ("1".equals(sArr[0])) {
                                    sArr1020 = clsBase.funConvertNetData(sArr[1]);

                                    if (sArr1020 != null && sArr1020.length > 0) {
                                        empty.setVisibility(View.GONE);
                                        if (adapter != null) {
                                            // Page 1 replaces the list, so a refresh does not
                                            // duplicate rows, while later pages append. Example: a
                                            // refresh returning 20 rows leaves 20 in the list;
                                            // load-more page 2 returning 5 leaves 25, and the next
                                            // load-more is refused.
                                            if (page == 1)
                                                adapter.clear();
                                            adapter.addMore(sArr1020);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            // The first non-empty batch creates the adapter and
                                            // attaches it to the list.
                                            adapter = new AllNotificationAdapter(AllNotificationActivity.this,sArr1020);
                                            mAll_notification_list.setAdapter(adapter);
                                        }

                                    }else {
                                        // An empty batch shows the empty-state text and leaves the
                                        // adapter untouched.
                                        empty.setVisibility(View.VISIBLE);
                                    }
                                }
                        }
                    }else if("1030".equals(command)){
                        if(sArr!=null&&sArr.length>0){
                            //[0]1代表成功2失败,失败不处理
                            AllNotificationActivity.this.sArr=clsBase.funSplitBychar(sArr[1], 1);
                            if("1".equals(AllNotificationActivity.this.sArr[0])){
                                if(adapter!=null&&sArr1020.length>0){

                                    // The rows are copied into nested lists so that one can be
                                    // removed by index, then turned back into a String[][] for the
                                    // adapter.
                                    ArrayList<ArrayList<String>> al=clsBase.funCovertArrayListByArrTwo(adapter.getsArr1020());
                                    String s=adapter.getsArr1020()[adapter.getCurrentPos()][1];

                                    // A current position of -1 means no row is selected, so
                                    // nothing is removed.
                                    if(adapter.getCurrentPos()!=-1){
                                        al.remove(adapter.getCurrentPos());

                                        srr1020=new String[al.size()][];
                                        for (int i = 0; i <al.size() ; i++) {
                                            ArrayList<String> l=al.get(i);
                                            // Only columns 0 to 5 are carried over, so every row
                                            // must have at least six columns.
                                            String st[]={l.get(0),l.get(1),l.get(2),l.get(3),l.get(4),l.get(5)};
                                            srr1020[i]=st;
                                        }
                                    }
                                    // The adapter is emptied and refilled with the rebuilt rows
                                    // rather than patched in place.
                                    adapter.clear();
                                    adapter.addMore(srr1020);
                                    adapter.clearMapById();
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            // The selection is cleared after every 1030 reply that has data,
                            // whether or not the delete succeeded.
                            adapter.setCurrentPos(-1);
                        }
                    }
                } else if ("1020".equals(command) && page > 1) {
                    page--;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void funThreadNoticeLoadView(String command) {
        }

        @Override
        public void funThreadNoticTextview(TextView tv, String key, String data,
                                           String errInfo) {
        }

        @Override
        public void funThreadNoticThreadEnd(clsConnectBean TableConnectionHelp) {
        }
    });

    //    写一个静态方法供别的类获取AllNotiAct的句柄
    public static AllNotificationActivity getInstance() {
        // Returns the most recently created instance, or null once that instance is destroyed and
        // no newer one has replaced it.
        return instance;
    }

    //    声明一个静态句柄
    public static AllNotificationActivity instance = null;

    /**
     * Reads the parameters, then either starts the first load or takes rows from the intent, and
     * builds the views before filling them. initView must run before initData because initData
     * uses the empty view and the list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_notification);
        //    给默认句柄赋值,供别的类获得句柄
        instance = this;

        // Values come from the extras bundle when there is one, otherwise from the get*Extra
        // calls; isJP defaults to false either way.
        if(getIntent().getExtras()!=null){
            Bundle bundle=getIntent().getExtras();
            notificationtype=bundle.getString("notificationtype");
            notificationtitle=bundle.getString("notificationtitle");
            isJP=bundle.getBoolean("isJP",false);
            factoryId1020=bundle.getString("factoryId1020");

        }else {
            notificationtype=getIntent().getStringExtra("notificationtype");
            notificationtitle=getIntent().getStringExtra("notificationtitle");
            isJP=getIntent().getBooleanExtra("isJP",false);
            factoryId1020=getIntent().getStringExtra("factoryId1020");
        }
        // The initial request sends only the type and page 1, without factoryId1020. sArr1020
        // stays null here, so initData shows the empty text until a non-empty reply hides it.
        if(isJP){
            //通知列表
            new clsChildThread().funCurrentDataThreadStart(
                    AllNotificationActivity.this, Handler.mUIHandler,
                    App.getInstance(),"", "1020", notificationtype+(char)1+page);
        }else{
            TwoArray twoArray= (TwoArray) getIntent().getExtras().get("sArr1020");
            sArr1020=twoArray.getStrs();
        }
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle only if it still points here, so destroying an older instance
        // does not null out a newer one.
        if (instance == this)
            instance = null;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // With no rows the empty-state text is shown instead of a list.
        if(sArr1020==null){
            empty.setVisibility(View.VISIBLE);
        }else {
            empty.setVisibility(View.GONE);
            if(adapter!=null){
                adapter.addMore(sArr1020);
                adapter.notifyDataSetChanged();
            }else {
                adapter=new AllNotificationAdapter(this,sArr1020);
                mAll_notification_list.setAdapter(adapter);
            }

        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        mActivity_all_notification = (LinearLayout) findViewById(R.id.activity_all_notification);
        mAll_notification_list = (ListView) findViewById(R.id.all_notification_list);
        title_content = (TextView) findViewById(R.id.notification_merchant_title_content);
        imageView = (ImageView) findViewById(R.id.notification_merchant_back);
        empty = (TextView) findViewById(R.id.search_empty);
        empty.setVisibility(View.GONE);
        mQuick_refresh = (BGARefreshLayout) findViewById(R.id.quick_refresh);
        mQuick_refresh.setDelegate(this);
        BGANormalRefreshViewHolder mNormalRefreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mQuick_refresh.setRefreshViewHolder(mNormalRefreshViewHolder);
        if(notificationtitle!=null)
            title_content.setText(notificationtitle);
        // bundletitle is applied second, so it wins when both titles are non-null.
        if(bundletitle!=null)
            title_content.setText(bundletitle);

//        按钮返回
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 监听返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and simply finishes, the same as the back arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pull-to-refresh reloads from page 1. Without a network only the spinner is stopped, and page
     * stays as it was. Example payload for type "T" and factory "F": "T", char 1, "1", char 1,
     * "F".
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {

        if (CommonUtils.isNetWorkConnected(AllNotificationActivity.this)) {
            page = 1;
            if(factoryId1020==null||"".equals(factoryId1020))
                new clsChildThread().funCurrentDataThreadStart(
                        AllNotificationActivity.this, Handler.mUIHandler,
                        App.getInstance(),"", "1020", notificationtype+(char)1+page);
            else
                new clsChildThread().funCurrentDataThreadStart(
                        AllNotificationActivity.this, Handler.mUIHandler,
                        App.getInstance(),"", "1020", notificationtype+(char)1+page+(char)1+factoryId1020);

        } else {
            mQuick_refresh.endRefreshing();
        }
    }

    /**
     * Load-more returns false when the last batch was missing, empty or shorter than 20 rows,
     * since that means there are no more pages. Otherwise it raises page and returns true, so the
     * layout keeps showing its loading view until the reply calls endLoadingMore.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        if(sArr1020==null)
            return false;
        if(sArr1020.length==0)
            return false;
        if(sArr1020.length<20)
            return false;
        page++;
        if(factoryId1020==null||"".equals(factoryId1020))
            new clsChildThread().funCurrentDataThreadStart(
                    AllNotificationActivity.this, Handler.mUIHandler,
                    App.getInstance(),"", "1020", notificationtype+(char)1+page);
        else
            new clsChildThread().funCurrentDataThreadStart(
                    AllNotificationActivity.this, Handler.mUIHandler,
                    App.getInstance(),"", "1020", notificationtype+(char)1+page+(char)1+factoryId1020);
        return true;
    }

    /**
     * Asks for confirmation by opening DialogActivity with no title, a "delete?" message, the
     * notification flag and the id. This method sends no request itself.
     */
    public void setDelect(String id) throws Exception {
        startActivity(new Intent(AllNotificationActivity.this,DialogActivity.class).putExtra("istitle",false).putExtra("msg","是否删除").putExtra("isNotification",true).putExtra("notification",id));
    }

    /**
     * Sends command 1030 with state as the whole parameter. On success, the reply removes the
     * adapter's current row in funThreadNoticNowData.
     */
    public void setNotiPar(String state) throws Exception {
        new clsChildThread().funCurrentDataThreadStart(
                AllNotificationActivity.this, Handler.mUIHandler,
                App.getInstance(),"", "1030",state );
    }
}
