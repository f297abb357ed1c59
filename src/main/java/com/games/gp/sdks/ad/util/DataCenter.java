/*
 * Gives static access to two stores. The first is the cha.chg asset, read as Java properties into
 * an in-memory map on first lookup. The second is a private SharedPreferences file for ints and
 * strings. Config getters fall back to a default (-1, or empty for the channel id) when the key is
 * missing or reading fails. Both stores need AdSDKApi's context before first use.
 */
package com.games.gp.sdks.ad.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

public class DataCenter {

	private static final String ConfigName = "cha.chg";

	public static boolean isPlaying = false;
	
	private static SharedPreferences adSpf = null;

	private static HashMap<String, String> propertyMap = new HashMap<String, String>();

	/**
	 * 获取GameId 从cha.chg文件
	 */
	public static int GetGameId() {
		int gameId = -1;
		try {
			loadCha();
			if (propertyMap.containsKey("gameId")) {
				// A non-numeric gameId throws, is caught below, and leaves -1.
				gameId = Integer.parseInt(propertyMap.get("gameId"));
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return gameId;
	}

	/**
	 * 获取ChannelId 从cha.chg文件
	 */
	public static String GetChannelId() {
		String channelId = "";
		try {
			loadCha();
			if (propertyMap.containsKey("channelId")) {
				channelId = propertyMap.get("channelId");
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return channelId;
	}

	public static String GetStringFromConfig(String key, String defaultVal) {
		String value = "";
		try {
			loadCha();
			if (propertyMap.containsKey(key)) {
				value = propertyMap.get(key);
			} else {
				// A key that is present but has an empty value returns empty, not defaultVal.
				value = defaultVal;
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
			value = defaultVal;
		}
		return value;
	}

	private static void loadCha() {
		// Loading runs only while the map is empty, so a missing asset or an empty file makes
		// every later lookup try again.
		if (propertyMap == null || propertyMap.isEmpty()) {
			try {
				InputStream inputStream = AdSDKApi.GetContext().getAssets().open(ConfigName);
				Properties properties = new Properties();
				properties.load(inputStream);
				inputStream.close();
				Enumeration<?> names = properties.propertyNames();
				if (names != null && names.hasMoreElements()) {
					while (names.hasMoreElements()) {
						try {
							String key = names.nextElement().toString();
							String value = properties.getProperty(key, "");
							propertyMap.put(key, value);
						} catch (Exception e) {
							Logger.printStackTrace(e);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Created on first use and cached in adSpf, so every setter and getter shares one handle.
	 */
	private static SharedPreferences getAdSpf() {
		if (adSpf == null)
		{
			adSpf = AdSDKApi.GetContext()
                    .getSharedPreferences("ad_info_file",Context.MODE_PRIVATE);
		}
		return adSpf;
	}
	
	public static void SetIntToSp(String key, int value) {
		adSpf = getAdSpf();
		if (adSpf != null) {
			Editor editor = adSpf.edit();
			editor.putInt(key, value);
			// commit writes synchronously; its success flag is ignored.
			editor.commit();
		}
	}
	
	public static int GetIntFromSp(String key, int defaultValue) {
		adSpf = getAdSpf();
		int result = defaultValue;
		if (adSpf != null) {
			 result = adSpf.getInt(key, defaultValue);
		}
		
		return result;
	}
	public static void SetStringToSp(String key, String value) {
		adSpf = getAdSpf();
		if (adSpf != null) {
			Editor editor = adSpf.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}
	
	public static String GetStringFromSp(String key, String defaultValue) {
		adSpf = getAdSpf();
		String result = defaultValue;
		if (adSpf != null) {
			 result = adSpf.getString(key, defaultValue);
		}
		
		return result;
	}

}
