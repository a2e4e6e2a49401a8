package mobi.zendanix.sdk.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ResourceLoaderTest {

	/**
	 * This loader takes the full class path, folder included.
	 */
	private static final String DIR = "assets/mobi/zendanix/sdk/";

	@Test
	public void imageOnTheClassPathIsLoadedAsADrawable() throws Exception {
		Drawable drawable = ResourceLoader.getBitmapDrawable(DIR + "test_solid.png");

		assertTrue(drawable instanceof BitmapDrawable);
		assertEquals(12, drawable.getIntrinsicWidth());
		assertEquals(7, drawable.getIntrinsicHeight());
		try (InputStream in = ResourceLoader.getInputStream(DIR + "test_solid.png")) {
			// The stream starts with the first PNG signature byte, so nothing is read or skipped
			// before it is handed out.
			assertEquals(0x89, in.read());
		}
	}

	/** test_frame.9.png 由 aapt 压缩（带 npTc 块，8x8 去掉 1 像素边框后为 6x6）；本机图形模式交出九宫格块 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void ninePatchPngBecomesANinePatchDrawable() {
		Drawable drawable = ResourceLoader.getNinePatchDrawable(DIR + "test_frame.9.png");

		assertTrue(drawable instanceof NinePatchDrawable);
		assertEquals(6, drawable.getIntrinsicWidth());
		assertEquals(6, drawable.getIntrinsicHeight());
	}

	@Test
	public void missingFileGivesNull() {
		assertNull(ResourceLoader.getInputStream(DIR + "missing.png"));
		assertNull(ResourceLoader.getBitmapDrawable(DIR + "missing.png"));
		assertNull(ResourceLoader.getNinePatchDrawable(DIR + "missing.png"));
	}
}
