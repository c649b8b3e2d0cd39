package com.caltevex.sysj.zxCustomPackge.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.entity.GetProxyShop;
import com.caltevex.sysj.ui.home.PeopleDetailsActivity;
import com.caltevex.sysj.ui.home.mystore.MyStoreSalerDetail;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;
import com.caltevex.sysj.zxCustomPackge.ViewFragment.Notice_ShopDetailFragment;
import com.caltevex.sysj.zxCustomPackge.customview.NoticePopupWindow;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class ShopDetailAdapter extends BaseAdapter implements View.OnClickListener {

    // 我的数据源
    private String[][] fun;
    MyViewHolder myViewHolder = null;
    // 数据源拼接
    private List<String[][]> sArrL = new ArrayList<String[][]>();
    private Activity context;

    private String notice;
    private NoticePopupWindow mPopWindow;
    private TextView zangqj;
    private int popwPosition;
    private int popwPosition2;
    public ShopDetailAdapter(Activity context, String[][] fun, String mnotice) {
        super();
        this.context = context;
        this.fun = fun;
        this.notice = mnotice;
    }

    @Override
    public int getCount() {
        if(null!=fun){
           return fun.length;
        }else{
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if(null!=fun){
           return fun[position];
        }else{
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
         return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                myViewHolder = new MyViewHolder();
                convertView = View.inflate(context, R.layout.notice_detail_layout, null);

                myViewHolder.name = (TextView) convertView
                        .findViewById(R.id.name);
                myViewHolder.nameOne = (TextView) convertView
                        .findViewById(R.id.name_one);
                myViewHolder.nameTwo = (TextView) convertView
                        .findViewById(R.id.name_two);
                myViewHolder.headImage = (ImageView) convertView.findViewById(R.id.head_image);
                myViewHolder.circleImageView = (CircleImageView)convertView.findViewById(R.id.head_imagec);
                myViewHolder.shop = (TextView) convertView.findViewById(R.id.shop);
                myViewHolder.dian = (TextView)convertView.findViewById(R.id.dian);
                myViewHolder.zang = (TextView)convertView.findViewById(R.id.dangzang);
                myViewHolder.pldata = (TextView)convertView.findViewById(R.id.pldata);
                myViewHolder.xiangqrl = (RelativeLayout)convertView.findViewById(R.id.xiangqrl);
                convertView.setTag(myViewHolder);
            } else {
                myViewHolder = (MyViewHolder) convertView.getTag();
            }
            View finalConvertView = convertView;
            //用户评论点赞
            myViewHolder.zang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   try{
                       popwPosition= position;
                       zangqj = (TextView)v;
                       new clsChildThread().funCurrentDataThreadStart(context,handler.mUIHandler, App.getInstance(),
                               "530",
                               "540",
                               fun[position][7]+ '\u0001'+notice+'\u0001'+fun[position][0]);
                       zangqj.setClickable(false);
                   }catch(Exception e){
                       e.printStackTrace();
                   }
                }
            });
            if (!"0".equals(fun[position][7])&&!"".equals(fun[position][7])) {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.zangt);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                myViewHolder.zang.setCompoundDrawables(drawable, null, null, null);
                myViewHolder.zang.setText(""+fun[position][6]);
                myViewHolder.zang.setTextColor(context.getResources().getColor(R.color.near_shop_time_bg));
            } else {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.zangpf);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                myViewHolder.zang.setCompoundDrawables(drawable, null, null, null);
                myViewHolder.zang.setText(""+fun[position][6]);
                myViewHolder.zang.setTextColor(context.getResources().getColor(R.color.dianznull));
            }
            //点击呼出评论弹窗
            myViewHolder.dian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if ("20020".equals(fun[position][8])) {
                            if (!(PrefUtils.getInstance().getUserId() + "").equals(fun[position][9])) {
                                if (!"0".equals(fun[position][7])&&!"".equals(fun[position][7])) {
                                    mPopWindow = new NoticePopupWindow(context, ShopDetailAdapter.this, "detail_t",2);
                                } else {
                                    mPopWindow = new NoticePopupWindow(context, ShopDetailAdapter.this, "detail_t",1);
                                }
                            } else {
                                if (!"0".equals(fun[position][7])&&!"".equals(fun[position][7])) {
                                    mPopWindow = new NoticePopupWindow(context, ShopDetailAdapter.this, "detail_f",2);
                                } else {
                                    mPopWindow = new NoticePopupWindow(context, ShopDetailAdapter.this, "detail_f",1);
                                }
                            }
                        } else {
                            if (!"0".equals(fun[position][7])&&!"".equals(fun[position][7])) {
                                mPopWindow = new NoticePopupWindow(context, ShopDetailAdapter.this,"detail_t",2);
                            } else {
                                mPopWindow = new NoticePopupWindow(context, ShopDetailAdapter.this,"detail_t",1);
                            }
                        }
                        popwPosition2=position;
                        mPopWindow.showAtLocation(finalConvertView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        Notice_ShopDetailFragment.instance.setHideSoftInput();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            //用户点击跳入个人详情
            myViewHolder.circleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if(fun[position][9].equals(PrefUtils.getInstance().getUserId()+"")){
                            context.startActivity(new Intent(context,PeopleDetailsActivity.class).putExtra("userid",Integer.valueOf(fun[position][9])).putExtra("isMe",true));
                        }else {
                            context.startActivity(new Intent(context,PeopleDetailsActivity.class).putExtra("userid",Integer.valueOf(fun[position][9])));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            //商家点击跳入商家详情
            myViewHolder.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new clsChildThread().funCurrentDataThreadStart(context,mHandler.mUIHandler,App.getInstance(),new clsBase().funGetYmnm("532"),"532",fun[position][9]);
                }
            });
            if (fun[position].length > 9) {
                if ("20020".equals(fun[position][8])) {
                    // 标签
                    myViewHolder.shop.setVisibility(View.GONE);
                    myViewHolder.circleImageView.setVisibility(View.VISIBLE);
                    myViewHolder.headImage.setVisibility(View.GONE);
                    new clsDataBase().funLoadImage(context,myViewHolder.circleImageView,Notice_ShopDetailFragment.instance.mUIHandler,"","",fun[position][8],fun[position][9]);
                } else if ("20010".equals(fun[position][8])) {
                    myViewHolder.shop.setVisibility(View.VISIBLE);
                    myViewHolder.circleImageView.setVisibility(View.GONE);
                    myViewHolder.headImage.setVisibility(View.VISIBLE);
                    new clsDataBase().funLoadImage(context,myViewHolder.headImage,Notice_ShopDetailFragment.instance.mUIHandler,"","",fun[position][8],fun[position][9]);
                }

                myViewHolder.name.setText(fun[position][1]);
                myViewHolder.nameOne.setText(fun[position][2]);
                myViewHolder.pldata.setText(fun[position][5]);

                String nameT = fun[position][3] + ":"
                        + fun[position][4];
                LogTool.d("------------>" + position
                        + fun[position][2]);
                int leg = nameT.length();
                if (leg != 1) {
                    myViewHolder.nameTwo.setVisibility(View.VISIBLE);
                    SpannableString string = new SpannableString(nameT);
                    string.setSpan(
                            new TextAppearanceSpan(context,
                                    R.style.style4), 0, fun[position][3]
                                    .length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    string.setSpan(
                            new TextAppearanceSpan(context,
                                    R.style.style5), fun[position][3]
                                    .length() + 1, leg,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    myViewHolder.nameTwo.setText(string,
                            TextView.BufferType.SPANNABLE);
                } else {
                    myViewHolder.nameTwo.setVisibility(View.GONE);
                }
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 关闭键盘
                    if (Notice_ShopDetailFragment.instance.imm != null){
                        Notice_ShopDetailFragment.instance.imm.hideALlSoftInput();
                    }
                }
            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class MyViewHolder {
        private ImageView headImage;
        private TextView name;
        private TextView nameOne;
        private TextView nameTwo;
        private TextView data;
        private CircleImageView circleImageView;
        private TextView shop;
        private TextView dian;
        private TextView zang;
        private TextView pldata;
        private RelativeLayout xiangqrl;
    }

    public void clear() throws Exception {
        fun = null;
    }

    // 上拉添加更多数据
    public void addMore(String[][] student) throws Exception {
        // 拼接数据源
        try {
            if (null != fun) {
                sArrL.add(fun);
                String[][] sArr = (String[][]) Array.newInstance(
                        String.class,
                        sArrL.get(0).length + student.length,
                        student[0].length);
                for (int i = 0; i < sArrL.get(0).length; i++) {
                    for (int y = 0; y < sArrL.get(0)[0].length; y++) {
                        sArr[i][y] = sArrL.get(0)[i][y];
                    }
                }

                for (int i = sArrL.get(0).length; i < sArrL.get(0).length
                        + student.length; i++) {
                    for (int y = 0; y < student[0].length; y++) {
                        sArr[i][y] = student[i
                                - sArrL.get(0).length][y];
                    }
                }
                fun = sArr;
                sArrL.clear();
            } else {
                fun = student;
                sArrL.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 选择删除一条数据
    public void selectOne(String n) throws Exception {
        if (null != fun) {
            String[][] sArr = (String[][]) Array.newInstance(String.class,
                    fun.length - 1, fun[0].length);
            if (Integer.valueOf(n) == fun.length - 1) {
                for (int i = 0; i < sArr.length; i++) {
                    for (int y = 0; y < fun[0].length; y++) {
                        sArr[i][y] = fun[i][y];
                    }
                }
                this.fun = sArr;
            } else if (sArr.length > 0) {
                for (int i = 0; i < fun.length; i++) {
                    if (Integer.valueOf(n) < i) {
                        for (int y = 0; y < fun[0].length; y++) {
                            sArr[i - 1][y] = fun[i][y];
                        }
                    } else {
                        for (int y = 0; y < fun[0].length; y++) {
                            sArr[i][y] = fun[i][y];
                        }
                    }
                }
                this.fun = sArr;
            } else if (sArr.length == 0) {
                this.fun = sArr;
            }
        }
    }
    clsHandler handler= new clsHandler(context, new clsHandler.HandlderCallBack() {
            @Override
            public void funThreadNoticImagview(String msg, String id, String name) {
            }

            @Override
            public void funThreadNoticTextview(TextView view, String gType, String orderNocode, String Msg) {
            }

            @Override
            public void funThreadNoticNowData(String id, boolean isSucc, String[] values) {
                try {
                    if (isSucc && null != values && values.length > 1) {
                        if (!"0".equals(values[1])&&!"".equals(values[1])) {
                            String data = values[1];
                            int i = 0;
                            if(!"".equals(zangqj.getText().toString())){
                                 i = Integer.valueOf(zangqj.getText().toString());
                                 i=i+1;
                            }else{
                                i = 1;
                            }
                            Drawable drawable = context.getResources().getDrawable(R.mipmap.zangt);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            zangqj.setCompoundDrawables(drawable, null, null, null);
                            zangqj.setText(i + "");
                            zangqj.setTextColor(context.getResources().getColor(R.color.near_shop_time_bg));
                            fun[popwPosition][7] = data;
                            fun[popwPosition][6]=i+"";
                        }else if("0".equals(values[1])) {
                            String data = values[1];
                            int i = 0;
                            if(!"".equals(zangqj.getText().toString())){
                                i = Integer.valueOf(zangqj.getText().toString());
                                i=i-1;
                            }
                            Drawable drawable = context.getResources().getDrawable(R.mipmap.zangpf);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            zangqj.setCompoundDrawables(drawable, null, null, null);
                            zangqj.setText(i + "");
                            zangqj.setTextColor(context.getResources().getColor(R.color.dianznull));
                            fun[popwPosition][7] = data;
                            fun[popwPosition][6]=i+"";
                        }
                    }
                    zangqj.setClickable(true);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void funThreadNoticThreadEnd(clsConnectBean bean) {
            }

            @Override
            public void funThreadNoticeLoadView(String msg) {
            }
        });

    clsHandler mHandler=new clsHandler(context, new clsHandler.HandlderCallBack() {
            @Override
            public void funThreadNoticImagview(String msg, String id, String name) {
            }
            @Override
            public void funThreadNoticTextview(TextView view, String gType, String orderNocode, String Msg) {
            }
            @Override
            public void funThreadNoticNowData(String id, boolean isSucc, String[] values) {
                if(isSucc) {
                    try {
                        if("532".equals(id)) {
                            if (null != values && values.length > 1) {
                                if ("1".equals(values[0])) {
                                   GetProxyShop entity = new GetProxyShop();
                                    String[] listD = clsBase.funSplitBychar(values[1], 1);
                                    try {
                                        if (listD.length > 14) {
                                            entity.setAppsaleandshoprefid(Integer.valueOf(listD[0]));
                                            entity.setShopid(Integer.valueOf(listD[1]));
                                            entity.setName(listD[2]);
                                            entity.setLogo(listD[3]);
                                            entity.setAddress(listD[4]);
                                            entity.setDistance((int) Double.valueOf(listD[5]).doubleValue());
                                            entity.setTel(listD[6]);
                                            entity.setEnterprisetype(Integer.valueOf(listD[7]));
                                            entity.setCategory(listD[8]);
                                            entity.setDescscore((int) Double.valueOf(listD[9]).doubleValue());
                                            entity.setAppmyshopid(Integer.valueOf(listD[10]));
                                            if(App.isArea){
                                                if("1".equals(listD[11])){
                                                    entity.setAdressStatu("1");
                                                    entity.setProvince(listD[12]);
                                                    entity.setCity(listD[13]);
                                                    entity.setArea(listD[14]);
                                                }else if("0".equals(listD[11])){
                                                    entity.setAdressStatu("0");
                                                    entity.setProvince("");
                                                    entity.setCity("");
                                                    entity.setArea("");
                                                }
                                            }
                                        }
                                        context.startActivity(new Intent(context, MyStoreSalerDetail.class).putExtra("businesDetail", entity).putExtra("isNotice", true));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }else if("540".equals(id) && null!=values && values.length>1){
                            if(!"0".equals(values[1])&&!"".equals(values[1])) {
                                String data = values[1];
                                fun[popwPosition2][7]=data;
                                 int  f=Integer.valueOf(fun[popwPosition2][6]);
                                fun[popwPosition2][6]=""+(f+1);
                            }else if("0".equals(values[1])) {
                                String data = values[1];
                                fun[popwPosition2][7]=data;
                                int  f=Integer.valueOf(fun[popwPosition2][6]);
                                fun[popwPosition2][6]=""+(f-1);
                            }
                        }
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void funThreadNoticThreadEnd(clsConnectBean bean) {
            }

            @Override
            public void funThreadNoticeLoadView(String msg) {

            }
        });


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRecord:
                try{
                    if (Notice_ShopDetailFragment.instance.imm != null){
                        Notice_ShopDetailFragment.instance.imm.hideALlSoftInput();
                    }
                    if ("20020".equals(fun[popwPosition2][8])) {
                        if (!(PrefUtils.getInstance().getUserId() + "").equals(fun[popwPosition2][9])) {
                            Notice_ShopDetailFragment.instance.getFocus(fun[popwPosition2][0],true,fun[popwPosition2][1]);
                        } else {
                            Notice_ShopDetailFragment.instance.setDelect(popwPosition2+"",fun[popwPosition2][0],fun[popwPosition2][2]);
                        }
                    }else{
                        Notice_ShopDetailFragment.instance.getFocus(fun[popwPosition2][0],true,fun[popwPosition2][1]);
                    }
                    if(null!=mPopWindow){
                        mPopWindow.dismiss();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.btnCancel:
                try {
                   if(null!=mPopWindow){
                       mPopWindow.dismiss();
                   }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnEditTone:
                try {
                    String[] strArr = new String[]{"530", "0", "1", fun[popwPosition2][7], "商家通知", null,};
                    App.getInstance().SetNextParam(strArr);
                    App.getInstance().setReType("1");
                    App.getInstance().getPageAct().funFormSwitch(strArr[0]);
                    if(null!=mPopWindow){
                        mPopWindow.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnUpload:
                try {
                    new clsChildThread().funCurrentDataThreadStart(context,mHandler.mUIHandler, App.getInstance(),
                            "530",
                             "540",
                            fun[popwPosition2][7]+'\u0001'+ notice+'\u0001'+fun[popwPosition2][0]);
                    if(null!=mPopWindow){
                        mPopWindow.dismiss();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }
}
