package com.caltevex.sysj.zxCustomPackge.ViewFragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.utils.ToastUtils;
import com.caltevex.sysj.zxCustomPackge.Adapter.MoodSendRecyclerAdapter;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsBase;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsChildThread;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsConnectBean;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsHandler;
import com.caltevex.sysj.zxCustomPackge.PhotoTwo.model.ImageItem;
import com.caltevex.sysj.zxCustomPackge.customview.DividerItemDecoration;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class MoodSend_Fragment extends BaseActivity implements TextWatcher,View.OnClickListener{
    private LinearLayout mBaseBackz;
    private BGARefreshLayout mRefreshLayout;
    private TextView title_right_tv;
    private String datas = "";
    public static Uri photoUri;
    public static Activity activity;
    public static MoodSend_Fragment instance;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private MoodSendRecyclerAdapter moodSendRecyclerAdapter;
    private String[] dataArr2,dataArr3;
    private List<ImageItem> mDataList;
    private EditText mEditChat;
    private TextView tvnub;
    private SharedPreferences sp;//holds the temporary image list
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.moodsend_layout);
        App.getInstance().addActivity(this);
        try {
            sp = this.getSharedPreferences("myApp", MODE_PRIVATE);
            String whoo = this.getIntent().getStringExtra("whoo");
            if("".equals(whoo) || whoo == null){
                sp.edit().putString("pref_temp_images", "").commit();
            }else{
                if("ImageBucketChooseActivity".equals(whoo)){
                }
            }
            instance = this;
            dataArr2 = new String[1]; dataArr2[0] = "";
            analysis530();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void analysis530() throws Exception{
        try {
            mBaseBackz = (LinearLayout) findViewById(R.id.title_back);
            mBaseBackz.setOnClickListener(this);
            title_right_tv = (TextView)findViewById(R.id.title_right_tv);//send button
            title_right_tv.setOnClickListener(this);
            title_right_tv.setEnabled(true);

            recyclerView = (RecyclerView) findViewById(R.id.gd_shop_cart);
            layoutManager = new GridLayoutManager(this, 3);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL, 5));
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL, 5));
            moodSendRecyclerAdapter = new MoodSendRecyclerAdapter(this, dataArr2);
            recyclerView.setAdapter(moodSendRecyclerAdapter);

            mEditChat = (EditText) findViewById(R.id.editmoodsend);
            mEditChat.setOnClickListener(this);
            mEditChat.addTextChangedListener(this);
            tvnub = (TextView) findViewById(R.id.tvnub);

            String who= this.getIntent().getStringExtra("who");
            if("".equals(who) || who == null){
            }else{
                initData2(who);
            }

            datas = this.getIntent().getStringExtra("image");
            if("".equals(datas) || datas == null){

            }else{
                initData(datas);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                sp.edit().putString("pref_temp_images", "").commit();
                finish();
                break;
            case  R.id.title_right_tv:
                try {
                    title_right_tv.setEnabled(false);
                    String data = mEditChat.getText().toString();
                    if(data != null && !"".equals(data)){
                        pd = new ProgressDialog(MoodSend_Fragment.this);
                        pd.setMessage("请稍等...");
                        pd.setCancelable(true);
                        pd.show();
                        // the last entry is the empty "add" placeholder and is skipped
                        String datass = "";
                        for(int i = 0;i < dataArr2.length;i++){
                            Log.e("打印Url",dataArr2[i]);
                            if(i == (dataArr2.length -1)){
                                datass += "";
                            }else if(i == (dataArr2.length -2)){
                                datass += Bitmap2StrByBase64(dataArr2[i]);
                            }else{
                                datass += Bitmap2StrByBase64(dataArr2[i]) + ",";
                            }
                        }
                        new clsChildThread().funCurrentDataThreadStart(MoodSend_Fragment.this, Handler.mUIHandler, App.getInstance(),
                                new clsBase().funGetYmnm("740"), "740", data + '\u0001' + datass);
                        if(sp!=null)
                            sp.edit().putString("pref_temp_images", "").commit();
                    } else {
                        ToastUtils.makeText(this, "请输入文字内容");
                        title_right_tv.setEnabled(true);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if(pd != null){
                        pd.dismiss();
                    }
                    title_right_tv.setEnabled(true);
                }
                break;
        }
    }

    clsHandler Handler = new clsHandler(MoodSend_Fragment.this, new clsHandler.HandlderCallBack() {
        @Override
        public void funThreadNoticTextview(TextView txtView, String funNub, String setvalue, String setcolor) {

        }

        @Override
        public void funThreadNoticImagview(String funNub, String setvalue, String setcolor) {

        }

        @Override
        public void funThreadNoticeLoadView(String funNub) {

        }

        @Override
        public void funThreadNoticThreadEnd(clsConnectBean clsBean) {

        }

        @Override
        public void funThreadNoticNowData(String funName, boolean isSuccess, String[] str) {
            try {
                if(pd != null){
                    pd.dismiss();
                }
                if (isSuccess) {
                    if("740".equals(funName)){
                        String []gnArr = null;
                        if (str == null) {
                            if(title_right_tv != null){
                                title_right_tv.setEnabled(true);
                            }
                        }else{
                            if(str.length > 1){
                                if("1".equals(str[0])){
                                    gnArr = clsBase.funSplitBychar(str[1],1);
                                    try {
                                        if("1".equals(gnArr[0])){//success
                                            ToastUtils.makeText(MoodSend_Fragment.this, gnArr[1]);
                                            finish();
                                        }else{
                                            if(title_right_tv != null){
                                                title_right_tv.setEnabled(true);
                                            }
                                            ToastUtils.makeText(MoodSend_Fragment.this, gnArr[1]);
                                        }
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }
                                }else{
                                    if(title_right_tv != null){
                                        title_right_tv.setEnabled(true);
                                    }
                                }
                            }else{
                                if(title_right_tv != null){
                                    title_right_tv.setEnabled(true);
                                }
                            }
                        }
                    }
                } else {
                    if(str.length > 0)
                        ToastUtils.makeText(MoodSend_Fragment.this, str[0]);
                    if("740".equals(funName)){
                        if(title_right_tv != null){
                            title_right_tv.setEnabled(true);
                        }

                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    });

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            int length = s.toString().trim().length();
            tvnub.setText(length + "/" + "400");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            Uri thePickedImage = null;
            if (Activity.RESULT_OK == resultCode) {
                if (requestCode == 1) {
                    if (this != null) {
                        if (data != null && data.getData() != null) {
                            thePickedImage = data.getData();
                        } else if (photoUri != null) {
                            thePickedImage = photoUri;
                        }
                        datas = "0\u0006"+thePickedImage + '\u0001';
                        initData(datas);
                    }
                }else if(requestCode == 11){//images chosen from the album list
                    if (this != null) {
                        datas = data.getStringExtra("image");
                        initData(datas);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }


    @Override
    protected void onPause() {
        super.onPause();
        if(dataArr2.length != 1){
            try {
                saveTempToPref();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    //stores the current image paths as JSON in the preferences
    public void saveTempToPref() throws Exception{
        List<ImageItem> sourceImageList = new ArrayList<ImageItem>();
        for(int i = 0 ;i < dataArr2.length;i++){
            ImageItem item = new ImageItem();item.sourcePath = dataArr2[i];
            sourceImageList.add(item);
        }
        String imageListStr = JSON.toJSONString(sourceImageList);
        sp.edit().putString("pref_temp_images", imageListStr).commit();
    }

    //reads the stored image paths back into dataArr2
    private void getTempFromPref() throws Exception{
        SharedPreferences sp = this.getSharedPreferences("myApp", MODE_PRIVATE);
        String imageListStr = sp.getString("pref_temp_images", null);
        if (!TextUtils.isEmpty(imageListStr)) {
            List<ImageItem> tempImageItemList = JSON.parseArray(imageListStr, ImageItem.class);
            try {
                dataArr2 = listToArr((ArrayList<ImageItem>) tempImageItemList);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    //decodes the image at the given path and returns it as a Base64 JPEG
    public String Bitmap2StrByBase64(String path) throws Exception{
        Bitmap bitmap = null;
        String root = Environment.getExternalStorageDirectory() + "/";
        path = path.replace(root,"");path = path.replace("0\u0006content://com.caltevex.sysj.myFileProvider/external/","");
        path = root+path;
        Log.e("打印Urlss",path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 4;
        bitmap = BitmapFactory.decodeFile(path, options);
        int bitmapWidth = options.outWidth;
        int bitmapHeight = options.outHeight;
        if(bitmapWidth < 400){
            options.inSampleSize = 1;
            bitmap = BitmapFactory.decodeFile(path, options);
        }

        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {//no readable image at the path: tell the user, the send stops
            ToastUtils.makeText(this, "未找到图片！");
            throw new Exception("no image at " + path);
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        byte[]bytes=baos.toByteArray();
        String base64String = Base64.encodeToString(bytes, Base64.DEFAULT);
        return base64String;
    }


    //number of stored image paths
    public int getTempFromPrefNub() throws Exception{
        int x = 0;
        SharedPreferences sp = this.getSharedPreferences("myApp", MODE_PRIVATE);
        String imageListStr = sp.getString("pref_temp_images", null);
        String[] temppath = null;
        if (!TextUtils.isEmpty(imageListStr)) {
            List<ImageItem> tempImageItemList = JSON.parseArray(imageListStr, ImageItem.class);
            try {
                temppath = listToArr((ArrayList<ImageItem>) tempImageItemList);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(temppath == null){
            return x;
        }else{
            return temppath.length;
        }
    }

    private void removeTempFromPref() throws Exception{
        SharedPreferences sp = this.getSharedPreferences("myApp", MODE_PRIVATE);
        sp.edit().remove("pref_temp_images").commit();
    }

    private String[] listToArr(ArrayList<ImageItem> steeList) throws Exception{
        String[] stArr = new String[steeList.size()];
        for(int i = 0; i < steeList.size();i++){
            stArr[i] = steeList.get(i).sourcePath;
        }
        return stArr;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            sp.edit().putString("pref_temp_images", "").commit();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initData2(String str) throws Exception{
        if(str == null || "".equals(str)){

        }else{
            dataArr2 = clsBase.funSplitBychar(str,1);
            moodSendRecyclerAdapter.setDataArr(dataArr2);
        }
    }

    //merges the new paths into dataArr2, keeping the trailing placeholder slot
    private void initData(String str) throws Exception{
        getTempFromPref();
        String [] victoryPath = null;
        if(str == null || "".equals(str)){
            dataArr2 = new String[1]; dataArr2[0] = "";
        }else {
            victoryPath = clsBase.funSplitBychar(str, 1);
            if (dataArr2 == null || dataArr2.length == 0){ dataArr2 = new String[1];dataArr2[0] = ""; }
            int max = dataArr2.length == 1 ? victoryPath.length : (victoryPath.length + dataArr2.length) - 1;
            dataArr3 = new String[max];
            if(dataArr2.length != 1) {
                for (int i = 0; i < dataArr2.length; i++) {
                    if (i != (dataArr2.length - 1))
                        dataArr3[i] = dataArr2[i];
                }
            }
            for(int i = dataArr2.length - 1;i < max;i++){
                dataArr3[i] = victoryPath[i - dataArr2.length+1];
            }
            dataArr2 = dataArr3;
        }
        moodSendRecyclerAdapter.setDataArr(dataArr2);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void notifyDataChanged() throws Exception{
        moodSendRecyclerAdapter.notifyDataSetChanged();
    }

    public void selectOne(String positionPath) throws Exception{
        if(dataArr2 != null) {
            String[] temp = new String[dataArr2.length-1];
            if(Integer.valueOf(positionPath) == (dataArr2.length - 1)){
                for(int i = 0; i < temp.length;i++) {
                    temp[i] = dataArr2[i];
                }
                dataArr2 = temp;
            }else{
                if(temp.length > 0){
                    for (int i = 0; i < dataArr2.length; i++) {
                        if(Integer.valueOf(positionPath) < i){
                            temp[i-1] = dataArr2[i];
                        }else
                            temp[i] = dataArr2[i];
                    }
                    dataArr2 = temp;
                }else if(temp.length == 0){
                    dataArr2 = temp;
                }
            }
            saveTempToPref();
        }
    }
}
