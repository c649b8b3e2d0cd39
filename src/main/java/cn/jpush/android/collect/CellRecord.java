/*
 * Holds one cell's id, country code, network and system ids, type label and coordinates, filled
 * through setters. toString renders these seven values through one fixed format pattern, and
 * toJsonArray parses that rendering back into a single JSONObject wrapped in a JSONArray. The
 * format pattern must therefore produce JSON text for toJsonArray to succeed; otherwise
 * toJsonArray logs a warning and returns null.
 */
package cn.jpush.android.collect;

import cn.jpush.android.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CellRecord {
	/**
	 * Decoded once at class load; toString fills it with cellId, mcc, networkId, systemId, type,
	 * latitude and longitude in that order.
	 */
	private static final String formatPattern = decode("");

	private int cellId;
	private int mcc;
	private int networkId;
	private int systemId;
	private String type;
	private double latitude;
	private double longitude;

	public CellRecord() {
		super();
	}

	/**
	 * 还原混淆后的字符串
	 */
	private static String decode(String text) {
		// Same position-mod-5 XOR scheme as the collector's decode but with its own key cycle; XOR
		// with the same key twice restores the input.
		char[] chars = text.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			switch (n % 5) {
			case 0:
				key = 92;
				break;
			case 1:
				key = 34;
				break;
			case 2:
				key = 100;
				break;
			case 3:
				key = 112;
				break;
			default:
				key = 77;
				break;
			}
			chars[n] = (char) (key ^ chars[n]);
		}
		return new String(chars).intern();
	}

	/**
	 * 获取当前对象基站的ID
	 * 
	 * @return 当前对象基站ID
	 */
	public final int getCellId() {
		return this.cellId;
	}

	/**
	 * 设置基站ID
	 * 
	 * @param cellId
	 *            基站ID
	 */
	public final void setCellId(int cellId) {
		this.cellId = cellId;
	}

	/**
	 * 设置基站类型
	 * 
	 * @param type
	 */
	public final void setType(String type) {
		this.type = type;
	}

	/**
	 * 取得当前对象的JSONArray对象
	 * 
	 * @return JSONArray对象
	 */
	public final JSONArray toJsonArray() {
		JSONArray data = new JSONArray();
		try {
			// The object is built by parsing toString, so a format result that is not JSON,
			// including the empty string from a failed format, makes this return null after
			// logging.
			data.put(new JSONObject(toString()));
		} catch (JSONException e) {
			CellRecord.class.getSimpleName();
			e.getMessage();
			Logger.warn();
			return null;
		}
		return data;
	}

	/**
	 * 设置国家码
	 * 
	 * @param mcc
	 */
	public final void setMcc(int mcc) {
		this.mcc = mcc;
	}

	/**
	 * 设置系统ID
	 * 
	 * @param systemId
	 */
	public final void setSystemId(int systemId) {
		this.systemId = systemId;
	}

	/**
	 * 设置本地网络ID
	 * 
	 * @param networkId
	 */
	public final void setNetworkId(int networkId) {
		this.networkId = networkId;
	}

	/**
	 * 得到当前对象的字符串
	 * 
	 */
	@Override
	public String toString() {
		// Any formatting error, such as a pattern that does not fit the argument types, is caught
		// and an empty string returned.
		try {
			return String.format(formatPattern, cellId, mcc, networkId,
					systemId, type, latitude, longitude);
		} catch (Exception e) {
			return "";
		}
	}
}
