package mobi.zendanix.sdk.android.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
	private static final String PATH = "mobi.zendanix.plugin.path";
	private static final String PKG = "mobi.zendanix.plugintest";

	/**
	 * Static, because the plugin classes are created by the framework and not by the test; clear()
	 * empties it before each test.
	 */
	static final List<String> events = new ArrayList<String>();
	static PluginActivity plugin;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** 插件的Application：插件APK清单所指，由插件的类加载器经父加载器找到 */
	public static class PluginApp extends Application {
		@Override
		public void onCreate() {
			super.onCreate();
			events.add("app");
		}
	}

	/** 插件的Activity：以插件资源中的文字显示一个TextView，记下生命周期和按键 */
	public static class PluginActivity extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			plugin = this;
			events.add("create");
			TextView text = new TextView(this);
			// The id is looked up under the plugin package, so the text must come from the
			// plugin's resources and not the host's.
			text.setText(getResources().getIdentifier("greeting", "string", PKG));
			setContentView(text);
		}

		@Override
		protected void onStart() {
			super.onStart();
			events.add("start");
		}

		@Override
		protected void onResume() {
			super.onResume();
			events.add("resume");
		}

		@Override
		protected void onPostResume() {
			super.onPostResume();
			events.add("postResume");
		}

		@Override
		protected void onPause() {
			super.onPause();
			events.add("pause");
		}

		@Override
		protected void onStop() {
			super.onStop();
			events.add("stop");
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			events.add("destroy");
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Returning true consumes the key, so each key press is recorded exactly once.
			events.add("key" + keyCode);
			return true;
		}
	}

	@Before
	public void clear() {
		events.clear();
		plugin = null;
	}

	/** 用aapt打出插件APK（清单与资源，类在测试类路径上） */
	private File buildPluginApk() throws Exception {
		File dir = tmp.newFolder("plugin");
		File values = new File(dir, "res/values");
		values.mkdirs();
		write(new File(values, "strings.xml"), "<resources>"
				+ "<string name=\"label\">Plugin Game</string>"
				+ "<string name=\"greeting\">Hello from plugin</string>"
				+ "<style name=\"PluginTheme\" parent=\"@android:style/Theme\">"
				+ "<item name=\"android:textColor\">#FF00AA00</item></style>"
				+ "</resources>");
		File manifest = new File(dir, "AndroidManifest.xml");
		write(manifest, "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + PKG + "\">"
				+ "<application android:label=\"@string/label\" android:name=\"" + PluginApp.class.getName() + "\">"
				+ "<activity android:name=\"" + PluginActivity.class.getName()
				+ "\" android:theme=\"@style/PluginTheme\" android:windowSoftInputMode=\"stateHidden\" />"
				+ "</application></manifest>");
		File apk = new File(dir, "plugin.apk");
		File log = new File(dir, "aapt.log");
		// This needs aapt on the PATH and framework-res.apk at this fixed path; linking against it
		// with -I lets @android:style/Theme resolve.
		Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M",
				manifest.getPath(), "-S", new File(dir, "res").getPath(), "-I",
				"/usr/share/android-framework-res/framework-res.apk", "-F",
				apk.getPath()).redirectErrorStream(true).redirectOutput(log)
				.start();
		assertTrue(aapt.waitFor(60, TimeUnit.SECONDS));
		// aapt's output is the assertion message, so a failed build shows why.
		assertEquals(new String(Files.readAllBytes(log.toPath()),
				StandardCharsets.UTF_8), 0, aapt.exitValue());
		return apk;
	}

	private static void write(File file, String text) throws IOException {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void runsPluginActivityInHostWindow() throws Exception {
		Intent intent = new Intent().putExtra(PATH, buildPluginApk().getPath());
		ActivityController<BaseActivity> controller = Robolectric
				.buildActivity(BaseActivity.class, intent).setup();
		BaseActivity host = controller.get();

		assertEquals("Plugin Game", host.getTitle().toString());
		ViewGroup content = host.findViewById(android.R.id.content);
		TextView greeting = (TextView) content.getChildAt(0);
		assertEquals("Hello from plugin", greeting.getText().toString());
		// 未指定Activity时，首个Activity用它在插件清单里声明的主题
		assertEquals(0xFF00AA00, greeting.getCurrentTextColor());
		assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN,
				host.getWindow().getAttributes().softInputMode);
		// The plugin activity must draw into the host's window and not a window of its own.
		assertSame(host.getWindow(), plugin.getWindow());
		assertTrue(plugin.getApplication() instanceof PluginApp);

		host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_DPAD_CENTER));
		// Starting a plugin service is redirected to BaseService, and the plugin's class name is
		// carried in an extra.
		host.startService(new Intent().setClassName(host, PKG + ".PluginService"));
		Intent service = Shadows.shadowOf(host).getNextStartedService();
		assertEquals(BaseService.class.getName(), service.getComponent().getClassName());
		assertEquals(PKG + ".PluginService", service.getStringExtra("mobi.zendanix.plugin.service"));
		controller.pause().stop().destroy();
		// The order matters: the plugin Application is created before the activity, and the key
		// arrives between postResume and pause.
		assertEquals(Arrays.asList("app", "create", "start", "resume",
				"postResume", "key" + KeyEvent.KEYCODE_DPAD_CENTER, "pause",
				"stop", "destroy"), events);
	}

	@Test
	public void refusesMissingPluginPath() {
		RuntimeException noPath = assertThrows(RuntimeException.class,
				() -> Robolectric.buildActivity(BaseActivity.class).create());
		assertEquals("must set plugin path!", noPath.getMessage());

		String missing = new File(tmp.getRoot(), "none.apk").getPath();
		RuntimeException noFile = assertThrows(RuntimeException.class,
				() -> Robolectric.buildActivity(BaseActivity.class,
						new Intent().putExtra(PATH, missing)).create());
		// For a file that does not exist, the message is the path itself.
		assertEquals(missing, noFile.getMessage());
	}
}
