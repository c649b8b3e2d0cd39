// Replacement for the Easemob chat SDK (com.easemob.chat): one chat message with its body and
// extension attributes. Sent messages start in status CREATE until EMChatManager.sendMessage.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    private static long lastId;

    public Direct direct;
    public Status status = Status.CREATE;

    private final Type type;
    private ChatType chatType = ChatType.Chat;
    private String msgId;
    String from;
    String to;
    private long msgTime;
    private MessageBody body;
    private final Map<String, Object> attributes = new HashMap<String, Object>();
    boolean unread;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        this.msgTime = System.currentTimeMillis();
        this.msgId = nextId(msgTime);
    }

    /** Ids are unique in this process and grow with time. */
    private static synchronized String nextId(long time) {
        lastId = Math.max(time * 1000, lastId + 1);
        return String.valueOf(lastId);
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = EMChatManager.getInstance().getCurrentUser();
        return message;
    }

    /** The copy of a sent message that its receiver gets: same id, body, attributes and time. */
    EMMessage copyForReceiver(String receiver) {
        EMMessage copy = new EMMessage(type, Direct.RECEIVE);
        copy.msgId = msgId;
        copy.msgTime = msgTime;
        copy.chatType = chatType;
        copy.from = from;
        copy.to = to;
        copy.body = body;
        copy.attributes.putAll(attributes);
        copy.status = Status.SUCCESS;
        copy.unread = true;
        return copy;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public synchronized void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public synchronized void setAttribute(String name, int value) {
        attributes.put(name, Integer.valueOf(value));
    }

    /** The int attribute, or def when it is missing or not an int. */
    public synchronized int getIntAttribute(String name, int def) {
        Object value = attributes.get(name);
        return value instanceof Integer ? ((Integer) value).intValue() : def;
    }

    /** The text attribute, or def when it is missing or not text. */
    public synchronized String getStringAttribute(String name, String def) {
        Object value = attributes.get(name);
        return value instanceof String ? (String) value : def;
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + " body:" + body + "}";
    }
}
