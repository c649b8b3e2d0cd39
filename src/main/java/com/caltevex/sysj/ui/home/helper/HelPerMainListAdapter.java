/*
 * Binds a list of recruitment entries to freshly inflated rows, filling in logo, image, name,
 * title, goods count, age and distance, and opening a details screen on tap. When App.isKuanJia
 * and App.isRedPackback are both set at construction, getView registers each row whose red-packet
 * grant time is still ahead in four parallel lists: text views, image views, entry copies and
 * grant times. A one-second daemon timer posts to HelperMainActivity's UI thread and refreshes
 * each countdown. When a grant time passes, it loads the red-packet image, marks matching entries
 * red and drops that slot from all four lists.
 */
package com.caltevex.sysj.ui.home.helper;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.customview.RoundRectImageView;
import com.caltevex.sysj.entity.GetNearRecuitMent;
import com.caltevex.sysj.ui.home.adapter.NearClockData;
import com.caltevex.sysj.ui.home.serchpage.RecruitmentDetails;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ViewHolder;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HelPerMainListAdapter extends BaseAdapter {
    private Context context;

    /**
     * Entries with a running countdown; index i here matches index i in txs, ims and times, so all
     * four lists must grow and shrink together.
     */
    private List<GetNearRecuitMent> getNearRecuitMentListCope = new ArrayList<>();

    /**
     * Read with get(position) in getView, so it needs at least as many elements as
     * getNearRecuitMentList.
     */
    private List<NearClockData> nearClockDatas;

    /**
     * Forwarded to the details screen as the isSerch extra; addMore overwrites it.
     */
    private boolean isSerch;//从搜索页面进来
    private List<GetNearRecuitMent> getNearRecuitMentList;
    private final RequestOptions options;
    private final RequestOptions options2;
    /**
     * When true, getView hides the publish-time line of every row.
     */
    private Boolean falg;

    private TextView mTextNum;

    /**
     * Stays null unless both App flags were set when the adapter was built.
     */
    public Timer timer;

    /**
     * Absolute grant times in epoch milliseconds, compared directly with System.currentTimeMillis
     * on each tick.
     */
    List<Long> times = new ArrayList<Long>();
    List<TextView> txs = new ArrayList<TextView>();
    List<ImageView> ims = new ArrayList<ImageView>();

    public HelPerMainListAdapter(List<NearClockData> nearClockDatas, TextView mTextNum, boolean isSerch, Context
            context, Boolean flag, List<GetNearRecuitMent> list) {
        this.context = context;
        this.falg = flag;
        this.isSerch = isSerch;
        this.mTextNum = mTextNum;
        this.getNearRecuitMentList = list;
        this.nearClockDatas = nearClockDatas;
        options = new RequestOptions()
                .placeholder(R.drawable.default_shop)//占用符
                .diskCacheStrategy(DiskCacheStrategy.ALL);//全部缓存
        options2 = new RequestOptions()
                .placeholder(R.drawable.default_rectangle)//占用符
                .diskCacheStrategy(DiskCacheStrategy.ALL);//全部缓存
        if (App.isKuanJia && App.isRedPackback) {
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    HelperMainActivity.getInstance().runOnUiThread(new Runnable() { // UI thread
                        @Override
                        public void run() {
                            if (txs.size() != 0) {
                                for (int i = 0; i < txs.size(); i++) {
                                    // Math.max clamps the remaining time at zero, so an expired
                                    // slot's last refresh shows all zero parts instead of negative
                                    // ones.
                                    txs.get(i).setText(getDate(Math.max(0, times.get(i) - System.currentTimeMillis())));
                                    if ((times.get(i) - System.currentTimeMillis() <= 0)) {

                                        // Loads the red-packet image into this slot's image view
                                        // from the entry's HB type and id.
                                        new clsDataBase().funLoadImage(HelperMainActivity.getInstance(), ims.get(i),
                                                HelperMainActivity.getInstance().mUIHandler, "", "",
                                                getNearRecuitMentListCope.get(i).getHB_type(),
                                                getNearRecuitMentListCope.get(i).getHB_id());
                                        // Every displayed entry with the same id is flagged red,
                                        // so a later tap passes isred as true.
                                        for (int z = 0; z < getNearRecuitMentList.size(); z++) {
                                            if (getNearRecuitMentList.get(z).getId() == getNearRecuitMentListCope.get(i).getId()) {
                                                getNearRecuitMentList.get(z).setRed(true);
                                            }
                                        }
                                        // Removing the same index from all four lists keeps them
                                        // aligned; the i-- makes the loop revisit the element that
                                        // shifted into slot i.
                                        txs.remove(i);
                                        ims.remove(i);
                                        getNearRecuitMentListCope.remove(i);
                                        times.remove(i);
                                        i--;
                                    }
                                }
                            }
                        }
                    });
                }
            };
            // A daemon timer, so its thread does not keep the process alive on its own.
            timer = new Timer(true);
            timer.schedule(timerTask, 1000, 1000); //延时1000ms后执行，1000ms执行一次
        }
    }

    @Override
    public int getCount() {
        // The count comes from the recruitment list alone.
        return getNearRecuitMentList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the entry.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        NearClockData nearClockData = nearClockDatas.get(position);
        final GetNearRecuitMent getNearRecuitMent = getNearRecuitMentList.get(position);
        // A new row is inflated on every call instead of reusing convertView.
        convertView = View.inflate(context, R.layout.activity_helper_main_list_adapter, null);
        // Every bind overwrites the shared counter text with the bound entry's search count, so
        // the last row bound decides what it shows.
        mTextNum.setText("" + getNearRecuitMent.getSearchnum());
        LinearLayout layout_border_proxy = ViewHolder.get(convertView, R.id.layout_border_proxy);
        // The first row hides its top separator and only the last row shows the bottom border.
        if (position == 0) {
            layout_border_proxy.setVisibility(View.GONE);
        }

        LinearLayout layout_botom_border_proxy = ViewHolder.get(convertView, R.id.layout_botom_border_proxy);
        if (position == getCount() - 1) {
            layout_botom_border_proxy.setVisibility(View.VISIBLE);
        }

        TextView txt_near_shop_time = ViewHolder.get(convertView, R.id.txt_near_shop_time);

        ImageView img_helper_main_logo = ViewHolder.get(convertView, R.id.img_helper_main_logo);
        ImageView img_helper_main_notice = ViewHolder.get(convertView, R.id.img_helper_main_notice);
        RoundRectImageView img_shop = convertView.findViewById(R.id.img_shop);
        ImageView img_hongbao = ViewHolder.get(convertView, R.id.img_hongbao);
        TextView txt_helper_main_name = ViewHolder.get(convertView, R.id.txt_helper_main_name);
        TextView txt_helper_main_title = ViewHolder.get(convertView, R.id.txt_helper_main_title);
        TextView txt_helper_main_time = ViewHolder.get(convertView, R.id.txt_helper_main_time);
        TextView txt_helper_main_classify = ViewHolder.get(convertView, R.id.txt_helper_main_classify);
        TextView txt_helper_main_distance = convertView.findViewById(R.id.txt_helper_main_distance);
        Glide.with(context).load(getNearRecuitMent.getLogo()).apply(options).into(img_helper_main_logo);
        Glide.with(context).load(getNearRecuitMent.getImg()).apply(options).transition(new DrawableTransitionOptions
                ().crossFade()).into(img_shop);
        // Width is screen width minus 21 dp and height is half the screen width minus 11 dp; on a
        // 1080-pixel screen where those come to 63 and 33 pixels, the image is 1017 by 507.
        img_shop.setLayoutParams(new FrameLayout.LayoutParams(App.screenW - CommonUtils.dip2px(context, 21), App.screenW / 2 -
                CommonUtils.dip2px(context, 11)));
        txt_helper_main_name.setText(getNearRecuitMent.getName());
        txt_helper_main_title.setText(getNearRecuitMent.getTitle());
        txt_helper_main_classify.setText("商品 " + getNearRecuitMent.getGoods());
        // The age is now minus the creation time, formatted by DateFormat.formatDuring.
        txt_helper_main_time.setText(DateFormat.formatDuring(System.currentTimeMillis() - getNearRecuitMent.getCreatetime()) +
                ",发布了新的兼职");


        double distance = getNearRecuitMent.getDistance();
        // Under 1000 the distance is truncated to whole metres (856.7 shows as 856米); otherwise
        // 2500 is passed as 2.5 to CommonUtils.getDouble and shown in kilometres.
        if (distance < 1000) {
            txt_helper_main_distance.setText((int) (distance) + "米  ");
        } else {
            txt_helper_main_distance.setText(CommonUtils.getDouble(distance / 1000) + "公里");
        }
        if (falg) {
            txt_helper_main_time.setVisibility(View.GONE);
        } else {
            txt_helper_main_time.setVisibility(View.VISIBLE);
        }
        // The red flag is reset on each bind and set again below only if the packet is already
        // due.
        getNearRecuitMentList.get(position).setRed(false);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is read from the list when the tap happens, so the extras include any
                // red flag the timer set after binding.
                context.startActivity(new Intent(context, RecruitmentDetails.class)
                        .putExtra("isred", getNearRecuitMentList.get(position).isRed())
                        .putExtra("recruitmentId", getNearRecuitMentList.get(position).getId())
                        .putExtra("isSerch", isSerch)
                        .putExtra("shopid", getNearRecuitMentList.get(position).getShopid()));
            }
        });
        // A grant string that does not parse as a number lands in the catch, and the row is
        // returned without a countdown.
        try {
            if (App.isKuanJia && App.isRedPackback) {
                // Rows missing either red-packet field skip all red-packet handling.
                if (getNearRecuitMent.getRedPacketGrant() == null) {
                    return convertView;
                }
                if (getNearRecuitMent.getIsRedPacket() == null) {
                    return convertView;
                }

                // The grant field holds an epoch-millisecond time as text; tm is how long remains
                // until it.
                long tm1Long = Long.valueOf(getNearRecuitMent.getRedPacketGrant().trim());

                long tm = tm1Long - System.currentTimeMillis();

                // The empty branch does nothing; the image loads only when the flag is "1" and the
                // grant time has been reached.
                if (!(getNearRecuitMent.getIsRedPacket().trim().equals("1") && tm <= 0)) {

                } else {
                    new clsDataBase().funLoadImage(HelperMainActivity.getInstance(), img_hongbao,
                            HelperMainActivity.getInstance().mUIHandler, "", "",
                            getNearRecuitMent.getHB_type(), getNearRecuitMent.getHB_id());
                    getNearRecuitMentList.get(position).setRed(true);
                }
                if (getNearRecuitMent.getIsRedPacket().trim().equals("1")) {
                    LogTool.d("00000" + System.currentTimeMillis());
                }


                // Only future grants flagged "1" are registered for the timer, and the countdown
                // text is filled at once so it shows before the first tick.
                if (tm > 0 && getNearRecuitMent.getIsRedPacket().trim().equals("1")) {
                    txt_near_shop_time.setVisibility(View.VISIBLE);
                    txt_near_shop_time.setTag(position);
                    txs.add(txt_near_shop_time);
                    ims.add(img_hongbao);
                    getNearRecuitMentListCope.add(getNearRecuitMent);
                    times.add(tm1Long);
                    txt_near_shop_time.setText(getDate(tm));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }


    /**
     * Only the entry list is emptied; the countdown lists keep their registered views.
     */
    public void clear() {
        getNearRecuitMentList.clear();
    }


    /**
     * The constructor stores the caller's list by reference, so these appends also show up in that
     * list.
     */
    public void addMore(List<GetNearRecuitMent> getNearRecuitMentList, boolean flag) {
        this.isSerch = flag;
        for (GetNearRecuitMent GetNearRecuitMent : getNearRecuitMentList) {
            this.getNearRecuitMentList.add(GetNearRecuitMent);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<GetNearRecuitMent> getList() {
        return getNearRecuitMentList;
    }

    /**
     * Splits a span of milliseconds into whole days, hours, minutes and seconds by successive
     * division: 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second; leftover milliseconds are
     * dropped.
     */
    public String getDate(long end) {
        long ss = 1000;
        long mi = ss * 60;
        long hh = mi * 60;
        long dd = hh * 24;

        long day = end / dd;
        long hour = (end - day * dd) / hh;
        long minute = (end - day * dd - hour * hh) / mi;
        long second = (end - day * dd - hour * hh - minute * mi) / ss;

        int days = Integer.parseInt(day + "");
        int hours = Integer.parseInt(hour + "");
        int minutes = Integer.parseInt(minute + "");
        int seconds = Integer.parseInt(second + "");


        return "红包倒计时：" + days + "天" + hours + "小时" + minutes + "分" + seconds + "秒";
    }

}
