/*
 * Lists the shops returned by command 1100 and opens HomePageManagerActivity for the tapped one.
 * onCreate sends the request with an empty parameter, and the reply handled in
 * funThreadNoticNowData becomes sArr1100 and a new ChoiceAdapter. Row element 2 is shown as the
 * name and elements 0 and 1 go to the image loader. Element 1 is also passed on as "factoryid"
 * when a row is tapped.
 */
package com.caltevex.sysj.ui.center;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsDataBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;

public class ChoiceShopActivity extends AppCompatActivity {

    private LinearLayout mActivity_choice_shop;
    private RelativeLayout mNotification_merchant_title;
    private ImageView mNotification_merchant_back;
    private TextView mNotification_merchant_title_content;
    private ListView mChoice_list;

    /**
     * Rows of the 1100 reply. The field stays null until a non-empty reply arrives, and the click
     * listener checks for that.
     */
    private String[][] sArr1100;
    private ChoiceAdapter choiceAdapter;

    public clsHandler Handler = new clsHandler(this,
            new clsHandler.HandlderCallBack() {
                @Override
                public void funThreadNoticeLoadView(String command) {
                }

                @Override
                public void funThreadNoticImagview(String uri, String imgName, String errInfo) {
                }

                // Only a successful 1100 reply with at least two elements and "1" first is used,
                // and element 1 is decoded into rows. An empty or failed reply leaves the list
                // with no adapter, so it shows nothing. Parsing exceptions are printed and
                // dropped.
                @Override
                public void funThreadNoticNowData(String command,
                                                  boolean ResultState, String[] sArr) {
                    try {
                        if (ResultState && sArr != null) {
                            if ("1100".equals(command)) {
                                if (mChoice_list != null && sArr.length > 1)
                                    if ("1".equals(sArr[0])) {
                                        sArr1100 = clsBase.funConvertNetData(sArr[1]);
                                        if (sArr1100 != null && sArr1100.length > 0) {
                                            choiceAdapter = new ChoiceAdapter(sArr1100);
                                            mChoice_list.setAdapter(choiceAdapter);
                                        }
                                    }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void funThreadNoticTextview(TextView tv, String key,
                                                   String data, String errInfo) {
                }

                @Override
                public void funThreadNoticThreadEnd(
                        clsConnectBean TableConnectionHelp) {
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.blue_manager));
        setContentView(R.layout.activity_choice_shop);
        // initView runs first because the request started by initData is answered through
        // mChoice_list, and initListener attaches to the views that initView finds.
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        mChoice_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes sArr1100 directly, which matches the adapter because
                // the adapter was built on the same array.
                if (choiceAdapter != null && sArr1100 != null && sArr1100.length > 0) {
                    startActivity(new Intent(ChoiceShopActivity.this,HomePageManagerActivity.class).putExtra("factoryid",sArr1100[position][1]));
                }
            }
        });
        mNotification_merchant_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 监听返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the key event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts the single request for shop rows; there is no paging or refresh.
     */
    private void initData() {
        new clsChildThread().funCurrentDataThreadStart(
                ChoiceShopActivity.this, Handler.mUIHandler,
                App.getInstance(), "", "1100", "");
    }

    private void initView() {
        mActivity_choice_shop = (LinearLayout) findViewById(R.id.activity_choice_shop);
        mNotification_merchant_title = (RelativeLayout) findViewById(R.id.notification_merchant_title);
        mNotification_merchant_back = (ImageView) findViewById(R.id.notification_merchant_back);
        mNotification_merchant_title_content = (TextView) findViewById(R.id.notification_merchant_title_content);
        mChoice_list = (ListView) findViewById(R.id.choice_list);
    }

    /**
     * Adapter over the shop rows. It keeps the array reference it is given rather than a copy.
     */
    private class ChoiceAdapter extends BaseAdapter{

        private String[][] sArr1100;

        public ChoiceAdapter(String[][] sArr1100) {
            this.sArr1100 = sArr1100;
        }

        @Override
        public int getCount() {
            return sArr1100 != null ? sArr1100.length : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the row array, or the integer 0 when there is no data.
            return sArr1100 != null ? sArr1100[position] : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder = null;
            // A new view is inflated and its ViewHolder stored in the tag. A recycled view gets
            // its holder back from the tag, which avoids findViewById on each bind.
            if (convertView == null) {
                view = View.inflate(ChoiceShopActivity.this, R.layout.choice_item, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.name.setText(sArr1100[position][2]);
            // The image is requested again on every bind, recycled views included, using row
            // elements 0 and 1 and the activity's handler.
            new clsDataBase().funLoadImage(ChoiceShopActivity.this, holder.image,Handler.mUIHandler, "", "",sArr1100[position][0],sArr1100[position][1]);

            return view;
        }
        /**
         * Holds the image and name views of one inflated choice_item layout.
         */
        class ViewHolder {
            ImageView image;
            TextView name;

            ViewHolder(View view) {
                image = (ImageView) view.findViewById(R.id.choice_image);
                name = (TextView) view.findViewById(R.id.choice_name);
            }
        }
    }
}
