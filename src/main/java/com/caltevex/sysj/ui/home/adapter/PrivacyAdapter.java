/*
 * Lists blacklisted chat accounts and fills each row's avatar and nickname through a network
 * lookup keyed by the account. getView inflates a new row on every call and at once starts
 * getHxUserInfo for it, whose response writes straight into that row's views. Tapping a row whose
 * nickname has arrived asks PrivacyActivity to open a confirmation dialog for result, passing the
 * row position. The context must therefore be a PrivacyActivity.
 */
package com.caltevex.sysj.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.CircleImageView;
import com.caltevex.sysj.entity.User;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.jsonparse.UserParser;
import com.caltevex.sysj.ui.home.PrivacyActivity;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.UIUtils;
import com.caltevex.sysj.utils.ViewHolder;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class PrivacyAdapter extends BaseAdapter {

    private Context context;
    private List<String> blacklist;

    public PrivacyAdapter(Context context, List<String> blacklist) {
        this.context = context;
        this.blacklist = blacklist;
    }

    @Override
    public int getCount() {
        return blacklist.size();
    }

    @Override
    public Object getItem(int position) {
        return blacklist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String hxAccount = blacklist.get(position);
        // convertView is ignored, so each call creates a fresh row and a fresh request; a late
        // response therefore only ever updates the row it was made for.
        View view = View.inflate(context, R.layout.like_item, null);
        CircleImageView headImage = (CircleImageView) ViewHolder.get(view, R.id.img_collection_list_shop);
        final TextView mTextName = (TextView) ViewHolder.get(view, R.id.txt_collection_people_name);
        TextView timeText = (TextView) ViewHolder.get(view, R.id.txt_collection_list_time);
        getHxUserInfo(hxAccount, headImage, mTextName);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read from the view at click time; until the lookup has set it the
                // text is empty and the tap does nothing.
                String name = mTextName.getText().toString();
                if (!TextUtils.isEmpty(name)) {
                    ((PrivacyActivity) context)
                            .startActivityForResult(new Intent(context, DialogActivity.class).putExtra("title", "移除黑名单？")
                                            .putExtra("msg", "确定将'" + name + "'移除黑名单吗,移除后即可收到对方消息")
                                            .putExtra("position", position),
                                    1);
                }
            }
        });
        return view;
    }

    /**
     * Posts the account as hxaccount and, in the success callback, checks the state code first.
     * Only state 100 leads to parsing the user, setting the avatar when a head image URL is
     * present, and setting the nickname. Any other state, a JSONException or a failed request
     * leaves the row's views unchanged.
     */
    public void getHxUserInfo(String mHxAccount, final CircleImageView mImageHead, final TextView mTextName) {
        RequestParams params = new RequestParams();
        params.put("hxaccount", mHxAccount);
        Http.post(context, Urls.GET_USER_INFO_BY_HXACCOUNT, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // The body is decoded with the platform default charset.
                String content = new String(responseBody);
                LogTool.i("获取hx用户信息-->" + content);
                StateParser stateParser = new StateParser();
                try {
                    int state = stateParser.parseJSON(content);
                    if (state == 100) {
                        UserParser userparser = new UserParser();
                        User user = userparser.parseJSON(content);
                        if (!TextUtils.isEmpty(user.getHeadimg())) {
                            App.getInstance().getImageLoader().displayImage(user.getHeadimg(), mImageHead, UIUtils.getDisplayImageHead());
                        }
                        mTextName.setText(user.getNickname());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
