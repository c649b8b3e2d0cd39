package com.caltevex.sysj.ui.home.mystore;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.utils.PrefUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.TreeMap;

import server.ServerStandIn;

/**
 * Shared setup of the store and task screen tests: the preferences that the login writes for
 * user 7 (shop 55), the server stand-in answering from the test's own folder, and small helpers.
 */
public abstract class SignedIn {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    protected ServerStandIn server;

    @Before
    public void signIn() throws Exception {
        server = Launch.server(data.getRoot());
        PrefUtils prefs = PrefUtils.getInstance();
        prefs.setUserId(7);
        prefs.setKey("0123456789abcdef");
        prefs.setAppshopId("55");
        prefs.setIsHavaShop(2);
        prefs.setIsActivation(2);
        prefs.setNick("Lin");
        prefs.setPhone("13900000000");
        prefs.setLogAccount("13900000000");
        App.getInstance().setUserName("u7");
    }

    /** The server answers path (an id appended to it included) with json. */
    protected void reply(String path, String json) throws Exception {
        File file = new File(data.getRoot(), path.replaceFirst("/$", "") + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** A state-100 reply with the given data (JSON text). */
    protected static String ok(String data) {
        return "{\"state\":100,\"data\":" + data + "}";
    }

    /** Lets the replies arrive until at least count requests to path were received; the last one. */
    protected ServerStandIn.Request sent(String path, int count) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        List<ServerStandIn.Request> found = server.requests(path);
        while (found.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            found = server.requests(path);
        }
        assertTrue(path + " in " + server.requests(), found.size() >= count);
        replied();
        found = server.requests(path);
        return found.get(found.size() - 1);
    }

    /** The parameters of the last request to path (see sent), in key order. */
    protected String params(String path) throws Exception {
        return new TreeMap<>(sent(path).params).toString();
    }

    /** Lets the requests under way finish and their replies reach the screens. */
    protected static void replied() throws Exception {
        long end = System.currentTimeMillis() + 15000;
        do {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        } while (Launch.requests.getCompletedTaskCount() < Launch.requests.getTaskCount() && System.currentTimeMillis() < end);
        // a frame or two, for the screens to lay out what the replies brought
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    protected ServerStandIn.Request sent(String path) throws Exception {
        return sent(path, 1);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    /** The activity that the app started last, or null. */
    protected static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The texts that the activity shows. */
    protected static List<String> shown(Activity activity) {
        return Launch.texts(activity.getWindow().getDecorView());
    }

    /** Hands the result that callee finished with to caller, as Android does. */
    protected static void returnResult(Activity caller, Activity callee) {
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** The text of the last toast (the app's toasts carry their own view). */
    protected static String toast() {
        Toast last = ShadowToast.getLatestToast();
        return last == null ? null : ((TextView) last.getView().findViewById(R.id.toast_text)).getText().toString();
    }
}
