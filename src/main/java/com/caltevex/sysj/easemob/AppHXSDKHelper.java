package com.caltevex.sysj.easemob;

import android.app.Activity;

import com.caltevex.sysj.db.UserDao;
import com.caltevex.sysj.entity.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's side of the chat: the contacts in memory (read from the contacts table at first use)
 * and the chat screens that are open, the newest last.
 */
public class AppHXSDKHelper extends HXSDKHelper {
    private Map<String, User> contactList;
    private final List<Activity> activityList = new ArrayList<Activity>();

    /** The contacts by user name; loaded from the database when none are in memory yet. */
    public synchronized Map<String, User> getContactList() {
        if (contactList == null && getHXId() != null && appContext != null) {
            contactList = new UserDao(appContext).getContactList();
        }
        return contactList;
    }

    public synchronized void setContactList(Map<String, User> contactList) {
        this.contactList = contactList;
    }

    /** Adds or replaces one contact in memory. */
    public synchronized void setContact(User user) {
        Map<String, User> contacts = getContactList();
        if (contacts != null && user != null && user.getUsername() != null) {
            contacts.put(user.getUsername(), user);
        }
    }

    public void pushActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    /** Whether a screen of the app that shows chat messages is in front. */
    public boolean hasForegroundActivities() {
        return !activityList.isEmpty();
    }

    @Override
    protected void onLoggedOut() {
        setContactList(null);
    }
}
