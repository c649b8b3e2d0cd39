/*
 * Stand-in for the JPush SDK's obfuscated app-download message cn.jpush.android.data.j, not the
 * SDK itself: the fields that the SDK's services read (file path ah, package Y/a_5, version Z,
 * label W, notify/install flags).
 */
package cn.jpush.android.data;

public class j extends d {

    private static final long serialVersionUID = 1L;

    /** Callback code. */
    public String ac;
    /** Path of the downloaded file. */
    public String ah;
    /** Whether the label W is shown. */
    public boolean aa;
    public String W;
    /** Package name given by the message. */
    public String a_5;
    /** Package name and version code of the app. */
    public String Y;
    public int Z;
    /** Notify when downloaded. */
    public boolean af;
    /** Install when downloaded. */
    public boolean ag;

    @Override
    public boolean a() {
        return true;
    }
}
