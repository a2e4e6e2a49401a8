/*
 * Plain data holder pairing an integer device id with a device name, reachable through public
 * fields or getters and setters, with no validation.
 */
package mobi.zendanix.sdk.control.bean;

public class EXDevice {

	public EXDevice() {

	}

	public EXDevice(int exDeviceId, String exDeviceName) {
		this.exDeviceId = exDeviceId;
		this.exDeviceName = exDeviceName;
	}

	/**
	 * Left at 0 and null when built with the no-argument constructor.
	 */
	public int exDeviceId;
	public String exDeviceName;

	public int getExDeviceId() {
		return exDeviceId;
	}

	public void setExDeviceId(int exDeviceId) {
		this.exDeviceId = exDeviceId;
	}

	public String getExDeviceName() {
		return exDeviceName;
	}

	public void setExDeviceName(String exDeviceName) {
		this.exDeviceName = exDeviceName;
	}

	@Override
	public String toString() {
		return "EXDevice [exDeviceId=" + exDeviceId + ", exDeviceName="
				+ exDeviceName + "]";
	}

}
