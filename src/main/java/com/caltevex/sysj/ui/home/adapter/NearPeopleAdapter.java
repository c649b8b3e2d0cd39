/*
 * Binds a list of User records to list rows showing avatar, name, signature, distance, age, a sex
 * icon, two badges and a shop or goods image. Clicks on the image and on the whole row start
 * different activities, chosen by comparing the row's id with the PrefUtils user id and by the
 * row's shop fields. The users list is shared by reference with the caller and is changed in place
 * by clear and addMore. Neither method calls notifyDataSetChanged, so the caller must request the
 * redraw.
 */
package com.caltevex.sysj.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.customview.RoundRectImageView;
import com.caltevex.sysj.entity.GetNearUserInfo;
import com.caltevex.sysj.entity.User;
import com.caltevex.sysj.ui.center.UserInfoActivity;
import com.caltevex.sysj.ui.goods.GoodsDetailsActivity;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.ui.home.PeopleDetailsActivity;
import com.caltevex.sysj.ui.home.mystore.MyStoreSelfDetail;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.DistanceUtils;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;

import java.util.Iterator;
import java.util.List;

/**
 * 附近人
 */
public class NearPeopleAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so the caller's list and this adapter always see the same
     * entries.
     */
    private List<User> users;
    /**
     * Called only from a goods-image click on the current user's own row, when both App flags are
     * set and PrefUtils reports no shop; it must be set before such a click.
     */
    private onItemClickListener onItemClickListener;
    /**
     * When true, every row gets the white background with a gray border.
     */
    private boolean isNearPeople = false;

    public NearPeopleAdapter(Context context, List<User> users, boolean isNearPeople) {
        this.context = context;
        this.users = users;
        this.isNearPeople = isNearPeople;
    }


    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer rather than the User; callers read users
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // All binding runs inside one try, so an exception is printed and whatever view exists at
        // that point is returned.
        try {
            // A new row is inflated on every call and the recycled view is ignored, so
            // visibilities set below never carry over from another row.
            view = View.inflate(context, R.layout.near_people_item, null);
            final User user = users.get(position);
            TextView near_people_helpsir = ViewHolder.get(view, R.id.near_people_helpsir);
            RelativeLayout near_people_layout = ViewHolder.get(view, R.id.layout_near_people);
            if (isNearPeople) {
                near_people_layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_line_gray_bg_white));
            }
            CircleImageView near_people_head = ViewHolder.get(view, R.id.near_people_head);
            ImageView near_people_sex_img = ViewHolder.get(view, R.id.near_people_sex_img);
            TextView near_people_age = ViewHolder.get(view, R.id.near_people_age);
            TextView near_people_name = ViewHolder.get(view, R.id.near_people_name);
            TextView near_people_content = ViewHolder.get(view, R.id.near_people_content);
            TextView near_people_service = ViewHolder.get(view, R.id.near_people_service);
            TextView near_people_run = ViewHolder.get(view, R.id.near_people_run);
            TextView near_people_time = ViewHolder.get(view, R.id.near_people_time);
            RoundRectImageView iv_near_people_goods = ViewHolder.get(view, R.id.iv_near_people_goods);
            //若用户开通了萌路店，则显示萌路店图标
            if (user != null && user.getIshaveshop() == 1) {
                iv_near_people_goods.setImageResource(R.drawable.shop_opens);
            } else if (user != null) {
                // The helper label appears for every non-null user whose shop flag is not 1.
                near_people_helpsir.setVisibility(View.VISIBLE);
                if (user.getIscloseshop() != null) {
                    if (user.getIscloseshop().equals("1")) {
                        if (!TextUtils.isEmpty(user.getGoodsid())) {
                            if (!TextUtils.isEmpty(user.getGoodsimg())) {
                                App.getInstance().getImageLoader().displayImage(user.getGoodsimg(), iv_near_people_goods, UIUtils.getDisplayImageSquare());
                            } else {
                                iv_near_people_goods.setImageResource(R.drawable.default_square);
                            }
                        } else {//没有加商品
                            iv_near_people_goods.setImageResource(R.drawable.near_open);
                        }
                    } else {
                        iv_near_people_goods.setVisibility(View.VISIBLE);
                        iv_near_people_goods.setImageResource(R.drawable.near_close);
                    }
                } else {
                    iv_near_people_goods.setVisibility(View.VISIBLE);
                    iv_near_people_goods.setImageResource(R.drawable.near_close);
                }

            } else {
                iv_near_people_goods.setVisibility(View.GONE);
            }
            // The image click handles the current user's own row only when both App flags are set.
            // For other users it opens goods details or a store page, depending on the goods id
            // and iscloseshop.
            iv_near_people_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PrefUtils.getInstance().getUserId() == user.getId()) {// 我的店铺详情
                        if (App.isKuanJia && App.isHelpVity) {//如果是管家
                            if (PrefUtils.getInstance().getIsHaveShop() == 1) {//如果开通过萌路店
                                // Loads page data through MainActivity's handler, then opens
                                // PageActivity with a string array descriptor stored in a Bundle
                                // under "sArrPageData".
                                new clsDataBase().funLoadText(context, null, MainActivity.getInstance().mUIHandler, "", null, "10", "520");
                                String[] murlInfo = new String[]{"520", "0", "1", "", "开通帮城", ""};
                                Bundle bundle = new Bundle();
                                bundle.putStringArray("sArrPageData", murlInfo);
                                context.startActivity(new Intent(context, PageActivity.class).putExtra("bundle", bundle));
                            } else {
                                onItemClickListener.onItemClick();
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(user.getGoodsid())) {//有好评购物  直接下单
                            // Reads the entry now at position, which matches the captured user
                            // only while the list is unchanged since binding.
                            if ("1".equals(users.get(position).getIscloseshop())) {
                                GetNearUserInfo bean = new GetNearUserInfo();
                                bean.setId(user.getId());
                                bean.setNickname(user.getNickname());
                                bean.setHxaccount(user.getHxaccount());
                                bean.setHeadimg(user.getHeadimg());
                                // A null or non-numeric shop id leaves Appmyshopid unset.
                                try {
                                    bean.setAppmyshopid(Integer.parseInt(user.getAppmyshopid()));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                Log.i("textuserid", "userid" + users.get(position).getId());
                                int userid = users.get(position).getId();
                                String goodsid = users.get(position).getGoodsid();
                                // Opens goods details in order mode with typeid "1", the goods id,
                                // the partially filled bean and the numeric user id.
                                context.startActivity(new Intent(context, GoodsDetailsActivity.class).putExtra("typeid", "1").putExtra("goodsid", goodsid).putExtra("isorder", true).putExtra("user", bean).putExtra("userid", userid));
                            } else {
                                return;
                            }
                        } else {//没有好评购物
                            if (user.getIscloseshop() != null && user.getIscloseshop().equals("1")) {//是否开通过萌路店
                                // The store page gets the shop id as the raw string from User, not
                                // the parsed integer.
                                context.startActivity(new Intent(context, MyStoreSelfDetail.class).putExtra("userid", user.getId()).putExtra("appmyshopid", users.get(position).getAppmyshopid()).putExtra("flag", false));
                            } else {
                                // The shop id is saved in preferences before any destination is
                                // chosen, so it is stored even when the click then returns.
                                PrefUtils.getInstance().setPeopleShopid(user.getAppmyshopid());
                                if (PrefUtils.getInstance().getUserId() == user.getId()) {// 我的个人详情
                                    context.startActivity(new Intent(context, UserInfoActivity.class));
                                } else {
                                    if (!"1".equals(users.get(position).getIscloseshop())) {
                                        return;
                                    } else {
                                        context.startActivity(new Intent(context, PeopleDetailsActivity.class)
                                                .putExtra("userid", user.getId())
                                                .putExtra("isHaveShop", user.getIshaveshop())
                                                .putExtra("hxacount", user.getHxaccount()));
                                    }
                                }
                            }
                        }
                    }
                }
            });
            near_people_name.setText(user.getNickname());
            if (user.getSignature() != null) {
                // Turns the HTML ellipsis entity into the real character. A null signature goes to
                // the else branch, which a TextView shows as empty.
                near_people_content.setText(user.getSignature().replace("&hellip;", "…"));
            } else {
                near_people_content.setText(user.getSignature());
            }
            // DistanceUtils formats the raw distance for display.
            near_people_time.setText(DistanceUtils.setKm(user.getDistance(), 0));
            // A badge is shown only when its value is 2; other values keep the layout's default
            // visibility.
            if (user.getIsrun() == 2) {
                near_people_run.setVisibility(View.VISIBLE);
            }
            if (user.getIsservice() == 2) {
                near_people_service.setVisibility(View.VISIBLE);
            }
            int sexType = user.getSex();
            // Appending "" makes the argument a String, so the CharSequence overload of setText is
            // used.
            near_people_age.setText(DateFormat.getAge(user.getBirthday()) + "");
            // Sex 2 gets the pink background and woman icon, and 0 hides the icon. Any other value
            // keeps the layout's default image.
            if (sexType == 2) {
                near_people_sex_img.setBackgroundResource(R.drawable.main_pink_background);
                near_people_sex_img.setImageResource(R.drawable.woman);
            } else if (sexType == 0) {
                near_people_sex_img.setVisibility(View.GONE);
            }
            // An empty or null URL falls back to the default head drawable instead of calling the
            // image loader.
            if (!TextUtils.isEmpty(user.getHeadimg())) {
                App.getInstance().getImageLoader().displayImage(user.getHeadimg(), near_people_head, UIUtils.getDisplayImageHead());
            } else {
                near_people_head.setImageResource(R.drawable.default_head);
            }
            // A row click sends the current user to their own info screen. A row with iscloseshop
            // "1" opens the store page with the bean, and every other row opens people details.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        GetNearUserInfo bean = new GetNearUserInfo();
                        bean.setId(user.getId());
                        bean.setNickname(user.getNickname());
                        bean.setHxaccount(user.getHxaccount());
                        bean.setHeadimg(user.getHeadimg());
                        if (user.getAppmyshopid() != null) {
                            // A shop id that is not numeric throws here; the catch below prints it
                            // and no activity is started.
                            bean.setAppmyshopid(Integer.parseInt(user.getAppmyshopid()));
                            PrefUtils.getInstance().setPeopleShopid(user.getAppmyshopid());
                        }
                        String dis = null;
                        if (distance < 1000) {
                            dis = distance + "米  ";
                        } else {
                            dis = distance + "米  ";
                        }
                        if (PrefUtils.getInstance().getUserId() == user.getId()) {// 我的个人详情
                            context.startActivity(new Intent(context, UserInfoActivity.class));
                        } else if ("1".equals(user.getIscloseshop())) {
                            context.startActivity(new Intent(context, MyStoreSelfDetail.class).putExtra("userid", user.getId()).putExtra("appmyshopid", user.getAppmyshopid()).putExtra("flag", false).putExtra("user", bean));
                        } else {
                            context.startActivity(new Intent(context, PeopleDetailsActivity.class)
                                    .putExtra("userid", user.getId())
                                    .putExtra("isHaveShop", user.getIshaveshop())
                                    .putExtra("hxacount", user.getHxaccount()));
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Empties the shared list itself, so the caller's reference is emptied too.
     */
    public void clear() {
        users.clear();
    }

    private double distance;

    /**
     * Each incoming user first removes any existing entry with the same id and is then appended,
     * so a repeated user moves to the end with the new data. Example: users [1,2,3] plus [2,4]
     * gives [1,3,2,4]. Repeats inside one batch also collapse: [5,5] leaves a single 5.
     */
    public void addMore(List<User> userList) throws Exception {
        for (User user : userList) {
            if (users.size() != 0) {
                Iterator<User> iterator = users.iterator();
                while (iterator.hasNext()) {
                    User existing = iterator.next();
                    // Ids are compared as decimal strings, which for int ids gives the same result
                    // as numeric equality.
                    if (("" + user.getId()).equals("" + existing.getId())) {// 防止显示重复的用户
                        iterator.remove();
                    }
                }
            }
            users.add(user);
        }
    }

    public onItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 点击开通萌路店的监听
     */
    public interface onItemClickListener {
        /**
         * Takes no arguments, so the handler must find the row's data some other way.
         */
        void onItemClick();//开通萌路店点击条目的监听
    }
}
