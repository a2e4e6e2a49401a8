package mobi.zendanix.sdk.billing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Application;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

import example.paysdk.api.BillingServer;
import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.sdk.android.util.LocalBroadcastManager;
import mobi.zendanix.sdk.billing.methods.DefaultPaymentMethod;
import mobi.zendanix.sdk.billing.methods.PaymentMethodInvoker;
import mobi.zendanix.sdk.billing.server.URLS;

/**
 * Test plumbing: the billing server stand-in that URLS points at, fresh singletons per test, and
 * the whitelist method put where the server's switch_payment_method reply would put it.
 */
public final class BillingTestSupport {

	/**
	 * A single server serves every test in this JVM. It starts in the static initializer, before
	 * any test can load URLS.
	 */
	public static final BillingServer SERVER;

	static {
		try {
			SERVER = BillingServer.start();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// URLS builds its addresses from this property, so it must be set before URLS is first
		// loaded.
		System.setProperty("zendanix.billing.domain", SERVER.domain());
	}

	/** Drops the singletons a former test's application left, then builds BillingSDK anew. */
	public static BillingSDK fresh(Application app) throws Exception {
		// If URLS was loaded earlier, every request would go elsewhere and later awaits would only
		// time out. Failing here names the real cause.
		assertTrue("URLS was loaded before the server was set", URLS.get(URLS.PROTOCOL_INIT).contains(SERVER.domain()));
		// Drops requests recorded for earlier tests, so await counts only this test's reports.
		SERVER.clear();
		set(BillingSDK.class, null, "sharedInstance", null);
		set(ZendaNixSDK.class, null, "sharedInstance", null);
		set(LocalBroadcastManager.class, null, "instance", null);
		// targetSdk 22: the manifest's permissions are granted at install
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
				Manifest.permission.READ_PHONE_STATE);
		// Init runs only after the statics are nulled. Otherwise getInstance would return the
		// instance tied to a former test's application.
		BillingApplication.init(app);
		return BillingSDK.getInstance();
	}

	/** As the server's switch_payment_method reply would: the whitelist method, wrapped. */
	public static BillingSDK freshWithDefaultMethod(Application app) throws Exception {
		BillingSDK sdk = fresh(app);
		set(BillingSDK.class, sdk, "paymentMethod", new PaymentMethodInvoker(new DefaultPaymentMethod()));
		return sdk;
	}

	public static void set(Class<?> type, Object target, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		// The fields set through this are private.
		field.setAccessible(true);
		field.set(target, value);
	}

	/** Idles the main looper until the condition holds, at most 5 s. */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		// The deadline uses the wall clock because the work runs on real threads. Sleeping lets
		// them progress, and idling delivers what they post.
		long end = System.currentTimeMillis() + 5000;
		while (!condition.call() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		// Checked once more after the loop, so a condition met right at the deadline still passes.
		assertTrue("condition not met in 5 s", condition.call());
	}
}
