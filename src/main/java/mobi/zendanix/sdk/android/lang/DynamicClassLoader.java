package mobi.zendanix.sdk.android.lang;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import mobi.zendanix.sdk.util.IOUtil;
import mobi.zendanix.sdk.util.RandomUtil;

public class DynamicClassLoader {
	/***
	 * 从文件加载对象
	 * 
	 * @param context
	 *            上下文
	 * @param pkgFile
	 *            Jar包文件
	 * @param className
	 *            类名全路径
	 * @return 加载的对象
	 * @throws ClassNotFoundException
	 */
	@SuppressWarnings("unchecked")
	public <E> E loadObjectFromFile(Context context, File pkgFile,
			String className) throws ClassNotFoundException {
		if (context == null || pkgFile == null || className == null) {
			return null;
		}
		File dclDir = context.getDir("dcl" + RandomUtil.getRandomString(4),
				Context.MODE_PRIVATE);
		try {
			File dexDir = IOUtil.createDir(dclDir, "dex");
			File odexDir = IOUtil.createDir(dclDir, "odex");
			File libDir = IOUtil.createDir(dclDir, "lib");
			File jarFile = new File(dclDir, "dcl.jar");
			// 复制Jar包
			IOUtil.copyFile(pkgFile, jarFile);
			File dexFile = new File(dexDir, "classes.dex");
			return (E) loadClassFromDex(jarFile, dexFile, odexDir, libDir,
					className);
		} catch (Exception ex) {
			throw new ClassNotFoundException("Error loading "
					+ pkgFile.getAbsolutePath(), ex);
		} finally {
			IOUtil.deleteDir(dclDir);
		}
	}

	/***
	 * 从Asset加载对象
	 * 
	 * @param context
	 *            上下文
	 * @param sourceName
	 *            Asset文件名
	 * @param className
	 *            类名全路径
	 * @return 加载的对象
	 * @throws ClassNotFoundException
	 */
	@SuppressWarnings("unchecked")
	public <E> E loadObjectFromAsset(Context context, String sourceName,
			String className) throws ClassNotFoundException {
		if (context == null || sourceName == null || className == null) {
			return null;
		}
		File dclDir = context.getDir("dcl" + RandomUtil.getRandomString(4),
				Context.MODE_PRIVATE);
		try {
			File dexDir = IOUtil.createDir(dclDir, "dex");
			File odexDir = IOUtil.createDir(dclDir, "odex");
			File libDir = IOUtil.createDir(dclDir, "lib");
			File jarFile = new File(dclDir, "dcl.jar");
			AssetManager assetManager = context.getAssets();
			// 复制Jar包
			InputStream is = assetManager.open(sourceName);
			IOUtil.copyStream(is, new FileOutputStream(jarFile));
			File dexFile = new File(dexDir, "classes.dex");
			return (E) loadClassFromDex(jarFile, dexFile, odexDir, libDir,
					className);
		} catch (Exception ex) {
			throw new ClassNotFoundException("Error loading " + sourceName, ex);
		} finally {
			IOUtil.deleteDir(dclDir);
		}
	}

	private Object loadClassFromDex(File jarFile, File dexFile, File odexDir,
			File libDir, String className) throws Exception {
		String cpuAbi = Build.CPU_ABI;
		// 从Jar包获取classes.dex
		ZipFile zipFile = new ZipFile(jarFile, ZipFile.OPEN_READ);
		Enumeration<? extends ZipEntry> entries = zipFile.entries();
		while (entries.hasMoreElements()) {
			ZipEntry entry = entries.nextElement();
			String entryName = entry.getName();
			if (entryName.equals("classes.dex")) {
				IOUtil.copyStream(zipFile.getInputStream(entry),
						new FileOutputStream(dexFile));
			} else {
				// 只加载支持的so
				if (("/" + entryName).contains("/" + cpuAbi + "/")
						&& entryName.endsWith(".so")) {
					int seperatorPos = entryName.lastIndexOf("/");
					if (seperatorPos != -1) {
						String soName = entryName.substring(seperatorPos + 1);
						IOUtil.copyStream(zipFile.getInputStream(entry),
								new FileOutputStream(new File(libDir, soName)));
					}
				}
			}
		}
		zipFile.close();
		// 加载类
		DexClassLoader dexClassLoader = new DexClassLoader(
				dexFile.getAbsolutePath(), odexDir.getAbsolutePath(),
				libDir.getAbsolutePath(), DynamicClassLoader.class
						.getClassLoader());
		Class<?> objectClass = dexClassLoader.loadClass(className);
		return objectClass.newInstance();
	}
}
