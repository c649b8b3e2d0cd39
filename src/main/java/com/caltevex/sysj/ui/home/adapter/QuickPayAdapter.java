/*
 * Shows a list of people, each row backed by one String array whose columns hold the user id, a
 * value for the image load, name, age text, sex code, distance text and chat account. Rows support
 * three actions. A chat button sends a card message built from the shop info and opens
 * ChatActivity, and a photo tap opens the person's details. A pay button has single selection
 * across the list, kept in currentPos and vView. Each selection change calls isBtnSelected, which
 * reads QuickPayActivity's amount input and arrData900 to set the buy button. addMore appends
 * pages of rows.
 */
package com.caltevex.sysj.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.entity.ChatOrderCardData;
import com.caltevex.sysj.entity.GetShopInfo;
import com.caltevex.sysj.ui.friend.ChatActivity;
import com.caltevex.sysj.ui.home.PeopleDetailsActivity;
import com.caltevex.sysj.ui.home.QuickPayActivity;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class QuickPayAdapter extends BaseAdapter {
    private double distance = 0;
    private Context mContext;
    private String[][] sArr910;
    /**
     * Scratch holder used only inside addMore while the old rows are copied; it is cleared after
     * each successful merge.
     */
    private List<String[][]> sArrL = new ArrayList<String[][]>();
    private clsHandler Handler;
    private GetShopInfo getShopInfo;
    private int isQuickPay;

    public QuickPayAdapter(Context context, String[][] sArr910, clsHandler Handler, int isQuickPay, GetShopInfo getShopInfo) {
        this.mContext = context;
        this.sArr910 = sArr910;
        this.Handler = Handler;
        this.getShopInfo = getShopInfo;
        this.isQuickPay = isQuickPay;
    }

    @Override
    public int getCount() {
        if (sArr910 != null) {
            return sArr910.length;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (sArr910 != null) {
            return sArr910[position];
        } else {
            return 0;
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Recycled views keep their holder in the tag; AutoUtils.autoSize is applied once, when
        // the layout is first inflated.
        MyViewHolder vh = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.quick_pay_item, null);
            vh = new MyViewHolder(convertView);
            convertView.setTag(vh);
            //初始化布局的大小
            AutoUtils.autoSize(convertView);
        } else {
            vh = (MyViewHolder) convertView.getTag();
        }
        // An empty id in column 0 hides the row's content and a non-empty one shows it again,
        // since a recycled view may have been hidden.
        if (sArr910[position][0].equals("")){
            vh.lnItem.setVisibility(View.GONE);
        }else {
            vh.lnItem.setVisibility(View.VISIBLE);
        }
        //加载图片
        clsDataBase DBQuick = new clsDataBase();
        // Columns 1 and 0 go to funLoadImage together with the handler's UI handler.
        DBQuick.funLoadImage(mContext, vh.mQuick_list_user_photo, Handler.mUIHandler, "", "", sArr910[position][1], sArr910[position][0]);
        vh.mQuick_list_user_name.setText(sArr910[position][2]);
        //男女加载不同图片
        Log.e("打印图片地址", vh.mQuick_list_user_photo.toString());
        // Sex code "2" gets the woman icon on the red background and "1" the man icon on the blue
        // one. setBounds gives each icon its minimum size, which setCompoundDrawables needs to
        // draw it. Any other code changes neither, so a recycled row keeps its earlier look.
        if ("2".equals(sArr910[position][4])) {
            Drawable drawable_woman = mContext.getResources().getDrawable(R.drawable.woman);
            Drawable background = mContext.getResources().getDrawable(R.drawable.main_fenred_background);
            drawable_woman.setBounds(0, 0, drawable_woman.getMinimumWidth(), drawable_woman.getMinimumHeight());
            vh.mAge_sex_text.setCompoundDrawables(drawable_woman, null, null, null);
            vh.mAge_sex_text.setBackground(background);
        } else if ("1".equals(sArr910[position][4])) {
            Drawable background = mContext.getResources().getDrawable(R.drawable.main_blue_background);
            Drawable drawable_man = mContext.getResources().getDrawable(R.drawable.man);
            drawable_man.setBounds(0, 0, drawable_man.getMinimumWidth(), drawable_man.getMinimumHeight());
            vh.mAge_sex_text.setCompoundDrawables(drawable_man, null, null, null);
            vh.mAge_sex_text.setBackground(background);
        }
        vh.mAge_sex_text.setText(sArr910[position][3]);
        String distanceText = sArr910[position][5];
        vh.mQuick_list_dis.setText(distanceText);

        vh.mQuick_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到聊天界面回话
                ChatOrderCardData chatOrderCardData = new ChatOrderCardData();
                String shopregion = getShopInfo.getProvince() + getShopInfo.getCity() + getShopInfo.getArea();
                chatOrderCardData.setShopregion(shopregion);
                chatOrderCardData.setImg(getShopInfo.getLogo());
                chatOrderCardData.setOrderstate("咨询");
                chatOrderCardData.setShopaddress(getShopInfo.getAddress());
                chatOrderCardData.setShopmainbusiness(getShopInfo.getCategory());
                chatOrderCardData.setShopname(getShopInfo.getName());
                chatOrderCardData.setInventoryid(getShopInfo.getId());
                // The message goes to the account in column 6, the same value later passed as both
                // userId and tuserId.
                App.getInstance().sendText(sArr910[position][6], "咨询消息", 8, chatOrderCardData);

                // Column 0 is stored under "isTake" before the chat screen opens.
                App.getSharePreferenceUtil().saveSharedPreferenceString("isTake", "" + sArr910[position][0]);
                // The activity is started through the QuickPayActivity instance, so that instance
                // must exist when the button is tapped.
                QuickPayActivity.getInstance().startActivity(
                        new Intent(mContext, ChatActivity.class).putExtra("userId", sArr910[position][6])
                                .putExtra("tuserId", sArr910[position][6])
                                .putExtra("jpush", "1"));
                if (listItemBtnSendClickListener != null) {
                    listItemBtnSendClickListener.onSendClick(
                            sArr910[position], null, parent);
                }
            }
        });
        vh.mQuick_list_user_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Column 0 must parse as an int here; a non-numeric id throws
                // NumberFormatException.
                int userid = Integer.parseInt(sArr910[position][0]);
                QuickPayActivity.getInstance().startActivity(new Intent(mContext, PeopleDetailsActivity.class).putExtra("userid", userid).putExtra("isQuickPay", isQuickPay));
            }
        });

        //状态显示控制哪个按钮被选择了
        if (currentPos == position) {
            // Rebinding restores the selected look from currentPos, and the matching row also
            // becomes vView, so a later tap on another row can clear it.
            vh.mQuick_pay_people.setSelected(true);
            vView = vh.mQuick_pay_people;
        } else {
            vh.mQuick_pay_people.setSelected(false);
        }
        vh.mQuick_pay_people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The outside listener is told first, before the selection changes, and gets a
                // null view.
                if (listItemBtnClickListener != null) {
                    listItemBtnClickListener.onClick(position, null, parent);
                }

                //如果前一个被选中的位置不等于当前点击的位置,	就让前一个为不选中状态,之后记录当前点击的View和position
                if (vView != null && currentPos != position) {
                    vView.setSelected(false);
                }

                // Tapping a new row moves the selection to it, and tapping the selected row again
                // clears it. For example, with row 2 chosen, a tap on row 5 clears row 2's button,
                // sets currentPos to 5 and calls isBtnSelected(true). A second tap on row 5 sets
                // currentPos to -1 and calls isBtnSelected(false).
                if (currentPos != position) {
                    v.setSelected(true);
                    vView = v;
                    currentPos = position;
                    //选中后根据输入金额更新支付按钮状态
                    isBtnSelected(true);
                } else {
                    v.setSelected(false);
                    currentPos = -1;
                    isBtnSelected(false);
                }
            }
        });
        return convertView;
    }

    /**
     * 记录item里的控件的位置
     */
    private int currentPos = -1;
    /**
     * 记录上次点击的view
     */
    private View vView;

    /**
     * 点击选择找帮手按钮时“确定支付”按钮的可以用状态
     * boolean:按钮状态
     */
    public void isBtnSelected(boolean finalBool) {
        // The pay button becomes selected only when finalBool is true and the amount entered lies
        // between the minimum in arrData900.get(0)[0][10] and 9999999.99. For example, with a
        // minimum of 5, "3" turns it off, while "10" with finalBool true turns it on. Empty input
        // turns it off, and so does input that is no number, such as a lone ".". An empty
        // arrData900 leaves it unchanged.
        String strText = QuickPayActivity.getInstance().mQuick_input_money.getText().toString();
        String moneySource = "";
        String R_money = "";

        if (!QuickPayActivity.getInstance().arrData900.isEmpty()) {
            moneySource = QuickPayActivity.getInstance().arrData900.get(0)[0][10];
            // Only the parse of the typed amount is caught; a minimum in arrData900 that is not a
            // number throws NumberFormatException out of this method.
            Double minPrice = Double.valueOf(moneySource);
            Double maxPrice = Double.valueOf("9999999.99");
            R_money=String.format("", minPrice, maxPrice);
            if ("".equals(strText.trim())) {
                QuickPayActivity.getInstance().mQuick_buy_btn.setSelected(false);
            } else {
                Double c_money;
                try {
                    c_money = Double.valueOf(strText);
                } catch (NumberFormatException e) {
                    c_money = null;
                }
                if (c_money == null || c_money < minPrice) {
                    QuickPayActivity.getInstance().mQuick_buy_btn.setSelected(false);
                } else if(c_money > maxPrice) {
                    QuickPayActivity.getInstance().mQuick_buy_btn.setSelected(false);
                }else{
                    QuickPayActivity.getInstance().mQuick_buy_btn.setSelected(finalBool);
                }
            }
        }
    }

    public void clear() throws Exception {
        // With the array null, getCount returns 0 and the list shows no rows.
        sArr910 = null;
    }

    /**
     * Appends a page of rows. When rows exist, it allocates the old count plus the new count of
     * rows, each as wide as More's first row. It copies the old rows using the width of their
     * first row, then puts the new rows after them; for example, 3 old rows and 2 new ones give 5.
     * With no rows yet it adopts More as is. Any exception is printed and sArr910 is left as it
     * was, since it is only replaced at the end.
     */
    public void addMore(String[][] More) {
        try {
            if (sArr910 != null) {
                sArrL.add(sArr910);
                String[][] temp = new String[sArrL.get(0).length + More.length][More[0].length];
                for (int i = 0; i < sArrL.get(0).length; i++) {
                    for (int j = 0; j < sArrL.get(0)[0].length; j++) {
                        temp[i][j] = sArrL.get(0)[i][j];
                    }
                }
                for (int i = sArrL.get(0).length; i < sArrL.get(0).length + More.length; i++) {
                    for (int j = 0; j < More[0].length; j++) {
                        temp[i][j] = More[i - sArrL.get(0).length][j];
                    }
                }
                sArr910 = temp;
                sArrL.clear();
            } else {
                sArr910 = More;
                sArrL.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called after a chat tap with that row's array, a null view and the list's parent.
     */
    public interface ListItemBtnSendClickListener {

        void onSendClick(String[] str, View v, ViewGroup vg);
    }

    class MyViewHolder {

        private TextView mQuick_list_user_name;
        private CircleImageView mQuick_list_user_photo;
        private TextView mAge_sex_text;
        private TextView mQuick_list_dis;
        private Button mQuick_pay_people;
        private Button mQuick_chat;
        private LinearLayout lnItem;

        MyViewHolder(View convertView) {
            lnItem = (LinearLayout) convertView.findViewById(R.id.lnItem);
            mQuick_list_user_photo = (CircleImageView) convertView.findViewById(R.id.quick_list_user_photo);
            mAge_sex_text = (TextView) convertView.findViewById(R.id.age_sex_text);
            mQuick_list_dis = (TextView) convertView.findViewById(R.id.quick_list_dis);
            mQuick_chat = (Button) convertView.findViewById(R.id.quick_chat);
            mQuick_pay_people = (Button) convertView.findViewById(R.id.quick_pay_people);
            mQuick_list_user_name = (TextView) convertView.findViewById(R.id.quick_list_user_name);
        }

    }

    /**
     * Called on a pay-button tap with the row position, a null view and the parent, before the
     * selection toggles.
     */
    public interface ListItemBtnClickListener {

        void onClick(int position, View v, ViewGroup vg);
    }

    private ListItemBtnClickListener listItemBtnClickListener = null;
    private ListItemBtnSendClickListener listItemBtnSendClickListener = null;

    public ListItemBtnSendClickListener getListItemBtnSendClickListener() {
        return listItemBtnSendClickListener;
    }

    public void setListItemBtnSendClickListener(ListItemBtnSendClickListener listItemBtnSendClickListener) {
        this.listItemBtnSendClickListener = listItemBtnSendClickListener;
    }

    public void setListItemBtnClickListener(ListItemBtnClickListener listItemBtnClickListener) {
        this.listItemBtnClickListener = listItemBtnClickListener;
    }

    public String[][] funGetSArr910() {
        return sArr910;
    }

    public void funSetSArr910(String[][] sArr910) {
        this.sArr910 = sArr910;
    }

    /**
     * Marks the first row as chosen by setting currentPos to 0 only; no listener or isBtnSelected
     * runs, and the button shows as selected once getView binds row 0.
     */
    public void funSetChooseHelpSirPostion() {
        currentPos = 0;
    }

    /**
     * Returns -1 when no row is selected.
     */
    public int funGetChooseHelpSirPostion() {
        return currentPos;
    }
}
