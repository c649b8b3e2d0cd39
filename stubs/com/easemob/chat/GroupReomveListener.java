// Replacement for the Easemob chat SDK (com.easemob.chat): told when the current user leaves a
// group, removed by its owner or because the owner dissolved it.
package com.easemob.chat;

public abstract class GroupReomveListener {
    public abstract void onUserRemoved(String groupId, String groupName);

    public abstract void onGroupDestroy(String groupId, String groupName);
}
