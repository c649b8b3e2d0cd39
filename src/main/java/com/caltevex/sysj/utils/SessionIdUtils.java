/*
 * Returns a lasting session id, creating and saving a random one through PrefUtils when none is
 * stored.
 */
package com.caltevex.sysj.utils;

import android.text.TextUtils;

import java.util.UUID;

public class SessionIdUtils {
	public static String getSessionId() {
		String sessionId = PrefUtils.getInstance().getSessionId();
		if (TextUtils.isEmpty(sessionId)) {
			UUID uuid = UUID.randomUUID();
			// Removing the four hyphens leaves the UUID's 32 hex digits.
			sessionId = uuid.toString().replace("-", "");
			PrefUtils.getInstance().setSessionId(sessionId);
		}
		return sessionId;
	}
}
