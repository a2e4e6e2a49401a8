// Stand-in for the YunOS external-device service client
// (com.yunos.tv.exdeviceservice.client.EXDeviceManager), which cannot be had here: one shared
// instance, no devices.
package com.yunos.tv.exdeviceservice.client;

public class EXDeviceManager {

	private static final EXDeviceManager INSTANCE = new EXDeviceManager();

	public static EXDeviceManager getInstance() {
		return INSTANCE;
	}
}
