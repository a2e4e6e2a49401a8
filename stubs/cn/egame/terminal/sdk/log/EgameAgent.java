// Stand-in for the egame analytics agent (cn.egame.terminal.sdk.log.EgameAgent of the egame TV SDK),
// which is not available here: it sends nothing and logs each call with android.util.Log
// (tag "EgameAgent") so that a run can read it.
package cn.egame.terminal.sdk.log;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class EgameAgent {

	private static final String TAG = "EgameAgent";

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "onEvent " + eventId);
	}

	public static void onEvent(Context context, String eventId, HashMap<String, String> params) {
		Log.i(TAG, "onEvent " + eventId + " " + params);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume");
	}

	public static void onPause(Context context, HashMap<String, String> params) {
		Log.i(TAG, "onPause " + params);
	}
}
