/*
 * Shows a paged, pull-to-refresh list of rows fetched with function code "430", plus one image
 * loaded through the same handler. onCreateView inflates the layout once, wires the refresh layout
 * and requests page 1. A pull-down resets page to 1 and a load-more raises it, and each request
 * sends "433", a (char)1 separator and the page number. Replies reach helphandler, which stops
 * both refresh animations and passes accepted data to funThreadNoticNowData, which fills or
 * extends the AdapterSQ. An empty or failed page steps page back through funRevertPage, so the
 * next load-more asks for that page again.
 */
package com.caltevex.sysj.zxCustomPackge.ViewFragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.zxCustomPackge.Adapter.AdapterSQ;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;

import java.util.List;

/**
 * 已收到的红包（接收到的红包列表）
 */
public class FragmentBX extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private ListView lv;
    private View view;
    private boolean isVisible;
    private ImageView redmoren;
    private static FragmentBX intance;
    //红包接收页面的大listview
    private ListView mListView;
    /**
     * 1-based page number sent with every list request; funRevertPage never lowers it below 1.
     */
    private int page = 1;
    /**
     * Rows of the most recently received page, as parsed by clsBase.funConvertNetData.
     */
    private String[][] sArrs;

    List<String> mResouseList;
    private AdapterSQ adapter;
    private boolean isLoading = false;
    private BGARefreshLayout mRefreshLayout;
    /**
     * Empty-state view: shown when page 1 yields nothing, hidden as soon as any page delivers
     * rows.
     */
    private LinearLayout nullNotice;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // The inflated view is kept in a field and returned again when the view is recreated,
            // so the layout is built and page 1 requested only once per fragment instance.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_for_history_list, null);
                analysis430(view);
                // With page 1 the parameter is "433", then (char)1, then "1"; the reply is read by
                // helphandler, which is passed in here.
                new clsChildThread().funCurrentDataThreadStart(getActivity(), helphandler, App.getInstance(), "", "430", "433" + (char) 1 + page);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the cached view from its old parent lets onCreateView hand the same view to a
        // new container, which would reject a view that already has a parent.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
    }


    private void analysis430(View view) {
        try {
            mListView = (ListView) view.findViewById(R.id.lv_near_people);
            mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.redrefresh);
            // Makes this fragment receive the pull-down and load-more callbacks defined below.
            mRefreshLayout.setDelegate(this);

            // In this library the boolean turns on the load-more footer, which
            // onBGARefreshLayoutBeginLoadingMore depends on.
            BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
            mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
            nullNotice = (LinearLayout) view.findViewById(R.id.noticeisnull);
            redmoren = (ImageView) view.findViewById(R.id.redmoren);
            // helphandler is given to the image loader so that its reply is handled in the same
            // callback as the list data.
            new clsDataBase().funLoadImage(getActivity(), redmoren, helphandler, "", "", "10", "210");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects sArrReturn[0] == "1" and the encoded rows in sArrReturn[1]. With an adapter, page 1
     * clears it before appending, so a refresh replaces the list while later pages extend it. With
     * no adapter, one is built from this page. A zero-row page, or an unparseable later page,
     * undoes the page increment. An unparseable page 1 shows the empty notice.
     */
    private void funThreadNoticNowData(String sFunNoNm, boolean bIsSucess, String[] sArrReturn) {
        try {
            if (bIsSucess == true) {
                if (sArrReturn != null && mListView != null && sArrReturn.length > 1 && "1".equals(sArrReturn[0])) {
                    String s = sArrReturn[1];
                    sArrs = clsBase.funConvertNetData(s);
                    if (sArrs != null) {
                        if (sArrs.length == 0) {
                            funRevertPage();
                            return;
                        }
                        if (adapter != null) {
                            if (page == 1) {
                                adapter.clear();
                            }
                            adapter.addMore(sArrs);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter = new AdapterSQ(getActivity(), sArrs);
                            mListView.setAdapter(adapter);
                        }
                        nullNotice.setVisibility(View.GONE);
                    } else if (page == 1) {
                        nullNotice.setVisibility(View.VISIBLE);
                    } else {
                        funRevertPage();
                    }
                }
            } else {
                // Unsuccessful replies show the empty notice only on page 1, but always try to
                // undo the page increment.
                if (page == 1) {
                    nullNotice.setVisibility(View.VISIBLE);
                }
                funRevertPage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Restarting at page 1 makes funThreadNoticNowData clear the adapter before adding the new
        // rows.
        page = 1;
        new clsChildThread().funCurrentDataThreadStart(getActivity(), helphandler, App.getInstance(), "", "430", "433" + (char) 1 + page);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout refreshLayout) {
        // The page is raised before the request; if the page comes back empty or fails,
        // funRevertPage lowers it again.
        page++;
        new clsChildThread().funCurrentDataThreadStart(getActivity(), helphandler, App.getInstance(), "", "430", "433" + (char) 1 + page);
        return true;
    }

    private void funRevertPage() {
        if (page > 1) {
            page--;
        }
    }

    //======================================================================================================================================
    // Handler连接
    //===========================
    public Handler helphandler = new Handler() {
        // 开启线程后，回调handleMessage()
        // 开启线程就是访问本地数据库，或者连接互联网
        public void handleMessage(Message msg) {
            // 结束刷新和加载更多
            if (mRefreshLayout != null) {
                // Both animations stop on every message, before any filtering, so an ignored or
                // failed reply still ends the spinner.
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
            }
            if (msg.obj == null)
                return;

            clsConnectBean conn = (clsConnectBean) msg.obj;

            // Replies without this flag are dropped entirely.
            if (conn.issReturnChangeType() == true) {
                String[] sArrs = conn.getsReturnArrData();
                // Access type 3 carries list data. A one-element array, including the substitute
                // used when nothing came back, counts as a failure and steps the page back.
                if (conn.getnAccessType() == 3) {
                    isLoading = false;
                    //服务器数据返回给客户端
                    if (sArrs == null)
                        sArrs = new String[]{"服务器无数据返回"};
                    if (sArrs.length == 1) {
                        funRevertPage();
                    } else {
                        if ("1".equals(sArrs[0])) {
                            if ("430".equals(conn.getsFunNm())) {
                                try {
                                    // A second element of "0" is treated as unsuccessful, which
                                    // shows the empty notice on page 1 and reverts the page.
                                    if ("0".equals(sArrs[1])) {
                                        funThreadNoticNowData("430", false, sArrs);
                                    } else {
                                        funThreadNoticNowData("430", true, sArrs);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            LogTool.d("测试数据返回5", sArrs.length + "");
                            funRevertPage();
                        }
                    }
                } else if (conn.getnAccessType() == 2) {
                    // Access type 2 is an image reply. It needs exactly six parameters, and the
                    // fourth must split into exactly four parts on (char)1.
                    String[] sArrParam = conn.getsArrParam();
                    if (sArrParam.length != 6)
                        return;
                    // 如果没加文本则是不返回的，所以这里加分隔符方便拆分
                    sArrParam[3] += (char) 1 + " ";
                    String[] sTempArr = sArrParam[3].split((char) 1 + "");
                    if (sTempArr.length != 4)
                        return;
                    if (conn.getObjView() instanceof ImageView) {
                        ImageView imageView = (ImageView) conn.getObjView();
                        clsDataBase sLogic = new clsDataBase();
                        sLogic.funLoadPicView(getActivity(), imageView, sTempArr[0], sTempArr[1]);
                    }
                }
            }
        }
    };

}
