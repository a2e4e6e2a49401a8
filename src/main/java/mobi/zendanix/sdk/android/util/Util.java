/*
 * Obtains a Helper object through DynamicClassLoader.loadObjectFromAsset, using the jar path and
 * class name constants, and forwards decrypt and package-info calls to it. init must run first;
 * until it succeeds, both forwarding methods return null.
 */
package mobi.zendanix.sdk.android.util;

import android.content.Context;

import java.util.Map;

import mobi.zendanix.sdk.android.lang.DynamicClassLoader;

public class Util {

    private static final String HELPER_JAR_PATH = "mobi/zendanix/sdk/pkg/zendanix_helper_package.jar";

    private static final String HELPER_CLASS_NAME = "mobi.zendanix.sdk.android.util.HelperNative";

    /**
     * Shared by all callers and set once by init.
     */
    private static Helper helper;

    public static void init(Context context) {

        // Repeat calls after a successful load do nothing.
        if (helper != null) {
            return;
        }

        try {
            DynamicClassLoader dynamicClassLoader = new DynamicClassLoader();
            helper = (Helper) dynamicClassLoader.loadObjectFromAsset(context, HELPER_JAR_PATH, HELPER_CLASS_NAME);
        } catch (Exception ex) {
            // A load or cast failure is rethrown unchecked before helper is assigned, so helper
            // stays null and a later init tries again.
            throw new RuntimeException("Error loading helper lib!", ex);
        }
    }

    public static String decrypt(String src) {
        if (src == null) {
            return null;
        }

        if (helper == null) {
            return null;
        }

        return helper.decrypt(src);
    }

    public static Map<String, String> getPackageInfo(Context context) {
        if (helper != null) {
            return helper.getPackageInfo(context);
        } else {
            return null;
        }
    }
}
