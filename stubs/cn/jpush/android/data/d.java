/*
 * Stand-in for the JPush SDK's obfuscated message entity cn.jpush.android.data.d, not the SDK
 * itself: the fields that the SDK's services read (id c, title A, type o_2, download flags) and the
 * kind checks a() (app message, see j) and b() (rich message, see t); c() and e() (other kinds)
 * are never true here.
 */
package cn.jpush.android.data;

import java.io.Serializable;

public class d implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Message id. */
    public String c;
    /** Title. */
    public String A;
    /** Kind of the notification that a download ends with. */
    public String B;
    /** Message type. */
    public int o_2;
    /** Queued for the next connection. */
    public boolean M;
    /** Downloaded already. */
    public boolean N;
    /** Report the download. */
    public boolean L;
    /** Retry count of the download. */
    public int P;

    public boolean a() {
        return false;
    }

    public boolean b() {
        return false;
    }

    public boolean c() {
        return false;
    }

    public boolean e() {
        return false;
    }
}
