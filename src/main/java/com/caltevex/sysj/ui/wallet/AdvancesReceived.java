/*
 * Shows the store's advance-receipt list. onCreate inflates a header for the total, attaches it to
 * an ExpandableListView, and posts one query. On a status-100 reply the parsed AdvanceRecived
 * fills two parallel lists before AdvanceReceiveAdapter is built over them: category gets one
 * group row per day, and list gets that day's entries. Group names come from sum, which turns the
 * day's date and today's date into a whole-day difference so the group can be labelled "今天" or
 * "昨天". Any other status dismisses the dialog, then either refreshes the key or shows a toast.
 */
package com.caltevex.sysj.ui.wallet;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.AdvanceRecived;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.AdvanceDao;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.mystore.ExpandarBallItem;
import com.caltevex.sysj.ui.wallet.adapter.AdvanceReceiveAdapter;
import com.caltevex.sysj.utils.DateFormat;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 预收款
 */
public class AdvancesReceived extends BaseActivity implements View.OnClickListener{

    /**
     * Created in getAdvanceReceived and dismissed in each status branch of the response handler
     * and in the JSON-failure catch.
     */
    private ProgressDialog pd;

    private AdvanceReceiveAdapter adapter;

    private ExpandableListView mList;

    //预收款
    private LinearLayout mLayoutMoney;
    private TextView mTextMoney;
    /**
     * mText is the header label, switched from "预收款(元)" to "共计" once a positive total arrives;
     * mText2 becomes visible only then.
     */
    private TextView mText,mText2;

    private AdvanceRecived advanceRecived;

    private int page=1;

    private LinearLayout mLayoutTop;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advances_received);
        initTitle();
        setBaseTitle("预收款");
        setHideMenu();
        
        mList = (ExpandableListView) findViewById(R.id.lv_advances_reveived);


        // Inflated with no parent and added as a list header here, before the response handler
        // calls setAdapter; older Android versions require headers to be added before an adapter
        // is set.
        View view = LayoutInflater.from(this).inflate(R.layout.advance_receive_item, null);
        mText = (TextView) view.findViewById(R.id.txt_advance_type);
        mText.setText("预收款(元)");
        mTextMoney = (TextView) view.findViewById(R.id.wallet_payoff1);
        mLayoutMoney = (LinearLayout) view.findViewById(R.id.layout_advance_receive);
        mText2 = (TextView) view.findViewById(R.id.text2);

        mList.addHeaderView(view);
        // Null removes the default expand and collapse indicators for both groups and children.
        mList.setGroupIndicator(null);
        mList.setChildIndicator(null);

        // Runs once per onCreate; category and list are filled by its reply and are not cleared
        // beforehand.
        getAdvanceReceived();
    }


    @Override
    public void onClick(View v) {

    }



    /**
     * category and list are appended together in the response loop, so index i of each describes
     * the same day: the group row and its child rows.
     */
    List<ExpandarBallItem> category=new ArrayList<ExpandarBallItem>();
    private  List< List<ExpandarBallItem> > list = new ArrayList<List<ExpandarBallItem>>();
    //获取预收款
    private void getAdvanceReceived() {
        //显示提示对话框
        pd = new ProgressDialog(this);
        pd.setMessage("请稍等...");
        pd.setCancelable(true);
        pd.show();
        RequestParams params = new RequestParams();
        // The stored key identifies the store; a reply status of 120 means this key has to be
        // fetched again.
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        params.put("szxClientType", "0");
        params.put("nzxHelpMeType", "1");
        params.put("szxQueryType", "7");
        // The requested page is fixed at "0".
        params.put("szxCurrentPage","0");//当前页数

        Http.post(this, Urls.PRE_MAKE_MONEY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Bytes are decoded with the platform default charset.
                String val= new String(responseBody);
                LogTool.i("获取预收款-->" + val);
                StateParser parser=new StateParser();
                AdvanceDao dao=new AdvanceDao();
                try {
                    // StateParser reads only the status code; the same text is then parsed again
                    // by AdvanceDao or ErrorParser depending on that code.
                    Integer status=parser.parseJSON(val);
                    if (status == 100) {

                        pd.dismiss();
                        advanceRecived =dao.parseJSON(val);
                        LogTool.i("money"+advanceRecived.getSzxYsyMoney());
                        // The header changes only when the total is non-empty and parses above
                        // zero. For example, "0.00" leaves the header as inflated, while "12.5"
                        // turns it yellow and shows 12.5 next to "共计".
                        if (!TextUtils.isEmpty(advanceRecived.getSzxYsyMoney()) && Double.parseDouble(advanceRecived.getSzxYsyMoney()) > 0) {
                            mLayoutMoney.setBackgroundColor(getResources().getColor(R.color.yellow3));
                            mTextMoney.setText(advanceRecived.getSzxYsyMoney());
                            mText.setText("共计");
                            mText2.setVisibility(View.VISIBLE);
                        }

                        for (int i=0;i<advanceRecived.getPriaryBase().size();i++){

                            ExpandarBallItem allPrice=new ExpandarBallItem();

                            // sum parses both this string and getSzxDate with the pattern
                            // yyyy-MM-dd; if either fails to parse, sum returns 0 and the group is
                            // labelled "今天".
                            String time= DateFormat.getStringDate3(System.currentTimeMillis());
                            String time2=advanceRecived.getPriaryBase().get(i).getSzxDate();

                            LogTool.i("天数" + sum(time2, time));
                            // A day one day before today gives 1 and is labelled "昨天". Two or more
                            // days back keeps the raw date string as the group name.
                            if(sum(time2, time)==0){
                                allPrice.setName("今天");
                            }else if (sum(time2, time)==1){
                                allPrice.setName("昨天");
                            }else{
                                allPrice.setName(advanceRecived.getPriaryBase().get(i).getSzxDate());
                            }

                            // Group subtitle; for example, a day total of 35.5 becomes "合计35.5元".
                            allPrice.setWugong("合计" + advanceRecived.getPriaryBase().get(i).getSzxAllMoney() + "元");
                            category.add(allPrice);

                            List<ExpandarBallItem> tempList=new ArrayList<ExpandarBallItem>();
                            for (int j = 0;j < advanceRecived.getPriaryBase().get(i).getClsServerMain120().getPriaryBase().size();j++){
                                // Arguments in order are confirm time, pay number, seller number,
                                // product, and money turned into a string by concatenation.
                                ExpandarBallItem child=new ExpandarBallItem(
                                        advanceRecived.getPriaryBase().get(i).getClsServerMain120().getPriaryBase().get(j).getSzxConfirmTime(),
                                        advanceRecived.getPriaryBase().get(i).getClsServerMain120().getPriaryBase().get(j).getSzxPayNumber(),
                                        advanceRecived.getPriaryBase().get(i).getClsServerMain120().getPriaryBase().get(j).getSzxSellerNumber(),
                                        advanceRecived.getPriaryBase().get(i).getClsServerMain120().getPriaryBase().get(j).getSzxProduct(),
                                        advanceRecived.getPriaryBase().get(i).getClsServerMain120().getPriaryBase().get(j).getSzxMoney() + ""
                                        );
                                tempList.add(child);
                            }
                            list.add(tempList);
                        }
                        // A new adapter is built over the filled lists.
                        adapter = new AdvanceReceiveAdapter(AdvancesReceived.this,list,category);
                        mList.setAdapter(adapter);
                    } else if (status == 120) {//120: 重新获取key
                        pd.dismiss();
                        // Asks App to fetch a new key; this request is not repeated here.
                        App.getInstance().getKey();
                    } else if (status == 101) {
                        pd.dismiss();
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(AdvancesReceived.this, errorParser.parseJSON(val));
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(AdvancesReceived.this);
                    }
                } catch (JSONException e) {
                    pd.dismiss();
                    e.printStackTrace();
                    ToastUtils.makeTextError(AdvancesReceived.this);
                }
            }
        });
    }


    //根据时间判断 今天 昨天
    public int sum(String old,String now)
    {

        int result =0;

        // The date-only pattern drops any time of day, so the difference is between two midnights,
        // and dividing by 86,400,000 ms gives whole days. For example, a date three days before
        // today yields 3.
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");
        try
        {
            Date date = simpleFormat.parse(old);
            // Negative when old is later than now, which gives a negative day count.
            long l = simpleFormat.parse(now).getTime() - date.getTime();
            // With both values at midnight these remainders are normally zero; they are used only
            // in the printed and logged output.
            long s = l/1000%60;
            long m = l/(60 * 1000)%60;
            long h = l/(3600 * 1000)%24;
            long day = l / (24 * 60 * 60 * 1000);
            // The long day count is converted to int through its string form.
            result = Integer.parseInt(""+day);
            System.out.print("两个时间相差：");
            System.out.print(day + " 天, ");
            System.out.print(h + " 小时, ");
            System.out.print(m + " 分钟, ");
            System.out.print(s + " 秒.");
            LogTool.i("两个时间相差：");
            LogTool.i(day + " 天, ");
            LogTool.i(h + " 小时, ");
            LogTool.i(m + " 分钟, ");
            LogTool.i(s + " 秒.");
        } catch (Exception e) {
            // On any parse failure result stays at its initial 0.
            e.printStackTrace();
        }



        return result;
    }


}
