/*
 * Hosts an activity that lives in a separate APK: it reads the APK path and an optional activity
 * class name from its launch intent, loads and themes the package, instantiates the plugin
 * activity and wraps it in a PluginActivityControl. Each lifecycle callback does the host's own
 * work and then forwards to that control, falling back to plain host behaviour when it is null.
 * Resources come from the plugin once its package is available, and service starts are rerouted to
 * BaseService.
 */
package mobi.zendanix.sdk.android.base;

import android.R;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import java.io.File;

import mobi.zendanix.sdk.reflect.ReflectHelper;
import mobi.zendanix.sdk.android.plugin.ActivityPlugin;
import mobi.zendanix.sdk.android.plugin.ApkManager;
import mobi.zendanix.sdk.android.plugin.PluginPackageUtil;
import mobi.zendanix.sdk.android.plugin.control.PluginActivityControl;

public class BaseActivity extends Activity implements View.OnClickListener {

	private ActivityPlugin plugin;
	/**
	 * Set to null when the plugin's onCreate throws; every forwarding callback checks for null and
	 * then does only the host work.
	 */
	private PluginActivityControl pluginControl;
	private Activity pluginActivity;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing extras bundle and a missing path key both stop creation with the same
		// RuntimeException; the activity name key is optional.
		Bundle pluginSetting = this.getIntent().getExtras();
		if (pluginSetting == null) {
			throw new RuntimeException("must set plugin path!");
		}

		String pluginPath = pluginSetting
				.getString("mobi.zendanix.plugin.path");
		if (pluginPath == null) {
			throw new RuntimeException("must set plugin path!");
		}

		String pluginActivityName = pluginSetting
				.getString("mobi.zendanix.plugin.activity");

		// The activity name must be set before fillPlugin, because fillPlugin falls back to the
		// first declared activity only when no name is set, and then themes and instantiates
		// whichever class was chosen.
		plugin = loadPlugin(this, pluginPath);
		if (pluginActivityName != null) {
			plugin.setTopActivityName(pluginActivityName);
		}
		this.fillPlugin(plugin);

		// The control is attached to the plugin and initialised before callOnCreate, so init has
		// already run when the plugin's onCreate starts.
		pluginControl = new PluginActivityControl(this, plugin.getPluginActivity(), plugin.getPluginPackage().pluginApplication);

		plugin.setActivityControl(pluginControl);
		this.pluginControl.init();
		try {
			pluginControl.callOnCreate(savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
			pluginControl = null;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (pluginControl != null) {
			pluginControl.callOnStart();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (pluginControl != null) {
			pluginControl.callOnStop();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (pluginControl != null) {
			pluginControl.callOnRestart();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (pluginControl != null) {
			pluginControl.callOnPause();
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		if (pluginControl != null) {
			pluginControl.callOnPostResume();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (pluginControl != null) {
			pluginControl.callOnResume();

		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (pluginControl != null) {
			pluginControl.callOnRestoreInstanceState(savedInstanceState);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (pluginControl != null) {
			pluginControl.callOnSaveInstanceState(outState);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pluginControl != null) {
			pluginControl.callOnDestroy();
		}
	}

	@Override
	public void onBackPressed() {
		// When a control exists the host's default back handling is skipped entirely, so the
		// plugin decides whether the activity finishes.
		if (pluginControl != null) {

			pluginControl.callOnBackPressed();
		} else
			super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return pluginControl != null ? pluginControl.callOnKeyDown(keyCode, event)
				: super.onKeyDown(keyCode, event);
	}

	@Override
	public Resources getResources() {
		// getResources can be called before onCreate has assigned plugin, hence the null check;
		// until then, or while the package is not available, host resources are returned.
		return plugin != null && plugin.pluginPackage.avaliable() ? plugin
				.getPluginPackage().pluginResources : super.getResources();
	}

	@Override
	public void onClick(View view) {
		if (pluginControl != null) {
			pluginControl.callOnClick(view);
		}
	}

	@Override
	public ComponentName startService(Intent service) {
		// Needs an explicit intent, since getComponent must be non-null. The target class name is
		// saved as an extra and the intent is redirected, so each service started from this
		// activity is sent to BaseService.
		String serviceName = service.getComponent().getClassName();
		service.putExtra("mobi.zendanix.plugin.path", "");
		service.putExtra("mobi.zendanix.plugin.service",
				serviceName);
		service.setClass(this, BaseService.class);
		return super.startService(service);
	}

	public ActivityPlugin loadPlugin(Activity ctx, String apkPath) {
		return new ActivityPlugin(ctx, apkPath);
	}

	public ActivityPlugin loadPlugin(Activity ctx, String apkPath,
			String activityName) {
		ActivityPlugin plugin = loadPlugin(ctx, apkPath);
		plugin.setTopActivityName(activityName);
		this.fillPlugin(plugin);
		return plugin;
	}

	/**
	 * Initializes the plugin's package, applies its theme and creates its top activity.
	 */
	@SuppressWarnings("deprecation")
	public void fillPlugin(ActivityPlugin plugin) {
		if (plugin == null) {
			throw new RuntimeException("Plugin is null!");
		}

		String apkPath = plugin.getPluginPath();
		File apk = new File(apkPath);
		if (!apk.exists()) {
			throw new RuntimeException(apkPath);
		}

		if (!plugin.pluginPackage.avaliable()) {
			ApkManager.initApk(plugin.getPluginPackage(), this);
		}

		// With no name given, the first activity declared in the plugin's package info is used, so
		// the plugin must declare at least one activity.
		if (plugin.getTopActivityName() == null) {
			plugin.setTopActivityName(plugin.getPluginPackage().pluginPackageInfo.activities[0].name);
		}
		this.applyPluginTheme(plugin);

		bindPluginActivity(plugin);
	}

	/**
	 * Apply Theme to Plugin
	 * 
	 */
	private void applyPluginTheme(ActivityPlugin plugin) {

		// The plugin theme starts as a copy of the host theme and then has the chosen style forced
		// over it, so attributes the style omits keep their host values.
		Resources.Theme pluginTheme = plugin.getPluginPackage().pluginResources
				.newTheme();
		pluginTheme.setTo(super.getTheme());
		plugin.setPluginTheme(pluginTheme);

		PackageInfo packageInfo = plugin.getPluginPackage().pluginPackageInfo;
		String activityName = plugin.getTopActivityName();
		int defaultTheme = packageInfo.applicationInfo.theme;
		ActivityInfo curActivityInfo = null;
		// The activity's own theme wins, else the application theme, else a platform default:
		// activity theme 0 with application theme nonzero gives the application theme; both 0
		// gives Theme_DeviceDefault, read by reflection, on Android 4.0 and later, or Theme before
		// that. If no declared activity matches, the application theme is kept and soft input mode
		// is left unchanged.
		for (ActivityInfo a : packageInfo.activities) {
			if (a.name.equals(activityName)) {
				curActivityInfo = a;
				if (a.theme != 0) {
					defaultTheme = a.theme;
				} else if (defaultTheme == 0) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						defaultTheme = (Integer) ReflectHelper.on(R.style.class)
								.field("Theme_DeviceDefault").get();
					} else {
						defaultTheme = android.R.style.Theme;
					}
				}
				break;
			}
		}
		pluginTheme.applyStyle(defaultTheme, true);
		this.setTheme(defaultTheme);
		if (curActivityInfo != null) {
			this.getWindow().setSoftInputMode(curActivityInfo.softInputMode);
		}

		CharSequence title = null;
		try {
			title = PluginPackageUtil.getAppName(this, plugin.getPluginPath());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (title != null) {
			this.setTitle(title);
		}

	}

	private void bindPluginActivity(ActivityPlugin plugin) {
		try {
			// The plugin class needs a public no-argument constructor; any failure becomes a
			// RuntimeException carrying only the original message.
			Activity topActivity = (Activity) plugin.getPluginPackage().pluginLoader
					.loadClass(plugin.getTopActivityName()).newInstance();
			plugin.setPluginActivity(topActivity);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}

	}

}
