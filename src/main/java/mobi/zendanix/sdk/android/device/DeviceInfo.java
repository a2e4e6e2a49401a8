package mobi.zendanix.sdk.android.device;

import mobi.zendanix.sdk.json.JSONString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息
 */
public class DeviceInfo implements JSONString {
	private String androidId;
	private String deviceId;
	private int platform;
	private String fingerPrint;
	private String mac;
	private String imei;
	private String imsi;
	private String brand;
	private String model;
	private int osVersion;
	private int networkType;
	private int screenWidth;
	private int screenHeight;
	private String wifiSsid;
	private String wifiBssid;

	/**
	 * 获取AndroidId
	 * 
	 * @return
	 */
	public String getAndroidId() {
		return androidId;
	}

	/**
	 * 设置AndroidId
	 * 
	 * @param androidId
	 */
	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	/**
	 * 获取设备ID
	 * 
	 * @return
	 */
	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * 设置设备ID
	 * 
	 * @param deviceId
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * 获取平台信息
	 * 
	 * @return
	 */
	public int getPlatform() {
		return platform;
	}

	/**
	 * 设置平台信息
	 * 
	 * @param platform
	 */
	public void setPlatform(int platform) {
		this.platform = platform;
	}

	/**
	 * 获取MAC地址
	 * 
	 * @return
	 */
	public String getMac() {
		return mac;
	}

	/**
	 * 设置MAC地址
	 * 
	 * @param mac
	 *            mac地址 12bit
	 */
	public void setMac(String mac) {
		this.mac = mac;
	}

	/**
	 * 获取移动设备识别码
	 * 
	 * @return
	 */
	public String getImei() {
		return imei;
	}

	/**
	 * 设置移动设备识别码
	 * 
	 * @param imei
	 */
	public void setImei(String imei) {
		this.imei = imei;
	}

	/**
	 * 获取国际移动用户识别码
	 * 
	 * @return
	 */
	public String getImsi() {
		return imsi;
	}

	/**
	 * 设置国际移动用户识别码
	 * 
	 * @param imsi
	 */
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	/**
	 * 获取品牌
	 * 
	 * @return
	 */
	public String getBrand() {
		return brand;
	}

	/**
	 * 设置品牌
	 * 
	 * @param brand
	 */
	public void setBrand(String brand) {
		this.brand = brand;
	}

	/**
	 * 获取型号
	 * 
	 * @return
	 */
	public String getModel() {
		return model;
	}

	/**
	 * 设置型号
	 * 
	 * @param model
	 */
	public void setModel(String model) {
		this.model = model;
	}

	/**
	 * 获取系统版本
	 * 
	 * @return
	 */
	public int getOsVersion() {
		return osVersion;
	}

	/**
	 * 设置系统版本
	 * 
	 * @param osVersion
	 */
	public void setOsVersion(int osVersion) {
		this.osVersion = osVersion;
	}

	/**
	 * 获取网络类型
	 * 
	 * @return
	 */
	public int getNetworkType() {
		return networkType;
	}

	/**
	 * 设置网络类型
	 * 
	 * @param networkType
	 */
	public void setNetworkType(int networkType) {
		this.networkType = networkType;
	}

	/**
	 * 获取屏幕宽度
	 * 
	 * @return
	 */
	public int getScreenWidth() {
		return screenWidth;
	}

	/**
	 * 设置屏幕宽度
	 * 
	 * @param screenWidth
	 */
	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	/**
	 * 获取屏幕高度
	 * 
	 * @return
	 */
	public int getScreenHeight() {
		return screenHeight;
	}

	/**
	 * 设置屏幕高度
	 * 
	 * @param screenHeight
	 */
	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	/**
	 * 获取WIFI名字
	 * 
	 * @return
	 */
	public String getWifiSsid() {
		return wifiSsid;
	}

	/**
	 * 设置WIFI名字
	 * 
	 * @param wifiSsid
	 */
	public void setWifiSsid(String wifiSsid) {
		this.wifiSsid = wifiSsid;
	}

	/**
	 * 获取访问点地址
	 * 
	 * @return
	 */
	public String getWifiBssid() {
		return wifiBssid;
	}

	/**
	 * 设置访问点地址
	 * 
	 * @param wifiBssid
	 */
	public void setWifiBssid(String wifiBssid) {
		this.wifiBssid = wifiBssid;
	}

	/**
	 * 获取硬件指纹信息
	 * 
	 * @return
	 */
	public String getFingerPrint() {
		return fingerPrint;
	}

	/**
	 * 设置硬件指纹信息
	 * 
	 * @param fingerPrint
	 */
	public void setFingerPrint(String fingerPrint) {
		this.fingerPrint = fingerPrint;
	}

	@Override
	public String toJSON() {
		JSONObject jso = new JSONObject();
		try {
			jso.put("android_id", androidId);
			jso.put("device_id", deviceId);
			jso.put("platform", platform);
			jso.put("mac", mac);
			jso.put("imei", imei);
			jso.put("imsi", imsi);
			jso.put("brand", brand);
			jso.put("model", model);
			jso.put("os_version", osVersion);
			jso.put("network_type", networkType);
			jso.put("screen_width", screenWidth);
			jso.put("screen_height", screenHeight);
			jso.put("wifi_ssid", wifiSsid);
			jso.put("wifi_bssid", wifiBssid);
			jso.put("screen_height", screenHeight);
			jso.put("finger_print", fingerPrint);
		} catch (JSONException e) {

		}
		return jso.toString();
	}

	@Override
	public String toString() {
		return this.toJSON();
	}
}
