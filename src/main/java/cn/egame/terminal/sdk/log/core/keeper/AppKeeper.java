/*
 * Keeps the logging SDK's per-app settings in one private SharedPreferences file, one fixed key
 * per value. Each setter opens an editor, writes one value and commits it at once, and each getter
 * returns a fixed default when its key was never written. The launch screen and the fee entry
 * point write the app key, channel and source; the session, policy, log URL and timestamp values
 * are read and written through matching get and set pairs.
 */
package cn.egame.terminal.sdk.log.core.keeper;

import android.content.Context;
import android.content.SharedPreferences;

public class AppKeeper {

	/**
	 * Every accessor uses this file name, so renaming it would hide all values already stored
	 * under the old one.
	 */
	private final static String KEEPER_NAME = "cn_egame_sdk_log";

	private final static String KEY_APP_KEY = "app_key";
	private final static String KEY_CHANNEL_ID = "channel_id";
	private final static String KEY_FROM = "from";

	private final static String KEY_RECORD_POLICY = "record_policy";
	private final static String KEY_LOG_URL = "log_url";
	private final static String KEY_SESSION_TIME = "session_time";
	private final static String KEY_SESSION_ID = "session_id";

	private final static String KEY_UPDATE_CONFIG_TIME = "update_cfg_time";

	private final static String KEY_UPLOAD_ERRORLOG_TIME = "upload_errorlog_time";

	/**
	 * All accessors go through here, so every key lives in the same file; MODE_PRIVATE limits
	 * access to this app.
	 */
	private static SharedPreferences getSP(Context context) {
		return context.getSharedPreferences(KEEPER_NAME,
				Context.MODE_PRIVATE);
	}

	// appKey

	public static void setAppKey(Context context, String key) {
		SharedPreferences app = AppKeeper.getSP(context);
		SharedPreferences.Editor editor = app.edit();
		editor.putString(KEY_APP_KEY, key);
		// commit() writes synchronously on the calling thread, so the value is in place before the
		// setter returns.
		editor.commit();
	}

	public static String getAppKey(Context context) {
		// Yields an empty string, not null, when no app key has been stored.
		return getSP(context).getString(KEY_APP_KEY, "");
	}

	// channelId

	public static void setChannelId(Context context, String channelId) {
		SharedPreferences app = AppKeeper.getSP(context);
		SharedPreferences.Editor editor = app.edit();
		editor.putString(KEY_CHANNEL_ID, channelId);
		editor.commit();
	}

	public static String getChannelId(Context context) {
		return getSP(context).getString(KEY_CHANNEL_ID, "");
	}

	// from

	public static void setFrom(Context context, String from) {
		SharedPreferences app = AppKeeper.getSP(context);
		SharedPreferences.Editor editor = app.edit();
		editor.putString(KEY_FROM, from);
		editor.commit();
	}

	public static String getFrom(Context context) {
		// Unlike the other string getters this defaults to "game"; the two writers shown in this
		// document both store "tv_game".
		return getSP(context).getString(KEY_FROM, "game");
	}

	// sessionTime

	public static void setSessionTime(Context context, long sessionTime) {
		SharedPreferences app = AppKeeper.getSP(context);
		SharedPreferences.Editor editor = app.edit();
		editor.putLong(KEY_SESSION_TIME, sessionTime);
		editor.commit();
	}

	public static long getSessionTime(Context context) {
		// 0 means no session time has been stored yet.
		return getSP(context).getLong(KEY_SESSION_TIME, 0);
	}

	// sessionId

	public static void setSessionId(Context context, String sessionId) {
		SharedPreferences app = AppKeeper.getSP(context);
		SharedPreferences.Editor editor = app.edit();
		editor.putString(KEY_SESSION_ID, sessionId);
		editor.commit();
	}

	public static String getSessionId(Context context) {
		return getSP(context).getString(KEY_SESSION_ID, "");
	}

	// recordPolicy

	public static void setRecordPolicy(Context context, int recordPolicy) {
		SharedPreferences app = AppKeeper.getSP(context);
		SharedPreferences.Editor editor = app.edit();
		editor.putInt(KEY_RECORD_POLICY, recordPolicy);
		editor.commit();
	}

	public static int getRecordPolicy(Context context) {
		// Defaults to 1 when no policy has been stored.
		return getSP(context).getInt(KEY_RECORD_POLICY, 1);
	}

	// logUrl

	public static void setLogUrl(Context context, String logUrl) {
		SharedPreferences app = AppKeeper.getSP(context);
		SharedPreferences.Editor editor = app.edit();
		editor.putString(KEY_LOG_URL, logUrl);
		editor.commit();
	}

	public static String getLogUrl(Context context) {
		return getSP(context).getString(KEY_LOG_URL, "");
	}

	// updateCfgTime

	public static void setUpdateCfgTime(Context context, long updateTime) {
		SharedPreferences app = AppKeeper.getSP(context);
		SharedPreferences.Editor editor = app.edit();
		editor.putLong(KEY_UPDATE_CONFIG_TIME, updateTime);
		editor.commit();
	}

	public static long getUpdateCfgTime(Context context) {
		// 0 when the update time was never written.
		return getSP(context).getLong(KEY_UPDATE_CONFIG_TIME, 0);
	}

	// uploadErrorLogTime

	public static void setUploadErrorLogTime(Context context, long uploadTime) {
		SharedPreferences app = AppKeeper.getSP(context);
		SharedPreferences.Editor editor = app.edit();
		editor.putLong(KEY_UPLOAD_ERRORLOG_TIME, uploadTime);
		editor.commit();
	}
	public static long getUploadErrorLogTime(Context context) {
		// 0 when the upload time was never written.
		return getSP(context).getLong(KEY_UPLOAD_ERRORLOG_TIME, 0);
	}
	

}
