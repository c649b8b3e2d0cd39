package com.caltevex.sysj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.caltevex.sysj.ui.home.MainActivity;
import com.caltevex.sysj.ui.user.GuideActivity;
import com.caltevex.sysj.ui.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import server.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherReachesMain() throws Exception {
        ServerStandIn server = Launch.server(new File("stubs/server/data"));
        Activity splash = Launch.launcher();
        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(R.id.tv_dialog_ok).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);

        GuideActivity guide = Launch.until(GuideActivity.class, 20000);
        guide.findViewById(R.id.btn_guide_login).performClick();
        LoginActivity login = Launch.until(LoginActivity.class, 5000);
        ((EditText) login.findViewById(R.id.login_tel)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_pwd)).setText("secret88");
        login.findViewById(R.id.login).performClick();
        MainActivity main = Launch.until(MainActivity.class, 30000);
        Launch.idle(3000);
        List<String> shown = Launch.texts(main.getWindow().getDecorView());
        System.out.println("REQUESTS " + server.requests());
        System.out.println("SHOWN " + shown);
        assertTrue(shown.toString(), shown.contains("有机苹果 5斤装"));
    }
}
