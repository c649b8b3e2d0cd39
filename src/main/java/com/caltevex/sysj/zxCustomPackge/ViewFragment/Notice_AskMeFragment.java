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
import com.caltevex.sysj.zxCustomPackge.Adapter.Notice_askAdapter;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.customview.NoticePopupWindow;

/**
 * 通知列表(522),支持下拉刷新、上拉加载和删除(547)
 */
public class Notice_AskMeFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {
    private ListView mListView;
    private BGARefreshLayout mRefreshLayout;
    private Notice_askAdapter adapter;
    public static Notice_AskMeFragment instance;
    private String[][] sArrs;
    private String noticeshopid;//------店铺通知
    private String item;//------item
    private String hfbsid;//----回复标识
    private TextView textView;
    private LinearLayout layout;
    private View view;
    private LinearLayout nullNotice;//----无信息,默认展现
    private NoticePopupWindow mPopWindow;
    private NoticeFragment noticeFragment;

    public Notice_AskMeFragment() {
    }

    @SuppressLint("ValidFragment")
    public Notice_AskMeFragment(NoticeFragment noticeFragment) {
        this.noticeFragment = noticeFragment;
    }

    /**
     * 删除通知
     */
    public void setDelect(String item, String noticeshopid, String hfbsid) throws Exception {
        try {
            this.noticeshopid = noticeshopid;
            this.item = item;
            this.hfbsid = hfbsid;
            startActivityForResult(new Intent(getActivity(), DialogActivity.class)
                    .putExtra("istitle", false)
                    .putExtra("msg", "是否删除")
                    .putExtra("isnoticeshop", true)
                    .putExtra("noticeshopid", noticeshopid)
                    .putExtra("item", item + ""), 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.shopnoticelayout, null);
            nullNotice = (LinearLayout) view.findViewById(R.id.noticeisnull);//----暂无信息
            nullNotice.setVisibility(View.VISIBLE);
            analysis522(view);//------522
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }


    public void set522() {
        new clsChildThread().funCurrentDataThreadStart(getActivity(), mDataHandler522, App.getInstance(), "", "522", "1");
    }


    private void analysis522(View view) throws Exception {
        try {
            instance = this;
            mListView = (ListView) view.findViewById(R.id.lv_near_people);//-----ListView
            mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.redrefresh);//------上拉下来刷新
            mRefreshLayout.setDelegate(this);
            // 为BGARefreshLayout 设置自定义的下拉刷新和上拉加载更多的样式
            BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
            mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private int page = 1;

    /**
     * 拿到522
     */
    public void funThreadNoticNowData(String funName, boolean isFlag, String[] arrStr) {
        try {
            if (isFlag) {
                if (arrStr != null && mListView != null) {
                    if (arrStr.length > 1) {
                        if ("1".equals(arrStr[0])) {//-------成功
                            nullNotice.setVisibility(View.GONE);//----隐藏
                            sArrs = clsBase.funConvertNetData(arrStr[1]);
                            if (sArrs != null) {
                                if (sArrs.length != 0) {
                                    if (adapter != null) {
                                        if (this.page == 1) {
                                            adapter.clear();
                                        }
                                        adapter.addMore(sArrs);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        adapter = new Notice_askAdapter(getActivity(), sArrs);
                                        mListView.setAdapter(adapter);
                                    }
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
                                } else if (page == 1) {
                                    if (adapter != null) {
                                        adapter.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    if (mListView.getFooterViewsCount() > 0) {
                                        mListView.removeFooterView(layout);
                                    }
                                    nullNotice.setVisibility(View.VISIBLE);//----暂无信息
                                }
                            } else if (page == 1) {
                                if (adapter != null) {
                                    adapter.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                if (mListView.getFooterViewsCount() > 0) {
                                    mListView.removeFooterView(layout);
                                }
                                nullNotice.setVisibility(View.VISIBLE);//----暂无信息
                            }
                        }
                    }
                }
            } else {
                sArrs = null;
                if (page == 1) {
                    if (adapter != null) {
                        if (adapter.getCount() == 0) {
                            nullNotice.setVisibility(View.VISIBLE);//----暂无信息
                        }
                    } else {
                        nullNotice.setVisibility(View.VISIBLE);//----暂无信息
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
            page = 1;
            new clsChildThread().funCurrentDataThreadStart(getActivity(), mDataHandler522, App.getInstance(), "", "522", page + "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 下拉刷新
     */
    public void RefreshLayout() throws Exception {
        page = 1;
        new clsChildThread().funCurrentDataThreadStart(getActivity(), mDataHandler522, App.getInstance(), "", "522", page + "");
    }

    /**
     * 上拉加载
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        try {
            if (sArrs != null) {
                if (sArrs.length != 0) {
                    if (sArrs.length >= 20) {
                        page++;
                        new clsChildThread().funCurrentDataThreadStart(getActivity(), mDataHandler522, App.getInstance(), "", "522", page + "");
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
    }

    public Handler mDataHandler522 = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (null != mRefreshLayout) {
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
            }
            if (null == msg.obj) {
                return;
            }
            try {
                clsConnectBean weathers = (clsConnectBean) msg.obj;
                if (weathers.issReturnChangeType()) {
                    if (weathers.getnAccessType() != 1) {
                        if (weathers.getnAccessType() == 3) {
                            String[] arrStr = weathers.getsReturnArrData();
                            if (null != arrStr) {
                                if (arrStr.length != 1) {
                                    if ("1".equals(arrStr[0])) {
                                        if ("522".equals(weathers.getsFunNm())) {//---------与我相关
                                            try {
                                                if ("0".equals(arrStr[1])) {
                                                    funThreadNoticNowData("522", false, arrStr);
                                                } else {
                                                    funThreadNoticNowData("522", true, arrStr);
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                        if ("547".equals(weathers.getsFunNm())) {//-------删除
                                            try {
                                                if ("1".equals(arrStr[0])) {
                                                    if ("1".equals(clsBase.funSplitBychar(arrStr[1], 1)[0])) {
                                                        if (null != adapter && item != null) {
                                                            ToastUtils.makeText(getActivity(), "成功");
                                                            adapter.selectOne(item);//----移除
                                                            if (adapter.getCount() == 0) {
                                                                if (mListView.getFooterViewsCount() > 0) {
                                                                    textView.setVisibility(View.GONE);
                                                                    mListView.removeFooterView(layout);
                                                                    set522();//----刷新
                                                                }
                                                                nullNotice.setVisibility(View.VISIBLE);//----暂无信息
                                                            }
                                                            adapter.notifyDataSetChanged();
                                                        }
                                                    } else {
                                                        ToastUtils.makeText(getActivity(), "失败");
                                                        LogTool.d("删除出错");
                                                    }
                                                } else {
                                                    ToastUtils.makeText(getActivity(), "失败");
                                                    LogTool.d("删除出错");
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    } else {
                                        funThreadNoticNowData("522", false, arrStr);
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
                } else if ("522".equals(weathers.getsFunNm()) && page > 1) {
                    page--;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            try {
                if (noticeshopid != null) {
                    new clsChildThread().funCurrentDataThreadStart(getActivity(), mDataHandler522, App.getInstance(), "", "547", hfbsid + '\u0001' + noticeshopid);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
