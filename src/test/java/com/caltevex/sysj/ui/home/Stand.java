package com.caltevex.sysj.ui.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsQueueThread;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.ServerStandIn;

/**
 * The home part's tests' server data and signed-in user: replies written into a folder that the
 * server stand-in answers from, and the preferences that LoginActivity's onSuccess sets.
 */
final class Stand {
    static final int USER = 1001;
    final File dir;
    final ServerStandIn server;

    Stand(File dir) throws IOException {
        this.dir = dir;
        server = Launch.server(dir);
        PrefUtils.getInstance().setUserId(USER);
        PrefUtils.getInstance().setKey("key1001");
        PrefUtils.getInstance().setLogAccount("13800000000");
        PrefUtils.getInstance().setAccount("13800000000");
        PrefUtils.getInstance().setNick("小林");
        PrefUtils.getInstance().setIsActivation(2);
        PrefUtils.getInstance().setIsHavaShop(2);
        App.getInstance().setUserName("u1001");
    }

    /** The reply to a path (a trailing slash, where the caller appends an id, dropped). */
    Stand reply(String path, String json) throws IOException {
        File file = new File(dir, path.replaceAll("/$", "") + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        return this;
    }

    /** A state-100 reply with the given data. */
    Stand ok(String path, String data) throws IOException {
        return reply(path, "{\"state\":100,\"data\":" + data + "}");
    }

    /**
     * The zx framework's reply to svc: success, then the parts (rows joined with \u0007, fields
     * with \u0001) that the caller receives as sContext[1..].
     */
    Stand zx(String svc, String... parts) throws IOException {
        String body = URLEncoder.encode("0\u00021\u0001" + String.join("\u0002", parts), "UTF-8").replace("+", "%20");
        String text = ("1\u0001" + body).replace("\\", "\\\\").replace("\"", "\\\"").replace("\u0001", "\\u0001");
        return reply("zx/1_" + svc, "\"" + text + "\"");
    }

    /** Fields joined as one row of a zx part. */
    static String row(Object... fields) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            s.append(i == 0 ? "" : "\u0001").append(fields[i]);
        }
        return s.toString();
    }

    /** Waits (handling replies) until a request to the path arrives, and returns it. */
    ServerStandIn.Request await(String path) throws InterruptedException {
        return await(path, null);
    }

    /** The same for a request that carries the parameter (others may be late ones of a test before). */
    ServerStandIn.Request await(String path, String param) throws InterruptedException {
        path = path.replaceAll("/$", "");
        for (int i = 0; i < 400; i++) {
            for (ServerStandIn.Request r : server.requests()) {
                if ((r.path.equals(path) || r.path.startsWith(path + "/")) && (param == null || r.params.containsKey(param))) {
                    Launch.idle(300);
                    return r;
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        throw new AssertionError("no request to " + path + "; requests: " + server.requests());
    }

    /** Waits until the framework runs no numbered request, then forgets the requests so far. */
    void zxIdle() throws InterruptedException {
        for (int quiet = 0, i = 0; quiet < 3 && i < 100; i++) {
            quiet = clsQueueThread.mMap.isEmpty() ? quiet + 1 : 0;
            Launch.idle(100);
        }
        server.clearRequests();
    }

    /** Handles replies until the view shows all the texts (15 s at most), then asserts it. */
    static void shows(View root, String... texts) throws InterruptedException {
        List<String> shown = Launch.texts(root);
        for (int i = 0; i < 150 && !shown.containsAll(Arrays.asList(texts)); i++) {
            Launch.idle(100);
            shown = Launch.texts(root);
        }
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(texts)));
    }

    /** Handles replies until the view is shown (15 s at most), then asserts it. */
    static void shown(View view) throws InterruptedException {
        for (int i = 0; i < 150 && view.getVisibility() != View.VISIBLE; i++) {
            Launch.idle(100);
        }
        assertTrue(view.getVisibility() == View.VISIBLE);
    }

    /** The view with the id in the smallest group under root that also shows the text. */
    static View in(View root, String text, int id) {
        if (!(root instanceof ViewGroup) || !root.isShown()) {
            return null;
        }
        for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View found = in(((ViewGroup) root).getChildAt(i), text, id);
            if (found != null) {
                return found;
            }
        }
        return Launch.texts(root).contains(text) ? root.findViewById(id) : null;
    }

    /** The row of the list that shows the text, as the list's adapter makes it (scrolled to). */
    static View row(View list, String text) {
        Adapter adapter = ((AdapterView<?>) list).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, (ViewGroup) list);
            if (allTexts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static String allTexts(View view) {
        String texts = view instanceof TextView ? ((TextView) view).getText() + "\n" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += allTexts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }

    /** The text of the latest toast (the app's toasts show it in their own view). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** The zx request of the given svc, waited for as above. */
    ServerStandIn.Request awaitSvc(String svc) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            for (ServerStandIn.Request r : server.requests("zx/webservice")) {
                if (svc.equals(r.params.get("svc"))) {
                    Launch.idle(300);
                    return r;
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        throw new AssertionError("no svc " + svc + "; requests: " + server.requests());
    }

    /** A chat message from one user to another, the receiver then signed in to chat. */
    static void chatFrom(String from, String to, String text) throws InterruptedException {
        login(from);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(text));
        message.setReceipt(to);
        EMChatManager.getInstance().sendMessage(message, null);
        login(to);
        for (int i = 0; i < 100 && !EMChatManager.getInstance().getAllConversations().containsKey(from); i++) {
            Thread.sleep(20);
        }
    }

    static void login(String user) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        EMChatManager.getInstance().login(user, "pw", new EMCallBack() {
            public void onSuccess() {
                done.countDown();
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        done.await(5, TimeUnit.SECONDS);
    }

    /** The next started activity of the given type (skipping others), or an error. */
    static Intent started(Class<? extends Activity> type) {
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }
}
