/*
 * Lets the user pick a goods classification from a server list that can be walked level by level.
 * onCreate requests the top level with parent id 0, and each successful response rebuilds the list
 * adapter from the parsed classifications. resetData marks that a sub-level is shown and routes
 * the title back button to back(). back() either finishes the screen at the top level or reloads
 * level 0 and restores the title. flag records which of the two the screen is on.
 */
package com.caltevex.sysj.ui.home.mystore;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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
import com.caltevex.sysj.entity.GetClassify;
import com.caltevex.sysj.entity.GetClassifyList;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetClassifyDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.mystore.adapter.MyStoreAddFenLeiAdapter;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class ManagerAddClassify extends BaseActivity implements View.OnClickListener {

    private LinearLayout mTextBack;
    private TextView mTextOk;
    private ImageView mImageChecked;
    private ListView fenleiLv;
    /**
     * Parsed response; its classifylist becomes getClassifyList, which the adapter shows.
     */
    private GetClassifyList getClassify;
    private List<GetClassify> getClassifyList;
    private MyStoreAddFenLeiAdapter adapter;
    private static ManagerAddClassify instance;
    /**
     * True at the top level; back() finishes only then and otherwise returns to level 0.
     */
    public boolean flag = true;
    /**
     * Tracks the radio image state toggled in onClick.
     */
    private boolean isChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mystore_manager_add_fenlei);
        initTitle();
        setBaseTitle("选择分类");
        setHideMenu();
        instance = this;

        fenleiLv = (ListView) findViewById(R.id.fenlei_lv);

        // Views and the adapter are set up only after this request succeeds, in initView.
        getClassifyData(0);
    }

    public static ManagerAddClassify getInstance() {
        return instance;
    }

    /**
     * Runs on every successful load, looking up the views again and replacing the adapter with one
     * over the new list.
     */
    private void initView() {
        mImageChecked = (ImageView) findViewById(R.id.img_goods_manage_checked);
        mImageChecked.setOnClickListener(this);

        mTextBack = (LinearLayout) findViewById(R.id.title_back);

        mTextOk = (TextView) findViewById(R.id.txt_goods_manage_ok);
        mTextOk.setOnClickListener(this);

        adapter = new MyStoreAddFenLeiAdapter(this, getClassifyList);
        fenleiLv.setAdapter(adapter);
    }

    /**
     * Public so other code can load the children of a chosen class; the shop id comes from
     * PrefUtils.
     */
    public void getClassifyData(int prentClassId) {
        RequestParams params = new RequestParams();
        params.put("myshopid", "" + PrefUtils.getInstance().getAppshopid());
        params.put("parentclassid", prentClassId + "");

        getClassify(params);

    }

    /**
     * Sets the title to the chosen name and marks a sub-level as open. back() and the title back
     * button then return to the top level rather than closing.
     */
    public void resetData(String nameData) {
        setBaseTitle(nameData);
        flag = false;
        if (flag == true) {
            finish();
        } else {
            mTextBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    back();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_goods_manage_checked:

                // Flips between the radio and radio_checked drawables and keeps isChecked in step.
                if (isChecked) {
                    mImageChecked.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.radio));
                    isChecked = false;
                } else {
                    mImageChecked.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.radio_checked));
                    isChecked = true;
                }
                break;
            default:
                break;
        }

    }

    public void getClassify(RequestParams params) {

        // State 100 parses and shows the list, and 120 calls App.getKey(). 101 toasts the server's
        // error text and other states toast a generic error. On network failure only a log line is
        // written.
        Http.post(this, Urls.GET_CLASSIFY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String string = new String(responseBody);
                LogTool.i("获取分类列表" + string);
                StateParser stateParser = new StateParser();
                GetClassifyDao classifyDao = new GetClassifyDao();
                try {
                    Integer state = stateParser.parseJSON(string);
                    if (state == 100) {

                        getClassify = classifyDao.parseJSON(string);
                        getClassifyList = getClassify.getClassifylist();

                        initView();

                    } else if (state == 120) {

                        App app = App.getInstance();
                        app.getKey();
                    } else if (state == 101) {
                        ErrorParser parser = new ErrorParser();
                        ToastUtils.makeText(ManagerAddClassify.this, parser.parseJSON(string));
                    } else {
                        ToastUtils.makeTextError(ManagerAddClassify.this.getApplicationContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                LogTool.i("ComeHelpMe", error.toString());
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through back(), so at a sub-level it returns to level 0 instead of
        // closing. Other keys also return false without reaching the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        }

        return false;
    }

    /**
     * Example: after resetData on a sub-level, the first back reloads parent 0 and sets flag true,
     * and a second back finishes the activity.
     */
    private void back() {
        if (flag == true) {
            finish();
        } else {
            getClassifyData(0);
            setBaseTitle("选择分类");
            flag = true;
        }
    }

}
