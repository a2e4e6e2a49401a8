package mobi.zendanix.sdk.control.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

import mobi.zendanix.sdk.util.TestAssets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 控制界面的图片：类路径 assets/mobi/zendanix/sdk/ 下，或应用的 assets 中
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceLoaderTest {

	@Test
	public void controlImagesAreLoadedFromTheClassPathAndFromAssets() throws Exception {
		// A bare file name is looked up under the class path folder named above.
		Drawable background = ResourceLoader.getBitmapDrawable("bj002.png");
		assertTrue(background instanceof BitmapDrawable);
		assertTrue(background.getIntrinsicWidth() > 0);

		byte[] png;
		// The same PNG is read from the class path and then served as an app asset, so both routes
		// must decode the same 12x7 image.
		try (InputStream in = ResourceLoader.getInputStream("test_solid.png")) {
			png = in.readAllBytes();
		}
		Context context = TestAssets.with("pad/solid.png", png);
		Drawable fromAssets = ResourceLoader.getBitmapDrawableFromAssets(context, "pad/solid.png");
		assertEquals(12, fromAssets.getIntrinsicWidth());
		assertEquals(7, fromAssets.getIntrinsicHeight());

		// 九宫格图经 NinePatchTool 解码（Robolectric 下为图片本身大小的位图）
		Drawable frame = ResourceLoader.getNinePatchDrawable("test_frame.9.png");
		assertEquals(6, frame.getIntrinsicWidth());
	}

	@Test
	public void missingImagesGiveNull() {
		assertNull(ResourceLoader.getInputStream("missing.png"));
		assertNull(ResourceLoader.getBitmapDrawable("missing.png"));
		assertNull(ResourceLoader.getNinePatchDrawable("missing.png"));
		// A missing asset also returns null instead of throwing.
		assertNull(ResourceLoader.getBitmapDrawableFromAssets(RuntimeEnvironment.getApplication(), "missing.png"));
	}
}
