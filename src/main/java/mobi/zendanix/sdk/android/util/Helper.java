package mobi.zendanix.sdk.android.util;

import android.content.Context;

import java.util.Map;

/**
 * Implemented by the helper package that Util loads from the assets at run time.
 */
public interface Helper {

    String decrypt(String src);

    Map<String, String> getPackageInfo(Context context);
}
