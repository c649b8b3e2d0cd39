/*
 * Backs a grid of upload cells: one cell per picture path, plus a trailing upload_photo button
 * cell while fewer than three paths are held. getCount derives the number of cells from
 * paths.size(), and getView uses that same count to choose picture or button for each position, so
 * the two methods must change together. With flag false, every cell is turned display-only after
 * the picture or button choice is made. The public paths list is read on every call, and
 * notifyDataSetChanged logs its contents after the refresh.
 */
package com.caltevex.sysj.ui.order.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PictureUtil;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.ArrayList;
import java.util.Iterator;

public class UploadAdapter extends BaseAdapter {

    /**
     * Read directly by getCount and getView on every call, so changes made through this reference
     * show up after notifyDataSetChanged.
     */
    public ArrayList<String> paths;
    private boolean flag = false;

    private Context context;

    public UploadAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    public UploadAdapter(Context context, ArrayList<String> paths, boolean flag) {
        this.context = context;
        this.paths = paths;
        this.flag = flag;
    }

    /**
     * Up to two pictures an extra slot for the upload button is shown.
     */
    @Override
    public int getCount() {

        // Worked counts: 0 paths give 1 cell (button only), 1 gives 2, 2 give 3, and 3 also give
        // 3, so the button slot disappears once three pictures are held. Larger lists map one cell
        // per path.
        if (paths.size() == 0)
            return 1;
        if (paths.size() == 1)
            return 2;
        if (paths.size() == 2)
            return 3;
        if (paths.size() == 3)
            return 3;
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is never reused, so each cell
        // starts from the layout's defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.upload_iamge, null);
        ImageView img_upload = ViewHolder.get(view, R.id.img_upload);
        TextView txt_upload = ViewHolder.get(view, R.id.txt_upload);
        LinearLayout layout_upload_image = ViewHolder.get(view, R.id.layout_upload_image);
        View view_upload = ViewHolder.get(view, R.id.view_upload);
        // Each cell is a third of the screen width minus 20 pixels tall, and the same height is
        // applied to the picture itself below.
        view.setLayoutParams(
                new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, App.screenW / 3 - 20));
        // One cell means paths is empty, so the only cell is the upload button with its caption
        // and view_upload visible.
        if (getCount() == 1) {
            img_upload.setScaleType(ImageView.ScaleType.FIT_CENTER);
            img_upload.setImageResource(R.drawable.upload_photo);
            txt_upload.setVisibility(View.VISIBLE);
            view_upload.setVisibility(View.VISIBLE);
        } else if (getCount() == 2) {
            // Two cells means one path: position 0 decodes that file and position 1 is the button.
            if (position == 0) {
                img_upload.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LogTool.i("path" + paths.get(position));
                img_upload.setImageBitmap(PictureUtil.loadBitmap(paths.get(position)));
                img_upload.setLayoutParams(
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, App.screenW / 3 - 20));
                txt_upload.setVisibility(View.GONE);
                view_upload.setVisibility(View.GONE);
            } else {
                img_upload.setScaleType(ImageView.ScaleType.FIT_CENTER);
                txt_upload.setVisibility(View.VISIBLE);
                view_upload.setVisibility(View.VISIBLE);
                img_upload.setImageResource(R.drawable.upload_photo);
            }
        } else if (getCount() == 3) {
            // Three cells come either from two paths plus the button at position 2, or from three
            // paths with no button, in which case every position decodes its own file.
            if (paths.size() == 2) {
                if (position == 2) {
                    img_upload.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    txt_upload.setVisibility(View.VISIBLE);
                    view_upload.setVisibility(View.VISIBLE);
                    img_upload.setImageResource(R.drawable.upload_photo);
                } else if (position == 1) {
                    img_upload.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    LogTool.i("path" + paths.get(position));
                    img_upload.setImageBitmap(PictureUtil.loadBitmap(paths.get(position)));
                    Log.d("图片地址", paths.get(position).toString() + position + "位置");
                    img_upload.setLayoutParams(
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, App.screenW / 3 - 20));
                    txt_upload.setVisibility(View.GONE);
                    view_upload.setVisibility(View.GONE);
                } else if (position == 0) {
                    img_upload.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    LogTool.i("path" + paths.get(position));
                    img_upload.setImageBitmap(PictureUtil.loadBitmap(paths.get(position)));
                    img_upload.setLayoutParams(
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, App.screenW / 3 - 20));
                    txt_upload.setVisibility(View.GONE);
                    view_upload.setVisibility(View.GONE);
                }
            } else {
                img_upload.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LogTool.i("path" + paths.get(position));
                img_upload.setImageBitmap(PictureUtil.loadBitmap(paths.get(position)));
                txt_upload.setVisibility(View.GONE);
                view_upload.setVisibility(View.GONE);
                img_upload.setLayoutParams(
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, App.screenW / 3 - 20));
            }
        }
        // Runs after the branches above, so it overrides their caption and view_upload visibility.
        // A button slot keeps its upload_photo image but loses its caption.
        if (!flag) {
            layout_upload_image.setBackgroundDrawable(new BitmapDrawable());
            txt_upload.setVisibility(View.GONE);
            view_upload.setVisibility(View.GONE);
            img_upload.setLayoutParams(
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, App.screenW / 3 - 20));
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Each path is appended followed by the literal two characters "/t", e.g.
        // "a.jpg/tb.jpg/t", and the whole line is logged under the tag "sb".
        StringBuffer buffer = new StringBuffer(1024);
        Iterator<String> it = paths.iterator();
        while (it.hasNext()) {
            String s = it.next();
            buffer.append(s + "/t");
        }

        Log.d("sb", buffer.toString());
    }
}
