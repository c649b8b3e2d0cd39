/*
 * Collects a parent category name plus any number of child category names and posts them to the
 * server as one add-category request. Tapping the add-child control first reveals the child input
 * row. Each later tap moves the typed name into mListClassify and rebinds the list. Submitting
 * also takes the name still in the field, joins all names into sb and sends them with addClassify.
 * A static instance handle lets other code reach addTextWathc to rename a listed child, which
 * rebuilds the adapter from the same list.
 */
package com.caltevex.sysj.ui.home.mystore;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.Classifys;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.mystore.adapter.MyStoreFilterChildLvAdapter;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class MyStoreAddChild extends Activity implements
        View.OnClickListener {
    private EditText className;// 父分类名称

    private int subCount;//子分类数目

    private Button mBtnAddClassify;
    private StringBuffer sb = new StringBuffer();//拼接所有子分类的name
    private boolean flag = true;

    private List<String> values = new ArrayList<>();
    private String sunName[];
    private MyStoreFilterChildLvAdapter adapter;
    private ListView childLv;
    /**
     * 分类对象集合
     */
    public List<Classifys> mListClassify = new ArrayList<Classifys>();
    /**
     * 标题布局
     */
    private LinearLayout mLayoutClassify;
    /**
     * 添加子分类按钮
     */
    private TextView mTextAddSubClssify;
    /**
     * 分类名称编辑框
     */
    private EditText mEdtClassfiyName;
    /**
     * 当前position
     */
    private int position;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mystore_classify_add_child);

        initView();
        instance = this;

    }

    /**
     * 返回键刷新mListClassify数据
     */
    @Override
    public void onBackPressed() {
        // The list is emptied after the base class handles the back key, so the child names
        // collected on this screen are dropped when leaving that way.
        super.onBackPressed();
        mListClassify.clear();
    }


    @Override
    protected void onResume() {
        LogTool.i("size()" + mListClassify.size());
        super.onResume();
    }

    /**
     * Set in onCreate to the most recently created screen and never cleared here, so getInstance
     * returns null before any onCreate and the latest screen afterwards.
     */
    private static MyStoreAddChild instance;

    public static MyStoreAddChild getInstance() {

        return instance;

    }

    /**
     * 初始化操作
     */
    private void initView() {

        // Replaces the field's initial list, so mListClassify starts empty on each onCreate.
        mListClassify = new ArrayList<Classifys>();
        LogTool.i("size()" + mListClassify.size());
        mEdtClassfiyName = (EditText) findViewById(R.id.edt_add_classify_name);
        mLayoutClassify = (LinearLayout) findViewById(R.id.child_title_view2);
        //添加子分类按钮
        mTextAddSubClssify = (TextView) findViewById(R.id.txt_add_subclassify);
        mTextAddSubClssify.setOnClickListener(this);

        mBtnAddClassify = (Button) findViewById(R.id.btn_add_classify);
        mBtnAddClassify.setOnClickListener(this);
        childLv = (ListView) findViewById(R.id.filter_child_lv);

        ((LinearLayout) findViewById(R.id.layout_child_back)).setOnClickListener(this);

        className = (EditText) findViewById(R.id.edt_classify_name);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_child_back:
                finish();
                break;
            case R.id.txt_add_subclassify:

                // The first tap only shows the input row (subCount becomes 1); from the second tap
                // on, the field's text is moved into the list. subCount grows on every tap, even
                // when the field is empty and nothing is added.
                subCount++;
                mLayoutClassify.setVisibility(View.VISIBLE);
                if (subCount > 1) {
                    if (TextUtils.isEmpty(mEdtClassfiyName.getText()))
                        ToastUtils.makeText(MyStoreAddChild.this, "请输入子分类名称");
                    else {
                        Classifys classifys = new Classifys();
                        classifys.setName(mEdtClassfiyName.getText().toString());
                        mListClassify.add(classifys);
                        mEdtClassfiyName.setText("");
                        // A new adapter is built over the same list each time; addTextWathc relies
                        // on this field being set, which first happens here.
                        adapter = new MyStoreFilterChildLvAdapter(this, mListClassify);
                        childLv.setAdapter(adapter);
                    }

                }


                break;

            case R.id.btn_add_classify:
                if (TextUtils.isEmpty(className.getText()))
                    ToastUtils.makeText(MyStoreAddChild.this, "父类名称不能为空");
                else {

                    // Once the input row has been shown, its current text must be filled in and is
                    // added as the last child; e.g. tapping with A, then with B typed, and leaving
                    // C in the field gives A, B, C.
                    if (subCount >= 1) {
                        if (TextUtils.isEmpty(mEdtClassfiyName.getText())) {
                            ToastUtils.makeText(MyStoreAddChild.this, "请输入子分类名称");
                            return;
                        } else {
                            Classifys classifys = new Classifys();
                            classifys.setName(mEdtClassfiyName.getText().toString());
                            mListClassify.add(classifys);

                        }

                    }

                    sunName = new String[subCount];
                    // Each name is followed by a comma, so the example above sends "A,B,C," with a
                    // trailing comma; with no children sb stays empty.
                    sb = new StringBuffer();
                    for (int i = 0; i < mListClassify.size(); i++) {
                        sb.append(mListClassify.get(i).getName() + ",");

                    }

                    LogTool.i("sb::::", sb.toString());
                    // The post is asynchronous, so the screen closes without waiting for the
                    // server's answer; the result is only logged or toasted.
                    addClassify();
                    finish();
                }
                break;
        }

    }

    /**
     * Renames the child at positon in mListClassify and reloads the adapter from that list;
     * positon must be a valid index and the adapter must already exist.
     */
    public void addTextWathc(int positon, String msg) {
        this.position = positon;

        mListClassify.get(position).setName(msg);


        adapter.clear();
        adapter.addMore(mListClassify);
        adapter.notifyDataSetChanged();

        LogTool.i("msg" + msg);

    }

    /**
     * 添加分类
     */

    public void addClassify() {
        RequestParams params = new RequestParams();
        params.put("shopid", "" + PrefUtils.getInstance().getAppshopid());
        params.put("classname", className.getText().toString());
        params.put("subclass", sb.toString());
        // The state code from StateParser picks the branch: 100 only logs, 120 asks App for a new
        // key, 101 shows the server's error text from ErrorParser, and any other code shows a
        // generic error toast. A JSONException is only printed.
        Http.post(this, Urls.ADD_CLASSIFY, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String requestStr = new String(responseBody);
                LogTool.i("新增分类" + requestStr);
                StateParser parser = new StateParser();
                try {
                    Integer state = parser.parseJSON(requestStr);
                    if (state == 100) {
                        LogTool.i("新增分类成功!");

                    } else if (state == 120) {
                        // 重新获取key
                        App.getInstance().getKey();

                    } else if (state == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(MyStoreAddChild.this,
                                errorParser.parseJSON(requestStr));
                    } else {
                        ToastUtils
                                .makeTextError(getApplicationContext());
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

}
