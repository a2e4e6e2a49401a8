package mobi.zendanix.sdk.billing.methods.tv.egame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.zendanix.sdk.android.util.LocalBroadcastManager;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.BillingTestSupport;
import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.sdk.billing.methods.DefaultPaymentMethod;
import mobi.zendanix.sdk.json.JSONParser;
import mobi.zendanix.ttbc3dTV.egame.MainActivity;

/**
 * The egame TV method piece by piece, behind its self-check. The TV hall is a billing host: the
 * test answers for it, unpaid unless the test says paid.
 */
@RunWith(RobolectricTestRunner.class)
public class EGameTVPaymentMethodTest {

	/**
	 * The hall's fee screen is looked up under this package.
	 */
	private static final String HALL = "com.branovex.tv";

	private Application app;
	private Activity activity;
	private EGameTVPayCode code;
	private final List<String> calls = new ArrayList<String>();

	private final BillingSDKListener recorder = new BillingSDKListener() {
		public void onTransactionFinished(PaymentMethod method, String payCode, double amount) {
			calls.add("finished " + payCode + " " + amount);
		}

		public void onTransactionError(int code, String message) {
			calls.add("error " + code + " " + message);
		}
	};

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		BillingTestSupport.fresh(app);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Fee 6 reaches the hall as the string "6" and the listener as 6.0.
		code = JSONParser.parse(EGameTVPayCode.class,
				"{\"billing_code\":\"c1\",\"fee\":6,\"item_name\":\"金币\",\"product_id\":\"p1\"}");
	}

	/** The method as init leaves it once the (hidden) config is read. */
	private EGameTVPaymentMethod ready() throws Exception {
		EGameTVPaymentMethod method = new EGameTVPaymentMethod();
		Map<String, EGameTVPayCode> codes = new HashMap<String, EGameTVPayCode>();
		codes.put("c1", code);
		BillingTestSupport.set(EGameTVPaymentMethod.class, method, "payCodes", codes);
		BillingTestSupport.set(EGameTVPaymentMethod.class, method, "gameId", "5012345");
		BillingTestSupport.set(EGameTVPaymentMethod.class, method, "cpCode", "cp9");
		BillingTestSupport.set(EGameTVPaymentMethod.class, method, "gameName", "3D天天飙车");
		// initialized is declared on DefaultPaymentMethod, so the field must be looked up there.
		BillingTestSupport.set(DefaultPaymentMethod.class, method, "initialized", true);
		return method;
	}

	private void installHall(boolean withFeeActivity) {
		PackageInfo hall = new PackageInfo();
		hall.packageName = HALL;
		hall.applicationInfo = new ApplicationInfo();
		hall.applicationInfo.packageName = HALL;
		// The hall counts as installed. Its fee activity is added only on request, so a test can
		// leave it out and reach the download path.
		shadowOf(app.getPackageManager()).installPackage(hall);
		if (withFeeActivity) {
			shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(HALL, HALL + ".app.fee.EgameFee"));
		}
	}

	@Test
	public void selfCheckStopsGameActivityWithoutBillingConfig() {
		try {
			Robolectric.buildActivity(MainActivity.class).setup();
			fail("the game activity started without its billing config");
		} catch (RuntimeException e) {
			Throwable t = e;
			// The error may arrive wrapped. Walk down to the first throwable whose message has the
			// marker, or to the root cause.
			while (t.getCause() != null && !String.valueOf(t.getMessage()).contains("自检错误")) {
				t = t.getCause();
			}
			assertTrue(t.getMessage(), t.getMessage().contains("自检错误"));
		}
	}

	@Test
	public void startPayErrors() throws Exception {
		// Checks run in this order, each reported before startPay returns. Uninitialized gives 5,
		// an unknown billing code gives 4, and a missing hall gives -300.
		new EGameTVPaymentMethod().startPay(activity, "idx1", "c1", recorder);
		EGameTVPaymentMethod method = ready();
		method.startPay(activity, "idx1", "c2", recorder);
		method.startPay(activity, "idx1", "c1", recorder);
		assertEquals(Arrays.asList("error 5 支付方式未初始化成功", "error 4 无此计费代码：c2", "error -300 爱游戏电视大厅未安装！"), calls);
	}

	@Test
	public void payOpensHallFeeAndPaidResultFinishesWithOriginCodeAndFee() throws Exception {
		installHall(true);
		EGameTVPaymentMethod method = ready();
		method.startPay(activity, "idx1", "c1", recorder);

		// The request code is kept so the result can be fed back below.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		Intent fee = started.intent;
		assertEquals(new ComponentName(HALL, "com.branovex.tv.app.fee.EgameFee"), fee.getComponent());
		assertEquals("5012345", fee.getStringExtra("gameId"));
		assertEquals("3D天天飙车", fee.getStringExtra("gameName"));
		assertEquals("p1", fee.getStringExtra("toolId"));
		assertEquals("6", fee.getStringExtra("price"));
		assertEquals("cp9", fee.getStringExtra("cpCode"));
		assertEquals("金币", fee.getStringExtra("desc"));
		// serialStr is sent as an empty string, not left out.
		assertEquals("", fee.getStringExtra("serialStr"));
		// Nothing is reported until the hall returns a result.
		assertTrue(calls.isEmpty());

		// The result reaches the receiver by local broadcast, which is delivered on the main
		// looper, hence the idle.
		method.onActivityResult(activity, started.requestCode, Activity.RESULT_OK, new Intent().putExtra("isPay", true));
		ShadowLooper.idleMainLooper();
		// The listener gets the caller's index idx1, not the billing code c1.
		assertEquals(Arrays.asList("finished idx1 6.0"), calls);
		// the receiver unregistered itself: a second result reaches no one
		method.onActivityResult(activity, started.requestCode, Activity.RESULT_OK, new Intent().putExtra("isPay", true));
		ShadowLooper.idleMainLooper();
		assertEquals(1, calls.size());
	}

	@Test
	public void unpaidResultIsError3AndCancelIs2() throws Exception {
		EGameTVPaymentMethod method = ready();
		LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);
		IntentFilter filter = new IntentFilter(EGameTVPayReceiver.ACTION);
		// Registered by hand so each result below has a receiver. After a result the receiver is
		// gone, so the second is registered anew.
		broadcasts.registerReceiver(new EGameTVPayReceiver(method, recorder, "idx1", code), filter);
		// A result without isPay counts as unpaid and gives -3.
		method.onActivityResult(activity, 0, Activity.RESULT_OK, new Intent());
		ShadowLooper.idleMainLooper();
		broadcasts.registerReceiver(new EGameTVPayReceiver(method, recorder, "idx1", code), filter);
		// A broadcast with code -2 is a user cancel and gives error 2.
		broadcasts.sendBroadcast(new Intent(EGameTVPayReceiver.ACTION).putExtra("code", -2));
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("error -3 支付失败", "error 2 用户取消支付"), calls);
	}

	@Test
	public void missingHallFeeActivityDownloadsHallForTheInstaller() throws Exception {
		final byte[] apk = new byte[70000];
		apk[0] = 'P';
		// Port 0 takes any free port. The chosen one goes into the download URL below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/hall.apk", exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(apk);
			}
		});
		server.start();
		// The download address is read from this property. The finally block clears it so no other
		// test sees it.
		System.setProperty("tvfee.download.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/hall.apk");
		try {
			installHall(false);
			// With the hall's fee activity not registered, starting it now fails as on a device,
			// which sends startPay to the download path.
			shadowOf(app).checkActivities(true);
			ready().startPay(activity, "idx1", "c1", recorder);
			ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
			assertEquals("为保证您的安全支付，请先下载并安装星河电视大厅", shadowOf(progress).getTitle().toString());
			assertTrue(progress.isShowing());
			// Off again, so the installer's ACTION_VIEW intent, which nothing resolves here, is
			// recorded instead of thrown.
			shadowOf(app).checkActivities(false);

			// The download runs on another thread. Wait until it has finished and started the
			// installer.
			BillingTestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
			Intent install = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertTrue(install.getData().toString(), install.getData().getPath().endsWith("/files/egametmp.apk"));
			assertArrayEquals(apk, Files.readAllBytes(activity.getFileStreamPath("egametmp.apk").toPath()));
			// Both the maximum and the final progress equal the byte count, and the dialog is
			// closed once the installer is started.
			assertEquals(apk.length, progress.getMax());
			assertEquals(apk.length, progress.getProgress());
			assertFalse(progress.isShowing());
		} finally {
			System.clearProperty("tvfee.download.url");
			server.stop(0);
		}
	}
}
