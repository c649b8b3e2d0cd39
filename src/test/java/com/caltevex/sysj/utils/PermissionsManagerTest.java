/*
 * Checks that PermissionsManager requests only the permissions not yet granted and hands each
 * waiting action a single answer. Camera is granted first, so only coarse location is requested. A
 * denial followed by a grant for the same request leaves one entry in the list. A second request
 * with the same missing permission is answered by a later grant. Once every wanted permission is
 * granted, a request is answered at once without any notification.
 */
package com.caltevex.sysj.utils;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * The first launch asks for the missing permissions; the splash screen starts the SDKs unless
 * the refused permission is storage. Only missing permissions are asked for, and the answer
 * reaches the waiting action once.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsManagerTest {
    /**
     * Every action made by action() appends here, so the order of entries shows which answers
     * arrived and in what sequence.
     */
    private final List<String> answers = new ArrayList<String>();

    private PermissionsResultAction action() {
        return new PermissionsResultAction() {
            @Override
            public void onGranted() {
                answers.add("granted");
            }

            @Override
            public void onDenied(String permission) {
                answers.add("denied " + permission);
            }
        };
    }

    @Test
    public void missingPermissionsAreAskedAndTheAnswerReachesTheAction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] wanted = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA};
        // With camera already granted, the request below should leave it out, which is why exactly
        // one permission is expected at index 0.
        Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, wanted, action());
        String[] asked = Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(1, asked.length);
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked[0]);
        // No answer reaches the action until notifyPermissionsChange is called.
        assertEquals(0, answers.size());

        // The denial is delivered first. The grant on the next line adds nothing to the list, so
        // each action receives at most one answer.
        PermissionsManager.getInstance().notifyPermissionsChange(asked, new int[]{PackageManager.PERMISSION_DENIED});
        PermissionsManager.getInstance().notifyPermissionsChange(asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("[denied android.permission.ACCESS_COARSE_LOCATION]", answers.toString());

        // This is a new action for the same still-missing permission. Its grant lands at index 1,
        // after the earlier denial.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, wanted, action());
        PermissionsManager.getInstance().notifyPermissionsChange(asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("granted", answers.get(1));

        // Now both permissions are granted, so the request answers "granted" immediately and the
        // list grows to three.
        Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(wanted);
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, wanted, action());
        assertEquals(3, answers.size());
        assertEquals("granted", answers.get(2));
    }
}
