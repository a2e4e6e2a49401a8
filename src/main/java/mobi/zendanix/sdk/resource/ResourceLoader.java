/*
 * Loads files packaged on the class path through this class's class loader and returns them as a
 * raw stream, a bitmap drawable or a nine-patch drawable. Each method catches exceptions and
 * OutOfMemoryError, logs the path with Logger.e and returns null instead of throwing.
 */
package mobi.zendanix.sdk.resource;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

import mobi.zendanix.sdk.android.log.Logger;
import mobi.zendanix.sdk.util.IOUtil;

public class ResourceLoader {
    /**
     * The caller owns the returned stream and must close it. A missing resource makes
     * getResourceAsStream return null, so this method returns null without logging anything.
     */
    public static InputStream getInputStream(String path) {
        try {
            return ResourceLoader.class.getClassLoader().getResourceAsStream(path);
        } catch (Exception e) {
            Logger.e("no resource file:" + path);
        } catch (OutOfMemoryError oom) {
            Logger.e("out of memory:" + path);
        }
        return null;
    }

    public static Drawable getBitmapDrawable(String path) {
        Drawable drawable = null;
        InputStream is = null;
        try {
            is = ResourceLoader.class.getClassLoader()
                    .getResourceAsStream(path);
            // A null stream makes the decode fail, and the method then returns null.
            drawable = BitmapDrawable.createFromStream(is, path);
        } catch (Exception e) {
            Logger.e("no resource file:" + path);
        } catch (OutOfMemoryError oom) {
            Logger.e("out of memory:" + path);
        } finally {
            IOUtil.close(is);
        }
        return drawable;
    }

    /**
     * Works the same way as getBitmapDrawable, but the decoding is done by NinePatchTool. The
     * stream is closed in finally whether the decode succeeds or fails.
     */
    public static Drawable getNinePatchDrawable(String path) {
        Drawable drawable = null;
        InputStream is = null;
        try {
            is = ResourceLoader.class.getClassLoader()
                    .getResourceAsStream(path);
            drawable = NinePatchTool.decodeDrawableFromStream(is);
        } catch (Exception e) {
            Logger.e("no resource file:" + path);
        } catch (OutOfMemoryError oom) {
            Logger.e("out of memory:" + path);
        } finally {
            IOUtil.close(is);
        }
        return drawable;
    }

}
