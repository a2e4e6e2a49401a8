/*
 * Entry point that turns Android key and motion events into ControlMessage or JMotionMessage
 * results. getInstance builds the singleton only once, but on every call it rebuilds the helpers
 * and looks up the remote profile again. Each key method looks up a stored profile through
 * matchDivce and hands mapping to it. When no profile matches, the keycode passes through and
 * ENTER becomes DPAD_CENTER. goToActivity depends on the static context that the first getInstance
 * call sets.
 */
package mobi.zendanix.sdk.control.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.List;

import mobi.zendanix.sdk.control.activemapping.GamePadActiveMapping;
import mobi.zendanix.sdk.control.activity.FirstActivity;
import mobi.zendanix.sdk.control.bean.EXDevice;
import mobi.zendanix.sdk.control.bean.GamePadControlEvent;
import mobi.zendanix.sdk.control.bean.RemoteControlEvent;
import mobi.zendanix.sdk.control.matching_model.MatchDivce;
import mobi.zendanix.sdk.control.sendmessage.ControlMessage;
import mobi.zendanix.sdk.control.sendmessage.JMotionMessage;
import mobi.zendanix.sdk.control.utils.DialogManager;
import mobi.zendanix.sdk.control.utils.UsbMnager;

import mobil.shoumeng.sdk.control.global.GlobalParameter;

/**
 * 第三方服务类，外部的调用接口，用单例模式，GameControlSDK的入口，
 */
public class GameControlSDK {
	private static GameControlSDK instance;
	/**
	 * Both statics read Build.MANUFACTURER, so matchForRemote gets the manufacturer string as both
	 * its model argument and its manufacturer argument.
	 */
	public static String TVModel = Build.MANUFACTURER;
	public static String TVManufacturerm = Build.MANUFACTURER;


	/**
	 * Set only when the singleton is first built. goToActivity reads it, so getInstance must be
	 * called before it.
	 */
	public static Context context;
	/**
	 * This is filled on every getInstance call and read again for each key, as the pad profile is,
	 * so a profile saved on the screens applies at once. It stays null when no stored profile
	 * matches the manufacturer, and then remote keys use the fallback mapping.
	 */
	static RemoteControlEvent controlEvent = null;

	static List<GamePadControlEvent> eventToReturn = null;

	/**
	 * Replaced on every game pad or combined lookup, so it holds the profile for the device of the
	 * last event.
	 */
	GamePadControlEvent gamePadControlEvent = null;
	String returnMessage = null;
	/**
	 * The fallback branches of all three matching methods write keycode and deviceId into this one
	 * object and return it. A later call therefore changes a message returned earlier.
	 */
	ControlMessage controlMessage = new ControlMessage();
	GlobalParameter globalParameter = new GlobalParameter();
	static mobi.zendanix.sdk.control.matching_model.MatchDivce matchDivce;
	public  String TVModelForMacth;
	static UsbMnager usbMnager;
	static DialogManager dialogManager;
	static GamePadActiveMapping gamePadActiveMapping;
	JMotionMessage jMotionMessage = new JMotionMessage();
	ControlMessage returnMessageRemote = new ControlMessage();
	ControlMessage returnMessageGamePad = new ControlMessage();

	/**
	 * Runs only on the first getInstance call, so isDialogForGamePad is reset to 0 only at that
	 * point.
	 */
	private GameControlSDK(Context context) {
		GameControlSDK.context = context;
		GlobalParameter.isDialogForGamePad = 0;
	}

	/**
	 * The context passed later does not replace the stored static context, but it does rebuild
	 * matchDivce, usbMnager, dialogManager and the active mapping.
	 */
	public static GameControlSDK getInstance(Context context) {
		if (instance == null) {
			instance = new GameControlSDK(context);
		}
		matchDivce = new MatchDivce(context);
		usbMnager = new UsbMnager(context);
		dialogManager = new DialogManager(context);
		gamePadActiveMapping = GamePadActiveMapping.getInstance(context);
		controlEvent = matchDivce.matchForRemote(TVModel, TVManufacturerm);
	
		System.out.println("usbMnager.gamePadTypes"+usbMnager.gamePadTypes.toString());
		System.out.println("controlEvent = "+controlEvent);
		System.out.println("TVModel = "+TVModel);
		return instance;
	}

	// 内置遥控器
	public ControlMessage onRemoteControl(KeyEvent event) {
		// The action is copied onto the result after matching, so a found profile and the fallback
		// both carry it, for example ACTION_DOWN or ACTION_UP.
		int keyCode = event.getKeyCode();
		int deviceId = event.getDeviceId();
		int action = event.getAction();
		Log.d("onRemoteControl", "keyCode =" + keyCode + "deviceId ="
				+ deviceId);
		ControlMessage returnMessage = messageRemoteMatching(keyCode, deviceId);
		returnMessage.action = action;
		return returnMessage;
	}

	// 手游手柄
	public ControlMessage onGamePadControl(KeyEvent event) {
		// Same flow as onRemoteControl, but it also passes the whole event so that the device can
		// be resolved to an EXDevice.
		int keyCode = event.getKeyCode();
		int deviceId = event.getDeviceId();
		int action = event.getAction();
		Log.d("onRemoteControl", "keyCode =" + keyCode + "deviceId ="
				+ deviceId);
		ControlMessage returnMessage = messageGamePadMatching(keyCode, deviceId, event);
		returnMessage.action = action;
		return returnMessage;
	}

	// 遥控器或者手游手柄
	public ControlMessage onControl(KeyEvent event) {
		// Used when the caller cannot tell a remote from a pad. The combined matcher checks both
		// profiles.
		int keyCode = event.getKeyCode();
		int deviceId = event.getDeviceId();
		int action = event.getAction();
		Log.d("onControl", "keyCode = " + keyCode);
		ControlMessage returnMessage = messageMatching(keyCode, deviceId, event);
		returnMessage.action = action;
		return returnMessage;
	}

	/* 通过keyCode，deviceId来匹配内置遥控器 */
	public ControlMessage messageRemoteMatching(int keyCode, int deviceId) {
		ControlMessage message;
		// Looking the profile up again for each key means a profile saved after getInstance takes
		// effect at once.
		controlEvent = matchDivce.matchForRemote(TVModel, TVManufacturerm);
		if (controlEvent != null) {
			Log.d("messageRemoteMatching", "在本地找到了对应的型号信息");
			message = matchDivce.matchForRemotKey(keyCode,
					deviceId, controlEvent);
		} else {
			Log.d("messageRemoteMatching", "在本地找不到对应的型号信息");

			// 确认键统一转换为方向键中心键
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				controlMessage.keycode = KeyEvent.KEYCODE_DPAD_CENTER;
			} else {
				controlMessage.keycode = keyCode;
			}
			controlMessage.deviceId = deviceId;

			message = controlMessage;

		}
		return message;
	}

	/* 通过keyCode，deviceId来匹配手游手柄 */
	public ControlMessage messageGamePadMatching(int keyCode, int deviceId,
			KeyEvent event) {

		// The event's Android device id is resolved through usbMnager, and the game pad profile is
		// then looked up for that device.
		EXDevice exDevice = usbMnager.getEXDeviceId(event.getDeviceId());
		gamePadControlEvent = matchDivce.matchForGamePad(exDevice);

		ControlMessage message;
		if (gamePadControlEvent != null) {
			Log.d("messageGamePadMatching", "在本地找到了对应的型号信息");
			message = matchDivce.matchForGamePadKey(keyCode,
					deviceId, gamePadControlEvent);
		} else {
			Log.d("messageGamePadMatching", "在本地找不到对应的型号信息");

			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				controlMessage.keycode = KeyEvent.KEYCODE_DPAD_CENTER;
			} else {
				controlMessage.keycode = keyCode;
			}
			returnMessage = "ControlMessage [keyCode=" + keyCode + ", deviceId="
					+ deviceId + "]";

			controlMessage.deviceId = deviceId;

			message = controlMessage;

		}
		return message;
	}

	/* 通过keyCode，deviceId来匹配内置遥控器或者手游手柄 */
	public ControlMessage messageMatching(int keyCode, int deviceId,
			KeyEvent event) {
		EXDevice exDevice = usbMnager.getEXDeviceId(event.getDeviceId());
		gamePadControlEvent = matchDivce.matchForGamePad(exDevice);
		// Both profiles are fetched. The fallback runs only when both are null, and if just one is
		// found, matchForKey receives the other as null.
		controlEvent = matchDivce.matchForRemote(TVModel, TVManufacturerm);

		// This local variable shadows the field, so the fallback branch has to use
		// this.controlMessage to reach the shared object.
		ControlMessage controlMessage;
		if (controlEvent == null && gamePadControlEvent == null) {
			Log.d("messageMatching", "在本地找不到对应的型号信息");

			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				this.controlMessage.keycode = KeyEvent.KEYCODE_DPAD_CENTER;
			} else {
				this.controlMessage.keycode = keyCode;
			}
			returnMessage = "ControlMessage [keyCode=" + keyCode + ", deviceId="
					+ deviceId + "]";

			this.controlMessage.deviceId = deviceId;
			controlMessage = this.controlMessage;

		}
		else {
			Log.d("messageMatching", "在本地找到了对应的型号信息");

			controlMessage = matchDivce.matchForKey(keyCode, deviceId,
					controlEvent, gamePadControlEvent);

		}
		return controlMessage;
	}

	// 创建手势消息
	@SuppressLint("NewApi")
	public JMotionMessage onJMotionControl(MotionEvent event) {

		/* 获取触发的设备id */
		int id = event.getDeviceId();
		/* 获取X轴信息 */
		float x = event.getX();
		/* 获取y轴信息 */
		float y = event.getY();
		event.getEventTime();

		// The same jMotionMessage object is reused and returned on every call, so each new event
		// overwrites the fields of the last result.
		jMotionMessage.deviceId = id;

		// Only exact axis values of 1 or -1 count as a direction. X is checked before Y, so a
		// diagonal such as x=1, y=-1 gives RIGHT. Any value in between gives KEYCODE_UNKNOWN.
		if (x == 1) {
			jMotionMessage.keycode = KeyEvent.KEYCODE_DPAD_RIGHT;
		} else if (x == -1) {
			jMotionMessage.keycode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else if (y == 1) {
			jMotionMessage.keycode = KeyEvent.KEYCODE_DPAD_DOWN;
		} else if (y == -1) {
			jMotionMessage.keycode = KeyEvent.KEYCODE_DPAD_UP;
		} else if (x != 1 && x != -1 && y != 1 && y != -1) {
			jMotionMessage.keycode = KeyEvent.KEYCODE_UNKNOWN;
		} else {
			jMotionMessage.keycode = KeyEvent.KEYCODE_UNKNOWN;
		}
		// Each check masks the source with a full source constant and requires all of its bits.
		// DPAD is tested first, so a device that also reports joystick or gamepad bits is tagged
		// phyRemote.
		if ((event.getSource() & InputDevice.SOURCE_DPAD) == InputDevice.SOURCE_DPAD) {
			jMotionMessage.deviceType = "phyRemote";
		} else if ((event.getSource() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK
				|| (event.getSource() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
				|| (event.getSource() & InputDevice.SOURCE_KEYBOARD) == InputDevice.SOURCE_KEYBOARD) {
			jMotionMessage.deviceType = "joystick";
		}
		return jMotionMessage;

	}
	/**
	 * 打开 FirstActivity 界面
	 */
    public static void goToActivity() {
        // If getInstance has never run, context is null.
        Intent intent = new Intent(context,FirstActivity.class);
        context.startActivity(intent);
	}
}
