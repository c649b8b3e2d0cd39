package com.caltevex.sysj.zxCustomPackge;

import android.content.Intent;
import android.os.Bundle;

import android.widget.TextView;
import android.widget.Toast;

import com.caltevex.sysj.Launch;
import com.caltevex.sysj.R;
import com.caltevex.sysj.app.App;
import com.caltevex.sysj.utils.PrefUtils;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.PageActivity;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.SQLDatabaseSY;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Shared setup of the social part's tests: the signed-in user, reply files and the page host. */
public final class Social {
    private Social() {
    }

    /** What the login leaves: the user's preferences, the chat account signed in, the framework user. */
    public static void signIn(int userId, String hxaccount) throws InterruptedException {
        App.getInstance().starSDK(true);
        PrefUtils.getInstance().setUserId(userId);
        PrefUtils.getInstance().setKey("0123456789abcdef");
        PrefUtils.getInstance().setLogAccount("13900000000");
        PrefUtils.getInstance().setNick("我");
        App.getInstance().setUserName(hxaccount);
        App.getInstance().setPassword("p" + userId);
        App.getInstance().setYhnm("" + userId);
        new SQLDatabaseSY().funCreateDataBase(App.getInstance());
        chatLogin(hxaccount);
    }

    /** Signs the chat account in on the chat server (the in-memory replacement). */
    public static void chatLogin(String hxaccount) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        EMChatManager.getInstance().login(hxaccount, "p", new EMCallBack() {
            @Override
            public void onSuccess() {
                done.countDown();
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        done.await(5, TimeUnit.SECONDS);
        // Messages that waited for this account are filed right after the login's answer.
        Thread.sleep(200);
    }

    /** Lets the main looper and the network run until the condition holds (at most ms). */
    public static void idleUntil(BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Launch.idle(100);
        }
    }

    /** The reply of PATH: DATA/PATH.json. */
    public static void reply(File data, String path, String json) throws Exception {
        File file = new File(data, path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** The framework's reply to svc: its flag ("1" yes, "0" no with a message), then the parts (\u0002 between). */
    public static void svc(File data, String svc, String flag, String... parts) throws Exception {
        reply(data, "zx/1_" + svc, new Gson().toJson("1\u0001v1\u0002" + flag + "\u0001" + String.join("\u0002", parts)));
    }

    /** Fields joined by \u0001. */
    public static String row(Object... fields) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            text.append(i == 0 ? "" : "\u0001").append(fields[i]);
        }
        return text.toString();
    }

    /** The text of the last toast (the app's toasts are a layout with toast_text). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** The page host as the callers start it: extra "bundle" holding sArrPageData. */
    public static PageActivity page(String... sArrPageData) {
        return Robolectric.buildActivity(PageActivity.class, pageIntent(sArrPageData)).setup().get();
    }

    /** The intent that the callers start the page host with. */
    public static Intent pageIntent(String... sArrPageData) {
        Bundle bundle = new Bundle();
        bundle.putStringArray("sArrPageData", sArrPageData);
        return new Intent(App.getInstance(), PageActivity.class).putExtra("bundle", bundle);
    }
}
