/*
 * Mobile operators, with get working out the device's operator from the prefix of its IMSI.
 */
package mobi.zendanix.sdk.billing.methods;

import android.content.Context;

import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.sdk.android.device.DeviceInfo;
import mobi.zendanix.sdk.util.StringUtil;

public enum Operator {
	UNKNOWN, CHINA_MOBILE, CHINA_TELECOM, CHINA_UNICOM;
	
	public static Operator get(Context context) {
		ZendaNixSDK sdk = ZendaNixSDK.getInstance(context);
		// Without READ_PHONE_STATE, device info or a non-empty IMSI the method falls through to
		// UNKNOWN, as does any prefix not listed: an IMSI starting 46001 yields CHINA_UNICOM, one
		// starting 46004 yields UNKNOWN.
		if (sdk.hasPermission(android.Manifest.permission.READ_PHONE_STATE)) {
			DeviceInfo deviceInfo = sdk.getDeviceInfo();
			if (deviceInfo != null) {
				String imsi = deviceInfo.getImsi();
				if (!StringUtil.isEmpty(imsi)) {
					if (imsi.startsWith("46000") || imsi.startsWith("46002")
							|| imsi.startsWith("46007")) {
						return Operator.CHINA_MOBILE;
					} else if (imsi.startsWith("46001")
							|| imsi.startsWith("46006")) {
						return Operator.CHINA_UNICOM;
					} else if (imsi.startsWith("46003")
							|| imsi.startsWith("46005")) {
						return Operator.CHINA_TELECOM;
					}
				}
			}
		}
		return Operator.UNKNOWN;
	}
}
