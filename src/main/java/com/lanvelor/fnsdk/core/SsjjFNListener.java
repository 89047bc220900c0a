package com.lanvelor.fnsdk.core;

/**
 * 功能结果回调: code 0 成功, 1 参数为空, 2 用户取消, 其他为失败
 */
public interface SsjjFNListener {
	void onCallback(int code, String msg, SsjjFNParams data);
}
