/*
 * Binds the nearby-shop category list to a grid of icon-and-label cells, where each of the first
 * four cells toggles a category filter on NearShop. getView inflates a new cell on every call and
 * records its ImageView and TextView in arrays indexed by position, and the touch listener then
 * updates those stored views directly. Which toggles are on is kept in the static isCl array, so
 * the state is shared by every instance and outlives any one adapter.
 */
package com.caltevex.sysj.ui.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.entity.GetNearShopClassify;
import com.caltevex.sysj.ui.home.NearShop;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

public class NearShopGridFilter extends BaseAdapter{
    private Context context;
    private List<GetNearShopClassify>getNearShopClassifyList;
    /**
     * Normal and pressed icons for cells 0 to 3, matched by index; each array holds four entries,
     * so later cells fall back to index 0.
     */
    private int[]nomor={R.drawable.near_shop_goods,R.drawable.near_shop_food,R.drawable.near_shop_fun,R.drawable.near_shop_life};
    private int[] checked={R.drawable.near_shop_goods_pressed,R.drawable.near_shop_food_pressed,R.drawable.near_shop_fun_pressed,
            R.drawable.near_shop_life_pressed};
    private int tag=-1;
    private ImageView[] imageViews=new ImageView[0];
    private TextView []textViews=new TextView[0];
    /**
     * true means the filter for that cell is off. Because the array is static, a selection made
     * earlier survives when a new adapter is built, and getView redraws that cell as pressed.
     */
    static boolean []isCl={true,true,true,true};
    public NearShopGridFilter(Context context, List<GetNearShopClassify> getNearShopClassifyList) {
        this.context=context;
        this.getNearShopClassifyList = getNearShopClassifyList;
        // The arrays are sized once from the list, so the list must not grow after construction or
        // getView would write past their ends.
        imageViews=new ImageView[getNearShopClassifyList.size()];
        textViews=new TextView[getNearShopClassifyList.size()];
    }

    @Override
    public int getCount() {
        return getNearShopClassifyList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; getView reads the list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is always replaced by a new inflation, so the array slot for this position
        // ends up holding the newest cell.
        convertView= LayoutInflater.from(context).inflate(R.layout.near_shop_grid_filter_item,null);
        final GetNearShopClassify getNearShopClassify = getNearShopClassifyList.get(position);
        TextView title=ViewHolder.get(convertView,R.id.txt_near_shop_filter_item);
        ImageView img=ViewHolder.get(convertView,R.id.img_near_shop_filter);
        imageViews[position]=img;
        textViews[position]=title;
        // Cells past index 3 have no icons of their own and show nomor[0], and they get no pressed
        // state or toggle. Example: cell 5 shows the first normal icon.
        if (position>3){
            imageViews[position].setImageResource(nomor[0]);
        }else{
            imageViews[position].setImageResource(nomor[position]);
        }
        if (position<=3){
            // Only the pressed case sets the text colour; an unpressed cell keeps the layout's own
            // colour until a touch turns it gray.
            if (!isCl[position]) {
                imageViews[position].setImageResource(checked[position]);
                textViews[position].setTextColor(Color.BLACK);
            }else {
                imageViews[position].setImageResource(nomor[position]);
            }
        }
        title.setText(getNearShopClassify.getName());
        // Acts on ACTION_DOWN only but returns true for every event, so the touch is consumed and
        // no click handling follows.
        imageViews[position].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        if (position==0){
                            if (isCl[0]) {
                                // Turning a cell on sends that cell's single category code to
                                // filtData, and turning it off sends null. Each cell keeps its own
                                // flag, and filtData receives only the code of the cell just
                                // touched.
                                NearShop.getInstance().filtData("", new int[]{2});
                                isCl[0] = false;
                                imageViews[position].setImageResource(checked[position]);
                                textViews[position].setTextColor(Color.BLACK);
                            }else {
                                NearShop.getInstance().filtData("", null);
                                isCl[0] = true;
                                imageViews[position].setImageResource(nomor[position]);
                                textViews[position].setTextColor(Color.GRAY);
                            }
                        }
                        if (position==1){
                            if (isCl[1]) {
                                NearShop.getInstance().filtData("", new int[]{3});
                                isCl[1] = false;
                                imageViews[position].setImageResource(checked[position]);
                                textViews[position].setTextColor(Color.BLACK);
                            }else {
                                NearShop.getInstance().filtData("", null);
                                isCl[1] = true;
                                imageViews[position].setImageResource(nomor[position]);
                                textViews[position].setTextColor(Color.GRAY);
                            }
                        }
                        if (position==2){
                            if (isCl[2]) {
                                NearShop.getInstance().filtData("", new int[]{182});
                                isCl[2] = false;
                                imageViews[position].setImageResource(checked[position]);
                                textViews[position].setTextColor(Color.BLACK);
                            }else {
                                NearShop.getInstance().filtData("", null);
                                isCl[2] = true;
                                imageViews[position].setImageResource(nomor[position]);
                                textViews[position].setTextColor(Color.GRAY);
                            }

                        }
                        if (position==3){
                            if (isCl[3]) {
                                NearShop.getInstance().filtData("", new int[]{1});
                                isCl[3] = false;
                                imageViews[position].setImageResource(checked[position]);
                                textViews[position].setTextColor(Color.BLACK);
                            }else {
                                NearShop.getInstance().filtData("", null);
                                isCl[3] = true;
                                imageViews[position].setImageResource(nomor[position]);
                                textViews[position].setTextColor(Color.GRAY);
                            }
                        }
                        break;
                }
                return true;
            }
        });
        return convertView;
    }
}
