package mobi.zendanix.sdk.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private SharedPreferences packagePreferences() {
		return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
	}

	@Test
	public void valuesAreKeptByKeyInThePackagePreferences() {
		// A later getInstance sees this value because it lives in the preferences file named after
		// the package.
		Storage.getInstance(app).putString("token", "abc");

		Storage later = Storage.getInstance(app);
		assertTrue(later.hasKey("token"));
		assertEquals("abc", later.getString("token"));
		assertEquals("abc", packagePreferences().getString("token", null));
	}

	@Test
	public void emptyKeysAndValuesAreIgnoredAndDefaultsStandForMissingKeys() {
		Storage storage = Storage.getInstance(app);
		// An empty or null key, or an empty or null value, is dropped without writing anything.
		storage.putString("", "v");
		storage.putString(null, "v");
		storage.putString("k", "");
		storage.putString("k", null);
		assertFalse(storage.hasKey("k"));
		assertFalse(storage.hasKey(""));
		assertEquals(Collections.emptyMap(), packagePreferences().getAll());

		// 空值不会清除已存的值
		storage.putString("k", "old");
		// An empty value is dropped rather than treated as a removal.
		storage.putString("k", "");
		assertEquals("old", storage.getString("k"));

		// A missing key gives "" with no default given, and the first default when defaults are
		// passed. An empty or null key gives null even with a default.
		assertEquals("", storage.getString("missing"));
		assertEquals("d", storage.getString("missing", "d", "e"));
		assertNull(storage.getString(""));
		assertNull(storage.getString(null, "d"));
	}
}
