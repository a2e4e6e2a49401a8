package mobi.zendanix.sdk.android.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import mobi.zendanix.sdk.android.app.PermissionChecker;
import mobi.zendanix.sdk.android.log.Logger;
import mobi.zendanix.sdk.util.Hash;
import mobi.zendanix.sdk.util.StringUtil;

/**
 * 设备管理器
 */
public class DeviceManager {
	/**
	 * 获取设备信息
	 * 
	 * @param context
	 *            应用程序上下文
	 * @return 设备信息
	 */
	public static DeviceInfo getDeviceInfo(Context context) {
		if (context == null) {
			return null;
		}

		DeviceInfo deviceInfo = new DeviceInfo();
		String mac = "";
		String imei = "";
		String imsi = "";
		deviceInfo.setPlatform(1);

		// Android ID
		String androidId = Settings.Secure.getString(
				context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		deviceInfo.setAndroidId(androidId);

		// 判断WIFI状态 获取MAC和WIFI信
		try {
			if (PermissionChecker.hasPermission(context,
					android.Manifest.permission.ACCESS_WIFI_STATE)) {
				// 判断WIFI是否打开 否则获取不到
				WifiManager wifiMgr = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				if (wifiMgr.isWifiEnabled()) {
					WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
					if (wifiInfo != null) {
						mac = wifiInfo.getMacAddress();
						deviceInfo.setMac(mac);
						deviceInfo.setWifiSsid(wifiInfo.getSSID());
						deviceInfo.setWifiBssid(wifiInfo.getBSSID());
					}
				} else {
					if (PermissionChecker.hasPermission(context,
							android.Manifest.permission.CHANGE_WIFI_STATE)) {
						wifiMgr.setWifiEnabled(true);
						WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
						if (wifiInfo != null) {
							mac = wifiInfo.getMacAddress();
							deviceInfo.setMac(mac);
							deviceInfo.setWifiSsid(wifiInfo.getSSID());
							deviceInfo.setWifiBssid(wifiInfo.getBSSID());
						}
						wifiMgr.setWifiEnabled(false);
					}
				}
			}
		} catch (Exception ex) {
			Logger.e(ex);
		}

		try {
			// 判断是否有READ_PHONE_STATE权限 获取IMEI IMSI 网络类型
			if (PermissionChecker.hasPermission(context,
					android.Manifest.permission.READ_PHONE_STATE)) {
				TelephonyManager telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (telephonyManager != null) {
					imei = telephonyManager.getDeviceId();
					deviceInfo.setImei(imei);
					imsi = telephonyManager.getSubscriberId();
					deviceInfo.setImsi(imsi);

					// 判断网络类型 (1 WIFI, 2 2G, 3 3G, 4 WAP, 5 其他)
					switch (telephonyManager.getNetworkType()) {
					case TelephonyManager.NETWORK_TYPE_UNKNOWN:
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_IDEN:
						deviceInfo.setNetworkType(2);
						break;
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
						deviceInfo.setNetworkType(3);
						break;
					default:
						deviceInfo.setNetworkType(5);
						break;
					}

					String proxyHost = Proxy.getDefaultHost();
					if (proxyHost != null) {
						deviceInfo.setNetworkType(4);
					}
				}
			}
		} catch (Exception ex) {
			Logger.e(ex);
		}

		// 获取品牌和型号
		deviceInfo.setBrand(Build.BRAND);
		deviceInfo.setModel(Build.MODEL);
		deviceInfo.setOsVersion(Build.VERSION.SDK_INT);

		// 是否有网络连接 获取网络类型
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				// 获取活动网络
				NetworkInfo networkInfo = connectivityManager
						.getActiveNetworkInfo();
				if (networkInfo != null
						&& networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					deviceInfo.setNetworkType(1);
				}
			}
		} catch (Exception ex) {
			Logger.e(ex);
		}

		// 获取屏幕像素信息
		try {
			WindowManager windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			if (windowManager != null) {
				Display display = windowManager.getDefaultDisplay();
				deviceInfo.setScreenWidth(display.getWidth());
				deviceInfo.setScreenHeight(display.getHeight());
			}
		} catch (Exception ex) {
			Logger.e(ex);
		}

		// 组装device_id
		String deviceId = Hash.MD5(mac + imei + imsi);
		if (deviceId != null) {
			deviceId = deviceId.toLowerCase();
		} else {
			deviceId = "";
		}
		deviceInfo.setDeviceId(deviceId);

		// 获取硬件指纹信息
		String fingerPrint = getFingerPrint();
		deviceInfo.setFingerPrint(fingerPrint);
		return deviceInfo;
	}

	/**
	 * 获取硬件指纹
	 * 
	 * @return
	 */
	private static String getFingerPrint() {
		String fingerPrint = "";
		try {
			StringBuilder builder = new StringBuilder(1024);
			// 获取cpu信息
			java.lang.Process process = Runtime.getRuntime().exec(
					"cat /proc/cpuinfo");
			BufferedReader br = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			String content = br.readLine();
			while (content != null) {
				builder.append(content);
				content = br.readLine();
			}
			process.destroy();

			// 获取Devices信息
			process = Runtime.getRuntime().exec("cat /proc/devices");
			br = new BufferedReader(new InputStreamReader(process.getInputStream()));
			content = br.readLine();
			while (content != null) {
				builder.append(content);
				content = br.readLine();
			}
			process.destroy();
			fingerPrint = Hash.MD5(builder.toString());
			if (fingerPrint != null) {
				fingerPrint = fingerPrint.toLowerCase();
			}
		} catch (IOException ex) {
			Logger.e(ex);
		}
		return fingerPrint;
	}

	/**
	 * 网络是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvaliable(Context context) {
		boolean networkOK = false;
		if (PermissionChecker.hasPermission(context,
				android.Manifest.permission.INTERNET)) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI);
			if (null != wifiInfo) {
				NetworkInfo.State wifiStata = wifiInfo.getState();
				if (NetworkInfo.State.CONNECTED == wifiStata) {
					networkOK = true;
				}
			}

			NetworkInfo gprsInfo = connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE);
			if (null != gprsInfo) {
				NetworkInfo.State gprsStata = gprsInfo.getState();
				if (NetworkInfo.State.CONNECTED == gprsStata) {
					networkOK = true;
				}
			}
		}
		return networkOK;
	}

	/**
	 * 判断当前网络是否WI-FI
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isUsingWifi(Context context) {
		boolean networkOK = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI);
		if (null != wifiInfo
				&& NetworkInfo.State.CONNECTED == wifiInfo.getState()) {
			networkOK = true;
		}
		return networkOK;
	}

	/**
	 * 判断应用是否安装
	 * 
	 * @param context
	 * @param packageName
	 */
	public static boolean isApkInstalled(Context context, String packageName) {
		boolean result = false;
		if (!StringUtil.isEmpty(packageName)) {
			try {
				context.getPackageManager().getPackageInfo(packageName, 0);
				result = true;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return result;
	}

	/**
	 * 是否SD卡存在
	 * 
	 * @return
	 */
	public static boolean isSDCardExists() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
}
