package cn.egame.terminal.sdk.tv.launch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.egame.terminal.sdk.log.core.keeper.AppKeeper;

import com.sun.net.httpserver.HttpServer;

import mobi.zendanix.ttbc3dTV.egame.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 启动界面的各项功能，从清单里的启动Activity走真实的按钮和按键
 */
@RunWith(RobolectricTestRunner.class)
public class EgameTvLaunchActivityTest {

	/**
	 * The download URL comes from this system property: serve points it at the local server and
	 * tearDown clears it, so no test inherits another's URL.
	 */
	private static final String URL_PROPERTY = "tvfee.download.url";
	private static final String CLIENT = "com.branovex.tv";

	private HttpServer server;
	/**
	 * Counts requests that reach the local server, so a test can prove how many downloads were
	 * started.
	 */
	private final AtomicInteger requests = new AtomicInteger();

	@After
	public void tearDown() {
		System.clearProperty(URL_PROPERTY);
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void manifestLauncherStoresItsValuesShowsThreeButtonsAndTheControlTypeAfter2500ms() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// The launcher entry is looked up from the manifest instead of named, so the test fails if
		// the manifest points at another activity.
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
		assertEquals(1, found.size());
		Activity a = Robolectric.buildActivity(Class.forName(found.get(0).activityInfo.name)
				.asSubclass(Activity.class), main).setup().get();
		assertTrue(a instanceof EgameTvLaunchActivity);
		assertEquals("进入游戏", ((Button) a.findViewById(R.id.btn_enter)).getText().toString());
		assertEquals("更多游戏", ((Button) a.findViewById(R.id.btn_more)).getText().toString());
		assertEquals("关于我们", ((Button) a.findViewById(R.id.btn_about)).getText().toString());
		assertEquals("5012345", AppKeeper.getAppKey(a));
		assertEquals("10000000", AppKeeper.getChannelId(a));
		assertEquals("tv_game", AppKeeper.getFrom(a));
		assertNotNull(event("game_start"));
		ImageView control = (ImageView) a.findViewById(R.id.control_type);
		// 2400 ms and then 100 ms bracket the 2500 ms delay: the control-type image must be hidden
		// just before it and visible right at it.
		ShadowLooper.idleMainLooper(2400, TimeUnit.MILLISECONDS);
		assertEquals(View.INVISIBLE, control.getVisibility());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, control.getVisibility());
		assertEquals(R.drawable.control_1, shadowOf(control.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void enterStartsTheGameEntryReportsAndFinishes() {
		EgameTvLaunchActivity a = launch();
		a.findViewById(R.id.btn_enter).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals("mobi.zendanix.ttbc3dTV.egame.MainActivity", started.getComponent().getClassName());
		// CLEAR_TOP must be set on the intent that starts the game entry.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		String ev = event("g_launch_game");
		assertTrue(ev, ev.contains("event_from=启动界面") && ev.contains("app_key=5012345")
				&& ev.contains("channel_id=10000000") && ev.contains("from=tv_game"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void withoutGameIdOrChannelNothingIsStoredOrStarted() {
		refused("EGAME_LAUNCH_GAMEID", "没有配置GAME_ID");
		refused("egame_channel_id", "没有配置渠道号");
	}

	private static void refused(String name, String toast) {
		Bundle metaData = metaData();
		// The copy is taken before the removal, so the missing key can be put back at the end for
		// later tests.
		Bundle all = new Bundle(metaData);
		metaData.remove(name);
		EgameTvLaunchActivity a = launch();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertEquals("", AppKeeper.getAppKey(a));
		assertEquals("", AppKeeper.getChannelId(a));
		assertNull(event("game_start"));
		// Reset so the next check proves the enter click made its own toast, not the one left from
		// launch.
		ShadowToast.reset();
		a.findViewById(R.id.btn_enter).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
		metaData.putAll(all);
	}

	@Test
	public void withoutEntryEnterSaysSoAndStaysOpen() {
		metaData().remove("EGAME_LAUNCH_ACTIVITY");
		EgameTvLaunchActivity a = launch();
		a.findViewById(R.id.btn_enter).performClick();
		assertEquals("没有配置游戏入口", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertNull(event("g_launch_game"));
		assertFalse(a.isFinishing());
	}

	@Test
	public void aboutShowsTheGameLabelAndVersion() {
		EgameTvLaunchActivity a = launch();
		a.findViewById(R.id.btn_about).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog instanceof AboutDialog && dialog.isShowing());
		String message = shadowOf(dialog).getMessage().toString();
		assertTrue(message, message.contains("3D天天飙车") && message.contains("1.0"));
		assertTrue(event("g_launch_about").contains("event_from=启动界面"));
	}

	@Test
	public void moreGamesOpensTheInstalledClient() throws Exception {
		ComponentName main = new ComponentName(CLIENT, CLIENT + ".MainActivity");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		EgameTvLaunchActivity a = launch();
		a.findViewById(R.id.btn_more).performClick();
		// A one-element array, because the lambda can only capture effectively final locals.
		Intent[] started = new Intent[1];
		// The start is awaited because it only appears after the main looper has run the posted
		// work.
		waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(main, started[0].getComponent());
		// An installed client is opened directly, so no download dialog is ever created.
		assertNull(a.progressDialog);
	}

	@Test
	public void moreGamesWithoutClientDownloadsItOnceAndStartsTheInstaller() throws Exception {
		// 300 KiB of bytes from a fixed seed, so the content is the same on every run and can be
		// compared byte for byte.
		byte[] apk = new byte[300 * 1024];
		new Random(7).nextBytes(apk);
		// Holding the response keeps the download in flight while the dialog is dismissed and the
		// button is clicked again.
		CountDownLatch hold = new CountDownLatch(1);
		serve(200, apk, hold);
		EgameTvLaunchActivity a = launch();
		a.findViewById(R.id.btn_more).performClick();
		waitFor(() -> a.progressDialog != null && a.progressDialog.isShowing());
		DownloadProgressDialog dialog = a.progressDialog;
		Thread download = a.downloadThread;
		// 下载中关掉进度框再点更多游戏：同一个进度框重新显示，不再下载一次
		dialog.dismiss();
		a.findViewById(R.id.btn_more).performClick();
		waitFor(dialog::isShowing);
		assertSame(dialog, a.progressDialog);
		assertSame(download, a.downloadThread);
		// Releases the held response so the download can finish.
		hold.countDown();
		waitFor(() -> a.apkFile != null);
		assertFalse(dialog.isShowing());
		assertEquals(100, dialog.getProgress());
		assertArrayEquals(apk, Files.readAllBytes(a.apkFile.toPath()));
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(a.apkFile), install.getData());
		// One request proves that the second click reused the running download instead of starting
		// another.
		assertEquals(1, requests.get());
		assertNotNull(event("g_launch_download"));
	}

	@Test
	public void failedDownloadClosesTheDialogTellsTheUserAndMayBeRetried() throws Exception {
		// A 404 with no body makes the download fail at once.
		serve(404, new byte[0], null);
		EgameTvLaunchActivity a = launch();
		a.findViewById(R.id.btn_more).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("下载失败，请检查网络后重试", ShadowToast.getTextOfLatestToast());
		DownloadProgressDialog first = a.progressDialog;
		assertFalse(first.isShowing());
		assertNull(a.apkFile);
		assertNull(shadowOf(a).getNextStartedActivity());
		a.findViewById(R.id.btn_more).performClick();
		// A retry after the failure must reach the server again and must get a new progress
		// dialog.
		waitFor(() -> requests.get() == 2);
		assertNotSame(first, a.progressDialog);
	}

	@Test
	public void backAndBCloseTheScreenAndAClicksTheFocusedButton() {
		EgameTvLaunchActivity a = launch();
		a.findViewById(R.id.btn_about).requestFocus();
		// BUTTON_A must click whichever button has focus, here the about button.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof AboutDialog);
		assertFalse(a.isFinishing());
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		EgameTvLaunchActivity b = launch();
		b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_B));
		assertTrue(b.isFinishing());
	}

	private static EgameTvLaunchActivity launch() {
		return Robolectric.buildActivity(EgameTvLaunchActivity.class).setup().get();
	}

	/** 统计代理记下的这个事件，没有则为null */
	private static String event(String id) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EgameAgent")) {
			// Matches the exact id or the id followed by a space, so asking for "g_launch" never
			// returns a "g_launch_game" line.
			if (item.msg.equals("onEvent " + id) || item.msg.startsWith("onEvent " + id + " ")) {
				return item.msg;
			}
		}
		return null;
	}

	private static Bundle metaData() {
		Context app = RuntimeEnvironment.getApplication();
		// This is the package's live meta-data, so removals are seen by the next activity launched
		// and stay in place until put back.
		return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData;
	}

	/** 在127.0.0.1上提供下载，hold不为null时等它放行再回应 */
	private void serve(int status, byte[] body, CountDownLatch hold) throws Exception {
		// Port 0 lets the system pick a free port; only loopback is bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.incrementAndGet();
			try {
				if (hold != null) {
					// The wait is capped at 10 s, so the server thread cannot block forever if the
					// latch is never released.
					hold.await(10, TimeUnit.SECONDS);
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			// For HttpServer, -1 means no body, while 0 would mean a chunked body of unknown
			// length.
			exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(body);
			}
		});
		server.start();
		// The port is read only after start, because 0 was requested.
		System.setProperty(URL_PROPERTY,
				"http://127.0.0.1:" + server.getAddress().getPort() + "/EgameForTV_13.apk");
	}

	/** 一边跑主线程消息一边等，最多10秒 */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		// 10 s deadline; each pass idles the main looper, so callbacks posted from background
		// threads can run.
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
