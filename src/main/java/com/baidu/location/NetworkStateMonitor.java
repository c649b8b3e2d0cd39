/*
 * Tracks whether Wi-Fi is connected and, while it is, drives a repeating refresh of the shared
 * LocationEngine. A connectivity broadcast receiver registered by start or registerIfNeeded calls
 * checkNetworkState, which on a change into connected posts a PeriodicRefreshTask on the handler.
 * That task reposts itself every LocationConfig.wifiRefreshInterval until Wi-Fi drops or
 * pause/stop clear active, and taskScheduled stops a second chain from being posted.
 */
package com.baidu.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

class NetworkStateMonitor implements Suspendable {
	private static NetworkStateMonitor instance = null;
	private ConnectivityReceiver receiver = null;
	private boolean isConnected = false;
	private boolean receiverRegistered = false;
	/**
	 * True while a PeriodicRefreshTask is posted; only the task itself clears it, when it finds
	 * Wi-Fi down or the monitor inactive.
	 */
	private boolean taskScheduled = false;
	private boolean active = true;
	final Handler handler = new Handler();

	private NetworkStateMonitor() {
	}

	public static NetworkStateMonitor getInstance() {
		if (instance == null) {
			instance = new NetworkStateMonitor();
		}

		return instance;
	}

	private void checkNetworkState() {
		NetworkInfo.State state = NetworkInfo.State.UNKNOWN;

		try {
			// Network type 1 is Wi-Fi.
			state = ((ConnectivityManager) GlobalContext.getServiceContext()
					.getSystemService("connectivity")).getNetworkInfo(1).getState();
		} catch (Exception e) {
		}

		// Any failure above, such as a missing Wi-Fi NetworkInfo, leaves the state UNKNOWN, which
		// is handled as disconnected.
		if (NetworkInfo.State.CONNECTED != state) {
			this.isConnected = false;
		} else {
			// Repeated CONNECTED broadcasts return here, so a chain starts only on the change from
			// disconnected to connected.
			if (this.isConnected) {
				return;
			}

			this.isConnected = true;
			if (!this.taskScheduled) {
				this.handler.postDelayed(new PeriodicRefreshTask(), LocationConfig.wifiRefreshInterval);
				this.taskScheduled = true;
			}
		}

	}

	@Override
	public void pause() {
		this.active = false;
	}

	public void start() {
		try {
			this.receiver = new ConnectivityReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			GlobalContext.getServiceContext().registerReceiver(this.receiver, filter);
			this.receiverRegistered = true;
			this.checkNetworkState();
		} catch (Exception e) {
		}

		this.active = true;
	}

	public void registerIfNeeded() {
		if (this.receiver == null) {
			this.receiver = new ConnectivityReceiver();
		}

		try {
			if (!this.receiverRegistered) {
				IntentFilter filter = new IntentFilter();
				filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
				GlobalContext.getServiceContext().registerReceiver(this.receiver, filter);
				// The flag is set only after registration succeeds, so a failed attempt is retried
				// on the next call.
				this.checkNetworkState();
				this.receiverRegistered = true;
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void resume() {
		this.active = true;
		if (!this.taskScheduled) {
			if (this.active) {
				this.handler.postDelayed(new PeriodicRefreshTask(), LocationConfig.wifiRefreshInterval);
				this.taskScheduled = true;
			}

		}
	}

	public void stop() {
		try {
			GlobalContext.getServiceContext().unregisterReceiver(this.receiver);
		} catch (Exception e) {
		}

		// The posted task is not removed from the handler; with active false its next run ends the
		// chain and resets taskScheduled.
		this.active = false;
		this.receiverRegistered = false;
		this.receiver = null;
	}

	private class ConnectivityReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (context != null) {
				if (NetworkStateMonitor.this.handler != null) {
					NetworkStateMonitor.this.checkNetworkState();
				}
			}
		}
	}

	// Reschedules itself while Wi-Fi stays connected and the monitor is active.
	private class PeriodicRefreshTask implements Runnable {
		@Override
		public void run() {
			if (!NetworkStateMonitor.this.isConnected || !NetworkStateMonitor.this.active) {
				NetworkStateMonitor.this.taskScheduled = false;
			} else {
				LocationEngine.getInstance().onWifiRefresh();
				NetworkStateMonitor.this.handler.postDelayed(this, LocationConfig.wifiRefreshInterval);
				NetworkStateMonitor.this.taskScheduled = true;
			}

		}
	}
}
