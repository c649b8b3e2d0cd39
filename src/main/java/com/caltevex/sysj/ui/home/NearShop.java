/*
 * Shows a paged list of nearby shops with pull-to-refresh, load-more, a category popup menu and
 * four quick filter buttons. A refresh or load-more waits 500 ms off the UI thread, then calls
 * initData, which builds the request parameters (location, page, optional superid). The category
 * list is always fetched first: its success labels the filter buttons, rebuilds the popup menu
 * items and only then requests the shops, whose response either creates the adapter or appends to
 * it. The shared state is page, listNearShop, adapter, supId and the isCl flags, and every step
 * runs through the static instance. The raw JSON of the first page is saved in PrefUtils, and a
 * refresh before any adapter exists shows that saved page while the network request runs.
 */
package com.caltevex.sysj.ui.home;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.ExpandGridView;
import com.caltevex.sysj.customview.IImageView;
import com.caltevex.sysj.customview.MenuPopWindow;
import com.caltevex.sysj.customview.MenuViewOnSelectListener;
import com.caltevex.sysj.entity.GetNearShopClassify;
import com.caltevex.sysj.entity.MenuItem;
import com.caltevex.sysj.entity.NearShopEntity;
import com.caltevex.sysj.entity.SubClassify;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetNearShopClassifyDao;
import com.caltevex.sysj.jsonparse.NearShopPareser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.adapter.NearShopAdapter;
import com.caltevex.sysj.ui.home.scrollHeader.ScrollAbleFragment;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Acts as click listener for the filter and return-top buttons, as the refresh-layout delegate
 * that drives loading, and as the scrollable container whose list the scroll helper tracks.
 */
public class NearShop extends ScrollAbleFragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, ScrollableHelper.ScrollableContainer{
    /**
     * Assigned in onCreateView, so it stays null until a view has been created and afterwards
     * points at the fragment that created its view most recently; the filter buttons reach
     * filtData through it.
     */
    public static NearShop instance;
    public BGARefreshLayout mRefreshLayout;
    private IImageView mImageFilter;//右侧筛选按钮
    private RecyclerView mListView;//附近商铺ListView
    private NearShopAdapter adapter;
    private ExpandGridView mGridFilter;//筛选GridView
    private LayoutInflater inflater;
    /**
     * Holds the filter header inflated in onActivityCreated, not the fragment's root view; it is
     * handed to the adapter as its header after every page that loads.
     */
    View view;
    /**
     * Created lazily on the first showPopMenu call and kept for later calls, which then toggle it
     * between shown and dismissed.
     */
    private MenuPopWindow menuPopWindow=null;
    /**
     * The same list object is passed to MenuPopWindow when the popup is first built, and each
     * successful category response clears and refills it in place rather than replacing it.
     */
    private ArrayList<MenuItem> menuItems=null;

    private IImageView returnTop;//回到顶部按钮
    /**
     * One-based page number sent with each shop request. Refresh, filtData and classfiyData reset
     * it to 1, and load-more increments it only when the last result was not empty.
     */
    private int page = 1;//记录页数
    /**
     * After a page arrives this holds that page, or the adapter's accumulated list once addMore
     * has run; load-more checks its size to decide whether to advance the page.
     */
    private List<NearShopEntity> listNearShop = new ArrayList<NearShopEntity>();
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;
    private String supid;
    private String classifyid;
    /**
     * Only the first element is sent, as superid, and null or an empty array means no filter. It
     * is set by filtData.
     */
    private int[] supId;
    boolean isCl[] = {true, true, true, true};
    /**
     * Replaced, not mutated, by each successful category response. Reassigning the field does not
     * change the list object that was already given to an existing adapter.
     */
    private List<GetNearShopClassify> getNearShopClassifyList = new ArrayList<GetNearShopClassify>();

    @Override
    public View getScrollableView() {
        // Hands the shop RecyclerView to ScrollableHelper as the view whose scrolling it follows.
        return mListView;
    }

    /**
     * Only constructs the fragment; instance is not set until onCreateView runs.
     */
    public static NearShop newInstance() {
        return new NearShop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This local view shadows the field of the same name: it is the fragment's root layout,
        // while the field holds the filter header.
        View view = inflater.inflate(R.layout.near_shop, container, false);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Starts the first load through the refresh delegate. The delegate does its work in an
        // AsyncTask, and onPostExecute cannot run on the main thread until this method returns, so
        // the fields assigned below are ready when the loading actually happens.
        mRefreshLayout.beginRefreshing();
        instance = this;
        // Must exist before any category response arrives, because that response clears and
        // refills it.
        menuItems=new ArrayList<>();
        returnTop = (IImageView) view.findViewById(R.id.home_return_top);
        mImageFilter = (IImageView) view.findViewById(R.id.home_filter);
        mListView = (RecyclerView) view.findViewById(R.id.lv_near_shop);
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                //根据滚动距离判断是否显示一键回到顶部按钮
                if (recyclerView.computeVerticalScrollOffset()>2500) {
                    returnTop.setVisibility(View.VISIBLE);
                } else {
                    returnTop.setVisibility(View.INVISIBLE);
                }
            }
        });
        returnTop.setOnClickListener(this);
        mImageFilter.setOnClickListener(this);
        return view;
    }

    /**
     * Returns whichever fragment most recently created its view, or null if none has.
     */
    public static NearShop getInstance() {
        return instance;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Every refresh restarts from the first page, so the later addMore appends page 1
                // onto an empty adapter.
                page = 1;
                if (adapter!=null&&PrefUtils.getInstance().getIsins()==1&&PrefUtils.getInstance().getIsInDatas()!=null) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }else if (adapter==null&&PrefUtils.getInstance().getIsins()==1&&PrefUtils.getInstance().getIsInDatas()!=null) {
                    String isInDatas=PrefUtils.getInstance().getIsInDatas();
                    NearShopPareser nearShopScrollPareser=new NearShopPareser();
                    List<NearShopEntity> listd=nearShopScrollPareser.parseJSON(isInDatas);
                    listNearShop = listd;
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    if(listNearShop.size()!=0) {
                        Log.e("打印数字","listsize"+listNearShop.size());
                        if (adapter == null) {
                            Log.e("打印数字","1he");
                            // The layout manager is set right before the adapter, so the first
                            // page is laid out as a vertical list.
                            adapter = new NearShopAdapter(getActivity(), listNearShop,getNearShopClassifyList);
                            mListView.setLayoutManager(new LinearLayoutManager(getContext()));
                            mListView.setAdapter(adapter);
                        } else {
                            Log.e("打印数字","2he"+adapter.getItemCount());
                            adapter.addMore(listNearShop);
                            listNearShop = adapter.getList();
                            adapter.notifyDataSetChanged();
                        }
                        adapter.setHeaderView(view);
                    }else {
                        // An empty cached page flashes the shared "more shops" banner in
                        // FragmentHome, but only when App.isShowRemingView allows it.
                        if(App.isShowRemingView){
                            // mubp is a generation counter. Each empty result increments it, and
                            // the Runnable copies the current value into mub when it is
                            // constructed. After 3 s a thread hides the banner only if no newer
                            // empty result has arrived. For example, a first empty result sets
                            // mubp to 1 and a second one 1 s later sets it to 2; the first thread
                            // wakes at 3 s, sees 1 ≠ 2 and leaves the banner, and the second
                            // thread hides it at 4 s.
                            mubp+=1;
                            new Thread(new Runnable() {
                                int mub=mubp;
                                @Override
                                public void run() {
                                    try {
                                        MainActivity.getInstance().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    if(FragmentHome.getInstance().more_shop.getVisibility()==View.VISIBLE){
                                                        FragmentHome.getInstance().more_shop.setVisibility(View.GONE);
                                                    }
                                                    FragmentHome.getInstance().more_shop.setVisibility(View.VISIBLE);
                                                }catch ( Exception e){
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        // The sleeps run on this worker thread, and every view
                                        // change is posted back to the UI thread through
                                        // MainActivity. The banner stays for 3 s, then animates
                                        // for 250 ms, then is removed.
                                        Thread.sleep(3000);
                                        if(mub==mubp) {
                                            MainActivity.getInstance().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {

                                                        // Animates only if the banner is still showing when
                                                        // the 3 s are up.
                                                        if (FragmentHome.getInstance().more_shop.getVisibility() != View.GONE) {
                                                            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_address_t);
                                                            FragmentHome.getInstance().more_shop.startAnimation(animation);
                                                        }
                                                    }catch ( Exception e){
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                            // Gives the rotate animation 250 ms before the banner
                                            // is set to GONE.
                                            Thread.sleep(250);
                                            MainActivity.getInstance().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        FragmentHome.getInstance().more_shop.setVisibility(View.GONE);
                                                    }catch ( Exception e){
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    }
                }
                // A network fetch always follows, even after the cached page has been rendered, so
                // fresh data replaces the cached view.
                initData();
            }
        }.execute();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout refreshLayout) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // If page 1 returned 10 shops, the next request asks for page 2. If the last
                    // result was empty, page stays the same and that page is requested again.
                    if(listNearShop.size()!=0) {
                        page = page + 1;
                    }
                    initData();
                }
            }.execute();
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setUserVisibleHint(true);
        //初始化ImageFilter筛选按钮
        inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because it is attached later as the adapter header.
        view = inflater.inflate(R.layout.near_shop_filter, null);
        mGridFilter = (ExpandGridView) view.findViewById(R.id.grid_near_shop_filter);
        // A color of 0 is fully transparent, so tapping a grid item shows no selector highlight.
        mGridFilter.setSelector(new ColorDrawable(0));
        rb1=(RadioButton)view.findViewById(R.id.rb_shop_filter_goods);
        rb2=(RadioButton)view.findViewById(R.id.rb_shop_filter_food);
        rb3=(RadioButton)view.findViewById(R.id.rb_shop_filter_fun);
        rb4=(RadioButton)view.findViewById(R.id.rb_shop_filter_life);
        rb1.setOnClickListener(this);
        rb2.setOnClickListener(this);
        rb3.setOnClickListener(this);
        rb4.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mRefreshLayout != null) {
            mRefreshLayout.endRefreshing();
            mRefreshLayout.endLoadingMore();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Builds the shop request but does not send it. The parameters are carried through the
        // category request and sent only once that succeeds. With page 2 and supId {3}, the
        // request carries lon, lat, page=2, classifyid="" and superid=3. Without supId it carries
        // only lon, lat and page.
        RequestParams parms = new RequestParams();
        parms.put("lon", "" + App.getInstance().lontitude);
        parms.put("lat", "" + App.getInstance().latitude);
        parms.put("page", page + "");
        if (supId != null && supId.length > 0) {
            try {
                parms.put("classifyid", "");
                parms.put("superid", supId[0] + "");

            } catch (Exception e) {

            }
        }
       // The categories are fetched again on every refresh and load-more, before each shop page.
       getNearShopClassify(parms);
    }

    /**
     * 显示popMnue
     */
    private void showPopMenu(){
        if(menuPopWindow==null){
            // The popup is built from menuItems as it stands on the first open. Later calls reuse
            // this popup and do not rebuild it.
            menuPopWindow=new MenuPopWindow(getActivity(),menuItems);
            menuPopWindow.setMenuViewOnSelectListener(new MenuViewListener());
            menuPopWindow.setFocusable(true);
            // 设置弹窗外可点击
            menuPopWindow.setBackgroundDrawable(new ColorDrawable(0));
            // 设置弹窗可关闭
            menuPopWindow.setOutsideTouchable(true);
            // 设置弹窗的进入和消失动画
            menuPopWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
            // 设置弹窗位置(MainActivity中下3个ImageVIew)
            menuPopWindow.showAtLocation(
                    MainActivity.getInstance().mImageCenter, Gravity.BOTTOM, 0, 0);
            // An alpha of 0.2 fades the activity's window behind the popup. The dismiss listener
            // below puts it back to 1.0.
            WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();// 获取当前activity页面样式
            params.alpha = 0.2f;// 设置样式值(1.0==完全不透明,0==完全透明)
            getActivity().getWindow().setAttributes(params);// 重设activity样式
            getActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);// 背景变暗
            // Attached only once, when the popup is created, and it restores the window alpha on
            // every dismissal, whether from an outside touch or from the toggle below.
            menuPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();// 获取当前activity页面样式
                    params.alpha = 1.0f;// 设置样式值(1.0==完全不透明,0==完全透明)
                    getActivity().getWindow().setAttributes(params);// 重设activity样式
                    getActivity().getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_DIM_BEHIND);// 背景变暗
                }
            });
        }else if(menuPopWindow!=null&&menuPopWindow.isShowing()){
            menuPopWindow.dismiss();
        }else{
            // The dismiss listener restored the alpha, so reopening has to dim the window again
            // before showing the popup.
            WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();// 获取当前activity页面样式
            params.alpha = 0.2f;// 设置样式值(1.0==完全不透明,0==完全透明)
            getActivity().getWindow().setAttributes(params);// 重设activity样式
            getActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);// 背景变暗
            menuPopWindow.showAtLocation(
                    MainActivity.getInstance().mImageCenter, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 一键回到顶部
     */
    public void returnTop() {
        // Jumps to the first item without scroll animation, the same as tapping the return-top
        // button. It is public so other screens can call it.
        mListView.scrollToPosition(0);
    }

    /**
     * Generation counter for the "more shops" banner. Each empty shop result increments it, and
     * each banner thread compares it with its own captured copy.
     */
    private int mubp;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_shop_filter_goods:
                // isCl[i] true means the i-th filter is off. The flags belong to this fragment
                // instance, like supId. Each button toggles only its own flag, and the button
                // pressed last decides supId. Turning any filter off clears supId for all.
                if (isCl[0]) {
                    NearShop.getInstance().filtData("", new int[]{2});
                    isCl[0] = false;
                } else {
                    NearShop.getInstance().filtData("", null);
                    isCl[0] = true;
                }
                // Sets both the selected and checked state from the flag, because a RadioButton
                // click alone only checks and cannot uncheck; this lets a second tap show the
                // button as off.
                rb1.setSelected(!isCl[0]);
                rb1.setChecked(!isCl[0]);
                break;
            case R.id.rb_shop_filter_food:
                if (isCl[1]) {
                    NearShop.getInstance().filtData("", new int[]{3});
                    isCl[1] = false;
                } else {
                    NearShop.getInstance().filtData("", null);
                    isCl[1] = true;
                }
                rb2.setSelected(!isCl[1]);
                rb2.setChecked(!isCl[1]);
                break;
            case R.id.rb_shop_filter_fun:
                if (isCl[2]) {
                    NearShop.getInstance().filtData("", new int[]{182});
                    isCl[2] = false;
                } else {
                    NearShop.getInstance().filtData("", null);
                    isCl[2] = true;
                }
                rb3.setSelected(!isCl[2]);
                rb3.setChecked(!isCl[2]);
                break;
            case R.id.rb_shop_filter_life:
                if (isCl[3]) {
                    NearShop.getInstance().filtData("", new int[]{1});
                    isCl[3] = false;
                } else {
                    NearShop.getInstance().filtData("", null);
                    isCl[3] = true;
                }
                rb4.setSelected(!isCl[3]);
                rb4.setChecked(!isCl[3]);
                break;
            //回到顶部
            case R.id.home_return_top:
                mListView.scrollToPosition(0);
                break;
            case R.id.home_filter:
                // The list field starts non-null, so the popup can open before any categories have
                // loaded, and then it shows whatever menuItems holds.
                if (getNearShopClassifyList!=null){
                    showPopMenu();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取身边小店（需要经纬）
     */
    private void getNearShop(RequestParams parms){
        LogTool.i("获取店铺信息-->请求数据");
        Http.post(getActivity(), Urls.GET_NEAR_SHOP, parms, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Decodes the body with the platform default charset.
                String json=new String(responseBody);
                LogTool.i("获取店铺信息-->" + json);
                StateParser stateParser=new StateParser();
                try {
                    Integer state=stateParser.parseJSON(json);
                    if (state == 100) {
                        // Only the first page is saved, together with the flag that lets the
                        // refresh path render it before an adapter exists.
                        if(page==1){
                            PrefUtils.getInstance().setIsIns(1);
                            listNearShop.clear();
                            PrefUtils.getInstance().isInDatas(json);
                        }
                        NearShopPareser nearShopScrollPareser=new NearShopPareser();
                        List<NearShopEntity> listd=nearShopScrollPareser.parseJSON(json);
                        // listNearShop now holds only this page, so the empty check below reflects
                        // this response alone.
                        listNearShop = listd;
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        if(listNearShop.size()!=0) {
                            if (adapter == null) {
                                adapter = new NearShopAdapter(getActivity(), listNearShop,getNearShopClassifyList);
                                mListView.setLayoutManager(new LinearLayoutManager(getContext()));
                                mListView.setAdapter(adapter);
                            } else {
                                // Appends to the existing rows. After 10 shops on page 1 and 10 on
                                // page 2, the adapter holds 20.
                                adapter.addMore(listNearShop);
                                // From here listNearShop refers to the adapter's accumulated list,
                                // so the size check in load-more sees all loaded rows.
                                listNearShop = adapter.getList();
                                adapter.notifyDataSetChanged();
                            }
                            adapter.setHeaderView(view);
                        }else {
                            // An empty page triggers the same "more shops" banner flash, with the
                            // same mubp generation check, as the cached-page path in the refresh
                            // delegate.
                            if(App.isShowRemingView){
                            mubp+=1;
                            new Thread(new Runnable() {
                                int mub=mubp;
                                @Override
                                public void run() {
                                    try {
                                        MainActivity.getInstance().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    if(FragmentHome.getInstance().more_shop.getVisibility()==View.VISIBLE){
                                                        FragmentHome.getInstance().more_shop.setVisibility(View.GONE);
                                                    }
                                                    FragmentHome.getInstance().more_shop.setVisibility(View.VISIBLE);
                                                }catch ( Exception e){
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        Thread.sleep(3000);
                                        if(mub==mubp) {
                                            MainActivity.getInstance().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {

                                                        if (FragmentHome.getInstance().more_shop.getVisibility() != View.GONE) {
                                                            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_address_t);
                                                            FragmentHome.getInstance().more_shop.startAnimation(animation);
                                                        }
                                                    }catch ( Exception e){
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                            Thread.sleep(250);
                                            MainActivity.getInstance().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        FragmentHome.getInstance().more_shop.setVisibility(View.GONE);
                                                    }catch ( Exception e){
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                        }
                    } else if(state==120){
                        // Only asks the app for a new key. This request is not repeated here.
                        App.getInstance().getKey();
                    }  else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(getActivity(), errorParser.parseJSON(json));
                    } else {
                        ToastUtils.makeTextError(getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Every failure shows the same timeout text, whatever the status code or error.
                ToastUtils.makeText(getActivity(), "连接超时");
                if (mRefreshLayout != null) {
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }
            }
        });
    }
    /**
     * 获取附近店铺分类
     */
    private void getNearShopClassify(final RequestParams parms){
        Http.post(getActivity(),Urls.GET_NEAR_SHOP_CLASSIFY,new RequestParams(),new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String json=new String(responseBody);
                LogTool.i("获取身边小店的类目-->" + json);
                StateParser stateParser=new StateParser();
                GetNearShopClassifyDao getNearShopClassifyDao=new GetNearShopClassifyDao();
                try {
                    Integer state=stateParser.parseJSON(json);
                    if (state == 100) {
                        // Replaces the field with a new list on each success, and the button
                        // labels and menu below are built from it.
                        getNearShopClassifyList = getNearShopClassifyDao.parseJSON(json);
                        // Needs at least four classifications. rb1 to rb3 take indices 1 to 3 and
                        // rb4 takes index 0. A shorter list throws IndexOutOfBoundsException,
                        // which the catch below handles.
                        rb1.setText(getNearShopClassifyList.get(1).getName());
                        rb2.setText(getNearShopClassifyList.get(2).getName());
                        rb3.setText(getNearShopClassifyList.get(3).getName());
                        rb4.setText(getNearShopClassifyList.get(0).getName());

                        // The width is the category count times 89 dp, converted to pixels: 5
                        // categories on a density-2.0 screen give 5 × 89 × 2 = 890 px.
                        int i=getNearShopClassifyList.size();
                        DisplayMetrics metrics = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay()
                                .getMetrics(metrics);
                        int width = (int) (i * 89 * metrics.density);// 89为gridview里面item在布局文件中的宽度。
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                width,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        // The button labels are set before this call, so a list too short for them
                        // throws first and no shop request is sent for this refresh.
                        getNearShop(parms);
                        menuItems.clear();
                        // The first top-level entry is "全部" with no children and an index of -1,
                        // set apart from the real categories, which use indices from 0.
                        menuItems.add(new MenuItem(true, "全部", new ArrayList<MenuItem>(), "", "",-1));//全部
                        int size=getNearShopClassifyList.size();//链表泛型的个数
                        // Builds a two-level menu. For each category j, the children start with a
                        // "全部" entry that carries the category id, followed by one entry per
                        // subcategory that carries the subcategory id in the next argument; all of
                        // them are tagged with j. A category with two subcategories therefore gets
                        // three children.
                        for (int j=0;j<size;j++){
                            ArrayList<MenuItem> childs=new ArrayList<>();
                            childs.add(new MenuItem(false, "全部", null, getNearShopClassifyList.get(j).getId()+"", "",j));
                            List<SubClassify> list=getNearShopClassifyList.get(j).getSubClassify();
                            int subCount=list.size();//链表中的二级分类的数量
                            for (int g=0;g<subCount;g++){
                                childs.add(new MenuItem(false, list.get(g).getName(), null, "", list.get(g).getId()+"",j));
                            }
                            // Despite the variable name, this holds the category name, which
                            // becomes the parent entry's label.
                            String classifyId=getNearShopClassifyList.get(j).getName();
                            // The parent id is the id of classification j itself.
                            int id=getNearShopClassifyList.get(j).getId();
                            MenuItem menuItem=new MenuItem(true, classifyId, childs, id+"", "",j);
                            menuItems.add(menuItem);
                        }
                    } else if(state==120){
                        App.getInstance().getKey();
                    }  else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(getActivity(), errorParser.parseJSON(json));
                    } else {
                        ToastUtils.makeTextError(getActivity());
                    }
                    // The shop request is not started on these states, so its handler will not end
                    // the indicators and they are ended here.
                    if (state != 100) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }
                } catch (Exception e) {
                    // Covers parse errors and lists with fewer than four categories. It shows the
                    // generic error toast and ends both indicators.
                    e.printStackTrace();
                    ToastUtils.makeTextError(getActivity());
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                ToastUtils.makeText(getActivity(), "连接超时");
                if (mRefreshLayout != null) {
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }
            }
        });

    }
    /**
     * 根据分类id获取筛选商品列表接口
     * @param classifyid
     */
    public void classfiyData(String classifyid,String supid) {
        LogTool.i("classifyid" + classifyid);
        LogTool.i("supid" + supid);
        this.classifyid = classifyid;
        this.supid = supid;
        page = 1;
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        mRefreshLayout.beginRefreshing();
    }
    /**
     * 根据分类id获取筛选商品列表接口
     * @param classifyid
     */
    public void filtData(String classifyid,int[] supId) {
        this.supId = supId;
        this.classifyid = classifyid;
        page = 1;
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        mRefreshLayout.beginRefreshing();
    }
    /**
     * A menu selection is only logged here. It does not change supId or reload the list.
     */
    class MenuViewListener implements MenuViewOnSelectListener {
        @Override
        public void getValue(MenuItem menuItem) {
            LogTool.i(menuItem.toString());
            LogTool.i(menuItem.getClassifyId());
        }
    }

}
