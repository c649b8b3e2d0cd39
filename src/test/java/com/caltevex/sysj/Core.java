package com.caltevex.sysj;

import android.widget.TextView;

import com.caltevex.sysj.app.App;
import com.caltevex.sysj.utils.PrefUtils;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.ServerStandIn;

/**
 * Shared setup of the core part's job tests: the user signed in as LoginActivity's success leaves
 * it, the server stand-in's replies in a test's folder, the requests it got and the last toast.
 */
public final class Core {
    public final ServerStandIn server;
    private final File data;

    public Core(File data) throws Exception {
        this.data = data;
        server = Launch.server(data);
        PrefUtils prefs = PrefUtils.getInstance();
        prefs.setUserId(7);
        prefs.setKey("key-before");
        prefs.setLogAccount("13812345678");
        prefs.setPhone("13812345678");
        prefs.setInventeryKey("hm7");
        prefs.setIsActivation(0);
        prefs.setResetPaw("0");
        App.getInstance().setUserName("hx7");
    }

    /** The server answers path (a Urls value, with or without an id) with json. */
    public Core reply(String path, String json) throws Exception {
        File file = new File(data, path.replaceAll("/+$", "") + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    /** A reply of state 100 carrying data, a JSON value. */
    public Core ok(String path, String data) throws Exception {
        return reply(path, "{\"state\":100,\"data\":" + data + "}");
    }

    /** The parameters of the last request to path, waiting for it while the replies arrive. */
    public Map<String, String> sent(String path) throws Exception {
        for (int i = 0; i < 60; i++) {
            List<ServerStandIn.Request> found = server.requests(path);
            if (!found.isEmpty()) {
                // time for the reply to be handled
                Launch.idle(500);
                return found.get(found.size() - 1).params;
            }
            Launch.idle(100);
        }
        throw new AssertionError(path + " was not sent; requests: " + server.requests());
    }

    /** Lets the replies arrive until done holds, for three seconds at most. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 30 && !done.getAsBoolean(); i++) {
            Launch.idle(100);
        }
    }

    /** The latest toast's text once it is expected, or after three seconds whatever it is then. */
    public static String toast(String expected) throws InterruptedException {
        until(() -> expected.equals(toast()));
        return toast();
    }

    /** The text of the latest toast: the app's own layout or a plain one. */
    public static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        if (ShadowToast.getLatestToast().getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        TextView text = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
