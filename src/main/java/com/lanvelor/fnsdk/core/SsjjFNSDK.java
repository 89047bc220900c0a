package com.lanvelor.fnsdk.core;

import android.app.Activity;

/**
 * SDK 入口: 以功能名称(SsjjFNFuncWraper 的 FUNC_*)调用功能
 */
public class SsjjFNSDK {
	private static SsjjFNSDK instance;

	public static synchronized SsjjFNSDK getInstance() {
		if (instance == null) {
			instance = new SsjjFNSDK();
		}
		return instance;
	}

	public boolean isSurportFunc(String funcName) {
		return SsjjFNFuncWraper.isSurportFunc(funcName);
	}

	public boolean invoke(Activity activity, String funcName,
			SsjjFNParams params, SsjjFNListener listener) {
		return SsjjFNFuncWraper.invoke(activity, funcName, params, listener);
	}
}
