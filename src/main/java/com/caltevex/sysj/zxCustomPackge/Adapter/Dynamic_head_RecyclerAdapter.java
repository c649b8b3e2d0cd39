/*
 * Shows one circular avatar per entry of strings. Each image is loaded through
 * clsDataBase.funLoadImage with the entry as its key, and tapping an avatar opens page "725" with
 * that entry as the user id. addHead and jianHead each rebuild strings as a new array, one entry
 * longer or shorter, then call notifyDataSetChanged so every row rebinds against it. getItemCount
 * and onBindViewHolder read only strings, which only the (Context, String[]) constructor sets.
 */
package com.caltevex.sysj.zxCustomPackge.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.entity.GetShopCart;
import com.caltevex.sysj.entity.GoodsList;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;

import java.util.List;

public class Dynamic_head_RecyclerAdapter extends RecyclerView.Adapter<Dynamic_head_RecyclerAdapter.ViewHolder> {
    String[] image = new String[]{
            "http://pic.wenwen.soso.com/p/20110909/20110909180000-1928316761.jpg",
            "http://img4.imgtn.bdimg.com/it/u=2031314873,2415035445&fm=23&gp=0.jpg",
            "http://img2.imgtn.bdimg.com/it/u=2885167332,3920362128&fm=23&gp=0.jpg",
            "http://pic.wenwen.soso.com/p/20110909/20110909180000-1928316761.jpg",
            "http://img4.imgtn.bdimg.com/it/u=2031314873,2415035445&fm=23&gp=0.jpg",
            "http://img2.imgtn.bdimg.com/it/u=2885167332,3920362128&fm=23&gp=0.jpg",
            "http://pic.wenwen.soso.com/p/20110909/20110909180000-1928316761.jpg",
            "http://img4.imgtn.bdimg.com/it/u=2031314873,2415035445&fm=23&gp=0.jpg",
            "http://img2.imgtn.bdimg.com/it/u=2885167332,3920362128&fm=23&gp=0.jpg",
            "http://pic.wenwen.soso.com/p/20110909/20110909180000-1928316761.jpg",
            "http://img4.imgtn.bdimg.com/it/u=2031314873,2415035445&fm=23&gp=0.jpg",
            "http://img2.imgtn.bdimg.com/it/u=2885167332,3920362128&fm=23&gp=0.jpg",
            "http://img4.imgtn.bdimg.com/it/u=2570058039,870791893&fm=23&gp=0.jpg",
            "http://img3.imgtn.bdimg.com/it/u=2601479357,2642515976&fm=23&gp=0.jpg"
    };
    public Context context;
    private View convertView;
    public String[] strings;
    public int width;
    GetShopCart getShopCart;
    public List<GoodsList> goodsListList;
    public int num;

    /**
     * Keeps the shop cart, goods list, i as width and num, but leaves strings null, and the rows
     * this adapter shows come only from strings.
     */
    public Dynamic_head_RecyclerAdapter(Context context,
                                        GetShopCart getShopCart, int i,
                                        List<GoodsList> goodsListList, int num) {
        super();
        this.context = context;
        this.width = i;
        this.getShopCart = getShopCart;
        this.goodsListList = goodsListList;
        this.num = num;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // With a null parent, the root's layout attributes from the item XML are not applied as
        // layout parameters. convertView keeps only the most recently inflated view.
        convertView = LayoutInflater.from(context).inflate(R.layout.dynamic_head_recycleradapter_item, null);

        return new ViewHolder(convertView);
    }

    public Dynamic_head_RecyclerAdapter(Context context, String[] strings) {
        this.context = context;
        this.strings = strings;
    }

    //添加一条数据
    public void addHead(String s) throws Exception {
        // Copies every old entry to the same index and puts s in the one new last slot, so
        // ["a","b"] plus "c" becomes ["a","b","c"]. strings must be non-null.
        String[] head = new String[strings.length + 1];
        for (int i = 0; i < head.length; i++) {
            if (i == strings.length) {
                head[i] = s;
            } else {
                head[i] = strings[i];
            }

        }
        strings = head;
        notifyDataSetChanged();


    }

    //删除一条数据
    public void jianHead(String s) throws Exception {
        // Builds an array one shorter, so an empty strings fails with NegativeArraySizeException.
        // If s is absent, nothing is skipped and the write to head[n-1] throws to the caller.
        String[] head = new String[strings.length - 1];
        int index = -1;
        for (int i = 0; i < strings.length; i++) {
            if (strings[i].equals(s)) {
                index = i;
            }
            // Entries before the first match keep their index. From the match on, each slot takes
            // its right-hand neighbour: removing "b" from ["a","b","c"] gives ["a","c"]. When the
            // match is the last entry, nothing is shifted and only the tail is dropped.
            if (index == -1) {
                head[i] = strings[i];
            } else {
                if (index != (strings.length - 1)) {
                    if (i != strings.length - 1) {
                        head[i] = strings[i + 1];
                    }
                }
            }
        }
        strings = head;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        try {
            // Loads the avatar with key "20020" and the entry, posting through MainActivity's
            // handler. A failure is only printed, so one bad row does not stop binding.
            new clsDataBase().funLoadImage(context, viewHolder.mImage, MainActivity.getInstance().mUIHandler, "", "", "20020", strings[i]);

            viewHolder.mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The click reads strings at the position captured at bind time.
                        // notifyDataSetChanged after addHead or jianHead rebinds every row, so the
                        // position matches the current array.
                        String[] str = new String[6];
                        str[0] = "725";
                        str[1] = "0";
                        str[2] = "1";
                        str[3] = strings[i];
                        // The title is "我的动态" when the entry equals the signed-in user's id,
                        // otherwise " 个人动态".
                        if (strings[i].equals(PrefUtils.getInstance().getUserId() + "")) {
                            str[4] = "我的动态";
                        } else {
                            str[4] = " 个人动态";
                        }
                        str[5] = "";
                        // The parameters and the return type are stored on App before
                        // funFormSwitch is called with the page code in str[0].
                        App.getInstance().SetNextParam(str);
                        App.getInstance().setReType("1");
                        App.getInstance().getPageAct().funFormSwitch(str[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return strings.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView mImage;

        public ViewHolder(View view) {
            super(view);
            mImage = (CircleImageView) view.findViewById(R.id.head_imagec);
        }
    }
}
