/*
 * Builds an Appendix from the key/value map that Util reads for the given context, after calling
 * Util.init with that context. Returns null when the map is null or when any step throws, since
 * the exception is swallowed; keys missing from the map leave their fields null, and a missing
 * size becomes 0.
 */
package mobi.zendanix.sdk.android.app.appendix;

import android.content.Context;

import java.util.Map;

import mobi.zendanix.sdk.android.util.Util;

public class AppendixLoader {

	public static Appendix loadAppendix(Context context) {
		Appendix appendix = null;
		try {
			Util.init(context);
			Map<String, String> infoMap = Util.getPackageInfo(context);
			if (infoMap != null) {
				appendix = new Appendix();

				String packageId = infoMap.get("PACKAGE_ID");
				String channelId = infoMap.get("CHANNEL_ID");
				String channelParam1 = infoMap.get("CHANNEL_PARAM1");
				String channelParam2 = infoMap.get("CHANNEL_PARAM2");
				String channelParam3 = infoMap.get("CHANNEL_PARAM3");
				String channelParam4 = infoMap.get("CHANNEL_PARAM4");
				String extraPackage = infoMap.get("EXTRA_PACKAGE");
				String extraPackageSize = infoMap.get("EXTRA_PACKAGE_SIZE");

				appendix.setPackageId(packageId);
				appendix.setChannelId(channelId);
				appendix.setChannelParam1(channelParam1);
				appendix.setChannelParam2(channelParam2);
				appendix.setChannelParam3(channelParam3);
				appendix.setChannelParam4(channelParam4);
				appendix.setExtraPackage(extraPackage);
				appendix.setExtraPackageSize(extraPackageSize);
			}
		} catch (Exception e) {
		}
		return appendix;
	}
}
