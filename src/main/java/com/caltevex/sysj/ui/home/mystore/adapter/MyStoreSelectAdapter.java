/*
 * Presents each spec group of a product as a row of single-choice options and turns the user's
 * choices into a comma-separated list of "groupId=valueId" pairs. Each constructor wires the
 * adapter to one host screen. getView builds a row and attaches a listener that records the row's
 * choice in the shared map, keyed by row position. Once every row has a choice, the joined string
 * goes to the host's getGoodsInfoBySku method; clearing a choice instead disables the host's
 * mTextSure, grays it and nulls the host's getGoodsInfoBySku field. Hosts are checked in a fixed
 * order: collection, business, favorites fragment, favorites activity, goods search, store detail,
 * then find-more.
 */
package com.caltevex.sysj.ui.home.mystore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.customview.SingleSelectCheckBoxs;
import com.caltevex.sysj.entity.GetSkuValues;
import com.caltevex.sysj.ui.center.CollectionActivity;
import com.caltevex.sysj.ui.home.FindMyLoveActivity;
import com.caltevex.sysj.ui.home.fragment.FindMyLoveFragment;
import com.caltevex.sysj.ui.home.mystore.MyStoreSelfDetail;
import com.caltevex.sysj.ui.home.mystore.MyStoreSelfGoods;
import com.caltevex.sysj.ui.home.serchpage.BusinessActivity;
import com.caltevex.sysj.ui.home.serchpage.MainGoodsSearch;
import com.caltevex.sysj.ui.home.task.FindMoreActivity;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyStoreSelectAdapter extends BaseAdapter implements SingleSelectCheckBoxs.OnSelectListener {

    /**
     * Spec groups, one per row; each key is "groupId=groupName" and each value
     * "valueId=valueName", both split on their first '=' in getView.
     */
    private List<GetSkuValues> getSkuValuesList;
    private Context context;
    private Map<Integer, Map<Integer, Boolean>> defaultSku;
    /**
     * Host screens: each constructor sets only one of them, and the listener calls into the first
     * that matches the fixed check order.
     */
    private MyStoreSelfDetail myStoreSelfDetail;
    private MyStoreSelfGoods myStoreSelfGoods;
    private BusinessActivity Bussi;
    /**
     * Host selector: when it equals 1 and isColl is 0, the business screen receives the selection;
     * only the BusinessActivity constructor sets it.
     */
    private int bussiness;
    private MainGoodsSearch mainGoodsSearch;
    private FindMoreActivity findMoreActivity;
    private FindMyLoveFragment findMylovefragmet;
    private FindMyLoveActivity findMyActivity;
    private CollectionActivity myCollectionDetail;
    private boolean isTask;
    private boolean isGoods;
    /**
     * Chosen "groupId=valueId" per row, keyed by row position. Entries are replaced on a new
     * choice and removed when the choice is cleared.
     */
    private Map<Integer, String> map = new HashMap<>();
    /**
     * 记录被选中的规格ID
     */
    private StringBuffer sb = new StringBuffer();
    /**
     * Nonzero only when given so through the CollectionActivity constructor; it then takes
     * precedence over every other host.
     */
    private int isColl = 0;


    /**
     * Used by the collection screen; a nonzero isColl routes every selection to
     * myCollectionDetail.
     */
    public MyStoreSelectAdapter(Context context, List<GetSkuValues> getSkuValuesList, boolean isGoods, boolean
            isTask, CollectionActivity myCollectionDetail, int isColl) {
        this.context = context;
        this.getSkuValuesList = getSkuValuesList;
        this.isGoods = isGoods;
        this.isTask = isTask;
        this.myCollectionDetail = myCollectionDetail;
        this.isColl = isColl;
    }

    public MyStoreSelectAdapter(Context context, List<GetSkuValues> getSkuValuesList, boolean isGoods, boolean
            isTask, FindMyLoveActivity findMyActivity) {
        this.context = context;
        this.getSkuValuesList = getSkuValuesList;
        this.isGoods = isGoods;
        this.isTask = isTask;
        this.findMyActivity = findMyActivity;
    }

    public MyStoreSelectAdapter(Context context, List<GetSkuValues> getSkuValuesList, boolean isGoods, boolean
            isTask, FindMyLoveFragment findMylovefragmet) {
        this.context = context;
        this.getSkuValuesList = getSkuValuesList;
        this.isGoods = isGoods;
        this.isTask = isTask;
        this.findMylovefragmet = findMylovefragmet;
    }

    public MyStoreSelectAdapter(Context context, List<GetSkuValues> getSkuValuesList, boolean isGoods, boolean
            isTask, MyStoreSelfDetail myStoreSelfDetail) {
        this.context = context;
        this.getSkuValuesList = getSkuValuesList;
        this.isGoods = isGoods;
        this.isTask = isTask;
        this.myStoreSelfDetail = myStoreSelfDetail;
    }

    public MyStoreSelectAdapter(Context context, List<GetSkuValues> getSkuValuesList, boolean isGoods, boolean
            isTask, MyStoreSelfGoods myStoreSelfGoods) {
        this.context = context;
        this.getSkuValuesList = getSkuValuesList;
        this.isGoods = isGoods;
        this.isTask = isTask;
        this.myStoreSelfGoods = myStoreSelfGoods;

    }

    /**
     * bussiness must be 1 for Bussi to be chosen; any other value makes the listener pass over
     * Bussi to later hosts, none of which this constructor sets.
     */
    public MyStoreSelectAdapter(Context context, List<GetSkuValues> getSkuValuesList, boolean isGoods, boolean
            isTask, BusinessActivity Bussi, int bussiness) {
        this.context = context;
        this.getSkuValuesList = getSkuValuesList;
        this.isGoods = isGoods;
        this.isTask = isTask;
        this.Bussi = Bussi;
        this.bussiness = bussiness;
    }

    public MyStoreSelectAdapter(Context context, List<GetSkuValues> getSkuValuesList, boolean isGoods, boolean
            isTask, MainGoodsSearch mainGoodsSearch) {
        this.context = context;
        this.getSkuValuesList = getSkuValuesList;
        this.isGoods = isGoods;
        this.isTask = isTask;
        this.mainGoodsSearch = mainGoodsSearch;
    }

    public MyStoreSelectAdapter(Context context, List<GetSkuValues> getSkuValuesList, boolean isGoods, boolean
            isTask, FindMoreActivity findMoreActivity) {
        this.context = context;
        this.getSkuValuesList = getSkuValuesList;
        this.isGoods = isGoods;
        this.isTask = isTask;
        this.findMoreActivity = findMoreActivity;
    }

    @Override
    public int getCount() {
        // Row count equals the number of spec groups; the listener compares the selection map's
        // size against it to know when every group has a choice.
        return getSkuValuesList.size();
    }

    @Override
    public Object getItem(int position) {
        return getSkuValuesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so the option group
        // and its listener are always built anew; choices persist only in the adapter's map field.
        final View view = View.inflate(context, R.layout.parameter_select_item, null);
        TextView param_name = ViewHolder.get(view, R.id.param_name);
        SingleSelectCheckBoxs param_select_radiogroup = ViewHolder.get(view, R.id.param_select_radiogroup);
        // Local labels for the option group, option index to valueName; it shadows the selection
        // field, which is why the listener qualifies that one with MyStoreSelectAdapter.this.
        Map<Integer, String> map = new HashMap<>();
        GetSkuValues getSkuValues = getSkuValuesList.get(position);
        // start is the first '=' in the key: the text after it is the row title and the text
        // before it the group id.
        int start = getSkuValues.getKey().indexOf("=");
        param_name.setText(getSkuValues.getKey().substring(start + 1));

        final List<String> idPairs = new ArrayList<>();
        for (int i = 0; i < getSkuValues.getValues().size(); i++) {
            int indexEnd = getSkuValues.getValues().get(i).indexOf("=");
            // Example: key "12=Color" with value "34=Red" gives pair "12=34" in idPairs and label
            // "Red" at the same index. The group id must parse as an int, or parseInt throws.
            idPairs.add(Integer.parseInt(getSkuValues.getKey().substring(0, start)) + "=" + getSkuValues.getValues()
                    .get(i).substring(0, indexEnd));
            map.put(i, getSkuValues.getValues().get(i).substring(indexEnd + 1));

        }
        param_select_radiogroup.setData(map);
        param_select_radiogroup.setOnSelectListener(new SingleSelectCheckBoxs.OnSelectListener() {
            @Override
            public void onSelect(int positionName) {
                // -1 means the row's choice was cleared; any other value is an index into idPairs.
                if (positionName != -1) {
                    // Replaces any earlier choice for this row, so the map holds at most one pair
                    // per row.
                    MyStoreSelectAdapter.this.map.put(position, idPairs.get
                            (positionName));
                    // Rebuilt from scratch on each choice so the string never keeps pairs from
                    // earlier selections.
                    sb = new StringBuffer();

                    Set<Map.Entry<Integer, String>> entrys = MyStoreSelectAdapter.this.map.entrySet();
                    for (Map.Entry<Integer, String> e : entrys) {
                        LogTool.i("entry:" + e.getValue());
                    }
                    // Reads keys 0 to size-1, so pairs come out in row order; while an earlier row
                    // still lacks a choice the string holds "null" entries, but it is only sent
                    // once the size check below shows every row key is present.
                    for (int i = 0; i < MyStoreSelectAdapter.this.map.size(); i++) {
                        sb.append(MyStoreSelectAdapter.this.map.get(i) + ",");
                    }
                    LogTool.i("textsb::" + sb.toString());
                    // Drops the trailing comma; sb is never empty here because this row's pair was
                    // just added. Example: rows "12=34" and "15=40" give "12=34,15=40," which
                    // becomes "12=34,15=40".
                    String texts = sb.toString().substring(0, sb.length() - 1);
                    LogTool.i("texts::" + texts);

                    // Only a complete selection, one value for every group, is sent to the host.
                    if (MyStoreSelectAdapter.this.map.size() == getCount()) {
                        if (isColl != 0) {
                            myCollectionDetail.getGoodsInfoBySku(texts);
                        } else {
                            if (bussiness == 1) {
                                Bussi.getGoodsInfoBySku(texts);
                            } else {
                                if (findMylovefragmet != null) {
                                    findMylovefragmet.getGoodsInfoBySku(texts);
                                } else {
                                    if (findMyActivity != null) {
                                        findMyActivity.getGoodsInfoBySku(texts);
                                    } else {
                                        // mainGoodsSearch wins over myStoreSelfDetail when both
                                        // are set; with neither set, findMoreActivity receives the
                                        // string.
                                        if (myStoreSelfDetail != null || mainGoodsSearch != null) {
                                            if (mainGoodsSearch == null) {
                                                myStoreSelfDetail.getGoodsInfoBySku(texts);
                                            } else {
                                                mainGoodsSearch.getGoodsInfoBySku(texts);
                                            }

                                        } else {
                                            findMoreActivity.getGoodsInfoBySku(texts);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // 取消选择时禁用确认按钮
                    MyStoreSelectAdapter.this.map.remove(position);
                    // Each branch resets the same three things on the chosen host: mTextSure
                    // disabled, its background set to the gray selector, and getGoodsInfoBySku set
                    // to null.
                    if (isColl != 0) {
                        // Same host order as above. This row's previous entry was removed from
                        // the selection map just above.
                        myCollectionDetail.mTextSure.setEnabled(false);
                        myCollectionDetail.mTextSure.setBackgroundDrawable(context.getResources().getDrawable(R
                                .drawable.btn_gray_rob_corners_big_selector));
                        myCollectionDetail.getGoodsInfoBySku = null;
                    } else {
                        if (bussiness == 1) {
                            Bussi.mTextSure.setEnabled(false);
                            Bussi.mTextSure.setBackgroundDrawable(context.getResources().getDrawable(R
                                    .drawable.btn_gray_rob_corners_big_selector));
                            Bussi.getGoodsInfoBySku = null;
                        } else {
                            if (findMylovefragmet != null) {
                                findMylovefragmet.mTextSure.setEnabled(false);
                                findMylovefragmet.mTextSure.setBackgroundDrawable(context.getResources().getDrawable
                                        (R.drawable.btn_gray_rob_corners_big_selector));
                                findMylovefragmet.getGoodsInfoBySku = null;
                            } else {
                                if (findMyActivity != null) {
                                    findMyActivity.mTextSure.setEnabled(false);
                                    findMyActivity.mTextSure.setBackgroundDrawable(context.getResources().getDrawable
                                            (R.drawable.btn_gray_rob_corners_big_selector));
                                    findMyActivity.getGoodsInfoBySku = null;
                                } else {
                                    if (myStoreSelfDetail != null || mainGoodsSearch != null) {
                                        if (mainGoodsSearch == null) {
                                            myStoreSelfDetail.mTextSure.setEnabled(false);
                                            myStoreSelfDetail.mTextSure.setBackgroundDrawable(context.getResources()
                                                    .getDrawable(R
                                                            .drawable.btn_gray_rob_corners_big_selector));

                                            myStoreSelfDetail.getGoodsInfoBySku = null;
                                        } else {
                                            mainGoodsSearch.mTextSure.setEnabled(false);
                                            mainGoodsSearch.mTextSure.setBackgroundDrawable(context.getResources()
                                                    .getDrawable(R
                                                            .drawable.btn_gray_rob_corners_big_selector));
                                            mainGoodsSearch.getGoodsInfoBySku = null;
                                        }


                                    } else {
                                        findMoreActivity.mTextSure.setEnabled(false);
                                        findMoreActivity.mTextSure.setBackgroundDrawable(context.getResources()
                                                .getDrawable(R
                                                        .drawable.btn_gray_rob_corners_big_selector));
                                        findMoreActivity.getGoodsInfoBySku = null;
                                    }
                                }
                            }
                        }
                    }
                }

            }
        });

        return view;
    }

    /**
     * Required by the implemented interface and left empty, since each row registers its own
     * anonymous listener in getView.
     */
    @Override
    public void onSelect(int position) {
    }
}
