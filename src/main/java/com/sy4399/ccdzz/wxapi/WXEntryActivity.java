/*
 * Gets all of its WeChat callback handling from its parent class and adds no members.
 */
package com.sy4399.ccdzz.wxapi;

import com.lanvelor.fnsdk.share.wechat.FNWXHandlerActivity;

public class WXEntryActivity extends FNWXHandlerActivity {
	/*
	 * 微信平台会回调到本activity, 因此包名和类名不要改变, 否则微信SDK相关功能可能异常。
	 */
}
