package mobi.zendanix.sdk.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.InputStream;

/**
 * Decodes a PNG into a NinePatchDrawable when it carries a compiled nine-patch chunk, else into a
 * BitmapDrawable.
 */
public class NinePatchTool {

    public static Drawable decodeDrawableFromStream(InputStream is) {
        Rect padding = new Rect();
        // padding receives the nine-patch padding while decoding.
        Bitmap bitmap = BitmapFactory.decodeStream(is, padding, null);
        if (bitmap == null) {
            // Null when the stream is not a decodable image.
            return null;
        }
        byte[] chunk = bitmap.getNinePatchChunk();
        // Only compiled PNGs carry a chunk. A raw .9.png decodes as a plain bitmap, border pixels
        // included.
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            return new NinePatchDrawable(null, bitmap, chunk, padding, null);
        }
        return new BitmapDrawable(null, bitmap);
    }
}
