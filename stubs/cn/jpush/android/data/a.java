/*
 * Stand-in for the JPush SDK's obfuscated in-app message entity cn.jpush.android.data.a, not the
 * SDK itself: the two flags that PushReceiver reads and sets (e_2: show at once, h_2: shown).
 */
package cn.jpush.android.data;

public class a {

    public boolean e_2;
    public boolean h_2;
}
