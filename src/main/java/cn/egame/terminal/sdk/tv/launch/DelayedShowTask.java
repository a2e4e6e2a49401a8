package cn.egame.terminal.sdk.tv.launch;

import android.view.View;

/**
 * 启动后延时显示控制类型图片
 */
public class DelayedShowTask implements Runnable {

	private EgameTvLaunchActivity activity;

	public DelayedShowTask(EgameTvLaunchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// This touches a view, so it must run on the main thread, for example posted to a
		// main-looper handler.
		activity.controlView.setVisibility(View.VISIBLE);
	}
}
