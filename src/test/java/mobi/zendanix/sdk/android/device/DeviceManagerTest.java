package mobi.zendanix.sdk.android.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import mobi.zendanix.sdk.android.app.PermissionChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class DeviceManagerTest {

	private static final String MAC = "00:11:22:33:44:55";

	private final Application app = RuntimeEnvironment.getApplication();
	private WifiManager wifi;

	@Before
	public void setUp() {
		// Everything is denied up front, so each test grants only the permissions it checks.
		shadowOf(app).denyPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_WIFI_STATE,
				Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.READ_PHONE_STATE);
		wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress(MAC);
		shadowOf(wifi).setConnectionInfo(info);
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("860000000000001");
		shadowOf(phone).setSubscriberId("460001234567890");
	}

	@Test
	public void deviceInfoDescribesTheDevice() {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_PHONE_STATE);
		ShadowBuild.setBrand("Skyworth");
		ShadowBuild.setModel("E6");

		DeviceInfo info = DeviceManager.getDeviceInfo(app);

		assertEquals("Skyworth", info.getBrand());
		assertEquals("E6", info.getModel());
		assertEquals(35, info.getOsVersion());
		assertEquals(960, info.getScreenWidth());
		assertEquals(540, info.getScreenHeight());
		assertEquals(MAC, info.getMac());
		assertEquals("860000000000001", info.getImei());
		assertEquals("460001234567890", info.getImsi());
		// device_id = 小写的 MD5(mac + imei + imsi)
		assertEquals("59fd716bc5733fd3139100cc69399139", info.getDeviceId());
		assertEquals(32, info.getFingerPrint().length());
	}

	@Test
	public void identifiersAreReadOnlyWithTheirPermissions() {
		DeviceInfo none = DeviceManager.getDeviceInfo(app);
		assertNull(none.getMac());
		assertNull(none.getImei());
		assertNull(none.getImsi());
		// With every identifier null, the device id is still a 32-character hash and never null.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", none.getDeviceId());

		// WIFI 关闭时，只有能改变 WIFI 状态才会临时打开它读取 MAC
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE);
		// With WIFI off and only ACCESS_WIFI_STATE granted, WIFI is not turned on, so MAC stays
		// null.
		wifi.setWifiEnabled(false);
		assertNull(DeviceManager.getDeviceInfo(app).getMac());

		shadowOf(app).grantPermissions(Manifest.permission.CHANGE_WIFI_STATE);
		DeviceInfo wifiOnly = DeviceManager.getDeviceInfo(app);
		assertEquals(MAC, wifiOnly.getMac());
		assertNull(wifiOnly.getImei());
		assertEquals("4a7074688ea4a32cd257f7c672d56365", wifiOnly.getDeviceId());
		// WIFI must be off again after the MAC was read.
		assertFalse(wifi.isWifiEnabled());

		// A null context gives null, and a null context or an empty permission counts as not
		// granted.
		assertNull(DeviceManager.getDeviceInfo(null));
		assertFalse(PermissionChecker.hasPermission(null, Manifest.permission.ACCESS_WIFI_STATE));
		assertFalse(PermissionChecker.hasPermission(app, ""));
	}

	@Test
	public void networkIsAvailableWhenWifiOrMobileIsConnectedAndInternetIsAllowed() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, true));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false));
		// A connected WIFI network is not enough without the INTERNET permission.
		assertFalse(DeviceManager.isNetworkAvaliable(app));
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
		assertTrue(DeviceManager.isNetworkAvaliable(app));
		assertTrue(DeviceManager.isUsingWifi(app));

		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, false));
		assertFalse(DeviceManager.isNetworkAvaliable(app));
		assertFalse(DeviceManager.isUsingWifi(app));

		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, true));
		// A connected mobile network alone is enough.
		assertTrue(DeviceManager.isNetworkAvaliable(app));
	}

	private static NetworkInfo network(int type, boolean connected) {
		return ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	@Test
	public void installedPackagesAreFound() {
		assertTrue(DeviceManager.isApkInstalled(app, app.getPackageName()));
		assertFalse(DeviceManager.isApkInstalled(app, "com.branovex.tv"));
		// An empty package name is never reported as installed.
		assertFalse(DeviceManager.isApkInstalled(app, ""));

		PackageInfo hall = new PackageInfo();
		hall.packageName = "com.branovex.tv";
		shadowOf(app.getPackageManager()).installPackage(hall);
		assertTrue(DeviceManager.isApkInstalled(app, "com.branovex.tv"));
	}
}
