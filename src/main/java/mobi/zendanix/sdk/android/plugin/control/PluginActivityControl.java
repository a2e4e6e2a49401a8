package mobi.zendanix.sdk.android.plugin.control;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import mobi.zendanix.sdk.reflect.ReflectHelper;

/**
 * 插件Activity控制：把插件Activity绑定到代理Activity（上下文、窗口、Application），并以反射调用其生命周期方法
 */
public class PluginActivityControl {
	private final Activity proxy;
	private final Activity plugin;
	private final Application application;
	private ReflectHelper pluginRef;

	public PluginActivityControl(Activity proxy, Activity plugin,
			Application application) {
		this.proxy = proxy;
		this.plugin = plugin;
		this.application = application;
	}

	/** 插件使用代理的上下文、窗口、令牌、Activity信息和Intent，以及插件的Application；如Activity.attach一般连上其Fragment宿主 */
	public void init() {
		ReflectHelper proxyRef = ReflectHelper.on(proxy);
		// pluginRef is set here, so init must run before any call method.
		pluginRef = ReflectHelper.on(plugin);
		// These are private framework fields. If the Activity lacks one, ReflectHelper throws
		// RuntimeException.
		pluginRef.set("mBase", proxy);
		pluginRef.set("mApplication", application);
		pluginRef.set("mWindow", proxy.getWindow());
		pluginRef.set("mWindowManager", proxy.getWindowManager());
		pluginRef.set("mToken", proxyRef.field("mToken").get());
		pluginRef.set("mActivityInfo", proxyRef.field("mActivityInfo").get());
		pluginRef.set("mIntent", proxy.getIntent());
		// A null parent fragment attaches the plugin's fragments as a top-level host.
		pluginRef.field("mFragments").call("attachHost",
				new Class<?>[] { Fragment.class }, (Object) null);
	}

	public void callOnCreate(Bundle savedInstanceState) {
		call("onCreate", Bundle.class, savedInstanceState);
	}

	public void callOnStart() {
		call("onStart");
	}

	public void callOnStop() {
		call("onStop");
	}

	public void callOnRestart() {
		call("onRestart");
	}

	public void callOnPause() {
		call("onPause");
	}

	public void callOnResume() {
		call("onResume");
	}

	public void callOnPostResume() {
		call("onPostResume");
	}

	public void callOnDestroy() {
		call("onDestroy");
	}

	public void callOnRestoreInstanceState(Bundle savedInstanceState) {
		call("onRestoreInstanceState", Bundle.class, savedInstanceState);
	}

	public void callOnSaveInstanceState(Bundle outState) {
		call("onSaveInstanceState", Bundle.class, outState);
	}

	public void callOnBackPressed() {
		// Back and key events use the public methods directly; lifecycle methods are protected, so
		// they go through reflection.
		plugin.onBackPressed();
	}

	public boolean callOnKeyDown(int keyCode, KeyEvent event) {
		return plugin.onKeyDown(keyCode, event);
	}

	/** 插件实现了OnClickListener时转给它 */
	public void callOnClick(View view) {
		if (plugin instanceof View.OnClickListener) {
			((View.OnClickListener) plugin).onClick(view);
		}
	}

	private void call(String name) {
		// Finds a no-argument method from the plugin class upward, so the plugin's override wins.
		pluginRef.call(name, new Class<?>[0]);
	}

	private void call(String name, Class<?> type, Object arg) {
		pluginRef.call(name, new Class<?>[] { type }, arg);
	}
}
