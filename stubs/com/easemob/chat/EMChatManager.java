// Replacement for the Easemob chat SDK (com.easemob.chat): login, conversations and messages, kept
// in memory where the chat server would keep them. Every user's conversations stay in memory for
// the life of the process. A message sent to a user who is logged in arrives at once
// (EventNewMessage); one sent to another user waits for that user's login (EventOfflineMessage).
// Login succeeds for any non-empty user name and password and calls back on its own thread, as
// the SDK does.
package com.easemob.chat;

import android.text.TextUtils;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.PathUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private static final String TAG = "EMChatManager";
    /** Error codes given to EMCallBack.onError. */
    private static final int ERROR_INVALID_PASSWORD_USERNAME = -1005;
    private static final int ERROR_NOT_LOGGED_IN = -1001;
    /** How many of the newest messages of a conversation loadAllConversations loads. */
    private static final int MESSAGES_LOADED = 20;

    private static final EMChatManager instance = new EMChatManager();

    private volatile EMChatOptions chatOptions = new EMChatOptions();
    private volatile String currentUser;
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
    /** Messages waiting for their receiver's login. */
    private final Map<String, List<EMMessage>> mailboxes = new HashMap<String, List<EMMessage>>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private final Map<EMEventListener, List<EMNotifierEvent.Event>> eventListeners = new HashMap<EMEventListener, List<EMNotifierEvent.Event>>();

    public static EMChatManager getInstance() {
        return instance;
    }

    public EMChatOptions getChatOptions() {
        return chatOptions;
    }

    public void setChatOptions(EMChatOptions options) {
        chatOptions = options;
    }

    /** The logged-in user's name, or null. */
    String getCurrentUser() {
        return currentUser;
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    if (callback != null) {
                        callback.onError(ERROR_INVALID_PASSWORD_USERNAME, "invalid user name or password");
                    }
                    return;
                }
                currentUser = username;
                log("login " + username);
                if (EMChat.getInstance().getAppContext() != null) {
                    PathUtil.getInstance().initDirs(null, username, EMChat.getInstance().getAppContext());
                }
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onConnected();
                }
                if (callback != null) {
                    callback.onSuccess();
                }
                List<EMMessage> offline;
                synchronized (EMChatManager.this) {
                    offline = mailboxes.remove(username);
                }
                if (offline != null) {
                    for (EMMessage message : offline) {
                        receive(message);
                    }
                    fire(EMNotifierEvent.Event.EventOfflineMessage, offline);
                }
                EMContactManager.getInstance().dispatchPending();
            }
        }).start();
    }

    public void logout(EMCallBack callback) {
        log("logout " + currentUser);
        currentUser = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Loads the newest messages of each of the current user's conversations. */
    public synchronized void loadAllConversations() {
        for (EMConversation conversation : conversationsOf(currentUser).values()) {
            conversation.loadNewest(MESSAGES_LOADED);
        }
    }

    public boolean updateCurrentUserNick(String nick) {
        log("nick " + nick);
        return currentUser != null;
    }

    /** The current user's conversation with username (a user or group id), made when missing. */
    public synchronized EMConversation getConversation(String username) {
        Map<String, EMConversation> map = conversationsOf(currentUser);
        EMConversation conversation = map.get(username);
        if (conversation == null) {
            conversation = new EMConversation(EMGroupManager.getInstance().getGroup(username) != null);
            map.put(username, conversation);
        }
        return conversation;
    }

    /** The current user's message with that id, or null. */
    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversationsOf(currentUser).values()) {
            EMMessage message = conversation.findMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /** The current user's conversations, by user or group id. */
    public synchronized java.util.Hashtable<String, EMConversation> getAllConversations() {
        return new java.util.Hashtable<String, EMConversation>(conversationsOf(currentUser));
    }

    /** Unread messages over all of the current user's conversations. */
    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversationsOf(currentUser).values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /**
     * Hands the message to the server, which passes a copy to its receiver (each other member for
     * a group). Fails when no user is logged in.
     */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        String me = currentUser;
        if (me == null) {
            message.status = EMMessage.Status.FAIL;
            if (callback != null) {
                callback.onError(ERROR_NOT_LOGGED_IN, "not logged in");
            }
            return;
        }
        message.from = me;
        message.status = EMMessage.Status.SUCCESS;
        log("send " + message);
        List<String> receivers = new ArrayList<String>();
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            receivers.add(message.getTo());
        } else if (EMGroupManager.getInstance().getGroup(message.getTo()) != null) {
            receivers.addAll(EMGroupManager.getInstance().getGroup(message.getTo()).getMembers());
            receivers.remove(me);
        }
        for (String receiver : receivers) {
            if (receiver == null || EMContactManager.getInstance().isBlocked(receiver, me)) {
                continue;
            }
            EMMessage copy = message.copyForReceiver(receiver);
            if (receiver.equals(me)) {
                receive(copy);
                fire(EMNotifierEvent.Event.EventNewMessage, copy);
            } else {
                synchronized (this) {
                    List<EMMessage> box = mailboxes.get(receiver);
                    if (box == null) {
                        box = new ArrayList<EMMessage>();
                        mailboxes.put(receiver, box);
                    }
                    box.add(copy);
                }
            }
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The current user accepts the friend request of username. */
    public void acceptInvitation(String username) throws EaseMobException {
        EMContactManager.getInstance().acceptInvitation(username);
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** The app came to the front. No notification is shown in the background, so none is cleared. */
    public void activityResumed() {
    }

    public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        eventListeners.put(listener, new ArrayList<EMNotifierEvent.Event>(Arrays.asList(events)));
    }

    public synchronized void unregisterEventListener(EMEventListener listener) {
        eventListeners.remove(listener);
    }

    /** Files a received message in the current user's conversation with its sender (or group). */
    private void receive(EMMessage message) {
        String key = message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo();
        getConversation(key).addMessage(message);
    }

    private void fire(EMNotifierEvent.Event event, Object data) {
        List<EMEventListener> listeners = new ArrayList<EMEventListener>();
        synchronized (this) {
            for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : eventListeners.entrySet()) {
                if (entry.getValue().contains(event)) {
                    listeners.add(entry.getKey());
                }
            }
        }
        for (EMEventListener listener : listeners) {
            listener.onEvent(new EMNotifierEvent(event, data));
        }
    }

    private Map<String, EMConversation> conversationsOf(String username) {
        String key = username == null ? "" : username;
        Map<String, EMConversation> map = conversations.get(key);
        if (map == null) {
            map = new HashMap<String, EMConversation>();
            conversations.put(key, map);
        }
        return map;
    }

    private static void log(String text) {
        if (EMChat.getInstance().isDebugMode()) {
            Log.d(TAG, text);
        }
    }
}
