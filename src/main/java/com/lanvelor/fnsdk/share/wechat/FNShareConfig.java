/*
 * Holds the WeChat sharing settings as public static strings, read without creating an instance.
 */
package com.lanvelor.fnsdk.share.wechat;

/**
 *
 * <b>微信渠道分享</b><br>
 */
public class FNShareConfig {
    public static String wxAppKey = "YOUR_WECHAT_APP_ID"; // 微信平台的APPID

    public static String fn_pluginId = "8";  // 插件编号
    public static String fn_pluginTag = "wechat";  //标记
}
