/*
 * Lists the user's quick-payment bank cards and offers entry points for adding one. onCreate binds
 * the views and the add-card buttons. Each onResume shows a progress dialog, clears the current
 * adapter and calls getCard, which posts the device identifiers and stored id; on status 100 it
 * builds a new cardAdapter from the parsed cards. The response then shows either the card list or
 * the no-card layout. If the static falg is true when the dialog is dismissed, a success banner
 * appears and the handler hides it 1.5 seconds later.
 */
package com.caltevex.sysj.ui.wallet;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.BankCard;
import com.caltevex.sysj.entity.BankCardList;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.BanCardDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.Trans2PinYin;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class QuicklyPayAddBankCard extends BaseActivity {

    private ImageView mImageBack, mImageAddCard, mImageMark;

    private TextView mTextAddCard, mTextMark;

    private ListView mListCard;

    private LinearLayout mLayoutBankCard, mLayoutNoCard, mLayotuMark;

    private cardAdapter adapter;

    private BankCard bankCard;

    private ProgressDialog pd;

    /**
     * Public and static, so it can be set from outside before this activity resumes; the dismiss
     * listener reads it and resets it, so the banner shows only once.
     */
    public static boolean falg = false;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mLayotuMark.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallete_quickly_pay);

        mTextMark = (TextView) findViewById(R.id.txt_mark);
        // The banner text and check image are set once here; the banner stays hidden until falg
        // triggers it.
        mTextMark.setText("解绑银行卡成功");
        mImageMark = (ImageView) findViewById(R.id.img_mark);
        mImageMark.setImageResource(R.drawable.corect_mark);
        mLayotuMark = (LinearLayout) findViewById(R.id.layout_mark);

        mLayoutNoCard = (LinearLayout) findViewById(R.id.layout_add_bank_card);
        mLayoutBankCard = (LinearLayout) findViewById(R.id.layout_bank_card);
        // 添加快捷支付信用卡返回按钮
        mImageBack = (ImageView) findViewById(R.id.img_quickly_pay_back);
        mImageBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 添加银行卡
        mTextAddCard = (TextView) findViewById(R.id.txt_wallete_add_bank_card);
        mImageAddCard = (ImageView) findViewById(R.id.img_add_bank_card);
        mTextAddCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text and the image open the same AddBankCard screen.
                startActivity(new Intent(QuicklyPayAddBankCard.this, AddBankCard.class));
            }
        });
        mImageAddCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(QuicklyPayAddBankCard.this, AddBankCard.class));
            }
        });


        mListCard = (ListView) findViewById(R.id.list_add_bank_card);
    }

    /**
     * Adapter over the parsed card list. It keeps the list it was given, so clear empties that
     * same list.
     */
    private class cardAdapter extends BaseAdapter {

        private Context context;

        private List<BankCardList> cards;

        public void clear() {
            cards.clear();
        }

        public cardAdapter(Context context, List<BankCardList> cards) {
            this.context = context;
            this.cards = cards;
        }

        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, so the child views are looked up again from
            // that row.
            final View view = LayoutInflater.from(context).inflate(R.layout.bank_card_item, null);
            BankCardList list = cards.get(position);
            ImageView mImageGay = ViewHolder.get(view, R.id.image_bank_card_gray_item);
            ImageView mImageBankCard = ViewHolder.get(view, R.id.image_bank_card_item);
            TextView mTextBankCardName = ViewHolder.get(view, R.id.txt_bank_card_name);
            TextView mTextBankCardNum = ViewHolder.get(view, R.id.txt_bank_card_number);
            TextView mTextBankCardType = ViewHolder.get(view, R.id.txt_bank_card_type);

            mTextBankCardName.setText(list.getPrisBankName());
            // Only the last four digits are shown after a fixed masked prefix; for example, 1234
            // is shown as "**** **** **** 1234".
            mTextBankCardNum.setText("**** **** **** " + list.getPrisBankLastFour());
            mTextBankCardType.setText(list.getPrisBankCardType());

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The clicked card is passed as a Parcelable extra, so the cast throws unless
                    // BankCardList implements Parcelable.
                    context.startActivity(new Intent(context, ContactBoundBankCard.class).putExtra("data", (Parcelable) cards.get(position)));
                }
            });

            // The first two characters of the bank name go through trans2PinYin to pick the logo;
            // a name shorter than two characters makes substring throw. The colour image is
            // requested with true and the grey one with false.
            mImageBankCard.setImageBitmap(Trans2PinYin.getInstance().getBankImage(Trans2PinYin.getInstance().trans2PinYin(list.getPrisBankName().substring(0, 2)), true, context));
            mImageGay.setImageBitmap(Trans2PinYin.getInstance().getBankImage(Trans2PinYin.getInstance().trans2PinYin(list.getPrisBankName().substring(0, 2)), false, context));
            return view;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new dialog is created on each resume; its dismiss listener shows the banner once when
        // falg is set.
        pd = new ProgressDialog(QuicklyPayAddBankCard.this);
        pd.setCancelable(true);
        pd.setMessage("请稍等...");
        pd.show();
        pd.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (falg == true) {
                    mLayotuMark.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(1, 1500);
                    falg = false;
                }
            }
        });

        // 每次onResume的时候清空list
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        getCard();
    }

    /**
     * Fetches the card list. Every branch dismisses the dialog, which in turn runs the falg check.
     */
    private void getCard() {
        RequestParams params = new RequestParams();
        params.put("nzxHelpMeType", "1");
        params.put("szxPhoneIMEI", "" + CommonUtils.getIMEI(QuicklyPayAddBankCard.this));
        params.put("szxPhoneMac", "" + CommonUtils.getLocalMacAddress(QuicklyPayAddBankCard.this));
        params.put("szxHelpMeId", PrefUtils.getInstance().getInventeryKey());
        Http.post(QuicklyPayAddBankCard.this, Urls.QUERY_QUICK_PAYMENT, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String res = new String(responseBody);
                LogTool.i("获取快捷支付银行卡列表-->" + res);
                StateParser stateParser = new StateParser();
                try {
                    Integer result = stateParser.parseJSON(res);
                    BanCardDao cardDao = new BanCardDao();
                    if (result == 100) {
                        bankCard = cardDao.parseJSON(res);
                        // A new adapter is attached for each status-100 reply.
                        adapter = new cardAdapter(QuicklyPayAddBankCard.this, bankCard.getMoneyBankCard());
                        mListCard.setAdapter(adapter);
                        pd.dismiss();
                    } else if (result == 120) {
                        pd.dismiss();
                        // Status 120 calls App.getKey, while status 101 only dismisses the dialog.
                        App.getInstance().getKey();
                    } else if (result == 101) {
                        pd.dismiss();
                    } else {
                        pd.dismiss();
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                    // bankCard keeps the last parsed value across resumes, so a non-100 reply
                    // shows the layout for the earlier result. An empty card list also hides the
                    // add image, while a null bankCard leaves that image's visibility unchanged.
                    if (bankCard == null) {
                        mLayoutBankCard.setVisibility(View.GONE);
                        mLayoutNoCard.setVisibility(View.VISIBLE);
                    } else if (bankCard.getMoneyBankCard() == null || bankCard.getMoneyBankCard().size() == 0) {
                        mLayoutBankCard.setVisibility(View.GONE);
                        mLayoutNoCard.setVisibility(View.VISIBLE);
                        mImageAddCard.setVisibility(View.GONE);
                    } else {
                        mLayoutBankCard.setVisibility(View.VISIBLE);
                        mLayoutNoCard.setVisibility(View.GONE);
                        mImageAddCard.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // A parse error only dismisses the dialog, with no toast, and leaves the
                    // layouts as they were.
                    pd.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network failure dismisses the dialog and shows an error toast, but keeps the
                // adapter that was cleared in onResume.
                pd.dismiss();
                ToastUtils.makeTextError(getApplicationContext());
            }
        });

    }
}
