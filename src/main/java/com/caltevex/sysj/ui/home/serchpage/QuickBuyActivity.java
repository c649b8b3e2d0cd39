/*
 * Fills a ListView with fifty placeholder strings, "0" through "49", and gives the money input a
 * hint drawn at its own fixed size. onCreate builds the list, attaches the adapter and then calls
 * init, which finds the EditText and sets the hint.
 */
package com.caltevex.sysj.ui.home.serchpage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.caltevex.sysj.R;

import java.util.ArrayList;
import java.util.List;

public class QuickBuyActivity extends AppCompatActivity {
    private List<String> mList;
    private ListView mListView;
    private EditText hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_buy);
        mListView = (ListView) findViewById(R.id.quick_buy_list);

        // The size of this list is what getCount returns, so the ListView shows exactly fifty
        // rows.
        mList = new ArrayList<String>();
        for (int i = 0; i < 50; i++) {
            mList.add(i + "");
        }

        mListView.setAdapter(new MyAdapter());
        init();

    }

    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled: a row is inflated from list_item only when convertView is null, with
         * an empty ViewHolder stored as its tag, and a reused row just reads that tag back.
         * Inflating with parent and attachToRoot false applies the parent's layout params without
         * adding the row to the parent a second time.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null){
                holder = new ViewHolder();

                convertView = LayoutInflater.from(QuickBuyActivity.this).inflate(R.layout.list_item,parent,false);

                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            return convertView;
        }

        class ViewHolder{

        }
    }

    public void init(){
        hint = (EditText) findViewById(R.id.quick_input_money);
        SpannableString spannableString = new SpannableString("不能低于1元");

        // The second argument true makes 13 a dip value rather than pixels, so the hint scales
        // with screen density; the span covers the whole string, from 0 to its length, so the
        // hint's size stays separate from the typed text's size.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(13,true);
        spannableString.setSpan(absoluteSizeSpan,0,spannableString.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        hint.setHint(new SpannedString(spannableString));
    }
}
