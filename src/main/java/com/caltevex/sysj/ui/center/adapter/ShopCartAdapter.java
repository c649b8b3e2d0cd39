/*
 * Shows one ListView row per GetShopCart entry: a head image and nickname, the total goods count
 * with the number in red, a horizontal strip of goods images, and state and "more" icons. Each
 * getView inflates a fresh shop_cart_item view and builds a new LinearLayoutManager and
 * gridImageRecyclerAdapter for the row's inner RecyclerView. Tapping the row opens
 * ShopCartInfoActivity with the entry's userid and isflag, and a long press opens DialogActivity
 * with a delete prompt and that userid. Tapping the head image opens PeopleDetailsActivity. The
 * list is held by reference and exposed through getList, and clear and addMore change it without
 * notifying.
 */
package com.caltevex.sysj.ui.center.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.entity.GetShopCart;
import com.caltevex.sysj.ui.center.ShopCartInfoActivity;
import com.caltevex.sysj.ui.home.PeopleDetailsActivity;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

public class ShopCartAdapter extends BaseAdapter implements View.OnLongClickListener {
    private static final String TAG = "ShopCartAdapter";
    private Context context;
    private List<GetShopCart> getShopCartList;

    private StringBuffer shopSb;

    /**
     * 水平方向的 RecyclerView
     */
    private LinearLayoutManager mLayoutManager;


    public ShopCartAdapter(Context context, List<GetShopCart> getShopCartList) {
        this.context = context;

        this.getShopCartList = getShopCartList;
    }


    @Override
    public int getCount() {
        return getShopCartList.size();
    }

    @Override
    public Object getItem(int position) {
        return getShopCartList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // The view argument is not reused. Every call inflates a new row, so each view starts from
        // the layout's default visibilities.
        final View v = View.inflate(context, R.layout.shop_cart_item, null);


        final GetShopCart getShopCart = getShopCartList.get(position);

        ImageView img_shopcart_more = ViewHolder.get(v, R.id.img_shopcart_more);
        // With a null goodslistnum the more icon keeps its layout visibility. Otherwise 4 or more
        // shows it, so a count of 3 hides it and 4 shows it.
        if (getShopCart.getGoodslistnum() != null) {
            if (getShopCart.getGoodslistnum() >= 4) {
                img_shopcart_more.setVisibility(View.VISIBLE);
            } else {
                img_shopcart_more.setVisibility(View.GONE);
            }
        }

        RecyclerView recyclerView = ViewHolder.get(v, R.id.gd_shop_cart);

        // Measuring with UNSPECIFIED specs gives the icon its natural size before any layout pass,
        // so getMeasuredWidth below returns a usable width for the inner adapter.
        img_shopcart_more.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        recyclerView.setHasFixedSize(true);
        // The field is overwritten on every getView, so it only refers to the manager of the most
        // recently built row.
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);

        gridImageRecyclerAdapter adapter = new gridImageRecyclerAdapter(context, getShopCart, img_shopcart_more.getMeasuredWidth(), getShopCart.getGoodslist(), getShopCart.getGoodslistnum());

        recyclerView.setAdapter(adapter);

        ViewHolder.get(v, R.id.ll_imageId);

        TextView shopcart_goods_num = ViewHolder.get(v, R.id.shop_cart_goods_num);
        ImageView img_shop_cart_state = ViewHolder.get(v, R.id.iv_shop_cart_state);

        // The count is wrapped in a font tag so that only the number is drawn in #dc1e00.
        shopcart_goods_num.setText(Html.fromHtml("共 <font color='#dc1e00'>" + getShopCart.getGoodsnum() + "</font> 件商品"));
        TextView shop_cart_name = ViewHolder.get(v, R.id.txt_shop_cart_name);
        shop_cart_name.setText(getShopCart.getNickname());
        CircleImageView img_shop_cart_head = ViewHolder.get(v, R.id.img_shop_cart_head);

        // An empty or null head URL falls back to the bundled default_head drawable instead of
        // calling the image loader.
        if (!TextUtils.isEmpty(getShopCart.getHeadimg())) {
            App.getInstance().getImageLoader().displayImage(getShopCart.getHeadimg(), img_shop_cart_head, UIUtils.getDisplayImageHead());
        } else {
            img_shop_cart_head.setImageResource(R.drawable.default_head);
        }
        // Both flags must be non-null before they are unboxed. The state icon then shows when
        // either flag is 0, so isflag 1 with iscloseshop 0 shows it; otherwise it stays at its
        // layout visibility.
        if (getShopCart.getIsflag() != null && getShopCart.getIscloseshop() != null) {
            if (getShopCart.getIsflag() == 0 || getShopCart.getIscloseshop() == 0) {
                img_shop_cart_state.setVisibility(View.VISIBLE);
            }
        }


        recyclerView.setOnTouchListener(new LayoutClickListener());

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the entry from the list at click time by the captured position, rather
                // than using getShopCart.
                if (getShopCartList.get(position) != null) {
                    context.startActivity(new Intent(context, ShopCartInfoActivity.class).putExtra("userid", getShopCartList.get(position).getUserid()).putExtra("state", getShopCartList.get(position).getIsflag()));
                }
            }
        });
        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                try {
                    if (getShopCartList.get(position) != null) {


                        // The dialog receives only the prompt and the userid under
                        // useridFromShopcart; nothing is removed from the list here.
                        context.startActivity(new Intent(context, DialogActivity.class).putExtra("istitle", false).putExtra("msg", "是否删除").putExtra("isShopcartAdapter", true).putExtra("useridFromShopcart", getShopCartList.get(position).getUserid()));
                        // Redraws the list right after launching the dialog, before the user has
                        // answered it.
                        notifyDataSetChanged();

                    }
                } catch (Exception e) {

                }
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                return true;
            }
        });

        img_shop_cart_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, PeopleDetailsActivity.class).putExtra("userid", getShopCart.getUserid()));
            }
        });


        return v;
    }

    public void clear() {
        getShopCartList.clear();
    }

    public void addMore(List<GetShopCart> isHotGetShopCartList) {
        for (GetShopCart getShopCart : isHotGetShopCartList) {
            getShopCartList.add(getShopCart);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Returns false, which leaves a long press unconsumed wherever this adapter is registered
        // as the listener.
        return false;
    }


    /**
     * Returns the adapter's own list, so edits made through it change what the adapter shows.
     */
    public List<GetShopCart> getList() {

        return getShopCartList;
    }

    private class LayoutClickListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            int rId = v.getId();
            System.out.println("Asd");

            switch (rId) {
                case R.id.ll_imageId:
                    Toast.makeText(context, "set_circle_layout", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }

            // Returning false leaves the touch unconsumed, so the RecyclerView still receives it
            // and scrolls as usual.
            return false;
        }
    }
}
