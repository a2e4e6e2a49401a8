package cn.egame.terminal.sdk.tv.launch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.egame.terminal.sdk.log.core.keeper.AppKeeper;
import cn.egame.terminal.sdk.tv.launch.download.DownloadTask;

import java.io.File;
import java.util.HashMap;

/**
 * 启动界面的工具：按名字取资源ID，公共统计参数；
 * 作为客户端下载的Handler，更新进度框并在下载完成后安装
 */
public class SdkUtils extends Handler {

	private EgameTvLaunchActivity activity;

	public SdkUtils(EgameTvLaunchActivity activity) {
		this.activity = activity;
		// 下载已开始，再次点击只显示同一个进度框
		activity.progressCreated = false;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case DownloadTask.MSG_PROGRESS:
			activity.progressDialog.setCurrentProgress(msg.arg1);
			break;
		case DownloadTask.MSG_FINISH:
			DebugLog.log("下载完成，开始安装");
			activity.progressDialog.dismiss();
			// Both end states set the flag back to true, the opposite of the constructor.
			activity.progressCreated = true;
			activity.apkFile = (File) msg.obj;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(activity.apkFile),
					"application/vnd.android.package-archive");
			activity.startActivity(intent);
			break;
		case DownloadTask.MSG_FAILED:
			DebugLog.log("下载失败");
			activity.progressDialog.dismiss();
			activity.progressCreated = true;
			Toast.makeText(activity, "下载失败，请检查网络后重试", Toast.LENGTH_LONG).show();
			break;
		}
	}

	/**
	 * 按名字取资源ID
	 * 
	 * @param type 0:id 2:layout 4:drawable
	 */
	public static int getResourceId(Context context, String name, int type) {
		// Only types 0, 2 and 4 map to a resource type. Any other type gives 0, as a missing name
		// does.
		String defType;
		switch (type) {
		case 0:
			defType = "id";
			break;
		case 2:
			defType = "layout";
			break;
		case 4:
			defType = "drawable";
			break;
		default:
			return 0;
		}
		return context.getResources().getIdentifier(name, defType,
				context.getPackageName());
	}

	/**
	 * 统计的公共参数
	 */
	public static HashMap<String, String> getCommonParams(Context context) {
		// Values go in as AppKeeper returns them; HashMap keeps a null value as null.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("app_key", AppKeeper.getAppKey(context));
		params.put("channel_id", AppKeeper.getChannelId(context));
		params.put("from", AppKeeper.getFrom(context));
		return params;
	}
}
