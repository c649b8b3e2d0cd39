/*
 * parseJSON turns response text into T, and checkResponse screens that text before any parsing.
 */
package com.caltevex.sysj.jsonparse;

import org.json.JSONException;

/**
 * 解析json基类
 * 
 * @param <T>
 */
public abstract class BaseParse<T> {
	public abstract T parseJSON(String jsonString) throws JSONException;

	/**
	 * True for any text except null and "error" in any letter case; for example, "ERROR" gives
	 * false.
	 */
	public boolean checkResponse(String jsonString) throws JSONException {
		if (jsonString == null) {
			return false;
		}
		return !(jsonString.equalsIgnoreCase("error"));
	}
}
