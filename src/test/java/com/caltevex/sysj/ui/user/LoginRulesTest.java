/*
 * Checks the login screen's own password length rule and its handling of reply states 101 and 120.
 * It also checks that a login with no stored key encrypts with the key the screen fetches. The
 * first test reuses one screen for three clicks, rewriting the LOGIN reply between them. The
 * second starts with an empty key and waits for the GETKEY request before logging in.
 */
package com.caltevex.sysj.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.utils.AESTransportUtil;
import com.caltevex.sysj.utils.PrefUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ServerStandIn;

/**
 * The login screen's own rules: a password outside 6-16 characters (after trimming) never reaches
 * the server, a state 101 reply shows the server's message and stays on the screen, a state 120
 * reply fetches a new transport key.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void passwordLengthAndReplyStates() throws Exception {
        // Both replies are written up front; the GETKEY reply is only used in the state 120 step.
        Account.reply(folder.getRoot(), Urls.LOGIN, Account.state(101, "账号或密码错误"));
        Account.reply(folder.getRoot(), Urls.GETKEY, Account.ok("\"fresh-key-16byte\""));
        ServerStandIn server = Launch.server(folder.getRoot());
        // Set before the screen is built, so the credentials below are expected encrypted with
        // KEY.
        PrefUtils.getInstance().setKey(Account.KEY);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText tel = (EditText) login.findViewById(R.id.login_tel);
        EditText pwd = (EditText) login.findViewById(R.id.login_pwd);

        tel.setText("13800000000");
        // Trimmed, this is abc12, five characters, one below the minimum of six, so the click must
        // stop at the toast.
        pwd.setText("  abc12  ");
        login.findViewById(R.id.login).performClick();
        Launch.idle(800);
        assertEquals("密码应为6-16位的英文数字！", Account.toast());
        // No LOGIN request at all shows the length rule is applied before anything is sent.
        assertTrue(server.requests(Urls.LOGIN).isEmpty());

        pwd.setText("secret88");
        login.findViewById(R.id.login).performClick();
        // sent idles 300 ms after finding the request, so the 101 reply's toast is already shown
        // when it is read below.
        ServerStandIn.Request sent = Account.sent(server, Urls.LOGIN);
        assertEquals(AESTransportUtil.encrypt("13800000000", Account.KEY), sent.params.get("account"));
        assertEquals(AESTransportUtil.encrypt("secret88", Account.KEY), sent.params.get("passwd"));
        assertEquals("3", sent.params.get("userclient"));
        assertEquals("账号或密码错误", Account.toast());
        // started peeks at what login launched; null means the 101 reply kept the user on this
        // screen.
        assertNull(Account.started(login));

        // Same screen and fields as before; only the reply changes, to state 120 with an empty
        // message.
        Account.reply(folder.getRoot(), Urls.LOGIN, Account.state(120, ""));
        login.findViewById(R.id.login).performClick();
        Account.sent(server, Urls.GETKEY);
        Launch.idle(300);
        // The state 120 reply led to a GETKEY request, and its key replaced KEY in the
        // preferences.
        assertEquals("fresh-key-16byte", PrefUtils.getInstance().getKey());
        assertNull(Account.started(login));
    }

    @Test
    public void aFirstLoginUsesTheFetchedKey() throws Exception {
        Account.reply(folder.getRoot(), Urls.LOGIN, Account.state(101, "账号或密码错误"));
        Account.reply(folder.getRoot(), Urls.GETKEY, Account.ok("\"fresh-key-16byte\""));
        ServerStandIn server = Launch.server(folder.getRoot());
        // An empty stored key makes the screen ask for GETKEY on its own, and the wait below lets
        // that key be stored before the login click.
        PrefUtils.getInstance().setKey("");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Account.sent(server, Urls.GETKEY);
        ((EditText) login.findViewById(R.id.login_tel)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_pwd)).setText("secret88");
        login.findViewById(R.id.login).performClick();
        ServerStandIn.Request sent = Account.sent(server, Urls.LOGIN);
        assertEquals(AESTransportUtil.encrypt("13800000000", "fresh-key-16byte"), sent.params.get("account"));
        assertEquals(AESTransportUtil.encrypt("secret88", "fresh-key-16byte"), sent.params.get("passwd"));
    }
}
