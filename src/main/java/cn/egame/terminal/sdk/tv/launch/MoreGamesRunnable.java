package cn.egame.terminal.sdk.tv.launch;

import android.content.Intent;
import android.os.Message;

import cn.egame.terminal.sdk.tv.launch.download.ClientDetector;

import com.branovex.tvfee.Fee;

/**
 * 更多游戏：已安装电视大厅客户端则打开它，否则交给LaunchHandler下载
 */
public class MoreGamesRunnable implements Runnable {

	private EgameTvLaunchActivity activity;
	private LaunchHandler handler;

	public MoreGamesRunnable(EgameTvLaunchActivity activity, LaunchHandler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		if (ClientDetector.detect(activity)) {
			DebugLog.log("已安装客户端，打开");
			// This is null when the client has no launch activity, and then nothing happens.
			Intent intent = activity.getPackageManager().getLaunchIntentForPackage(
					ClientDetector.CLIENT_PACKAGE);
			if (intent != null) {
				activity.startActivity(intent);
			}
		} else {
			// The message keeps what at 0 and carries the download URL in obj.
			Message msg = handler.obtainMessage();
			msg.obj = Fee.getDownloadUrl();
			handler.sendMessage(msg);
		}
	}
}
