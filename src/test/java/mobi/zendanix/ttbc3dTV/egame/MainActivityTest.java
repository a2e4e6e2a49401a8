package mobi.zendanix.ttbc3dTV.egame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.Signature;
import android.telephony.TelephonyManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInputEvent;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import example.paysdk.api.BillingServer;
import mobi.zendanix.sdk.billing.BillingTestSupport;

/** MainActivity behind the billing gate: the whitelist method stands where the server would switch it in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private Application app;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		BillingTestSupport.freshWithDefaultMethod(app);
		// init must carry this value as device.imsi.
		shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId("460051234567890");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Drops what setup logged, so each test sees only the calls it makes itself.
		ShadowLog.clear();
	}

	private static List<String> logs(String tag) {
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			out.add(item.msg);
		}
		return out;
	}

	@Test
	public void startPostsInitWithAppAndDeviceToBillingServer() throws Exception {
		// Starting the activity in setup is what sends init; this waits up to 5 s for exactly one
		// such post.
		List<String> bodies = BillingTestSupport.SERVER.await(BillingServer.INIT, 1, 5000);
		assertEquals(1, bodies.size());
		JSONObject init = new JSONObject(bodies.get(0));
		assertEquals(app.getPackageName(), init.getJSONObject("app_info").getString("package_name"));
		assertEquals("460051234567890", init.getJSONObject("device").getString("imsi"));
		assertEquals("", init.getString("channel_id"));
	}

	@Test
	public void keysGoToUnityMappedAndStillReachNormalDispatch() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// ENTER (66) reaches Unity as 23, the DPAD_CENTER code, while BACK keeps 4; the second
		// argument is 0 for down and 1 for up.
		assertEquals(Arrays.asList("PayObject.GetKeyCode(23,0)", "PayObject.GetKeyCode(4,0)", "PayObject.GetKeyCode(4,1)"),
				logs("UnityPlayer"));
		// Finishing proves BACK also went through normal dispatch after Unity saw it.
		assertTrue("BACK went on to the activity", activity.isFinishing());
	}

	@Test
	public void backFromSourceMask16778513IsSwallowed() {
		// BACK from a device with exactly these sources still reaches Unity, but dispatch returns
		// true and the activity stays open.
		InputDevice device = new InputDevice.Builder().setId(7).setSources(16778513).build();
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			KeyEvent event = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
			((ShadowInputEvent) Shadow.extract(event)).setDevice(device);
			assertTrue(activity.dispatchKeyEvent(event));
		}
		assertEquals(Arrays.asList("PayObject.GetKeyCode(4,0)", "PayObject.GetKeyCode(4,1)"), logs("UnityPlayer"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void motionGoesToUnity() {
		// A move with x of 1 and y of 0 reaches Unity as a DPAD_RIGHT code.
		MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1f, 0f, 0);
		activity.dispatchGenericMotionEvent(event);
		assertEquals(Arrays.asList("PayObject.MotionEvent(" + KeyEvent.KEYCODE_DPAD_RIGHT + ")"), logs("UnityPlayer"));
	}

	@Test
	public void payFinishesAndResultIsReadOnceWithAmountRecorded() {
		assertTrue(activity.Pay("c7").startsWith("finish@"));
		// The result is handed out once; the second read gives an empty string.
		assertEquals("succeed@c7", activity.GetPayResout());
		assertEquals("", activity.GetPayResout());
		// Each payment is recorded as an AllMoney event.
		assertEquals(Arrays.asList("onEvent AllMoney {__ct__=0}"), logs("MobclickAgent"));
	}

	@Test
	public void sendEventReachesMobclickAgent() {
		activity.SendEvent("level_up");
		assertEquals(Arrays.asList("onEvent level_up"), logs("MobclickAgent"));
	}

	@Test
	public void keyIdIsBase64Sha1OfFirstSignatureOrEmpty() throws Exception {
		byte[] cert = { 1, 2, 3, 4 };
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature(cert), new Signature(new byte[] { 9 }) };
		String expected = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(cert));
		// SHA-1 gives 20 bytes; padded Base64 makes 4 * ceil(20 / 3) = 28 characters.
		assertEquals(28, activity.GetKeyId().length());
		assertEquals(expected, activity.GetKeyId());

		// With no signatures the key id is empty rather than an error.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[0];
		assertEquals("", activity.GetKeyId());
	}

	@Test
	public void dianXinNeedsTelecomImsiAndPhoneStatePermission() {
		assertTrue(activity.GetIsDianXin());
		// Same IMSI as setup, so only the missing permission turns the answer false.
		shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		assertFalse(activity.GetIsDianXin());
	}

	@Test
	public void exitAppAsksAndCancelKeepsTheGame() {
		activity.exitApp();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出3D天天飙车吗？", shadowOf(dialog).getMessage().toString());
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// 确定 calls billingSDK.exit, finish() and System.exit(0): never clicked in a test JVM
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The button's dismiss is posted to the main looper, so it must run before isShowing is
		// checked.
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}
}
