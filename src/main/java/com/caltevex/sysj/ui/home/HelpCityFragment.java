/*
 * Shows the signed-in user's own store as a four-cell grid and an unread-notice badge. On view
 * creation the grid is filled with zero counts and attached, then getShopData posts one request
 * keyed by the stored user id. A state-100 reply replaces the name, the avatar and the same rows
 * list, and notifyDataSetChanged repaints the grid. The badge count is kept in noticeNb, so
 * setNoticeNb can run before or after the view exists, and showNoticeNb applies it only once the
 * badge view is there. Returning to the tab repeats the request, and three rows start other
 * screens.
 */
package com.caltevex.sysj.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.GetShopData;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetShopDataDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.helper.HelperMainActivity;
import com.caltevex.sysj.ui.home.mystore.MyStoreMainActivity;
import com.caltevex.sysj.ui.home.mystore.adapter.HelpCityAdapter;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.NoticeFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Main tab "帮城": the user's own help-city store. The store's owner and counts (GET_SHOP_DATA)
 * fill the four cells of HelpCityAdapter (store settings, shelved goods, warehouse, suppliers).
 * The bell opens the merchant notice centre and carries the unread count that MainActivity
 * polls (svc 501) through setNoticeNb. Further rows recruit suppliers and open the store's
 * dashboard.
 */
public class HelpCityFragment extends Fragment implements View.OnClickListener {

    private TextView mTextNoticeNb;
    private ImageView mImageHead;
    private TextView mTextName;
    private GridView mGridView;
    private HelpCityAdapter adapter;
    /**
     * The same list object is cleared and refilled by setRows and is handed to the adapter once in
     * onCreateView. It is never reassigned, so a refill needs only notifyDataSetChanged.
     */
    private List<String[]> rows = new ArrayList<String[]>();
    /** The last count set before the view existed. */
    private String noticeNb = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help_city, container, false);
        mTextNoticeNb = (TextView) view.findViewById(R.id.txt_help_city_notice_nb);
        mImageHead = (ImageView) view.findViewById(R.id.img_help_city_head);
        mTextName = (TextView) view.findViewById(R.id.txt_help_city_name);
        mGridView = (GridView) view.findViewById(R.id.grid_help_city);
        LinearLayout mLayoutNotice = (LinearLayout) view.findViewById(R.id.layout_help_city_notice);
        LinearLayout mLayoutRecruit = (LinearLayout) view.findViewById(R.id.layout_help_city_recruit);
        LinearLayout mLayoutStore = (LinearLayout) view.findViewById(R.id.layout_help_city_store);
        mLayoutNotice.setOnClickListener(this);
        mLayoutRecruit.setOnClickListener(this);
        mLayoutStore.setOnClickListener(this);
        // A setNoticeNb call that came before inflation only stored the value, because
        // showNoticeNb returns while the badge is null. This call shows that stored count.
        showNoticeNb();
        // Gives the grid its four cells with zero counts before the request answers. For example,
        // the suppliers cell reads "共0家".
        setRows(null);
        adapter = new HelpCityAdapter(getActivity(), rows);
        mGridView.setAdapter(adapter);
        getShopData();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back to the tab refreshes the counts.
        if (!hidden && mGridView != null) {
            getShopData();
        }
    }

    /** Shows the unread notice count ("0" hides it, "99+" caps it). */
    public void setNoticeNb(String nb) {
        // A null count is stored as "0", so the badge hides instead of showing an empty text.
        noticeNb = nb == null ? "0" : nb;
        showNoticeNb();
    }

    private void showNoticeNb() {
        if (mTextNoticeNb == null) return;
        if ("0".equals(noticeNb) || TextUtils.isEmpty(noticeNb)) {
            mTextNoticeNb.setVisibility(View.GONE);
        } else {
            mTextNoticeNb.setVisibility(View.VISIBLE);
            mTextNoticeNb.setText(noticeNb);
        }
    }

    /**
     * The four cells in HelpCityAdapter's order: name, then text before, the red number and text
     * after it; the suppliers cell shows its third field with the digits in red.
     */
    private void setRows(GetShopData data) {
        rows.clear();
        // Counts are turned into strings with "" + value. With a recommend count of 5, the first
        // cell becomes {"店铺设置", "推荐商品", "5", "件"}.
        rows.add(new String[]{"店铺设置", "推荐商品", data == null ? "0" : "" + data.getRecommendgoods(), "件"});
        rows.add(new String[]{"上架商品", "已上架", data == null ? "0" : "" + data.getShelves(), "件"});
        rows.add(new String[]{"我的仓库", "共", data == null ? "0" : "" + data.getNum(), "件"});
        // This cell carries its number inside the third field. A saleshop value of 3 gives "共3家",
        // and no data gives "共0家".
        rows.add(new String[]{"供货商", "", "共" + (data == null ? 0 : data.getSaleshop()) + "家", ""});
    }

    private void getShopData() {
        // The user id is appended straight to the URL, and the request body is empty.
        Http.post(getActivity(), Urls.GET_SHOP_DATA + PrefUtils.getInstance().getUserId(), new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                String json = new String(bytes);
                LogTool.i("帮城数据-->" + json);
                // If the fragment was detached while the request ran, nothing is drawn and no
                // toast is shown.
                if (getActivity() == null) return;
                try {
                    // Only 100 updates the screen. 120 only calls App.getKey and does not resend,
                    // 101 shows the server's message, and any other state shows a generic error.
                    // An exception here, including unboxing a null state, is only printed and the
                    // old values stay.
                    Integer state = new StateParser().parseJSON(json);
                    if (state == 100) {
                        GetShopData data = new GetShopDataDao().parseJSON(json);
                        if (data != null) {
                            mTextName.setText(data.getNickname());
                            // An empty avatar address leaves the previous image in place.
                            if (!TextUtils.isEmpty(data.getHeadimg())) {
                                App.getInstance().getImageLoader().displayImage(data.getHeadimg(), mImageHead, UIUtils.getDisplayImageHead());
                            }
                            setRows(data);
                            adapter.notifyDataSetChanged();
                        }
                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ToastUtils.makeText(getActivity(), new ErrorParser().parseJSON(json));
                    } else {
                        ToastUtils.makeTextError(getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_help_city_notice:
                startActivity(new Intent(getActivity(), NoticeFragment.class));
                break;
            case R.id.layout_help_city_recruit:
                startActivity(new Intent(getActivity(), HelperMainActivity.class));
                break;
            case R.id.layout_help_city_store:
                startActivity(new Intent(getActivity(), MyStoreMainActivity.class));
                break;
        }
    }
}
