/*
 * Shows goods search results as selectable rows, capped at max 3, and records picks in the map
 * held by the PublicTaskRobGoodsAddInfo singleton. Each getView inflates a new row, shows the name
 * and price, loads the image through the App image loader when a URL is present, and attaches a
 * checkbox listener and a row click listener that run the same toggle. That toggle updates the
 * item's flag, the counter num and the map, then redraws the list. After each redraw, a scan of
 * all flags decides whether the confirm button is enabled. clear, clear2 and addMore change the
 * backing list directly.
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

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.GetMyWareHouse;
import com.caltevex.sysj.ui.home.task.PublicTaskRobGoodsAddInfo;
import com.caltevex.sysj.ui.home.task.PublicTaskRobGoodsSearch;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

/**
 * 抢任务搜索结果页适配器
 */
public class PublicTaskRobGoodsSearchAdapter2 extends BaseAdapter {
    /**
     * Used to inflate rows and fetch button drawables.
     */
    private Context context;
    /**
     * The caller's list is kept by reference, so clearing or appending here also changes the
     * caller's list.
     */
    private List<GetMyWareHouse> getMyWareHouseList;
    /**
     * Overwritten on each getView call and holds only the checkbox of the row bound last.
     */
    private CheckBox taskRobSercCheckbox;
    /**
     * Selection counter that starts at the caller's value; a selection is accepted only while num
     * is at most max.
     */
    private int num = -1;
    /**
     * Fixed at 3, so from num 0 the selections at num 0, 1, 2 and 3 pass, four in total.
     */
    private int max;
    /**
     * The host's confirm button, restyled and relabelled by every row's handlers.
     */
    private Button btn;

    public PublicTaskRobGoodsSearchAdapter2(Context context, Button btn, List<GetMyWareHouse> list, int num) {
        super();
        this.context = context;
        this.num = num;
        this.max = 3;
        this.getMyWareHouseList = list;
        this.btn = btn;

    }

    @Override
    public int getCount() {
        // The count follows the backing list; after clear or addMore the caller must notify the
        // adapter.
        return getMyWareHouseList.size();
    }

    @Override
    public Object getItem(int position) {
        return getMyWareHouseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("deprecation")
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GetMyWareHouse getMyWareHouse = getMyWareHouseList.get(position);
        // convertView is not reused, so the listeners on each new row capture only this position.
        View view = View.inflate(context, R.layout.public_task_rob_goods_serch_adapter_item, null);
        ImageView ivHomeGoods = ViewHolder.get(view, R.id.iv_home_goods);
        TextView tvHomeGoodsName = ViewHolder.get(view, R.id.txt_recomend_name);
        TextView tvHomeGoodsPrice = ViewHolder.get(view, R.id.txt_recomend_price);
        tvHomeGoodsName.setText(getMyWareHouse.getName());
        tvHomeGoodsPrice.setText("¥" + getMyWareHouse.getPrice());
        // With an empty URL no load starts and the image view keeps its layout default.
        if (!TextUtils.isEmpty(getMyWareHouse.getImg())) {
            App.getInstance().getImageLoader().displayImage(getMyWareHouse.getImg(), ivHomeGoods, UIUtils.getDisplayImageSquare());
        }
        // For example, num 2 gives "确定添加(2/4)".
        btn.setText("确定添加(" + num + "/" + (max + 1) + ")");
        taskRobSercCheckbox = ViewHolder.get(view, R.id.task_rob_serch_checkbox);
        // The checked state is set before the listener exists, so binding a row does not run the
        // toggle.
        taskRobSercCheckbox.setChecked(getMyWareHouse.isFlag());
        taskRobSercCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("NewApi")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btn.setBackground(context.getResources().getDrawable(R.drawable.btn_red_corners_big_selector));
                    btn.setEnabled(true);
                    // If num is 3, the selection passes and num becomes 4; the next selection
                    // shows the alert and clears the flag, and notifyDataSetChanged redraws the
                    // box unchecked.
                    if (num > max) {
                        PublicTaskRobGoodsSearch.instance.alert();
                        getMyWareHouse.setFlag(false);
                        GetMyWareHouse house = new GetMyWareHouse();
                        if (getMyWareHouse.isFlag()) {
                            PublicTaskRobGoodsAddInfo.getInstance().mapGoodsId.put(position, house);
                        }
                    } else {
                        btn.setEnabled(true);
                        num++;
                        getMyWareHouse.setFlag(true);
                        //map里面存的key一致时,value会被替换掉
                        PublicTaskRobGoodsAddInfo.getInstance().mapGoodsId.put(position, getMyWareHouseList.get(position));
                    }
                } else {
                    // Deselection stores an empty GetMyWareHouse under the position rather than
                    // removing the key, so the keys cover every position ever picked.
                    GetMyWareHouse house = new GetMyWareHouse();
                    PublicTaskRobGoodsAddInfo.getInstance().mapGoodsId.put(position, house);
                    getMyWareHouse.setFlag(false);
                    // Once num drops below 1, the button turns grey and is disabled.
                    num--;
                    if (num < 1) {
                        btn.setBackground(context.getResources().getDrawable(R.drawable.btn_gray_rob_corners_big_selector));
                        btn.setEnabled(false);
                    }
                }
                // For example, num going from 1 to 2 on a selection shows "确定添加(3/3)".
                btn.setText("确定添加(" + (num + 1) + "/" + max + ")");
                notifyDataSetChanged();
            }
        });

        // A tap anywhere on the row toggles by the stored flag, not the checkbox, with the same
        // cap and map updates as the checkbox listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getMyWareHouse.isFlag()) {
                    GetMyWareHouse house = new GetMyWareHouse();
                    PublicTaskRobGoodsAddInfo.getInstance().mapGoodsId.put(position, house);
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
                            PublicTaskRobGoodsAddInfo.getInstance().mapGoodsId.put(position, house);
                        }
                    } else {
                        btn.setEnabled(true);
                        num++;
                        getMyWareHouse.setFlag(true);
                        //map里面存的key一致时,value会被替换掉
                        PublicTaskRobGoodsAddInfo.getInstance().mapGoodsId.put(position, getMyWareHouseList.get(position));
                    }
                }
                btn.setText("确定添加(" + (num + 1) + "/" + max + ")");
                notifyDataSetChanged();
            }
        });
        // Half the screen width minus 35 on each side; for example, a screenW of 720 gives a 325
        // by 325 image.
        ivHomeGoods.setLayoutParams(new LinearLayout.LayoutParams(App.screenW / 2 - 35, App.screenW / 2 - 35));

        // Recomputed on every row bind and overriding the listeners' button state: the button is
        // enabled only if at least one item is flagged, and an empty list leaves it disabled.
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
        getMyWareHouseList.clear();
        // Skips clearing when the singleton's map is null; the list is already emptied, and num
        // stays as it is.
        if (PublicTaskRobGoodsAddInfo.getInstance().mapGoodsId == null) {
            return;
        } else {
            PublicTaskRobGoodsAddInfo.getInstance().mapGoodsId.clear();
        }
    }

    /**
     * 清空列表
     */
    public void clear2(int num, String s) {
        getMyWareHouseList.clear();
        // The map is cleared without the null check used in clear, then the counter is reset to
        // the caller's value.
        PublicTaskRobGoodsAddInfo.getInstance().mapGoodsId.clear();
        this.num = num;
    }

    /**
     * 追加加载
     */
    public void addMore(List<GetMyWareHouse> getMyWareHouses) {
        // Appends in the given order with no notify call, so the caller refreshes the list.
        for (GetMyWareHouse getStore : getMyWareHouses) {
            getMyWareHouseList.add(getStore);
        }
    }
}
