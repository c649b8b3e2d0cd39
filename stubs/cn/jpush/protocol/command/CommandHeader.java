/*
 * Stand-in for the JPush SDK's command header (cn.jpush.protocol.command.CommandHeader), not the
 * SDK itself: holds the message id.
 */
package cn.jpush.protocol.command;

public class CommandHeader {

    private final long messageId;

    public CommandHeader(long messageId) {
        this.messageId = messageId;
    }

    public long getMessageId() {
        return messageId;
    }
}
