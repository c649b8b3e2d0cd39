/*
 * Shows the detail page of one recruitment entry in a WebView and lets the user apply to it with a
 * single button. onCreate reads the extras, sets the button's enabled state from PrefUtils' shop
 * flag and calls employment, which posts the entry's ids, loads the returned URL and shows the
 * button only for a state of 0. Clicking the button either opens GuidePage or calls applyJob,
 * which posts the application, may remove the entry from the ProxySerch or HelperMainActivity list
 * and opens a dialog. onActivityResult routes the results of the two dialogs, request codes 1 and
 * 10, to the next screen.
 */
package com.caltevex.sysj.ui.home.serchpage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.widget.Button;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.ProgressWebView;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetTreatTaskDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.home.helper.HelperMainActivity;
import com.caltevex.sysj.ui.home.helper.ProxySerch;
import com.caltevex.sysj.ui.home.mystore.GuidePage;
import com.caltevex.sysj.ui.home.mystore.MyStoreMainActivity;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Empoyment extends BaseActivity implements View.OnClickListener
{
    /**
     * From the "isSerch" extra; selects which screen's list applyJob edits.
     */
    private boolean     isSerch;
    private ProgressWebView webview;
    private int         recruitmentId;
    private int         shopid;
    private Button      mBtnEmployment;
    /**
     * The "state" value from the detail reply; only 0 keeps the apply button visible.
     */
    private int         states;
    /**
     * From the "flag" extra, defaulting to false; when true, applyJob leaves the other screens'
     * lists alone, and BusinessRecuitAdapter passes true.
     */
    private boolean     flag;

    @Override
    public void onClick(View v)
    {
        // A getIsHaveShop value of 1 leads to GuidePage and closes this screen instead of
        // applying; any other value sends the application.
        if (PrefUtils.getInstance().getIsHaveShop() == 1)
        {
            startActivity(new Intent(this, GuidePage.class));
            finish();
        }
        else
        {
            applyJob();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commom_web);
        initTitle();
        setBaseTitle("招募帮销");
        setHideMenu();
        // isSerch and flag have defaults, while recruitmentId and shopid fall back to 0 when
        // absent; getExtras() itself must be non-null.
        isSerch = getIntent().getExtras().getBoolean("isSerch", false);
        flag = getIntent().getExtras().getBoolean("flag", false);
        recruitmentId = getIntent().getExtras().getInt("recruitmentId");
        shopid = getIntent().getExtras().getInt("shopid");
        mBtnEmployment = (Button) findViewById(R.id.btn_employment);
        mBtnEmployment.setOnClickListener(this);
        if (PrefUtils.getInstance().getIsHaveShop() == 1)
        {
            // Request code 1 makes onActivityResult open GuidePage if this dialog returns
            // RESULT_OK; the button is disabled as well, so applyJob cannot be triggered from it.
            startActivityForResult(new Intent(this, DialogActivity.class).putExtra("title", "提示").putExtra("msg", "需要成为" + App.CITYHELP + "才能帮销哦！"), 1);
            mBtnEmployment.setEnabled(false);
            mBtnEmployment.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gray_corners_selector));
        }
        else
        {
            mBtnEmployment.setEnabled(true);
            mBtnEmployment.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_selector));
        }
        webview = (ProgressWebView) findViewById(R.id.webviews);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // setUseWideViewPort together with setLoadWithOverviewMode makes the WebView honor the
        // page's viewport and start zoomed out to fit it; built-in zoom lets the user scale it.
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setLoadWithOverviewMode(true);

        // The detail request is sent only after the WebView is configured, because its reply loads
        // a URL into it.
        employment();
    }

    public void employment()
    {
        RequestParams params = new RequestParams();
        // Both ids come from the extras and appmyshopid from PrefUtils; applyJob sends the same
        // three fields.
        params.put("recruitmentId", recruitmentId + "");
        params.put("shopid", shopid + "");
        params.put("appmyshopid", PrefUtils.getInstance().getAppshopid() + "");
        Http.post(Empoyment.this, Urls.FORWARD_APPEMPLOY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response)
            {
                super.onSuccess(statusCode, headers, response);
                String str = new String(response);
                new GetTreatTaskDao();
                LogTool.i("招聘详情" + str);
                StateParser stateParser = new StateParser();
                try
                {
                    Integer parseJSON = stateParser.parseJSON(str);
                    if (parseJSON.intValue() == 100)
                    {
                        JSONObject parseObject = new JSONObject(str);

                        // The reply's data object must hold a string url and an int state; a
                        // missing key throws JSONException and nothing is loaded.
                        JSONObject j = parseObject.getJSONObject("data");
                        String content = j.getString("url");
                        states = j.getInt("state");
                        // Downloads started inside the page are handed to another app through
                        // ACTION_VIEW, only for http or https URLs; any other scheme is ignored.
                        webview.setDownloadListener(new DownloadListener() {

                            @Override
                            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
                            {
                                if (url != null && (url.startsWith("http://") || url.startsWith("https://")))
                                {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                }
                            }
                        });
                        // The returned url is appended to Urls.BASE_URL as is, with no separator
                        // added.
                        webview.loadUrl(Urls.BASE_URL + content);

                        // Any state other than 0 hides the button, e.g. a state of 1 leaves only
                        // the page visible.
                        if (states == 0)
                        {
                            mBtnEmployment.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            mBtnEmployment.setVisibility(View.GONE);
                        }

                    }
                    else if (parseJSON.intValue() == 120)
                    {
                        App.getInstance().getKey();
                    }
                    else if (parseJSON.intValue() == 101)
                    {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(Empoyment.this, errorParser.parseJSON(str));
                    }
                    else
                    {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                }
                catch (JSONException e)
                {
                    // Parse errors are only printed; unlike BusinessRecuit, no toast is shown
                    // here.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)
            {
                super.onFailure(statusCode, headers, errorResponse, e);
                // Network failures are only logged; the WebView stays empty and the button keeps
                // the visibility it had.
                LogTool.i("ComeHelpMe", e.toString());

            }
        });
    }

    public void applyJob()
    {
        RequestParams params = new RequestParams();
        params.put("recruitmentId", recruitmentId + "");
        params.put("shopid", shopid + "");
        params.put("appmyshopid", PrefUtils.getInstance().getAppshopid() + "");
        LogTool.i("appmyshopid"+PrefUtils.getInstance().getAppshopid()+"");
        // The user id from PrefUtils is appended to Urls.APPLY_JOB, in addition to the three form
        // fields.
        Http.post(Empoyment.this, Urls.APPLY_JOB + PrefUtils.getInstance().getUserId(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response)
            {
                super.onSuccess(statusCode, headers, response);
                String str = new String(response);
                new GetTreatTaskDao();
                LogTool.i("应聘" + str);
                StateParser stateParser = new StateParser();
                try
                {
                    Integer parseJSON = stateParser.parseJSON(str);
                    if (parseJSON.intValue() == 100)
                    {
                        LogTool.i("isserch"+isSerch);
                        LogTool.i("flag"+flag);
                        // When opened from BusinessRecuitAdapter, flag is true and this block is
                        // skipped; otherwise the entry with this recruitmentId is removed from the
                        // list of the screen chosen by isSerch, and that screen's adapter is told
                        // to redraw.
                        if (!flag)
                        {
                            if (isSerch)
                            {
                                for (int i = 0; i < ProxySerch.getInstance().getNearRecuitMentList.size(); i++)
                                {
                                    if (ProxySerch.getInstance().getNearRecuitMentList.get(i).getId() == recruitmentId)
                                    {
                                        ProxySerch.getInstance().getNearRecuitMentList.remove(i);
                                        ProxySerch.getInstance().adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            else
                            {
                                for (int i = 0; i < HelperMainActivity.getInstance().getNearRecuitMentList.size(); i++)
                                {
                                    if (HelperMainActivity.getInstance().getNearRecuitMentList.get(i).getId() == recruitmentId)
                                    {
                                        HelperMainActivity.getInstance().getNearRecuitMentList.remove(i);
                                        HelperMainActivity.getInstance().adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }

                        // Request code 10 makes onActivityResult open MyStoreMainActivity if the
                        // dialog returns RESULT_OK; hiding the button keeps the same entry from
                        // being applied to again from this screen.
                        startActivityForResult(new Intent(Empoyment.this, DialogActivity.class).putExtra("istitle", false).putExtra("msg", "恭喜你帮销成功，该商家目前的所有商品都进入了你的卖场，赶快去“我的小店”里查看吧！").putExtra("isEmploy", true), 10);
                        mBtnEmployment.setVisibility(View.GONE);
                    }
                    else if (parseJSON.intValue() == 120)
                    {
                        App.getInstance().getKey();
                    }
                    else if (parseJSON.intValue() == 101)
                    {
                        ErrorParser errorParser = new ErrorParser();
                        ToastUtils.makeText(Empoyment.this, errorParser.parseJSON(str));
                    }
                    else
                    {
                        ToastUtils.makeTextError(getApplicationContext());
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)
            {
                super.onFailure(statusCode, headers, errorResponse, e);
                LogTool.i("ComeHelpMe", e.toString());

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK results are acted on; a cancelled dialog or any other request code leaves
        // this screen open.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case 1:
                    startActivity(new Intent(this, GuidePage.class));
                    finish();
                    break;
                case 10:
                    startActivity(new Intent(this, MyStoreMainActivity.class));
                    finish();
                    break;
            }
        }
    }
}
