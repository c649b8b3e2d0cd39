// Replacement for the Easemob chat SDK (com.easemob.chat): chat settings.
package com.easemob.chat;

public class EMChatOptions {

    private boolean useRoster;
    private boolean acceptInvitationAlways = true;
    private boolean notificationEnable = true;
    private boolean noticedBySound = true;
    private boolean noticedByVibrate = true;
    private boolean useSpeaker = true;

    /** Kept as the app sets it: this replacement always keeps the contact list itself. */
    public void setUseRoster(boolean useRoster) {
        this.useRoster = useRoster;
    }

    /** True (the default): a friend request is accepted at once, without asking the user. */
    public boolean getAcceptInvitationAlways() {
        return acceptInvitationAlways;
    }

    public void setAcceptInvitationAlways(boolean acceptInvitationAlways) {
        this.acceptInvitationAlways = acceptInvitationAlways;
    }

    /** True: a new message is announced (EMNotifier), by sound and/or vibration as set below. */
    public boolean getNotificationEnable() {
        return notificationEnable;
    }

    public void setNotifyBySoundAndVibrate(boolean notificationEnable) {
        this.notificationEnable = notificationEnable;
    }

    public boolean getNoticedBySound() {
        return noticedBySound;
    }

    public void setNoticeBySound(boolean noticedBySound) {
        this.noticedBySound = noticedBySound;
    }

    public boolean getNoticedByVibrate() {
        return noticedByVibrate;
    }

    public void setNoticedByVibrate(boolean noticedByVibrate) {
        this.noticedByVibrate = noticedByVibrate;
    }

    /** True: voice messages play through the loudspeaker, false: through the earpiece. */
    public boolean getUseSpeaker() {
        return useSpeaker;
    }

    public void setUseSpeaker(boolean useSpeaker) {
        this.useSpeaker = useSpeaker;
    }
}
