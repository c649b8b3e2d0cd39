package com.caltevex.sysj.easemob;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

/**
 * Starts the chat client once per process and keeps the chat account (user name and password,
 * stored so that the next start can log in again), and the notifier of new messages.
 */
public abstract class HXSDKHelper {
    private static final String PREF_USERNAME = "username";
    private static final String PREF_PWD = "pwd";
    private static HXSDKHelper me;

    protected Context appContext;
    protected HXNotifier notifier;
    private String hxId;
    private String password;
    private boolean sdkInited = false;

    public HXSDKHelper() {
        me = this;
    }

    public static HXSDKHelper getInstance() {
        return me;
    }

    /** Starts the chat client; false when it was started already. */
    public synchronized boolean onInit(Context context) {
        if (sdkInited) {
            return false;
        }
        appContext = context.getApplicationContext();
        EMChat.getInstance().init(appContext);
        notifier = new HXNotifier(appContext);
        initHXOptions();
        sdkInited = true;
        return true;
    }

    /** Invitations need an answer; new messages are told with sound and vibration. */
    protected void initHXOptions() {
        EMChatManager.getInstance().getChatOptions().setAcceptInvitationAlways(false);
        EMChatManager.getInstance().getChatOptions().setNotifyBySoundAndVibrate(true);
    }

    public HXNotifier getNotifier() {
        return notifier;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public void setHXId(String hxId) {
        if (hxId != null && appContext != null && prefs().edit().putString(PREF_USERNAME, hxId).commit()) {
            this.hxId = hxId;
        }
    }

    /** The chat account, or null when none is stored. */
    public String getHXId() {
        if (hxId == null && appContext != null) {
            hxId = prefs().getString(PREF_USERNAME, null);
        }
        return hxId;
    }

    public void setPassword(String password) {
        if (appContext != null && prefs().edit().putString(PREF_PWD, password).commit()) {
            this.password = password;
        }
    }

    public String getPassword() {
        if (password == null && appContext != null) {
            password = prefs().getString(PREF_PWD, null);
        }
        return password;
    }

    /** Logs out of the chat; the stored password is forgotten, the user name kept. */
    public void logout(final EMCallBack callback) {
        setPassword(null);
        EMChatManager.getInstance().logout(new EMCallBack() {
            @Override
            public void onSuccess() {
                onLoggedOut();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }

    /** What the app forgets when the user logs out. */
    protected void onLoggedOut() {
    }
}
