/*
 * Walks SplashActivity through a first launch under Robolectric, with canned replies in a
 * temporary folder. The first instance is refused: it must finish without clearing the isFirstUse
 * flag. A second instance is agreed to, which clears the flag and asks for permissions. Granting
 * them all lets the splash continue, which the test sees as the isckeck preference set to 1 and
 * the splash image view being present.
 */
package com.caltevex.sysj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.caltevex.sysj.app.App;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import java.io.File;
import java.nio.file.Files;

/**
 * First launch: the agreement dialog comes before anything else. Refusing closes the app and
 * asks again next time; agreeing is remembered and asks for the missing permissions, whose
 * answer starts the splash sequence and the SDKs.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAgreementTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Test
    public void agreementThenPermissionsThenSplash() throws Exception {
        // the banners, which the splash polls for until a state of 100 comes
        new File(data.getRoot(), "app").mkdirs();
        // The banner reply is written before Launch.server points the server at the folder; it
        // carries state 100 and an empty list, so the polling stops.
        Files.write(new File(data.getRoot(), "app/list_sequence_image.json").toPath(), "{\"state\":100,\"data\":[]}".getBytes("UTF-8"));
        Launch.server(data.getRoot());
        Context app = RuntimeEnvironment.getApplication();
        SplashActivity refused = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString().contains("《隐私政策》"));
        dialog.findViewById(R.id.tv_dialog_no).performClick();
        assertTrue(refused.isFinishing());
        // The flag is read with a default of true, so the check passes while it is unset or still
        // true after refusing, and the next launch asks again.
        assertTrue(app.getSharedPreferences("isFirstUse", Context.MODE_PRIVATE).getBoolean("isFirstUse", true));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        assertFalse(app.getSharedPreferences("isFirstUse", Context.MODE_PRIVATE).getBoolean("isFirstUse", true));
        // The array comes from the last request the activity made; only its first entry, coarse
        // location, is pinned.
        String[] asked = Shadows.shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked[0]);

        int[] granted = new int[asked.length];
        for (int i = 0; i < granted.length; i++) {
            granted[i] = PackageManager.PERMISSION_GRANTED;
        }
        // Granting in the shadow application as well means any later permission check by the
        // activity sees the permissions as granted.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Robolectric records permission requests without answering them, so the callback is
        // called here with request code 1 and every entry granted.
        splash.onRequestPermissionsResult(1, asked, granted);
        ShadowLooper.idleMainLooper();
        // idleMainLooper only runs what is already due; Launch.idle then advances the clock in 100
        // ms steps with real pauses, so the banner request can be answered.
        Launch.idle(1500);
        assertEquals(1L, (long) App.getSharePreferenceUtil().loadLongSharedPreference("isckeck"));
        assertNotNull(splash.findViewById(R.id.iv_splash));
    }
}
