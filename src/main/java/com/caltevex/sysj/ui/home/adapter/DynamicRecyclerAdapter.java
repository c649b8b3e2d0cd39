package com.caltevex.sysj.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.ui.home.headshow.ImagesShower;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;

/**
 * The picture grid of one mood post: one cell per picture key of the post (the keys of image
 * group 10050). Tapping a cell opens all the post's pictures in the viewer at that picture.
 * who names the screen that shows the grid (the feed or the mood detail page); the grid looks
 * the same on both.
 */
public class DynamicRecyclerAdapter extends RecyclerView.Adapter<DynamicRecyclerAdapter.ViewHolder> {

    private Context context;
    private String[] sArrRow;

    public DynamicRecyclerAdapter(Context context, String who, String[] sArrRow) {
        this.context = context;
        this.sArrRow = sArrRow;
    }

    /**
     * moodId is the post the pictures belong to; the grid itself needs only the picture keys.
     */
    public DynamicRecyclerAdapter(Context context, String who, String[] sArrRow, String moodId) {
        this(context, who, sArrRow);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dynamic_recycler_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            new clsDataBase().funLoadImage(context, holder.mImage,
                    MainActivity.getInstance() != null ? MainActivity.getInstance().mUIHandler : null,
                    "", "", "10050", sArrRow[position]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ImagesShower.class)
                        .putExtra("images", sArrRow)
                        .putExtra("position", position)
                        .putExtra("who", "DynamicRecyclerAdapter"));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A post without pictures has no key list.
        return sArrRow == null ? 0 : sArrRow.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;

        public ViewHolder(View view) {
            super(view);
            mImage = (ImageView) view.findViewById(R.id.img_dynamic_recycler);
        }
    }
}
