package mobi.zendanix.sdk.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.RuntimeEnvironment;

/**
 * 测试用：应用上下文，但其 assets 只含给定的一个文件（应用自己的 assets 在测试中无法添加）
 */
public final class TestAssets {

	/**
	 * Writes name into a temporary zip under assets/ and loads it as an APK, so getAssets() of the
	 * returned context sees only that one file while all else goes to the application.
	 */
	public static Context with(String name, byte[] data) throws IOException {
		Context app = RuntimeEnvironment.getApplication();
		File apk = File.createTempFile("assets", ".zip", app.getCacheDir());
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/" + name));
			zip.write(data);
		}
		// Built once, so every getAssets() call returns the same AssetManager.
		final AssetManager assets = new AssetManager.Builder()
				.addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
		return new ContextWrapper(app) {
			@Override
			public AssetManager getAssets() {
				return assets;
			}
		};
	}
}
