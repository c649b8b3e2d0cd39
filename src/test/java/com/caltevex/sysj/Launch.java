package com.caltevex.sysj;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caltevex.sysj.app.App;
import com.caltevex.sysj.app.Urls;
import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.ui.user.GuideActivity;
import com.caltevex.sysj.ui.user.LoginActivity;
import com.caltevex.sysj.utils.PrefUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import server.ServerStandIn;

/**
 * Starts the program as Android does: the launcher activity that the manifest names, then each
 * activity that the running ones start, while the main looper handles the replies of the server
 * stand-in.
 */
public final class Launch {
    private static ServerStandIn server;
    private static final List<Runnable> kept = Collections.synchronizedList(new ArrayList<Runnable>());
    /** App.client's threads, from Launch.server on; the requests that they run are kept. */
    public static final ThreadPoolExecutor requests = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>()) {
        @Override
        public Future<?> submit(Runnable request) {
            kept.add(request);
            return super.submit(request);
        }
    };

    private Launch() {
    }

    /**
     * The server stand-in at Urls.BASE_URL, answering from the given data folder. App.client's
     * requests are kept reachable: android-async-http 1.4.4 holds a reply's handler only weakly
     * between the end of the request and the main looper's turn, which under Robolectric's paused
     * looper can be long enough for a garbage collection to lose the reply.
     */
    public static synchronized ServerStandIn server(File data) throws IOException {
        // what the test before left under way ends first: its requests (MainActivity's version
        // check runs on a thread of its own), so that none is answered from this test's folder
        // or counted as one of its requests, and its background tasks
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (long end = System.currentTimeMillis() + 15000; requests.getActiveCount() + tasks.getActiveCount() > 0 && System.currentTimeMillis() < end; ) {
            LockSupport.parkNanos(20_000_000L);
        }
        // PrefUtils keeps the preferences of the application it first met in a static field: this
        // test's application gets its own
        try {
            Field prefs = PrefUtils.class.getDeclaredField("mPrefUtilsByChat");
            prefs.setAccessible(true);
            prefs.set(null, null);
            // the results of those tasks are dropped, as the screens that started them are gone
            // (a list's delayed refresh would request again)
            Method results = AsyncTask.class.getDeclaredMethod("getMainHandler");
            results.setAccessible(true);
            ((Handler) results.invoke(null)).removeCallbacksAndMessages(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (server == null) {
            server = ServerStandIn.start(URI.create(Urls.BASE_URL).getPort(), data);
        }
        server.setData(data);
        server.clearRequests();
        kept.clear();
        App.client.setThreadPool(requests);
        return server;
    }

    /** The launcher activity of the manifest, created, started and resumed. */
    public static Activity launcher() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        Class<? extends Activity> type = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, main).setup().get();
    }

    /**
     * The first start of a new install, as a person goes through it: the launcher's agreement
     * (agree), the permission prompt (allow all), the guide's login button and the login form,
     * up to the main screen.
     */
    public static MainActivity firstStart(String account, String password) throws Exception {
        Activity splash = launcher();
        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(R.id.tv_dialog_ok).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);

        GuideActivity guide = until(GuideActivity.class, 20000);
        guide.findViewById(R.id.btn_guide_login).performClick();
        LoginActivity login = until(LoginActivity.class, 5000);
        ((EditText) login.findViewById(R.id.login_tel)).setText(account);
        ((EditText) login.findViewById(R.id.login_pwd)).setText(password);
        login.findViewById(R.id.login).performClick();
        return until(MainActivity.class, 30000);
    }

    /** The device's last known position, as its network provider leaves it, with location allowed. */
    public static void position(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    /** Lets the main looper and the network run for the given time. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The texts that a person sees in the views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Lets time pass (the main looper's clock and, for the network, real time) and starts each
     * activity that is started meanwhile, until one of the given type runs or the time is up.
     */
    public static <T extends Activity> T until(Class<T> type, long millis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> started = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(started, next).setup().get();
                if (type.isInstance(activity)) {
                    return type.cast(activity);
                }
            } else {
                Thread.sleep(20);
            }
        }
        throw new AssertionError(type.getSimpleName() + " did not start; requests: " + server.requests());
    }
}
