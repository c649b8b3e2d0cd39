// Replacement for the Easemob chat SDK (com.easemob.chat): the messages exchanged with one user or
// group, kept in memory. All of them are stored (what the SDK keeps in its database); the loaded
// page (getAllMessages) holds the newest ones, and loadMoreMsgFromDB puts older ones in front of it.
// A conversation whose id names a group is a group's.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final List<EMMessage> stored = new ArrayList<EMMessage>();
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private final boolean group;

    EMConversation(boolean group) {
        this.group = group;
    }

    /** True for the conversation of a group, false for one with a user. */
    public boolean isGroup() {
        return group;
    }

    /** The loaded page, oldest first. */
    public synchronized List<EMMessage> getAllMessages() {
        return messages;
    }

    /** How many messages are stored, loaded or not. */
    public synchronized int getAllMsgCount() {
        return stored.size();
    }

    public synchronized void addMessage(EMMessage message) {
        if (indexOf(stored, message.getMsgId()) >= 0) {
            return;
        }
        stored.add(message);
        messages.add(message);
    }

    /** The loaded message at position, which is marked read. */
    public synchronized EMMessage getMessage(int position) {
        EMMessage message = messages.get(position);
        message.unread = false;
        return message;
    }

    public synchronized void removeMessage(String msgId) {
        int i = indexOf(stored, msgId);
        if (i >= 0) {
            stored.remove(i);
        }
        i = indexOf(messages, msgId);
        if (i >= 0) {
            messages.remove(i);
        }
    }

    /**
     * Loads up to pageSize stored messages older than startMsgId (the newest ones when startMsgId
     * is null) in front of the loaded page, and returns them oldest first.
     */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = startMsgId == null ? stored.size() : indexOf(stored, startMsgId);
        if (end < 0) {
            return new ArrayList<EMMessage>();
        }
        List<EMMessage> older = new ArrayList<EMMessage>(stored.subList(Math.max(0, end - pageSize), end));
        older.removeAll(messages);
        messages.addAll(0, older);
        return older;
    }

    public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
        return loadMoreMsgFromDB(startMsgId, pageSize);
    }

    EMMessage findMessage(String msgId) {
        synchronized (this) {
            int i = indexOf(stored, msgId);
            return i < 0 ? null : stored.get(i);
        }
    }

    /** Marks every message read. */
    public synchronized void resetUnreadMsgCount() {
        for (EMMessage message : stored) {
            message.unread = false;
        }
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : stored) {
            if (message.unread) {
                count++;
            }
        }
        return count;
    }

    /** The newest stored message, or null when there is none. */
    public synchronized EMMessage getLastMessage() {
        return stored.isEmpty() ? null : stored.get(stored.size() - 1);
    }

    /** Makes the loaded page the newest count stored messages. */
    synchronized void loadNewest(int count) {
        messages.clear();
        messages.addAll(stored.subList(Math.max(0, stored.size() - count), stored.size()));
    }

    private static int indexOf(List<EMMessage> list, String msgId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getMsgId().equals(msgId)) {
                return i;
            }
        }
        return -1;
    }
}
