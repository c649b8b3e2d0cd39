/*
 * Lets the user rate and write a text evaluation for one order item, which arrives as the
 * Parcelable "evaluation" extra. onCreate shows the item's image and name, caps the text input
 * with TextWatcherUtils, and stores each rating-bar change in matchscore. A click on the publish
 * button calls publishGoodsEvaluation. That method posts the shop id, item id, current user id,
 * the text and matchscore, but only when the text is not empty. On status 100 it sets
 * OrderMainByRuser.isChange, shows a toast and closes the screen.
 */
package com.caltevex.sysj.ui.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.entity.GetEvaluationList;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.TextWatcherUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HelperEvaluationActivity extends BaseActivity implements View.OnClickListener {
    private Button mBtnPublish;
    private GetEvaluationList evaluationList;
    private ImageView mImageHead;
    private TextView mTextName;
    private EditText mEdtContent;
    /**
     * Holds the rating truncated to a whole number. It stays 0 until the user moves the bar,
     * because the listener fires only on changes.
     */
    private int matchscore;
    private RatingBar rb;

    @Override
    public void onClick(View v) {
        // Any view that uses this listener triggers a publish, since the clicked view is not
        // checked. Only the publish button is registered.
        publishGoodsEvaluation();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper_evaluation);
        initTitle();
        setHideMenu();
        setBaseTitle("评价");
        mBtnPublish = (Button) findViewById(R.id.btn_publish_evaluation);
        mBtnPublish.setOnClickListener(this);
        // Everything shown on screen and the two ids sent by publishGoodsEvaluation come from this
        // object, so the extra must be present.
        evaluationList = getIntent().getExtras().getParcelable("evaluation");

        mImageHead = (ImageView) findViewById(R.id.evaluation_goods_head);
        mTextName = (TextView) findViewById(R.id.evaluation_goods_name);
        mEdtContent = (EditText) findViewById(R.id.edt_evaluation_content);
        mEdtContent.addTextChangedListener(new TextWatcherUtils(this, 200, mEdtContent, new TextView(this)));

        rb = (RatingBar) findViewById(R.id.ratingbar1);
        // The image is loaded only for a non-empty URL. Otherwise the ImageView keeps its layout
        // default.
        if (!TextUtils.isEmpty(evaluationList.getImg())) {
            App.getInstance().getImageLoader().displayImage(evaluationList.getImg(), mImageHead, UIUtils.getDisplayImageSquare());
        }

        mTextName.setText(evaluationList.getName());
        rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // The cast truncates, so 3.5 stars becomes 3 and 0.5 becomes 0.
                matchscore = (int) rating;
                LogTool.i("matchscore" + matchscore);
            }
        });
    }

    /**
     * 发布商品评价
     */
    public void publishGoodsEvaluation() {
        RequestParams params = new RequestParams();
        // The "" + concatenation turns whatever getShopid returns into its string form for the
        // request.
        params.put("byroleuserid", "" + evaluationList.getShopid());
        params.put("orderlistid", "" + evaluationList.getId());
        params.put("roleuserid", "" + PrefUtils.getInstance().getUserId());
        // The id parameters are added before this check, but nothing is sent unless the
        // trimmed-free content is non-empty. Whitespace alone counts as content, because
        // TextUtils.isEmpty only tests length.
        if (!TextUtils.isEmpty(mEdtContent.getText().toString())) {
            params.put("content", mEdtContent.getText().toString());
            // Sent exactly as stored, so an untouched rating bar posts "0".
            params.put("matchscore", "" + matchscore);
            Http.post(this, Urls.PUBLISH_EVALUATION_BYHELPER, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    String json = new String(responseBody);
                    StateParser stateParser = new StateParser();
                    try {
                        Integer i = stateParser.parseJSON(json);
                        if (i == 100) {
                            final JSONObject jsonObject = new JSONObject(json);
                            // Sets the static isChange flag on OrderMainByRuser before the toast
                            // and finish, so the flag is already set when this screen closes.
                            OrderMainByRuser.isChange = true;
                            ToastUtils.makeText(HelperEvaluationActivity.this, "评价成功");
                            finish();
                        } else if (i == 120) {
                            App.getInstance().getKey();
                        } else if (i == 101) {
                            ErrorParser errorParser = new ErrorParser();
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
        } else {
            // Reached when the text box is empty. No request is sent and the screen stays open.
            ToastUtils.makeText(this, "请输入评价内容");
        }

    }


}
