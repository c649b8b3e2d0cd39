/*
 * Walks the account-security screens opened from AccountSettingActivity, writing each reply to the
 * test folder before the step that asks for it. The @Before opens the settings screen after the
 * account-info reply, so each test starts from a loaded screen that shows the phone 13800000000.
 * The checks compare what was sent. Passwords, codes and numbers go out encrypted by
 * AESTransportUtil with Account.KEY at some steps and as typed at others, and the tests pin down
 * which. Preferences are checked after the steps that store a new phone or pay account.
 */
package com.caltevex.sysj.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.ui.user.Account;
import com.caltevex.sysj.ui.user.VerifyPhoneActivity;
import com.caltevex.sysj.utils.AESTransportUtil;
import com.caltevex.sysj.utils.PrefUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import server.ServerStandIn;

/**
 * Keep the account secure, from Settings → 账号设置: change the password (with the old one, or
 * after an SMS code), bind another phone or a first one, bind a pay account name after the password check.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Set by signedIn and used by the tests: the reply folder, the server reading it, and the
     * loaded settings screen.
     */
    private File data;
    private ServerStandIn server;
    private AccountSettingActivity settings;

    @Before
    public void signedIn() throws Exception {
        data = folder.getRoot();
        // The phone here is what the settings screen shows and what the forgotten-password step
        // later sends as Backphone.
        Account.reply(data, Urls.GET_ACCOUNT_INFO, Account.ok("{\"id\":1001,\"phone\":\"13800000000\",\"account\":\"lin2024\",\"apps\":\"1\"}"));
        server = Launch.server(data);
        Account.signIn();
        settings = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        // Waiting for the account request, whose path has Account.USER appended, lets its reply
        // fill the screen before the assertion.
        Account.sent(server, Urls.GET_ACCOUNT_INFO + Account.USER);
        assertEquals("13800000000", ((TextView) settings.findViewById(R.id.account_setting_tel)).getText().toString());
    }

    @Test
    public void changePassword() throws Exception {
        Account.reply(data, Urls.UPDATE_PASSWD, Account.ok("\"\""));
        settings.findViewById(R.id.setting_modify_pwd).performClick();
        ChangePwdActivity change = Launch.until(ChangePwdActivity.class, 3000);
        ((EditText) change.findViewById(R.id.change_old_pwd)).setText("secret88");
        ((EditText) change.findViewById(R.id.change_new_pwd)).setText("better99");
        ((EditText) change.findViewById(R.id.change_new_pwd2)).setText("better99");
        change.findViewById(R.id.btn_change_pwd).performClick();
        ServerStandIn.Request sent = Account.sent(server, Urls.UPDATE_PASSWD + Account.USER);
        // The expected values are computed with the same AESTransportUtil call and Account.KEY
        // rather than written out.
        assertEquals(AESTransportUtil.encrypt("secret88", Account.KEY), sent.params.get("oldPass"));
        assertEquals(AESTransportUtil.encrypt("better99", Account.KEY), sent.params.get("newPass"));
        assertEquals("密码修改成功！", Account.toast());
        assertTrue(change.isFinishing());

        // Forgotten: an SMS code to the bound phone, then the new password alone.
        Account.reply(data, Urls.FORGETPWD, Account.ok("\"\""));
        Account.reply(data, Urls.COMMITYZM, Account.ok("\"\""));
        Account.reply(data, Urls.COMMITPWD, Account.ok("\"\""));
        settings.findViewById(R.id.tx_pwd_forgot).performClick();
        VerifyPhoneActivity verify = Launch.until(VerifyPhoneActivity.class, 3000);
        assertEquals("13800000000", Account.sent(server, Urls.FORGETPWD).params.get("Backphone"));
        ((EditText) verify.findViewById(R.id.verify_code)).setText("2468");
        verify.findViewById(R.id.register_ok).performClick();
        // After the SMS code, the password screen opens again, and only the two new-password
        // fields are filled.
        change = Launch.until(ChangePwdActivity.class, 3000);
        // The COMMITYZM request is already recorded once this screen is up, so get(0) is read
        // without waiting.
        assertEquals("2468", server.requests(Urls.COMMITYZM).get(0).params.get("VerificaCode"));
        ((EditText) change.findViewById(R.id.change_new_pwd)).setText("forgot77");
        ((EditText) change.findViewById(R.id.change_new_pwd2)).setText("forgot77");
        change.findViewById(R.id.btn_change_pwd).performClick();
        // Here the new password is sent as typed, unlike the encrypted UPDATE_PASSWD fields above.
        assertEquals("forgot77", Account.sent(server, Urls.COMMITPWD).params.get("sNewPwd"));
        assertEquals("0", PrefUtils.getInstance().getResetPaw());
    }

    @Test
    public void bindAnotherPhone() throws Exception {
        // A flag of 2 in the PHONE_EXISTS reply lets the new number go on to the code step.
        Account.reply(data, Urls.PHONE_EXISTS, Account.ok("{\"flag\":2}"));
        Account.reply(data, Urls.SEND_VERIFICATION_CODE, Account.ok("\"\""));
        Account.reply(data, Urls.CHECK_CODE, Account.ok("\"\""));
        Account.reply(data, Urls.BIND_PHONE, Account.ok("\"\""));
        settings.findViewById(R.id.setting_modify_phone).performClick();
        ChangeBindPhoneActivity change = Launch.until(ChangeBindPhoneActivity.class, 3000);
        change.findViewById(R.id.edit_bind_phone).performClick();
        ValidationPhoneActivity phone = Launch.until(ValidationPhoneActivity.class, 3000);
        ((EditText) phone.findViewById(R.id.et_validation_phone)).setText("13700000000");
        phone.findViewById(R.id.validation_phone_next).performClick();
        ValidationPhoneCodeActivity code = Launch.until(ValidationPhoneCodeActivity.class, 3000);
        // The existence check gets the number encrypted, while the SMS request gets it as typed.
        assertEquals(AESTransportUtil.encrypt("13700000000", Account.KEY), server.requests(Urls.PHONE_EXISTS).get(0).params.get("phone"));
        assertEquals("13700000000", Account.sent(server, Urls.SEND_VERIFICATION_CODE).params.get("telephone"));
        ((EditText) code.findViewById(R.id.et_validtation_code_phone)).setText("1357");
        code.findViewById(R.id.validation_phone_code).performClick();
        // Waiting for BIND_PHONE, which comes after the code check, means the CHECK_CODE request
        // is already recorded for the next line.
        assertEquals("13700000000", Account.sent(server, Urls.BIND_PHONE + Account.USER).params.get("phone"));
        assertEquals(AESTransportUtil.encrypt("1357", Account.KEY), server.requests(Urls.CHECK_CODE).get(0).params.get("verificationcode"));
        // Binding replaces both the stored phone and the login account with the new number.
        assertEquals("13700000000", PrefUtils.getInstance().getPhone());
        assertEquals("13700000000", PrefUtils.getInstance().getLogAccount());
    }

    @Test
    public void bindAnotherPhoneWhenTheAccountDidNotLoad() throws Exception {
        // Replacing the reply makes only the next account load fail; the screen opened in @Before
        // keeps what it loaded.
        Account.reply(data, Urls.GET_ACCOUNT_INFO, Account.state(101, "请稍后再试"));
        int asked = server.requests(Urls.GET_ACCOUNT_INFO).size();
        AccountSettingActivity failed = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        // Polls up to 100 × 100 ms, 10 s in all, until the new screen's request is counted; the
        // 300 ms after that lets its failed reply raise the toast.
        for (int i = 0; i < 100 && server.requests(Urls.GET_ACCOUNT_INFO).size() == asked; i++) {
            Launch.idle(100);
        }
        Launch.idle(300);
        assertEquals("请稍后再试", Account.toast());
        failed.findViewById(R.id.setting_modify_phone).performClick();
        // Even after the failed load, the phone button passes 13800000000 on as tel.
        assertEquals("13800000000", Launch.until(ChangeBindPhoneActivity.class, 3000).getIntent().getStringExtra("tel"));
    }

    @Test
    public void bindAPhoneWhenNoneIsBound() throws Exception {
        Account.reply(data, Urls.PHONE_EXISTS, Account.ok("{\"flag\":2}"));
        Account.reply(data, Urls.SEND_VERIFICATION_CODE, Account.ok("\"\""));
        // Opened without a tel extra, the change screen leads to BindPhoneActivity rather than
        // ValidationPhoneActivity.
        ChangeBindPhoneActivity change = Robolectric.buildActivity(ChangeBindPhoneActivity.class).setup().get();
        change.findViewById(R.id.edit_bind_phone).performClick();
        BindPhoneActivity bind = Launch.until(BindPhoneActivity.class, 3000);
        ((EditText) bind.findViewById(R.id.et_bind_phone)).setText("13700000000");
        bind.findViewById(R.id.bind_phone_next).performClick();
        ValidationPhoneCodeActivity code = Launch.until(ValidationPhoneCodeActivity.class, 3000);
        assertEquals("13700000000", code.getIntent().getStringExtra("tel"));
        assertEquals("13700000000", Account.sent(server, Urls.SEND_VERIFICATION_CODE).params.get("telephone"));

        // When the countdown is over, the code can be sent again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Advancing the main looper 61 s runs out the countdown; checkedPerformClick refuses a
        // hidden or disabled view, so it fails if re-sending is still blocked.
        shadowOf((TextView) code.findViewById(R.id.re_code)).checkedPerformClick();
        Launch.idle(1000);
        // Two code requests in all: one when the code screen opened and one from the re-send.
        assertEquals(2, server.requests(Urls.SEND_VERIFICATION_CODE).size());
    }

    @Test
    public void bindPayAccount() throws Exception {
        Account.reply(data, Urls.JUDGEPASSWD, Account.ok("\"\""));
        Account.reply(data, Urls.ACCOUNT_EXISTS, Account.ok("{\"flag\":2}"));
        Account.reply(data, Urls.BIND_ACCOUNT, Account.ok("\"\""));
        settings.findViewById(R.id.setting_modify_account).performClick();
        ChangePwsLActivity check = Launch.until(ChangePwsLActivity.class, 3000);
        ((EditText) check.findViewById(R.id.change_log_pwd)).setText("secret88");
        check.findViewById(R.id.btn_next_out).performClick();
        SetAccountActivity set = Launch.until(SetAccountActivity.class, 3000);
        // The login password is checked, sent encrypted, before the pay account screen opens.
        assertEquals(AESTransportUtil.encrypt("secret88", Account.KEY), server.requests(Urls.JUDGEPASSWD + Account.USER).get(0).params.get("password"));

        // A name of digits only is refused before any request.
        EditText name = (EditText) set.findViewById(R.id.et_bind_account);
        // Eight digits with no letters break the letters-and-digits rule, so the toast shows and
        // ACCOUNT_EXISTS is not asked.
        name.setText("12345678");
        set.findViewById(R.id.set_account).performClick();
        assertEquals("支付账号为6-16位英文与数字组合！", Account.toast());
        assertTrue(server.requests(Urls.ACCOUNT_EXISTS).isEmpty());

        name.setText("pay2024lin");
        set.findViewById(R.id.set_account).performClick();
        // Edited while the name is being checked: the checked name is the one bound.
        name.setText("pay2025xyz");
        assertEquals("pay2024lin", Account.sent(server, Urls.BIND_ACCOUNT + Account.USER).params.get("account"));
        assertEquals("pay2024lin", server.requests(Urls.ACCOUNT_EXISTS).get(0).params.get("account"));
        // The bound name becomes the stored account in the preferences.
        assertEquals("pay2024lin", PrefUtils.getInstance().getAccount());
        assertEquals("账号设置成功！", Account.toast());
    }
}
