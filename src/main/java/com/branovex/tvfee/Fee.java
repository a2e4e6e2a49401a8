/*
 * Opens an external TV client's payment activity with the item details passed as string extras,
 * and downloads that client for installation when the activity is missing. Both pay overloads
 * sleep one second, drop any call that comes within 1000 ms of the last accepted one, store the
 * calling activity in a static field and call startActivityForResult with request code 0. On
 * ActivityNotFoundException they build a non-cancelable progress dialog and run DownloadUpdate,
 * which streams the APK into the app's files directory while reporting the size and each chunk,
 * then either fires an install intent for the saved file or shows an error alert. init stores the
 * game id, channel and source through AppKeeper and logs a start event.
 */
package com.branovex.tvfee;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.URLUtil;
import android.widget.Toast;

import cn.egame.terminal.sdk.log.EgameAgent;
import cn.egame.terminal.sdk.log.core.keeper.AppKeeper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 用来唤起支付界面
 *
 */
public class Fee {
	/**
	 * Buffer size for both buffered streams, 51200 bytes; the read loop uses its own 32 KB array.
	 */
	public static final int BUFFER_SIZE = 1024 * 50;
	private static final String DOWNLOAD_URL = "http://203.0.113.9/a/1347418608004/EgameForTV_13.apk";
	/**
	 * 客户端下载地址：系统属性 tvfee.download.url 可改，默认为 DOWNLOAD_URL
	 */
	public static String getDownloadUrl() {
		return System.getProperty("tvfee.download.url", DOWNLOAD_URL);
	}
	/**
	 * openFileOutput writes this name into the files directory, and tempfilepath plus this name
	 * must point to the same file for the install intent.
	 */
	private static final String TEMPFILE = "egametmp.apk";
	private static final String PROGRESS_TITLE = "为保证您的安全支付，请先下载并安装星河电视大厅";
	/**
	 * Shared by pay and DownloadUpdate: the file is written and the installer launched through
	 * whichever activity last passed the throttle.
	 */
	static Activity activity;
	private static ProgressDialog updateProgressDialog;
	private static String tempfilepath;
	/**
	 * The read loop and onPostExecute both go on only while this is true.
	 */
	private static boolean ISALIVE = true;
	/**
	 * Time in ms of the last accepted pay call; starting at 0 lets the first call through.
	 */
	private static long PAY_TIME = 0;
	
	public static void pay(Activity activityParam,String gameId,String gameName,String toolId,String price,String cpCode,String desc){
		try {
			// Blocks the calling thread for one second before the throttle check.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		long t = System.currentTimeMillis();
		// Example: a call accepted at t=10000 and another at 10600 gives 600 < 1000, so the second
		// is ignored; a call at 11000 is accepted. PAY_TIME is shared by both overloads.
		if(t-PAY_TIME>=1000){
			PAY_TIME = t;
		}else{
			return;
		}
		// 当前窗口
		Fee.activity = activityParam;
		// 电视大厅窗口
		ComponentName toActivity = new ComponentName("com.branovex.tv",
				"com.branovex.tv.app.fee.EgameFee");
		Intent it = new Intent();
		// The explicit component targets that single activity, so an absent package raises
		// ActivityNotFoundException below.
		it.setComponent(toActivity);
		it.setAction(Intent.ACTION_VIEW);
		// 游戏ID
		it.putExtra("gameId", gameId);
		// 游戏名称
		it.putExtra("gameName", gameName);
		// 道具ID
		it.putExtra("toolId", toolId);
		// 道具价格
		it.putExtra("price", price);
		// cpCode
		it.putExtra("cpCode", cpCode);
		// 道具描述
		it.putExtra("desc", desc);
		try {
			// Request code 0; the caller's onActivityResult receives the outcome.
			activityParam.startActivityForResult(it, 0);
		} catch (ActivityNotFoundException e) {
			// 下载安装客户端
			tempfilepath = "/data/data/" + activity.getPackageName() + "/files/";
			// 创建进度条
			updateProgressDialog = new ProgressDialog(activity) {
				@Override
				public boolean dispatchKeyEvent(KeyEvent event) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH
							|| event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
						return true;
					} else {
						return super.dispatchKeyEvent(event);
					}
				}
			};
			updateProgressDialog.setTitle(PROGRESS_TITLE);
			updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			updateProgressDialog.setMax(100);
			updateProgressDialog.setCancelable(false);
			DownloadUpdate du = new DownloadUpdate();
			// execute runs onPreExecute on the calling thread to show the dialog, then
			// doInBackground on a worker thread.
			du.execute(new String[] { getDownloadUrl() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Same flow as the first overload, but it also sends a serialStr extra.
	 */
	public static void pay(Activity activityParam,String gameId,String gameName,String toolId,String price,String cpCode,String desc,String serialStr){
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		long t = System.currentTimeMillis();
		if(t-PAY_TIME>=1000){
			PAY_TIME = t;
		}else{
			return;
		}
		// 当前窗口
		Fee.activity = activityParam;
		// 电视大厅窗口
		ComponentName toActivity = new ComponentName("com.branovex.tv",
				"com.branovex.tv.app.fee.EgameFee");
		Intent it = new Intent();
		it.setComponent(toActivity);
		it.setAction(Intent.ACTION_VIEW);
		// 游戏ID
		it.putExtra("gameId", gameId);
		// 游戏名称
		it.putExtra("gameName", gameName);
		// 道具ID
		it.putExtra("toolId", toolId);
		// 道具价格
		it.putExtra("price", price);
		// cpCode
		it.putExtra("cpCode", cpCode);
		// 道具描述
		it.putExtra("desc", desc);
		// 串码
		it.putExtra("serialStr", serialStr);
		try {
			activityParam.startActivityForResult(it, 0);
		} catch (ActivityNotFoundException e) {
			// 下载安装客户端
			tempfilepath = "/data/data/" + activity.getPackageName() + "/files/";
			// 创建进度条
			updateProgressDialog = new ProgressDialog(activity) {
				@Override
				public boolean dispatchKeyEvent(KeyEvent event) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH
							|| event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
						return true;
					} else {
						return super.dispatchKeyEvent(event);
					}
				}
			};
			updateProgressDialog.setTitle(PROGRESS_TITLE);
			updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			updateProgressDialog.setMax(100);
			updateProgressDialog.setCancelable(false);
			DownloadUpdate du = new DownloadUpdate();
			du.execute(new String[] { getDownloadUrl() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * SDK的初始化，请在游戏的Application中添加
	 * 
	 * @param application
	 */
	public static void init(Application application,String gameId,String channelId){
		// A null or empty id shows a toast and stores "", which overwrites any id saved by an
		// earlier init.
		if (TextUtils.isEmpty(gameId)) {
			Toast.makeText(application,
					"星河提示:游戏id不能为空",
					Toast.LENGTH_SHORT).show();
			AppKeeper.setAppKey(application, "");
		} else {
			AppKeeper.setAppKey(application, gameId);
		}
		// An empty channel is stored as "" for the same reason.
		if (TextUtils.isEmpty(channelId)) {
			AppKeeper.setChannelId(application, "");
		} else {
			AppKeeper.setChannelId(application, channelId);
		}
		AppKeeper.setFrom(application, "tv_game");

		// The start event is logged even when the game id was empty.
		EgameAgent.onEvent(application, "game_start");
	}

	/**
	 * 客户端下载功能
	 */
	static class DownloadUpdate extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			String url = params[0];
			if (URLUtil.isNetworkUrl(url)) {
				try {
					URL u = new URL(url);
					HttpURLConnection conn = (HttpURLConnection) u
							.openConnection();
					if (conn != null) {
						// 20-second connect and read timeouts.
						conn.setConnectTimeout(20000);
						conn.setReadTimeout(20000);
						conn.connect();
						// getContentLength returns -1 when the server sends no length; that value
						// still becomes the dialog maximum.
						int size = conn.getContentLength();
						publishProgress(1, size);
						InputStream is = conn.getInputStream();
						if (is != null) {
							BufferedInputStream bis = new BufferedInputStream(
									is, BUFFER_SIZE);
							FileOutputStream fos = activity.openFileOutput(
									TEMPFILE, Context.MODE_WORLD_READABLE);
							BufferedOutputStream bos = new BufferedOutputStream(
									fos, BUFFER_SIZE);
							byte[] buf = new byte[1024 * 32];
							int numread;
							do {
								numread = bis.read(buf);
								// read returns -1 at end of stream, which ends the loop; it also
								// stops once ISALIVE is false.
								if (numread <= 0) {
									break;
								}
								bos.write(buf, 0, numread);
								// Example: reads of 32768, 32768 and 1200 bytes move the progress
								// from 0 to 32768, then 65536, then 66736.
								publishProgress(2, numread);
							} while (ISALIVE);
							// Flushes before closing so the last buffered bytes reach the file.
							bos.flush();
							try {
								if (is != null) {
									is.close();
								}
								if (fos != null) {
									fos.close();
								}
								if (bos != null) {
									bos.close();
								}
								if (bis != null) {
									bis.close();
								}
								if (conn != null) {
									conn.disconnect();
								}
							} catch (Exception ex) {
								Log.e("getDataSource",
										"error: " + ex.getMessage(), ex);
							}
						} else {
							return false;
						}
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
					return false;
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			}
			return true;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The UI is touched only while the stored activity is not finishing.
			if (ISALIVE && !activity.isFinishing()) {
				updateProgressDialog.dismiss();
				if (result) {
					Intent it = new Intent(Intent.ACTION_VIEW);
					// The URI is built from tempfilepath and TEMPFILE, which must match where
					// openFileOutput wrote.
					it.setDataAndType(Uri.parse("file://" + tempfilepath
							+ TEMPFILE), "application/vnd.android.package-archive");
					activity.startActivity(it);
				} else {
					AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
					dlg.setTitle("下载出错");
					dlg.setMessage("下载更新出错,请检查网络并重新更新");
					// The empty listener means the button only closes the alert.
					dlg.setPositiveButton("确定",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).show();
				}
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// The first value selects the action and the second carries its number.
			if (values[0] == 1) {
				updateProgressDialog.setMax(values[1]);
			} else if (values[0] == 2) {
				updateProgressDialog.setProgress(updateProgressDialog.getProgress() + values[1]);
			}
		}

		@Override
		protected void onPreExecute() {
			// Runs on the thread that called execute, before the background work starts.
			updateProgressDialog.show();
		}
	}
}
