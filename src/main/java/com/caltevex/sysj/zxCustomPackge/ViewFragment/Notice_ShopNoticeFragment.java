/*
 * Shows a paged list of shop notices and lets the user delete one. Each "521" request goes through
 * clsChildThread with the current page, and its reply reaches mDataHandler521, which passes the
 * payload to funThreadNoticNowData to fill a ShopNoticeAdapter. Pulling down resets the page to 1,
 * and pulling up asks for the next page only while the last batch was full. A deletion first
 * stores the target in setDelect, then opens DialogActivity; a confirmed result sends "545", and
 * the same handler applies the reply. The inflated view is built once and reused across view
 * recreation, and the static instance is cleared on destroy.
 */
package com.caltevex.sysj.zxCustomPackge.ViewFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.zxCustomPackge.Adapter.ShopNoticeAdapter;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;

/***
 ****店铺通知
 */
public class Notice_ShopNoticeFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Set in analysis521 and cleared in onDestroy only while it still points to this object, so
     * destroying an older fragment never clears a newer one.
     */
    public static Notice_ShopNoticeFragment instance;
    private ShopNoticeAdapter adapter;
    private ListView mListView;
    private BGARefreshLayout mRefreshLayout;
    /**
     * One-based page number sent as the argument of every 521 request. A reply for page 1 replaces
     * the list and later pages append; the handler rolls it back by one when a 521 request for a
     * page above 1 fails.
     */
    public int page = 1;
    /**
     * Rows of the most recent 521 batch. Load-more reads its length to decide whether another page
     * exists, and the no-data path sets it to null so further load-more calls return false.
     */
    private String[][] sArrs;
    /**
     * Kept after the first inflation, so later onCreateView calls return the same view with its
     * list intact.
     */
    private View view;
    private NoticeFragment noticeFragment;
    /**
     * This field, item and hdbs are written by setDelect and read later, after the dialog returns
     * and again when the 545 reply arrives.
     */
    private String noticeshopid;//------店铺通知
    private String item;//------item
    /**
     * Together with layout, forms the "all loaded" footer; it is created on the first short batch
     * and reused after that.
     */
    private TextView textView;
    private LinearLayout layout;
    /**
     * Flag passed to setDelect; when it is "0", a successful delete also asks noticeFragment to
     * refresh its count.
     */
    private String hdbs;
    private LinearLayout nullNotice;//-----暂无通知,默认展现

    public Notice_ShopNoticeFragment() {
    }

    @SuppressLint("ValidFragment")
    public Notice_ShopNoticeFragment(NoticeFragment noticeFragment) {
        this.noticeFragment = noticeFragment;
    }

    /**
     * 删除通知
     */
    public void setDelect(String item, String noticeshopid, String hfbs) throws Exception {
        // State is stored before the dialog opens because both the dialog result and the server
        // reply arrive later in other callbacks.
        this.noticeshopid = noticeshopid;
        this.item = item;
        this.hdbs = hfbs;
        // Request code 1 is the only code that onActivityResult acts on.
        startActivityForResult(new Intent(getActivity(), DialogActivity.class)
                .putExtra("istitle", false)
                .putExtra("msg", "是否删除")
                .putExtra("isnoticeshop", true)
                .putExtra("noticeshopid", noticeshopid)
                .putExtra("item", item + ""), 1);
    }

    /**
     * 更新红点
     */
    public void setNub() throws Exception {
        noticeFragment.setNubData(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            LogTool.d("--<onCreateView");
            // onCreateView runs again when the fragment is reattached; skipping inflation here
            // keeps the loaded rows and avoids a second first-page request.
            if (null == view) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.shopnoticelayout, null);
                analysis521(view);//-------店铺通知
                // Initial load with page 1, unless page was changed earlier.
                new clsChildThread().funCurrentDataThreadStart(getActivity(), mDataHandler521, App.getInstance(), "", "521", page + "");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    private void analysis521(View view) throws Exception {
        instance = this;
        nullNotice = (LinearLayout) view.findViewById(R.id.noticeisnull);//-----暂无通知
        // The placeholder stays visible until a non-empty batch hides it.
        nullNotice.setVisibility(View.VISIBLE);
        mListView = (ListView) view.findViewById(R.id.lv_near_people);//-----ListView
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.redrefresh);//------上拉下来刷新
        // Makes this fragment receive the pull-down and pull-up callbacks.
        mRefreshLayout.setDelegate(this);
        // 为BGARefreshLayout 设置自定义的下拉刷新和上拉加载更多的样式
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    /**
     * 拿到521
     */
    public void funThreadNoticNowData(String funName, boolean isFlag, String[] arrStr) {
        // isFlag is true only when the handler saw a payload other than "0". arrStr[1] is turned
        // into rows by clsBase.funConvertNetData, and the page number decides whether those rows
        // replace or extend the list.
        try {
            if (isFlag) {
                if (arrStr != null && mListView != null) {
                    if (arrStr.length > 1) {
                        if ("1".equals(arrStr[0])) {//-------成功
                            sArrs = clsBase.funConvertNetData(arrStr[1]);
                            if (sArrs != null) {
                                if (sArrs.length != 0) {
                                    if (adapter != null) {
                                        // On page 1 the old rows are cleared first, so a refresh
                                        // replaces the list instead of duplicating it.
                                        if (this.page == 1) {
                                            adapter.clear();
                                        }
                                        adapter.addMore(sArrs);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // The first non-empty batch creates the adapter, so no
                                        // clear is needed on this branch.
                                        adapter = new ShopNoticeAdapter(getActivity(), sArrs);
                                        mListView.setAdapter(adapter);
                                    }
                                    // Twenty is treated as the page size. For example, 7 rows on
                                    // page 3 add the footer once, and a later full batch of 20
                                    // after a refresh removes it again.
                                    if (sArrs.length < 20 && mListView.getFooterViewsCount() == 0) {
                                        if (textView == null) {
                                            layout = new LinearLayout(getActivity());
                                            textView = new TextView(getActivity());
                                            textView.setText("已经全部加载完毕");
                                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                            params.setMargins(0, 20, 0, 10);
                                            textView.setLayoutParams(params);
                                            textView.setTextSize(13);
                                            textView.setGravity(Gravity.CENTER);
                                            layout.addView(textView);
                                        }
                                        mListView.addFooterView(layout);
                                    } else if (sArrs.length >= 20 && mListView.getFooterViewsCount() > 0) {
                                        mListView.removeFooterView(layout);
                                    }
                                    nullNotice.setVisibility(View.GONE);//----隐藏
                                } else if (page == 1) {//-----页码在此是1 ,arrs[] 没有值,知道为店铺通知没有信息了
                                    if (adapter != null) {
                                        adapter.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    if (mListView.getFooterViewsCount() > 0) {
                                        mListView.removeFooterView(layout);
                                    }
                                    nullNotice.setVisibility(View.VISIBLE);
                                }
                            } else if (page == 1) {//--------也是没信息
                                if (adapter != null) {
                                    adapter.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                if (mListView.getFooterViewsCount() > 0) {
                                    mListView.removeFooterView(layout);
                                }
                                nullNotice.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            } else {//---没消息
                // Clearing sArrs stops load-more until a new batch arrives.
                sArrs = null;
                // On a later page the list already shows rows, so the placeholder is considered
                // only on page 1, and only when nothing is shown.
                if (page == 1) {
                    if (adapter != null) {
                        if (adapter.getCount() == 0) {
                            nullNotice.setVisibility(View.VISIBLE);
                        }
                    } else {
                        nullNotice.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        try {
            // The parent's setfun520 is also triggered through its static instance. If any step
            // throws, no handler message will come, so the catch block stops the refresh
            // animations itself.
            NoticeFragment.instance.setfun520();
            page = 1;
            new clsChildThread().funCurrentDataThreadStart(getActivity(), mDataHandler521, App.getInstance(), "", "521", page + "");
        } catch (Exception ex) {
            ex.printStackTrace();
            if (mRefreshLayout != null) {
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
            }
        }
    }

    /**
     * 上拉加载
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        try {
            if (sArrs != null) {
                if (sArrs.length != 0) {
                    // For example, a full batch of 20 moves page from 1 to 2 and returns true; a
                    // batch of 19 returns false, because the last page was already reached.
                    if (sArrs.length >= 20) {
                        page++;
                        new clsChildThread().funCurrentDataThreadStart(getActivity(), mDataHandler521, App.getInstance(), "", "521", page + "");
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Also reached on an exception, so a failure never reports that loading has started.
        return false;
    }

    /***
     * handler-------521
     */
    public Handler mDataHandler521 = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // Animations are stopped on every message, including ones without a payload, so the
            // spinners never stay up.
            if (null != mRefreshLayout) {
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
            }
            if (null == msg.obj) {
                return;
            }
            try {
                clsConnectBean weathers = (clsConnectBean) msg.obj;
                // A false flag marks a failed request. Rolling back page for 521 makes the next
                // pull-up request the same page again.
                if (weathers.issReturnChangeType()) {
                    if (weathers.getnAccessType() != 1) {
                        // Only access type 3 carries a reply that is processed here; other types
                        // are ignored.
                        if (weathers.getnAccessType() == 3) {
                            String[] arrStr = weathers.getsReturnArrData();
                            if (null != arrStr) {
                                // A one-element reply has no payload and is shown as a failure
                                // toast.
                                if (arrStr.length != 1) {
                                    if ("1".equals(arrStr[0])) {
                                        if ("521".equals(weathers.getsFunNm())) {//---------店铺通知
                                            try {
                                                // The payload "0" means no notices and goes through
                                                // the no-data path.
                                                if ("0".equals(arrStr[1])) {
                                                    funThreadNoticNowData("521", false, arrStr);
                                                } else {
                                                    funThreadNoticNowData("521", true, arrStr);//---店铺通知
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                        if ("545".equals(weathers.getsFunNm())) {//-------删除
                                            try {
                                                // For 545, the delete counts as successful only when
                                                // the second element is "1".
                                                if ("1".equals(arrStr[1])) {
                                                    if (null != adapter && item != null) {
                                                        // selectOne receives the item string stored by
                                                        // setDelect. Emptiness is checked only after this
                                                        // call.
                                                        adapter.selectOne(item);//----移除
                                                        adapter.notifyDataSetChanged();
                                                        // Only notices whose flag is "0" affect the parent's
                                                        // count, and only when the parent reference was
                                                        // provided.
                                                        if ("0".equals(hdbs) && noticeFragment != null) {
                                                            noticeFragment.setNubData(true);
                                                        }
                                                        // Once the list is empty, the footer is removed and
                                                        // the placeholder is shown again.
                                                        if (adapter.getCount() == 0) {
                                                            if (mListView.getFooterViewsCount() > 0) {
                                                                mListView.removeFooterView(layout);
                                                            }
                                                            nullNotice.setVisibility(View.VISIBLE);//----暂无信息
                                                        }
                                                    }
                                                } else {
                                                    LogTool.d("删除出错");
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    } else {
                                        // A status other than "1" is handled like an empty reply.
                                        funThreadNoticNowData("521", false, arrStr);
                                    }
                                } else {
                                    ToastUtils.makeText(getActivity(), "数据返回失败");
                                }
                            } else {
                                arrStr = new String[1];
                                arrStr[0] = "服务器无数据返回";
                                ToastUtils.makeText(getActivity(), "数据返回失败");
                            }
                        }
                    }
                } else if ("521".equals(weathers.getsFunNm()) && page > 1) {
                    page--;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    @Override
    public void onDestroyView() {
        LogTool.d("--<onDestroyView");
        super.onDestroyView();
        // The cached view is detached from its old parent so the next onCreateView can return it
        // to a new container.
        if (null != view) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a confirmed dialog that was opened by setDelect.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            try {
                if (noticeshopid != null) {
                    // The reply to 545 is handled in mDataHandler521, which uses item and hdbs
                    // stored by setDelect.
                    new clsChildThread().funCurrentDataThreadStart(getActivity(), mDataHandler521, App.getInstance(), "", "545", noticeshopid);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


}
