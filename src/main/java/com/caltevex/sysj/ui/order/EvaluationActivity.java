/*
 * Lets the user rate an order's goods, write a review and attach photos, or, depending on the
 * "isEvaluation" intent extra, add a follow-up to an existing review or only view a finished one.
 * In mode 0, publishGoodsEvaluation posts the review, then uploadEvaluImage sends the picked
 * photos one at a time, each success posting the next Handler message until the last one finishes
 * the activity. Modes 1 and 2 load the saved review with getEvaluationById and fill the screen in
 * setData; mode 1 can also post extra text through addMoreEvaluation. The parallel lists files and
 * paths hold the chosen photos, and the chooser dialog, camera, gallery and preview screens all
 * feed changes back through onActivityResult.
 */
package com.caltevex.sysj.ui.order;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Config;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.customview.ExpandGridView;
import com.caltevex.sysj.entity.GetEvaluationInfo;
import com.caltevex.sysj.http.Http;
import com.caltevex.sysj.jsonparse.ErrorParser;
import com.caltevex.sysj.jsonparse.GetEvaluationInfoDao;
import com.caltevex.sysj.jsonparse.StateParser;
import com.caltevex.sysj.ui.goods.adapter.EvaluationGridimgAdapter;
import com.caltevex.sysj.ui.order.adapter.UploadAdapter;
import com.caltevex.sysj.utils.CommonUtils;
import com.caltevex.sysj.utils.LogTool;
import com.caltevex.sysj.utils.PictureUtil;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.utils.TextWatcherUtils;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单评价界面
 */
public class EvaluationActivity extends BaseActivity implements View.OnClickListener {
	private TextView mTextGoodsName,mTextSupContent,mTextBusinesContent,mTextPrice,mTextBusinesBack1;
	private TextView mTextContent,mTextAddEvaluation;
	private Button mBtnAddPublish;
	/**
	 * Created only when a new review is published; uploadEvaluImage and showPublishFailed reuse it
	 * and assume it already exists.
	 */
	private ProgressDialog pd;
	private RatingBar mRtbr;
	private ImageView mImageLogo;
	private EditText mEdtContent,mEdtContent1;
	private Button mBtnPublishEvaluation;
	// 底部二级评论
	private RelativeLayout mLayoutBottom;
	// 评论编辑区域
	private LinearLayout mLayoutEdit;
	private LinearLayout mLayoutEvaluation1, mLayoutAddEvaluation, mLayoutBusinesBac1,mLayoutSupContent, mLayoutBusinesContent;
	// 未评论区域
	private LinearLayout mLayoutEvaluation;
	// 晒图
	private ExpandGridView mGridView;
    private ExpandGridView mGridImage;
	private AlertDialog builder;
	private InputMethodManager imm;
	/**
	 * files and paths are parallel lists: index n in both refers to the same photo, every add or
	 * remove changes both, and the grid adapter displays paths.
	 */
	private List<File> files;
	private ArrayList<String> paths;
	private UploadAdapter adapter;
	private final String IMAGE_TYPE = "image/*";
	private String content;
	/**
	 * evaluationid comes from the intent and names an existing review in modes 1 and 2, while
	 * evaluId is the id the server returns for a review just published and is sent with each
	 * photo; isEvaluation is the screen mode (0 new, 1 follow-up, 2 view only).
	 */
	private int evaluationid, orderlistid, evaluId ,byroleuserid,roleuserid,matchscore,isEvaluation;
	/**
	 * imagePath is set just before the camera starts and read back when it returns, because the
	 * camera result Intent is not used.
	 */
	private String  imagePath,img,name;
	/**
	 * Request codes passed to startActivityForResult and told apart in onActivityResult.
	 */
	private final int IMAGE_CODE = 0;
	private final int CAMERA_CODE = 1;
	private final int DELETE_IMAGE=200;
	private GetEvaluationInfo getEvaluationInfo;
	/**
	 * 1-based number of the photo being uploaded; it is sent as "sort", shown in the progress
	 * text, and after each success becomes the next Handler message.
	 */
	private int sort=1;  //图片编号
	/**
	 * Message what is the 1-based photo number: what n uploads files index n-1, with ismainly 1
	 * for the first photo and 2 for the others. Example with two photos: message 1 uploads index
	 * 0, then message 2 uploads index 1; no other message numbers are handled.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					uploadEvaluImage(0, 1);
					break;
				case 2:
					uploadEvaluImage(1, 2);
					break;
				case 3:
					uploadEvaluImage(2, 2);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation);
		initTitle();
		isEvaluation = getIntent().getIntExtra("isEvaluation", 0);
		orderlistid = getIntent().getExtras().getInt("orderlistid");
		byroleuserid = getIntent().getExtras().getInt("byroleuserid");
		evaluationid = getIntent().getExtras().getInt("evaluationid");
		img = getIntent().getExtras().getString("img");
		name = getIntent().getExtras().getString("name");
		// Each mode gets its own title; modes 1 and 2 also request the saved review, whose
		// callback later calls setData.
		if(isEvaluation==0){
			setBaseTitle("订单评价");
		}else if(isEvaluation==1){
			setBaseTitle("追加评价");
			getEvaluationById();
		}else if(isEvaluation==2){
			setBaseTitle("已完成评价");
			getEvaluationById();
		}

		files = new ArrayList<>();
		paths = new ArrayList<>();
        mRtbr = (RatingBar)findViewById(R.id.ratingbar1);
		// Starting at 5 means matchscore is 5 even if the user never touches the bar.
		mRtbr.setRating(5);
		matchscore = (int) mRtbr.getRating();
        mRtbr.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
				// Fractional ratings are truncated, so 3.5 stars is sent as 3.
				matchscore =(int)v;
			}
		});
		mTextPrice = (TextView)findViewById(R.id.evaluation_goods_price);
		mTextBusinesBack1 = (TextView)findViewById(R.id.txt_busines_content1);
		mLayoutBusinesBac1 = (LinearLayout)findViewById(R.id.layout_busines_back1);
		mLayoutSupContent = (LinearLayout)findViewById(R.id.layout_supcontent);
		mLayoutBusinesContent = (LinearLayout)findViewById(R.id.layout_busines_back);
		mTextSupContent = (TextView) findViewById(R.id.txt_supcontent);
		mTextBusinesContent = (TextView) findViewById(R.id.txt_busines_content);
		mBtnAddPublish = (Button)findViewById(R.id.btn_publish_evaluation1);
		mBtnAddPublish.setOnClickListener(this);
		mTextContent = (TextView) findViewById(R.id.txt_evaluation_content);
		mImageLogo = (ImageView) findViewById(R.id.evaluation_goods_head);
		if (!TextUtils.isEmpty(img)){
			App.getInstance().getImageLoader().displayImage(img, mImageLogo, UIUtils.getDisplayImageSquare());
		}
		mTextGoodsName = (TextView) findViewById(R.id.evaluation_goods_name);
		if (!TextUtils.isEmpty(name)){
			mTextGoodsName.setText(name);
		}
		LogTool.i("name"+name);
		LogTool.i("img"+img);
        mGridImage = (ExpandGridView)findViewById(R.id.grid_evaluation_img); //晒照片
		mEdtContent = (EditText) findViewById(R.id.edt_evaluation_content);
		// 限制字数
		mEdtContent.addTextChangedListener(new TextWatcherUtils(EvaluationActivity.this, 200,mEdtContent,
				new TextView(EvaluationActivity.this)));
		// Follow-up text box; the btn_publish_evaluation1 branch of onClick sends its text without
		// trimming.
		mEdtContent1 = (EditText) findViewById(R.id.edt_evaluation_content1);
		mBtnPublishEvaluation = (Button) findViewById(R.id.btn_publish_evaluation);
		mBtnPublishEvaluation.setOnClickListener(this);
		imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		mLayoutBottom = (RelativeLayout) findViewById(R.id.rl_evaluatiom_bottom);
		mLayoutEdit = (LinearLayout) findViewById(R.id.ll_evaluation_edit);
		mLayoutEvaluation1 = (LinearLayout)findViewById(R.id.ll_evaluation_edit1) ;
		mLayoutEvaluation = (LinearLayout) findViewById(R.id.ll_evaluation_1);
		mLayoutAddEvaluation = (LinearLayout) findViewById(R.id.ll_evaluation_2);
		mTextAddEvaluation = (TextView)findViewById(R.id.tv_add_evaluation);
		mGridView = (ExpandGridView) findViewById(R.id.gv_upload);
		hideInput();
		// Mode 1 shows the follow-up editor and hides the photo grid and main editor; mode 2 hides
		// every editing area; setData later reveals the saved-review sections.
		if(isEvaluation==0){
			mLayoutEvaluation.setVisibility(View.VISIBLE);
		}else if(isEvaluation==1){
			mLayoutAddEvaluation.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.GONE);
			mLayoutEvaluation1.setVisibility(View.VISIBLE);
			mLayoutEdit.setVisibility(View.GONE);
			mLayoutBottom.setVisibility(View.GONE);
			mLayoutBusinesContent.setVisibility(View.VISIBLE);
		}else if(isEvaluation==2){
			mGridView.setVisibility(View.GONE);
			mLayoutBottom.setVisibility(View.GONE);
			mLayoutEdit.setVisibility(View.GONE);
		}
		// The adapter shares the paths list, so calling notifyDataSetChanged after changing paths
		// refreshes the grid.
		adapter = new UploadAdapter(EvaluationActivity.this, paths);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
				// Each of the three slots opens the album/camera chooser when no photo is stored
				// at that index, and otherwise opens the preview screen, whose result can delete a
				// photo. Slot 2 tests files.size() != 3, so it previews only when exactly three
				// photos are held.
				switch (position) {
					case 0:
						if (files.size() <= 0 || files.get(0) == null) {
							showDialog();
						}else{
							// The preview gets every path plus the tapped index and answers under
							// DELETE_IMAGE.
							startActivityForResult(new Intent(EvaluationActivity.this, PreviewPictureActivity.class)
									.putStringArrayListExtra("images", paths).putExtra("index", position), DELETE_IMAGE);
						}
						break;
					case 1:
						if (files.size() <= 1 || files.get(1) == null) {
							showDialog();
						}else{
							startActivityForResult(new Intent(EvaluationActivity.this, PreviewPictureActivity.class)
									.putStringArrayListExtra("images", paths).putExtra("index", position), DELETE_IMAGE);
						}
						break;
					case 2:
						if (files.size() != 3 || files.get(2) == null) {
							showDialog();
						}else{
							startActivityForResult(new Intent(EvaluationActivity.this, PreviewPictureActivity.class)
									.putStringArrayListExtra("images", paths).putExtra("index", position), DELETE_IMAGE);
						}
						break;
				}
			}
		});

	}


	/**
	 * Fills the read-only view from getEvaluationInfo, so it must run only after getEvaluationById
	 * has parsed it. Both reply sections are shown first and then hidden again when their text is
	 * empty; the logo and name taken from the intent are replaced by the server's values, and the
	 * rating bar is locked to the saved score.
	 */
	public void setData() {
		mLayoutBusinesContent.setVisibility(View.VISIBLE);
		mLayoutBusinesBac1.setVisibility(View.VISIBLE);
		mLayoutAddEvaluation.setVisibility(View.VISIBLE);
		if(TextUtils.isEmpty(getEvaluationInfo.getReplay())){
			mLayoutBusinesContent.setVisibility(View.GONE);
		}
		if(TextUtils.isEmpty(getEvaluationInfo.getAdditionalreplay())){
			mLayoutBusinesBac1.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(getEvaluationInfo.getGoodsimg())){
			App.getInstance().getImageLoader()
					.displayImage(getEvaluationInfo.getGoodsimg(), mImageLogo, UIUtils.getDisplayImageSquare());
		}
		mTextContent.setText(getEvaluationInfo.getContent());
		mTextGoodsName.setText(getEvaluationInfo.getGoodsname());
		mRtbr.setRating(getEvaluationInfo.getScore());
		mRtbr.setEnabled(false);
		// The supplementary section is only revealed here, while its text is set whether or not it
		// is empty.
		if(!TextUtils.isEmpty(getEvaluationInfo.getSuppcontent())){
			mLayoutSupContent.setVisibility(View.VISIBLE);
		}

		mTextSupContent.setText(getEvaluationInfo.getSuppcontent());
		mTextBusinesContent.setText(getEvaluationInfo.getReplay());
		mTextBusinesBack1.setText(getEvaluationInfo.getAdditionalreplay());
        mGridImage.setAdapter(new EvaluationGridimgAdapter(this,getEvaluationInfo.getEvaluationimages()));
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_publish_evaluation1:
				// Follow-up text is sent untrimmed, unlike the main review text.
				content = mEdtContent1.getText().toString();
				addMoreEvaluation();
				break;
			case R.id.btn_publish_evaluation:
				// The main publish button acts only in mode 0.
				switch (isEvaluation){
					case 0:
						content = mEdtContent.getText().toString().trim();
						// This dialog stays open through all photo uploads and is closed by
						// showPublishFailed or by the final success.
						pd = new ProgressDialog(this);
						pd.setMessage("正在发表评论请稍等..");
						pd.setCanceledOnTouchOutside(false);
						pd.show();
						publishGoodsEvaluation();
						break;
				}
				break;
			case R.id.select_camera: // 拍照
				// select_camera and select_album belong to the dialog built in showDialog, so
				// builder has been set before either can be clicked.
				builder.dismiss();
				if (!CommonUtils.isExitsSdcard()) {
					ToastUtils.makeText(this, getString(R.string.not_sd_camera));
					return;
				}
				// The camera writes its picture into a new file under Config.PATH.
				imagePath = Config.PATH + PictureUtil.getPhotoFileName();
				Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				in.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
				startActivityForResult(in, CAMERA_CODE);
				break;
			case R.id.select_album: // 选择相册
				builder.dismiss();
				Intent intent;
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType(IMAGE_TYPE);
				} else {
					intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				}
				startActivityForResult(intent, IMAGE_CODE);
				break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results change nothing.
		if (RESULT_OK == resultCode) {
			if (requestCode == IMAGE_CODE) {
				Uri uri = data.getData();
				// Turns the picked content Uri into a file path by reading the MediaStore DATA
				// column of the first row of the query.
				String[] proj = {MediaStore.Images.Media.DATA};
				@SuppressWarnings("deprecation")
				Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
				int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				String img_path = actualimagecursor.getString(actual_image_column_index);
				files.add(new File(img_path));
				paths.add(img_path);
				adapter.notifyDataSetChanged();
			} else if (requestCode == CAMERA_CODE) {
				files.add(new File(imagePath));
				paths.add(imagePath);
				adapter.notifyDataSetChanged();
			}else if (requestCode == DELETE_IMAGE&&data!=null) {
				// The preview reports the deleted photo under "delete_index"; if that extra is
				// missing the value is 0 and the first photo is removed. Both lists are cut at the
				// same index to stay aligned.
				int position=data.getIntExtra("delete_index", 0);
				files.remove(position);
				paths.remove(position);
				adapter.notifyDataSetChanged();
			}
		}
	}
	private void showDialog(){
		LinearLayout layout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.photo_dialog, null,  false);
		// Width is set to 80% of App.screenW after show(), and the custom layout replaces the
		// dialog's content.
		builder = new AlertDialog.Builder(this).create();
		builder.show();
		builder.getWindow().setLayout((int)(App.screenW*0.8),WindowManager.LayoutParams.WRAP_CONTENT);
		builder.getWindow().setContentView(layout);
		builder.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		TextView txt_album=(TextView)layout.findViewById(R.id.select_album);
		TextView txt_camera=(TextView)layout.findViewById(R.id.select_camera);
		txt_album.setOnClickListener(this);
		txt_camera.setOnClickListener(this);
	}


	// 隐藏输入法
	private void hideInput() {
		// The keyboard is hidden only when the window is not already set to keep it hidden and
		// some view has focus, since the window token is taken from that view.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}



	/**发表评价*/
	public void publishGoodsEvaluation() {
		// Every id and the score are sent as strings; the reviewer's id is the current user from
		// PrefUtils.
		RequestParams params = new RequestParams();
		params.put("byroleuserid", ""+byroleuserid);
		params.put("orderlistid", ""+orderlistid);
		params.put("roleuserid", ""+PrefUtils.getInstance().getUserId());
		params.put("content", content);
		params.put("matchscore",""+matchscore);


		Http.post(this, Urls.PUBLISH_GOODS_EVALUATION, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String json = new String(responseBody);
				LogTool.i("发布评价"+json);
				StateParser parser = new StateParser();

				try {
					Integer prodState= parser.parseJSON(json);

					// Only state 100 moves on. Any other state closes the dialog and shows a
					// message; 120 also calls App.getKey().
					if (prodState ==100 ) {//成功
						// Raises the shared OrderMain.isChange flag after a successful review.
						OrderMain.isChange=true;
						JSONObject jsonObject = new JSONObject(json);
						// The response's "data" value is the new review id that every photo upload
						// must send.
						evaluId = jsonObject.getInt("data");
						if(files.size()>0){
							// Message 1 starts the upload chain, and the progress dialog stays up
							// until the chain ends.
							handler.sendEmptyMessage(1);
						}else{
							pd.dismiss();
							ToastUtils.makeText(EvaluationActivity.this, "评价成功");
							finish();
						}


					}  else if(prodState == 120){
						App app = App.getInstance();
						app.getKey();
					}else if (prodState ==101 ){
						ErrorParser errorParser = new ErrorParser();
					}
					if (prodState != 100) {
						showPublishFailed("评价失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showPublishFailed("评价失败");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				LogTool.i("ComeHelpMe", error.toString());
				showPublishFailed("评价失败");
			}

		});
	}

	/**
	 * Closes the progress dialog and shows msg; it is reached only from requests started after
	 * onClick created pd.
	 */
	private void showPublishFailed(String msg) {
		pd.dismiss();
		ToastUtils.makeText(EvaluationActivity.this, msg);
	}
	/**上传图片*/
	public void uploadEvaluImage(int i,int ismainly){
		// Updates the text of the dialog that is still open, e.g. "正在上传第2张图片" for the second
		// photo.
		pd.setMessage("正在上传第"+sort+"张图片");
		RequestParams params = new RequestParams();
		params.put("evaluationid", ""+evaluId);
		try {
			// If index i is not in files, the exception is dropped and the request is sent without
			// a file part.
			params.put("file", files.get(i));
		}catch (Exception e){

		}
		params.put("ismainly", ""+ismainly);
		params.put("sort", ""+sort);

		Http.post(this, Urls.UPLODA_EVALUATION_IMAGE, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String json = new String(responseBody);
				LogTool.i("获取消费者评价列表"+json);
				StateParser parser = new StateParser();

				try {
					Integer prodState= parser.parseJSON(json);

					if (prodState ==100 ) {//成功
                         // sort moves on before being compared with the photo count: with three
                         // photos, successes raise sort to 2, 3 and 4, posting messages 2 and 3,
                         // and then 4 > 3 ends with the toast and finish().
                         sort=sort+1;
						if (files.size()>= sort){
							handler.sendEmptyMessage(sort);
						}else{
							pd.dismiss();
							ToastUtils.makeText(EvaluationActivity.this, "评价成功");
							finish();
						}


					}  else if(prodState == 120){
						App app = App.getInstance();
						app.getKey();
					}else if (prodState ==101 ){
						ErrorParser errorParser = new ErrorParser();
					}
					// Any other state closes the dialog and leaves sort at the failed photo's
					// number.
					if (prodState != 100) {
						showPublishFailed("图片上传失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showPublishFailed("图片上传失败");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				LogTool.i("ComeHelpMe", error.toString());
				showPublishFailed("图片上传失败");
			}

		});
	}

	/**追加评价*/
	public void addMoreEvaluation(){
		RequestParams params = new RequestParams();
		params.put("evaluationid", ""+evaluationid);
		params.put("suppcontent", content);

		Http.post(this, Urls.ADD_MORE_EVALUATION, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String json = new String(responseBody);
				LogTool.i("追加评价"+json);
				StateParser parser = new StateParser();

				try {
					Integer prodState= parser.parseJSON(json);

					if (prodState ==100 ) {//成功
						ToastUtils.makeText(EvaluationActivity.this, "追加评论成功");
						finish();

					}  else if(prodState == 120){
						App app = App.getInstance();
						app.getKey();
					}else if (prodState ==101 ){
						ErrorParser errorParser = new ErrorParser();
					}
				} catch (JSONException e) {
					e.printStackTrace();

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				LogTool.i("ComeHelpMe", error.toString());

			}

		});
	}
	/**通过id查询评价详情*/
	public void getEvaluationById(){
		RequestParams params = new RequestParams();
		params.put("evaluationid",""+evaluationid);

		Http.post(this, Urls.GET_EVALUATION_BYEVID, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String json = new String(responseBody);
				GetEvaluationInfoDao dao = new GetEvaluationInfoDao();
				LogTool.i("通过id查询评价详情"+json);
				StateParser parser = new StateParser();
				try {
					Integer prodState= parser.parseJSON(json);
					if (prodState ==100 ) {//成功
						 getEvaluationInfo = dao.parseJSON(json);
						setData();

					}  else if(prodState == 120){
						App app = App.getInstance();
						app.getKey();
					}else if (prodState ==101 ){
						ErrorParser errorParser = new ErrorParser();
					}
				} catch (JSONException e) {
					e.printStackTrace();

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				LogTool.i("ComeHelpMe", error.toString());
			}

		});
	}




}
