/*
 * Wraps a private SharedPreferences file named after the app's package, guarding string reads and
 * writes with key and value checks.
 */
package mobi.zendanix.sdk.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import mobi.zendanix.sdk.util.StringUtil;

public class Storage {

    private SharedPreferences preferences;

    private Storage(Context context) {
        String filename = context.getPackageName();
        preferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
    }

    /**
     * Each call makes a new wrapper; no instance is cached.
     */
    public static Storage getInstance(Context context) {
        return new Storage(context);
    }

    public boolean hasKey(String key) {
        if (StringUtil.isEmpty(key)) {
            return false;
        }

        return preferences.contains(key);
    }

    /**
     * Empty keys or values are dropped without notice, so an existing value cannot be blanked this
     * way; commit writes synchronously.
     */
    public void putString(String key, String value) {
        if (StringUtil.isEmpty(key)) {
            return;
        }

        if (StringUtil.isEmpty(value)) {
            return;
        }

        preferences.edit().putString(key, value).commit();
    }


    public String getString(String key, String... defaultValue) {
        if (StringUtil.isEmpty(key)) {
            return null;
        }

        // Only the first extra argument serves as the default, and with none given a missing key
        // reads as an empty string.
        String dvalue = defaultValue.length >= 1 ? defaultValue[0] : "";

        return preferences.getString(key, dvalue);
    }

}
