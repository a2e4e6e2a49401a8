package mobi.zendanix.sdk.android.log;

import android.util.Log;

/**
 * SDK 日志，统一使用一个标签
 */
public class Logger {
	private static final String TAG = "ZendaNixSDK";

	public static void d(String msg) {
		// String.valueOf turns a null message into "null", which Log would otherwise reject.
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(Throwable ex) {
		Log.e(TAG, String.valueOf(ex), ex);
	}
}
