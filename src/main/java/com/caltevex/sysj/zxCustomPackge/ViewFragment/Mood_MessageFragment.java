/*
 * Shows the message list for one of two page codes held in sArrData[0]. Both are loaded through
 * the inherited funSubmitDataToService and answered in funThreadNoticNowData. For 711 the request
 * parameter is sArrData[3], and the footer switches to page 715. For 715 the parameter is the page
 * number, and the footer asks for the next page. Answers become rows through
 * clsBase.funConvertNetData, are shown by MoodMessageAdapter, and later pages are appended.
 */
package com.caltevex.sysj.zxCustomPackge.ViewFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.zxCustomPackge.Adapter.MoodMessageAdapter;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;

/**
 * 动态消息（评论和点赞我的动态的人）。
 * 页面 711：未读消息（服务 711，参数为页面参数），列表底部“查看更早的消息”进入页面 715；
 * 页面 715：全部消息（服务 715，参数为页码），每页 10 条，底部“加载更多”。
 * 每行一条消息（MoodMessageAdapter），点一行进入那条动态的详情。
 */
public class Mood_MessageFragment extends PageFragment implements InfaceFragmentSon, View.OnClickListener {
    private static final int PAGE_SIZE = 10;

    private ListView mListView;
    private TextView mNullText;
    private TextView mFooter;
    private MoodMessageAdapter adapter;
    private int page = 1;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout is added to the inherited lymain container, not returned as the fragment's
        // view.
        View view = LayoutInflater.from(ctx).inflate(R.layout.mood_message_layout, null);
        mListView = (ListView) view.findViewById(R.id.lv_mood_message);
        mNullText = (TextView) view.findViewById(R.id.nulltext);
        mFooter = (TextView) LayoutInflater.from(ctx).inflate(R.layout.mood_message_footer, null);
        mFooter.setText("711".equals(sArrData[0]) ? "查看更早的消息" : "加载更多");
        mFooter.setOnClickListener(this);
        // Added now, before setAdapter is first called once data arrives.
        mListView.addFooterView(mFooter);
        lymain.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // First request: page 1 for 715, or the page parameter for 711.
        funSubmitDataToService(sArrData[0], funParam(), 0, null);
    }

    private String funParam() {
        // Example: on 715, after two footer taps page is 3, so "3" is sent.
        return "711".equals(sArrData[0]) ? sArrData[3] : page + "";
    }

    @Override
    public void onClick(View v) {
        if (v == mFooter) {
            if ("711".equals(sArrData[0])) {
                // Parameters for the all-messages page; the first element is the page code that
                // funFormSwitch is given.
                String[] next = new String[]{"715", "0", "1", "1", "消息", ""};
                cPd.SetNextParam(next);
                cPd.setReType("1");
                cPd.getPageAct().funFormSwitch(next[0]);
            } else {
                // Advanced before the request; a failed answer steps it back.
                page++;
                funSubmitDataToService(sArrData[0], funParam(), 0, null);
            }
        }
    }

    @Override
    public void funThreadNoticNowData(String sFunNm, boolean bBack, String[] sArrData) {
        try {
            // Ignores answers meant for other requests. The parameter array shadows the field, so
            // this.sArrData is the page's own data.
            if (!sFunNm.equals(this.sArrData[0])) {
                return;
            }
            if (!bBack) {
                // Undoes the footer's page++ so that tapping again retries the same page; page 1
                // is never lowered.
                if ("715".equals(this.sArrData[0]) && page > 1) {
                    page--;
                }
                if (sArrData != null && sArrData.length > 0) {
                    // On failure, the first element is shown as the message.
                    ToastUtils.makeText(getActivity(), sArrData[0]);
                }
                return;
            }
            // Element 1 carries the rows; a shorter answer counts as empty.
            String[][] rows = sArrData.length > 1 ? clsBase.funConvertNetData(sArrData[1]) : null;
            if (rows == null || rows.length == 0) {
                // The empty hint shows only when nothing has been loaded yet; an empty later page
                // keeps the rows already shown.
                if (adapter == null) {
                    mNullText.setVisibility(View.VISIBLE);
                }
                // 711 keeps its footer so older messages stay reachable; 715 hides it because
                // there is nothing more to load.
                mFooter.setVisibility("711".equals(this.sArrData[0]) ? View.VISIBLE : View.GONE);
                return;
            }
            mNullText.setVisibility(View.GONE);
            // The first data creates the adapter and later pages are appended. Example on 715: a
            // page of 7 rows then hides the footer, while a full page of 10 keeps it.
            if (adapter == null) {
                adapter = new MoodMessageAdapter(getActivity(), rows, cPd);
                mListView.setAdapter(adapter);
            } else {
                adapter.addMore(rows);
                adapter.notifyDataSetChanged();
            }
            // 715 不满一页时已经没有更多
            mFooter.setVisibility("715".equals(this.sArrData[0]) && rows.length < PAGE_SIZE ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            // Any error while binding is only logged, and the list stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * Left empty, as are the callbacks below: this page reacts only to data answers.
     */
    @Override
    public void funThreadNoticeLoadView(String sFunNm) {
    }

    @Override
    public void funThreadNoticTextview(TextView textView, String sTagName, String sFunNm1, String sFunNm2) {
    }

    @Override
    public void funThreadNoticImagview(String sFunNm, String sFunNm1, String sFunNm2) {
    }

    @Override
    public void funThreadNoticThreadEnd(clsConnectBean connectBean) {
    }
}
