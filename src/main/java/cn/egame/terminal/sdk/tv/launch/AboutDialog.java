package cn.egame.terminal.sdk.tv.launch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 关于我们：游戏名称和版本
 */
public class AboutDialog extends AlertDialog {

	/**
	 * Shows the app label and versionName; if the package info cannot be read, the message stays
	 * empty.
	 */
	public AboutDialog(Context context) {
		super(context);
		setTitle("关于我们");
		String message;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			message = "游戏名称：" + pm.getApplicationLabel(info.applicationInfo)
					+ "\n版本：" + info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			message = "";
		}
		setMessage(message);
		// A null listener still closes the dialog, because AlertDialog buttons dismiss it on
		// click.
		setButton(DialogInterface.BUTTON_POSITIVE, "确定",
				(DialogInterface.OnClickListener) null);
	}
}
