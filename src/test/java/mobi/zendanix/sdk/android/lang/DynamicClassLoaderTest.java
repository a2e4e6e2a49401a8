package mobi.zendanix.sdk.android.lang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import mobi.zendanix.sdk.util.TestAssets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DynamicClassLoaderTest {

	/** 被加载的类：Robolectric 下 DexClassLoader 经父加载器找到它 */
	public static class Plugin {
	}

	/** 创建时读出复制到工作目录 lib 下的 libx.so */
	public static class LibPlugin {
		static String lib;

		public LibPlugin() throws Exception {
			// The work folder's name ends in a varying suffix, so any folder whose name starts
			// with app_dcl is read.
			for (File dir : RuntimeEnvironment.getApplication().getDataDir().listFiles()) {
				if (dir.getName().startsWith("app_dcl")) {
					lib = new String(Files.readAllBytes(new File(dir, "lib/libx.so").toPath()), "US-ASCII");
				}
			}
		}
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	private final DynamicClassLoader loader = new DynamicClassLoader();

	private static byte[] jar(String... libs) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("classes.dex"));
			// Only a dex header is written; the class itself is found through the parent loader.
			zip.write("dex\n035\0".getBytes("US-ASCII"));
			for (String lib : libs) {
				zip.putNextEntry(new ZipEntry(lib));
				zip.write(lib.getBytes("US-ASCII"));
			}
		}
		return bytes.toByteArray();
	}

	private File file(String name, byte[] data) throws Exception {
		File file = folder.newFile(name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data);
		}
		return file;
	}

	/** 工作目录 app_dclXXXX 用后必须删除 */
	private void assertNoWorkFolderLeft() {
		String[] left = app.getDataDir().list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.startsWith("app_dcl");
			}
		});
		// A null listing, where the data directory does not exist, counts as no folders left.
		assertArrayEquals(new String[0], left == null ? new String[0] : left);
	}

	@Test
	public void objectIsLoadedFromAJarFileAndFromAnAsset() throws Exception {
		Object fromFile = loader.loadObjectFromFile(app, file("plugin.jar", jar()), Plugin.class.getName());
		assertTrue(fromFile instanceof Plugin);
		assertNoWorkFolderLeft();

		Context context = TestAssets.with("pkg/plugin.jar", jar());
		Object fromAsset = loader.loadObjectFromAsset(context, "pkg/plugin.jar", Plugin.class.getName());
		assertTrue(fromAsset instanceof Plugin);
		assertNoWorkFolderLeft();
	}

	@Test
	public void onlyTheLibrariesOfTheDeviceAbiAreCopied() throws Exception {
		// With CPU_ABI forced to armeabi, only lib/armeabi is copied; each entry's content is its
		// own path, so the text read shows which file was copied.
		ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "armeabi");
		loader.loadObjectFromFile(app, file("abi.jar", jar("lib/armeabi/libx.so", "lib/armeabi-v7a/libx.so")),
				LibPlugin.class.getName());
		assertEquals("lib/armeabi/libx.so", LibPlugin.lib);
	}

	@Test
	public void badJarMissingAssetOrUnknownClassThrowClassNotFound() throws Exception {
		try {
			// Bytes that are not a zip must end as ClassNotFoundException and leave no work folder
			// behind.
			loader.loadObjectFromFile(app, file("bad.jar", "not a zip".getBytes("US-ASCII")), Plugin.class.getName());
			fail("bad jar");
		} catch (ClassNotFoundException expected) {
		}
		assertNoWorkFolderLeft();

		try {
			loader.loadObjectFromAsset(app, "pkg/missing.jar", Plugin.class.getName());
			fail("missing asset");
		} catch (ClassNotFoundException expected) {
		}
		assertNoWorkFolderLeft();

		try {
			loader.loadObjectFromFile(app, file("plugin.jar", jar()), "no.such.Plugin");
			fail("unknown class");
		} catch (ClassNotFoundException expected) {
		}
		assertNoWorkFolderLeft();
	}
}
