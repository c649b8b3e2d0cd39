/*
 * Turns calls that carry string arguments into actions on one Activity and one message object.
 * These actions include finishing the screen, reporting event codes, showing toasts and
 * notifications, starting intents or named classes, and passing the message on for delivery. The
 * Activity is held only through a weak reference, so most methods check that it is still alive and
 * skip their work otherwise. Event codes go through the private f, which parses them and forwards
 * the number with the message's field c. The string table z is filled once by the static
 * initializer, before any instance exists, and supplies text pieces, extra names and tags.
 */
package cn.jpush.android.b.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.m;
import cn.jpush.android.data.j;
import cn.jpush.android.data.t;
import cn.jpush.android.helpers.h;
import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.util.ab;
import cn.jpush.android.util.aj;

import java.lang.ref.WeakReference;

public final class f {
    /**
     * Twenty strings, indices 0 to 19, read by the methods below. For example, z[9] and z[15] are
     * intent extra names and z[10] is the first argument to every two-argument ab.e call.
     */
    private static final String[] z;
    /**
     * The message every action refers to; c(String) casts it to j or t depending on what a() and
     * b() report.
     */
    private final cn.jpush.android.data.d b;
    /**
     * Weak so this object does not keep a closed Activity alive; get() can return null at any
     * time, which is why callers re-check it.
     */
    private final WeakReference<Activity> a_4;

    // Decodes the obfuscated string table
    static {
        // Sized to match the twenty reads of z; index says which slot the next finished string
        // goes to.
        String[] decoded = new String[20];
        int index = 0;
        String encoded = "";
        int state = -1;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int pending;
            if (length > 1) {
                pending = 0;
            } else {
                pending = 1;
            }
            scan: while (true) {
                if (pending != 0) {
                    int keyIndex = pos;
                    char[] buffer = chars;
                    while (true) {
                        char ch = buffer[pos];
                        int key;
                        // Each char is XORed with one of five key values picked by its position
                        // modulo 5, so positions 0 and 5 share a key.
                        switch (keyIndex % 5) {
                            case 0:
                                key = 67;
                                break;
                            case 1:
                                key = 113;
                                break;
                            case 2:
                                key = 116;
                                break;
                            case 3:
                                key = 7;
                                break;
                            default:
                                key = 15;
                                break;
                        }
                        buffer[pos] = (char) (key ^ ch);
                        pos = keyIndex + 1;
                        if (length != 0) {
                            pending = 0;
                            continue scan;
                        }
                        buffer = chars;
                        keyIndex = pos;
                        pos = length;
                    }
                }
                if (length <= pos) {
                    break;
                }
                pending = 1;
            }
            // Interned so equal values share one String instance.
            String value = new String(chars).intern();
            // state starts at -1, so the default branch stores the first string at index 0 and
            // moves to state 0. Each later state stores at the current index and prepares the next
            // one, and state 18 stores index 19 and publishes the array to z, which leaves the
            // loop.
            switch (state) {
                case 0:
                    decoded[index] = value;
                    index = 2;
                    encoded = "";
                    state = 1;
                    continue;
                case 1:
                    decoded[index] = value;
                    index = 3;
                    encoded = "";
                    state = 2;
                    continue;
                case 2:
                    decoded[index] = value;
                    index = 4;
                    encoded = "";
                    state = 3;
                    continue;
                case 3:
                    decoded[index] = value;
                    index = 5;
                    encoded = "";
                    state = 4;
                    continue;
                case 4:
                    decoded[index] = value;
                    index = 6;
                    encoded = "";
                    state = 5;
                    continue;
                case 5:
                    decoded[index] = value;
                    index = 7;
                    encoded = "";
                    state = 6;
                    continue;
                case 6:
                    decoded[index] = value;
                    index = 8;
                    encoded = "";
                    state = 7;
                    continue;
                case 7:
                    decoded[index] = value;
                    index = 9;
                    encoded = "";
                    state = 8;
                    continue;
                case 8:
                    decoded[index] = value;
                    index = 10;
                    encoded = "";
                    state = 9;
                    continue;
                case 9:
                    decoded[index] = value;
                    index = 11;
                    encoded = "";
                    state = 10;
                    continue;
                case 10:
                    decoded[index] = value;
                    index = 12;
                    encoded = "";
                    state = 11;
                    continue;
                case 11:
                    decoded[index] = value;
                    index = 13;
                    encoded = "";
                    state = 12;
                    continue;
                case 12:
                    decoded[index] = value;
                    index = 14;
                    encoded = "";
                    state = 13;
                    continue;
                case 13:
                    decoded[index] = value;
                    index = 15;
                    encoded = "";
                    state = 14;
                    continue;
                case 14:
                    decoded[index] = value;
                    index = 16;
                    encoded = "";
                    state = 15;
                    continue;
                case 15:
                    decoded[index] = value;
                    index = 17;
                    encoded = "";
                    state = 16;
                    continue;
                case 16:
                    decoded[index] = value;
                    index = 18;
                    encoded = "";
                    state = 17;
                    continue;
                case 17:
                    decoded[index] = value;
                    index = 19;
                    encoded = "";
                    state = 18;
                    continue;
                case 18:
                    decoded[index] = value;
                    z = decoded;
                    break;
                default:
                    decoded[index] = value;
                    index = 1;
                    encoded = "";
                    state = 0;
                    continue;
            }
            break;
        }
    }

    /**
     * Throws ClassCastException if the context is not an Activity.
     */
    public f(Context context, cn.jpush.android.data.d data) {
        this.a_4 = new WeakReference<>((Activity) context);
        this.b = data;
    }

    // Reports the event code, falling back to 1100 when it cannot be parsed
    private void f(String code) {
        // Kept when code is null or not a decimal int. For example, "abc" yields 1100 and "1005"
        // yields 1005.
        int codeInt = 1100;
        try {
            codeInt = Integer.parseInt(code);
        } catch (Exception e) {
            new StringBuilder(z[19]).append(code);
            ab.e();
        }
        // The Activity may already be gone here; whatever get() returns is passed as is.
        h.a(this.b.c, codeInt, this.a_4.get());
    }

    public final void a() {
        // Finishing is skipped silently once the Activity has been collected.
        Activity activity = this.a_4.get();
        if (activity != null) {
            ab.b();
            activity.finish();
        }
    }

    public final void b(String eventCode, String closeFlag, String defaultCallback) {
        Activity activity = this.a_4.get();
        if (activity != null) {
            new StringBuilder(z[6]).append(eventCode).append(z[7]).append(closeFlag).append(z[5]).append(defaultCallback);
            ab.b();
            // The event code is reported before the flags are read, so it is sent whatever the
            // flags say.
            f(eventCode);
            boolean isClose = false;
            boolean isDc = false;
            try {
                // parseBoolean is true only for "true" in any letter case; null, "1" or "yes" give
                // false.
                isClose = Boolean.parseBoolean(closeFlag);
                isDc = Boolean.parseBoolean(defaultCallback);
            } catch (Exception e) {}
            // The callback runs before finishing, so m.a still receives a live Activity.
            if(isDc) {
                m.a(this.a_4.get(), this.b, 0);
            }
            if (isClose) {
                this.a_4.get().finish();
            }
        }
    }

    /**
     * Order is report, dispatch through c(dcCode), callback with 0, then finish; dispatch can
     * start another activity before this one closes.
     */
    public final void c(String eventCode, String dcCode) {
        if (this.a_4.get() != null) {
            f(eventCode);
            c(dcCode);
            m.a(this.a_4.get(), this.b, 0);
            this.a_4.get().finish();
        }
    }

    public final void c(String dcCode) {
        if (this.a_4.get() != null) {
            new StringBuilder(z[13]).append(dcCode);
            ab.b();
            Context context = this.a_4.get();
            cn.jpush.android.data.d message = this.b;
            // a() selects the j branch and b() the t branch; the casts rely on those checks
            // matching the concrete type.
            if (!message.a()) {
                if (!message.b()) {
                    // Neither kind matched, so nothing is dispatched and the method returns after
                    // logging.
                    new StringBuilder(z[12]).append(message.o_2);
                    ab.d();
                    return;
                }
                t rich = (t) message;
                // W takes dcCode only when empty, so an existing value wins. For example, an empty
                // W with dcCode "x" becomes "x".
                if (TextUtils.isEmpty(rich.W)) {
                    rich.W = dcCode;
                }
                // A non-empty aa opens an activity built from the message and returns early,
                // skipping ServiceInterface.
                if (!TextUtils.isEmpty(rich.aa)) {
                    context.startActivity(cn.jpush.android.util.a.a(context, message, false));
                    return;
                }
            } else {
                j pushMessage = (j) message;
                // Same fill-if-empty rule as W, applied to ac.
                if (TextUtils.isEmpty(pushMessage.ac)) {
                    pushMessage.ac = dcCode;
                }
                // A non-empty ah is handed to util.a.e, then m.a is called with 0 and then 1, and
                // the method returns without reaching ServiceInterface.
                if (!TextUtils.isEmpty(pushMessage.ah)) {
                    cn.jpush.android.util.a.e(context, pushMessage.ah);
                    m.a(context, pushMessage, 0);
                    m.a(context, pushMessage, 1);
                    return;
                }
            }
            // Reached for a j with empty ah or a t with empty aa.
            ServiceInterface.a(context, message);
        }
    }

    public final void b(String dcCode) {
        Context context = this.a_4.get();
        if (context != null) {
            try {
                // Any exception is caught and reported with z[18], so the caller never sees it.
                cn.jpush.android.util.a.h(context, dcCode);
            } catch (Exception e) {
                ab.e(z[10], z[18]);
            }
        }
    }

    public final void b(String intentAction, String intentExtra) {
        Context context = this.a_4.get();
        if (context != null) {
            try {
                Intent intent = new Intent(intentAction);
                // Only activities whose intent filter declares this category, named after the
                // app's package, can match.
                intent.addCategory(context.getPackageName());
                intent.putExtra(z[9], intentExtra);
                // 268435456 is 0x10000000, Intent.FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(268435456);
                context.startActivity(intent);
            } catch (Exception e) {
                // Covers cases such as no activity matching the action; the action is included in
                // the logged text.
                ab.e(z[10], new StringBuilder(z[8]).append(intentAction).toString());
            }
        }
    }

    public final void a(String className, String custom) {
        new StringBuilder(z[14]).append(className);
        ab.b();
        // A true result here only produces a log line; the class lookup below still runs.
        if (aj.a(className)) {
            ab.e(z[10], z[17]);
        }
        Context context = this.a_4.get();
        if (context != null) {
            Class<?> cls = null;
            try {
                // A failed lookup leaves cls null, so no activity is started.
                cls = Class.forName(className);
            } catch (Exception e) {
                ab.e(z[10], z[16]);
            }
            if (cls != null) {
                Intent intent = new Intent(context, cls);
                // custom travels under extra name z[15] in an explicit intent for the loaded
                // class.
                intent.putExtra(z[15], custom);
                intent.setFlags(268435456);
                context.startActivity(intent);
            }
        }
    }

    public final void a(String title, String cTitle, String customIcon) {
        int icon;
        try {
            // Parsed before the Activity check. For example, "12" gives 12, while "" or null falls
            // back to 0.
            icon = Integer.parseInt(customIcon);
        } catch (Exception e) {
            new StringBuilder(z[1]).append(customIcon);
            ab.b();
            icon = 0;
        }
        if (this.a_4.get() != null) {
            new StringBuilder(z[0]).append(title).append(z[2]).append(cTitle);
            ab.b();
            // The icon number goes through m.a before reaching util.a.a along with both titles.
            cn.jpush.android.util.a.a(this.a_4.get(), title, cTitle, m.a(icon));
        }
    }

    public final void d(String toast) {
        if (this.a_4.get() != null) {
            new StringBuilder(z[4]).append(toast);
            ab.b();
            // Uses the short toast duration and the Activity as its context.
            Toast.makeText(this.a_4.get(), toast, Toast.LENGTH_SHORT).show();
        }
    }

    public final void a(String intent) {
        Context activity = this.a_4.get();
        if (activity != null) {
            // The second argument is always z[11]; only the third comes from the caller.
            cn.jpush.android.util.a.b(activity, z[11], intent);
        }
    }

    public final void e(String content) {
        // Does nothing at all unless the static flag cn.jpush.android.e.a_4 is true.
        if (cn.jpush.android.e.a_4) {
            new StringBuilder(z[3]).append(content);
            ab.b();
            Activity activity = this.a_4.get();
            if (null == activity) {
                return;
            } else {
                cn.jpush.android.helpers.d.a(activity, content);
                return;
            }
        }
    }
}
