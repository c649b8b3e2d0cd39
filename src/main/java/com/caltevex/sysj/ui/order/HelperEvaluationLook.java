/*
 * Shows the details of one evaluation in read-only form. The boolean "flag" extra chooses the
 * mode. In true mode the activity queries GET_EVALUATION_BYEVID by evaluationid. In false mode it
 * queries GET_BUYSERS_EVALUATION by orderlistid and shows a different title. onCreate fixes the
 * url and ids, binds all views, then calls getEvaluationById. On status 100 with a non-null
 * result, setData fills the rating, text blocks and optional sections. A null result, status 101
 * or a JSON error hides the whole scroll view. The item's image and name come from the
 * "evaluation" extra, not from the response.
 */
package com.caltevex.sysj.ui.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.GetEvaluationInfo;
import com.caltevex.sysj.entity.GetEvaluationList;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetEvaluationInfoDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;

import org.apache.http.Header;
import org.json.JSONException;

public class HelperEvaluationLook extends BaseActivity {
    private GetEvaluationList evaluationList;
    private ScrollView mLayoutEvaluation;
    private ImageView mImageHead;
    private TextView mTextName;
    private RatingBar rb;
    private GetEvaluationInfo getEvaluationInfo;
    private TextView mEdtContent;
    private TextView mEdtContent1;
    private TextView mEdtContent2;
    private TextView mEdtContent3;
    private LinearLayout mLayoutBorder, mLayoutBorderTop;
    private LinearLayout mLayoutContent1, mLayoutContent2, mLayoutContent3;
    /**
     * Read in both modes but sent only when flag is true. Bundle.getInt gives 0 when the key is
     * absent.
     */
    private int evaluationid;
    /**
     * Read from the extras only in false mode, so it stays 0 in true mode.
     */
    private int orderlistid;
    private String url;
    /**
     * Set once in onCreate. getEvaluationById uses it to pick the parameter and setData uses it to
     * pick the heading, so both stay consistent with the url.
     */
    private boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helper_evaluation_serch);
        initTitle();
        setBaseTitle("评价详情");
        setHideMenu();
        evaluationid = getIntent().getExtras().getInt("evaluationid");
        // A missing "flag" key reads as false, which selects the orderlistid query.
        flag=getIntent().getExtras().getBoolean("flag");
        if(flag){
            url=Urls.GET_EVALUATION_BYEVID;
        }else{
            url=Urls.GET_BUYSERS_EVALUATION;
            orderlistid=getIntent().getExtras().getInt("orderlistid");
            // This second setBaseTitle call overrides the title set above, for this mode only.
            setBaseTitle("消费者评价");
        }
        mLayoutBorderTop = (LinearLayout) findViewById(R.id.layout_border_evalueate);
        // The top border is hidden in both modes.
        mLayoutBorderTop.setVisibility(View.GONE);
        mLayoutEvaluation = (ScrollView) findViewById(R.id.layout_evaluation);
        mImageHead = (ImageView) findViewById(R.id.evaluation_goods_head);
        mTextName = (TextView) findViewById(R.id.evaluation_goods_name);
        mEdtContent = (TextView) findViewById(R.id.txt_helper_evaluation);
        mEdtContent1 = (TextView) findViewById(R.id.txt_helper_evaluation1);
        mEdtContent2 = (TextView) findViewById(R.id.txt_helper_evaluation2);
        mEdtContent3 = (TextView) findViewById(R.id.txt_helper_evaluation3);

        // Needed by setData for the image and name, so it has to be present in both modes.
        evaluationList = getIntent().getExtras().getParcelable("evaluation");
        mLayoutContent1 = (LinearLayout) findViewById(R.id.layout_content1);
        mLayoutContent2 = (LinearLayout) findViewById(R.id.layout_content2);
        mLayoutContent3 = (LinearLayout) findViewById(R.id.layout_content3);
        mLayoutBorder=(LinearLayout)findViewById(R.id.layout_border);
        // Runs last so that every view the callback touches is already bound.
        getEvaluationById();
    }


    /**
     * 获取评价的详情
     */
    public void getEvaluationById() {
        RequestParams params = new RequestParams();
        // Exactly one id is sent, and it matches the url chosen in onCreate.
        if(flag){
           params.put("evaluationid", "" + evaluationid);
        }else{
           params.put("orderlistid", "" + orderlistid);
        }

        Http.post(this, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String json = new String(responseBody);
                GetEvaluationInfoDao getEvaluationInfoDao = new GetEvaluationInfoDao();
                LogTool.i("通过id查询评价详情" + json);
                StateParser stateParser = new StateParser();
                try {
                    Integer i = stateParser.parseJSON(json);
                    if (i == 100) {
                        getEvaluationInfo = getEvaluationInfoDao.parseJSON(json);
                        // A null parse result hides the whole scroll view instead of showing empty
                        // fields.
                        if (getEvaluationInfo!=null){
                            setData();
                        }else{
                            mLayoutEvaluation.setVisibility(View.GONE);
                        }

                    } else if (i == 120) {
                        App.getInstance().getKey();
                    } else if (i == 101) {
                        ErrorParser errorParser = new ErrorParser();
                        // Status 101 hides the content and toasts the message parsed by
                        // ErrorParser.
                        mLayoutEvaluation.setVisibility(View.GONE);
                        ToastUtils.makeText(HelperEvaluationLook.this, errorParser.parseJSON(json));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response is handled like an error: the content is hidden and a
                    // generic error toast is shown.
                    mLayoutEvaluation.setVisibility(View.GONE);
                    ToastUtils.makeTextError(HelperEvaluationLook.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A network failure is only logged, and the layout stays as inflated.
                LogTool.i("ComeHelpMe", error.toString());
            }
        });
    }

    /**
     * 设置数据
     */
    private void setData() {
        // The rating bar is looked up here rather than in onCreate, so it is bound only once there
        // is data.
        rb = (RatingBar) findViewById(R.id.ratingbar1);
        rb.setClickable(false);
        // Disabling the bar makes it display-only, so the shown score cannot be changed.
        rb.setEnabled(false);
        if (!TextUtils.isEmpty(evaluationList.getImg())) {
            App.getInstance().getImageLoader().displayImage(evaluationList.getImg(), mImageHead, UIUtils.getDisplayImageSquare());
        }
        mTextName.setText(evaluationList.getName());
        // The bar takes the response's score directly. For example, a score of 4 shows four stars.
        rb.setRating(getEvaluationInfo.getScore());
        // Each optional section is shown only when its text is non-empty, and the shared border
        // appears if any one of the three is shown. Nothing here hides them again, so their
        // starting visibility comes from the layout.
        if (!TextUtils.isEmpty(getEvaluationInfo.getSuppcontent())) {
            mLayoutContent1.setVisibility(View.VISIBLE);
            mLayoutBorder.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(getEvaluationInfo.getReplay())){
            mLayoutContent2.setVisibility(View.VISIBLE);
            mLayoutBorder.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(getEvaluationInfo.getAdditionalreplay())){
            mLayoutContent3.setVisibility(View.VISIBLE);
            mLayoutBorder.setVisibility(View.VISIBLE);
        }
        // The heading on the main text depends on the mode: App.CITYHELP plus a suffix in true
        // mode, or a consumer label in false mode.
        if(flag){
           mEdtContent.setText(App.CITYHELP + "评价\n\n" + getEvaluationInfo.getContent());
        }else{
           mEdtContent.setText("消费者评价\n\n" + getEvaluationInfo.getContent());
        }

        // These three texts are set whether or not their sections became visible.
        mEdtContent1.setText("追加评价\n\n" + getEvaluationInfo.getSuppcontent());
        mEdtContent2.setText("商家回复\n\n" + getEvaluationInfo.getReplay());
        mEdtContent3.setText("商家追加回复\n\n" + getEvaluationInfo.getAdditionalreplay());
    }
}
