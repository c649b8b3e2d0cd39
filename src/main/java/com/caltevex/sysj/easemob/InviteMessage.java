package com.caltevex.sysj.easemob;

/**
 * A friend invitation or group application, and what became of it. No group id means a friend
 * invitation.
 */
public class InviteMessage {
    private String from;
    private long time;
    private String reason;
    private InviteMesageStatus status;
    private String groupId;
    private String groupName;
    private int id;

    public enum InviteMesageStatus {
        /** Someone invited me to be friends. */
        BEINVITEED,
        /** My invitation was refused. */
        BEREFUSED,
        /** My invitation was accepted. */
        BEAGREED,
        /** Someone applied to join my group. */
        BEAPPLYED,
        /** I accepted. */
        AGREED,
        /** I refused. */
        REFUSED
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public InviteMesageStatus getStatus() {
        return status;
    }

    public void setStatus(InviteMesageStatus status) {
        this.status = status;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
