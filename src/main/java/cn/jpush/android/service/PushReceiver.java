package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.util.ab;
import cn.jpush.android.util.aj;

import java.io.File;

public class PushReceiver extends BroadcastReceiver {

	public static cn.jpush.android.data.d pendingMessage = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null == intent) {
			ab.d(strings[8], strings[11]);
			return;
		}
		String action;
		try {
			action = intent.getAction();
			ab.b(strings[8], strings[13] + action);
		} catch (NullPointerException e) {
			ab.d(strings[8], strings[23]);
			return;
		}

		if (!cn.jpush.android.e.a(context.getApplicationContext())) {
			return;
		}

		if (action.equals(strings[34])) {
			cn.jpush.android.util.m.d(context);
			ServiceInterface.c(context, 500);
		} else if (action.equals(strings[26])) {
			String dataString = intent.getDataString();
			if (dataString == null) {
				ab.d(strings[8], action + strings[14]);
				return;
			}
			if (dataString.trim().length() <= 8 || !dataString.startsWith(strings[24])) {
				ab.d(strings[8], strings[47] + dataString);
				return;
			}
			String msgId = dataString.substring(8);
			String paramString = cn.jpush.android.data.c.a(context, msgId);
			cn.jpush.android.helpers.h.a(context, s.a(msgId));
			try {
				if (!TextUtils.isEmpty(paramString)) {
					String[] params = paramString.split("");
					if (params.length <= 0) {
						return;
					}

					String notificationContentType;
					String notificationContentParams = "";
					String token;

					String notificationKey = params[0];
					cn.jpush.android.helpers.h.a(notificationKey, 1002, context);

					if (params.length >= 2) {
						notificationContentType = params[1];
					} else {
						notificationContentType = "";
					}

					if (params.length >= 3) {
						notificationContentParams = params[2];
					}

					ab.e();
					boolean blank = notificationContentType.equals(strings[49]);
					if (!blank && !cn.jpush.android.util.a.a(context, msgId, notificationContentType)) {
						ab.b();
						cn.jpush.android.helpers.h.a(notificationKey, 1100, context);
					}

					if (aj.a(notificationContentParams)) {
						token = notificationKey;
					} else {
						token = notificationContentParams;
					}
					cn.jpush.android.api.m.a(context, token);
				}
			} catch (Exception e) {
				e.getMessage();
				ab.e();
				return;
			}
		} else if (action.equals(strings[44])) {
			String dataString = intent.getDataString();
			if (dataString == null) {
				ab.d(strings[8], action + strings[14]);
				return;
			}
			if (dataString.trim().length() <= 8 || !dataString.startsWith(strings[24])) {
				ab.d(strings[8], strings[47] + dataString);
				return;
			}
			cn.jpush.android.helpers.h.a(context, s.b(dataString.substring(8)));
		} else if (action.equals(strings[37])) {
			ServiceInterface.c(context);
		} else if (action.equals(strings[7])) {
			cn.jpush.android.data.d message = (cn.jpush.android.data.d) intent
					.getSerializableExtra(strings[10]);
			if (null == message || !message.a()) {
				return;
			}
			cn.jpush.android.helpers.h.a(message.c, 1015, context);

			cn.jpush.android.data.j apkMessage = (cn.jpush.android.data.j) message;

			Intent installIntent = new Intent();
			installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			installIntent.setAction(strings[40]);
			installIntent.setDataAndType(Uri.fromFile(new File(apkMessage.ah)), strings[16]);
			context.startActivity(installIntent);
		} else if (action.startsWith(strings[32])) {
			int type = intent.getIntExtra(strings[0], 0);
			new StringBuilder(strings[4]).append(type);
			ab.b();
			if (type == 0) {
				if (ServiceInterface.f(context)) {
					ab.c();
					return;
				}
				if (!cn.jpush.android.util.a.m(context)) {
					ab.c();
					return;
				}
			}
			String content = intent.getStringExtra(strings[41]);
			if (!aj.a(content)) {
				String second = intent.getStringExtra(strings[1]);
				cn.jpush.android.data.a entity = cn.jpush.android.helpers.d.a(context, content,
						intent.getStringExtra(strings[25]), second,
						intent.getStringExtra(strings[18]));
				if (entity != null) {
					if (entity.e_2) {
						entity.h_2 = true;
						cn.jpush.android.helpers.d.a(context, entity);
					}
					abortBroadcast();
					return;
				}
				ab.d();
			}
		} else if (action.startsWith(strings[45])) {
			if (intent.getBooleanExtra(strings[22], false)) {
				String msg = intent.getStringExtra(strings[48]);
				int duration = intent.getIntExtra(strings[2], -1);
				if (duration != -1) {
					if (!aj.a(msg)) {
						Toast toast = null;
						String action1 = strings[20];
						String resolve2 = strings[38];
						String resolve1 = strings[28];
						String resolve3 = strings[29];
						switch (duration) {
						case 1:
							resolve2 = strings[9];
							resolve1 = strings[28];
							resolve3 = strings[30];
							break;
						case 2:
							resolve2 = strings[42];
							resolve1 = strings[28];
							resolve3 = strings[5];
							break;
						default:
						}
						StringBuilder sb = new StringBuilder();
						sb.append(action1).append(msg).append(resolve2).append(resolve1).append(resolve3).append(strings[50]);
						SpannableStringBuilder ssb = new SpannableStringBuilder(sb);
						int start = action1.length();
						int end = start + msg.length();
						ssb.setSpan(new ForegroundColorSpan(0xff3197ff), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						start = end + 2;
						end = start + resolve2.length() - 2;
						ssb.setSpan(new ForegroundColorSpan(0xff3197ff), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						start = end + resolve1.length();
						end = start + resolve3.length();
						ssb.setSpan(new ForegroundColorSpan(0xff3197ff), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);

						View v = toast.getView();
						if (v instanceof LinearLayout) {
							LinearLayout ll = (LinearLayout) v;
							View child = ll.getChildAt(0);
							if (child instanceof TextView) {
								TextView tv = (TextView) child;
								if (ssb != null) {
									tv.setText(ssb);
								}
								tv.setTextSize(13);
							}
						}
						toast.show();
					}
				} else {
					String title = intent.getStringExtra(strings[15]);
					Toast toast = null;
					toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
					View v = toast.getView();
					if (v instanceof LinearLayout) {
						LinearLayout ll = (LinearLayout) v;
						View child = ll.getChildAt(0);
						if (child instanceof TextView) {
							TextView tv = (TextView) child;
							if (!aj.a(title)) {
								tv.setText(title);
							}
							tv.setTextSize(13);
						}
					}
					toast.show();
				}
			} else {
				String notificationKeyUnknown = intent.getStringExtra(strings[36]);
				if (!aj.a(notificationKeyUnknown)) {
					String appKey = intent.getStringExtra(strings[21]);
					new StringBuilder(strings[17]).append(appKey);
					ab.b();
					// only skipped when the value is present but empty
					if (!"".equals(appKey)) {
						cn.jpush.android.helpers.h.a(notificationKeyUnknown, 1000, context);
					}
				}

				if (!cn.jpush.android.util.a.a(context, strings[19], true)) {
					ab.b(strings[8], strings[46]);
					cn.jpush.android.util.a.e(context);
					return;
				} else {
					Intent forwardIntent = new Intent(strings[19]);
					forwardIntent.putExtras(intent.getExtras());

					String category = intent.getStringExtra(strings[31]);
					if (aj.a(category)) {
						category = context.getPackageName();
					}
					forwardIntent.addCategory(category);
					new StringBuilder(strings[12]).append(category);
					ab.c();
					context.sendBroadcast(forwardIntent, category + strings[27]);
				}
			}
		} else if (action.equalsIgnoreCase(strings[33])) {
			boolean isConnected = false;

			NetworkInfo networkInfo = (NetworkInfo) intent
					.getParcelableExtra(strings[43]);
			if (null == networkInfo) {
				ab.d();
				return;
			}
			new StringBuilder(strings[6])
					.append(networkInfo.toString());
			ab.b();

			if (ConnectivityManager.TYPE_MOBILE_MMS == networkInfo.getType()
					|| ConnectivityManager.TYPE_MOBILE_SUPL == networkInfo
							.getType()) {
				ab.b();
				return;
			}

			boolean noconnectivity = intent.getBooleanExtra(
					strings[3], false);

			if (!noconnectivity) {
				if (NetworkInfo.State.CONNECTED == networkInfo.getState()) {
					isConnected = true;
					ab.b();
					ServiceInterface.g(context);
					b.b = true;
					if (DownloadService.hasPendingTasks()) {
						DownloadService.dispatchQueued(context);
					}
				} else if (NetworkInfo.State.DISCONNECTED == networkInfo
						.getState()) {
					isConnected = false;
					ab.b();
					b.b = false;
					ServiceInterface.h(context);
				} else {
					isConnected = false;
					new StringBuilder(
							strings[39])
							.append(networkInfo.getState()).append(
									strings[35]);
					ab.b();
				}
			} else {
				isConnected = false;
				ab.b();
				b.b = false;
				ServiceInterface.h(context);
			}

			cn.jpush.android.util.a.a(context, isConnected);
		}
	}

    private static final String[] strings;

    static {
        String[] out = new String[51];
        int index = 0;
        int state = -1;
        String accum = "";

        while (true) {
            /* Start of decryption block */
            char[] data = accum.toCharArray();
            int len = data.length;
            for (int i = 0; len > i; i++) {
                data[i] = (char) (data[i] ^ "\u0019\u001e\u001e_\u000e".charAt(i % 5));
            }
            accum = new String(data);
            /* End of decryption block */

            final String resolved = accum.intern();
            switch (state) {
                case 0:
                    out[index] = resolved;
                    index = 2;
                    state = 1;
                    accum = "";
                    continue;
                case 1:
                    out[index] = resolved;
                    index = 3;
                    state = 2;
                    accum = "";
                    continue;
                case 2:
                    out[index] = resolved;
                    index = 4;
                    state = 3;
                    accum = "";
                    continue;
                case 3:
                    out[index] = resolved;
                    index = 5;
                    state = 4;
                    accum = "";
                    continue;
                case 4:
                    out[index] = resolved;
                    index = 6;
                    state = 5;
                    accum = "";
                    continue;
                case 5:
                    out[index] = resolved;
                    index = 7;
                    state = 6;
                    accum = "";
                    continue;
                case 6:
                    out[index] = resolved;
                    index = 8;
                    state = 7;
                    accum = "";
                    continue;
                case 7:
                    out[index] = resolved;
                    index = 9;
                    state = 8;
                    accum = "";
                    continue;
                case 8:
                    out[index] = resolved;
                    index = 10;
                    state = 9;
                    accum = "";
                    continue;
                case 9:
                    out[index] = resolved;
                    index = 11;
                    state = 10;
                    accum = "";
                    continue;
                case 10:
                    out[index] = resolved;
                    index = 12;
                    state = 11;
                    accum = "";
                    continue;
                case 11:
                    out[index] = resolved;
                    index = 13;
                    state = 12;
                    accum = "";
                    continue;
                case 12:
                    out[index] = resolved;
                    index = 14;
                    state = 13;
                    accum = "";
                    continue;
                case 13:
                    out[index] = resolved;
                    index = 15;
                    state = 14;
                    accum = "";
                    continue;
                case 14:
                    out[index] = resolved;
                    index = 16;
                    state = 15;
                    accum = "";
                    continue;
                case 15:
                    out[index] = resolved;
                    index = 17;
                    state = 16;
                    accum = "";
                    continue;
                case 16:
                    out[index] = resolved;
                    index = 18;
                    state = 17;
                    accum = "";
                    continue;
                case 17:
                    out[index] = resolved;
                    index = 19;
                    state = 18;
                    accum = "";
                    continue;
                case 18:
                    out[index] = resolved;
                    index = 20;
                    state = 19;
                    accum = "";
                    continue;
                case 19:
                    out[index] = resolved;
                    index = 21;
                    state = 20;
                    accum = "";
                    continue;
                case 20:
                    out[index] = resolved;
                    index = 22;
                    state = 21;
                    accum = "";
                    continue;
                case 21:
                    out[index] = resolved;
                    index = 23;
                    state = 22;
                    accum = "";
                    continue;
                case 22:
                    out[index] = resolved;
                    index = 24;
                    state = 23;
                    accum = "";
                    continue;
                case 23:
                    out[index] = resolved;
                    index = 25;
                    state = 24;
                    accum = "";
                    continue;
                case 24:
                    out[index] = resolved;
                    index = 26;
                    state = 25;
                    accum = "";
                    continue;
                case 25:
                    out[index] = resolved;
                    index = 27;
                    state = 26;
                    accum = "";
                    continue;
                case 26:
                    out[index] = resolved;
                    index = 28;
                    state = 27;
                    accum = "";
                    continue;
                case 27:
                    out[index] = resolved;
                    index = 29;
                    state = 28;
                    accum = "";
                    continue;
                case 28:
                    out[index] = resolved;
                    index = 30;
                    state = 29;
                    accum = "";
                    continue;
                case 29:
                    out[index] = resolved;
                    index = 31;
                    state = 30;
                    accum = "";
                    continue;
                case 30:
                    out[index] = resolved;
                    index = 32;
                    state = 31;
                    accum = "";
                    continue;
                case 31:
                    out[index] = resolved;
                    index = 33;
                    state = 32;
                    accum = "";
                    continue;
                case 32:
                    out[index] = resolved;
                    index = 34;
                    state = 33;
                    accum = "";
                    continue;
                case 33:
                    out[index] = resolved;
                    index = 35;
                    state = 34;
                    accum = "";
                    continue;
                case 34:
                    out[index] = resolved;
                    index = 36;
                    state = 35;
                    accum = "";
                    continue;
                case 35:
                    out[index] = resolved;
                    index = 37;
                    state = 36;
                    accum = "";
                    continue;
                case 36:
                    out[index] = resolved;
                    index = 38;
                    state = 37;
                    accum = "";
                    continue;
                case 37:
                    out[index] = resolved;
                    index = 39;
                    state = 38;
                    accum = "";
                    continue;
                case 38:
                    out[index] = resolved;
                    index = 40;
                    state = 39;
                    accum = "";
                    continue;
                case 39:
                    out[index] = resolved;
                    index = 41;
                    state = 40;
                    accum = "";
                    continue;
                case 40:
                    out[index] = resolved;
                    index = 42;
                    state = 41;
                    accum = "";
                    continue;
                case 41:
                    out[index] = resolved;
                    index = 43;
                    state = 42;
                    accum = "";
                    continue;
                case 42:
                    out[index] = resolved;
                    index = 44;
                    state = 43;
                    accum = "";
                    continue;
                case 43:
                    out[index] = resolved;
                    index = 45;
                    state = 44;
                    accum = "";
                    continue;
                case 44:
                    out[index] = resolved;
                    index = 46;
                    state = 45;
                    accum = "";
                    continue;
                case 45:
                    out[index] = resolved;
                    index = 47;
                    state = 46;
                    accum = "";
                    continue;
                case 46:
                    out[index] = resolved;
                    index = 48;
                    state = 47;
                    accum = "";
                    continue;
                case 47:
                    out[index] = resolved;
                    index = 49;
                    state = 48;
                    accum = "";
                    continue;
                case 48:
                    out[index] = resolved;
                    index = 50;
                    state = 49;
                    accum = "";
                    continue;
                case 49:
                    out[index] = resolved;
                    break;
                default:
                    out[index] = resolved;
                    index = 1;
                    state = 0;
                    accum = "";
                    continue;
            }
            break;
        }
        strings = out;
    }
}
