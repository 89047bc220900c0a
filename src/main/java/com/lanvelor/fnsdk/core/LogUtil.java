package com.lanvelor.fnsdk.core;

import android.util.Log;

/**
 * SDK 日志
 */
public class LogUtil {
	private static final String TAG = "fnsdk";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
