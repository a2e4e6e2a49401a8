package mobi.zendanix.sdk.android.plugin;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.res.Resources;

import dalvik.system.DexClassLoader;

/**
 * 插件包：一个插件APK的类加载器、包信息、资源和Application，由ApkManager填充
 */
public class PluginPackage {
	public final String pluginPath;
	public DexClassLoader pluginLoader;
	public Resources pluginResources;
	public PackageInfo pluginPackageInfo;
	public Application pluginApplication;

	public PluginPackage(String pluginPath) {
		this.pluginPath = pluginPath;
	}

	/** 已由ApkManager填充 */
	public boolean avaliable() {
		// True only after initApk ran to the end; a failed load leaves the loader null.
		return pluginLoader != null && pluginResources != null
				&& pluginPackageInfo != null && pluginApplication != null;
	}
}
