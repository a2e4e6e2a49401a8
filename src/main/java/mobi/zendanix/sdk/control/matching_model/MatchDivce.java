/*
 * Translates raw key codes from TV remotes and gamepads into standard Android KeyEvent codes,
 * using per-device mappings that ReadWriteXml reads from a file. matchForRemote and
 * matchForGamePad find the mapping for a device, and the matchFor*Key methods take that mapping
 * and fill in the keycode and device id on one shared ControlMessage. Every key method changes and
 * returns that same ControlMessage instance, so a result the caller keeps is overwritten by the
 * next key call. Gamepad mappings found by name are kept in eventToCache for the life of this
 * object.
 */
package mobi.zendanix.sdk.control.matching_model;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.sdk.control.bean.EXDevice;
import mobi.zendanix.sdk.control.bean.GamePadControlEvent;
import mobi.zendanix.sdk.control.bean.RemoteControlEvent;
import mobi.zendanix.sdk.control.sendmessage.ControlMessage;

public class MatchDivce {
	/**
	 * The single message that every key method changes and returns; callers that need a stable
	 * copy must take one before the next call.
	 */
	ControlMessage controlMessage = new ControlMessage();
	/**
	 * The last result of matchForRemote; each call starts it again from null, so a lookup that
	 * finds nothing returns null.
	 */
	RemoteControlEvent remoteControlEvent = null;
	/**
	 * The last gamepad mapping found by matchForGamePad. The key methods' parameters of the same
	 * name hide this field rather than read it.
	 */
	GamePadControlEvent eventToReturn;
	Context context;
	/**
	 * Grows by one entry per newly matched device name and is searched in insertion order. Nothing
	 * shown here removes entries.
	 */
	List<GamePadControlEvent> eventToCache = new ArrayList<GamePadControlEvent>();
	ReadWriteXml readWriteXml;
	public MatchDivce(Context context) {
		super();
		this.context = context;
		readWriteXml = new ReadWriteXml(context);
	}

	/**
	 * Both branches compare against each entry's TVModel field; when TVModel is null, the
	 * manufacturer string is matched against that model field instead. If both arguments are null,
	 * equals(null) is false for every entry and the result is null.
	 */
	public RemoteControlEvent matchForRemote(String TVModel,String TVManufacturerm) {
		remoteControlEvent = null;
		try {
			if(TVModel != null){
				// The file is read again on every call. An IOException leaves the result null.
				List<RemoteControlEvent> events = readWriteXml.readXml();
				for (int i = 0; i < events.size(); i++) {
					RemoteControlEvent event = events.get(i);				
					// The loop does not break, so the last matching entry wins: with two entries
					// whose model is "X", the second is returned.
					if (event.TVModel.equals(TVModel)) {
						remoteControlEvent = event;
					}				
				}
			}else{
				List<RemoteControlEvent> events = readWriteXml.readXml();
				for (int i = 0; i < events.size(); i++) {
					RemoteControlEvent event = events.get(i);				
					if (event.TVModel.equals(TVManufacturerm)) {
						remoteControlEvent = event;
					}				
				}
			}										
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Logged at error level on every call, including successful matches.
		Log.e("match", " message = " + remoteControlEvent);
		return remoteControlEvent;
	}

	/**
	 * exDeviceName must be non-null, since equals is called on it. A device found in the file is
	 * added to eventToCache once, and later calls look there first.
	 */
	public GamePadControlEvent matchForGamePad(EXDevice exDevice) {
		int exDeviceId = exDevice.exDeviceId;
		String exDeviceName = exDevice.exDeviceName;
		
		try {
			// Names are compared with equals, so case and spacing must match exactly.
			for (int i = 0; i < eventToCache.size(); i++) {
				if (exDeviceName.equals(eventToCache.get(i).exDeviceName)) {
					eventToReturn = eventToCache.get(i);
					Log.e("eventToCache1", "eventToReturn =" + eventToReturn);
					return eventToReturn;
				}
			}
			// Not cached: the file is read, and its last entry whose name matches is returned and
			// cached. With no match, the result is null.
			List<GamePadControlEvent> events = readWriteXml.readXmlForGamePad();
			// Reset here so that a miss returns null instead of the mapping left over from an
			// earlier call.
			eventToReturn = null;
			for (int j = 0; j < events.size(); j++) {
				GamePadControlEvent event = events.get(j);
				int exDeviceId1 = event.exDeviceId;
				String exDeviceNameLocal = event.exDeviceName;
				if (exDeviceName.equals(exDeviceNameLocal)) {
					eventToReturn = events.get(j);
					Log.e("eventToCache3", "eventToReturn =" + eventToReturn);
				}
			}
			// Only real matches are cached. Because the cache is checked first, a name already
			// cached is not added twice.
			if (eventToReturn != null) {
				eventToCache.add(eventToReturn);
			}
		}catch (IOException e) {
			e.printStackTrace();
		}
		return eventToReturn;
	}  
	/**
	 * 匹配相关遥控器型号
	 */
	public ControlMessage matchForRemotKey(int keyCode, int deviceId, RemoteControlEvent controlEvent) {
		
		// Enter and D-pad center are checked before the mapping is consulted, so they always
		// become DPAD_CENTER. controlEvent must be non-null for every other key, or the next test
		// throws.
		if(keyCode == KeyEvent.KEYCODE_ENTER||keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
			controlMessage.keycode = KeyEvent.KEYCODE_DPAD_CENTER;
		}else if(controlEvent.menu == keyCode){
			controlMessage.keycode = KeyEvent.KEYCODE_MENU;
		}else if(controlEvent.dpadDown == keyCode){
			controlMessage.keycode = KeyEvent.KEYCODE_DPAD_DOWN;
		}else if(controlEvent.dpadLeft == keyCode){
			controlMessage.keycode = KeyEvent.KEYCODE_DPAD_LEFT;	
		}else if(controlEvent.dpadRight == keyCode){
			controlMessage.keycode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}else if(controlEvent.dpadUp == keyCode){
			controlMessage.keycode = KeyEvent.KEYCODE_DPAD_UP;	
		}else if(controlEvent.volumeDown == keyCode){
			controlMessage.keycode = KeyEvent.KEYCODE_VOLUME_DOWN;	
		}else if(controlEvent.volumeUp == keyCode){
			controlMessage.keycode = KeyEvent.KEYCODE_VOLUME_UP;
		}else if(controlEvent.keycodeBack == keyCode){
			controlMessage.keycode = KeyEvent.KEYCODE_BACK;
		}else if(controlEvent.keycodeEnter == keyCode){
			controlMessage.keycode = KeyEvent.KEYCODE_DPAD_CENTER;
		}else{
			Log.d("matchForRemotKey", "未找到匹配的相关型号?");
			// Unmapped keys pass through unchanged, so the caller cannot tell a pass-through from
			// a key that maps to its own code.
			controlMessage.keycode = keyCode;
		}
		// The device id is copied as given, whatever branch was taken.
		controlMessage.deviceId = deviceId;
		Log.d("matchForRemotKey", controlMessage.toString());
		return controlMessage;
	}
	/**
	 * 手柄匹配键码
	 */
	public ControlMessage matchForGamePadKey(int keyCode, int deviceId,GamePadControlEvent eventToReturn) {
		
		// eventToReturn must be non-null. buttonMenu is tested before buttonStart, so a code
		// stored in both fields becomes MENU.
		if (eventToReturn.buttonMenu == keyCode) {
			controlMessage.keycode = KeyEvent.KEYCODE_MENU;
		}else if (eventToReturn.buttonStart == keyCode) {
			controlMessage.keycode = KeyEvent.KEYCODE_BUTTON_START;
		} else if (eventToReturn.dpadLeft == keyCode) {
			controlMessage.keycode = KeyEvent.KEYCODE_DPAD_LEFT;
		}else if (eventToReturn.dpadRight == keyCode) {
			controlMessage.keycode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}else if (eventToReturn.dpadUp == keyCode) {
			controlMessage.keycode = KeyEvent.KEYCODE_DPAD_UP;
		}else if (eventToReturn.dpadDown == keyCode) {
			controlMessage.keycode = KeyEvent.KEYCODE_DPAD_DOWN;
		}else if (eventToReturn.buttonA == keyCode) {
			controlMessage.keycode = KeyEvent.KEYCODE_BUTTON_A;	
		}else if (eventToReturn.buttonB == keyCode) {
			controlMessage.keycode = KeyEvent.KEYCODE_BUTTON_B;
		}else if (eventToReturn.buttonX == keyCode) {
			controlMessage.keycode = KeyEvent.KEYCODE_BUTTON_X;
		}else if (eventToReturn.buttonY == keyCode) {
			controlMessage.keycode = KeyEvent.KEYCODE_BUTTON_Y;
		}else if (eventToReturn.buttonL1 == keyCode) {
			controlMessage.keycode = KeyEvent.KEYCODE_BUTTON_L1;
		}else if (eventToReturn.buttonL2 == keyCode) {
			controlMessage.keycode = KeyEvent.KEYCODE_BUTTON_L2;
		}else if (eventToReturn.buttonR1 == keyCode) {
			controlMessage.keycode = KeyEvent.KEYCODE_BUTTON_R1;
		}else if (eventToReturn.buttonR2 == keyCode) {
			controlMessage.keycode = KeyEvent.KEYCODE_BUTTON_R2;
		}else if (eventToReturn.buttonThumbL == keyCode) {
			controlMessage.keycode = KeyEvent.KEYCODE_BUTTON_THUMBL;
		}else if (eventToReturn.buttonThumbR == keyCode) {
			controlMessage.keycode = KeyEvent.KEYCODE_BUTTON_THUMBR;
		}else {
			Log.d("matchForKey", "未找到匹配的相关型号?");
			// As in the remote method, an unknown code is forwarded unchanged.
			controlMessage.keycode = keyCode;
		}
		controlMessage.deviceId = deviceId;
		Log.d("matchForKey", controlMessage.toString());
		return controlMessage;
	}
	/**
	 * 遥控器与手柄按键统一匹配键码
	 */
	public ControlMessage matchForKey(int keyCode, int deviceId, RemoteControlEvent controlEvent,GamePadControlEvent eventToReturn) {
		// 两个配置都未匹配的按键原样传递
		controlMessage.keycode = keyCode;
		// A null mapping skips its table, so with both null the key passes through unchanged.
		if(controlEvent != null){
			if(controlEvent.menu == keyCode){
				controlMessage.keycode = KeyEvent.KEYCODE_MENU;
			}else if(controlEvent.dpadDown == keyCode){
				controlMessage.keycode = KeyEvent.KEYCODE_DPAD_DOWN;
			}else if(controlEvent.dpadLeft == keyCode){
				controlMessage.keycode = KeyEvent.KEYCODE_DPAD_LEFT;	
			}else if(controlEvent.dpadRight == keyCode){
				controlMessage.keycode = KeyEvent.KEYCODE_DPAD_RIGHT;
			}else if(controlEvent.dpadUp == keyCode){
				controlMessage.keycode = KeyEvent.KEYCODE_DPAD_UP;	
			}else if(controlEvent.volumeDown == keyCode){
				controlMessage.keycode = KeyEvent.KEYCODE_VOLUME_DOWN;	
			}else if(controlEvent.volumeUp == keyCode){
				controlMessage.keycode = KeyEvent.KEYCODE_VOLUME_UP;
			}else if(controlEvent.keycodeBack == keyCode){
				controlMessage.keycode = KeyEvent.KEYCODE_BACK;
			}else if(controlEvent.keycodeEnter == keyCode){
				controlMessage.keycode = KeyEvent.KEYCODE_DPAD_CENTER;
			}
		}
		// The gamepad table runs after the remote table and overwrites its result. If key 20
		// equals controlEvent.dpadDown and eventToReturn.buttonA, the remote table first sets
		// DPAD_DOWN and the gamepad table then sets DPAD_CENTER.
		if(eventToReturn != null){
			if (eventToReturn.buttonMenu == keyCode) {
				controlMessage.keycode = KeyEvent.KEYCODE_MENU;
			}else if (eventToReturn.dpadDown == keyCode) {
				controlMessage.keycode = KeyEvent.KEYCODE_DPAD_DOWN;
			}else if (eventToReturn.dpadLeft == keyCode) {
				controlMessage.keycode = KeyEvent.KEYCODE_DPAD_LEFT;
			}else if (eventToReturn.dpadRight == keyCode) {
				controlMessage.keycode = KeyEvent.KEYCODE_DPAD_RIGHT;
			}else if (eventToReturn.dpadUp == keyCode) {
				controlMessage.keycode = KeyEvent.KEYCODE_DPAD_UP;
			}else if (eventToReturn.buttonX == keyCode) {
				controlMessage.keycode = KeyEvent.KEYCODE_VOLUME_DOWN;
			}else if (eventToReturn.buttonY == keyCode) {
				controlMessage.keycode = KeyEvent.KEYCODE_VOLUME_UP;
			}else if (eventToReturn.buttonBack == keyCode) {
				controlMessage.keycode = KeyEvent.KEYCODE_BACK;	
			}else if (eventToReturn.buttonA == keyCode) {
				controlMessage.keycode = KeyEvent.KEYCODE_DPAD_CENTER;
			}else if (eventToReturn.buttonB == keyCode) {
				controlMessage.keycode = KeyEvent.KEYCODE_VOLUME_UP;
			}
		}
		// Set after both tables so that the device id is the same no matter which table matched.
		controlMessage.deviceId = deviceId;
		Log.d("matchForKey", controlMessage.toString());
		return controlMessage;
	}
	
}
