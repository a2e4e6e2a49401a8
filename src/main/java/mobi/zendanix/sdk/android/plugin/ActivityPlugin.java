package mobi.zendanix.sdk.android.plugin;

import android.app.Activity;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.sdk.android.plugin.control.PluginActivityControl;
import mobi.zendanix.sdk.reflect.ReflectHelper;

/**
 * 一个插件APK及其顶层Activity
 */
public class ActivityPlugin {
	// 同一APK只加载一次：插件包按路径共用
	private static final Map<String, PluginPackage> packages = new HashMap<String, PluginPackage>();

	public PluginPackage pluginPackage;
	private String topActivityName;
	private Activity pluginActivity;
	private Resources.Theme pluginTheme;
	private PluginActivityControl activityControl;

	/**
	 * @param from
	 *            宿主Activity
	 * @param apkPath
	 *            插件APK路径
	 */
	public ActivityPlugin(Activity from, String apkPath) {
		synchronized (packages) {
			pluginPackage = packages.get(apkPath);
			if (pluginPackage == null) {
				// The first caller for a path creates the package. Later plugins for that path
				// share its loader and resources once they are filled.
				pluginPackage = new PluginPackage(apkPath);
				packages.put(apkPath, pluginPackage);
			}
		}
	}

	public PluginPackage getPluginPackage() {
		return pluginPackage;
	}

	public String getPluginPath() {
		return pluginPackage.pluginPath;
	}

	public String getTopActivityName() {
		return topActivityName;
	}

	public void setTopActivityName(String topActivityName) {
		this.topActivityName = topActivityName;
	}

	public Activity getPluginActivity() {
		return pluginActivity;
	}

	/** 插件Activity使用插件主题 */
	public void setPluginActivity(Activity pluginActivity) {
		this.pluginActivity = pluginActivity;
		// The theme is applied only if setPluginTheme ran first. A later setPluginTheme does not
		// reach this activity.
		if (pluginTheme != null) {
			// Writes the activity's private theme field by reflection.
			ReflectHelper.on(pluginActivity).set("mTheme", pluginTheme);
		}
	}

	public void setPluginTheme(Resources.Theme pluginTheme) {
		this.pluginTheme = pluginTheme;
	}

	public void setActivityControl(PluginActivityControl activityControl) {
		this.activityControl = activityControl;
	}
}
