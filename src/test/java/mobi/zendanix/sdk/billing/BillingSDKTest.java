package mobi.zendanix.sdk.billing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import example.paysdk.api.BillingServer;
import mobi.zendanix.sdk.billing.methods.Operator;
import mobi.zendanix.sdk.billing.user.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class BillingSDKTest {

	private Application app;
	private Activity activity;
	private final List<String> calls = new ArrayList<String>();

	/**
	 * Each callback is recorded as one line, so a test can compare the whole sequence in order.
	 */
	private final BillingSDKListener recorder = new BillingSDKListener() {
		public void onTransactionFinished(PaymentMethod method, String payCode, double amount) {
			calls.add("finished " + method + " " + payCode + " " + amount);
		}

		public void onTransactionError(int code, String message) {
			calls.add("error " + code + " " + message);
		}
	};

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void doLoginWithoutLoginSupportFailsWith16() throws Exception {
		// The listener is called before doLogin returns, since the assertion follows with no
		// idling.
		BillingTestSupport.fresh(app).doLogin(activity, new BillingSDKLoginListener() {
			public void onLoginSuccess(UserInfo userInfo) {
				calls.add("success");
			}

			public void onLoginFail(int code, String message) {
				calls.add(code + " " + message);
			}
		});
		assertEquals(Arrays.asList("16 底层SDK不支持用户登录"), calls);
	}

	@Test
	public void channelIdTakesZendanixThenUmengOnce() throws Exception {
		// The app's meta-data bundle, edited in place so BillingSDK reads these values as manifest
		// meta-data.
		Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData;
		metaData.putString("UMENG_CHANNEL", "umeng7");
		BillingSDK sdk = BillingTestSupport.fresh(app);
		assertEquals("umeng7", sdk.getChannelId());
		metaData.putString("ZENDANIX_CHANNEL_ID", "zx3");
		// The channel id is read once per instance. A fresh SDK sees ZENDANIX_CHANNEL_ID and
		// prefers it to UMENG_CHANNEL.
		assertEquals("read once", "umeng7", sdk.getChannelId());
		assertEquals("zx3", BillingTestSupport.fresh(app).getChannelId());
	}

	@Test
	public void operatorComesFromImsi() throws Exception {
		shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId("460011234567890");
		assertEquals(Operator.CHINA_UNICOM, BillingTestSupport.fresh(app).getOperator(activity));
	}

	@Test
	public void reportListenerReportsStartSuccessAndErrorToServer() throws Exception {
		BillingTestSupport.fresh(app);
		// Construction sends the start report with this method and code. The calls below pass
		// through to recorder and also report.
		BillingSDKReportListener listener = new BillingSDKReportListener(activity, PaymentMethod.TV_ZENDANIX, "c9", recorder);
		listener.onTransactionFinished(PaymentMethod.TEST, "c9", 6.0);
		listener.onTransactionError(3, "支付进行中");
		assertEquals(Arrays.asList("finished TEST c9 6.0", "error 3 支付进行中"), calls);

		// Three reports, one at start and one per callback. They are sent off the calling thread,
		// so the test waits up to 5 s and does not rely on their order.
		List<String> bodies = BillingTestSupport.SERVER.await(BillingServer.REPORT, 3, 5000);
		assertEquals(3, bodies.size());
		Map<String, JSONObject> byKind = new HashMap<String, JSONObject>();
		for (String body : bodies) {
			JSONObject report = new JSONObject(body);
			assertEquals("c9", report.getString("billing_code"));
			assertEquals(app.getPackageName(), report.getJSONObject("app_info").getString("package_name"));
			assertEquals(1, report.getJSONObject("device").getInt("platform"));
			// Keyed by start, success and error_code, e.g. 1, 0, 0 gives "100". The "" makes this
			// string concatenation, not integer addition.
			byKind.put(report.getInt("start") + "" + report.getInt("success") + report.getInt("error_code"), report);
		}
		// The start report names the method given to the constructor. The success report names the
		// method from the callback.
		assertEquals("TV_ZENDANIX", byKind.get("100").getString("payment_method"));
		assertEquals("TEST", byKind.get("010").getString("payment_method"));
		assertEquals("支付进行中", byKind.get("003").getString("error_message"));
	}
}
