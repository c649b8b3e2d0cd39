// Replacement for the Easemob chat SDK (com.easemob.chat): the chat groups, kept in memory.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {

    private static final EMGroupManager instance = new EMGroupManager();

    private final Map<String, EMGroup> groups = new HashMap<String, EMGroup>();
    private final List<GroupReomveListener> listeners = new CopyOnWriteArrayList<GroupReomveListener>();

    public static EMGroupManager getInstance() {
        return instance;
    }

    /** Creates a group that the current user owns, with the given members; its id is the server's. */
    public synchronized EMGroup createPrivateGroup(String groupName, String desc, String[] members, boolean allowInvite) throws EaseMobException {
        String owner = EMChatManager.getInstance().getCurrentUser();
        if (owner == null) {
            throw new EaseMobException("not logged in");
        }
        EMGroup group = new EMGroup(String.valueOf(groups.size() + 1), groupName);
        group.addMember(owner);
        for (String member : members) {
            group.addMember(member);
        }
        groups.put(group.getGroupId(), group);
        return group;
    }

    /** The group, or null when there is no group with that id. */
    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    public void addGroupChangeListener(GroupReomveListener listener) {
        listeners.add(listener);
    }

    public void removeGroupChangeListener(GroupReomveListener listener) {
        listeners.remove(listener);
    }

    /** Lets username join the group that they asked to join. */
    public void acceptApplication(String username, String groupId) throws EaseMobException {
        EMGroup group = getGroup(groupId);
        if (group == null) {
            throw new EaseMobException("group " + groupId + " does not exist");
        }
        group.addMember(username);
    }
}
