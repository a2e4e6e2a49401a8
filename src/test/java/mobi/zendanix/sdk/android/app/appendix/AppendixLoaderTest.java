package mobi.zendanix.sdk.android.app.appendix;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;

import mobi.zendanix.sdk.android.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 隐藏的辅助包（assets 中的 jar）不在此源码中：Util 与 AppendixLoader 给出 null
 */
@RunWith(RobolectricTestRunner.class)
public class AppendixLoaderTest {

	@Test
	public void withoutTheHiddenHelperPackageAppendixAndDecryptAreNull() {
		Application app = RuntimeEnvironment.getApplication();
		try {
			// init must throw because the helper jar is absent; the calls after it must then
			// return null rather than throw.
			Util.init(app);
			fail("helper package is not shipped");
		} catch (RuntimeException expected) {
		}
		assertNull(Util.decrypt("abc"));
		assertNull(Util.getPackageInfo(app));
		assertNull(AppendixLoader.loadAppendix(app));
	}
}
