/*
 * Feeds a list of User records into rows of a selection list, with one freshly inflated
 * select_service_item row per entry showing name, age, sex icon, a distance-plus-elapsed-time line
 * and two optional badges. The list given to the constructor is held by reference and is grown or
 * emptied through addMore and clear. The location string passed to addMore decides which of the
 * user's two distances every row shows. The row button and the chat icon hand the user's fields to
 * the SelectServiceActivity singleton, so that activity must exist while rows are clicked.
 */
package com.caltevex.sysj.ui.goods.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.entity.GoodsData;
import com.caltevex.sysj.entity.User;
import com.caltevex.sysj.ui.goods.SelectServiceActivity;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

public class ServiceAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so clear and addMore change the caller's list too. Neither calls
     * notifyDataSetChanged, so rows refresh only when the caller notifies.
     */
    private List<User> userLiset;
    /**
     * "1" selects getDistance and any other value selects getShopdistance. addMore overwrites it,
     * so the latest value applies to all rows, including ones loaded earlier.
     */
    private String location = "1";
    private boolean flag;
    private GoodsData goodsData;

    public ServiceAdapter(Context context, List<User> userLiset, boolean flag, GoodsData goodsData) {
        this.context = context;
        this.userLiset = userLiset;
        this.flag = flag;
        this.goodsData = goodsData;
    }

    @Override
    public int getCount() {
        return userLiset.size();
    }

    @Override
    public Object getItem(int position) {
        return userLiset.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not used, so nothing set for a
        // previous user carries over. The optional settings below therefore only handle the case
        // that changes the layout default.
        View view = View.inflate(context, R.layout.select_service_item, null);
        final User user = userLiset.get(position);
        CircleImageView select_service_photo = (CircleImageView) ViewHolder.get(view, R.id.select_service_photo);
        TextView select_service_name = (TextView) ViewHolder.get(view, R.id.select_service_name);
        TextView service_people_age = (TextView) ViewHolder.get(view, R.id.service_people_age);
        TextView txt_service_run = (TextView) ViewHolder.get(view, R.id.txt_service_run);
        ImageView service_people_sex_img = (ImageView) ViewHolder.get(view, R.id.service_people_sex_img);
        TextView txt_serviece_service = (TextView) ViewHolder.get(view, R.id.txt_serviece_service);
        TextView select_service_time_dis = (TextView) ViewHolder.get(view, R.id.select_service_time_dis);
        select_service_name.setText(user.getNickname());
        service_people_age.setText(DateFormat.getAge(user.getBirthday()) + "");
        if (user.getSex() == 2) {
            service_people_sex_img.setImageResource(R.drawable.woman);
            service_people_sex_img.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.main_pink_background));
        }
        double distance = 0;
        if (location.equals("1")) {
            distance = user.getDistance();
        } else {
            distance = user.getShopdistance();
        }

        if (!TextUtils.isEmpty(user.getHeadimg())) {
            App.getInstance().getImageLoader().displayImage(user.getHeadimg(), select_service_photo, UIUtils.getDisplayImageHead());
        }
        long time = System.currentTimeMillis() - user.getPositiontime();
        // Below 1000 the whole-number value is shown with 米, so 350.7 gives "350米". Otherwise the
        // value is divided by 1000 and passed to CommonUtils.getDouble before 公里, so 2500 becomes
        // 2.5. Both branches append DateFormat.formatDuring of the time since getPositiontime.
        if (distance < 1000) {
            select_service_time_dis.setText(((int) distance) + "米" + "  " + DateFormat.formatDuring(time));
        } else {
            double dis = distance / 1000;
            select_service_time_dis.setText(CommonUtils.getDouble(dis) + "公里" + "  " + DateFormat.formatDuring(time));
        }
        if (user.getIsrun() == 2) {
            txt_service_run.setVisibility(View.VISIBLE);
        }
        if (user.getIsservice() == 2) {
            txt_serviece_service.setVisibility(View.VISIBLE);
        }
        Button btn = (Button) ViewHolder.get(view, R.id.txt_service_ok);
        ImageView chatImg = (ImageView) ViewHolder.get(view, R.id.txt_service_chat);

        /**
         * 如果是选服务人界面 按钮显示选TA
         */
        if (SelectServiceActivity.getInstance().type == 1 && !flag) {
            btn.setText("选TA");
        }

        // With flag false the chat icon is INVISIBLE, so it still takes up its space in the row.
        if (!flag) {
            chatImg.setVisibility(View.INVISIBLE);
        }

        // The id is read from userLiset at click time, while the other fields come from the user
        // captured when the row was built.
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SelectServiceActivity.getInstance().getMyShopStatus(userLiset.get(position).getId(), user.getNickname(), user.getHxaccount(), user.getHeadimg(), user.getAppmyshopid());

            }

        });
        chatImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SelectServiceActivity.getInstance().sendMessage(userLiset.get(position).getId(), user.getNickname(), user.getHxaccount(), user.getHeadimg(), user.getAppmyshopid());
            }
        });

        return view;
    }

    public void clear() {
        userLiset.clear();

    }

    public void addMore(List<User> more, String location) {
        this.location = location;
        for (User user : more) {
            userLiset.add(user);
        }
    }
}
