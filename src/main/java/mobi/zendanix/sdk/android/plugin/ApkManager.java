package mobi.zendanix.sdk.android.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import dalvik.system.DexClassLoader;

import mobi.zendanix.sdk.reflect.ReflectHelper;

public class ApkManager {

	/**
	 * 加载插件APK：类加载器（父加载器为宿主的）、含Activity列表的包信息、APK的资源、插件的Application
	 */
	public static void initApk(PluginPackage pluginPackage, Activity activity) {
		String apkPath = pluginPackage.pluginPath;
		PackageManager pm = activity.getPackageManager();
		PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath,
				PackageManager.GET_ACTIVITIES);
		// getPackageArchiveInfo returns null for a file it cannot parse.
		if (packageInfo == null) {
			throw new RuntimeException("Not an apk: " + apkPath);
		}
		ApplicationInfo appInfo = packageInfo.applicationInfo;
		// An uninstalled archive has no source dirs, and without them its resources cannot be
		// loaded.
		appInfo.sourceDir = apkPath;
		appInfo.publicSourceDir = apkPath;

		// Optimized dex goes to a private app directory.
		String dexDir = activity.getDir("plugin_dex", Context.MODE_PRIVATE)
				.getAbsolutePath();
		DexClassLoader loader = new DexClassLoader(apkPath, dexDir, null,
				activity.getClassLoader());
		try {
			pluginPackage.pluginResources = pm.getResourcesForApplication(appInfo);
			pluginPackage.pluginApplication = makeApplication(appInfo.className,
					loader, activity);
		} catch (Exception e) {
			throw new RuntimeException("Can't load " + apkPath, e);
		}
		// Package info and loader are stored only after the steps above succeed, so avaliable()
		// stays false on failure.
		pluginPackage.pluginPackageInfo = packageInfo;
		pluginPackage.pluginLoader = loader;
	}

	// 插件未声明Application时使用宿主的
	private static Application makeApplication(String className,
			ClassLoader loader, Activity activity) throws Exception {
		if (className == null) {
			return activity.getApplication();
		}
		Application app = (Application) loader.loadClass(className)
				.newInstance();
		// attachBaseContext must come before onCreate, the same order the framework uses.
		ReflectHelper.on(app).call("attachBaseContext",
				new Class<?>[] { Context.class },
				activity.getApplicationContext());
		app.onCreate();
		return app;
	}
}
