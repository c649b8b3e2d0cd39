package com.caltevex.sysj.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.ui.home.PasswordWindow;
import com.caltevex.sysj.utils.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import server.ServerStandIn;

/**
 * Shared setup of the shop and money tests: a signed-in user (the preferences that LoginActivity
 * sets), the server stand-in answering from the test's own folder, and the steps a user takes.
 */
public abstract class ShopTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected ServerStandIn server;

    @Before
    public void signIn() throws Exception {
        server = Launch.server(folder.getRoot());
        PrefUtils prefs = PrefUtils.getInstance();
        prefs.setUserId(7);
        prefs.setKey("k7");
        prefs.setLogAccount("13800000000");
        prefs.setAccount("13800000000");
        prefs.setPhone("13800000000");
        prefs.setNick("小王");
        prefs.setInventeryKey("hm7");
        prefs.setIsActivation(0);
        prefs.setResetPaw("0");
        App.getInstance().setUserName("hx7");
    }

    /** The preferences outlive the test (PrefUtils keeps them statically): the next test starts signed out. */
    @After
    public void signOut() throws Exception {
        java.lang.reflect.Field prefs = PrefUtils.class.getDeclaredField("mSharedPreferences");
        prefs.setAccessible(true);
        ((android.content.SharedPreferences) prefs.get(null)).edit().clear().commit();
    }

    /** The server answers path (a Urls value, with or without an id) with the given JSON. */
    protected void reply(String path, String json) throws Exception {
        File file = new File(folder.getRoot(), path.replaceAll("/+$", "") + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** A success reply (state 100) carrying data, a JSON value. */
    protected void ok(String path, String data) throws Exception {
        reply(path, "{\"state\":100,\"data\":" + data + "}");
    }

    /**
     * The parameters of the request sent to path, waiting for it (up to 15 s: the first request
     * of a run loads the HTTP client) and then until its reply, and what it started, are handled.
     */
    protected java.util.Map<String, String> sent(String path) throws Exception {
        for (int i = 0; i < 150; i++) {
            List<ServerStandIn.Request> found = server.requests(path);
            if (!found.isEmpty()) {
                settle();
                return found.get(found.size() - 1).params;
            }
            Launch.idle(100);
        }
        throw new AssertionError(path + " was not sent; requests: " + server.requests());
    }

    /** Lets the app run until no request is under way and the main looper has nothing due. */
    protected static void settle() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        do {
            Launch.idle(100);
        } while ((Launch.requests.getActiveCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle())
                && System.currentTimeMillis() < end);
        Launch.idle(100);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static List<String> shown(Activity screen) {
        return Launch.texts(screen.getWindow().getDecorView());
    }

    /** Taps the first shown view under root whose text is text. */
    protected static void tap(View root, String text) {
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("no \"" + text + "\" in " + Launch.texts(root));
        }
        found.performClick();
    }

    protected static void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** In the latest choice sheet (submit_order_window), the first row, as shown, then "完成". */
    protected static void chooseFirst() {
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView rows = (ListView) sheet.findViewById(R.id.lv_order_logistics);
        rows.getAdapter().getView(0, null, rows);
        sheet.findViewById(R.id.txt_select_ok).performClick();
    }

    /** The text of the latest toast (ToastUtils' layout). */
    protected static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** The intent of a screen of the given type that has been started, or fails. */
    protected static Intent started(Class<? extends Activity> type) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /** The screen of the given type that has been started, created and resumed. */
    protected static <T extends Activity> T next(Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /** Answers OK to the screen of the given type that caller started for a result; its intent. */
    protected static Intent confirm(Activity caller, Class<? extends Activity> type) {
        return answer(caller, type, new Intent());
    }

    /** Hands data back (RESULT_OK) to caller from the screen of the given type it asked for. */
    protected static Intent answer(Activity caller, Class<? extends Activity> type, Intent data) {
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull(type.getSimpleName() + " was not asked for", asked);
        assertEquals(type.getName(), asked.intent.getComponent().getClassName());
        shadowOf(caller).receiveResult(asked.intent, Activity.RESULT_OK, data);
        return asked.intent;
    }

    /** A small PNG file in the test's folder, as a camera or the gallery leaves one. */
    protected File png(String name) throws Exception {
        File file = folder.newFile(name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(40, 25, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Types the pay password into the PasswordWindow that caller asked for, and hands it back. */
    protected static void payPassword(Activity caller, String password) {
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull("no pay password asked", asked);
        assertEquals(PasswordWindow.class.getName(), asked.intent.getComponent().getClassName());
        PasswordWindow window = Robolectric.buildActivity(PasswordWindow.class, asked.intent).setup().get();
        ((EditText) window.findViewById(R.id.edt_password)).setText(password);
        shadowOf(caller).receiveResult(asked.intent, shadowOf(window).getResultCode(), shadowOf(window).getResultIntent());
    }
}
