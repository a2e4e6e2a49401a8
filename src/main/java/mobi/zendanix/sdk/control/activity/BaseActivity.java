/*
 * Base activity that dims whatever is behind its window and stores the screen size in static
 * fields. In onCreate it also starts a thread that polls the connected Wi-Fi SSID every two
 * seconds until onDestroy. Two broadcast receivers share one IntentFilter; onResume registers them
 * and onPause unregisters them. A USB polling runnable keeps up to six vendor:product identifiers
 * in joystickInfo and derives GlobalParameter.deviceOutreach from how many slots are filled. It
 * posts that count to _handler, which logs it.
 */
package mobi.zendanix.sdk.control.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Iterator;

import mobil.shoumeng.sdk.control.global.GlobalParameter;

public class BaseActivity extends Activity {

	private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
	UsbDevice myUsbDevice;
	UsbManager myUsbManager;
	/**
	 * When true, the next USB polling pass clears stored identifiers that no longer appear, posts
	 * a recount and resets this flag to false.
	 */
	private boolean bUsbDeviceDetached;

	/**
	 * Six slots, where "" means free. Identifiers from makeJoystickIdentify fill the lowest free
	 * slot, and an identifier already stored is never stored again.
	 */
	private String[] joystickInfo = { "", "", "", "", "", "" };

	/**
	 * Static, so every instance shares these, and the activity whose onCreate ran last sets the
	 * values. Both are in pixels of the default display.
	 */
	public static int width;
	public static int height;

	/**
	 * Static and rewritten on each Wi-Fi poll, so any class sees the latest value from whichever
	 * polling thread wrote last.
	 */
	public static String SSID;
	/**
	 * Built in onCreate before onResume registers it, and shared by both receivers, so each
	 * receiver gets every action listed here.
	 */
	private IntentFilter filter = new IntentFilter();
	/**
	 * Volatile so that the polling thread sees the write made in onDestroy, which runs on another
	 * thread.
	 */
	private volatile boolean destroyed;

	Runnable ListenerWifiName = new Runnable() {
		@Override
		public void run() {

			// Polls until the activity is destroyed, so each onCreate's thread ends with its screen.
			while (!destroyed) {
				WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				Log.d("wifiInfo", wifiInfo.toString());
				Log.d("SSID", wifiInfo.getSSID());
				SSID = wifiInfo.getSSID();
				// Strips the quotes the platform puts around a readable SSID; a value without them
				// (e.g. no connection) is kept as it is.
				if (SSID.length() > 1 && SSID.startsWith("\"") && SSID.endsWith("\"")) {
					SSID = SSID.substring(1, SSID.length() - 1);
				}
				try {
					System.out.println("~~~~~~~~~~~~~~~~~~");
					// This sleep sets the two-second poll rate. An interrupt is only printed, and
					// polling carries on.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * 实时获取外接设备状态并传递给主线程
	 */
	Runnable ListenerDeviceRunnable = new Runnable() {
		@Override
		public void run() {

			// This loop has no exit condition, unlike the Wi-Fi loop, so it keeps polling once per
			// second for as long as its thread lives.
			while (true) {
				System.out.println("~~~~~~~~~~~~~~~~~~");

				// Each pass takes a fresh device list. The detach branch walks it with its own
				// iterator, so deviceIterator is still unused when the adding branch reads it.
				myUsbManager = (UsbManager) getSystemService(USB_SERVICE);
				HashMap<String, UsbDevice> deviceList = myUsbManager
						.getDeviceList();
				Iterator<UsbDevice> deviceIterator = deviceList.values()
						.iterator();
				// 当外接设备拔出时，根据源报文重新计算外接设备位置
				if (bUsbDeviceDetached) {
					String strDevices = "";
					Iterator<UsbDevice> iterator = deviceList.values()
							.iterator();
					while (iterator.hasNext()) {
						UsbDevice usb = iterator.next();
						strDevices = usb.toString();
						strDevices += makeJoystickIdentify(usb.getVendorId(),
								usb.getProductId());
						strDevices += ",getDeviceId:" + usb.getDeviceId()
								+ ",DeviceName:" + usb.getDeviceName()
								+ ",DeviceProtocol:" + usb.getDeviceProtocol()
								+ ",DeviceSubclass:" + usb.getDeviceSubclass()
								+ ",describeContents:"
								+ usb.describeContents() + ",DeviceClass:"
								+ usb.getDeviceClass() + "\n";
					}
					// indexOf returns -1 only if the identifier is absent. A free slot holds "",
					// which matches at index 0, so it stays free.
					if (strDevices.indexOf(joystickInfo[0]) == -1) {
						joystickInfo[0] = "";
					}
					if (strDevices.indexOf(joystickInfo[1]) == -1) {
						joystickInfo[1] = "";
					}
					if (strDevices.indexOf(joystickInfo[2]) == -1) {
						joystickInfo[2] = "";
					}
					if (strDevices.indexOf(joystickInfo[3]) == -1) {
						joystickInfo[3] = "";
					}
					if (strDevices.indexOf(joystickInfo[4]) == -1) {
						joystickInfo[4] = "";
					}
					if (strDevices.indexOf(joystickInfo[5]) == -1) {
						joystickInfo[5] = "";
					}

					GlobalParameter.deviceOutreach = 0;

					for (int i = 0; i < joystickInfo.length; i++) {
						if (!joystickInfo[i].equals("")) {
							GlobalParameter.deviceOutreach++;
						}
					}
					// Filled slots minus two. For example, three filled slots give 1, and fewer
					// than two filled slots give a negative count.
					GlobalParameter.deviceOutreach = GlobalParameter.deviceOutreach - 2;

					// what 0 is the only code posted here, and the handler's switch handles it.
					Message msg = new Message();
					msg.what = 0;
					msg.obj = GlobalParameter.deviceOutreach;
					_handler.sendMessage(msg);
					bUsbDeviceDetached = false;

				}
				// Devices are scanned only while at least one slot is free. Once all six are
				// filled, new devices are ignored and this branch posts nothing.
				if (joystickInfo[0].equals("") || joystickInfo[1].equals("")
						|| joystickInfo[2].equals("")
						|| joystickInfo[3].equals("")
						|| joystickInfo[4].equals("")
						|| joystickInfo[5].equals("")) {
					while (deviceIterator.hasNext()) {
						UsbDevice device = deviceIterator.next();
						// After the loop this holds the last device iterated, whether or not it
						// was stored.
						myUsbDevice = device;
						int vendorId = device.getVendorId();
						int productId = device.getProductId();
						Log.v("ListenerDeviceRunnable", "vendorId = "
								+ vendorId + "productId = " + productId);
						String deviceIdentify = makeJoystickIdentify(vendorId,
								productId);
						// A device present on every pass keeps one slot. A new device goes to the
						// lowest free slot, and if no slot is free it is dropped.
						if (!joystickInfo[0].equals(deviceIdentify)
								&& !joystickInfo[1].equals(deviceIdentify)
								&& !joystickInfo[2].equals(deviceIdentify)
								&& !joystickInfo[3].equals(deviceIdentify)
								&& !joystickInfo[4].equals(deviceIdentify)
								&& !joystickInfo[5].equals(deviceIdentify)) {

							if (joystickInfo[0].equals("")) {
								joystickInfo[0] = deviceIdentify;
							} else if (joystickInfo[1].equals("")) {
								joystickInfo[1] = deviceIdentify;
							} else if (joystickInfo[2].equals("")) {
								joystickInfo[2] = deviceIdentify;
							} else if (joystickInfo[3].equals("")) {
								joystickInfo[3] = deviceIdentify;
							} else if (joystickInfo[4].equals("")) {
								joystickInfo[4] = deviceIdentify;
							} else if (joystickInfo[5].equals("")) {
								joystickInfo[5] = deviceIdentify;
							}
						}
					}

					// Same formula as the detach branch. It runs on every pass while any slot is
					// free, so with one joystick attached a count is posted each second.
					GlobalParameter.deviceOutreach = 0;

					for (int i = 0; i < joystickInfo.length; i++) {
						if (!joystickInfo[i].equals("")) {
							GlobalParameter.deviceOutreach++;
							System.out
									.println("GlobalParameter.deviceOutreach111 = "
											+ GlobalParameter.deviceOutreach);

						}
					}

					GlobalParameter.deviceOutreach = GlobalParameter.deviceOutreach - 2;

					System.out.println("GlobalParameter.deviceOutreach222 = "
							+ GlobalParameter.deviceOutreach);
					Message msg = new Message();
					msg.what = 0;
					msg.obj = GlobalParameter.deviceOutreach;
					_handler.sendMessage(msg);

				}
				System.out.println();
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}
	};

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equalsIgnoreCase(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {

			} else if (action
					.equalsIgnoreCase(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
				System.out.println("#########################");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Sets the enter animation and dims the content behind this window, using 0.3 on the
		// 0-to-1 dim scale. All of this is done before super.onCreate.
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		WindowManager.LayoutParams mLayoutParams = getWindow().getAttributes();
		mLayoutParams.dimAmount = 0.3f;
		mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		getWindow().setAttributes(mLayoutParams);

		super.onCreate(savedInstanceState);

		// The receiver reacts to nothing here, and mUsbReceiver reacts only to
		// ACTION_USB_PERMISSION. Other actions in this filter reach them and have no effect.
		filter.addAction("android.intent.action.UMS_CONNECTED");
		filter.addAction("android.intent.action.UMS_DISCONNECTED");
		filter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
		filter.addAction("android.intent.action.MEDIA_MOUNTED");
		filter.addAction("android.intent.action.MEDIA_EJECT");
		filter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
		filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
		filter.addAction("android.hardware.usb.action.USB_ACCESSORY_ATTACHED");
		filter.addAction("android.hardware.usb.action.USB_ACCESSORY_DETACHED");
		filter.addAction("permission");
		filter.addAction("device");
		filter.addAction("accessory");
		filter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");

		filter.addAction(UsbManager.ACTION_USB_ACCESSORY_ATTACHED);

		// 获取屏幕窗口的大小
		WindowManager wm = this.getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();

		// Every onCreate starts its own thread. Each thread exits within one two-second sleep
		// after onDestroy sets destroyed.
		new Thread(ListenerWifiName).start();

	}

	@Override
	protected void onResume() {
		registerReceiver(receiver, filter);
		registerReceiver(mUsbReceiver, filter);
		super.onResume();
	}

	/**
	 * Unregisters in onPause, the pair of onResume, so each resume registers once.
	 */
	@Override
	protected void onPause() {
		unregisterReceiver(receiver);
		unregisterReceiver(mUsbReceiver);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Set before super.onDestroy so the Wi-Fi loop sees it on its next check and stops.
		destroyed = true;
		super.onDestroy();
	}

	/**
	 * 将输入数字的一半记为外接设备数量
	 */
	private void judgeNumber(String num) {
		// parseInt throws NumberFormatException on text that is not an integer. Integer division
		// rounds toward zero, so "5" gives 2.
		int value = Integer.parseInt(num);
		int number = value / 2;
		GlobalParameter.deviceOutreach = number;
	}

	/**
	 * Writes both IDs in lowercase hex, padded on the left to four digits. For example, vendor
	 * 1118 and product 654 become "045e:028e". Longer hex values keep all their digits.
	 */
	private String makeJoystickIdentify(int vendorId, int productId) {
		String strVendorId = Integer.toHexString(vendorId);
		String strProductId = Integer.toHexString(productId);
		int vendorIdLen = strVendorId.length();
		int productIdLen = strProductId.length();
		for (int i = 4 - vendorIdLen; i > 0; i--) {
			strVendorId = "0" + strVendorId;
		}
		for (int i = 4 - productIdLen; i > 0; i--) {
			strProductId = "0" + strProductId;
		}
		return strVendorId + ":" + strProductId;
	}

	private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_USB_PERMISSION.equals(action)) {
				synchronized (this) {
					UsbDevice device = (UsbDevice) intent
							.getParcelableExtra(UsbManager.EXTRA_DEVICE);

					if (intent.getBooleanExtra(
							UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
					}
				}
			}
		}
	};

	/**
	 * Created as a field initializer with no Looper argument, so it binds to the looper of the
	 * thread that builds the activity, and the log runs there.
	 */
	private Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 0:
				Log.v("handleMessage", "" + msg.obj);
				break;
			}
			// Passes the message on to Handler's default handling after logging it.
			super.handleMessage(msg);
		}
	};
}
