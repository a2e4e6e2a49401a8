/*
 * Three of the four loaders build a path from the fixed prefix plus the file name and read it
 * through this class's class loader. getBitmapDrawableFromAssets instead opens the name through
 * the Context's AssetManager. The three decoding loaders close their stream in finally via
 * IOUtil.close. getInputStream returns an open stream, which the caller must close.
 */
package mobi.zendanix.sdk.control.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.InputStream;

import mobi.zendanix.sdk.util.IOUtil;

/**
 * Loads images bundled on the classpath under assets/mobi/zendanix/sdk/. Every method returns null
 * instead of throwing, so callers must handle null.
 */
public class ResourceLoader 
{
	public static InputStream getInputStream(String filename)
	{
		String resourcePath = "assets/mobi/zendanix/sdk/" + filename;
		InputStream inputstream;
		try {
			// getResourceAsStream returns null for a missing resource without throwing, so a
			// missing file yields null with no log line.
			inputstream = ResourceLoader.class.getClassLoader().getResourceAsStream(resourcePath);
		} catch (Exception e) {
			inputstream = null;
			Log.e("getInputStream", "no resource file:" + resourcePath);
		} catch (OutOfMemoryError tooLargeBitamp) {
			inputstream = null;
			Log.e("getInputStream", "out of memory:" + resourcePath);
		}
		return inputstream;
	}
	public static Drawable getBitmapDrawable(String filename)
	{
		Drawable drawable = null;
		InputStream inputStream = null;
		String resourcePath = "assets/mobi/zendanix/sdk/" + filename;
		try 
		{
			inputStream = ResourceLoader.class.getClassLoader().getResourceAsStream(resourcePath);
			// A decode error, or an OutOfMemoryError from a large bitmap, is caught below and
			// turns into a null result.
			drawable = BitmapDrawable.createFromStream(inputStream, resourcePath);
		} 
		catch (Exception e)
		{
			drawable = null;
			Log.e("getBitmapDrawable", "no resource file:" + resourcePath);
		} 
		catch (OutOfMemoryError tooLargeBitamp)
		{
			drawable = null;
			Log.e("getBitmapDrawable", "out of memory:" + resourcePath);
		}
		finally
		{
			IOUtil.close(inputStream);
		}
		return drawable;
	}

	public static Drawable getBitmapDrawableFromAssets(Context context, String filename)
	{
		Drawable drawable = null;
		InputStream inputStream = null;
		try
		{
			// AssetManager.open throws IOException for a missing name, which the catch turns into
			// null; the name is relative to the assets root, without the classpath prefix.
			inputStream = context.getAssets().open(filename);
			if(inputStream != null)
				drawable = BitmapDrawable.createFromStream(inputStream, filename);
			else
				drawable = null;
		}
		catch (Exception e)
		{
			drawable = null;
			Log.e("getBitmapDrawableFromAssets", "no resource file from assets:" + filename);
		}
		catch (OutOfMemoryError tooLargeBitamp)
		{
			drawable = null;
			Log.e("getBitmapDrawableFromAssets", "out of memory:" + filename);
		}
		finally
		{
			IOUtil.close(inputStream);
		}
		return drawable;
	}
	
	public static Drawable getNinePatchDrawable(String filename)
	{
		Drawable drawable = null;
		InputStream inputStream = null;
		String resourcePath = "assets/mobi/zendanix/sdk/" + filename;
		try {
			inputStream = ResourceLoader.class.getClassLoader().getResourceAsStream(resourcePath);
			// Any exception from decoding is logged as a missing file, whatever its cause.
			drawable = mobi.zendanix.sdk.resource.NinePatchTool.decodeDrawableFromStream(inputStream);
		} catch (Exception e)
		{
			drawable = null;
			Log.e("getNinePatchDrawable", "no resource file:" + resourcePath);
		} catch (OutOfMemoryError tooLargeBitamp)
		{
			drawable = null;
			Log.e("getNinePatchDrawable", "out of memory:" + resourcePath);
		} finally
		{
			IOUtil.close(inputStream);
		}
		
		return drawable;
	}
}
