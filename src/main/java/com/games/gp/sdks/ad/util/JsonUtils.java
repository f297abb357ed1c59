/*
 * Int and float readers built on JSONObject's opt methods, so reading a missing or non-numeric
 * field gives the default instead of an exception.
 */
package com.games.gp.sdks.ad.util;

import org.json.JSONObject;

public class JsonUtils {

	/**
	 * The value when the key is there and a number (or a string holding one), else defaultVal.
	 */
	public static int GetInt(JSONObject json, String key, int defaultVal) {
		return json.optInt(key, defaultVal);
	}

	public static float GetFloat(JSONObject json, String key, float defaultVal) {
		// The value is read as a double and narrowed to float.
		return (float) json.optDouble(key, defaultVal);
	}
}
