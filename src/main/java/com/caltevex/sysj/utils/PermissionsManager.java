/*
 * Keeps one process-wide queue of actions that are waiting for runtime permission answers.
 * requestPermissionsIfNecessaryForResult queues an action with only the permissions still missing
 * and sends one system prompt for them. notifyPermissionsChange matches the answer against every
 * queued entry, drops finished entries and runs their callbacks. Both methods lock on the single
 * instance, so the pending list is only read or changed under that lock.
 */
package com.caltevex.sysj.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Asks for the permissions that are not granted yet and tells each waiting action the outcome.
 * The activity passes its onRequestPermissionsResult on to notifyPermissionsChange. An action
 * whose permissions are all granted already is answered at once, without a system prompt.
 */
public class PermissionsManager {
    /**
     * Request code sent with every system prompt from this class.
     */
    public static final int REQUEST_CODE = 1;
    private static PermissionsManager instance;

    /**
     * Queued actions in request order, guarded by the instance lock.
     */
    private final List<Pending> pending = new ArrayList<Pending>();

    private static class Pending {
        /**
         * Holds the permissions of this action that have not been answered yet; it shrinks as
         * granted answers arrive.
         */
        final Set<String> waiting;
        final PermissionsResultAction action;

        Pending(Set<String> waiting, PermissionsResultAction action) {
            this.waiting = waiting;
            this.action = action;
        }
    }

    /**
     * Creates the instance lazily; the class lock stops two threads from each creating one.
     */
    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                                    PermissionsResultAction action) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // With nothing missing (also for an empty array), the callback runs on the caller's thread
        // before return and nothing is queued.
        if (missing.isEmpty()) {
            if (action != null) {
                action.onGranted();
            }
            return;
        }
        // A null action is not queued, but the prompt is still shown.
        if (action != null) {
            pending.add(new Pending(new HashSet<String>(missing), action));
        }
        // Only missing permissions are asked for: if CAMERA is granted and storage is not, the
        // prompt names storage alone and the action waits only for it.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
    }

    /**
     * Hands the system's answer to the waiting actions: a refused permission ends its action with
     * onDenied; an action whose permissions are all answered and granted gets onGranted.
     */
    public void notifyPermissionsChange(String[] permissions, int[] results) {
        List<String> names = Arrays.asList(permissions);
        List<Runnable> answers = new ArrayList<Runnable>();
        // Callbacks are collected under the lock and run after it, so a callback may queue a new
        // request without changing the list while it is being iterated.
        synchronized (this) {
            Iterator<Pending> it = pending.iterator();
            while (it.hasNext()) {
                Pending p = it.next();
                String denied = null;
                // Stops at the shorter array and records only the first refused permission of this
                // entry.
                for (int i = 0; i < permissions.length && i < results.length; i++) {
                    if (!p.waiting.contains(permissions[i])) {
                        continue;
                    }
                    if (results[i] != PackageManager.PERMISSION_GRANTED && denied == null) {
                        denied = permissions[i];
                    }
                }
                final PermissionsResultAction action = p.action;
                if (denied != null) {
                    // A refusal ends the entry at once, even if other permissions are still
                    // unanswered.
                    it.remove();
                    final String refused = denied;
                    answers.add(new Runnable() {
                        @Override
                        public void run() {
                            action.onDenied(refused);
                        }
                    });
                } else {
                    // A partial answer keeps the entry: waiting {A, B} answered with A granted
                    // leaves {B} and calls nothing.
                    p.waiting.removeAll(names);
                    if (p.waiting.isEmpty()) {
                        it.remove();
                        answers.add(new Runnable() {
                            @Override
                            public void run() {
                                action.onGranted();
                            }
                        });
                    }
                }
            }
        }
        // Callbacks run in queue order.
        for (Runnable answer : answers) {
            answer.run();
        }
    }
}
