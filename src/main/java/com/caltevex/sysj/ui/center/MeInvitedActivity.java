/*
 * Lists the friends the user has invited, one page at a time. onCreate requests page 1 with code
 * "1170" through clsChildThread. The clsHandler callback turns the reply into rows with
 * clsBase.funConvertNetData and then either creates the ListViewAdapter or appends the rows to it.
 * BGARefreshLayout's load-more delegate increments page and requests the next page, and the
 * failure paths decrement it so a retry asks for the same page. The empty view appears only when a
 * reply has no rows and the adapter holds none.
 */
package com.caltevex.sysj.ui.center;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:  我邀请的好友
 */
public class MeInvitedActivity extends AppCompatActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{



    ImageView imageBackFindmyactivity;
    TextView rlTitle;
    ImageView mainSerchText;
    LinearLayout activityMeInvited;
    ListView list;
    LinearLayout viewEmpty;
    private  ListViewAdapter adapter;
    /**
     * Holds only the rows of the latest reply, not the full list. Load-more uses its length to
     * decide whether another page may exist.
     */
    private String[][] rows;
    private String title;
    /**
     * Incremented before each load-more request and decremented when that request fails, so it
     * always names the last page that loaded.
     */
    private int page = 1;// 当前是第几页,默认为1
    private  BGARefreshLayout mQuick_refresh;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_invited);
        initView();

        mQuick_refresh = (BGARefreshLayout) findViewById(R.id.quick_refresh);
        mQuick_refresh.setDelegate(this);
        // The true argument enables load-more in BGARefreshLayout, which is how later pages are
        // requested.
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mQuick_refresh.setRefreshViewHolder(refreshViewHolder);
        mQuick_refresh.getChildAt(0).setVisibility(View.GONE);

        // The caller's "title" extra may be null, and it is shown as given.
        title = getIntent().getStringExtra("title");
        rlTitle.setText(title);
        // The last argument is the page number as text.
        new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1170", "1");

        imageBackFindmyactivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView(){
        imageBackFindmyactivity = (ImageView) findViewById(R.id.image_back_findmyactivity);
        rlTitle = (TextView) findViewById(R.id.rl_title);
        mainSerchText = (ImageView) findViewById(R.id.main_serch_text);
        viewEmpty = (LinearLayout) findViewById(R.id.view_empty);
        list = (ListView) findViewById(R.id.list);
        activityMeInvited = (LinearLayout) findViewById(R.id.activity_me_invited);
    }


    public clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {

        public void funThreadNoticeLoadView(String strLoadViewMessage) {

        }

        public void funThreadNoticThreadEnd(clsConnectBean mclsClass) {

        }

        public void funThreadNoticTextview(TextView textview, String strName, String strMessage, String strWhat) {

        }

        public void funThreadNoticImagview(String strName, String strMessage, String strWhat) {

        }

        public void funThreadNoticNowData(String strCodeIDNumber, boolean isSuccess, String[] strDataList) {
            try {
                // Ends the load-more indicator on every reply, successful or not, before any
                // return below.
                if (mQuick_refresh != null) {
                    mQuick_refresh.endLoadingMore();
                }
                if (!isSuccess || strDataList == null) {
                    // A failed page after the first rolls page back, so the next load-more asks
                    // for the same page again.
                    if ("1170".equals(strCodeIDNumber) && page > 1) {
                        page--;
                    }
                    return;
                }

                if ("1170".equals(strCodeIDNumber)) {
                    String[] strReturnIsSuccess = clsBase.funSplitBychar(strDataList[0], 1);
                    // As on the invite screen, the first field of the status record must be "1".
                    if (!"1".equals(strReturnIsSuccess[0])) {
                        if (page > 1) {
                            page--;
                        }
                        return;
                    }
                    rows = clsBase.funConvertNetData(strDataList[1]);
                    if(rows != null && rows.length > 0) {
                        viewEmpty.setVisibility(View.GONE);
                        if(adapter != null) {
                            // Copies every reply row into a fresh five-column array. A row with
                            // fewer than five fields throws here and is caught below.
                            List<String[]> list = new ArrayList<String[]>();  //创建一个list接收数据
                            for (int i = 0; i < rows.length; i++) {      //遍历数组
                                list.add(rows[i]);         //每遍历一个数据就加入到list中
                            }
                            rows = new String[list.size()][5];       //重新实例化数组
                            for( int j = 0; j < list.size(); j++) {
                                rows[j][0] = list.get(j)[0];
                                rows[j][1] = list.get(j)[1];
                                rows[j][2] = list.get(j)[2];
                                rows[j][3] = list.get(j)[3];
                                rows[j][4] = list.get(j)[4];
                            }
                            // addMore appends these rows to the adapter's own array, and
                            // notifyDataSetChanged makes the ListView pick up the new count.
                            adapter.addMore(rows);
                            adapter.notifyDataSetChanged();
                        }else {
                            adapter = new ListViewAdapter(rows);
                            list.setAdapter(adapter);
                        }
                    }else {
                        // An empty page after earlier pages keeps the list in view. The empty view
                        // appears only when nothing has loaded at all.
                        if(adapter != null && adapter.getCount() > 0) {
                            viewEmpty.setVisibility(View.GONE);
                        }else {
                            viewEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                }

            } catch (Exception ex){
                ex.printStackTrace();
             }
        }
    });


    /**
     * Pull-down refresh does nothing; data arrives only through the first request and through
     * load-more.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        try {
            // Returning false tells the layout not to load more. A page with fewer than 10 rows
            // counts as the last: 7 rows stop paging, while exactly 10 rows request page + 1.
            if (rows == null || rows.length == 0) {
                return false;
            }else{
                if(rows.length < 10) {
                    return false;
                }
                page++;
                new clsChildThread().funCurrentDataThreadStart(MeInvitedActivity.this, Handler.mUIHandler, App.getInstance(), "", "1170", page + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true keeps the load-more indicator running until endLoadingMore is called in
        // the callback.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Keeps its own merged array of rows. Columns 0 and 1 go to funLoadImage for the avatar,
     * column 2 is the name, column 3 the second text line, and column 4 the flag for the new icon.
     */
    private class ListViewAdapter extends BaseAdapter {
        private String[][] rows;
        private List<String[][]> rows1 = new ArrayList<String[][]>();  //创建一个list接收数据

        public ListViewAdapter(String[][] rows) {
            this.rows = rows;
        }

        @Override
        public int getCount() {
            return rows != null ? rows.length : 0;

        }

        @Override
        public Object getItem(int position) {
            // Returns the row array, or the boxed Integer 0 when rows is null.
            return rows != null ? rows[position] : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MyViewHolder viewHolder;
            // The view holder is kept in the view's tag, so a recycled row reuses its looked-up
            // views.
            if (convertView == null) {
                convertView = LayoutInflater.from(MeInvitedActivity.this).inflate(R.layout.list_invited_item, null);
                viewHolder = new MyViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MyViewHolder) convertView.getTag();
            }
            // Starts an image load on every bind, recycled views included, using columns 0 and 1.
            new clsDataBase().funLoadImage(MeInvitedActivity.this, viewHolder.near_people_head, Handler.mUIHandler, "", "", rows[position][0], rows[position][1]);

            viewHolder.item_consumer_name.setText(rows[position][2]);
            viewHolder.accounting_date.setText(rows[position][3]);
            // Only "1" hides the new icon; any other value, null included, shows it.
            if("1".equals(rows[position][4])){
                viewHolder.item_new_icon.setVisibility(View.GONE);
            }else{
                viewHolder.item_new_icon.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        /**
         * Builds an array sized old length plus new length, then copies the old rows followed by
         * the new ones: 20 existing rows and 10 new give 30, with the new rows at indices 20 to
         * 29. The column count comes from rows2[0], so rows2 must be non-empty. rows1 holds the
         * old array only during the merge and is cleared afterwards.
         */
        public void addMore(String[][] rows2) {
            try {
                if (rows != null) {
                    rows1.add(rows);
                    String[][] merged = new String[rows1.get(0).length + rows2.length][rows2[0].length];
                    for (int i = 0; i < rows1.get(0).length; i++) {      //遍历rows数组
                        for (int j = 0; j < rows2[0].length; j++) {
                            merged[i][j] = rows1.get(0)[i][j];
                        }
                    }
                    for (int i = rows1.get(0).length; i < rows1.get(0).length + rows2.length; i++) {
                        for (int j = 0; j < rows2[0].length; j++) {
                            merged[i][j] = rows2[i - rows1.get(0).length][j];
                        }
                    }
                    rows = merged;
                    rows1.clear();              //清空list中的数组
                } else {
                    // With no existing rows, the new page becomes the data directly.
                    rows = rows2;
                    rows1.clear();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        /**
         * Holds the four item views so that getView skips findViewById for recycled rows.
         */
        class MyViewHolder {
            // 头像
            private CircleImageView near_people_head;
            // 名称
            private TextView item_consumer_name;
            // 活动介绍
            private TextView accounting_date;
            //最新标记
            private ImageView item_new_icon;

            MyViewHolder(View itemView) {
                near_people_head = (CircleImageView) itemView.findViewById(R.id.near_people_head);
                item_consumer_name = (TextView) itemView.findViewById(R.id.item_consumer_name);
                accounting_date = (TextView) itemView.findViewById(R.id.accounting_date);
                item_new_icon = (ImageView) itemView.findViewById(R.id.item_new_icon);
            }
        }

    }
}
