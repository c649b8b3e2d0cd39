/*
 * Loads the list of background images for the personal center once, when the screen is created,
 * and shows them in a grid. getCenterBg posts an empty parameter set. On status 100 it parses the
 * list and sets a new BackgroundAdapter; on 120 it calls App.getKey; on 101 it shows a toast with
 * the server's error text; any other status shows a generic error toast. The activity finishes
 * itself whenever it pauses, so leaving it ends it.
 */
package com.caltevex.sysj.ui.center;

import android.os.Bundle;
import android.widget.GridView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.GetCenterbackground;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetCenterBgDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.center.adapter.BackgroundAdapter;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class DefaultBackgroundActivity extends BaseActivity {
    private GridView mGridView;
    private List<GetCenterbackground> centerBgList;
    private BackgroundAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_background);
        initTitle();
        setBaseTitle("默认背景");

        mGridView = (GridView) findViewById(R.id.gv_default_background);
        getCenterBg();
    }

    public void getCenterBg(){
        RequestParams params  =new RequestParams();
        // Only onSuccess is overridden here, so the grid is filled only when a response arrives
        // and parses.
        Http.post(DefaultBackgroundActivity.this, Urls.GET_CENTER_BACKGROUND, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String str = new String(responseBody);
                LogTool.i("获取个人中心背景图片-->" + str);
                StateParser stateParser = new StateParser();
                GetCenterBgDao getCenterBgDao = new GetCenterBgDao();
                try {
                    Integer integer = stateParser.parseJSON(str);
                    if (integer == 100) {
                        centerBgList = getCenterBgDao.parseJSON(str);
                        // Each successful call builds a new adapter and replaces any adapter set
                        // earlier.
                        adapter = new BackgroundAdapter(DefaultBackgroundActivity.this,
                                centerBgList);
                        mGridView.setAdapter(adapter);
                    } else if (integer == 120) {
                        App.getInstance().getKey();
                    } else if (integer == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(DefaultBackgroundActivity.this, errorParser.parseJSON(str));
                    } else {
                        ToastUtils.makeTextError(DefaultBackgroundActivity.this);
                    }

                } catch (JSONException e) {
                    // A parse error only prints the stack trace; the grid keeps whatever adapter
                    // it had, or none.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing in onPause ends the activity whenever another screen covers it, so returning
        // to it builds it again and reloads the list.
        finish();
    }
}
