package mobi.zendanix.sdk.control.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import mobi.zendanix.sdk.control.ControlTestSupport;
import mobi.zendanix.sdk.control.activemapping.GamePadActiveMapping;
import mobi.zendanix.sdk.control.bean.ExtAdapter;
import mobi.zendanix.sdk.control.bean.ExtAdapter2;
import mobi.zendanix.sdk.control.bean.GamePadControlEvent;
import mobi.zendanix.sdk.control.bean.RemoteControlEvent;
import mobi.zendanix.sdk.control.bean.ThirdPartyDevice;
import mobi.zendanix.sdk.control.manager.GameControlSDK;
import mobi.zendanix.sdk.control.matching_model.ReadWriteXml;
import mobi.zendanix.sdk.control.utils.MyCustomDialog;
import mobi.zendanix.sdk.control.utils.MyCustomDialogFragment;
import mobi.zendanix.sdk.control.utils.ResourceLoader;
import mobi.zendanix.sdk.control.utils.SuccessDialog;

import mobil.shoumeng.sdk.control.global.GlobalParameter;

@RunWith(RobolectricTestRunner.class)
public class ControlScreensTest extends ControlTestSupport {

	@Test
	public void firstScreenShowsDevicesAndWifiAndLeadsToTheGameOrTheSettings() throws Exception {
		// Only the remote is saved, marked 01. The pad is seen but has no entry.
		new ReadWriteXml(app).writeXMLForCustom(devices(REMOTE_NAME, "01"));
		FirstActivity first = openFirst();
		Drawable none = first.deviceOutreach.getBackground();
		assertNotNull(none);
		// A pad key makes the pad the current device and changes the indicator's background.
		first.dispatchKeyEvent(key(PAD, KeyEvent.KEYCODE_DPAD_DOWN, 0));
		idle();
		assertEquals(1, GlobalParameter.deviceOutreach);
		assertNotNull(first.deviceOutreach.getBackground());
		assertNotSame(none, first.deviceOutreach.getBackground());
		// The last key came from the pad, which has no mapping, so the game is not entered and a
		// dialog asks first.
		first.findViewById(1).performClick(); // 进入游戏: the pad is seen but not mapped
		assertEquals("检测到未适配的外接设备，是否进行按键适配？",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(first.isFinishing());
		// After a key from the mapped remote, the same button enters the game and finishes the
		// screen.
		first.dispatchKeyEvent(key(REMOTE, KeyEvent.KEYCODE_DPAD_UP, 250));
		first.findViewById(1).performClick(); // the last key's device is mapped
		assertTrue(first.isFinishing());

		// opened again once the Wi-Fi poll has run: no key yet, so 进入游戏 asks first
		waitForWifi();
		GameControlSDK.goToActivity();
		FirstActivity again = started(FirstActivity.class);
		assertNotNull(withText(again.getWindow().getDecorView(), "HomeNet"));
		again.findViewById(1).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到未适配的外接设备，是否进行按键适配？", shadowOf(ask).getMessage().toString());
		assertFalse(again.isFinishing());
		// The positive answer and the settings button both lead to the choice screen.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		started(ChoiceActivity.class);
		again.findViewById(2).performClick(); // 设置按钮
		started(ChoiceActivity.class);
	}

	/**
	 * Native graphics give the row bitmaps real pixels for colour() to compare.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void choiceListsEachDeviceShowsTheSelectedRowAndOpensTheMappingScreenChosenForIt() throws Exception {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false); // a TV has no touch mode
		// Codes read as type then mapped flag: 01 is a mapped remote, 10 an unmapped pad.
		new ReadWriteXml(app).writeXMLForCustom(devices(REMOTE_NAME, "01", "Pad B", "10"));
		ChoiceActivity choice = openChoice();
		assertNotNull(choice.deviceOutreach.getBackground());
		choice.dispatchKeyEvent(key(PAD, KeyEvent.KEYCODE_BUTTON_A, 0));
		idle();
		assertEquals(1, GlobalParameter.deviceOutreach);
		assertNotNull(choice.deviceOutreach.getBackground());
		// Two rows come from the file and one from the live pad, which has no entry.
		assertEquals(3, choice.listView.getAdapter().getCount());
		assertRow(choice, REMOTE_NAME, "0", "已配置");
		assertRow(choice, "Pad B", "1", "未配置");
		// The live pad has no code, so its type shows as x.
		assertRow(choice, PAD_NAME, "x", "未配置");
		choice.listView.requestFocus();
		// Row 1 is drawn with the selected image and row 0 with the plain one.
		choice.listView.setSelection(1);
		idle();
		assertEquals(colour(ResourceLoader.getBitmapDrawable("xzsbtiao11.png")),
				colour(choice.listView.getChildAt(0).getBackground()));
		assertEquals(colour(ResourceLoader.getBitmapDrawable("xzsbtiao12.png")),
				colour(choice.listView.getChildAt(1).getBackground()));

		// The chosen screen gets the device name as joystickInfo.
		GamePadMappingActivity pad = choose(choice, PAD_NAME, "手   柄", GamePadMappingActivity.class);
		assertEquals(PAD_NAME, pad.getIntent().getStringExtra("joystickInfo"));
		RemoteMappingActivity remote = choose(choice, REMOTE_NAME, "遥 控 器", RemoteMappingActivity.class);
		assertEquals(REMOTE_NAME, remote.getIntent().getStringExtra("joystickInfo"));
	}

	@Test
	public void gamePadMappingSavesTheProfileMarksThePadAndClosesAllScreens() throws Exception {
		FirstActivity first = openFirst();
		ChoiceActivity choice = openChoice(first);
		// The pad key makes the pad the device being chosen for.
		choice.dispatchKeyEvent(key(PAD, KeyEvent.KEYCODE_BUTTON_A, 0));
		GamePadMappingActivity pad = choose(choice, PAD_NAME, "手   柄", GamePadMappingActivity.class);
		assertEquals("按A键", pad.promptButton.getText().toString());
		// A B X Y R1 R2 L1 L2, up right down left, menu
		press(pad, PAD, 1000, 96, 97, 99, 100, 103, 105, 102, 104, 19, 22, 20, 21, 82);
		assertEquals("开始键", pad.promptButton.getText().toString());
		// The thirteen presses above end at 4000 ms. This one and the next are more than 200 ms
		// apart, so both are taken.
		press(pad, PAD, 5000, 108);
		assertEquals("后退键", pad.promptButton.getText().toString());
		press(pad, PAD, 5250, 109);
		assertEquals(109, pad.gamePdControlEvent.buttonBack);
		assertEquals(View.VISIBLE, pad.saveButton.getVisibility());
		assertEquals("存储适配方案", pad.saveButton.getText().toString());
		pad.saveButton.performClick();

		List<GamePadControlEvent> saved = new ReadWriteXml(app).readXmlForGamePad();
		assertEquals(1, saved.size());
		GamePadControlEvent profile = saved.get(0);
		assertEquals(PAD_NAME, profile.exDeviceName);
		assertEquals(96, profile.buttonA);
		assertEquals(105, profile.buttonR2);
		assertEquals(21, profile.dpadLeft);
		assertEquals(82, profile.buttonMenu);
		assertEquals(108, profile.buttonStart);
		// 11 marks a pad with a mapping.
		assertEquals("11", savedDevices().get(PAD_NAME));

		// Entering the game from the success dialog closes the mapping, choice and first screens.
		clickInDialog(pad, "进入游戏");
		assertTrue(pad.isFinishing());
		assertTrue(choice.isFinishing());
		assertTrue(first.isFinishing());
	}

	@Test
	public void remoteMappingSavesTheProfileForThisTvMarksTheRemoteAndMapsItsKeysInTheRunningGame() throws Exception {
		GameControlSDK game = sdk();
		// Before any mapping the key passes through unchanged.
		assertEquals(138, game.onControl(key(REMOTE, 138, 0)).keycode);
		GameControlSDK.goToActivity();
		ChoiceActivity choice = openChoice(started(FirstActivity.class));
		choice.dispatchKeyEvent(key(REMOTE, KeyEvent.KEYCODE_DPAD_DOWN, 0));
		RemoteMappingActivity remote = choose(choice, REMOTE_NAME, "遥 控 器", RemoteMappingActivity.class);
		assertEquals("方向上键", remote.promptButton.getText().toString());
		// a remote sending F1..F8: up right down left, enter, volume up, volume down, menu
		press(remote, REMOTE, 1000, 131, 132, 133, 134, 135, 136, 137, 138);
		assertEquals("返回键", remote.promptButton.getText().toString());
		press(remote, REMOTE, 5000, 139);
		assertEquals(View.VISIBLE, remote.saveButton.getVisibility());
		remote.saveButton.performClick();

		List<RemoteControlEvent> saved = new ReadWriteXml(app).readXml();
		assertEquals(1, saved.size());
		// A remote profile is keyed by the TV model, not by the device name.
		assertEquals(GameControlSDK.TVModel, saved.get(0).TVModel);
		assertEquals(131, saved.get(0).dpadUp);
		assertEquals(135, saved.get(0).keycodeEnter);
		assertEquals(138, saved.get(0).menu);
		assertEquals(139, saved.get(0).keycodeBack);
		// 01 marks a remote with a mapping.
		assertEquals("01", savedDevices().get(REMOTE_NAME));

		// This button closes only the mapping screen and leaves the choice screen open.
		clickInDialog(remote, "设置其它设备");
		assertTrue(remote.isFinishing());
		assertFalse(choice.isFinishing());
		// The running game's instance maps the new keys at once, with no restart.
		assertEquals(KeyEvent.KEYCODE_MENU, game.onControl(key(REMOTE, 138, 0)).keycode);
		assertEquals(KeyEvent.KEYCODE_BACK, game.onControl(key(REMOTE, 139, 0)).keycode);
	}

	@Test
	public void mappingDropsPressesWithin200msOfTheLastTakenAndLeavesOnBackTwice() {
		// the BACK rule reads the wall clock, which starts near 0 here but not on a device
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
		GamePadMappingActivity pad = mapping(GamePadMappingActivity.class, PAD_NAME);
		pad.dispatchKeyEvent(key(PAD, 96, 1000));
		// 150 ms after the last press taken, so it is dropped.
		pad.dispatchKeyEvent(key(PAD, 97, 1150));
		// Exactly 200 ms after, and still dropped.
		pad.dispatchKeyEvent(key(PAD, 98, 1200));
		assertEquals("按B键", pad.promptButton.getText().toString());
		pad.dispatchKeyEvent(key(PAD, 99, 1201)); // timed from the last press taken, not the dropped ones
		assertEquals("按X键", pad.promptButton.getText().toString());
		assertEquals(96, pad.gamePdControlEvent.buttonA);
		assertEquals(99, pad.gamePdControlEvent.buttonB);

		// The first BACK only shows the toast.
		pad.dispatchKeyEvent(key(PAD, KeyEvent.KEYCODE_BACK, 3000));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(pad.isFinishing());
		// A second BACK 300 ms later leaves the screen.
		pad.dispatchKeyEvent(key(PAD, KeyEvent.KEYCODE_BACK, 3300));
		assertTrue(pad.isFinishing());
	}

	@Test
	public void savingReplacesTheOldProfileOfThatPadOrTvAndKeepsTheOthers() throws Exception {
		ReadWriteXml xml = new ReadWriteXml(app);
		// Two profiles of each kind exist before saving.
		xml.writeXMLForGamePad(Arrays.asList(pad(PAD_NAME, 1), pad("Pad B", 2)));
		xml.writeXMLForRemote(Arrays.asList(tv(GameControlSDK.TVModel, 1), tv("OtherTV", 2)));
		mapping(GamePadMappingActivity.class, PAD_NAME).insertIntoTheGamePdControlEvent(pad(PAD_NAME, 3));
		mapping(RemoteMappingActivity.class, REMOTE_NAME).insertIntoTheRemotControlEvent(tv(GameControlSDK.TVModel, 3));

		List<GamePadControlEvent> pads = xml.readXmlForGamePad();
		assertEquals(2, pads.size());
		// The replaced profile moves to the end, and the others keep their order.
		assertEquals("Pad B", pads.get(0).exDeviceName);
		assertEquals(2, pads.get(0).buttonA);
		assertEquals(PAD_NAME, pads.get(1).exDeviceName);
		assertEquals(3, pads.get(1).buttonA);
		List<RemoteControlEvent> tvs = xml.readXml();
		assertEquals(2, tvs.size());
		assertEquals("OtherTV", tvs.get(0).TVModel);
		assertEquals(2, tvs.get(0).dpadUp);
		assertEquals(GameControlSDK.TVModel, tvs.get(1).TVModel);
		assertEquals(3, tvs.get(1).dpadUp);
	}

	private ChoiceActivity openChoice() {
		return openChoice(openFirst());
	}

	private ChoiceActivity openChoice(FirstActivity first) {
		first.findViewById(2).performClick(); // 设置按钮
		ChoiceActivity choice = started(ChoiceActivity.class);
		idle();
		return choice;
	}

	/** Clicks the device's row, then the chooser's button for its kind. */
	private <T extends Activity> T choose(ChoiceActivity choice, String device, String kind, Class<T> screen) {
		ListAdapter adapter = choice.listView.getAdapter();
		int row = position(choice, device);
		// The row view comes from the adapter, since the list may not have laid out its rows.
		choice.listView.performItemClick(adapter.getView(row, null, choice.listView), row, row);
		clickInDialog(choice, kind);
		return started(screen);
	}

	private static void clickInDialog(Activity screen, String button) {
		idle();
		// The screens show their dialog fragments under the tag loginDialog.
		DialogFragment dialog = (DialogFragment) screen.getFragmentManager().findFragmentByTag("loginDialog");
		View view = withText(dialog.getDialog().getWindow().getDecorView(), button);
		view.performClick();
	}

	private static int position(ChoiceActivity choice, String device) {
		ListAdapter adapter = choice.listView.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is a map with at least the keys name and type.
			if (device.equals(((Map<?, ?>) adapter.getItem(i)).get("name"))) {
				return i;
			}
		}
		throw new AssertionError("no row for " + device);
	}

	/** A row: its type's icon (0 remote, 1 gamepad, x not known), name and status. */
	private static void assertRow(ChoiceActivity choice, String device, String type, String status) {
		int position = position(choice, device);
		assertEquals(type, ((Map<?, ?>) choice.listView.getAdapter().getItem(position)).get("type"));
		LinearLayout row = (LinearLayout) choice.listView.getAdapter().getView(position, null, choice.listView);
		assertNotNull(((ImageView) row.getChildAt(0)).getDrawable());
		assertEquals(device, ((TextView) row.getChildAt(1)).getText().toString());
		assertEquals(status, ((TextView) row.getChildAt(2)).getText().toString());
	}

	/** The centre pixel of a drawable in its current state. */
	private static int colour(Drawable drawable) {
		return ((BitmapDrawable) drawable.getCurrent()).getBitmap().getPixel(16, 16);
	}

	private <T extends Activity> T mapping(Class<T> screen, String device) {
		return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("joystickInfo", device)).setup().get();
	}

	/** CustomControlDivce.xml as read back from storage. */
	private Map<String, String> savedDevices() throws Exception {
		// Clears the in-memory list so the result comes from the file alone.
		ThirdPartyDevice.getInstance().getThirdPartyDevice().clear();
		return new ReadWriteXml(app).readXmlForCustom();
	}

	private static Map<String, String> devices(String... nameAndCode) {
		Map<String, String> devices = new LinkedHashMap<String, String>();
		// Arguments come in name, code pairs. An odd count throws.
		for (int i = 0; i < nameAndCode.length; i += 2) {
			devices.put(nameAndCode[i], nameAndCode[i + 1]);
		}
		return devices;
	}

	private static GamePadControlEvent pad(String name, int buttonA) {
		GamePadControlEvent pad = new GamePadControlEvent();
		pad.exDeviceName = name;
		pad.buttonA = buttonA;
		return pad;
	}

	private static RemoteControlEvent tv(String model, int dpadUp) {
		RemoteControlEvent tv = new RemoteControlEvent();
		tv.TVModel = model;
		tv.dpadUp = dpadUp;
		return tv;
	}

	/** BaseActivity polls the Wi-Fi name on its own thread, starting with the first screen. */
	private static void waitForWifi() throws InterruptedException {
		// At most 250 tries of 20 ms, 5 s in all.
		for (int i = 0; i < 250 && !"HomeNet".equals(BaseActivity.SSID); i++) {
			Thread.sleep(20);
		}
		assertEquals("HomeNet", BaseActivity.SSID);
	}

	@Test
	public void savingMarksTheMappedDeviceBesideTheOthersInTheDeviceList() throws Exception {
		ThirdPartyDevice.getInstance().getThirdPartyDevice().putAll(devices("Pad B", "10", "Remote B", "00"));
		mapping(GamePadMappingActivity.class, PAD_NAME).insertIntoTheGamePdControlEvent(pad(PAD_NAME, 3));
		mapping(RemoteMappingActivity.class, REMOTE_NAME).insertIntoTheRemotControlEvent(tv(GameControlSDK.TVModel, 3));
		// Entries already in the list are kept, and the mapped pad and remote are added with their
		// marks.
		assertEquals(devices("Pad B", "10", "Remote B", "00", PAD_NAME, "11", REMOTE_NAME, "01"), savedDevices());
	}

	@Test
	public void activeMappingPromptsEachKeyFromTheFirstOnTheNewestScreen() {
		ReflectionHelpers.setStaticField(GamePadActiveMapping.class, "instance", null);
		// The singleton is first made with an activity that is already destroyed.
		GamePadActiveMapping.getInstance(Robolectric.buildActivity(Activity.class).setup().destroy().get());
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		GamePadActiveMapping mapping = GamePadActiveMapping.getInstance(game);
		// Every dialog must open on the newest activity. The prompts run from 按A键 to 后退键 over
		// eleven calls.
		for (int i = 0; i < 11; i++) {
			mapping.activeMapping();
			AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
			assertSame(game, ((ContextWrapper) shown.getContext()).getBaseContext());
			if (i == 0) {
				assertEquals("按A键", shadowOf(shown).getMessage().toString());
			}
		}
		assertEquals("后退键", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void wifiPollEndsWithItsScreen() throws Exception {
		// The screen is already destroyed, so the poll must return instead of looping.
		BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().destroy().get();
		Thread poll = new Thread(screen.ListenerWifiName);
		poll.start();
		// If it is still alive after 5 s, the poll outlives its screen.
		poll.join(5000);
		assertFalse(poll.isAlive());
	}

	@Test
	public void deviceKindChoosersOpenTheScreenEachButtonNamesAlsoWhenRecreated() {
		MyCustomDialog dialog = new MyCustomDialog(openFirst(), PAD_NAME);
		dialog.show();
		idle();
		withText(dialog.getWindow().getDecorView(), "手   柄").performClick();
		assertEquals(PAD_NAME, started(GamePadMappingActivity.class).getIntent().getStringExtra("joystickInfo"));
		// The chooser stays open after the first button and still works.
		withText(dialog.getWindow().getDecorView(), "遥 控 器").performClick();
		started(RemoteMappingActivity.class);

		// e.g. the screen turned while a chooser is shown
		ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
		new MyCustomDialogFragment(REMOTE_NAME).show(host.get().getFragmentManager(), "loginDialog");
		new SuccessDialog(1).show(host.get().getFragmentManager(), "saved");
		// Recreation rebuilds both fragments from saved state, and the chooser keeps its device
		// name.
		host.recreate();
		assertNotNull(host.get().getFragmentManager().findFragmentByTag("saved"));
		clickInDialog(host.get(), "遥 控 器");
		assertEquals(REMOTE_NAME, started(RemoteMappingActivity.class).getIntent().getStringExtra("joystickInfo"));
	}

	@Test
	public void deviceRowAdaptersTakeASelectionAndPassTheirListenersToTheRows() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		List<Map<String, String>> rows = Arrays.asList(Collections.singletonMap("name", "A"),
				Collections.singletonMap("name", "B"));
		ExtAdapter ext = new ExtAdapter(host, rows);
		ExtAdapter2 ext2 = new ExtAdapter2(host, rows);
		// changeBg takes the position to draw as selected.
		ext.changeBg(1);
		ext2.changeBg(1);
		boolean[] heard = new boolean[1];
		View.OnFocusChangeListener focus = (v, f) -> { };
		ext2.setFocusChangeListener(focus);
		ext2.setOnItemClickListener((p, v, i, id) -> heard[0] = i == 1);
		ListView list = new ListView(host);
		list.setAdapter(ext2);
		View row = ext2.getView(1, null, list);
		// The focus listener set on the adapter is passed to each row view it builds.
		assertSame(focus, row.getOnFocusChangeListener());
		list.performItemClick(row, 1, 1);
		assertTrue(heard[0]);
	}
}
