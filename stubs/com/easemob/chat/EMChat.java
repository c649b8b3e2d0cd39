// Replacement for the Easemob chat SDK (com.easemob.chat): start-up of the chat client.
package com.easemob.chat;

import android.content.Context;

public class EMChat {

    private static final EMChat instance = new EMChat();

    private Context appContext;
    private boolean debugMode;
    private volatile boolean appInited;

    public static EMChat getInstance() {
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** True: the chat client logs what it does. */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /** The app's listeners are set up: contact events held back until now are delivered. */
    public void setAppInited() {
        appInited = true;
        EMContactManager.getInstance().dispatchPending();
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }

    Context getAppContext() {
        return appContext;
    }

    boolean isDebugMode() {
        return debugMode;
    }

    boolean isAppInited() {
        return appInited;
    }
}
