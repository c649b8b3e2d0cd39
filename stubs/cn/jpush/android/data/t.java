/*
 * Stand-in for the JPush SDK's obfuscated rich-push message cn.jpush.android.data.t, not the SDK
 * itself: the fields that the SDK's services read (callback code W, path of the page aa).
 */
package cn.jpush.android.data;

public class t extends d {

    private static final long serialVersionUID = 1L;

    public String W;
    public String aa;

    @Override
    public boolean b() {
        return true;
    }
}
