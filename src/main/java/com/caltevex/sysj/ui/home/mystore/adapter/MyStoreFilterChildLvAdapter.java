package com.caltevex.sysj.ui.home.mystore.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.caltevex.sysj.R;
import com.caltevex.sysj.entity.Classifys;
import com.caltevex.sysj.ui.home.mystore.MyStoreAddChild;

import java.util.ArrayList;
import java.util.List;

/**
 * Sub-classifies already entered on MyStoreAddChild, one editable name per row. A changed name is
 * handed back to the screen (addTextWathc) when its row loses the focus.
 */
public class MyStoreFilterChildLvAdapter extends BaseAdapter {
    private Context context;
    /**
     * A copy of the screen's list: addTextWathc clears this adapter and refills it from the
     * screen's list, which must not be emptied by that.
     */
    private List<Classifys> list = new ArrayList<>();

    public MyStoreFilterChildLvAdapter(Context context, List<Classifys> list) {
        this.context = context;
        addMore(list);
    }

    public void clear() {
        list.clear();
    }

    public void addMore(List<Classifys> more) {
        if (more != null) {
            list.addAll(more);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.mystore_filter_child_item, parent, false);
        TextView number = (TextView) view.findViewById(R.id.txt_child_classify_num);
        final EditText name = (EditText) view.findViewById(R.id.edt_child_classify_name);
        number.setText("子分类" + (position + 1));
        final String old = list.get(position).getName();
        name.setText(old);
        name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String now = name.getText().toString();
                if (!hasFocus && !TextUtils.isEmpty(now) && !now.equals(old)
                        && context instanceof MyStoreAddChild) {
                    ((MyStoreAddChild) context).addTextWathc(position, now);
                }
            }
        });
        return view;
    }
}
