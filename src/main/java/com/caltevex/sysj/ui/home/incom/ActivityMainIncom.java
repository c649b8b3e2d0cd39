/*
 * Lets the user pick a start date and an end date for viewing income, and asks the server for
 * profit data. Four tappable views (star_date, star_time, end_date and end_time) all open one
 * shared DatePickerDialog. falg is set on each tap and decides which side gets the date when the
 * confirm button is pressed. The picker only allows dates from five months back up to the current
 * moment. onCreate builds the views and the dialog in init, then openWallete posts the
 * QUERY_PROFIT request, and the look_incom row opens ActivityLookIncom.
 */
package com.caltevex.sysj.ui.home.incom;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetTreatTaskDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;

public class ActivityMainIncom extends BaseActivity implements View.OnClickListener {

    /**
     * True sends the next confirmed date to the start field, false to the end field. Tapping
     * star_date or star_time sets it to true. Tapping end_date or end_time sets it to false.
     */
    private boolean falg;
    /**
     * Shown only after an end date is confirmed, with that date as its text, and end_layout is
     * hidden at the same moment.
     */
    private TextView endTime;
    private TextView starTime;
    /**
     * Hidden once a start date is confirmed, and starTime is shown in its place.
     */
    private LinearLayout start_layout;
    private LinearLayout end_layout;
    private Dialog dialog;
    private TextView starDate;
    private DatePickerDialog dateDialog;
    private Calendar mCalendar;
    /**
     * Uses the same text format as the confirm button below. The month is zero-based, so a picked
     * month index of 0 is shown as 1月.
     */
    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            if (falg) {
                start_layout.setVisibility(View.GONE);
                starTime.setVisibility(View.VISIBLE);
                starTime.setText(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
            } else {
                end_layout.setVisibility(View.GONE);
                endTime.setVisibility(View.VISIBLE);
                endTime.setText(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_incom);
        initTitle();
        setBaseTitle("查看收益");
        // init must run first, because it creates dateDialog, which onClick shows, and the text
        // views that the confirm handler writes to.
        init();

        openWallete();
    }

    private void init() {
        LinearLayout look_incom = (LinearLayout) findViewById(R.id.look_incom_layout);
        look_incom.setOnClickListener(this);

        start_layout = (LinearLayout) findViewById(R.id.star_layout);
        end_layout = (LinearLayout) findViewById(R.id.end_layout);
        starDate = (TextView) findViewById(R.id.star_date);
        starDate.setOnClickListener(this);

        TextView endDate = (TextView) findViewById(R.id.end_date);
        endDate.setOnClickListener(this);
        starTime = (TextView) findViewById(R.id.star_time);
        starTime.setOnClickListener(this);

        endTime = (TextView) findViewById(R.id.end_time);
        endTime.setOnClickListener(this);

        // The dialog opens on the date held by this calendar when init runs.
        mCalendar = Calendar.getInstance();
        // No OnDateSetListener is passed, so the chosen date is read back from the picker in the
        // positive-button handler below.
        dateDialog = new DatePickerDialog(ActivityMainIncom.this,
                null, mCalendar.get(Calendar.YEAR), mCalendar
                .get(Calendar.MONTH), mCalendar
                .get(Calendar.DAY_OF_MONTH));
        dateDialog.setTitle("");
        // Replaces the positive button with a red 确认 label, and this handler is what writes the
        // chosen date into a field.
        dateDialog.setButton(DialogInterface.BUTTON_POSITIVE, Html.fromHtml("<font color='#dc2d13'>确认</font>"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        DatePicker datePicker = dateDialog.getDatePicker();
                        int year = datePicker.getYear();
                        int month = datePicker.getMonth();
                        int day = datePicker.getDayOfMonth();

                        // falg was set by the tap that opened the dialog, so a start tap sends the
                        // date to starTime and an end tap sends it to endTime.
                        if (falg) {
                            start_layout.setVisibility(View.GONE);
                            starTime.setVisibility(View.VISIBLE);
                            starTime.setText(year + "年" + (month + 1) + "月" + day + "日");
                        } else {
                            end_layout.setVisibility(View.GONE);
                            endTime.setVisibility(View.VISIBLE);
                            endTime.setText(year + "年" + (month + 1) + "月" + day + "日");
                        }
                    }
                });
        // Back or a tap outside closes the dialog without changing either field.
        dateDialog.setCancelable(true);
        dateDialog.setCanceledOnTouchOutside(true);
        DatePicker datePicker = dateDialog.getDatePicker();
        Date curDate = new Date();
        long minTime;
        // The latest date that can be picked is the current moment.
        datePicker.setMaxDate(curDate.getTime());
        try {
            // earliest selectable date is five months back
            Calendar curCalendar = Calendar.getInstance();
            // Moves five months back, and Calendar.add clamps the day if needed, for example the
            // 31st moved into a 30-day month becomes the 30th.
            curCalendar.add(Calendar.MONTH, -5);
            // Calendar.MONTH is zero-based, hence the +1. Building a yyyy/MM/dd string and parsing
            // it drops the time of day, so the limit is midnight at the start of that day in the
            // default time zone.
            minTime = getdaytime(curCalendar.get(Calendar.YEAR) + "/" + (curCalendar.get(Calendar.MONTH) + 1) + "/" + curCalendar.get(Calendar.DAY_OF_MONTH));
            datePicker.setMinDate(minTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取S字符串的日期时间 及时间format 格式.
     *
     * @return
     * @throws java.text.ParseException
     */
    public static long getdaytime(String s) throws ParseException {
        // Parsing with this pattern also accepts one-digit months and days, such as those built in
        // init.
        DateFormat d = new SimpleDateFormat("yyyy/MM/dd");
        Date date = null;
        try {
            // A malformed string makes parse throw java.text.ParseException, which passes out to
            // the caller through the throws clause.
            date = d.parse(s);
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }

        // The result is epoch milliseconds for midnight of that day in the default time zone.
        return date.getTime();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.look_incom_layout:
                Intent intent = new Intent(ActivityMainIncom.this, ActivityLookIncom.class);
                startActivity(intent);
                break;
            // show() returns before the user confirms, so falg is already set by the time the
            // confirm handler reads it.
            case R.id.star_date:
                dateDialog.show();
                falg = true;
                break;
            // The date text views open the dialog again, so a chosen date can be replaced.
            case R.id.star_time:
                dateDialog.show();
                falg = true;
                break;
            case R.id.end_date:
                dateDialog.show();
                falg = false;
                break;
            case R.id.end_time:
                dateDialog.show();
                falg = false;
                break;
            default:
                break;
        }

    }

    /**
     * Posts QUERY_PROFIT with empty params, and the reply is only checked for its state code and
     * logged.
     */
    public void openWallete() {
        RequestParams params = new RequestParams();
        Http.post(ActivityMainIncom.this, Urls.QUERY_PROFIT, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statuCode, Header[] headers, byte[] bytes) {
                super.onSuccess(statuCode, headers, bytes);
                String json = new String(bytes);
                GetTreatTaskDao getTreatTaskDao = new GetTreatTaskDao();
                LogTool.i("钱包" + json);

                StateParser stateParser = new StateParser();
                try {
                    // On 100 it only logs, on 120 it calls App.getKey, on 101 it shows the server
                    // message parsed by ErrorParser, and any other code shows a generic error
                    // toast. A JSONException is only printed.
                    Integer state = stateParser.parseJSON(json);

                    if (state == 100) {
                        LogTool.i("成功");

                    } else if (state == 120) {
                        App.getInstance().getKey();
                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(ActivityMainIncom.this, errorParser.parseJSON(json));
                    } else {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(statusCode, headers, bytes, throwable);
                // A failed request is only logged, and nothing is shown to the user.
                LogTool.i("ComeHelpMe", throwable.toString());
            }
        });
    }
}
