/*
 * Reads a trimmed search keyword and either opens a goods search within a shop or returns the
 * keyword to the caller as the activity result, depending on the busines extra. In both cases the
 * page closes after a non-empty search, and a blank entry only shows a toast.
 */
package com.caltevex.sysj.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.ui.home.serchpage.MainGoodsSearch;
import com.caltevex.sysj.utils.ToastUtils;

/**
 * 公共的搜索页面
 */
public class PublicSearchPage extends BaseActivity implements View.OnClickListener {
    private Button mBtnSearchOk; //搜索按钮
    private EditText mEdtSearchText;//搜索编辑
    private LinearLayout searchBack;
    private boolean busines;
    private int shopid;
    private int businesId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_search_page);
        // getExtras() is dereferenced directly, so every caller must put at least one extra on the
        // intent.
        busines=getIntent().getExtras().getBoolean("busines",false);
        // The activity is registered with App's activity list.
        App.getInstance().addActivity(this);
        // The shop and business ids are read only in shop mode. Otherwise they stay 0 and are
        // never sent.
        if(busines){
            shopid=getIntent().getExtras().getInt("shopid");
            businesId=getIntent().getExtras().getInt("businesId");
        }
        searchBack = (LinearLayout)findViewById(R.id.search_back);
        searchBack.setOnClickListener(this);
        mEdtSearchText = (EditText)findViewById(R.id.public_search_edt);
        mBtnSearchOk = (Button)findViewById(R.id.main_search_btn);
        mBtnSearchOk.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_search_btn://搜索
                // Text made only of whitespace counts as empty after trim, so the page stays open
                // and shows a toast.
                if(TextUtils.isEmpty(mEdtSearchText.getText().toString().trim())){
                    ToastUtils.makeText(this, "搜索名不能为空");
                }else{
                    // In shop mode a new search screen is started with the shop id, the business
                    // id and the trimmed keyword, plus fixed flags. In the other mode the keyword
                    // goes back through setResult to whichever activity started this page for a
                    // result.
                    if(busines){//商家搜索商品
                    startActivity(new Intent(this, MainGoodsSearch.class)
                            .putExtra("shoporcity", "2").putExtra("shopid", shopid).putExtra("isShop", true).putExtra("businesId",businesId)
                            .putExtra("namekeyword",mEdtSearchText.getText().toString().trim())
                            .putExtra("businessShop",true));
                    }else{
                        setResult(RESULT_OK,new Intent().putExtra("namekeyword",mEdtSearchText.getText().toString().trim()));
                    }
                    // The page closes in both modes, so in shop mode going back from the goods
                    // search returns past this page.
                    finish();
                }
                break;
            case R.id.search_back:
                finish();
                break;

        }
    }

}
