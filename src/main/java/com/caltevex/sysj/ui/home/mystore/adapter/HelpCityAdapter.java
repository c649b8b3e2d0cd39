/*
 * Binds a fixed grid of four store shortcut cells. Each row takes its label and count text from a
 * String array in sArrStrings, loads an icon through clsDataBase using the pair at the same
 * position in sArrImage, and sets a click that opens a screen chosen by position. Rows are read by
 * index, so the list order decides which action each cell triggers. The caller owns sArrStrings.
 * setsArrStrings and clear act on that list without notifying, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package com.caltevex.sysj.ui.home.mystore.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.ui.home.mystore.MyStoreDaiLiShangJia;
import com.caltevex.sysj.ui.home.mystore.MyStoreGoodsSearch;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;

import java.util.ArrayList;
import java.util.List;

public class HelpCityAdapter extends BaseAdapter {
    private Context context;
    List<String[]> sArrStrings;
    /**
     * Holds four string pairs, one for each grid position from 0 to 3. A pair is passed as the
     * last two arguments of funLoadImage when a row is first inflated.
     */
    List<String[]>sArrImage=new ArrayList<String[]>();
    String[]string1={"10","530"};
    String[]string2={"10","540"};
    String[]string3={"10","550"};
    String[]string4={"10","560"};
    /**
     * Swaps only the backing list reference. The grid shows the new rows after the caller calls
     * notifyDataSetChanged.
     */
    public  void  setsArrStrings( List<String[]> sArrStrings){
        this.sArrStrings=sArrStrings;
    }
    public HelpCityAdapter(Context context, List<String[]> sArrStrings) {
        sArrImage.add(string1);
        sArrImage.add(string2);
        sArrImage.add(string3);
        sArrImage.add(string4);
        this.context = context;
        this.sArrStrings = sArrStrings;
    }
    @Override
    public int getCount() {
        return sArrStrings.size();
    }
    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the row array, so getItem hands callers an
        // Integer.
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView( final int position, View convertView, ViewGroup parent) {
        try {
            MyViewHolder holder = null;
            // The icon load sits in this branch, so it runs once per inflated view, not on every
            // bind.
            if (convertView == null) {
                holder = new MyViewHolder();
                //导入布局并赋值给convertview
                convertView = LayoutInflater.from(context).inflate(R.layout.helpcitygridview_layout, null);

                holder.rlll= (RelativeLayout) convertView.findViewById(R.id.rlll);
                holder.mTextName = (TextView) convertView.findViewById(R.id.titTv);
                holder.mTextnumb= (TextView) convertView.findViewById(R.id.zhiTv);
                holder.mIv = (ImageView) convertView.findViewById(R.id.grid_image);
                convertView.setTag(holder);
                new clsDataBase().funLoadImage(context,  holder.mIv,MainActivity.getInstance().mUIHandler, "", "",sArrImage.get(position)[0], sArrImage.get(position)[1]);
            } else {
                //已经赋值过，直接强转赋值给holder
                holder = (MyViewHolder) convertView.getTag();
            }
            //赋值
           holder.mTextName.setText(sArrStrings.get(position)[0]);

            // Row 3 shows only element 2, coloured red by funReplaceIntColor. Other rows need four
            // elements: {"库存","共","12","件"} renders "共" plus a red "12" plus "件".
            if(position==3){
                holder.mTextnumb.setText(clsBase.funReplaceIntColor((sArrStrings.get(position)[2]),"#ff0000"));
            }else {
                holder.mTextnumb.setText(Html.fromHtml(sArrStrings.get(position)[1] + "<font color=#ff0000>" + sArrStrings.get(position)[2] + "</font>" + sArrStrings.get(position)[3]));

            }
            //添加点击事件
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogTool.d("====>1");
                    // A position outside 0 to 3 matches no case, so the click only writes the log
                    // line.
                    switch (position){
                        case 0:
                            String[] sArrPageData = new String[]{"510", "0", "1", "", "店铺设置", ""};
                            //启动线程加载界面
                            new clsChildThread().funLocalCacheThreadStart(context, MainActivity.getInstance().mUIHandler, App.getInstance(), "", "", sArrPageData);
                            //接下来需要把pagedata里的数据传递给下一个界面
                            Bundle bundle = new Bundle();
                            bundle.putStringArray("sArrPageData", sArrPageData);
                            context.startActivity(new Intent(context, PageActivity.class).putExtra("bundle", bundle));


                            break;
                        case 1:
                            // Cases 1 and 2 open the same search screen. They differ only in which
                            // of isShangjia and isCangku is true.
                            context.startActivity(new Intent(context, MyStoreGoodsSearch.class).putExtra("ruku",false).putExtra("isCangku",false).putExtra("isShangjia",true));

                            break;
                        case 2:
                            context.startActivity(new Intent(context, MyStoreGoodsSearch.class).putExtra("ruku",false).putExtra("isCangku",true).putExtra("isShangjia",false));
                            break;
                        case 3:
                            context.startActivity(new Intent(context, MyStoreDaiLiShangJia.class));
                            break;
                    }



                }
            });
        } catch (Exception e) {
            // Any exception while binding is printed, and convertView is returned as it stands, so
            // a failure in one row does not stop the list.
            e.printStackTrace();
        }
        return convertView;
    }
    /**
     * Empties the caller's list in place, because the adapter keeps the same reference that was
     * given to the constructor.
     */
    public void clear(){
        sArrStrings.clear();
    }

    /**
     * Keeps the row's child views on its tag, so a recycled row skips findViewById.
     */
    class MyViewHolder {

        private RelativeLayout rlll;
        private ImageView mIv;
        private TextView mTextName;
        private TextView mTextnumb;

    }
}
