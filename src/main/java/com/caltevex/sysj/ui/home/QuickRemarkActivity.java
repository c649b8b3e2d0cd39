/*
 * Builds one radio button for each non-blank shop remark and checks the one equal to the earlier
 * shop_input. The shopInput field, not the RadioGroup's checked id, holds the chosen shop remark;
 * button clicks set it, or clear it on a second tap. Confirming returns the trimmed text the user
 * typed together with shopInput. The shop section hides when no usable remark exists.
 */
package com.caltevex.sysj.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caltevex.sysj.BaseActivity;
import com.caltevex.sysj.R;

/**
 * The remark of a face-to-face payment. The shop's ready-made remarks (remarkInfo, the cells of
 * its 920 reply) can be picked as shop_input, and the buyer types his own words as user_input;
 * both go back to the quick-pay screen. The remark given before (user_input / shop_input) is
 * shown again.
 */
public class QuickRemarkActivity extends BaseActivity implements View.OnClickListener {

    private RadioGroup mGroupShop;
    private EditText mEditUser;
    /**
     * The chosen shop remark, or "" when none is chosen. It is never null after onCreate.
     */
    private String shopInput = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_remark);
        initTitle();
        setBaseTitle("添加备注");
        setHideMenu();

        String[] remarkInfo = getIntent().getStringArrayExtra("remarkInfo");
        String userInput = getIntent().getStringExtra("user_input");
        shopInput = getIntent().getStringExtra("shop_input");
        // A missing extra becomes "", so the equals checks and the returned extra never see null.
        if (shopInput == null) shopInput = "";

        LinearLayout mLayoutShop = (LinearLayout) findViewById(R.id.layout_remark_shop);
        mGroupShop = (RadioGroup) findViewById(R.id.rg_remark_shop);
        mEditUser = (EditText) findViewById(R.id.edt_remark_user);
        TextView mTextSure = (TextView) findViewById(R.id.txt_remark_sure);
        mTextSure.setOnClickListener(this);
        mEditUser.setText(userInput == null ? "" : userInput);

        boolean hasShopRemark = false;
        if (remarkInfo != null) {
            for (int i = 0; i < remarkInfo.length; i++) {
                final String remark = remarkInfo[i];
                // Null, empty and whitespace-only remarks get no button. For example, "  " is
                // skipped and does not count toward hasShopRemark.
                if (TextUtils.isEmpty(remark) || TextUtils.isEmpty(remark.trim())) continue;
                hasShopRemark = true;
                RadioButton button = new RadioButton(this);
                button.setText(remark);
                // Each added button needs its own id so that the RadioGroup can check and clear
                // it. View.generateViewId needs API level 17 or higher.
                button.setId(View.generateViewId());
                mGroupShop.addView(button);
                if (remark.equals(shopInput)) {
                    button.setChecked(true);
                }
                // A second tap on the chosen remark clears the choice.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the listener runs, the RadioButton has already checked itself, so
                        // clearCheck is what leaves the group empty again.
                        if (remark.equals(shopInput)) {
                            shopInput = "";
                            mGroupShop.clearCheck();
                        } else {
                            shopInput = remark;
                        }
                    }
                });
            }
        }
        // With no usable remark the shop section is hidden, and shopInput is returned as it came
        // in.
        mLayoutShop.setVisibility(hasShopRemark ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_remark_sure:
                // The typed text is trimmed before it is returned. The shop remark is returned
                // exactly as it was chosen.
                setResult(RESULT_OK, new Intent()
                        .putExtra("user_input", mEditUser.getText().toString().trim())
                        .putExtra("shop_input", shopInput));
                finish();
                break;
        }
    }
}
