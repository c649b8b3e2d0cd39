/*
 * Shows a paged list of earning records fetched under request type "1160". onCreate binds the
 * views and sets up the refresh layout with its pull-down header hidden. It then requests page 1,
 * starts a text load and fills the three column headers from stored text. Replies arrive in
 * Handler.funThreadNoticNowData: the first non-empty page creates ListViewAdapter, and later pages
 * are appended through addMore. onBGARefreshLayoutBeginLoadingMore asks for the next page only
 * after a full 10-row page, and the handler steps page back when a request fails.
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

import butterknife.Bind;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的-我的分原基因收益
 */
public class MyGeneEarningActivity extends AppCompatActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
     TextView rlTitle;
     ImageView mainSerchText;
     ImageView imageBackFindmyactivity;
     TextView rebateGold;
     TextView consumerName;
     TextView accountingDate;
     LinearLayout viewEmpty;
     ListView list;
    @Bind(R.id.activity_my_gene_earning)
     LinearLayout activityMyGeneEarning;
    private String title;
    private int page = 1;   //默认到第一页
    private BGARefreshLayout mQuick_refresh;
    private String[] localTexts;    //本地文字
    /**
     * Created on the first non-empty page and used for appending after that, so null also means
     * nothing has been listed yet.
     */
    private ListViewAdapter adapter;
    /**
     * Holds only the most recently received page, not the whole list; load-more uses its length to
     * judge whether another page may exist.
     */
    private String[][] earningData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gene_earning);
        initView();
        //接收传递过来的
        title = getIntent().getStringExtra("title");
        rlTitle.setText(title);
        // 找到BGARefreshLayout
        mQuick_refresh = (BGARefreshLayout) findViewById(R.id.quick_refresh);
        mQuick_refresh.setDelegate(this);
        BGANormalRefreshViewHolder normalRefreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mQuick_refresh.setRefreshViewHolder(normalRefreshViewHolder);
        // Child 0 of the refresh layout is its pull-down header; hiding it, together with the
        // empty onBGARefreshLayoutBeginRefreshing, leaves only loading more at the bottom.
        final View childAt = mQuick_refresh.getChildAt(0);
        childAt.setVisibility(View.GONE);//  隐藏下拉刷新的view
        // Requests page 1 of the "1160" list; the result comes back through
        // Handler.funThreadNoticNowData.
        new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(), "", "1160", "1");
        new clsDataBase().funLoadText(this, null, Handler.mUIHandler, "", "", "10", "1160");
        // Headers are filled from stored text at once and again in funThreadNoticTextview after
        // the "10"/"1160" text load finishes, so newer text replaces what was shown first.
        funLoadTextToCtr();
        initListener();
    }

    private void initView() {
        imageBackFindmyactivity = (ImageView) findViewById(R.id.image_back_findmyactivity);
        rlTitle = (TextView) findViewById(R.id.rl_title);
        mainSerchText = (ImageView) findViewById(R.id.main_serch_text);
        rebateGold = (TextView) findViewById(R.id.rebate_gold);
        consumerName = (TextView) findViewById(R.id.consumer_name);
        accountingDate = (TextView) findViewById(R.id.accounting_date);
        viewEmpty = (LinearLayout) findViewById(R.id.view_empty);
        list = (ListView) findViewById(R.id.list);
    }

    //加载数据到控件上去
    private void funLoadTextToCtr() {
        clsDataBase db = new clsDataBase();
        String strText = db.getLocalTextValue(this, "10", "1160");

        // The stored text is one "^"-separated string; its first three parts become the column
        // headers, and with fewer parts the headers keep their layout text.
        localTexts = clsBase.funSplitByString(strText, "^");

        if ((localTexts != null) && (localTexts.length >= 3)) {

            rebateGold.setText(localTexts[0]);
            consumerName.setText(localTexts[1]);
            accountingDate.setText(localTexts[2]);
        }
    }

    //监听
    private void initListener() {

        imageBackFindmyactivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); //  返回上一个界面
            }
        });
    }

    /**
     * ui处理类
     */
    public clsHandler Handler = new clsHandler(this, new clsHandler.HandlderCallBack() {
        // Ends the load-more footer first on every reply, even a failed one, so it does not keep
        // spinning. A "1160" reply is used only when it succeeds and the first field of
        // showMessage[0] is "1"; showMessage[1] is then converted into rows.
        @Override
        public void funThreadNoticNowData(String netType, boolean bolIsSuccess, String[] showMessage) {
            try {
                if (mQuick_refresh != null) { // 结束加载动画
                    mQuick_refresh.endLoadingMore();
                }
                if ((bolIsSuccess) && (showMessage != null)) {
                    if ("1160".equals(netType)) { // 列表数据
                        if ("1".equals(clsBase.funSplitBychar(showMessage[0], 1)[0])) {
                            String[][] str = clsBase.funConvertNetData(showMessage[1]);
                            earningData = str;
                            // The first non-empty page creates the adapter and later ones are
                            // appended; an exception here, such as an appended row shorter than
                            // five columns, is caught below and that page is dropped.
                            if ((earningData != null) && (earningData.length > 0)) {
                                viewEmpty.setVisibility(View.GONE); // 有数据则GONE
                                if (adapter != null) {
                                    List<String[]> lists = new ArrayList<>();
                                    for (int i = 0; i < earningData.length; i++) {
                                        lists.add(earningData[i]);
                                    }
                                    // Copies the first five columns of each row into a fresh
                                    // array; a page of 10 rows gives a 10 by 5 array, the five
                                    // fields getView reads.
                                    earningData = new String[lists.size()][5];
                                    for (int i = 0; i < lists.size(); i++) {
                                            earningData[i][0] = lists.get(i)[0];
                                            earningData[i][1] = lists.get(i)[1];
                                            earningData[i][2] = lists.get(i)[2];
                                            earningData[i][3] = lists.get(i)[3];
                                            earningData[i][4] = lists.get(i)[4];
                                    }
                                    adapter.addMore(earningData);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    adapter = new ListViewAdapter(earningData);
                                    list.setAdapter(adapter);
                                }

                            } else if ((adapter == null) || (adapter.getCount() == 0)) {
                                viewEmpty.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                } else if ("1160".equals(netType) && (page > 1)) {
                    page--; // 请求失败，下次重新请求同一页
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void funThreadNoticTextview(TextView viewText, String fileName, String path, String tag) { //加载文字图文件后执行
            funLoadTextToCtr();
        }

        @Override
        public void funThreadNoticImagview(String netType, String location, String path) {
        }

        @Override
        public void funThreadNoticeLoadView(String viewTag) {
        }

        @Override
        public void funThreadNoticThreadEnd(clsConnectBean cBean) {
        }
    });

    /**
     * Pull-down refresh does nothing; its header is hidden in onCreate.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // Returning false tells the layout not to load more. A missing or empty last page, or one
        // with fewer than 10 rows such as 7, is taken as the end of the list and no request is
        // sent; a full 10-row page lets the next page be requested.
        try {
            if ((earningData == null) || (earningData.length == 0)) {
                return false;
            } else if (earningData.length < 10) {
                return false;
            }
            // page is advanced before the request is sent; the handler lowers it again when the
            // request fails, so the same page number is requested next time.
            page++;
            new clsChildThread().funCurrentDataThreadStart(this, Handler.mUIHandler, App.getInstance(),
                    "", "1160", "" + page); // 加载更多
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    //ListView适配器
    private class ListViewAdapter extends BaseAdapter {
        /**
         * Rows of every loaded page merged together, each row read as at least five fields by
         * getView.
         */
        private String[][] data;
        public ListViewAdapter(String[][] data) {
            this.data = data;
        }
        /**
         * Holds the old rows only while addMore builds the merged array, and is cleared before
         * addMore returns.
         */
        private List<String[][]> pendingData = new ArrayList<>();
        @Override
        public int getCount() {
            if (data != null) {
                return data.length;
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            if (data != null) {
                return data[position];
            } else {
                // With no data 0 is returned instead of a row; getCount is then 0, so the list
                // asks for no items.
                return 0;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder holder = null;
            // Rows are inflated once and reused; the holder kept as the view's tag spares
            // repeating the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(MyGeneEarningActivity.this).inflate(R.layout.list_earning_item, null);
                holder = new MyViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }
            holder.item_rebate_gold.setText(data[position][0]);
            holder.item_consumer_name.setText(data[position][1]);
            holder.accounting_date.setText(data[position][2]);
            //第四列为"1"时隐藏最新图标，否则显示
            if ("1".equals(data[position][3])) {
                holder.item_new_icon.setVisibility(View.GONE);
            } else {
                holder.item_new_icon.setVisibility(View.VISIBLE);
            }
            //如果第五列有返回数据则显示添加标签
            if ("".equals(data[position][4]) || (data[position][4] == null)) {
                holder.item_label_name.setVisibility(View.GONE);
            } else {
                holder.item_label_name.setVisibility(View.VISIBLE);
                holder.item_label_name.setText(data[position][4]);
            }

            return convertView;
        }

        /**
         * 加载更多时把新数据追加到已有数据后面
         */
        public void addMore(String[][] data) {
            try {

                // With no rows yet, the new page simply becomes the data.
                if (this.data != null) {
                   pendingData.add(this.data);
                    // For example, 10 existing rows plus a 10-row page give 20 rows. The column
                    // count is the wider of the old and the new page's first rows, so data must not
                    // be empty; the handler passes only non-empty pages.
                    String[][] preData = new String[pendingData.get(0).length + data.length][Math.max(pendingData.get(0)[0].length, data[0].length)];
                    // Old rows are copied first, using the width of the old first row.
                    for (int i = 0; i < pendingData.get(0).length; i++) {
                        for (int x = 0; x < pendingData.get(0)[0].length; x++) {
                            preData[i][x] = pendingData.get(0)[i][x];
                        }
                    }
                    // New rows follow the old ones at an offset: with 10 old rows, index 10 takes
                    // data[0] and index 19 takes data[9].
                    for (int i = pendingData.get(0).length; i < pendingData.get(0).length + data.length; i++) {
                        for (int y = 0; y < data[0].length; y++) {
                            preData[i][y] = data[i - pendingData.get(0).length][y];
                        }
                    }
                    this.data = preData;
                    pendingData.clear();
                } else {
                    this.data = data;
                    pendingData.clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Caches the five views of one list row; getView builds one per newly inflated row.
         */
        class MyViewHolder {

            private TextView item_rebate_gold;     //类型
            private TextView item_consumer_name;     //姓名
            private TextView accounting_date;     //时间
            private ImageView item_new_icon;  //是否最新
            private TextView item_label_name;     //标签名称

            public MyViewHolder(View view) {
                item_rebate_gold = (TextView) view.findViewById(R.id.item_rebate_gold);
                item_consumer_name = (TextView) view.findViewById(R.id.item_consumer_name);
                item_label_name = (TextView) view.findViewById(R.id.item_label_name);
                accounting_date = (TextView) view.findViewById(R.id.accounting_date);
                item_new_icon = (ImageView) view.findViewById(R.id.item_new_icon);

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
