/*
 * Holds the settings for the 4399 box channel in mutable public static fields, so other code reads
 * them, or reassigns them before use, without creating an instance.
 */
package com.lanvelor.fnsdk.platform;

/**
 *
 * <b>4399盒子渠道中的配置</b><br>
 */
public class FNConfig4399Hezi {
    public static String fn_gameId      = "YOUR_FN_GAME_ID";
    /**
     * Kept as a string, like the game ID, not as a number.
     */
    public static String fn_platformId  = "176";
    public static String fn_platformTag = "4399hezi";  // 平台标记
    public static String fn_serverUrl   = "YOUR_FN_SERVER_URL";  // FN 服务器地址, 功能名称接在其后
    public static int    orientation    = 0;      // 屏幕方向
    public static int    popLogoStyle   = 1;      // 弹出窗口样式
    public static int    popWinPosition = 1;      // 弹出窗口位置
    public static boolean supportExcess = false;

    public static String gameKey        = "YOUR_4399_GAME_KEY";
    public static boolean debugEnabled  = false; // 调试模式

}
