/*
 * Drives a logout from the settings screen while a signed-in main screen sits under it. It checks
 * the request the server receives, the stored exit flag and that both screens close. The success
 * reply is written before the server starts. signIn then fills the preferences, and both
 * activities are built so the test can check each one's finishing state at the end.
 */
package com.caltevex.sysj.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.ui.user.Account;
import com.caltevex.sysj.ui.user.LoginActivity;
import com.caltevex.sysj.utils.PrefUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ServerStandIn;

/**
 * Open the settings (the Me tab's 设置, over the main screen) and log out: "确认退出?" confirmed,
 * the server told, back to the login screen with the main screen closed.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void logOut() throws Exception {
        // The reply is state 100 with an empty string as its data, written under the folder that
        // the next line gives the server.
        Account.reply(folder.getRoot(), Urls.EXIT_USER_LOGIN, Account.ok("\"\""));
        ServerStandIn server = Launch.server(folder.getRoot());
        Account.signIn();
        // The main screen is built before the settings screen and kept, because the logout must
        // close it as well.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_login_out).performClick();
        // confirm taps the dialog's confirm button and hands its result to settings by hand
        // through receiveResult, which is what carries the logout on.
        Account.confirm(settings);
        // The path is EXIT_USER_LOGIN followed by the user id 1001 that signIn stored; sent
        // matches by prefix, polls up to 200 times and returns the last match.
        assertEquals("3", Account.sent(server, Urls.EXIT_USER_LOGIN + Account.USER).params.get("userclient"));
        Launch.until(LoginActivity.class, 3000);
        assertEquals("1", PrefUtils.getInstance().getExitFlat());
        assertTrue(main.isFinishing() && settings.isFinishing());
    }
}
