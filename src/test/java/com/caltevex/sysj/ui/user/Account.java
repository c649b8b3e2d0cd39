package com.caltevex.sysj.ui.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltevex.sysj.DialogActivity;
import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.SQLDatabaseSY;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.ServerStandIn;

/**
 * Shared setup of the account part's job tests: the signed-in user as LoginActivity's success
 * branch leaves it, replies of the server stand-in written into a test's folder, the request that
 * the server received and the toast that the user saw.
 */
public final class Account {
    public static final String KEY = "sample-key-16byt";
    public static final int USER = 1001;

    private Account() {
    }

    /**
     * The preferences that a successful login sets. The zx framework's local database is the one
     * of this test's application: SQLDatabaseSY keeps its connection and path in static fields,
     * and, left to point at an earlier test's file, kept this test's statements waiting for its
     * lock (minutes in the whole suite).
     */
    public static void signIn() throws ReflectiveOperationException {
        Field db = SQLDatabaseSY.class.getDeclaredField("db");
        db.setAccessible(true);
        db.set(null, null);
        Field path = SQLDatabaseSY.class.getDeclaredField("sDBfullPath");
        path.setAccessible(true);
        path.set(null, "/data/data/com.caltevex.sysj/databases/comehelpme.db");
        PrefUtils prefs = PrefUtils.getInstance();
        prefs.setKey(KEY);
        prefs.setUserId(USER);
        prefs.setPhone("13800000000");
        prefs.setLogAccount("13800000000");
        prefs.setNick("小林");
        prefs.setAccount("lin2024");
        App.getInstance().setUserName("u1001");
        App.getInstance().setPassword("pw1001");
    }

    /** Writes the stand-in's reply to PATH (a trailing slash of the path constant dropped). */
    public static void reply(File data, String path, String json) throws IOException {
        File file = new File(data, path.replaceAll("/+$", "") + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Writes the zx framework's reply text for request type and svc. */
    public static void zx(File data, String typeSvc, String text) throws IOException {
        reply(data, "zx/" + typeSvc, new Gson().toJson(text));
    }

    /**
     * The zx framework's successful reply to request svc, whose handler receives "1" and then the
     * given parts (rows joined with \u0007, fields with \u0001).
     */
    public static void svc(File data, String svc, String... parts) throws IOException {
        String body = URLEncoder.encode("0\u00021\u0001" + String.join("\u0002", parts), "UTF-8").replace("+", "%20");
        zx(data, "1_" + svc, "1\u0001" + body);
    }

    /** Fields joined with \u0001. */
    public static String row(String... fields) {
        return String.join("\u0001", fields);
    }

    /** The framework login's replies of the sample data (LoginActivity calls it on state 100). */
    public static void frameworkLogin(File data) throws IOException {
        for (String name : new String[] {"0", "1_1"}) {
            File file = new File(data, "zx/" + name + ".json");
            file.getParentFile().mkdirs();
            Files.copy(new File("stubs/server/data/zx/" + name + ".json").toPath(), file.toPath());
        }
    }

    /** {"state":100,"data":DATA}. */
    public static String ok(String data) {
        return "{\"state\":100,\"data\":" + data + "}";
    }

    /** {"state":STATE,"data":"MESSAGE"}. */
    public static String state(int state, String message) {
        return "{\"state\":" + state + ",\"data\":\"" + message + "\"}";
    }

    /** The last request to a path starting with path, waiting for it while the main looper runs. */
    public static ServerStandIn.Request sent(ServerStandIn server, String path) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            List<ServerStandIn.Request> found = server.requests(path);
            if (!found.isEmpty()) {
                // Let the reply be handled too.
                Launch.idle(300);
                return found.get(found.size() - 1);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        throw new AssertionError("no request to " + path + "; requests: " + server.requests());
    }

    /** A text field of a multipart request body, or null. */
    public static String part(ServerStandIn.Request request, String name) {
        Matcher m = Pattern.compile("name=\"" + name + "\"\r\n(?:[^\r\n]+\r\n)*\r\n(.*?)\r\n--", Pattern.DOTALL).matcher(request.params.get("body"));
        return m.find() ? m.group(1) : null;
    }

    /** The text of the last toast shown (the app's toasts use the newtoast layout). */
    public static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        TextView text = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        return text.getText().toString();
    }

    /** Confirms the DialogActivity that caller started for a result and hands caller its result. */
    public static void confirm(Activity caller) throws Exception {
        confirm(caller, Launch.until(DialogActivity.class, 5000));
    }

    /** Confirms the given dialog, which caller started for a result, and hands caller its result. */
    public static void confirm(Activity caller, DialogActivity dialog) {
        dialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(caller).receiveResult(dialog.getIntent(), shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    /** The texts of the visible text views under view (a list row that is not on screen too). */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The next start of an activity of the given type (not created), waiting while the main looper runs. */
    public static Intent next(Class<? extends Activity> type) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            } else if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /** The activity that the given one started last, by its class name, or null. */
    public static String started(Activity from) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }
}
