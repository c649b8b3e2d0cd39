package cn.jpush.android.collect;

import android.content.Context;

import cn.jpush.android.SdkConfig;
import cn.jpush.android.util.AppDataUtil;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.ReportHelper;
import cn.jpush.android.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkInfoCollector extends LocationScanner
{
	private static final String[] decodedStrings;
	private Context context2;
	private String action;
	private boolean cacheEnabled;
	private String lastFirstId = null;
	private String lastJsonText = null;
	private String lastListJson = null;
	private boolean enabled2;
	private boolean forceUpload;
	
	static
	{
		String[] strings = new String[18];
		int index = 0;
		String encoded = "";
		int state = -1;
		while (true)
		{
			char[] chars = encoded.toCharArray();
			int len = chars.length;
			int k = 0;
			// XOR every character with a rotating five-value key
			do
			{
				char ch = chars[k];
				int key;
				switch (k % 5)
				{
					case 0:
						key = 81; break;
					case 1:
						key = 22; break;
					case 2:
						key = 119; break;
					case 3:
						key = 53; break;
					default:
						key = 111; break;
				}
				chars[k] = (char)(ch ^ key);
				k += 1;
			}
			while (k < len);
			String decoded = new String(chars).intern();
			switch (state)
			{
				case 0:
					strings[index] = decoded;
					index = 2;
					encoded = "";
					state = 1;
					continue;
				case 1:
					strings[index] = decoded;
					index = 3;
					encoded = "";
					state = 2;
					continue;
				case 2:
					strings[index] = decoded;
					index = 4;
					encoded = "";
					state = 3;
					continue;
				case 3:
					strings[index] = decoded;
					index = 5;
					encoded = "";
					state = 4;
					continue;
				case 4:
					strings[index] = decoded;
					index = 6;
					encoded = "";
					state = 5;
					continue;
				case 5:
					strings[index] = decoded;
					index = 7;
					encoded = "";
					state = 6;
					continue;
				case 6:
					strings[index] = decoded;
					index = 8;
					encoded = "";
					state = 7;
					continue;
				case 7:
					strings[index] = decoded;
					index = 9;
					encoded = "";
					state = 8;
					continue;
				case 8:
					strings[index] = decoded;
					index = 10;
					encoded = "";
					state = 9;
					continue;
				case 9:
					strings[index] = decoded;
					index = 11;
					encoded = "";
					state = 10;
					continue;
				case 10:
					strings[index] = decoded;
					index = 12;
					encoded = "";
					state = 11;
					continue;
				case 11:
					strings[index] = decoded;
					index = 13;
					encoded = "";
					state = 12;
					continue;
				case 12:
					strings[index] = decoded;
					index = 14;
					encoded = "";
					state = 13;
					continue;
				case 13:
					strings[index] = decoded;
					index = 15;
					encoded = "";
					state = 14;
					continue;
				case 14:
					strings[index] = decoded;
					index = 16;
					encoded = "";
					state = 15;
					continue;
				case 15:
					strings[index] = decoded;
					index = 17;
					encoded = "";
					state = 16;
					continue;
				case 16:
					strings[index] = decoded;
					decodedStrings = strings;
					break;
				default:
					strings[index] = decoded;
					index = 1;
					encoded = "";
					state = 0;
					continue;
			}
			break;
		}
	}
	
	public SdkInfoCollector(Context context, boolean enabled, String action, boolean cacheEnabled, boolean forceUpload)
	{
		super(context, action, cacheEnabled, forceUpload);
		this.context2 = context;
		this.action = action;
		this.cacheEnabled = cacheEnabled;
		this.forceUpload = forceUpload;
		this.enabled2 = enabled;
	}
	
	private boolean isSameAsLast(JSONArray gsmCells, JSONArray wifiCells, String jsonText)
	{
		if (!StringUtils.isEmpty(jsonText))
		{
			if (!jsonText.equals(lastJsonText)) return false;
		}
		else if (!StringUtils.isEmpty(lastJsonText)) return false;
		if (!StringUtils.isEmpty(lastListJson))
		{
			if (wifiCells == null) return false;
			if (wifiCells.length() == 0) return false;
			if (!lastListJson.equals(wifiCells.toString())) return false;
			Logger.verbose();
		}
		else if ((wifiCells != null) && (wifiCells.length() != 0)) return false;
		if (!StringUtils.isEmpty(lastFirstId))
		{
			if ((gsmCells == null) || (gsmCells.length() == 0)) return false;
			try
			{
				String firstId = ((JSONObject)gsmCells.get(0)).optString(decodedStrings[13]);
				if (StringUtils.isEmpty(firstId)) {
					return true;
				}
				return firstId.equals(lastFirstId);
			}
			catch (Exception localException)
			{
				return false;
			}
		}
		return (gsmCells == null) || (gsmCells.length() == 0);
	}
	
	@Override
	public final void onLocationReady()
	{
		try
		{
			if (!this.enabled2) return;
			if (this.action.equals(decodedStrings[7]))
			{
				if (SdkConfig.isReportEnabled())
				{
					JSONArray fallbackCellsArray = getCellsOrFallback();
					JSONObject locationObj = ReportHelper.buildReport(decodedStrings[3], fallbackCellsArray);
					if ((locationObj != null) && (locationObj.length() > 0))
					{
						AppDataUtil.report(this.context2, locationObj);
						new StringBuilder(decodedStrings[16]).append(locationObj);
						Logger.verbose();
					}
				}
			}
			else if (this.action.equals(decodedStrings[5])) {
				if (SdkConfig.isReportEnabled())
				{
					JSONArray cellsArray1 = this.getCells();
					JSONObject cellInfoObj = ReportHelper.buildReport(decodedStrings[6], cellsArray1);
					if ((cellInfoObj != null) && (cellInfoObj.length() > 0))
					{
						AppDataUtil.report(context2, cellInfoObj);
						new StringBuilder(decodedStrings[1]).append(cellInfoObj.toString().getBytes().length);
						Logger.verbose();
						new StringBuilder(decodedStrings[16]).append(cellInfoObj);
						Logger.verbose();
					}
				}
			} else if (this.action.equals(decodedStrings[4]))
			{
				if (SdkConfig.isReportEnabled())
				{
					String deviceId = getCachedValue();
					if ((deviceId != null) && (!"".equals(deviceId)))
						try
						{
							JSONObject cachedJson = new JSONObject(deviceId);
							JSONArray outputArray = new JSONArray();
							outputArray.put(cachedJson);
							JSONObject wrappedObj = ReportHelper.buildReport(decodedStrings[15], outputArray);
							if ((wrappedObj != null) && (wrappedObj.length() > 0))
							{
								AppDataUtil.report(context2, wrappedObj);
								new StringBuilder(decodedStrings[16]).append(wrappedObj);
								Logger.verbose();
							}
						}
						catch (JSONException localJSONException1)
						{
							localJSONException1.getMessage();
							Logger.error();
						}
				}
			} else if (this.action.equals(decodedStrings[11]))
			{
				if (SdkConfig.isReportEnabled())
				{
					JSONArray cellsArray2 = getCells();
					JSONArray fallbackCellsArray2 = getCellsOrFallback();
					JSONArray staArray = new JSONArray();
					String cachedValJSONObject = getCachedValue();
					new StringBuilder(decodedStrings[10]).append(cachedValJSONObject);
					Logger.debug();
					if (!isSameAsLast(cellsArray2, fallbackCellsArray2, cachedValJSONObject))
					{
						if ((cachedValJSONObject != null) && (!"".equals(cachedValJSONObject)))
							try
							{
								JSONObject stoObj = new JSONObject(cachedValJSONObject);
								staArray.put(stoObj);
							}
							catch (Exception localException) {}
						JSONObject jsonObj = new JSONObject();
						try
						{
							jsonObj.put(decodedStrings[14], decodedStrings[9]);
							jsonObj.put(decodedStrings[0], SdkConfig.getIdentifier());
							jsonObj.put(decodedStrings[12], ReportHelper.getContextInfo(context2));
							jsonObj.put(decodedStrings[17], ReportHelper.getCurrentInfo());
							if ((cellsArray2 != null) && (cellsArray2.length() > 0)) {
								jsonObj.put(decodedStrings[8], cellsArray2);
								lastFirstId = ((JSONObject)cellsArray2.get(0)).optString(decodedStrings[13]);
							}
							if ((fallbackCellsArray2 != null) && (fallbackCellsArray2.length() > 0)) {
								jsonObj.put(decodedStrings[2], fallbackCellsArray2);
								lastListJson = fallbackCellsArray2.toString();
							}
							if ((staArray != null) && (staArray.length() > 0)) {
								jsonObj.put(decodedStrings[4], staArray);
								lastJsonText = cachedValJSONObject;
							}
							AppDataUtil.report(context2, jsonObj);
						}
						catch (JSONException localJSONException2) {
						}
					}
					else
					{
						Logger.verbose();
					}
				}
			}
		}
		catch (Exception localException1)
		{
			Logger.logException();
		}
		finally
		{
			stop();
		}
	}
}
