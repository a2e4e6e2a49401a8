/*
 * Launch screen shown before the game. onCreate reads the debug flag, control type, entry
 * activity, game id and channel from the manifest meta-data, and when both the id and the channel
 * are present it stores them through AppKeeper and logs a start event. The three buttons share one
 * click handler: enter starts the configured activity and closes this one, about shows a dialog,
 * and more runs MoreGamesRunnable on a new thread with a LaunchHandler. The remote's A key clicks
 * whichever view has focus, and B acts like Back. The context, dialog and download fields are
 * package-visible so LaunchHandler can read and replace them.
 */
package cn.egame.terminal.sdk.tv.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.egame.terminal.sdk.log.EgameAgent;
import cn.egame.terminal.sdk.log.core.keeper.AppKeeper;
import cn.egame.terminal.sdk.tv.launch.download.DownloadThread;

import java.io.File;
import java.util.HashMap;

/**
 * 游戏的启动配置界面
 */
public class EgameTvLaunchActivity extends Activity implements
		View.OnClickListener {

	/**
	 * 按键控制类型
	 */
	private int controlType = 1;
	/**
	 * 游戏入口
	 */
	private String launchActivity;
	/**
	 * 游戏ID
	 */
	private int gameId;
	/**
	 * 渠道号
	 */
	private String channelId;

	/**
	 * Set to this in onCreate; LaunchHandler reads it directly.
	 */
	Context context;
	private Button enterButton;
	private Button moreButton;
	private Button aboutButton;
	ImageView controlView;

	File apkFile;
	/**
	 * Starts true, and while it is true LaunchHandler builds a new dialog and download on each
	 * message instead of re-showing the old dialog.
	 */
	boolean progressCreated = true;
	DownloadProgressDialog progressDialog;
	DownloadThread downloadThread;

	@Override
	public void onClick(View v) {
		// Checked again on every click because onCreate only warns. If the meta-data lacks
		// EGAME_LAUNCH_GAMEID, gameId stays 0 and no button does anything.
		if (gameId == 0) {
			DebugLog.log("没有配置游戏GAME_ID");
			Toast.makeText(context, "没有配置GAME_ID", 2).show();
			return;
		} else if (channelId == null) {
			DebugLog.log("没有配置渠道号");
			Toast.makeText(context, "没有配置渠道号", 2).show();
			return;
		}
		// Buttons are told apart by view id; on the A-key path v is whatever view currently has
		// focus.
		if (v.getId() == enterButton.getId()) {
			// 进入游戏
			DebugLog.log("进入游戏");
			if (TextUtils.isEmpty(launchActivity)) {
				DebugLog.log("没有配置游戏入口");
				Toast.makeText(context, "没有配置游戏入口", 2).show();
			} else {
				try {
					Intent intent = new Intent();
					// setClassName(context, ...) resolves the name inside this app's package, so
					// the meta-data must hold a fully qualified activity class from this package.
					intent.setClassName(context, launchActivity);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					HashMap<String, String> params = SdkUtils.getCommonParams(context);
					params.put("event_from", "启动界面");
					EgameAgent.onEvent(context, "g_launch_game", params);
					// Finishing removes the launch screen, so Back from the game does not return
					// here.
					finish();
				} catch (Exception e) {
					DebugLog.log("配置游戏入口异常");
					Toast.makeText(context, "配置游戏入口异常",
							2).show();
				}
			}
		} else if (v.getId() == aboutButton.getId()) {
			// 关于我们
			DebugLog.log("关于我们");
			AboutDialog dialog = new AboutDialog(context);
			dialog.show();
			HashMap<String, String> params = SdkUtils.getCommonParams(context);
			params.put("event_from", "启动界面");
			EgameAgent.onEvent(context, "g_launch_about", params);
		} else if (v.getId() == moreButton.getId()) {
			// 更多游戏
			DebugLog.log("更多游戏");
			// Created on the UI thread, so messages posted from the background runnable are
			// handled on the main looper.
			LaunchHandler handler = new LaunchHandler(this);
            new Thread(new MoreGamesRunnable(this, handler)).start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		int layoutId = SdkUtils.getResourceId(context, "egame_sdk_tv_launch_layout", 2);
		setContentView(layoutId);
		// Any failure here is swallowed and the fields keep their defaults. Without meta-data,
		// controlType stays 1, but with meta-data that lacks the control key it becomes 2.
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (null != appInfo && null != appInfo.metaData) {
				//是否是调试模式
				DebugLog.debug = appInfo.metaData.getBoolean("EGAME_SDK_DEBUG", false);
				//获取控制类型
				controlType = appInfo.metaData.getInt("EGAME_LAUNCH_CONTROL", 2);
				//获取入口activity
				launchActivity = appInfo.metaData
						.getString("EGAME_LAUNCH_ACTIVITY");
				//游戏ID
				gameId = appInfo.metaData
						.getInt("EGAME_LAUNCH_GAMEID", 0);
				//渠道号
				Object channel = appInfo.metaData.get("egame_channel_id");
				// get() rather than getString() because a numeric manifest value arrives as an
				// Integer; String.valueOf turns 1001 into "1001".
				channelId = channel == null ? null : String.valueOf(channel);
			}
		} catch (Exception e) {
		}

		if (gameId == 0) {
			DebugLog.log("没有配置游戏GAME_ID");
			Toast.makeText(context, "没有配置GAME_ID", 2).show();
		} else if (channelId == null) {
			DebugLog.log("没有配置渠道号");
			Toast.makeText(context, "没有配置渠道号", 2).show();
		} else {
			// 配置正常，写入数据
			String appKey = gameId + "";
			AppKeeper.setAppKey(context, appKey);
			AppKeeper.setChannelId(context, channelId);
			AppKeeper.setFrom(context, "tv_game");
			// game_start is logged only when both the game id and the channel are configured.
			EgameAgent.onEvent(context, "game_start");
		}
		//获取按钮
		enterButton = (Button) findViewById(SdkUtils.getResourceId(this, "btn_enter", 0));
		moreButton = (Button) findViewById(SdkUtils.getResourceId(this, "btn_more", 0));
		aboutButton = (Button) findViewById(SdkUtils.getResourceId(this, "btn_about", 0));
		//设置监听
		enterButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		aboutButton.setOnClickListener(this);
		enterButton.requestFocus();
		
		controlView = (ImageView)findViewById(SdkUtils.getResourceId(this, "control_type", 0));
		// The image name is built from the control type, for example controlType 2 looks up
		// "control_2".
		controlView.setImageResource(SdkUtils.getResourceId(context, "control_"+controlType, 4));
		
		// Runs DelayedShowTask on the main looper 2500 ms after creation.
		new Handler().postDelayed(new DelayedShowTask(this), 2500);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			DebugLog.log("点击返回退出");
			finish();
			return true;
		} else if( keyCode == KeyEvent.KEYCODE_BUTTON_A 
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			//发送按钮被点击事件
			View v = getWindow().getDecorView().findFocus();
			onClick(v);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BUTTON_B
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			DebugLog.log("点击B键返回退出");
			// B reuses the Back branch by calling this method again with KEYCODE_BACK and the same
			// event.
			return onKeyDown(KeyEvent.KEYCODE_BACK, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pause reports the common parameters; resume sends none.
		EgameAgent.onPause(context,SdkUtils.getCommonParams(context));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		EgameAgent.onResume(context);
	}

}
