/*
 * Searches users by the nickname passed in the starting intent, shows the matches in a grid, and
 * lets the user send a friend request to one of them. getSearchResult posts the nickname to the
 * server and fills the shared users list and the grid adapter from the reply. Tapping a cell opens
 * DialogActivity with request code 2. A confirmed result comes back through onActivityResult into
 * addContact, which rejects the user's own account and existing contacts, then sends the request
 * on a worker thread behind a progress dialog.
 */
package com.caltevex.sysj.ui.friend;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.easemob.chat.EMContactManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.User;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.jsonparse.UserListParser;
import com.caltevex.sysj.ui.home.adapter.SearchResultAdapter;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 点击加好友搜索后的页面跳转
 */
public class UserListActivity extends BaseActivity {
    /**
     * Cell positions index straight into users, so the grid must always be built from that same
     * list.
     */
    private GridView mGridView;                 //网格
    /**
     * Stays null until a search reply with state 100 arrives; the click handler and addContact
     * both read it by grid position.
     */
    private List<User> users;                   //存储用户列表
    /**
     * A null or empty value makes getSearchResult finish the activity without any request.
     */
    private String nickname;                    //昵称
    /**
     * A new dialog is created for each add request and dismissed on the UI thread once the
     * background call ends.
     */
    private ProgressDialog progressDialog;      //进度条

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like);
        //初始化标题
        initTitle();
        setHideMenu();
        setBaseTitle("搜索结果");
        nickname = getIntent().getStringExtra("nickname");
        mGridView = (GridView) findViewById(R.id.gv_follow);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position goes into the extras, and onActivityResult reads it back under the
                // same key from the returned intent, so the dialog has to send it back for the add
                // to happen.
                startActivityForResult(new Intent(UserListActivity.this, DialogActivity.class).putExtra("title", "添加好友").putExtra("msg", "是否添加[" + users.get(position).getNickname() + "]为好友？").putExtra("position", position), 2);
            }
        });
        getSearchResult();              //获取搜索结果
    }


    //活动结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //是否添加好友对话框返回的结果
        if (resultCode == RESULT_OK && requestCode == 2) {
            //通过intent获取这个用户的position
            int position = data.getIntExtra("position", -1);
            // -1 is the default when the returned intent has no position, and that case is
            // ignored.
            if (position != -1) {
                //向该用户发送好友请求
                addContact(position);
            }
        }
    }

    /**
     * 根据输入的内容，在服务器上通过json传递字符，再解析传回的json,最后获取查找结果
     */
    public void getSearchResult() {
        // TextUtils.isEmpty is true for both null and "", so either case shows a toast and closes
        // the page.
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.makeText(getApplicationContext(), "搜索内容不能为空！");
            finish();   //结束本页面
        } else {
            //获取json
            RequestParams params = new RequestParams();
            params.put("nickname", nickname);
            Http.post(UserListActivity.this, Urls.FIND_USER_BY_NICKNAME, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    super.onSuccess(i, headers, bytes);
                    //解析json
                    String result = new String(bytes);
                    //100 成功
                    StateParser stateParser = new StateParser();
                    try {
                        // The reply is read twice: StateParser gets the code, then a second parser
                        // reads the body. Codes: 100 gives results, 120 refreshes the key, 101
                        // carries a server message, and anything else shows a generic error.
                        Integer state = stateParser.parseJSON(result);
                        if (state == 100) {
                            UserListParser parser = new UserListParser();
                            // Replaces the list on each successful search. The new adapter is set
                            // right after, so grid positions and list indices stay aligned.
                            users = parser.parseJSON(result);
                            //里面传入用户列表
                            mGridView.setAdapter(new SearchResultAdapter(UserListActivity.this, users));
                        } else if (state == 120) {
                            //没有key，重新获取key
                            App.getInstance().getKey();
                        } else if (state == 101) {
                            ErrorParser parser = new ErrorParser();
                            ToastUtils.makeText(getApplicationContext(), parser.parseJSON(result));
                        } else {
                            ToastUtils.makeTextError(getApplicationContext());
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only logged, and the grid keeps whatever it showed
                        // before.
                        e.printStackTrace();
                    }


                }
            });
        }
    }

    /**
     * 添加contact
     */
    public void addContact(int position) {
        //判断位置里的用户环信账号
        final String hxaccount = users.get(position).getHxaccount();
        //判断是否添加自己
        if (App.getInstance().getUserName().equals(hxaccount)) {
            // Compares the logged-in chat account with the target's account, so users cannot
            // request themselves.
            ToastUtils.makeText(getApplicationContext(), "不能添加自己");
            return;
        }
        //判断是不是已经是自己的好友
        if (App.getInstance().getContactList().containsKey(hxaccount)) {
            //处于被拉黑状态，在好友列表里能够查获这条好友信息
            if (EMContactManager.getInstance().getBlackListUsernames().contains(hxaccount)) {
                //此好友已经被拉黑，提示从黑名单列表中移出
                ToastUtils.makeText(getApplicationContext(), "此用户已是你好友(被拉黑状态)，从黑名单列表中移出即可");
                // A blacklisted contact is still in the contact list, so it is checked before the
                // plain already-a-friend case.
                return;
            }

            ToastUtils.makeText(getApplicationContext(), "此用户已是你的好友");
            return;
        }

        // The dialog cannot be dismissed by touching outside it, so the user waits until the
        // background call reports back.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在发送请求...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        new Thread(new Runnable() {
            public void run() {
                try {
                    // A blocking network call, so it runs off the UI thread. Both outcomes are
                    // posted back with runOnUiThread because the dialog and toasts must be touched
                    // on the UI thread.
                    EMContactManager.getInstance().addContact(hxaccount, "我想加你为好友");
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            ToastUtils.makeText(getApplicationContext(), "发送请求成功,等待对方验证");
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            // The exception message is shown to the user as-is.
                            ToastUtils.makeText(getApplicationContext(), "请求添加好友失败:" + e.getMessage());
                        }
                    });
                }
            }
        }).start();

    }

}
