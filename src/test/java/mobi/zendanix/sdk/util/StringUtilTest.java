package mobi.zendanix.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {

	@Test
	public void emptinessAndNumbers() {
		assertTrue(StringUtil.isEmpty(null));
		assertTrue(StringUtil.isEmpty(""));
		// A lone space counts as text, so no trimming is done.
		assertFalse(StringUtil.isEmpty(" "));

		assertEquals(-42, StringUtil.toInt("-42"));
		// Text that is not a number gives 0, which looks the same as parsing "0".
		assertEquals(0, StringUtil.toInt("12a"));
	}

	@Test
	public void fullWidthTextBecomesHalfWidthAndArraysJoin() {
		// The full-width space becomes an ASCII space, and Chinese characters stay as they are.
		assertEquals("ABC 123!~xyz中文", StringUtil.fullWidth2HalfWidth("ＡＢＣ　１２３！～ｘｙｚ中文"));
		assertNull(StringUtil.fullWidth2HalfWidth(null));

		// Without a separator the join uses a bare comma, and a null element is written as "null".
		assertEquals("a,1,null", StringUtil.join(new Object[] { "a", 1, null }));
		assertEquals("a | b", StringUtil.join(new String[] { "a", "b" }, " | "));
		// An empty array gives an empty string, while a null array gives null.
		assertEquals("", StringUtil.join(new String[0]));
		assertNull(StringUtil.join((String[]) null));
	}
}
