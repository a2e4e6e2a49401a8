package cn.egame.terminal.sdk.tv.launch.download;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 检测电视大厅客户端是否已安装
 */
public class ClientDetector {

	public static final String CLIENT_PACKAGE = "com.branovex.tv";

	public static boolean detect(Context context) {
		try {
			// Flags 0 checks existence only. A missing package throws rather than returning null.
			context.getPackageManager().getPackageInfo(CLIENT_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
