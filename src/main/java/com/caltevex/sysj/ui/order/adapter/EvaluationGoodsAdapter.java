/*
 * Fills a ListView with goods that can be reviewed. Each getView call inflates a fresh row, shows
 * the item's image and name, and sets the label and style of the action button from isflag.
 * Tapping the button opens EvaluationActivity with the item's review flag, ids, image and name as
 * extras.
 */
package com.caltevex.sysj.ui.order.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.caltevex.sysj.ui.order.EvaluationActivity;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

public class EvaluationGoodsAdapter extends BaseAdapter {
    /**
     * The backing list, read by getCount, getItem and getView, and read again when a button is
     * tapped.
     */
    private List<GetEvaluationList> getEvaluationLists;
    private Context context;
    public EvaluationGoodsAdapter(Context context, List<GetEvaluationList> getEvaluationLists) {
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
        // The id is just the position, so ids shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call, so no styling from an earlier row carries over.
        // That is why only the isflag 2 case has to change the button's background and text color.
        View view = View.inflate(context, R.layout.evaluation_goods_item, null);
        GetEvaluationList getEvaluationList = getEvaluationLists.get(position);
        Button button = ViewHolder.get(view, R.id.btn_evaluation_goods);
        ImageView imageView = ViewHolder.get(view, R.id.evaluation_goods_head);
        TextView statusView = ViewHolder.get(view, R.id.evaluation_goods_name);
        TextView priceView = ViewHolder.get(view, R.id.evaluation_goods_price);

        // Without an image URL the image view keeps whatever the layout gives it.
        if(!TextUtils.isEmpty(getEvaluationList.getImg())){
            App.getInstance().getImageLoader().displayImage(getEvaluationList.getImg(), imageView, UIUtils.getDisplayImageSquare());
        }

        statusView.setText(getEvaluationList.getName());

        button.setVisibility(View.VISIBLE);

        // isflag 1 gives the add-review label in the default style, and isflag 2 gives the
        // view-review label with a black border and gray text. Any other value keeps the layout's
        // default label.
        if (getEvaluationList.getIsflag() == 1) {
            button.setText("追加评价");
        } else if(getEvaluationList.getIsflag() == 2){
            button.setText("查看评价");
            button.setBackgroundResource(R.drawable.border_coners_black);
            button.setTextColor(context.getResources().getColor(R.color.text_medium_gray_color));
        }


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The extras are read from the list at click time through position. If the list
                // changes after binding, they come from whatever item is at that index when the
                // tap happens.
                context.startActivity(new Intent(context, EvaluationActivity.class)
                        .putExtra("isEvaluation",getEvaluationLists.get(position).getIsflag())
                        .putExtra("orderlistid",getEvaluationLists.get(position).getId())      //订单内商品ID
                        .putExtra("byroleuserid",getEvaluationLists.get(position).getShopid())      //被评价人的ID
                        .putExtra("evaluationid",getEvaluationLists.get(position).getEvaluationid())
                        .putExtra("img", getEvaluationLists.get(position).getImg())
                        .putExtra("name", getEvaluationLists.get(position).getName())
                );

            }
        });




        return view;

    }
}
