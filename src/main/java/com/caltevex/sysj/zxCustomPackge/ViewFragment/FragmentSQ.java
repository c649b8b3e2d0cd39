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

public class FragmentSQ extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private ListView mListView;
    private BGARefreshLayout mRefreshLayout;
    private View view;
    private AdapterSQ adapter;
    private boolean isVisible;
    private LinearLayout nullNotice;//无数据提示
    private static int pageNum = 1;//页码
    private ImageView redmoren;
    private ListView lv;
    private View footer;
    private int page = 1;
    private boolean isLoading = false;
    private String[][] sArrs;
    List<String> mResouseList;

    public Handler helphandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(mRefreshLayout != null) {
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
            }
            if (msg.obj != null) {
                clsConnectBean clsBean = (clsConnectBean) msg.obj;
                if (clsBean.issReturnChangeType()) {
                    String[] dataArr = clsBean.getsReturnArrData();
                    if (clsBean.getnAccessType() == 3) {//text
                        isLoading = false;
                        if (dataArr == null){
                            dataArr = new String[1];
                            dataArr[0] = "服务器无数据返回";
                            funThreadNoticNowData("430", false, dataArr);
                        }else if (dataArr.length == 1) {
                            funThreadNoticNowData("430", false, dataArr);
                        }else {
                            if ("1".equals(dataArr[0])) {
                                if ("430".equals(clsBean.getsFunNm())){
                                    try {
                                        if ("0".equals(dataArr[1])) {
                                            funThreadNoticNowData("430", false, dataArr);
                                        }else {
                                            funThreadNoticNowData("430", true, dataArr);
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }else {
                                //0表示读取出错,1表示读取成功
                                if (page > 1) page = page - 1;
                                LogTool.d("测试数据返回5", ""+dataArr.length);
                            }
                        }
                    } else if (clsBean.getnAccessType() == 2) {//image
                        String[] sArr = clsBean.getsArrParam();
                        if (sArr.length != 6) {
                            return;
                        }
                        sArr[3] = sArr[3] + '\u0001' + " ";
                        String[] logArr = sArr[3].split(String.valueOf('\u0001'));
                        if (logArr.length != 4) {
                            return;
                        }
                        if (clsBean.getObjView() instanceof ImageView) {
                            ImageView imageView = (ImageView) clsBean.getObjView();
                            new clsDataBase().funLoadPicView(getActivity(), imageView, logArr[0], logArr[1]);
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogTool.d("-->onCreateView");
        try {
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_for_history_list, null);
                new clsChildThread().funCurrentDataThreadStart(getActivity(), helphandler, App.getInstance(), "", "430",
                        "431\u0001" + page);
                analysis430(view);
                mRefreshLayout.endRefreshing();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void analysis430(View view) {
        try {
            mListView = (ListView) view.findViewById(R.id.lv_near_people);
            mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.redrefresh);
            mRefreshLayout.setDelegate(this);
            BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
            mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
            nullNotice = (LinearLayout) view.findViewById(R.id.noticeisnull);
            redmoren = (ImageView) view.findViewById(R.id.redmoren);
            new clsDataBase().funLoadImage(getActivity(), redmoren, helphandler, "", "", "10", "210");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void funThreadNoticNowData(String funNub, boolean isUseful, String[] str){
        try {
            if (isUseful) {
                if (str != null) {
                    if (mListView == null){
                        analysis430(view);
                    }
                    if (mListView != null){
                        if (str.length > 1) {
                            if ("1".equals(str[0])){//contains nub
                                sArrs = clsBase.funConvertNetData(str[1]);
                                if (sArrs != null){
                                    if (sArrs.length != 0){
                                        if (adapter != null){
                                            if (page == 1) {
                                                adapter.clear();
                                                adapter.notifyDataSetChanged();
                                            }
                                            adapter.addMore(sArrs);
                                            adapter.notifyDataSetChanged();
                                        }else{
                                            adapter = new AdapterSQ(getActivity(), sArrs);
                                            mListView.setAdapter(adapter);
                                        }
                                        nullNotice.setVisibility(View.GONE);
                                    }
                                }else{
                                    if (page == 1) nullNotice.setVisibility(View.VISIBLE);
                                    else page = page - 1;
                                }
                            }
                        }
                    }
                }
            } else {
                if (page == 1) {
                    if (adapter != null) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    nullNotice.setVisibility(View.VISIBLE);
                }
                else{
                    page = page - 1;
                    mRefreshLayout.endLoadingMore();
                    mRefreshLayout.endRefreshing();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            mRefreshLayout.endLoadingMore();
            mRefreshLayout.endRefreshing();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        page = 1;
        new clsChildThread().funCurrentDataThreadStart(getActivity(), helphandler, App.getInstance(), "", "430",
                "431\u0001" + page);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        page = page+1;
        new clsChildThread().funCurrentDataThreadStart(getActivity(), helphandler, App.getInstance(), "", "430",
                "431\u0001" + page);
        return true;
    }

    @Override
    public void onDestroyView() {
        LogTool.d("-->onDestroyView");
        super.onDestroyView();
        if (view !=null){
            ((ViewGroup)view.getParent()).removeView(view);
        }
    }
}
