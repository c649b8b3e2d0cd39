/*
 * Adapts a list of product evaluations to ListView rows, inflating a fresh row on each call. Each
 * row shows the review text, reviewer name and avatar, time, SKU text, an image grid and any
 * seller or buyer follow-up replies. The list passed to the constructor is the adapter's store:
 * clear and addMore change it in place, and the caller must call notifyDataSetChanged afterwards.
 */
package com.caltevex.sysj.ui.goods.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.customview.ExpandGridView;
import com.caltevex.sysj.entity.Evaluation;
import com.caltevex.sysj.ui.order.adapter.EvaluationGridImageAdapter;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

/**
 * 累计评价适配器
 */
public class EvaluationAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so outside changes to this list show up in the rows.
     */
    private List<Evaluation> evaluationList;

    public EvaluationAdapter(Context context, List<Evaluation> evaluationList) {
        this.context = context;
        this.evaluationList = evaluationList;
    }

    @Override
    public int getCount() {
        return evaluationList.size();
    }

    @Override
    public Object getItem(int position) {
        return evaluationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so no view state
        // carries over between positions.
        View mainView = View.inflate(context, R.layout.goods_details_evaluation_item, null);
        final Evaluation evaluation = evaluationList.get(position);
        //商家回复
        TextView txtBusinesEvaluate = ViewHolder.get(mainView, R.id.txt_busines_evaluate);
        //用户头像
        CircleImageView mCircleImageView = ViewHolder.get(mainView, R.id.evaluation_head);
        //商品图片

        ExpandGridView mImageGridView = ViewHolder.get(mainView, R.id.grid_goods_detail_evaluation_img);
        // Each row gets its own image grid adapter over this evaluation's image list.
        EvaluationGridImageAdapter adapter = new EvaluationGridImageAdapter(context, evaluation.getEvaluationimages());
        mImageGridView.setAdapter(adapter);
        //用户昵称
        TextView mEvaluationName = ViewHolder.get(mainView, R.id.evaluation_name);
        //评价内容
        TextView mTextContent = ViewHolder.get(mainView, R.id.evaluation_content);
        //评价时间
        TextView mTextTime = ViewHolder.get(mainView, R.id.evaluation_time);
        //商品规格
        TextView mFormat = ViewHolder.get(mainView, R.id.evaluation_format);
        //买家追加回复
        TextView mGouping = ViewHolder.get(mainView, R.id.evaluation_next);
        //商品评价
        TextView evaluationText = ViewHolder.get(mainView, R.id.txt_goods_evaluation);
        //商家追加回复
        TextView mTextViewReplay = ViewHolder.get(mainView, R.id.txt_busines_evaluate_add);
        // Reply and follow-up sections are only made visible and filled when their text is
        // non-empty.
        if (!TextUtils.isEmpty(evaluation.getReplay())) {
            txtBusinesEvaluate.setVisibility(View.VISIBLE);
            txtBusinesEvaluate.setText("[商家回复]" +" :"+ evaluation.getReplay());
        }

        //商家追加回复
        if (!TextUtils.isEmpty(evaluation.getAdditionalreplay())) {
            mTextViewReplay.setVisibility(View.VISIBLE);
            mTextViewReplay.setText("[商家追加回复]:" + evaluation.getAdditionalreplay());
        }
        //追加回复
        if (!TextUtils.isEmpty(evaluation.getSuppcontent())) {
            mGouping.setVisibility(View.VISIBLE);
            // Supptime must be a numeric string; Long.valueOf throws NumberFormatException
            // otherwise. The formatted date goes in brackets ahead of the buyer's follow-up text.
            mGouping.setText("[" + DateFormat.getStringDate(Long.valueOf(evaluation.getSupptime())) + "买家追加回复]" + evaluation.getSuppcontent());
        }
        //用户昵称
        mEvaluationName.setVisibility(View.VISIBLE);
        mEvaluationName.setText(evaluation.getNickname());


        //评价内容
        if (!TextUtils.isEmpty(evaluation.getContent())) {
            mTextContent.setVisibility(View.VISIBLE);
            mTextContent.setText(evaluation.getContent());
        }
        //商品规格
        if (!TextUtils.isEmpty(evaluation.getSkuvalues())) {
            // The SKU text reaches two views: the format view only when it is non-empty, and
            // evaluationText below even when it is empty or null.
            mFormat.setText(evaluation.getSkuvalues());
        }
        //评价时间
        mTextTime.setVisibility(View.VISIBLE);
        // Createtime must likewise parse as a long, or building the row throws.
        mTextTime.setText("评价时间" + ":" + DateFormat.getStringDate(Long.valueOf(evaluation.getCreatetime())));
        //用户头像
        LogTool.i("headMing" + evaluation.getHeadimg());
        LogTool.i("sku" + evaluation.getSkuvalues());
        evaluationText.setText(evaluation.getSkuvalues());
        // Without a head image URL, no image load is started for the avatar view.
        if (!TextUtils.isEmpty(evaluation.getHeadimg())) {
            App.getInstance().getImageLoader().displayImage(evaluation.getHeadimg(), mCircleImageView,
                    UIUtils.getDisplayImageHead());
        }
        return mainView;
    }

    public void clear() {
        evaluationList.clear();
    }

    public void addMore(List<Evaluation> evaluations) {
        // Appends in order after the existing rows, so duplicates from an overlapping page are
        // kept too.
        for (Evaluation evaluation : evaluations) {
            evaluationList.add(evaluation);
        }
    }
}
