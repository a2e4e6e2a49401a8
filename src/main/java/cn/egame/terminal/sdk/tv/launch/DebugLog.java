package cn.egame.terminal.sdk.tv.launch;

import android.util.Log;

/**
 * 调试日志，只在调试模式下输出
 */
public class DebugLog {

	private static final String TAG = "EgameTvLaunch";

	/**
	 * 是否是调试模式
	 */
	public static boolean debug = false;

	/**
	 * Callers still build the message string even when debug is off.
	 */
	public static void log(String msg) {
		if (debug) {
			Log.d(TAG, msg);
		}
	}
}
