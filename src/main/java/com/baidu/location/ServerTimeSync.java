/*
 * Estimates the offset between the device clock and a server clock from one round trip:
 * markRequestStart before the request, syncTime with the server's time string after it, and both
 * do nothing once a sync is accepted.
 */
package com.baidu.location;

import java.text.SimpleDateFormat;

class ServerTimeSync implements LocationFilter, ClockSource {
	private static ServerTimeSync instance = null;
	private long requestStartTime = 0L;
	private long requestEndTime = 0L;
	public boolean synced = false;
	public long timeOffset = 0L;

	private ServerTimeSync() {
	}

	public static ServerTimeSync getInstance() {
		if (instance == null) {
			instance = new ServerTimeSync();
		}

		return instance;
	}

	public void markRequestStart() {
		if (!this.synced) {
			this.requestStartTime = System.currentTimeMillis();
		}

	}

	public long parseTime(String timeText) {
		try {
			// The pattern is parsed in the default time zone; on failure -1 is returned, which
			// syncTime rejects.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return format.parse(timeText).getTime();
		} catch (Exception e) {
			return -1L;
		}
	}

	public void syncTime(String serverTime) {
		if (!this.synced) {
			this.requestEndTime = System.currentTimeMillis();
			// Half of the round trip approximates the one-way latency.
			long latency = (this.requestEndTime - this.requestStartTime) / 2L;
			boolean rejected;
			// Example: start 1000 ms and end 1400 ms gives latency 200; above 3000 ms, or
			// negative, the sample is dropped.
			if (latency > 3000L) {
				rejected = true;
			} else {
				rejected = false;
			}

			if (!rejected && latency >= 0L) {
				long serverMillis = this.parseTime(serverTime);
				if (serverMillis > 0L) {
					rejected = false;
				} else {
					rejected = true;
				}

				if (!rejected) {
					// Adding this offset to the local clock gives the estimated server time.
					this.timeOffset = serverMillis + latency - System.currentTimeMillis();
					this.synced = true;
				}
			}
		}

	}
}
