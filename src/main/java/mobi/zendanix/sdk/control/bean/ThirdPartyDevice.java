/*
 * Eagerly created singleton that holds a map of device strings and a raw list of device names. The
 * setters replace the held references, so every caller of getInstance shares whatever object was
 * set last.
 */
package mobi.zendanix.sdk.control.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 单例模式，存储外接设备信息
 */
public class ThirdPartyDevice {
	private static ThirdPartyDevice instance = new ThirdPartyDevice();

	/**
	 * The getter hands out this map itself, so changes made by callers are seen by all other users
	 * of the singleton.
	 */
	Map<String, String> thirdPartyDevice = new HashMap<String, String>();
	ArrayList deviceNames = new ArrayList();

	private ThirdPartyDevice() {

	}

	public static ThirdPartyDevice getInstance() {
		return instance;
	}

	public Map<String, String> getThirdPartyDevice() {
		return thirdPartyDevice;
	}

	public void setThirdPartyDevice(Map<String, String> thirdPartyDevice) {
		this.thirdPartyDevice = thirdPartyDevice;
	}

	public ArrayList getList() {
		return deviceNames;
	}

	public void setList(ArrayList list) {
		deviceNames = list;
	}

}
