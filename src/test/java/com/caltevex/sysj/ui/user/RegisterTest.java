/*
 * Registers a new account end to end and checks that a key fetched into an empty store is used for
 * the phone check. It also checks that a future birthday is clamped to today, on screen and in the
 * request. The first test writes replies for every endpoint plus the framework login's files. It
 * then follows the form, the confirm dialog, verification, the automatic login and the profile
 * screen in order. The register helper fills and submits the form; completeProfile fills the
 * profile through the picker result, a radio button and the date window.
 */
package com.caltevex.sysj.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.ui.imagepick.ImageResultData;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.utils.AESTransportUtil;
import com.caltevex.sysj.utils.PrefUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import server.ServerStandIn;

/**
 * Register an account: phone, password and nickname, the phone confirmed, the SMS code sent with
 * the registration, the automatic login, then the profile (head image, sex, birthday) completed
 * and the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void registerLogInAndCompleteProfile() throws Exception {
        File data = folder.getRoot();
        // Flag 2 lets registration go on to the verification screen.
        Account.reply(data, Urls.PHONE_EXISTS, Account.ok("{\"flag\":2}"));
        Account.reply(data, Urls.SEND_VERIFICATION_CODE, Account.ok("\"\""));
        // The LOGIN reply's id 1002 is the user id checked after the automatic login.
        Account.reply(data, Urls.REGISTER, Account.ok("1002"));
        Account.reply(data, Urls.LOGIN, Account.ok("{\"id\":1002,\"account\":\"13900000000\",\"nickname\":\"阿木\",\"hxaccount\":\"u1002\",\"hxpasswd\":\"pw\"}"));
        Account.reply(data, Urls.PERFECT_USER_INFO, Account.ok("\"\""));
        // Copies the zx 0 and 1_1 replies from stubs/server/data into this folder for the
        // framework login that LoginActivity makes on state 100.
        Account.frameworkLogin(data);
        ServerStandIn server = Launch.server(data);
        PrefUtils.getInstance().setKey(Account.KEY);

        RegisterActivity register = register();
        // Tapping 注册 brings up a DialogActivity; confirming it and handing back its result is what
        // starts the phone check.
        Account.confirm(register);

        VerifyPhoneActivity verify = Launch.until(VerifyPhoneActivity.class, 5000);
        assertEquals(AESTransportUtil.encrypt("13900000000", Account.KEY), server.requests(Urls.PHONE_EXISTS).get(0).params.get("phone"));
        assertEquals("13900000000", Account.sent(server, Urls.SEND_VERIFICATION_CODE).params.get("telephone"));
        ((EditText) verify.findViewById(R.id.verify_code)).setText("4321");
        verify.findViewById(R.id.register_ok).performClick();
        // The longer wait covers registration followed by the automatic login before PerfectData
        // appears.
        PerfectData perfect = Launch.until(PerfectData.class, 10000);
        // get(0) is the first registration request; the assertions below cover its nickname,
        // phone, password and code.
        ServerStandIn.Request sent = server.requests(Urls.REGISTER).get(0);
        assertEquals("阿木", sent.params.get("nickname"));
        assertEquals(AESTransportUtil.encrypt("13900000000", Account.KEY), sent.params.get("phone"));
        assertEquals(AESTransportUtil.encrypt("abc12345", Account.KEY), sent.params.get("passwd"));
        assertEquals(AESTransportUtil.encrypt("4321", Account.KEY), sent.params.get("verificationcode"));
        // The automatic login sends the password typed at registration, encrypted with the same
        // KEY.
        assertEquals(AESTransportUtil.encrypt("abc12345", Account.KEY), server.requests(Urls.LOGIN).get(0).params.get("passwd"));
        // The user id comes from the LOGIN reply, and the log account is the registered phone.
        assertEquals(1002, PrefUtils.getInstance().getUserId());
        assertEquals("13900000000", PrefUtils.getInstance().getLogAccount());

        // The profile: a head image from the picker, sex, a birthday from the date window.
        completeProfile(perfect, 1990, 2, 5);
        // Submit is tapped only after completeProfile saw it enabled.
        perfect.findViewById(R.id.btn_perfect_data_submit).performClick();

        // The path ends in the user id 1002, and the body is the raw request body; DatePicker
        // months count from zero, so month 2 of 1990 on day 5 is sent as 1990-3-5.
        String body = Account.sent(server, Urls.PERFECT_USER_INFO + "1002").params.get("body");
        // head.jpg is the file name given by the picker result, and it has to appear in the body.
        assertTrue(body, body.contains("1990-3-5") && body.contains("head.jpg"));
        // started gives the class name of the activity that perfect launched last.
        assertEquals(MainActivity.class.getName(), Account.started(perfect));
    }

    @Test
    public void registerBeforeTheKeyArrived() throws Exception {
        Account.reply(folder.getRoot(), Urls.GETKEY, Account.ok("\"fresh-key-16byte\""));
        Account.reply(folder.getRoot(), Urls.PHONE_EXISTS, Account.ok("{\"flag\":1}"));
        ServerStandIn server = Launch.server(folder.getRoot());
        PrefUtils.getInstance().setKey("");
        RegisterActivity register = register();
        Account.sent(server, Urls.GETKEY);
        Account.confirm(register);
        assertEquals(AESTransportUtil.encrypt("13900000000", "fresh-key-16byte"), Account.sent(server, Urls.PHONE_EXISTS).params.get("phone"));
    }

    @Test
    public void aBirthdayAfterTodayIsSentAsToday() throws Exception {
        Account.reply(folder.getRoot(), Urls.PERFECT_USER_INFO, Account.ok("\"\""));
        ServerStandIn server = Launch.server(folder.getRoot());
        // The user id is set directly so the request path ends in 1002 without registering first.
        PrefUtils.getInstance().setUserId(1002);
        PerfectData perfect = Robolectric.buildActivity(PerfectData.class).setup().get();
        Calendar today = Calendar.getInstance();
        // January 1 of next year (month 0, day 1) is after today whatever the current date is.
        completeProfile(perfect, today.get(Calendar.YEAR) + 1, 0, 1);
        // The screen shows the date as year年month月day日 without zero padding, with the zero-based
        // month raised by one.
        String shown = today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日";
        assertEquals(shown, ((TextView) perfect.findViewById(R.id.txt_perfect_data_date)).getText().toString());
        perfect.findViewById(R.id.btn_perfect_data_submit).performClick();
        String body = Account.sent(server, Urls.PERFECT_USER_INFO + "1002").params.get("body");
        // The request uses the same numbers joined by hyphens, e.g. March 5 as 3-5.
        String sent = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH);
        assertTrue(body, body.contains(sent));
    }

    /** Picks head.jpg as the head image, checks 男, confirms the given birthday and sees submit enabled. */
    private void completeProfile(PerfectData perfect, int year, int month, int day) throws Exception {
        // The tap starts the picker, and that started intent is taken so that receiveResult below
        // can match it to its request.
        perfect.findViewById(R.id.rb_perfect_data_headimg).performClick();
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ImageResultData image = new ImageResultData();
        // newFile creates an empty file; its name, head.jpg, is what the body check in the first
        // test looks for.
        File head = folder.newFile("head.jpg");
        image.setPhotoPath(head.getPath());
        ArrayList<ImageResultData> picked = new ArrayList<>();
        picked.add(image);
        // The pick comes back as RESULT_OK with a one-item list of ImageResultData under the data
        // extra.
        shadowOf(perfect).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("data", picked));
        ((CompoundButton) perfect.findViewById(R.id.perfect_data_man)).setChecked(true);
        // The tap opens the date window, read back as the application's latest popup window.
        perfect.findViewById(R.id.layout_perfect_data_date).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((DatePicker) window.getContentView().findViewById(R.id.dp_time)).updateDate(year, month, day);
        // This tap confirms the date set on the picker and shows it on the profile screen.
        window.getContentView().findViewById(R.id.txt_edt_user_birthday).performClick();
        // With an image, a sex and a birthday set, the submit button has to be enabled.
        assertTrue(perfect.findViewById(R.id.btn_perfect_data_submit).isEnabled());
    }

    /** Opens the form, fills it in for 阿木 with 13900000000 and abc12345, accepts the terms and taps 注册. */
    private static RegisterActivity register() {
        // Built with no extras; the four fields and the terms box are filled before 注册 is tapped.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.register_nick)).setText("阿木");
        ((EditText) register.findViewById(R.id.register_tel)).setText("13900000000");
        ((EditText) register.findViewById(R.id.register_pwd)).setText("abc12345");
        ((EditText) register.findViewById(R.id.register_sure_pwd)).setText("abc12345");
        ((CompoundButton) register.findViewById(R.id.radioButton)).setChecked(true);
        // The click leaves a DialogActivity waiting for confirmation, which each caller handles
        // through confirm.
        register.findViewById(R.id.register).performClick();
        return register;
    }
}
