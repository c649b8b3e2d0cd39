/*
 * Shows goods search results as selectable rows and records the picked goods in a shared selection
 * map. For each position, getView inflates a new row, fills in the name, price and image, and
 * attaches a checkbox listener and a row click listener that both run the same toggle. That toggle
 * updates the item's flag, the counter num and the map on the RecommendedGoods singleton, then
 * redraws the list. On every redraw, a scan of all flags enables the host's confirm button if any
 * item is flagged. clear, clear2 and addMore change the backing list directly and leave notifying
 * the list to the caller.
 */
package com.caltevex.sysj.ui.home.task.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.GetMyWareHouse;
import com.caltevex.sysj.ui.home.mystore.RecommendedGoods;
import com.caltevex.sysj.ui.home.task.PublicTaskRobGoodsSearch;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

/**
 * 抢任务搜索结果页适配器
 */
public class PublicTaskRobGoodsSearchAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, load images and fetch button drawables.
     */
    private Context context;
    /**
     * The caller's list is stored by reference, so clear and addMore change the caller's list as
     * well.
     */
    private List<GetMyWareHouse> getMyWareHouseList;
    /**
     * Reassigned on every getView call, so it holds only the checkbox of the row bound most
     * recently.
     */
    private CheckBox taskRobSercCheckbox;
    /**
     * Running selection counter that starts at the caller's value; a new selection is accepted
     * only while num is at most max.
     */
    private int num = -1;
    /**
     * Fixed at 7, so with num starting at 0, selections are accepted for num 0 through 7, eight in
     * total.
     */
    private int max;
    /**
     * The host screen's confirm button, whose text, background and enabled state are changed by
     * every row's handlers.
     */
    private Button btn;
    /**
     * Glide shows the placeholder while loading and caches images on disk with
     * DiskCacheStrategy.ALL.
     */
    private final RequestOptions options;

    public PublicTaskRobGoodsSearchAdapter(Context context, Button btn, List<GetMyWareHouse> list, int num) {
        super();
        this.context = context;
        this.num = num;
        this.max = 7;
        this.getMyWareHouseList = list;
        this.btn = btn;
        options = new RequestOptions().placeholder(R.drawable.default_square)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public int getCount() {
        // The row count follows the backing list, so after clear or addMore the caller must call
        // notifyDataSetChanged.
        return getMyWareHouseList.size();
    }

    @Override
    public Object getItem(int position) {
        return getMyWareHouseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across list changes.
        return position;
    }

    @Override
    @SuppressWarnings("deprecation")
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GetMyWareHouse getMyWareHouse = getMyWareHouseList.get(position);
        // convertView is ignored and a new row is inflated each time, so each row's listeners
        // capture only this position and its item.
        View view = View.inflate(context, R.layout.public_task_rob_goods_serch_adapter_item, null);
        ImageView ivHomeGoods = ViewHolder.get(view, R.id.iv_home_goods);
        TextView tvHomeGoodsName = ViewHolder.get(view, R.id.txt_recomend_name);
        TextView tvHomeGoodsPrice = ViewHolder.get(view, R.id.txt_recomend_price);
        tvHomeGoodsName.setText(getMyWareHouse.getName());
        // The price is prefixed with the yuan sign, exactly as returned.
        tvHomeGoodsPrice.setText("¥" + getMyWareHouse.getPrice());
        TextUtils.isEmpty(getMyWareHouse.getImg());
        Glide.with(context)
                .load(getMyWareHouse.getImg())
                .apply(options)
                .into(ivHomeGoods);
        // For example, num 3 gives the label "确定添加(3/8)".
        btn.setText("确定添加(" + num + "/" + (max + 1) + ")");
        taskRobSercCheckbox = ViewHolder.get(view, R.id.task_rob_serch_checkbox);
        // The checked state is set before the listener is attached, so binding a row does not
        // trigger the toggle logic.
        taskRobSercCheckbox.setChecked(getMyWareHouse.isFlag());
        taskRobSercCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("NewApi")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btn.setBackground(context.getResources().getDrawable(R.drawable.btn_red_corners_big_selector));
                    btn.setEnabled(true);
                    // If num is 7, the selection passes and num becomes 8; with num 8 the next
                    // selection shows the alert and clears the flag, and the redraw below shows
                    // the box unchecked again.
                    if (num > max) {
                        PublicTaskRobGoodsSearch.instance.alert();
                        getMyWareHouse.setFlag(false);
                        GetMyWareHouse house = new GetMyWareHouse();
                        if (getMyWareHouse.isFlag()) {
                            RecommendedGoods.getInstance().mapGoodsId.put(position, house);
                        }
                    } else {
                        btn.setEnabled(true);
                        num++;
                        getMyWareHouse.setFlag(true);
                        //map里面存的key一致时,value会被替换掉
                        RecommendedGoods.getInstance().mapGoodsId.put(position, getMyWareHouseList.get(position));
                    }
                } else {
                    // On deselection an empty GetMyWareHouse replaces the entry instead of the key
                    // being removed, so the map keeps one key for every position ever selected.
                    GetMyWareHouse house = new GetMyWareHouse();
                    RecommendedGoods.getInstance().mapGoodsId.put(position, house);
                    getMyWareHouse.setFlag(false);
                    // When num falls below 1, the button is greyed out and disabled.
                    num--;
                    if (num < 1) {
                        btn.setBackground(context.getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
                        btn.setEnabled(false);
                    }
                }
                // For example, num going from 0 to 1 on a selection gives "确定添加(2/7)".
                btn.setText("确定添加(" + (num + 1) + "/" + max + ")");
                // Rebuilds every row so that checkboxes match the flags and the button scan below
                // runs again.
                notifyDataSetChanged();
            }
        });

        // A tap on the row toggles the item according to its stored flag, not the checkbox, and
        // follows the same accept, cap and deselect steps.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getMyWareHouse.isFlag()) {
                    GetMyWareHouse house = new GetMyWareHouse();
                    RecommendedGoods.getInstance().mapGoodsId.put(position, house);
                    getMyWareHouse.setFlag(false);
                    num--;
                    if (num < 1) {
                        btn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
                        btn.setEnabled(false);
                    }
                } else {
                    btn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_red_corners_big_selector));
                    btn.setEnabled(true);
                    if (num > max) {
                        PublicTaskRobGoodsSearch.instance.alert();
                        getMyWareHouse.setFlag(false);
                        GetMyWareHouse house = new GetMyWareHouse();
                        if (getMyWareHouse.isFlag()) {
                            RecommendedGoods.getInstance().mapGoodsId.put(position, house);
                        }
                    } else {
                        btn.setEnabled(true);
                        num++;
                        getMyWareHouse.setFlag(true);
                        //map里面存的key一致时,value会被替换掉
                        RecommendedGoods.getInstance().mapGoodsId.put(position, getMyWareHouseList.get(position));
                    }
                }
                btn.setText("确定添加(" + (num + 1) + "/" + max + ")");
                notifyDataSetChanged();
            }
        });
        // The image is a square of half the screen width minus 35; for example, a screenW of 1080
        // gives 505 by 505.
        ivHomeGoods.setLayoutParams(new LinearLayout.LayoutParams(App.screenW / 2 - 35, App.screenW / 2 - 35));

        // This scan overrides whatever state the listeners gave the button: it is enabled only if
        // some item is flagged, and an empty list leaves it disabled.
        boolean flag = false;
        for (int i = 0; i < getMyWareHouseList.size(); i++) {
            if (getMyWareHouseList.get(i).isFlag()) {
                flag = true;
                break;
            } else {
                flag = false;
            }
        }
        if (flag) {
            btn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_red_corners_big_selector));
            btn.setEnabled(true);
        } else {
            btn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
            btn.setEnabled(false);
        }
        return view;
    }

    /**
     * 清空列表
     */
    public void clear() {
        // Empties both the list and the shared map but leaves num unchanged.
        getMyWareHouseList.clear();
        RecommendedGoods.getInstance().mapGoodsId.clear();
    }

    /**
     * 清空列表
     */
    public void clear2(int num, String s) {
        getMyWareHouseList.clear();
        RecommendedGoods.getInstance().mapGoodsId.clear();
        // Like clear, but also resets the counter to the caller's value.
        this.num = num;
    }

    /**
     * 追加加载
     */
    public void addMore(List<GetMyWareHouse> getMyWareHouses) {
        // Appends in order without notifying, so the caller must refresh the list.
        for (GetMyWareHouse getStore : getMyWareHouses) {
            getMyWareHouseList.add(getStore);
        }
    }
}
