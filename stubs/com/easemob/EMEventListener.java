// Replacement for the Easemob chat SDK (com.easemob): receives the events it registered for with
// EMChatManager.registerEventListener.
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
