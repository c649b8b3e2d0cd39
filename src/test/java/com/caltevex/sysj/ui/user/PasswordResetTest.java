/*
 * Walks the forgotten-password flow from the login screen through the phone, code and new-password
 * screens, and checks what each request carried. It also checks that the reset screen, opened
 * alone with no stored key, encrypts with the key it fetches. Replies for every endpoint are
 * written before the server starts. Each request is read after the next screen has appeared.
 */
package com.caltevex.sysj.ui.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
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

import java.io.File;

import server.ServerStandIn;

/**
 * Reset a forgotten password from the login screen: the registered phone, the SMS code checked,
 * the new password sent, back to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void resetFromLogin() throws Exception {
        File data = folder.getRoot();
        // With flag 1 the reset goes on to the verification screen; RegisterTest gives flag 2 on
        // its path to verification.
        Account.reply(data, Urls.PHONE_EXISTS, Account.ok("{\"flag\":1}"));
        Account.reply(data, Urls.SEND_VERIFICATION_CODE, Account.ok("\"\""));
        Account.reply(data, Urls.CHECK_CODE, Account.ok("\"\""));
        Account.reply(data, Urls.RESET_PASSWD, Account.ok("\"\""));
        ServerStandIn server = Launch.server(data);
        // Set before any screen is built, so every encrypted field below is compared against KEY.
        PrefUtils.getInstance().setKey(Account.KEY);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget_password).performClick();
        FindPasswordActivity find = Launch.until(FindPasswordActivity.class, 5000);
        ((EditText) find.findViewById(R.id.reset_tel)).setText("13800000000");
        find.findViewById(R.id.forget_next).performClick();

        VerifyPhoneActivity verify = Launch.until(VerifyPhoneActivity.class, 5000);
        // The phone check sends the phone encrypted; get(0) is the first such request, already
        // made because the verification screen is open.
        assertEquals(AESTransportUtil.encrypt("13800000000", Account.KEY), server.requests(Urls.PHONE_EXISTS).get(0).params.get("phone"));
        // The SMS request carries the phone in plain text under telephone, unlike the encrypted
        // phone fields of the other requests.
        assertEquals("13800000000", Account.sent(server, Urls.SEND_VERIFICATION_CODE).params.get("telephone"));
        ((EditText) verify.findViewById(R.id.verify_code)).setText("5678");
        verify.findViewById(R.id.register_ok).performClick();

        ResetPasswordActivity reset = Launch.until(ResetPasswordActivity.class, 5000);
        // The code 5678 typed on the verification screen is sent encrypted as verificationcode.
        assertEquals(AESTransportUtil.encrypt("5678", Account.KEY), server.requests(Urls.CHECK_CODE).get(0).params.get("verificationcode"));
        ((EditText) reset.findViewById(R.id.reset_pwd)).setText("newpass9");
        ((EditText) reset.findViewById(R.id.reset_pwd2)).setText("newpass9");
        // Both password fields hold the same text, newpass9.
        reset.findViewById(R.id.forget_ok).performClick();
        ServerStandIn.Request sent = Account.sent(server, Urls.RESET_PASSWD);
        // The phone typed on the first screen is still what the reset request sends, encrypted.
        assertEquals(AESTransportUtil.encrypt("13800000000", Account.KEY), sent.params.get("phone"));
        assertEquals(AESTransportUtil.encrypt("newpass9", Account.KEY), sent.params.get("passwd"));
        // After the reset reply the flow returns to the login screen.
        Launch.until(LoginActivity.class, 3000);
    }

    @Test
    public void aResetWithNoStoredKeyUsesTheFetchedKey() throws Exception {
        File data = folder.getRoot();
        Account.reply(data, Urls.GETKEY, Account.ok("\"fresh-key-16byte\""));
        Account.reply(data, Urls.RESET_PASSWD, Account.ok("\"\""));
        ServerStandIn server = Launch.server(data);
        // With an empty key and the phone passed straight in the tel extra, the earlier screens
        // are skipped and the screen must fetch its own key.
        PrefUtils.getInstance().setKey("");
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, new Intent().putExtra("tel", "13800000000")).setup().get();
        // Waiting for GETKEY before the click means the fetched key is stored before the fields
        // are encrypted.
        Account.sent(server, Urls.GETKEY);
        ((EditText) reset.findViewById(R.id.reset_pwd)).setText("newpass9");
        ((EditText) reset.findViewById(R.id.reset_pwd2)).setText("newpass9");
        reset.findViewById(R.id.forget_ok).performClick();
        ServerStandIn.Request sent = Account.sent(server, Urls.RESET_PASSWD);
        assertEquals(AESTransportUtil.encrypt("13800000000", "fresh-key-16byte"), sent.params.get("phone"));
        assertEquals(AESTransportUtil.encrypt("newpass9", "fresh-key-16byte"), sent.params.get("passwd"));
    }
}
