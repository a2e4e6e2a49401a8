package mobi.zendanix.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

import mobi.zendanix.sdk.android.app.AppInfo;
import mobi.zendanix.sdk.android.app.PermissionChecker;
import mobi.zendanix.sdk.android.app.appendix.Appendix;
import mobi.zendanix.sdk.android.app.appendix.AppendixLoader;
import mobi.zendanix.sdk.android.device.DeviceInfo;
import mobi.zendanix.sdk.android.device.DeviceManager;
import mobi.zendanix.sdk.android.log.Logger;
import mobi.zendanix.sdk.android.server.AsyncServerRequest;
import mobi.zendanix.sdk.android.server.ServerCallback;
import mobi.zendanix.sdk.android.server.ServerRequest;
import mobi.zendanix.sdk.android.util.Util;
import mobi.zendanix.sdk.util.Hash;
import mobi.zendanix.sdk.util.IOUtil;

/**
 * 核心SDK：在应用上下文上只有一个实例，连接设备信息、权限、服务器请求、应用信息与Toast
 */
public class ZendaNixSDK {

	/**
	 * One static lock guards the singleton and the lazily built appInfo and deviceInfo.
	 */
	private static final Object lock = new Object();

	private static ZendaNixSDK sharedInstance;

	private Context context;

	private AppInfo appInfo;

	private DeviceInfo deviceInfo;

	private ZendaNixSDK(Context context) {
		// Only the application context is kept, so an activity passed in is not held.
		this.context = context.getApplicationContext();
	}

	public static ZendaNixSDK getInstance(Context context) {
		synchronized (lock) {
			if (sharedInstance == null) {
				sharedInstance = new ZendaNixSDK(context);
			}
			return sharedInstance;
		}
	}

	/**
	 * 应用信息：包信息加上附录中的渠道信息，只生成一次
	 */
	public AppInfo getAppInfo() {
		synchronized (lock) {
			if (appInfo == null) {
				// Built in a local and published only at the end, so no caller sees a half-filled
				// info.
				AppInfo info = new AppInfo();
				info.setPackageName(context.getPackageName());
				try {
					PackageManager pm = context.getPackageManager();
					PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),
							PackageManager.GET_SIGNATURES);
					info.setAppName(context.getApplicationInfo().loadLabel(pm).toString());
					info.setVersion(packageInfo.versionName);
					info.setVersionCode(packageInfo.versionCode);
					// Only the first signature is hashed, and its MD5 text is lowercased.
					if (packageInfo.signatures != null && packageInfo.signatures.length > 0) {
						String signature = Hash.MD5Bytes(packageInfo.signatures[0].toByteArray());
						info.setSignature(signature == null ? null : signature.toLowerCase());
					}
				} catch (Exception ex) {
					Logger.e(ex);
				}

				// Without an appendix, the package and channel fields stay unset.
				Appendix appendix = AppendixLoader.loadAppendix(context);
				if (appendix != null) {
					info.setPackageId(appendix.getPackageId());
					info.setChannelId(appendix.getChannelId());
					info.setChannelParam1(appendix.getChannelParam1());
					info.setChannelParam2(appendix.getChannelParam2());
					info.setChannelParam3(appendix.getChannelParam3());
					info.setChannelParam4(appendix.getChannelParam4());
				}
				appInfo = info;
			}
			return appInfo;
		}
	}

	/**
	 * 设备信息，第一次使用时读取
	 */
	public DeviceInfo getDeviceInfo() {
		synchronized (lock) {
			if (deviceInfo == null) {
				deviceInfo = DeviceManager.getDeviceInfo(context);
			}
			return deviceInfo;
		}
	}

	public boolean isNetworkAvaliable() {
		return DeviceManager.isNetworkAvaliable(context);
	}

	public boolean isApkInstalled(String packageName) {
		return DeviceManager.isApkInstalled(context, packageName);
	}

	public boolean hasPermission(String permission) {
		return PermissionChecker.hasPermission(context, permission);
	}

	/**
	 * 发送请求，不关心返回
	 */
	public void makeServerRequest(ServerRequest request) {
		AsyncServerRequest.sendIgnoringResponse(request);
	}

	/**
	 * 发送请求，结果在调用线程的Looper上交给callback
	 */
	public void makeServerRequest(ServerRequest request, ServerCallback callback) {
		AsyncServerRequest.sendRequest(request, callback);
	}

	/**
	 * Uses the application context, so the toast gets no activity theme. Call it from a thread
	 * that has a looper.
	 */
	public void makeToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 读取Asset文本并解密；Asset或解密组件缺失时返回null
	 */
	public String decryptAssetString(String assetName) {
		// Any failure, whether in init, the asset or decryption, is logged and gives null.
		try {
			Util.init(context);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			IOUtil.copyStream(context.getAssets().open(assetName), bos);
			return Util.decrypt(bos.toString("UTF-8"));
		} catch (Exception ex) {
			Logger.e("无法解密" + assetName + "：" + ex);
			return null;
		}
	}
}
