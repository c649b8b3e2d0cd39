/*
 * Builds one selectable row per SKU attribute and turns the user's choices into a SKU string for a
 * product screen. Each row parses an "id=name" key and "id=label" values, keeps the
 * "keyId=valueId" codes in list, and shows the labels in a SingleSelectCheckBoxs group. Choices
 * are kept in map by row. Once every row has a choice, the codes are joined with commas and sent
 * to the task, goods detail or shop cart screen chosen by isTask and isGoods. Clearing a choice
 * resets that screen's stored SKU result.
 */
package com.caltevex.sysj.ui.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.customview.SingleSelectCheckBoxs;
import com.caltevex.sysj.entity.GetSkuValues;
import com.caltevex.sysj.ui.center.ShopCartInfoActivity;
import com.caltevex.sysj.ui.goods.GoodsDetailsActivity;
import com.caltevex.sysj.ui.home.task.TaskCenterSelfGoodsDisplay;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p/>
 * 商品详情 跳转动态
 */
public class ParametersSelectAdapter extends BaseAdapter implements SingleSelectCheckBoxs.OnSelectListener {
    private Context context;
    private List<GetSkuValues> getSkuValuesList;
    /**
     * IsTask is checked before isGoods, so a true isTask wins; with both false the shop cart
     * screen is the target.
     */
    private boolean isGoods;
    private boolean isTask;
    /**
     * Per row, the value codes in display order, indexed by row position and then by check box
     * index.
     */
    private List<List<String>> list = new ArrayList<>();
    private Callback myOnSelectListener;

    public ParametersSelectAdapter(Context context, List<GetSkuValues> getSkuValuesList, boolean isGoods, boolean isTask) {
        this.context = context;
        this.getSkuValuesList = getSkuValuesList;
        this.isGoods = isGoods;
        this.isTask = isTask;
    }

    /**
     * 带回调构造方法
     */
    public ParametersSelectAdapter(Context context, List<GetSkuValues> getSkuValuesList, boolean isGoods,
                                   boolean isTask,Callback callback) {
        this.context = context;
        this.getSkuValuesList = getSkuValuesList;
        this.isGoods = isGoods;
        this.isTask = isTask;
        this.myOnSelectListener = callback;
    }

    @Override
    public int getCount() {
        return getSkuValuesList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private Map<Integer, Map<Integer, Boolean>> defaultSku;
    /**
     * Row position to the chosen "keyId=valueId" code; a lookup fires only once its size equals
     * the row count.
     */
    private Map<Integer, String> map = new HashMap<>();
    private StringBuffer sb = new StringBuffer();

    @Override
    public View getView(final int positions, View convertView, ViewGroup parent) {
        View mainView = View.inflate(context, R.layout.parameter_select_item, null);
        TextView txtName = ViewHolder.get(mainView, R.id.param_name);
        SingleSelectCheckBoxs mRadioGroup = ViewHolder.get(mainView, R.id.param_select_radiogroup);
        Map<Integer, String> data = new HashMap<>();
        GetSkuValues getSkuValues = getSkuValuesList.get(positions);
        // The key must contain '=' with a number before it. "3=Color" gives the title "Color" and
        // the prefix 3, and a value such as "7=Red" adds the code "3=7" to inner and the label
        // "Red" to data at its index.
        int keyIndex = getSkuValues.getKey().indexOf("=");
        String name = getSkuValues.getKey().substring(keyIndex + 1);
        txtName.setText(name);
        List<String> inner = new ArrayList<>();
        for (int i = 0; i < getSkuValues.getValues().size(); i++) {
            int position = getSkuValues.getValues().get(i).indexOf("=");
            // Integer.parseInt drops leading zeros, so a key prefix of "03" still yields codes
            // starting "3=".
            inner.add(Integer.parseInt(getSkuValues.getKey().substring(0, keyIndex)) + "=" + getSkuValues.getValues().get(i).substring(0, position));
            data.put(i, getSkuValues.getValues().get(i).substring(position + 1));
        }
        // Rows can be built in any order, so the list is padded with nulls up to this position
        // before set.
        while (list.size() <= positions) {
            list.add(null);
        }
        list.set(positions, inner);
        mRadioGroup.setData(data);
        mRadioGroup.setOnSelectListener(this);

        mRadioGroup.setOnSelectListener(new SingleSelectCheckBoxs.OnSelectListener() {
            @Override
            public void onSelect(int position) {
                // The callback hears every change, including -1 for a cleared choice, before the
                // SKU state is updated.
                if (myOnSelectListener != null) {
                    myOnSelectListener.myOnSelectListener(position);
                }
                if (position != -1) {
                    map.put(positions, list.get(positions).get(position));
                    sb = new StringBuffer();
                    Set<Map.Entry<Integer, String>> entrys = map.entrySet();
                    for (Map.Entry<Integer, String> ss : entrys) {
                        LogTool.i("entry:" + ss.getValue());
                    }
                    // Codes are joined by row index from 0 up to map.size()-1, so the string
                    // follows row order. Rows 0 and 1 holding "3=7" and "5=2" give "3=7,5=2,", and
                    // the trailing comma is cut below.
                    for (int i = 0; i < map.size(); i++) {
                        sb.append(map.get(i) + ",");
                    }
                    LogTool.i("sb::" + sb.toString());
                    String skus = sb.toString().substring(0, sb.length() - 1);


                    // The lookup fires only when every row has a choice, at which point keys 0 to
                    // getCount()-1 are all present.
                    if (map.size() == getCount()) {

                        if (isTask) {
                            TaskCenterSelfGoodsDisplay.instance.getGoodsInfoBySku(skus);
                        } else if (isGoods) {
                            GoodsDetailsActivity.instance.getGoodsInfoBySku(skus);
                        } else {
                            ShopCartInfoActivity.instance.getGoodsInfoBySku(skus);
                        }

                    }
                } else {
                    // Clearing one choice removes its row and resets the target screen's stored
                    // getGoodsInfoBySku. On the goods screen the confirm button is also disabled
                    // and greyed.
                    map.remove(positions);
                    if (isTask) {
                        TaskCenterSelfGoodsDisplay.instance.getGoodsInfoBySku = null;
                    } else if (isGoods) {
                        GoodsDetailsActivity.getInstance().mTextSure.setEnabled(false);
                        GoodsDetailsActivity.getInstance().mTextSure.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
                        GoodsDetailsActivity.getInstance().getGoodsInfoBySku = null;
                    } else {
                        ShopCartInfoActivity.getInstance().getGoodsInfoBySku = null;
                    }
                }
            }
        });

        return mainView;
    }

    @Override
    public void onSelect(int i) {
        // Forwards the index to the callback, which only the second constructor sets.
        myOnSelectListener.myOnSelectListener(i);
    }

    public interface Callback{
        void myOnSelectListener(int i);
  }

}
