/*
 * Each test builds a Core on a fresh temporary folder and opens DialogActivity with the isSms
 * extra to start a request. It then checks what reached Core's server and what the app shows or
 * stores.
 */
package com.caltevex.sysj.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.caltevex.sysj.Core;
import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.Launch;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.utils.PrefUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules of every request (http.Http and its callers), seen through the pay SMS dialog:
 * offline nothing is sent and the user is told; a reply of state 120 (key expired) fetches a new
 * transport key.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRulesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Core core;

    @Before
    public void signIn() throws Exception {
        // A new Core per test, each on its own folder, keeps requests and replies from one test
        // out of the next.
        core = new Core(folder.getRoot());
    }

    private void openSmsDialog() {
        // With isSms set, starting the dialog leads to the SMS info request that the second test
        // waits for.
        Robolectric.buildActivity(DialogActivity.class, new Intent().putExtra("isSms", true)).setup();
    }

    @Test
    public void offlineShowsTheNetworkToastAndSendsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the connectivity manager reports the device offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        openSmsDialog();
        // Gives the looper time to show the toast before it is read.
        Launch.idle(500);
        assertEquals("无法连接到网络", Core.toast());
        assertTrue(core.server.requests().isEmpty());
    }

    @Test
    public void expiredKeyFetchesANewOne() throws Exception {
        // The SMS info request is answered with state 120, and the key request succeeds with the
        // string key-after as its data.
        core.reply(Urls.GET_SMSINFO, "{\"state\":120,\"data\":\"\"}").ok(Urls.GETKEY, "\"key-after\"");
        openSmsDialog();
        core.sent(Urls.GET_SMSINFO);
        core.sent(Urls.GETKEY);
        // The new key is saved only after its reply is handled, so the test waits for it instead
        // of reading at once.
        Core.until(() -> "key-after".equals(PrefUtils.getInstance().getKey()));
        assertEquals("key-after", PrefUtils.getInstance().getKey());
    }
}
