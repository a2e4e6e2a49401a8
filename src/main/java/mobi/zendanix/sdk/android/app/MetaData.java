package mobi.zendanix.sdk.android.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取AndroidManifest.xml中application的meta-data
 */
public class MetaData {

	/**
	 * meta-data的值转为文本（整数给出其数字），不存在时返回默认值
	 */
	public static String getString(Context context, String name, String defaultValue) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData != null) {
				// Bundle.get returns the raw type, so an integer or boolean becomes its text; for
				// example 123 gives "123".
				Object value = metaData.get(name);
				if (value != null) {
					return String.valueOf(value);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return defaultValue;
	}
}
