/*
 * Builds one list row per nearby task, inflating a fresh row on each getView call and filling it
 * from a GetNearTask. The expiry text comes from sum, which turns two date strings into whole days
 * and stores the leftover hours and minutes in the fields hours and minuts, so getView must call
 * sum before reading them. Tapping a row passes the task id and type to
 * FragmentTask.getInstance().alert, and clear and addMore edit the list given to the constructor
 * in place.
 */
package com.caltevex.sysj.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.entity.GetNearTask;
import com.caltevex.sysj.ui.home.FragmentTask;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 类作用:附近任务（适配器）
 */

public class NearTaskAdapter extends BaseAdapter {
    private Context context;
    private List<GetNearTask> getNearTasks;
    private int secondes;

    public NearTaskAdapter(Context context, List<GetNearTask> getNearTasks) {
        this.getNearTasks = getNearTasks;
        this.context = context;

    }

    @Override
    public int getCount() {

        return getNearTasks.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GetNearTask getNearTask = getNearTasks.get(position);

        // convertView is ignored and each row is inflated fresh, so it starts from the layout
        // defaults; that is why the type, image and money branches below set only the cases they
        // handle.
        View view = View.inflate(context, R.layout.near_task_item, null);
        LinearLayout layout_neartask_money = ViewHolder.get(view, R.id.layout_neartask_money);
        TextView txt_near_task_money = ViewHolder.get(view, R.id.txt_near_task_money);
        //到期时间
        TextView txt_near_task_finishtime = ViewHolder.get(view, R.id.txt_near_task_finishtime);

        TextView txt_near_task_name = ViewHolder.get(view, R.id.txt_near_task_name);

        TextView task_type = ViewHolder.get(view, R.id.task_type);

        TextView task_content = ViewHolder.get(view, R.id.task_content);
        ImageView task_image = ViewHolder.get(view, R.id.task_image);

        ImageView task_head = ViewHolder.get(view, R.id.task_head);

        TextView task_title = ViewHolder.get(view, R.id.task_title);

        TextView txt_near_task_distance = ViewHolder.get(view, R.id.txt_near_task_distance);

        //发布时间
        TextView txt_near_task_time = ViewHolder.get(view, R.id.txt_near_task_time);
        //热度
        TextView txt_near_task_hot = ViewHolder.get(view, R.id.txt_near_task_hot);


        long duration = System.currentTimeMillis() - getNearTask.getPublishtime();
        distance = getNearTask.getDistance();
        txt_near_task_time.setText(DateFormat.formatDuring(duration));
        // Both strings are parsed back in sum with the pattern yyyy-MM-dd HH:mm:ss, so
        // getStringDate has to produce that form.
        String todaytime = DateFormat.getStringDate(System.currentTimeMillis());
        String finishtime = DateFormat.getStringDate((getNearTask.getTaskvalidtime()));



        // This call also refreshes hours and minuts for the checks inside. Example: 3 hours 10
        // minutes left gives 0 days and shows 3小时后到期.
        if (sum(todaytime, finishtime) == 0) {
            if (hours <= 0) {
                if (minuts <= 0) {
                    txt_near_task_finishtime.setText("任务已经到期");
                } else {
                    txt_near_task_finishtime.setText(minuts + "分后到期");
                }
            } else {
                txt_near_task_finishtime.setText(hours + "小时后到期");
            }
        } else {
            // Java reads hours and minuts after this sum call returns. Example: 26 h 30 min left
            // gives 1 + 2 + 30, so it shows 1天后到期; 26 hours past gives -1 - 2 + 0 and counts as
            // expired.
            if (sum(todaytime, finishtime) + hours + minuts < 0) {
               txt_near_task_finishtime.setText("任务已经到期");
            } else {
                txt_near_task_finishtime.setText(sum(todaytime, finishtime) + "天后到期");
            }
        }

        // distance is in metres. Kilometres keep the fraction, so 2500 shows 2.5公里.
        if (distance < 1000) {
            txt_near_task_distance.setText(distance + "米");
            txt_near_task_distance.append("  ");
        } else {
            txt_near_task_distance.setText(distance / 1000.0 + "公里");
            txt_near_task_distance.append("  ");
        }
        // Type 2 shows the money row and type 3 hides it; any other type keeps the layout's
        // default badge and money visibility.
        if (getNearTask.getTasktypeid() == 2) {
            task_type.setBackgroundResource(R.drawable.main_service_blue_background);
            task_type.setText("服务");
            layout_neartask_money.setVisibility(View.VISIBLE);

        }
        if (getNearTask.getTasktypeid() == 3) {
            task_type.setBackgroundResource(R.drawable.main_purple_background);
            task_type.setText("个性");
            layout_neartask_money.setVisibility(View.GONE);
        }
        task_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        txt_near_task_name.setText(getNearTask.getNickname());
        task_title.setText(getNearTask.getTaskname());
        task_content.setText(getNearTask.getMemo());
        if (!TextUtils.isEmpty(getNearTask.getHeadimg())) {
            App.getInstance().getImageLoader().displayImage(getNearTask.getHeadimg(), task_head, UIUtils.getDisplayImageHead());
        }

        if (!TextUtils.isEmpty(getNearTask.getImg())) {
            task_image.setVisibility(View.VISIBLE);
            App.getInstance().getImageLoader().displayImage(getNearTask.getImg(), task_image, UIUtils.getDisplayImageSquare());
        }

        txt_near_task_hot.setText("热度" + getNearTask.getHot());

        // An empty reward string shows ¥0.
        if (!TextUtils.isEmpty(getNearTask.getMoneyrewardset().toString())) {
            txt_near_task_money.setText("¥" + getNearTask.getMoneyrewardset().toString());
        }else txt_near_task_money.setText("¥"+ "0");

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTask.getInstance().alert(getNearTask.getApptaskinfoid(), getNearTask.getTasktypeid());
            }
        });
        return view;
    }


    /**
     * Neither this nor addMore notifies the adapter, so the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void clear() {
        getNearTasks.clear();
    }

    public void addMore(List<GetNearTask> list) {
        for (GetNearTask info : list) {
            getNearTasks.add(info);
        }
    }

    public List<GetNearTask> getGetNearTasks() {
        return getNearTasks;
    }


    /**
     * Shared with sum: hours and minuts hold the remainders from the latest sum call and are read
     * right after it.
     */
    private int distance;
    private int minuts;
    private int hours;

    //计算两个时间相差的天数，并记下剩余的小时、分钟和秒
    public int sum(String StartTime, String EndTime) {
        // Returns the whole days from StartTime to EndTime, truncated toward zero, and writes the
        // remainders to hours, minuts and secondes. If a string fails to parse, the exception is
        // printed, 0 is returned and the fields keep their old values.
        int result = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //获得两个时间的毫秒时间差异
        try {
            Date start = simpleDateFormat.parse(StartTime);
            Date end = simpleDateFormat.parse(EndTime);
            long diff = end.getTime() - start.getTime();

            // Java's / and % truncate toward zero, so a negative difference yields negative parts.
            // Example: -90 minutes gives 0 days, -1 hour, -30 minutes.
            long picseconds = diff / 1000 % 60;
            long pminutes = diff / (60 * 1000) % 60;
            long phours = diff / (60 * 60 * 1000) % 24;
            long pdays = diff / (24 * 60 * 60 * 1000);
            result = Integer.parseInt(pdays + "");
            minuts = Integer.parseInt(pminutes + "");
            hours = Integer.parseInt(phours + "");
            secondes = Integer.parseInt(picseconds + "");

            // The breakdown goes to standard output and to LogTool on each call, and getView makes
            // up to three calls per row.
            System.out.print("两个时间相差：");

            System.out.print(pdays + " 天, ");

            System.out.print(phours + " 小时, ");

            System.out.print(pminutes + " 分钟, ");

            System.out.print(picseconds + " 秒.");
            LogTool.i("两个时间相差：");

            LogTool.i(pdays + " 天, ");

            LogTool.i(phours + " 小时, ");

            LogTool.i(pminutes + " 分钟, ");

            LogTool.i(picseconds + " 秒.");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
