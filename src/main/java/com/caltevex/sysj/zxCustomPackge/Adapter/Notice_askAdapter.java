/*
 * Binds a table of string rows, one String[] per notice about the user's comments, to list items
 * that show an avatar, a name, a time, the user's comment and a reply. Column 9 of a row holds a
 * user id. Tapping the round avatar opens that person's page. Tapping the square image starts
 * request "532", and the Handler callback turns its reply into a GetProxyShop and opens the shop
 * detail screen. Tapping a row opens a NoticePopupWindow with this adapter as its listener, and
 * popwPosition records which row onClick should act on. addMore and selectOne replace fun with a
 * new, longer or shorter array.
 */
package com.caltevex.sysj.zxCustomPackge.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.entity.GetProxyShop;
import com.caltevex.sysj.ui.home.PeopleDetailsActivity;
import com.caltevex.sysj.ui.home.mystore.MyStoreSalerDetail;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.NoticeFragment;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.Notice_AskMeFragment;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.Notice_ShopDetailFragment;
import com.caltevex.sysj.zxCustomPackge.customview.NoticePopupWindow;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class Notice_askAdapter extends BaseAdapter implements View.OnClickListener{

    private double distance;
    /**
     * Index of the row whose popup was opened last; it is set just before the popup is shown, and
     * onClick reads it for every button.
     */
    private int popwPosition;
    /**
     * Popup from the most recent row tap; each tap replaces it, and onClick dismisses this
     * instance.
     */
    private NoticePopupWindow mPopWindow;

    /**
     * Caches the item's child views once per inflated layout and is stored as the view's tag, so
     * recycled rows skip findViewById.
     */
    class MyViewHolder{
        private TextView name;//昵称
        private TextView nameOne;//回复内容
        private TextView nameTwo;//评论内容
        private ImageView headImage;//头像
        private CircleImageView circleImageView;//头像
        private TextView data;//时间
        private TextView shop;//店铺
        private ImageView imageTwo;
    }

    private Activity context;
    /**
     * Row table shared by every method; null counts as empty. Columns read here: 0 name, 1 avatar
     * kind, 2 time, 3 reply text, 4 reply kind, 5 my comment, 6 and 7 ids passed on to the
     * fragments, 8 and 9 image-load arguments, with 9 also used as the user id.
     */
    private String[][]fun;
    private boolean isNearPeople=false;
    /**
     * Scratch holder used only inside addMore, which clears it before returning.
     */
    private List<String[][]>sArrL=new ArrayList<String[][]>();

    public Notice_askAdapter(Activity context, String[][] fun){
        this.context=context;
        this.fun=fun;
    }

    @Override
    public int getCount() {
        if(fun!=null){
            return fun.length;
        }else{
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        // With no table set, a boxed 0 is returned instead of a row.
        if(fun!=null){
            return fun[i];
        }else{
            return 0;
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try{
        MyViewHolder myViewHolder=null;
        if(convertView==null){
            myViewHolder=new MyViewHolder();
            convertView=View.inflate(context, R.layout.askmeitem_layout,null);
            myViewHolder.name=(TextView)convertView.findViewById(R.id.name);
            myViewHolder.nameOne=(TextView)convertView.findViewById(R.id.name_one);
            myViewHolder.nameTwo=(TextView)convertView.findViewById(R.id.name_two);
            myViewHolder.headImage=(ImageView)convertView.findViewById(R.id.head_image);
            myViewHolder.circleImageView=(CircleImageView)convertView.findViewById(R.id.head_imagec);
            myViewHolder.data=(TextView)convertView.findViewById(R.id.data);
            myViewHolder.shop=(TextView)convertView.findViewById(R.id.shop);
            convertView.setTag(myViewHolder);
        }else{
            myViewHolder=(MyViewHolder)convertView.getTag();
        }

            // Column 9 is compared as text with the logged-in user id; on a match the intent also
            // carries isMe true. Column 9 must parse as an int for either intent.
            myViewHolder.circleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(fun[position][9].equals(PrefUtils.getInstance().getUserId()+"")){
                        context.startActivity(new Intent(context, PeopleDetailsActivity.class).putExtra("userid",  Integer.valueOf(fun[position][9])).putExtra("isMe",true));
                    }else{
                        context.startActivity(new Intent(context, PeopleDetailsActivity.class).putExtra("userid",  Integer.valueOf(fun[position][9])));
                    }

                }
            });
            // Starts request 532 on a worker thread for the user in column 9; the reply reaches
            // Handler.funThreadNoticNowData below.
            myViewHolder.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new clsChildThread().funCurrentDataThreadStart(context, Handler.mUIHandler, App.getInstance(), new clsBase().funGetYmnm("532"), "532",fun[position][9]);
                }
            });
            // Binding reads up to column 9, so rows with fewer than ten columns skip all text and
            // image binding.
            if(fun[position].length>9) {
                // Kind "1" shows the round avatar and hides the shop label. Kind "2" shows the
                // square image and the shop label. Any other kind changes no visibility and loads
                // no image.
                if("1".equals(fun[position][1])){
                    myViewHolder.circleImageView.setVisibility(View.VISIBLE);
                    myViewHolder.headImage.setVisibility(View.GONE);
                    new clsDataBase().funLoadImage(context, myViewHolder.circleImageView, NoticeFragment.instance.mUIHandler, "", "", fun[position][8], fun[position][9]);
                    myViewHolder.shop.setVisibility(View.GONE);
                }else if("2".equals(fun[position][1])){
                    myViewHolder.shop.setVisibility(View.VISIBLE);
                    myViewHolder.circleImageView.setVisibility(View.GONE);
                    myViewHolder.headImage.setVisibility(View.VISIBLE);
                    new clsDataBase().funLoadImage(context, myViewHolder.headImage, NoticeFragment.instance.mUIHandler, "", "", fun[position][8], fun[position][9]);
                }
                myViewHolder.name.setText(fun[position][0]);
                myViewHolder.data.setText(fun[position][2]);
                String s = "我的评论：" + fun[position][5];
                // The prefix "我的评论：" is 5 characters, so all 5, the full-width colon included,
                // get style4 and everything from index 5 gets style5.
                int style1Len = 5;
                int length = s.length();
                SpannableString sp = new SpannableString(s);
                sp.setSpan(new TextAppearanceSpan(context, R.style.style4), 0, style1Len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new TextAppearanceSpan(context, R.style.style5), style1Len, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                myViewHolder.nameTwo.setText(sp, TextView.BufferType.SPANNABLE);
                // Reply kind "1" puts the 4-character prefix "回复我：" in style3 and the reply in
                // style2. Kind "2" shows column 3 as plain text. Any other kind leaves nameOne
                // unchanged.
                if("1".equals(fun[position][4])){
                    s="回复我："+fun[position][3];
                    style1Len = 4;
                    length = s.length();
                    SpannableString sp1 = new SpannableString(s);
                    sp1.setSpan(new TextAppearanceSpan(context, R.style.style3), 0, style1Len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp1.setSpan(new TextAppearanceSpan(context, R.style.style2), style1Len, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    myViewHolder.nameOne.setText(sp1, TextView.BufferType.SPANNABLE);
                }
                else if("2".equals(fun[position][4])){
                    myViewHolder.nameOne.setText(fun[position][3]);
                }
            }

            final View finalConvertView = convertView;
            // Before the popup appears, the keyboard is hidden and the fragment's input bar is
            // closed, but only when the fragment's input manager exists.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (NoticeFragment.instance.imm != null) {
                            NoticeFragment.instance.imm.hideALlSoftInput();
                            if (NoticeFragment.instance.editll.getVisibility() == View.VISIBLE) {
                                NoticeFragment.instance.editll.setVisibility(View.GONE);
                            }
                        }
                        // Kind "1" opens popup mode 0 and kind "2" opens mode 1. Any other kind
                        // opens no popup.
                        if ("1".equals(fun[position][4])) {
                            mPopWindow = new NoticePopupWindow(context, Notice_askAdapter.this, "Notice",0);
                        } else if ("2".equals(fun[position][4])) {
                            mPopWindow = new NoticePopupWindow(context, Notice_askAdapter.this, "Notice",1);
                        } else {
                            return;
                        }
                        // Set only after a popup was created, so a tap on a row of another kind
                        // keeps the previous position.
                        popwPosition = position;
                        mPopWindow.showAtLocation(finalConvertView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // A long press asks the ask-me fragment to delete this row, passing the position as
            // text plus columns 6 and 4. Returning true consumes the press, so the click popup
            // does not open as well.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    try {
                        if(fun[position] != null) {
                            Notice_AskMeFragment.instance.setDelect(position+"", fun[position][6],fun[position][4]);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return true;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * After this call getCount returns 0 until addMore sets rows again.
     */
    public void clear() throws Exception{
        fun=null;
    }
    /**
     * Copies the current rows and then the given rows into a new array whose width comes from
     * fun[0], so a non-empty batch is needed once a table exists. With no table, the given array
     * is used as it is. Example: 3 current rows plus 2 new rows give 5, and new row i - 3 lands at
     * index i for i = 3 and 4.
     */
    public void addMore(String[][]fun)throws Exception{
        if(this.fun!=null){
            sArrL.add(this.fun);
            String[][] sArr = (String[][]) Array.newInstance(String.class, sArrL.get(0).length+fun.length, fun[0].length);
            for (int i = 0; i < sArrL.get(0).length; i++) {
                for (int j = 0; j < sArrL.get(0)[0].length; j++) {
                    sArr[i][j] = sArrL.get(0)[i][j];
                }
            }
            for (int i = sArrL.get(0).length; i <sArrL.get(0).length+fun.length; i++) {
                for (int k = 0; k < fun[0].length; k++) {
                    sArr[i][k] = fun[i-sArrL.get(0).length][k];
                }
            }
            this.fun=sArr;
            sArrL.clear();
        }else{
            this.fun=fun;
            sArrL.clear();
        }
    }
    // 删除下标为oid的一行
    public void selectOne(String oid)throws Exception{
        if(this.fun!=null) {
            String[][] sArrTemp = (String[][]) Array.newInstance(String.class, fun.length - 1, fun[0].length);
            if (sArrTemp.length==0){
                this.fun=sArrTemp;
            } else if (Integer.valueOf(oid) == this.fun.length - 1) {
                for (int i = 0; i < sArrTemp.length; i++) {
                    for (int j = 0; j < this.fun[0].length; j++) {
                        sArrTemp[i][j] = this.fun[i][j];
                    }
                }
                this.fun=sArrTemp;
            } else if (sArrTemp.length > 0) {
                // Rows up to oid keep their index and later rows go to i-1, so slot oid first gets
                // row oid and is then overwritten by row oid+1. Example: with 4 rows and oid 1,
                // slots get 0 and 1, then row 2 overwrites slot 1 and row 3 fills slot 2, giving
                // rows 0, 2, 3.
                for (int i = 0; i < this.fun.length; i++) {
                    if (Integer.valueOf(oid) < i) {
                        for (int k = 0; k < this.fun[0].length; k++) {
                            sArrTemp[i - 1][k] = this.fun[i][k];
                        }
                    } else {
                        for (int k = 0; k < this.fun[0].length; k++) {
                            sArrTemp[i][k] = this.fun[i][k];
                        }
                    }
                }
                this.fun = sArrTemp;
            }
        }
    }

    /**
     * Receives the replies to requests started by a shop-image tap; only the data callback has a
     * body.
     */
    clsHandler Handler = new clsHandler(context,new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticNowData(String YMNM, boolean isSuccess, String[] strings) {
            try {
                // Acts only on a successful reply to request 532 whose first field is "1" and
                // which carries a second field holding the shop record.
                if (isSuccess && "532".equals(YMNM)) {// 判断是否成功返回
                    if (strings != null && strings.length > 1) {
                        if ("1".equals(strings[0]) && strings.length > 1) {
                            GetProxyShop getProxyShop = new GetProxyShop();
                            // The record is split into fields. With 15 or more fields the
                            // GetProxyShop is filled; with fewer, an unfilled one is still passed
                            // to the detail screen. Decimal fields are parsed as double and
                            // truncated, so a distance of "12.7" becomes 12.
                            String[] s1 = clsBase.funSplitBychar(strings[1], 1);
                            try {
                                if (s1.length > 14) {
                                    getProxyShop.setAppsaleandshoprefid(Integer.valueOf(s1[0]));
                                    getProxyShop.setShopid(Integer.valueOf(s1[1]));
                                    getProxyShop.setName(s1[2]);
                                    getProxyShop.setLogo(s1[3]);
                                    getProxyShop.setAddress(s1[4]);
                                    getProxyShop.setDistance((int) Double.valueOf(s1[5]).doubleValue());
                                    getProxyShop.setTel(s1[6]);
                                    getProxyShop.setEnterprisetype(Integer.valueOf(s1[7]));
                                    getProxyShop.setCategory(s1[8]);
                                    getProxyShop.setDescscore((int) Double.valueOf(s1[9]).doubleValue());
                                    getProxyShop.setAppmyshopid((int)Double.valueOf(s1[10]).doubleValue());
                                    // Address parts are set only when App.isArea holds. Status "1"
                                    // copies province, city and area from fields 12 to 14, status
                                    // "0" blanks them, and any other status leaves them unset.
                                    if (App.isArea) {
                                        if ("1".equals(s1[11])) {
                                            getProxyShop.setAdressStatu("1");
                                            getProxyShop.setProvince(s1[12]);
                                            getProxyShop.setCity(s1[13]);
                                            getProxyShop.setArea(s1[14]);
                                        } else if ("0".equals(s1[11])) {
                                            getProxyShop.setAdressStatu("0");
                                            getProxyShop.setProvince("");
                                            getProxyShop.setCity("");
                                            getProxyShop.setArea("");
                                        }
                                    }
                                }
                                // This call sits in the same try as the parsing, so any parse
                                // failure above means the screen is not opened.
                                context.startActivity(new Intent(context, MyStoreSalerDetail.class).putExtra("businesDetail", getProxyShop).putExtra("isNotice",true));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void funThreadNoticThreadEnd(clsConnectBean clscd) {

        }

        @Override
        public void funThreadNoticImagview(String YMNM, String json, String imagUrl) {

        }

        @Override
        public void funThreadNoticeLoadView(String YMNM) {

        }

        @Override
        public void funThreadNoticTextview(TextView tv, String YMNM, String json, String imagUrl) {

        }
    });



    /**
     * Handles the popup buttons. Each case uses the row at popwPosition and dismisses the popup
     * afterwards; any exception is printed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnUpload:
                try {
                    // Passes columns 6, 7 and 0 of the popup's row to the notice fragment.
                    NoticeFragment.instance.getFocus(fun[popwPosition][6], fun[popwPosition][7], fun[popwPosition][0]);
                    if(mPopWindow!=null){
                        mPopWindow.dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.btnEditTone:
                try {
                    // Opens the shop detail through an Intent with column 7 as noticenm.
                    context.startActivity(new Intent(context, Notice_ShopDetailFragment.class).putExtra("noticenm",fun[popwPosition][7]));

                    if(mPopWindow!=null){
                        mPopWindow.dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.btnRecord:
                try {
                    if(fun[popwPosition] != null){
                        // Sends the same delete request as a long press on the row.
                        Notice_AskMeFragment.instance.setDelect(popwPosition+"", fun[popwPosition][6],fun[popwPosition][4]);
                    }
                    if(mPopWindow!=null){
                        mPopWindow.dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.btnCancel:
                try {
                    if(mPopWindow!=null){
                        mPopWindow.dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }
}
