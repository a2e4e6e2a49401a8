package mobi.zendanix.sdk.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.input.InputManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import mobi.zendanix.sdk.control.activity.ChoiceActivity;
import mobi.zendanix.sdk.control.activity.FirstActivity;
import mobi.zendanix.sdk.control.activity.GamePadMappingActivity;
import mobi.zendanix.sdk.control.activity.RemoteMappingActivity;
import mobi.zendanix.sdk.control.bean.ThirdPartyDevice;
import mobi.zendanix.sdk.control.manager.GameControlSDK;

/**
 * Each test starts as a fresh process of the game (the controller SDK keeps its singleton, devices
 * and screens in statics), with external storage mounted as on a device, a Wi-Fi network and two
 * input devices: a gamepad and a remote.
 */
public abstract class ControlTestSupport {
	/**
	 * Device ids that key() resolves through InputDevice.getDevice, so each event carries its
	 * device.
	 */
	protected static final int PAD = 7;
	protected static final int REMOTE = 8;
	protected static final String PAD_NAME = "Pad X";
	protected static final String REMOTE_NAME = "Remote A";

	protected Application app;
	protected File sd;

	@Before
	public void freshProcess() {
		app = RuntimeEnvironment.getApplication();
		// The screens keep their files on external storage, which must read as mounted. write()
		// puts files in its root.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		sd = Environment.getExternalStorageDirectory();
		// every screen's Wi-Fi poll (a thread that outlives its test) reads this same network
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		// A known SSID lets a test find the network name on screen.
		shadowOf(wifi).setSSID("HomeNet");
		shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
		InputManager input = app.getSystemService(InputManager.class);
		// 16778513: keyboard | gamepad | joystick, the source mask the screens test for a pad
		shadowOf(input).addInputDevice(new InputDevice.Builder().setId(PAD).setName(PAD_NAME)
				.setSources(16778513).build());
		shadowOf(input).addInputDevice(new InputDevice.Builder().setId(REMOTE).setName(REMOTE_NAME)
				.setSources(InputDevice.SOURCE_KEYBOARD | InputDevice.SOURCE_DPAD).build());
		// These statics survive from test to test in one JVM, so each is put back as a new process
		// would find it.
		ThirdPartyDevice.getInstance().getThirdPartyDevice().clear();
		ThirdPartyDevice.getInstance().getList().clear();
		ReflectionHelpers.setStaticField(GameControlSDK.class, "instance", null);
		ReflectionHelpers.setStaticField(FirstActivity.class, "state", 0);
		FirstActivity.instance = null;
		ChoiceActivity.instance = null;
		GamePadMappingActivity.instance = null;
		RemoteMappingActivity.instance = null;
	}

	/** The game activity, which hands itself to GameControlSDK as MainActivity does. */
	protected GameControlSDK sdk() {
		return GameControlSDK.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
	}

	/** The screen the program started last, brought up from its intent. */
	protected <T extends Activity> T started(Class<T> type) {
		// Idle first so a start that is still pending has happened. The screen is then built from
		// that very intent so its extras arrive.
		idle();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected FirstActivity openFirst() {
		sdk();
		GameControlSDK.goToActivity();
		return started(FirstActivity.class);
	}

	/** A key press from a device at the given event time. */
	protected static KeyEvent key(int device, int code, long time) {
		// Down time and event time are both time, the value the mapping screens use to drop
		// presses that come too quickly.
		KeyEvent event = new KeyEvent(time, time, KeyEvent.ACTION_DOWN, code, 0, 0, device, 0);
		// on a device getDevice() looks the id up; Robolectric's event keeps its own
		shadowOf(event).setDevice(InputDevice.getDevice(device));
		return event;
	}

	/** Key presses 250 ms apart, as a user walking a mapping screen. */
	protected static void press(Activity screen, int device, long time, int... codes) {
		for (int code : codes) {
			screen.dispatchKeyEvent(key(device, code, time));
			// 250 ms is more than the 200 ms within which the mapping screens drop a press.
			time += 250;
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Depth first. Returns the first TextView whose text equals the given text exactly, or null.
	 * The cast is unchecked, so the wrong type fails where it is used.
	 */
	protected static <T extends View> T withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (T) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return (T) found;
				}
			}
		}
		return null;
	}

	protected void write(String name, String text) throws IOException {
		// Replaces any file of that name in the storage root.
		Files.write(new File(sd, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
