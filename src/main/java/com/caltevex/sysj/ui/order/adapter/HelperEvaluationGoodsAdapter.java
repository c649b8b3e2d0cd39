/*
 * Binds each evaluation entry of an order to a row showing the goods image and name, with two
 * buttons that start review screens. The entry's isflag sets both the first button's look and its
 * target: 0 opens HelperEvaluationActivity, and any other value opens HelperEvaluationLook for the
 * existing review. The second button always opens HelperEvaluationLook for the order line. Every
 * target receives the entry itself as the "evaluation" extra.
 */
package com.caltevex.sysj.ui.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.GetEvaluationList;
import com.caltevex.sysj.ui.order.HelperEvaluationActivity;
import com.caltevex.sysj.ui.order.HelperEvaluationLook;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

public class HelperEvaluationGoodsAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is held as passed, not copied; it is read when a row is bound and again inside the
     * click handlers, so a tap acts on whatever entry sits at that position when it happens.
     */
    private List<GetEvaluationList> getEvaluationLists;

    public HelperEvaluationGoodsAdapter(Context context, List<GetEvaluationList> getEvaluationLists) {
        this.context = context;
        this.getEvaluationLists = getEvaluationLists;
    }

    @Override
    public int getCount() {
        return getEvaluationLists.size();
    }

    @Override
    public Object getItem(int position) {
        return getEvaluationLists.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.helper_evaluation_goods_item, null);
        final GetEvaluationList getEvaluationList = getEvaluationLists.get(position);
        Button btn_evaluation_goods = ViewHolder.get(view, R.id.btn_evaluation_goods);
        Button btn_look_goods = ViewHolder.get(view, R.id.btn_evaluation_goods2);
        ImageView img_goods = ViewHolder.get(view, R.id.evaluation_goods_head);
        TextView txt_goods_name = ViewHolder.get(view, R.id.evaluation_goods_name);
        TextView txt_goods_price = ViewHolder.get(view, R.id.evaluation_goods_price);
        // The price view is always hidden in this row, whatever the entry holds.
        txt_goods_price.setVisibility(View.GONE);
        // With an empty image URL the loader is not called, and the layout's default image stays.
        if (!TextUtils.isEmpty(getEvaluationList.getImg())) {
            App.getInstance().getImageLoader().displayImage(getEvaluationList.getImg(), img_goods, UIUtils.getDisplayImageSquare());
        }
        txt_goods_name.setText(getEvaluationList.getName());
        btn_evaluation_goods.setVisibility(View.VISIBLE);
        // isflag 0 keeps the layout's button style with the posting label. isflag 1 switches to
        // the viewing label, a black-bordered background and gray text. Any other value keeps the
        // layout's default text.
        if (getEvaluationList.getIsflag() == 0) {
            btn_evaluation_goods.setText("发表评价");
        } else if (getEvaluationList.getIsflag() == 1) {
            btn_evaluation_goods.setText("查看评价");
            btn_evaluation_goods.setBackgroundResource(R.drawable.border_coners_black);
            btn_evaluation_goods.setTextColor(context.getResources().getColor(R.color.text_medium_gray_color));
        }
        btn_evaluation_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is re-read from the list at click time, not taken from the bound entry.
                // The (Parcelable) casts throw ClassCastException unless the entry type implements
                // Parcelable.
                if (getEvaluationLists.get(position).getIsflag() == 0) {
                    context.startActivity(new Intent(context, HelperEvaluationActivity.class).putExtra("evaluation", (Parcelable) getEvaluationLists.get(position)));
                } else {
                    // flag true opens the review by evaluationid; the second button sends false
                    // with the order line id instead.
                    context.startActivity(new Intent(context, HelperEvaluationLook.class).putExtra("evaluationid", getEvaluationLists.get(position).getEvaluationid()).putExtra("evaluation", (Parcelable) getEvaluationLists.get(position)).putExtra("flag", true));
                }
            }
        });
        btn_look_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, HelperEvaluationLook.class).putExtra("orderlistid", getEvaluationLists.get(position).getId()).putExtra("evaluation", (Parcelable) getEvaluationLists.get(position)).putExtra("flag", false));
            }
        });
        return view;
    }
}
