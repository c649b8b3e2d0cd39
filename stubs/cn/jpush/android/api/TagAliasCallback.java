/*
 * Stand-in for the JPush SDK's callback of JPushInterface.setAliasAndTags
 * (cn.jpush.android.api.TagAliasCallback), not the SDK itself.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    /** code 0: set. */
    void gotResult(int code, String alias, Set<String> tags);
}
