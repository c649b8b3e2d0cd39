package com.caltevex.sysj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.caltevex.sysj.app.App;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.ui.user.Account;
import com.caltevex.sysj.ui.user.GuideActivity;
import com.caltevex.sysj.zxCustomPackge.HttpAxisConntion.clsLoginNewFrame;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.google.gson.Gson;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.ServerStandIn;

/** The program's start: from the launcher to the main screen, then the auto-login of the next start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private void reply(String path, String json) throws Exception {
        File file = new File(data.getRoot(), path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** The threads that run code of the given class. */
    private static List<Thread> running(Class<?> type) {
        List<Thread> found = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith(type.getName() + "$")) {
                    found.add(thread.getKey());
                    break;
                }
            }
        }
        return found;
    }

    /** The launcher activity of a later start: the agreement was accepted before. */
    private static Activity laterStart() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("isFirstUse", Context.MODE_PRIVATE).edit().putBoolean("isFirstUse", false).commit();
        return Launch.launcher();
    }

    @Test
    public void aFlashImageErrorLeadsOnAsNoFlashImageDoes() throws Exception {
        reply("app/list_sequence_image", "{\"state\":100,\"data\":[]}");
        reply("app/list_flash_image", "{\"state\":101,\"data\":\"系统维护中\"}");
        Launch.server(data.getRoot());
        laterStart();
        Launch.until(GuideActivity.class, 10000);
    }

    @Test
    public void theSplashsBannerPollingEndsWithTheSplash() throws Exception {
        // the banners are never given (state 101), so the splash would poll for them on and on
        reply("app/list_sequence_image", "{\"state\":101,\"data\":\"无\"}");
        reply("app/list_flash_image", "{\"state\":100,\"data\":[]}");
        Launch.server(data.getRoot());
        Activity splash = laterStart();
        Launch.idle(300);
        List<Thread> polling = running(SplashActivity.class);
        assertFalse(polling.isEmpty());
        Launch.until(GuideActivity.class, 10000);
        assertTrue(splash.isFinishing());
        for (Thread thread : polling) {
            thread.join(5000);
            assertFalse(thread.isAlive());
        }
    }

    @Test
    public void launcherReachesMainShowingTheServersGoodsThenAutoLogsIn() throws Exception {
        String user = "{\"state\":100,\"data\":{\"id\":7,\"account\":\"13900000000\",\"hxaccount\":\"u7\",\"hxpasswd\":\"p7\",\"sapploginuuid\":\"uu7\",\"ishaveshop\":2,\"isactivation\":2}}";
        // the banners: a state of 100 also ends the splash's polling for them
        reply("app/list_sequence_image", "{\"state\":100,\"data\":[]}");
        reply("app/getkey", "{\"state\":100,\"data\":\"0123456789abcdef\"}");
        reply("app/list_flash_image", "{\"state\":100,\"data\":[]}");
        reply("app/login", user);
        reply("app/fuautologin", user);
        reply("app/get_user_info_by_hxaccount", user);
        reply("app/new_find_goods", "{\"state\":100,\"data\":[[{\"sign\":\"1\",\"type\":1,\"title\":\"今日推荐\",\"titlecolor\":\"#333333\","
                + "\"subtitle\":\"\",\"subtitlecolor\":\"#999999\"},[{\"id\":3,\"name\":\"竹编果篮\",\"price\":12.5,\"num\":1}]]]}");
        // the zx framework's login (svc 1): accepted, with the framework's user numbers
        reply("zx/1_1", new Gson().toJson("1\u0001" + URLEncoder.encode("0\u00021\u00010\u0001L7\u0001U7\u0001Lin", "UTF-8")));
        ServerStandIn server = Launch.server(data.getRoot());

        MainActivity main = Launch.firstStart("13900000000", "secret88");
        Launch.idle(2000);
        List<String> shown = Launch.texts(main.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("竹编果篮") && shown.contains("¥12.50") && shown.contains("我的"));
        assertEquals(1, server.requests("app/login").size());

        main.finish();
        Launch.launcher();
        Launch.until(MainActivity.class, 20000);
        assertEquals(1, server.requests("app/fuautologin").size());
    }

    @Test
    public void theAdsChatLoginEndsWithTheAd() throws Exception {
        reply("app/fuautologin", "{\"state\":100,\"data\":{\"id\":7,\"account\":\"13900000000\",\"sapploginuuid\":\"uu7\",\"ishaveshop\":2,\"isactivation\":2}}");
        reply("zx/1_1", new Gson().toJson("1\u0001" + URLEncoder.encode("0\u00021\u00010\u0001L7\u0001U7\u0001Lin", "UTF-8")));
        Launch.server(data.getRoot());
        // the splash has started the chat client; a saved account, signed in to the zx framework
        App.getInstance().starSDK(true);
        Account.signIn();
        new clsLoginNewFrame().funloginContinSystem(App.getInstance(), "1", "13900000000", "secret88", App.getInstance());
        // a chat password that the chat server refuses
        App.getInstance().setPassword("");

        ActivityController<FlashActivity> ad = Robolectric.buildActivity(FlashActivity.class).setup().windowFocusChanged(true);
        Launch.until(MainActivity.class, 20000);
        List<Thread> login = running(FlashActivity.class);
        assertFalse(login.isEmpty());
        // the main screen covers the ad, which finishes: its chat login tries no more
        ad.pause().stop().destroy();
        for (Thread thread : login) {
            thread.join(8000);
            assertFalse(thread.isAlive());
        }
    }
}
