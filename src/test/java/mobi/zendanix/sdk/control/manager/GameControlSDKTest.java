package mobi.zendanix.sdk.control.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.KeyEvent;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import mobi.zendanix.sdk.control.ControlTestSupport;
import mobi.zendanix.sdk.control.activity.RemoteMappingActivity;
import mobi.zendanix.sdk.control.bean.GamePadControlEvent;
import mobi.zendanix.sdk.control.bean.RemoteControlEvent;
import mobi.zendanix.sdk.control.matching_model.MatchDivce;
import mobi.zendanix.sdk.control.matching_model.ReadWriteXml;
import mobi.zendanix.sdk.control.sendmessage.ControlMessage;

@RunWith(RobolectricTestRunner.class)
public class GameControlSDKTest extends ControlTestSupport {

	@Test
	public void withoutProfilesEnterBecomesCenterAndOtherKeysPass() {
		// With no profile files saved, Enter becomes DPAD_CENTER on every entry point and any
		// other key passes through unchanged.
		GameControlSDK sdk = sdk();
		// Built by hand with the full constructor so the test can check that the action and device
		// id also carry into the ControlMessage, not only the keycode.
		KeyEvent enterUp = new KeyEvent(5, 5, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER, 0, 0, REMOTE, 0);
		ControlMessage message = sdk.onControl(enterUp);
		assertEquals(KeyEvent.KEYCODE_DPAD_CENTER, message.keycode);
		assertEquals(KeyEvent.ACTION_UP, message.action);
		assertEquals(REMOTE, message.deviceId);
		assertEquals(KeyEvent.KEYCODE_BUTTON_A, sdk.onControl(key(PAD, KeyEvent.KEYCODE_BUTTON_A, 0)).keycode);
		assertEquals(KeyEvent.KEYCODE_DPAD_CENTER, sdk.onRemoteControl(key(REMOTE, KeyEvent.KEYCODE_ENTER, 0)).keycode);
		assertEquals(KeyEvent.KEYCODE_F1, sdk.onRemoteControl(key(REMOTE, KeyEvent.KEYCODE_F1, 0)).keycode);
		assertEquals(KeyEvent.KEYCODE_DPAD_CENTER, sdk.onGamePadControl(key(PAD, KeyEvent.KEYCODE_ENTER, 0)).keycode);
		assertEquals(KeyEvent.KEYCODE_BUTTON_1, sdk.onGamePadControl(key(PAD, KeyEvent.KEYCODE_BUTTON_1, 0)).keycode);
	}

	@Test
	public void savedProfilesMapTheirDevicesKeys() {
		ReadWriteXml xml = new ReadWriteXml(app);
		// a remote sending F1..F9: enter, back, up, right, down, left, menu, volume up, volume down
		RemoteControlEvent tv = new RemoteControlEvent(131, 132, 133, 134, 135, 136, 137, 138, 139);
		// Remote profiles are matched on GameControlSDK.TVModel, so a profile saved under any
		// other model would not apply here.
		tv.TVModel = GameControlSDK.TVModel;
		xml.writeXMLForRemote(Arrays.asList(tv));
		GamePadControlEvent pad = new GamePadControlEvent();
		// Pad profiles are matched on the device name, so this one must carry PAD_NAME to apply to
		// key events from PAD.
		pad.exDeviceName = PAD_NAME;
		pad.buttonA = KeyEvent.KEYCODE_BUTTON_1;
		pad.dpadUp = KeyEvent.KEYCODE_BUTTON_2;
		pad.buttonMenu = KeyEvent.KEYCODE_BUTTON_3;
		xml.writeXMLForGamePad(Arrays.asList(pad));

		GameControlSDK sdk = sdk();
		assertEquals(KeyEvent.KEYCODE_MENU, sdk.onRemoteControl(key(REMOTE, 137, 0)).keycode);
		assertEquals(KeyEvent.KEYCODE_DPAD_LEFT, sdk.onRemoteControl(key(REMOTE, 136, 0)).keycode);
		assertEquals(KeyEvent.KEYCODE_BACK, sdk.onRemoteControl(key(REMOTE, 132, 0)).keycode);
		assertEquals(KeyEvent.KEYCODE_VOLUME_DOWN, sdk.onRemoteControl(key(REMOTE, 139, 0)).keycode);
		assertEquals(KeyEvent.KEYCODE_DPAD_CENTER, sdk.onRemoteControl(key(REMOTE, 131, 0)).keycode);
		assertEquals(KeyEvent.KEYCODE_BUTTON_A, sdk.onGamePadControl(key(PAD, KeyEvent.KEYCODE_BUTTON_1, 0)).keycode);
		assertEquals(KeyEvent.KEYCODE_DPAD_UP, sdk.onGamePadControl(key(PAD, KeyEvent.KEYCODE_BUTTON_2, 0)).keycode);
		assertEquals(KeyEvent.KEYCODE_MENU, sdk.onGamePadControl(key(PAD, KeyEvent.KEYCODE_BUTTON_3, 0)).keycode);
		// onControl joins both profiles; a key neither profile knows passes unchanged
		assertEquals(KeyEvent.KEYCODE_DPAD_CENTER, sdk.onControl(key(PAD, KeyEvent.KEYCODE_BUTTON_1, 0)).keycode);
		assertEquals(KeyEvent.KEYCODE_VOLUME_UP, sdk.onControl(key(REMOTE, 138, 0)).keycode);
		assertEquals(KeyEvent.KEYCODE_F12, sdk.onControl(key(REMOTE, KeyEvent.KEYCODE_F12, 0)).keycode);
	}

	@Test
	public void twoPadsUsedInTurnKeepTheirOwnProfilesAndAreCachedOnce() {
		int other = 9;
		// Registers a second device so that key events with id 9 belong to a pad named "Pad B".
		shadowOf(app.getSystemService(InputManager.class)).addInputDevice(new InputDevice.Builder()
				.setId(other).setName("Pad B").setSources(16778513).build());
		GamePadControlEvent pad = new GamePadControlEvent();
		pad.exDeviceName = PAD_NAME;
		pad.buttonA = KeyEvent.KEYCODE_BUTTON_1;
		GamePadControlEvent padB = new GamePadControlEvent();
		padB.exDeviceName = "Pad B";
		// Both pads give the same physical key, BUTTON_1, a different meaning, so a lookup that
		// picks the wrong profile returns the wrong keycode.
		padB.dpadUp = KeyEvent.KEYCODE_BUTTON_1;
		new ReadWriteXml(app).writeXMLForGamePad(Arrays.asList(pad, padB));

		GameControlSDK sdk = sdk();
		// The same cache list is read on every turn, so its size shows how many pad profiles have
		// been cached so far.
		List<?> cache = ReflectionHelpers.getField(GameControlSDK.matchDivce, "eventToCache");
		// Switching between the two pads 30 times must keep exactly two entries, one per pad, and
		// never add a duplicate.
		for (int i = 0; i < 30; i++) {
			assertEquals(KeyEvent.KEYCODE_DPAD_CENTER, sdk.onControl(key(PAD, KeyEvent.KEYCODE_BUTTON_1, 0)).keycode);
			assertEquals(KeyEvent.KEYCODE_DPAD_UP, sdk.onControl(key(other, KeyEvent.KEYCODE_BUTTON_1, 0)).keycode);
			assertEquals(2, cache.size());
		}
	}

	@Test
	public void profilesThatDoNotParseFallBackUntilANewMappingIsSaved() throws Exception {
		// "13x" is not a number, so this remote file cannot be read.
		write("RemoteControlDivce.xml", "<TVModels><TV TVModel=\"" + GameControlSDK.TVModel
				+ "\"><dpadUp>133</dpadUp><menu>13x</menu></TV></TVModels>");
		// The pad file is cut off, so it cannot be read either.
		write("GamePadControlDivce.xml", "<GamePadModels><GamePadModel exDeviceName=\"" + PAD_NAME
				+ "\"><buttonA>188");
		GameControlSDK sdk = sdk();
		// Neither unreadable file is used: 133 passes through unchanged and Enter still becomes
		// center.
		assertEquals(133, sdk.onRemoteControl(key(REMOTE, 133, 0)).keycode);
		assertEquals(KeyEvent.KEYCODE_DPAD_CENTER, sdk.onControl(key(REMOTE, KeyEvent.KEYCODE_ENTER, 0)).keycode);
		assertEquals(188, sdk.onGamePadControl(key(PAD, 188, 0)).keycode);

		// Saving through the mapping screen writes a new remote file in place of the unreadable
		// one.
		RemoteMappingActivity screen = Robolectric.buildActivity(RemoteMappingActivity.class,
				new Intent(app, RemoteMappingActivity.class).putExtra("joystickInfo", REMOTE_NAME)).setup().get();
		RemoteControlEvent tv = new RemoteControlEvent();
		tv.TVModel = GameControlSDK.TVModel;
		tv.dpadUp = 133;
		screen.insertIntoTheRemotControlEvent(tv);
		// A fresh SDK now reads the saved mapping, so 133 turns into DPAD_UP.
		assertEquals(KeyEvent.KEYCODE_DPAD_UP, sdk().onRemoteControl(key(REMOTE, 133, 0)).keycode);
	}

	@Test
	public void savedPadProfileKeepsTheRightThumbButton() {
		GamePadControlEvent pad = new GamePadControlEvent();
		pad.exDeviceName = PAD_NAME;
		// Checks that buttonThumbR is written to the file and read back, mapping BUTTON_4 to
		// THUMBR.
		pad.buttonThumbR = KeyEvent.KEYCODE_BUTTON_4;
		new ReadWriteXml(app).writeXMLForGamePad(Arrays.asList(pad));
		assertEquals(KeyEvent.KEYCODE_BUTTON_THUMBR, sdk().onGamePadControl(key(PAD, KeyEvent.KEYCODE_BUTTON_4, 0)).keycode);
	}

	@Test
	public void remoteModelMissingFromTheFileFindsNoProfileAfterAFoundOne() {
		RemoteControlEvent tv = new RemoteControlEvent();
		tv.TVModel = "TV A";
		new ReadWriteXml(app).writeXMLForRemote(Arrays.asList(tv));
		MatchDivce match = new MatchDivce(app);
		assertEquals("TV A", match.matchForRemote("TV A", null).TVModel);
		// A model that is not in the file returns null, not the profile found by the previous
		// lookup.
		assertNull(match.matchForRemote("TV B", null));
	}
}
