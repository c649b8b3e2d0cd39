// Replacement for the Easemob chat SDK (com.easemob.chat): contacts, friend requests and black
// lists of every user, kept in memory where the chat server would keep them. Events for a user
// (requests, acceptances, new contacts) wait until that user is logged in, the app has called
// EMChat.setAppInited and a contact listener is set, and are then delivered in order.
package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMContactManager {

    private static final EMContactManager instance = new EMContactManager();

    /** One event waiting for its user. */
    private static class ContactEvent {
        final int kind;
        final String username;
        final String reason;

        ContactEvent(int kind, String username, String reason) {
            this.kind = kind;
            this.username = username;
            this.reason = reason;
        }
    }

    private static final int ADDED = 0;
    private static final int INVITED = 1;
    private static final int AGREED = 2;

    private final Map<String, Set<String>> contacts = new HashMap<String, Set<String>>();
    private final Map<String, List<String>> serverBlackLists = new HashMap<String, List<String>>();
    private final Map<String, List<String>> localBlackLists = new HashMap<String, List<String>>();
    private final Map<String, List<ContactEvent>> pending = new HashMap<String, List<ContactEvent>>();
    private EMContactListener contactListener;

    public static EMContactManager getInstance() {
        return instance;
    }

    public void setContactListener(EMContactListener listener) {
        synchronized (this) {
            contactListener = listener;
        }
        dispatchPending();
    }

    public synchronized List<String> getContactUserNames() throws EaseMobException {
        return new ArrayList<String>(contactsOf(requireUser()));
    }

    /**
     * Sends a friend request to username. It reaches them when they are logged in; with
     * EMChatOptions.getAcceptInvitationAlways it is accepted then without asking them.
     */
    public void addContact(String username, String reason) throws EaseMobException {
        synchronized (this) {
            String me = requireUser();
            if (TextUtils.isEmpty(username) || username.equals(me)) {
                throw new EaseMobException("cannot add " + username + " as a contact");
            }
            post(username, new ContactEvent(INVITED, me, reason));
        }
        dispatchPending();
    }

    /** The current user accepts the friend request of username. */
    void acceptInvitation(String username) throws EaseMobException {
        synchronized (this) {
            String me = requireUser();
            makeContacts(me, username);
            post(username, new ContactEvent(AGREED, me, null));
        }
        dispatchPending();
    }

    /** The black list as last saved on this device. */
    public synchronized List<String> getBlackListUsernames() {
        String me = EMChatManager.getInstance().getCurrentUser();
        List<String> list = me == null ? null : localBlackLists.get(me);
        return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
    }

    public synchronized List<String> getBlackListUsernamesFromServer() throws EaseMobException {
        List<String> list = serverBlackLists.get(requireUser());
        return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
    }

    public synchronized void saveBlackList(List<String> blackList) {
        String me = EMChatManager.getInstance().getCurrentUser();
        if (me != null) {
            localBlackLists.put(me, new ArrayList<String>(blackList));
        }
    }

    public synchronized void deleteUserFromBlackList(String username) throws EaseMobException {
        String me = requireUser();
        if (serverBlackLists.containsKey(me)) {
            serverBlackLists.get(me).remove(username);
        }
        if (localBlackLists.containsKey(me)) {
            localBlackLists.get(me).remove(username);
        }
    }

    /** True when receiver has put sender on the black list: the server drops their messages. */
    synchronized boolean isBlocked(String receiver, String sender) {
        List<String> list = serverBlackLists.get(receiver);
        return list != null && list.contains(sender);
    }

    /** Delivers the current user's waiting events once the app is ready for them. */
    void dispatchPending() {
        while (true) {
            EMContactListener listener;
            ContactEvent event;
            synchronized (this) {
                String me = EMChatManager.getInstance().getCurrentUser();
                List<ContactEvent> events = me == null ? null : pending.get(me);
                listener = contactListener;
                if (listener == null || !EMChat.getInstance().isAppInited() || events == null || events.isEmpty()) {
                    return;
                }
                event = events.remove(0);
                if (event.kind == INVITED && EMChatManager.getInstance().getChatOptions().getAcceptInvitationAlways()) {
                    makeContacts(me, event.username);
                    post(event.username, new ContactEvent(AGREED, me, null));
                    continue;
                }
            }
            switch (event.kind) {
                case ADDED:
                    listener.onContactAdded(Collections.singletonList(event.username));
                    break;
                case INVITED:
                    listener.onContactInvited(event.username, event.reason);
                    break;
                default:
                    listener.onContactAgreed(event.username);
                    break;
            }
        }
    }

    private void makeContacts(String a, String b) {
        if (contactsOf(a).add(b)) {
            post(a, new ContactEvent(ADDED, b, null));
        }
        if (contactsOf(b).add(a)) {
            post(b, new ContactEvent(ADDED, a, null));
        }
    }

    private void post(String username, ContactEvent event) {
        List<ContactEvent> events = pending.get(username);
        if (events == null) {
            events = new ArrayList<ContactEvent>();
            pending.put(username, events);
        }
        events.add(event);
    }

    private Set<String> contactsOf(String username) {
        Set<String> set = contacts.get(username);
        if (set == null) {
            set = new LinkedHashSet<String>();
            contacts.put(username, set);
        }
        return set;
    }

    private static String requireUser() throws EaseMobException {
        String me = EMChatManager.getInstance().getCurrentUser();
        if (me == null) {
            throw new EaseMobException("not logged in");
        }
        return me;
    }
}
