package com.caltevex.sysj.zxCustomPackge.ViewFragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.ui.home.adapter.DynamicRecyclerAdapter;
import com.caltevex.sysj.utils.InputManager;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.zxCustomPackge.Adapter.Dynamic_head_RecyclerAdapter;
import com.caltevex.sysj.zxCustomPackge.Adapter.MoodDetailAdapter;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.InfaceFragmentSon;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageFragment;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.customview.DividerItemDecoration;
import com.caltevex.sysj.zxCustomPackge.customview.IMMListenerRelativeLayout;
import com.caltevex.sysj.zxCustomPackge.customview.InputWindowListener;

import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * 个人动态详情
 */

public class Mood_Dynamic_DetailFragment extends PageFragment implements InfaceFragmentSon, TextWatcher,
        View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * 列表
     */
    private ListView noticelist;
    private View view;
    private MoodDetailAdapter adapter;
    private IMMListenerRelativeLayout ll;
    private RelativeLayout rl, shchurl;
    private TextView mTextSend;
    private EditText mEditChat;
    private LinearLayout editll;
    private TextView jieshi;
    /**
     * imm软键 盘管理器
     */
    public InputManager imm;
    private String inputAfterText;
    private boolean resetText;//是否重置文本
    private int cursorPos;
    private BGARefreshLayout mRefreshLayout;
    private RecyclerView recyclerView, rc_head_RecyclerView;
    private Dynamic_head_RecyclerAdapter dynamic_head_recyclerAdapter;
    private GridLayoutManager layoutManager;
    private GridLayoutManager layout_headManager;
    private WebChromeClient webChromeClient;
    private CircleImageView head;
    private TextView name, danziTvtt, data, nameone, fenxiangTv, sayanything_tv, sayanything_tv_d, pl, dangzang, textView, jindianTv;

    public static Mood_Dynamic_DetailFragment instance;
    private String[] sArrs1;
    private String[] sArrRow;
    private LinearLayout layout;
    private String plnr;
    private String plnm;
    private String noticenm;
    private TextView plnubone, plnub;
    private TextView title;
    private TextView nullredTv;
    private LinearLayout ll_imageheadId, ll_plId;
    private View heng;
    private View plxt;
    private ProgressDialog pdHot;
    private LayoutInflater inflater;

    public void getFocus(boolean ishf, String s, String bplnm) throws Exception {
        this.plnm = plnm;

        this.ishf = ishf;
        this.bplnm = bplnm;
        mEditChat.setFocusable(true);
        mEditChat.setFocusableInTouchMode(true);
        mEditChat.requestFocus();
        mEditChat.setHint("回复:" + s);
        imm.totleShowSoftInput();
    }


    private LinearLayout luckredll;
    private LinearLayout redrainll;
    private String[] myData1;
    private String[] myData3;
    private String[][] sArrs = new String[0][0];
    private int page = 1;
    private boolean bFirst = true;

    private boolean ishf;

    private ProgressDialog pd;

    public Mood_Dynamic_DetailFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            pd = new ProgressDialog(getActivity());
            pd.setMessage("请稍等...");
            pd.setCancelable(true);
            pd.show();
            analysis530();
            funSubmitDataToService("730", sArrData[3], 0, null);
            instance = this;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * 个人动态详情添加数据
     */
    private void analysis530() throws Exception {
        try {

            if (view == null) {
                view = LayoutInflater.from(ctx).inflate(
                        R.layout.mood_dynamic_detaillayout, null);
                imm = InputManager.getInstances(getActivity());
                editll = (LinearLayout) view.findViewById(R.id.editll);
                shchurl = (RelativeLayout) view.findViewById(R.id.shchurl);
                jieshi = (TextView) view.findViewById(R.id.jieshi);
                mEditChat = (EditText) view.findViewById(R.id.edt_home_serch);
                mTextSend = (TextView) view.findViewById(R.id.chat_send);
                imm = InputManager.getInstances(getActivity());
                inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
                View viewc = inflater.inflate(R.layout.dynamic_item_two_layout, null);
                ll_plId = (LinearLayout) viewc.findViewById(R.id.ll_imageheadId);
                mTextSend.setOnClickListener(this);
                mEditChat.setOnClickListener(this);
                mEditChat.addTextChangedListener(this);
                //控制是否收起软键盘
                rl = (RelativeLayout) view.findViewById(R.id.rl);
                ll = (IMMListenerRelativeLayout) view.findViewById(R.id.detail);

                ll.setListener(new InputWindowListener() {
                    @Override
                    public void show() {
                        try {
                            if (mEditChat != null) {
                                String item_Context = mEditChat.getText().toString().trim();
                                if (item_Context != null && !"".equals(item_Context)) {
                                    Drawable drawable = getResources().getDrawable(
                                            R.mipmap.write);
                                    // 这一步必须要做,否则不会显示.
                                    drawable.setBounds(0, 0, 0, 0);
                                    mEditChat.setCompoundDrawables(drawable, null,
                                            null, null);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void hidden() {
                        try {
                            if (mEditChat != null) {
                                Drawable drawable = getResources().getDrawable(
                                        R.mipmap.write);
                                // 这一步必须要做,否则不会显示---调整图标大小
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                mEditChat.setCompoundDrawables(drawable, null,
                                        null, null);
                                mEditChat.setPadding(20, 5, 10, 5);
                                if (ishf) {
                                    mEditChat.setText("");
                                    ishf = false;
                                    mTextSend.setVisibility(View.GONE);
                                }
                                String ss = mEditChat.getText().toString().trim();

                                if (ss != null) {
                                    if ("".equals(ss)) {
                                        mEditChat.setHint("写下您的评论");
                                    }
                                } else {
                                    mEditChat.setHint("写下您的评论");
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                ll_imageheadId = (LinearLayout) viewc.findViewById(R.id.ll_imageheadId);
                ll_imageheadId.setVisibility(View.VISIBLE);
                // 获取recyclerView对象
                rc_head_RecyclerView = (RecyclerView) viewc.findViewById(R.id.rc_head_cart);
                // 创建一个网格布局管理器
                layout_headManager = new GridLayoutManager(ctx, 8);
                rc_head_RecyclerView.setLayoutManager(layout_headManager);

                recyclerView = (RecyclerView) viewc.findViewById(R.id.gd_shop_cart);
                recyclerView.setVisibility(View.VISIBLE);
                layoutManager = new GridLayoutManager(ctx, 3);
                recyclerView.setLayoutManager(layoutManager);

                //基础数据
                head = (CircleImageView) viewc.findViewById(R.id.head_imagec);
                head.setOnClickListener(this);
                name = (TextView) viewc.findViewById(R.id.name);
                danziTvtt = (TextView) viewc.findViewById(R.id.danziTvtt);
                data = (TextView) viewc.findViewById(R.id.data);
                pl = (TextView) viewc.findViewById(R.id.pl);
                nameone = (TextView) viewc.findViewById(R.id.name_one);
                sayanything_tv_d = (TextView) viewc.findViewById(R.id.sayanything_tv);
                sayanything_tv_d.setOnClickListener(this);
                sayanything_tv_d.setVisibility(View.VISIBLE);
                dangzang = (TextView) viewc.findViewById(R.id.dangzang);
                pl.setOnClickListener(this);
                dangzang.setOnClickListener(this);
                noticelist = (ListView) view.findViewById(R.id.noticelist);
                //下拉刷新控件实例化
                mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh_help);
                mRefreshLayout.setDelegate(this);
                // 设置下拉刷新和上啦加载更多的风格
                BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
                mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
                //去头
                mRefreshLayout.getChildAt(0).setVisibility(View.GONE);
                noticelist.addHeaderView(viewc);
                noticelist.setStackFromBottom(false);
                webChromeClient = new WebChromeClient();
                rl.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        imm.hideALlSoftInput();
                        return false;
                    }
                });


            }

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, 0, 0, 0);
            lymain.addView(view, lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void funHeadRightBtnFunction() {
        super.funHeadRightBtnFunction();
        //dialog
        this.startActivity(new Intent(ctx, DialogActivity.class).putExtra("msg", "确定删除？").putExtra("title", "提示").putExtra("who", "Mood_Dynamic_DetailFragment"));
    }

    public void setHideSoftInput() throws Exception {
        if (imm != null) {
            imm.hideSoftInput(mEditChat);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_send:
                try {

                    String nr = mEditChat.getText().toString();
                    if (NoticeFragment.getNub(nr) > 1) {
                        nr = NoticeFragment.replaceBlank(nr.replaceAll("\\r|\\n", " ")).replaceAll(
                                " ", "\n");
                    } else {
                        nr = NoticeFragment.replaceBlank(nr);
                    }
                    LogTool.d("------" + nr);
                    if (ishf) {
                        funSubmitDataToService("760", sArrData[3] + '\u0001' + bplnm + '\u0001' + nr, 0, null);
                        ishf = false;
                    } else {
                        ispl = true;
                        funSubmitDataToService("760", sArrData[3] + '\u0001' + "0" + '\u0001' + nr, 0, null);
                    }
                    mEditChat.setText("");
                    mEditChat.setHint("写下您的评论");
                    imm.hideSoftInput(mEditChat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.head_imagec:
                try {
                    String[] myData1 = new String[6];
                    myData1[0] = "725";
                    myData1[1] = "0";
                    myData1[2] = "1";
                    myData1[3] = sArrs1[4];
                    if (sArrs1[4].equals("" + PrefUtils.getInstance().getUserId())) {
                        myData1[4] = "我的动态";
                    } else {
                        myData1[4] = " 个人动态";
                    }
                    myData1[5] = "";
                    App.getInstance().SetNextParam(myData1);
                    App.getInstance().setReType("1");
                    App.getInstance().getPageAct().funFormSwitch(myData1[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.dangzang:
                try {
                    if ("0".equals(sArrs1[7])) {
                        dynamic_head_recyclerAdapter.addHead(PrefUtils.getInstance().getUserId() + "");

                    } else {
                        dynamic_head_recyclerAdapter.jianHead(PrefUtils.getInstance().getUserId() + "");
                    }
                    if (dynamic_head_recyclerAdapter.strings.length == 0) {
                        ll_plId.setVisibility(View.GONE);
                    } else {
                        ll_plId.setVisibility(View.VISIBLE);
                    }
                    funSubmitDataToService("750", sArrs1[7] + '\u0001' + sArrs1[0], 0, null);
                    dangzang.setEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.pl:
                try {
                    mEditChat.setFocusable(true);
                    mEditChat.setFocusableInTouchMode(true);
                    mEditChat.requestFocus();
                    mEditChat.setHint("写下您的评论");
                    imm.totleShowSoftInput();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            default:
                break;
        }
    }

    private String[] sArrTv;
    private String item;

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        try {
            if (sArrs == null) {
                return false;
            }
            if (sArrs.length == 0) {
                return false;
            }
            if (sArrs.length < 10) {
                return false;
            }

            ++page;
            funSubmitDataToService("735", sArrData[3] + '\u0001' + page, 0, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            if (s.toString().trim().length() > 0) {
                mTextSend.setVisibility(View.VISIBLE);
                Drawable drawable = getResources().getDrawable(
                        R.mipmap.write);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, 0, 0);
                mEditChat.setCompoundDrawables(drawable, null,
                        null, null);
                mEditChat.setPadding(2, 5, 10, 5);
            } else {
                mTextSend.setVisibility(View.GONE);
                Drawable drawable = getResources().getDrawable(
                        R.mipmap.write);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mEditChat.setCompoundDrawables(drawable, null,
                        null, null);
                mEditChat.setPadding(20, 5, 10, 5);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void funThreadNoticeLoadView(String from) {

    }

    ArrayList<String[][]> funNub400;
    private String plnubN;


    @Override
    public void funThreadNoticNowData(String from, boolean blOper, String[] sArrResult) {
        try {
            if (mRefreshLayout != null) {
                //结束刷新
                mRefreshLayout.endLoadingMore();
            }
            if (pd != null)
                pd.dismiss();
            if (blOper) {
                if ("730".equals(from)) {
                    if (sArrResult != null && rc_head_RecyclerView != null) {

                        if (sArrResult.length > 1) {
                            if ("1".equals(sArrResult[0])) {
                                sArrs1 = clsBase.funSplitBychar(sArrResult[1], 1);
                                if (sArrs1 == null) {
                                    return;
                                }
                                if (sArrs1.length == 0) {
                                    return;
                                }
                                //名字
                                name.setText(sArrs1[1]);
                                if ("1".equals(sArrs1[2])) {
                                    Drawable drawable = getResources().getDrawable(
                                            R.drawable.main_blue_background);
                                    Drawable drawable1 = getResources().getDrawable(
                                            R.drawable.man);
                                    // 这一步必须要做,否则不会显示.
                                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                                    danziTvtt.setCompoundDrawables(drawable1, null,
                                            null, null);
                                    danziTvtt.setBackground(drawable);
                                } else {
                                    Drawable drawable = getResources().getDrawable(R.drawable.woman);
                                    Drawable drawable1 = getResources()
                                            .getDrawable(R.drawable.main_fenred_background);
                                    // 这一步必须要做,否则不会显示.
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    danziTvtt.setCompoundDrawables(drawable, null,
                                            null, null);
                                    danziTvtt.setBackground(drawable1);
                                }
                                danziTvtt.setText(sArrs1[3]);
                                //个人头像
                                funGetBitmapByService(head, "", sArrs1[5], sArrs1[4]);
                                //加入的内容列表
                                funSubmitDataToService(
                                        "735",
                                        sArrData[3]
                                                + '\u0001' + "1", 0, null);
                                //说些什么
                                sayanything_tv_d.setText(sArrs1[10]);
                                //个人时间
                                data.setText(sArrs1[6]);
                                if (!"0".equals(sArrs1[7])) {
                                    Drawable drawable = getResources().getDrawable(
                                            R.mipmap.liker);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    dangzang.setCompoundDrawables(drawable, null, null, null);
                                    dangzang.setTextColor(getResources().getColor(
                                            R.color.near_shop_time_bg));
                                }
                                //点赞总数
                                dangzang.setText(sArrs1[8]);

                                //评论数
                                pl.setText(sArrs1[9]);
                                clsBase funSub = new clsBase();
                                sArrRow = funSub.funSplitByString_(sArrs1[12]);
                                recyclerView.setAdapter(new DynamicRecyclerAdapter(ctx, "Mood_Dynamic_DetailFragment", sArrRow));
                                // 添加 网格线
                                recyclerView.addItemDecoration(new DividerItemDecoration(ctx, DividerItemDecoration.HORIZONTAL, 5));
                                recyclerView.addItemDecoration(new DividerItemDecoration(ctx, DividerItemDecoration.VERTICAL, 5));
                                String[] s = clsBase.funSplitBychar(sArrResult[2], 1);
                                if (s == null) {
                                    ll_plId.setVisibility(View.GONE);

                                } else if (s.length == 1 && "".equals(s[0])) {
                                    ll_plId.setVisibility(View.GONE);

                                } else if (s.length == 0) {
                                    ll_plId.setVisibility(View.GONE);
                                } else {
                                    ll_plId.setVisibility(View.VISIBLE);
                                }

                                if (s == null || (s.length == 1 && "".equals(s[0]))) {
                                    s= new String[0];
                                }
                                dynamic_head_recyclerAdapter = new Dynamic_head_RecyclerAdapter(ctx, s);
                                rc_head_RecyclerView.setAdapter(dynamic_head_recyclerAdapter);
                            }
                        }
                    }
                } else if ("765".equals(from)) {
                    if (sArrResult != null) {
                        if (sArrResult.length > 1) {
                            String[] ss = clsBase.funSplitBychar(sArrResult[1], 1);
                            if ("1".equals(ss[0])) {
                                ToastUtils.makeText(getActivity(), ss[2]);
                                if (isScDt) {
                                    cPd.getPageAct().funFanhuiBtn();
                                    isScDt = false;
                                } else {
                                    pl.setText(ss[1]);
                                    page = 1;
                                    //个人动态列表
                                    funSubmitDataToService(
                                            "735",
                                            sArrData[3]
                                                    + '\u0001' + "1", 0, null);
                                }
                                //如果在详情内就直接退出
                            } else {
                                ToastUtils.makeText(getActivity(), ss[1]);
                            }
                        }
                    }
                } else if ("735".equals(from)) {
                    if (sArrResult != null) {
                        if (noticelist != null) {
                            if (sArrResult.length > 1) {
                                if ("1".equals(sArrResult[0])) {
                                    sArrs = clsBase.funConvertNetData(sArrResult[1]);
                                    if (sArrs != null) {
                                        if (sArrs.length == 0) {
                                            if (page == 1) {
                                                if (noticelist.getFooterViewsCount() != 0 && layout != null) {
                                                    noticelist.removeFooterView(layout);
                                                }
                                            }
                                        } else {
                                            if (adapter != null) {
                                                if (page == 1) {
                                                    adapter.clear();
                                                }
                                                adapter.addMore(sArrs);
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                if (sArrs1 != null) {
                                                    adapter = new MoodDetailAdapter(getActivity(), sArrs, sArrs1[4]);
                                                    noticelist.setAdapter(adapter);
                                                }
                                            }
                                            if (sArrs.length < 10) {
                                                if (noticelist.getFooterViewsCount() == 0) {
                                                    if (textView == null) {
                                                        layout = new LinearLayout(
                                                                getActivity());
                                                        textView = new TextView(
                                                                getActivity());
                                                        textView.setText("已经全部加载完毕");
                                                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                                LinearLayout.LayoutParams.MATCH_PARENT);
                                                        lp.setMargins(0, 20, 0, 10);
                                                        textView.setLayoutParams(lp);
                                                        textView.setTextSize(13);
                                                        textView.setGravity(Gravity.CENTER);
                                                        layout.addView(textView);
                                                    }
                                                    noticelist.addFooterView(layout);
                                                }

                                            }
                                        }
                                    } else {
                                        if (page == 1) {
                                            int[] i = {0, 0};
                                            sArrs = (String[][]) Array.newInstance(String.class, i);
                                            if (sArrs1 != null) {
                                                adapter = new MoodDetailAdapter(getActivity(), sArrs, sArrs1[4]);
                                                noticelist.setAdapter(adapter);
                                            }

                                            if (noticelist.getFooterViewsCount() != 0) {
                                                if (layout != null) {
                                                    noticelist.removeFooterView(layout);
                                                }
                                            }
                                        } else {
                                            if (noticelist.getFooterViewsCount() == 0) {
                                                if (textView == null) {
                                                    layout = new LinearLayout(
                                                            getActivity());
                                                    textView = new TextView(
                                                            getActivity());
                                                    textView.setText("已经全部加载完毕");
                                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                                            LinearLayout.LayoutParams.MATCH_PARENT);
                                                    lp.setMargins(0, 20, 0, 10);
                                                    textView.setLayoutParams(lp);
                                                    textView.setTextSize(13);
                                                    textView.setGravity(Gravity.CENTER);
                                                    layout.addView(textView);
                                                }
                                                noticelist.addFooterView(layout);
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                } else if ("750".equals(from)) {
                    dangzang.setEnabled(true);
                    if (sArrResult != null) {
                        String[] ss = clsBase.funSplitBychar(sArrResult[1], 1);
                        if (ss.length > 1) {
                            if (!"0".equals(ss[0]) && !"".equals(ss[0])) {
                                Drawable drawable = getResources().getDrawable(
                                        R.mipmap.liker);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                dangzang.setCompoundDrawables(drawable, null,
                                        null, null);
                                dangzang.setText(ss[2]);
                                dangzang.setTextColor(getResources().getColor(R.color.near_shop_time_bg));
                                sArrs1[7] = ss[0];
                            } else if ("0".equals(ss[0])) {
                                Drawable drawable = getResources().getDrawable(
                                        R.mipmap.like);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                dangzang.setCompoundDrawables(drawable, null,
                                        null, null);
                                dangzang.setText(ss[2]);
                                dangzang.setTextColor(getResources().getColor(R.color.dianznull));
                                sArrs1[7] = ss[0];
                            }
                        }
                    }
                } else if ("760".equals(from)) {
                    if (sArrResult != null) {
                        if (noticelist != null) {
                            if (sArrResult.length > 1) {
                                String[] ss = clsBase.funSplitBychar(sArrResult[1], 1);
                                if ("1".equals(ss[0])) {
                                    pl.setText(ss[1]);
                                    ToastUtils.makeText(getActivity(), ss[2]);
                                    page = 1;
                                    //个人动态列表
                                    funSubmitDataToService(
                                            "735",
                                            sArrData[3]
                                                    + '\u0001' + page, 0, null);
                                } else {
                                    ToastUtils.makeText(getActivity(), ss[1]);
                                }

                            }

                        }
                    }
                }
            } else {
                if ("735".equals(from) && page > 1) {
                    page--;
                }
                if (sArrResult.length > 0) {
                    ToastUtils.makeText(getActivity(), sArrResult[0]);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void funThreadNoticImagview(String from, String strContext, String action) {

    }

    @Override
    public void funThreadNoticTextview(TextView textView, String from, String strContext, String action) {

    }

    @Override
    public void funThreadNoticThreadEnd(clsConnectBean cCB) {

    }

    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
                || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    public void huidiao() {

    }

    String bplnm;
    private String dianlm;
    private boolean ispl;

    public void setDelect(String plnx, String plnm) throws Exception {
        // 我发表的删除
        startActivity(new Intent(getActivity(),
                DialogActivity.class).putExtra(
                "istitle", false).putExtra("msg",
                "是否删除").putExtra("isMyPl", true).putExtra("plnm", plnm).putExtra("plnx", plnx));
    }

    public void setSxq(String plnx, String plnm) {
        if ("1".equals(plnx)) {
            funSubmitDataToService("765", "2" + '\u0001' + plnm, 0, null);
        } else if ("2".equals(plnx)) {
            funSubmitDataToService("765", "3" + '\u0001' + plnm, 0, null);
        }

    }

    boolean isScDt = false;

    public void delect() {
        funSubmitDataToService("765", "1" + '\u0001' + sArrData[3], 0, null);
        isScDt = true;
    }

}
