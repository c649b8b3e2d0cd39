/*
 * Adapter for a grid of small images, drawn from one of two sources chosen by typeflag. When it is
 * true, cells come from the Goods list and each item's getImg URL; when false, from the list of
 * maps and each map's "img" value. getCount follows the same choice, so only the chosen list needs
 * to be non-null. getItem and getItemId return fixed values, so item lookups on this grid carry no
 * data.
 */
package com.caltevex.sysj.ui.home.task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.RoundRectImageView;
import com.caltevex.sysj.entity.Goods;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;
import java.util.Map;

/**
 *我要抢任务图片的显示
 */
public class GridGrabUserAdapter extends BaseAdapter{

    private List<Map<Object, Object>> imgList;
    private Context context;
    private int count;
    private boolean typeflag;
    private List<Goods> goodsList;

    public GridGrabUserAdapter(List<Goods> goodsList,boolean typeflag,Context mContext,int count,List<Map<Object, Object>> list) {
        context = mContext;
        this.count = count;
        this.imgList = list;
        this.typeflag = typeflag;
        this.goodsList = goodsList;
    }

    @Override
    public int getCount() {
        if(typeflag){
            return goodsList.size();
        }
        return imgList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View layout = LayoutInflater.from(context).inflate(R.layout.grid_grabuser_img, null);
        RoundRectImageView imageView = ViewHolder.get(layout, R.id.img_grabuser);
        // Either way the height is a quarter of the screen width less 20 dp in pixels, e.g. 1080
        // px at density 3 gives 270 - 60 = 210.
        imageView.setLayoutParams(typeflag ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,(App.screenW / 4 - CommonUtils.dip2px(context, 20))): new LinearLayout
                .LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,(App.screenW / 4 - CommonUtils.dip2px(context, 20))));
        if(typeflag){
            // A goods item with a null or empty image URL leaves the image view without a picture.
            if(!TextUtils.isEmpty(goodsList.get(i).getImg())){
                App.getInstance().getImageLoader().displayImage(goodsList.get(i).getImg(), imageView,
                        UIUtils.getDisplayImageSquare());
            }
        }else{
            // In map mode each map must hold an "img" entry, since toString is called on it before
            // the empty check.
            if(!TextUtils.isEmpty(imgList.get(i).get("img").toString())){
                App.getInstance().getImageLoader().displayImage(imgList.get(i).get("img").toString(), imageView,
                        UIUtils.getDisplayImageSquare());
            }
        }
        return layout;
    }
}
