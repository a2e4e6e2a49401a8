package mobi.zendanix.sdk.billing.methods;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import mobi.zendanix.sdk.billing.methods.tv.egame.EGameTVPaymentMethod;
import mobi.zendanix.sdk.util.TestAssets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaymentMethodPriorityTest {

	@Test
	public void methodNamedInTheShippedSdkConfigIsCreated() {
		// Reads the priority file shipped in the app's assets and builds the class named there.
		PaymentMethodInterface method = PaymentMethodPriority.getPaymentMethod(RuntimeEnvironment.getApplication());

		assertTrue(method instanceof EGameTVPaymentMethod);
	}

	@Test
	public void unknownClassNameGivesNull() throws Exception {
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<sdk_config>\n"
				+ "\t<class>mobi.zendanix.sdk.billing.methods.NoSuchMethod</class>\n"
				+ "\t<class>mobi.zendanix.sdk.billing.methods.tv.egame.EGameTVPaymentMethod</class>\n</sdk_config>\n";

		// The first class listed does not exist. The result is null, not the second entry, which
		// does exist.
		assertNull(PaymentMethodPriority.getPaymentMethod(
				TestAssets.with(PaymentMethodPriority.PRIORITY_FILE, xml.getBytes(StandardCharsets.UTF_8))));
	}
}
