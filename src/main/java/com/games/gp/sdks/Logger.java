/*
 * Static helpers that send debug, info and error messages, and exceptions with their stack trace,
 * to the Android log under one shared tag.
 */
package com.games.gp.sdks;

import android.util.Log;

public class Logger {

	private static final String TAG = "GPSDK";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void printStackTrace(Exception e) {
		Log.e(TAG, e.toString(), e);
	}
}
