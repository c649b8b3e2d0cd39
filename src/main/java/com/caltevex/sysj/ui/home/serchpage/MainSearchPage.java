/*
 * Hosts the home search screen: a text field, a search-type label that opens a popup of three
 * choices, and a search button that passes the keyword to a result screen. initView connects each
 * click to onClick and builds the popup once, so onClick can show and dismiss that same
 * PopupWindow. The label text is the shared state: each popup choice writes it, and the search
 * button reads it to pick which activity to start.
 */
package com.caltevex.sysj.ui.home.serchpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.utils.ToastUtils;

/**
 * 首页搜索界面
 *
 */
public class MainSearchPage extends BaseActivity implements View.OnClickListener {

    /**
     * Keyword input; clicking it reveals the search button, and its untrimmed text is sent as the
     * namekeyword extra.
     */
    private EditText edt;

    private Button mSearchBtn;
    /**
     * Search-type label; a popup choice sets its text, and the search button reads that text to
     * choose the result screen.
     */
    private TextView serchText;
    /**
     * Loaded once in initView and reused, both when it is attached to the button and each time the
     * button is revealed.
     */
    private Animation animationBtn;
    private InputMethodManager inputManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_serch_page);
        initView();
    }

    private void initView() {
        //添加到Activity栈中管理
        App.getInstance().addActivity(this);
        //返回
        LinearLayout mLayoutBack = (LinearLayout) findViewById(R.id.ms_back);
        mLayoutBack.setOnClickListener(this);
        mSearchBtn = (Button) findViewById(R.id.main_search_btn);
        mSearchBtn.setOnClickListener(this);
        searchUnder = (Button) findViewById(R.id.search_under);
       serchText= (TextView) findViewById(R.id.serch_btn);
        serchText.setOnClickListener(this);
        //搜索界面选择框
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popwindow_serch, null);
        // The popup content is 30% of App.screenW wide, so a screenW of 1080 gives 324 px; its
        // height wraps the content.
        contentView.setLayoutParams(new LinearLayout.LayoutParams(
                (int) (App.screenW * 0.3), LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView mTxtUser = (TextView) contentView.findViewById(R.id.ms_user_txt);
        mTxtUser.setOnClickListener(this);
        TextView mTxtBusiness = (TextView) contentView.findViewById(R.id.ms_business_txt);
        mTxtBusiness.setOnClickListener(this);
        TextView mTxtGood = (TextView) contentView.findViewById(R.id.ms_goods_txt);
        mTxtGood.setOnClickListener(this);
        // A focusable popup with a transparent background, created once and reused by every show
        // from onClick.
        mPopupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Undoes the 0.9 alpha set when the popup opens, so the window returns to full
                // opacity however the popup closes.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });

        //搜索框
        edt = (EditText) findViewById(R.id.self_gods_serch);
        edt.setOnClickListener(this);
        edt.setFocusable(true);
        edt.setFocusableInTouchMode(true);
        // Focus is requested before showSoftInput so the keyboard has a focused target when the
        // screen opens.
        edt.requestFocus();
        inputManager =(InputMethodManager)edt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edt, 0);
        animationBtn = (AnimationSet) AnimationUtils.loadAnimation(this,
                R.anim.menu_in);
        mSearchBtn.setAnimation(animationBtn);

    }

     /**
      * Package-private popup shared by initView, which builds it, and onClick, which shows and
      * dismisses it.
      */
     PopupWindow mPopupWindow;
    /**
     * Anchor that the type popup drops down beneath; it gets no click listener.
     */
    private Button searchUnder;
    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 返回键
            case R.id.ms_back:
                finish();
                break;
            //搜索类型选择框
            case R.id.serch_btn:
                // Lowers the whole window to 0.9 alpha while the popup is shown; the dismiss
                // listener sets it back to 1.0.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 0.9f;
                getWindow().setAttributes(params);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                mPopupWindow.showAsDropDown(searchUnder);
                break;
            case R.id.ms_user_txt:
                // Each choice writes one of the three labels the search branch compares against,
                // then dismisses the popup, which triggers the alpha restore.
                serchText.setText("用户");
                mPopupWindow.dismiss();
                break;
            case R.id.ms_business_txt:
                serchText.setText("商家");
                mPopupWindow.dismiss();
                break;
            case R.id.ms_goods_txt:
                serchText.setText("商品");
                mPopupWindow.dismiss();
                break;
            //搜索框获取焦点
            case R.id.self_gods_serch:
                // The button is revealed and animated only on a click while it is GONE; later
                // clicks leave it alone.
                if (mSearchBtn.getVisibility() == View.GONE) {
                    mSearchBtn.setVisibility(View.VISIBLE);
                    mSearchBtn.startAnimation(animationBtn);
                }
                break;
            //搜索按钮
            case R.id.main_search_btn:
                // A blank or whitespace-only keyword shows a toast and returns before the keyboard
                // is hidden or any screen opens.
                if (TextUtils.isEmpty(edt.getText().toString().trim())){
                    ToastUtils.makeText(this,"搜索关键字不能为空");
                    return;
                }
                inputManager.hideSoftInputFromWindow(edt.getWindowToken(), 0);
                // At most one branch matches because the label holds one value; if it holds none
                // of the three texts, no screen starts.
                if (serchText.getText().equals("商品")){
                    startActivity(new Intent(MainSearchPage.this, MainGoodsSearch.class).putExtra("isall", true)
                            .putExtra("isShop",false)
                            .putExtra("namekeyword",edt.getText().toString())
                            .putExtra("isorder",false)
                            .putExtra("nofilter", true));
                }
                if (serchText.getText().equals("商家")){
                    startActivity(new Intent(MainSearchPage.this, MainBusinessSearch.class).putExtra("namekeyword",edt.getText().toString()).putExtra("nofilter",true));
                }
                if (serchText.getText().equals("用户")){
                    startActivity(new Intent(MainSearchPage.this, MainUserSearch.class).putExtra("namekeyword",edt.getText().toString()).putExtra("nofilter",true));
                }

                break;

        }
    }


}
