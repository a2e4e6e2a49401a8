package mobi.zendanix.sdk.android.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

public class PluginPackageUtil {

	/**
	 * 未安装的APK的应用名
	 * 
	 * @throws NameNotFoundException
	 *             不是可解析的APK
	 */
	public static CharSequence getAppName(Context context, String apkPath)
			throws NameNotFoundException {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
		if (info == null) {
			throw new NameNotFoundException(apkPath);
		}
		ApplicationInfo appInfo = info.applicationInfo;
		// Without the source paths, a label stored as a resource cannot be read from the archive.
		appInfo.sourceDir = apkPath;
		appInfo.publicSourceDir = apkPath;
		return pm.getApplicationLabel(appInfo);
	}
}
