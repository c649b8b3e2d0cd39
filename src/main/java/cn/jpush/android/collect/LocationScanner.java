/*
 * Coordinates one location scan across cell data, Wi-Fi and a location cache, and hands completion
 * to a subclass through onLocationReady. start collects cells through CellInfoCollector, reads the
 * Wi-Fi list directly when Wi-Fi is on, may register wifiReceiver, and starts updates through
 * LocationHelper; stop turns these back off. Package-visible fields such as phase, locating,
 * scanPending and cellState are shared with other classes in the package, and static helpers that
 * take the scanner as an argument let them change phase and locating. scheduleScan moves phase
 * from 1 to 2, enterResultPhase sets 3 and stop resets it to 0.
 */
package cn.jpush.android.collect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.telephony.CellLocation;
import android.widget.Toast;

import cn.jpush.android.util.AndroidUtil;
import cn.jpush.android.util.Logger;

import java.util.Date;

import org.json.JSONArray;

public abstract class LocationScanner {
	boolean cellOnly = false;
	JSONArray cells;
	private JSONArray fallbackCells;
	protected boolean connected;
	public String provider;
	CellInfoCollector cellCollector;
	private final Date createdAt = new Date();
	private boolean running = false;
	boolean locating;
	boolean scanPending;
	private boolean wifiWasEnabled;
	private String lastValue;
	private int sourceIndex;
	static boolean debug = false;
	public static boolean enabled = true;
	int[] lastCellIds;
	/** CDMA base station id of the last scan, compared by ScanHandler */
	int cellState;
	int phase;
	int retryCount;
	long scanStartTime;
	public static int scanTimeout = 15000;
	ScanHandler handler;
	Context context;
	WifiHelper wifiHelper;
	/**
	 * Created with this scanner so its callbacks can reach it; start may register it and stop
	 * unregisters it.
	 */
	final BroadcastReceiver wifiReceiver = new WifiScanReceiver(this, (byte) 0);
	private boolean receiverRegistered = false;
	private LocationHelper locationCache;
	private boolean useWifi = false;
	/**
	 * Used by index: 0 gates the location cache, 1 reading Wi-Fi, 2 cell collection, 3 switching
	 * Wi-Fi; 4 and 5 are receiver filter actions and 6 is the default provider.
	 */
	private static final String[] keyStrings = { decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("") };

	private LocationScanner(Context context, String provider) {
		this(context);
		// A null or empty provider falls back to keyStrings[6].
		if (provider == null || "".equals(provider)) {
			this.provider = keyStrings[6];
		} else {
			this.provider = provider;
		}
	}

	/**
	 * Chains through the private constructors: application context and helpers first, then
	 * provider, then cellOnly, then useWifi.
	 */
	public LocationScanner(Context context, String provider,
			boolean locationEnabled, boolean wifiEnabled) {
		this(context, provider, locationEnabled);
		this.useWifi = wifiEnabled;
	}

	private LocationScanner(Context context, String provider,
			boolean locationEnabled) {
		this(context, provider);
		this.cellOnly = locationEnabled;
	}

	private LocationScanner(Context context) {
		// Only the application context is stored, while the helpers receive the context as passed.
		this.context = context.getApplicationContext();
		this.cellCollector = new CellInfoCollector(context);
		this.wifiHelper = new WifiHelper(context);
		this.locationCache = new LocationHelper(context);
	}

	/**
	 * 还原混淆后的字符串
	 */
	private static String decode(String text) {
		// Same position-mod-5 XOR scheme as the other decode methods, with its own key cycle.
		char[] chars = text.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			switch (n % 5) {
			case 0:
				key = 14;
				break;
			case 1:
				key = 21;
				break;
			case 2:
				key = 77;
				break;
			case 3:
				key = 100;
				break;
			default:
				key = 66;
				break;
			}
			chars[n] = (char) (key ^ chars[n]);
		}
		return new String(chars).intern();
	}

	/** 供 WifiScanReceiver 使用：进入结果阶段 */
	static int enterResultPhase(LocationScanner scanner, int unused) {
		// Sets phase to 3 and returns that value; the int argument is ignored.
		scanner.phase = 3;
		return 3;
	}

	/** 供 WifiScanReceiver 使用：调试模式下弹出提示 */
	static void showDebugToast(LocationScanner scanner, Object message) {
		// A toast is shown only while the static debug flag is on, using the stored application
		// context.
		if (debug) {
			message.toString();
			Logger.verbose();
			String text = String.valueOf(message);
			Toast.makeText(scanner.context, text, Toast.LENGTH_SHORT).show();
		}
	}

	private static boolean hasAllPermissions(Context context) {
		// True only when all four permissions at indexes 0 to 3 are held; stop relies on it before
		// unregistering the receiver.
		return AndroidUtil.hasPermission(context, keyStrings[2])
				&& AndroidUtil.hasPermission(context, keyStrings[1])
				&& AndroidUtil.hasPermission(context, keyStrings[3])
				&& AndroidUtil.hasPermission(context, keyStrings[0]);
	}

	/** 供 WifiScanReceiver 使用：检查所需权限 */
	static boolean checkPermissions(LocationScanner scanner, Context context) {
		return hasAllPermissions(context);
	}

	/** 供 WifiScanReceiver 使用：结束定位 */
	static boolean stopLocating(LocationScanner scanner, boolean unused) {
		scanner.locating = false;
		return false;
	}

	public final String getCachedValue() {
		// An absent cached location text is returned as an empty string, so callers need no null
		// check.
		String locationValue = this.locationCache.getLocationText();
		if (locationValue != null) {
			return locationValue;
		}
		return "";
	}

	public final void setFallbackCells(JSONArray cells) {
		this.fallbackCells = cells;
	}

	public final JSONArray getCellsOrFallback() {
		// Without the cell permission this returns null; otherwise a non-CDMA result gives the
		// list saved by start or setFallbackCells, and CDMA gives a fresh read, which also appends
		// to the collector's records.
		if (!AndroidUtil.hasPermission(context, keyStrings[2]))
			return null;
		if (!cellCollector.isCdmaFound()) {
			return fallbackCells;
		}
		return cellCollector.getCdmaCellJson();
	}

	public final void setCells(JSONArray cells2) {
		cells = cells2;
	}

	public final JSONArray getCells() {
		if (cells == null)
			return null;
		return cells;
	}

	public abstract void onLocationReady();

	public final void scheduleScan() {
		// Runs only from phase 1 and moves to phase 2 at once, so a repeated call does nothing;
		// message 1 goes to handler, which must be set before this is called.
		if (this.phase == 1) {
			CellLocation.requestLocationUpdate();
			this.phase = 2;
			this.handler.sendEmptyMessage(1);
			// With Wi-Fi off and useWifi set, it tries to enable Wi-Fi and marks scanPending; if
			// enabling fails or the static enabled flag is off, message 5 is sent after 8000 ms,
			// and without useWifi it is sent at once; with Wi-Fi on, a scan starts directly.
			if (!this.wifiHelper.getWifiManager().isWifiEnabled()) {
				if (this.useWifi) {
					this.scanStartTime = System.currentTimeMillis();
					if (enabled && this.wifiHelper.getWifiManager().setWifiEnabled(true)) {
						this.scanPending = true;
					} else {
						this.handler.sendEmptyMessageDelayed(5, 8000);
					}
				} else {
					this.handler.sendEmptyMessageDelayed(5, 0);
				}
			} else {
				this.wifiHelper.getWifiManager().startScan();
				this.scanPending = false;
			}
		}
	}

	public final void start() {
		// The running flag makes repeated calls no-ops until stop clears it.
		if (!this.running) {
			this.running = true;
			this.useWifi = false;
			this.cellOnly = false;
			if (!AndroidUtil.hasPermission(context, keyStrings[2])) {
				Logger.info();
				this.fallbackCells = null;
			} else {
				// Cells are collected first so fallbackCells is set before the Wi-Fi and location
				// steps.
				this.fallbackCells = this.cellCollector.collectCells();
			}
			if (AndroidUtil.hasPermission(context, keyStrings[1])) {
				this.wifiWasEnabled = this.wifiHelper.isWifiEnabled();
				// When Wi-Fi was already on, its current list is used and the receiver is not
				// registered; wifiWasEnabled also tells stop whether to switch Wi-Fi off again.
				if (this.wifiWasEnabled) {
					this.cells = wifiHelper.getWifiList();
				} else if (this.useWifi) {
					if (AndroidUtil.hasPermission(context, keyStrings[3])) {
						if (!this.cellOnly) {
							this.context.registerReceiver(this.wifiReceiver, new IntentFilter(keyStrings[5]));
							this.context.registerReceiver(this.wifiReceiver, new IntentFilter(keyStrings[4]));
							wifiHelper.getWifiManager().setWifiEnabled(true);
							this.receiverRegistered = true;
						}
					} else {
						Logger.info();
						this.cells = null;
					}
				} else {
					this.cells = null;
				}
			} else {
				Logger.info();
				this.cells = null;
			}
			if (AndroidUtil.hasPermission(context, keyStrings[0])) {
				if (this.locationCache.isLocationEnabled()) {
					this.locationCache.startLocationUpdates();
					// A cached location is taken only if its text is present and was updated less
					// than 30000 ms ago, e.g. 12 s old is used and 45 s old is not.
					if ("" != locationCache.getLocationText()
							&& locationCache.getLocationText() != null) {
						if (System.currentTimeMillis() - locationCache
								.getLastUpdateTime() < 30000) {
							this.sourceIndex = 0;
							this.lastValue = locationCache.getLocationText();
						}
					}
				} else {
					this.lastValue = "";
				}
			} else {
				Logger.info();
				this.lastValue = "";
			}
			// When the receiver path was not taken, onLocationReady runs synchronously at the end
			// of start; otherwise it is not called here.
			if (!(this.receiverRegistered) && !(this.cellOnly)) {
				this.onLocationReady();
			}
		}
	}

	public final void stop() {
		this.running = false;
		if (AndroidUtil.hasPermission(context, keyStrings[0])) {
			if (this.locationCache.isLocationEnabled()) {
				this.locationCache.stopLocationUpdates();
			}
		}
		// Wi-Fi is switched off only if it was off when start ran.
		if (!this.wifiWasEnabled) {
			if (AndroidUtil.hasPermission(context, keyStrings[3])) {
				this.wifiHelper.getWifiManager().setWifiEnabled(false);
			}
		}
		// The receiver is unregistered only once phase is above 0 and all four permissions are
		// held; handler is dropped and phase reset, so scheduleScan does nothing until phase is 1
		// again.
		if (this.phase > 0 && LocationScanner.hasAllPermissions(context)) {
			this.context.unregisterReceiver(this.wifiReceiver);
			this.handler = null;
			this.phase = 0;
			if (!this.wifiWasEnabled) {
				this.connected = false;
				this.wifiHelper.getWifiManager().setWifiEnabled(false);
			}
		}
	}
}
