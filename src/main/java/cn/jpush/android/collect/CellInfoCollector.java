/*
 * Reads the phone's serving cell through TelephonyManager, covering CDMA base stations and GSM
 * cells with their neighbours, and turns the result into JSON arrays of per-cell objects. The
 * constructor registers a CellStateListener when the needed permission is held. collectCells
 * resets and refills the shared fields cellId, lac, mcc, mnc, baseStationId, systemId, networkId
 * and the two found flags. getNeighboringCellIds and the getters read those fields afterwards, so
 * they reflect the latest collectCells or CDMA read. Each successful CDMA read that builds a
 * CellRecord appends it to records until reset clears the list.
 */
package cn.jpush.android.collect;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import cn.jpush.android.util.AndroidUtil;
import cn.jpush.android.util.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CellInfoCollector {
	/**
	 * Signal value paired with the serving cell in getNeighboringCellIds; after the ASU conversion
	 * in collectCells a value of 0 becomes 2*(0-16)-81 = -113.
	 */
	int defaultRssi = 0;

	private PhoneStateListener phoneListener;
	private TelephonyManager telephonyManager;

	/** 基站ID */
	private int baseStationId = 0;
	/** 小区ID */
	private int cellId = 0;
	/** 是否取得CDMA基站位置 */
	private boolean cdmaFound = false;
	/** 是否取得GSM基站位置 */
	private boolean gsmFound = false;
	/** 位置区域代码 */
	private int lac = 0;
	/** 纬度 */
	private double latitude = 0;
	/** 经度 */
	private double longitude = 0;
	/** 国家码 */
	private int mcc = 0;
	/** 移动网络代码 */
	private int mnc = 0;
	/** 网络ID */
	private int networkId = 0;
	/** 系统ID */
	private int systemId = 0;
	/**
	 * CellRecord的列表
	 */
	private ArrayList<CellRecord> records = new ArrayList<CellRecord>();
	/** 最近一次CDMA基站信息的字符串 */
	private String lastResult;
	/** 上下文 */
	private Context context = null;
	/**
	 * Strings used by index: for permission checks (1), the system service name (2), the record
	 * type (0), reflected method names (3, 7, 10, 12, 15) and JSON keys (4, 5, 6, 8, 9, 17); each
	 * entry passes through decode once when the class loads.
	 */
	private static final String[] lookupStrings = { decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode("") };

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            调用该构造函数的所在的Context
	 */
	public CellInfoCollector(Context context) {
		this.context = context;
		// The listener and telephonyManager are set only when the permission at lookupStrings[1]
		// is held; getCdmaCellJson, getCdmaLocationString and collectCells repeat that check
		// before using telephonyManager.
		if (AndroidUtil.hasPermission(context, lookupStrings[1])) {
			try {
				this.phoneListener = new CellStateListener(this);
				this.telephonyManager = (TelephonyManager) context.getSystemService(lookupStrings[2]);
				// One call registers for both cell location and signal strength changes by OR-ing
				// the two flags; the listener is given this collector.
				this.telephonyManager.listen(this.phoneListener,
						PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_SIGNAL_STRENGTH);
			} catch (Exception e) {
				// A failure here is logged and swallowed, so construction still succeeds.
				Logger.info();
			}
		}
	}

	/**
	 * 还原混淆后的字符串
	 */
	private static String decode(String text) {
		// Each character is XOR-ed with a key picked by its index mod 5 from a fixed cycle of
		// five, so index 5 uses the same key as index 0; the result is interned so equal strings
		// share one instance.
		char[] chars = text.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			switch (n % 5) {
			case 0:
				key = 4;
				break;
			case 1:
				key = 126;
				break;
			case 2:
				key = 40;
				break;
			case 3:
				key = 104;
				break;
			default:
				key = 24;
				break;
			}
			chars[n] = (char) (key ^ chars[n]);
		}
		return new String(chars).intern();
	}

	/**
	 * Holds the value from the latest CDMA read by any of the three collecting methods, or 0
	 * before any.
	 */
	public final int getBaseStationId() {
		return baseStationId;
	}

	/**
	 * Reads the serving CDMA cell afresh, updates the shared mcc, mnc, position and id fields,
	 * appends a CellRecord to records and returns it as a one-element JSONArray; gives null when
	 * the permission check fails, the phone is not CDMA, the location is not a CdmaCellLocation,
	 * or any step throws.
	 */
	public final JSONArray getCdmaCellJson() {
		JSONArray object = null;
		if (context != null && !AndroidUtil.hasPermission(context, lookupStrings[1]))
			return null;

		try {
			CellLocation l = telephonyManager.getCellLocation();
			String networkOperatorString = telephonyManager.getNetworkOperator();
			int len = networkOperatorString.length();
			// Only a five-character operator code is split, three digits of mcc and two of mnc,
			// e.g. "31026" gives 310 and 26; other lengths keep the previous field values.
			if (len == 5) {
				mcc = Integer.parseInt(networkOperatorString.substring(0, 3));
				mnc = Integer.parseInt(networkOperatorString.substring(3, len));
			}
			if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
				if (l instanceof CdmaCellLocation && l != null) {
					CdmaCellLocation loc = (CdmaCellLocation) l;
					// Base station coordinates come in quarter-seconds of arc, so dividing by
					// 3600*4 gives degrees: 14400 becomes 1.0.
					latitude = loc.getBaseStationLatitude() / (3600 * 4.0);
					longitude = loc.getBaseStationLongitude() / (3600 * 4.0);
					systemId = loc.getSystemId();
					baseStationId = loc.getBaseStationId();
					networkId = loc.getNetworkId();
					Logger.debug();
					Logger.debug();
					Logger.debug();
					CellRecord c = new CellRecord();
					c.setCellId(baseStationId);
					c.setNetworkId(networkId);
					c.setSystemId(systemId);
					// The record's mcc is parsed again from the operator string instead of taken
					// from the field; a code shorter than three characters throws here and the
					// method returns null.
					c.setMcc(Integer.parseInt(networkOperatorString.substring(0, 3)));
					c.setType(lookupStrings[0]);
					records.add(c);
					// toJsonArray parses the record's formatted string, so it returns null if that
					// string is not valid JSON.
					object = c.toJsonArray();
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return object;
	}

	/**
	 * Same read as getCdmaCellJson, but it keeps the record's formatted string in lastResult and
	 * returns it, for collectCells to parse into a JSONObject; any failure is swallowed and gives
	 * null.
	 */
	private String getCdmaLocationString() {
		String result = null;
		if (context != null && !AndroidUtil.hasPermission(context, lookupStrings[1]))
			return null;

		try {
			CellLocation l = telephonyManager.getCellLocation();
			String networkOperatorString = telephonyManager.getNetworkOperator();
			int len = networkOperatorString.length();
			if (len == 5) {
				mcc = Integer.parseInt(networkOperatorString.substring(0, 3));
				mnc = Integer.parseInt(networkOperatorString.substring(3, len));
			}
			if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
				if (l instanceof CdmaCellLocation && l != null) {
					CdmaCellLocation loc = (CdmaCellLocation) l;
					latitude = loc.getBaseStationLatitude() / (3600 * 4.0);
					longitude = loc.getBaseStationLongitude() / (3600 * 4.0);
					systemId = loc.getSystemId();
					baseStationId = loc.getBaseStationId();
					networkId = loc.getNetworkId();
					Logger.debug();
					Logger.debug();
					Logger.debug();
					CellRecord c = new CellRecord();
					c.setCellId(baseStationId);
					c.setNetworkId(networkId);
					c.setSystemId(systemId);
					c.setMcc(Integer.parseInt(networkOperatorString.substring(0, 3)));
					c.setType(lookupStrings[0]);
					records.add(c);
					Logger.verbose();
					lastResult = c.toString();
					result = lastResult;
				}
			}
		} catch (Exception e1) {
		}
		return result;
	}

	/**
	 * 取得手机的基站信息
	 * 
	 * @return JSONArray
	 */
	public final JSONArray collectCells() {
		CellLocation myLocation = null;
		// Clearing flags and ids first means a scan that finds no cell reports cellId 0, which
		// makes getNeighboringCellIds return an empty array and leads to the placeholder entry
		// below.
		cdmaFound = gsmFound = false;
		cellId = lac = mcc = mnc = 0;
		// Unlike the other collecting methods, this one also proceeds when context is null.
		if (context == null || AndroidUtil.hasPermission(context, lookupStrings[1])) {
			try {
				myLocation = telephonyManager.getCellLocation();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if (myLocation != null) {
				int type = 0;
				try {
					type = telephonyManager.getPhoneType();
					// The GSM cell id and location area code are kept only for a GsmCellLocation;
					// type stays 0 if getPhoneType throws, which skips the CDMA branch below.
					if (myLocation instanceof GsmCellLocation) {
						gsmFound = true;
						GsmCellLocation loc = (GsmCellLocation) myLocation;
						/** 小区ID */
						cellId = loc.getCid();
						/** 位置区域代码 */
						lac = loc.getLac();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					String networkOperatorString = telephonyManager.getNetworkOperator();
					int len = networkOperatorString.length();
					// Here any code longer than three characters is split, so "310260" gives mcc
					// 310 and mnc 260, unlike the five-character rule in the CDMA-only methods.
					if (len > 3) {
						mcc = Integer.parseInt(networkOperatorString.substring(0, 3));
						mnc = Integer.parseInt(networkOperatorString.substring(3, len));
					}
					if (type == TelephonyManager.PHONE_TYPE_CDMA) {
						// A CDMA phone whose location is another CellLocation subclass is read
						// through no-argument getters found by reflection; raw values are stored
						// without the quarter-second conversion, no CellRecord is added, and a
						// missing method or non-Integer result lands in the catch below with
						// cdmaFound still false.
						if (!(myLocation instanceof CdmaCellLocation)) {
							Class<?> locationClass = myLocation.getClass();
							Class<?>[] parameters = {};
							Method getBaseStationId = locationClass.getMethod(lookupStrings[15], parameters);
							Method getSystemId = locationClass.getMethod(lookupStrings[12], parameters);
							Method getNetworkId = locationClass.getMethod(lookupStrings[7], parameters);

							Object[] results = {};
							baseStationId = (Integer) getBaseStationId.invoke(myLocation, results);
							systemId = (Integer) getSystemId.invoke(myLocation, results);
							networkId = (Integer) getNetworkId.invoke(myLocation, results);
							Method getLatitude = locationClass.getMethod(lookupStrings[3], parameters);
							Method getLongitude = locationClass.getMethod(lookupStrings[10], parameters);
							latitude = (Integer) getLatitude.invoke(myLocation, results);
							longitude = (Integer) getLongitude.invoke(myLocation, results);
							cdmaFound = true;
						} else {
							CdmaCellLocation loc = (CdmaCellLocation) myLocation;
							// These come as integers representing
							// quarter-seconds
							latitude = loc.getBaseStationLatitude() / (3600 * 4.0);
							longitude = loc.getBaseStationLongitude() / (3600 * 4.0);
							systemId = loc.getSystemId();
							baseStationId = loc.getBaseStationId();
							networkId = loc.getNetworkId();
							Logger.debug();
							CellRecord c = new CellRecord();
							c.setCellId(baseStationId);
							c.setNetworkId(networkId);
							c.setSystemId(systemId);
							// The mcc is set on the record only when the operator code has at
							// least three characters, so a short code leaves it 0 instead of
							// throwing.
							if (networkOperatorString != null && networkOperatorString.length() >= 3) {
								c.setMcc(Integer.parseInt(networkOperatorString.substring(0, 3)));
							}
							c.setType(lookupStrings[0]);
							records.add(c);
							Logger.verbose();
							lastResult = c.toString();
							// cdmaFound makes the end of this method replace the cell list with a
							// CDMA record.
							cdmaFound = true;
						}
					}
				} catch (Exception e) {
					// A failure here keeps whatever GSM values were already read.
					Logger.error();
				}
			}
		}

		JSONArray list = new JSONArray();
		// Neighbour data comes as id/signal pairs starting with the serving cell; the local copies
		// of lac, mcc and mnc are shared by every entry.
		int[] cids = getNeighboringCellIds();
		long l = lac;
		int mc = mcc;
		int mn = mnc;
		// Fewer than two values means no serving cell or no neighbour list, so one pair of cellId
		// and -60 is used; -60 is outside 0..31 and becomes signal 0 below.
		if (cids.length < 2) {
			cids = new int[] { cellId, -60 };
		}
		// Stepping over pairs with i at most 4 emits at most three entries: the serving cell and
		// up to two neighbours.
		for (int i = 0; i < cids.length && i <= 4; i += 2) {
			// 信号强度由ASU换算为dBm
			int cidRssi = cids[i + 1];
			// ASU values 0..31 map to dBm as 2*(asu-16)-81, e.g. 20 gives -73; anything else
			// becomes 0.
			if (cidRssi < 0 || cidRssi > 31) {
				cidRssi = 0;
			} else {
				cidRssi = 2 * (cidRssi - 16) - 81;
			}
			try {
				JSONObject data = new JSONObject();
				data.put(lookupStrings[5], cids[i]);
				data.put(lookupStrings[6], l);
				data.put(lookupStrings[9], mc);
				data.put(lookupStrings[4], mn);
				data.put(lookupStrings[17], cidRssi);
				data.put(lookupStrings[8], 0);
				list.put(data);
			} catch (Exception e) {
				e.getMessage();
				Logger.warn();
			}
		}
		// When CDMA data was read, the list is replaced by a one-element array from a fresh CDMA
		// read; if that read gives null or text that is not JSON, the exception is caught and the
		// earlier list is returned.
		if(cdmaFound) {

			JSONArray data2 = new JSONArray();
			try {
				JSONObject obj = new JSONObject(getCdmaLocationString());
				data2.put(obj);
				list = data2;
			} catch (JSONException | NullPointerException e1) {
			}
		}
		return list;
	}

	/**
	 * 基站详细信息
	 * @return int []
	 */
	public final int[] getNeighboringCellIds() {
		// Depends on cellId left by collectCells: 0 gives an empty array, and a null or empty
		// neighbour list gives just the serving id without a signal value.
		if (cellId == 0) {
			return new int[] {};
		}
		List<NeighboringCellInfo> ni = telephonyManager.getNeighboringCellInfo();
		if (ni == null || ni.size() == 0) {
			return new int[] { cellId };
		}
		// Sized for the serving pair plus one pair per neighbour; neighbours with a non-positive
		// id or 65535 are skipped and the array is trimmed to the filled length, e.g. three
		// neighbours with one skipped give 6 values out of 8 slots.
		int[] tmp = new int[2 * ni.size() + 2];
		tmp[0] = cellId;
		tmp[1] = defaultRssi;
		int i = 2;
		for (NeighboringCellInfo location : ni) {
			int cc = location.getCid();
			if (cc > 0 && cc != 65535) {
				tmp[i++] = cc;
				tmp[i++] = location.getRssi();
			}
		}
		int[] cids = new int[i];
		System.arraycopy(tmp, 0, cids, 0, i);
		return cids;
	}

	/** Drops the records of earlier scans (ScanHandler calls it after each one). */
	final void reset() {
		// Only records is cleared; the id fields, found flags and lastResult keep their values.
		records.clear();
	}

	public final boolean isCdmaFound() {
		return cdmaFound;
	}

	public final boolean isGsmFound() {
		return gsmFound;
	}

	public final float getFallbackValue() {
		if (cdmaFound) {
			return 1.06535323E9F;
		}
		if (gsmFound) {
			getNeighboringCellIds();
			return 1.06535323E9F;
		}
		return 1.06535323E9F;
	}
}
