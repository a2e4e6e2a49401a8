package mobi.zendanix.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HashTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void md5AndSha1OfTextBytesAndFilesMatchKnownDigests() throws Exception {
		// Digests are uppercase hex: 32 characters for MD5 and 40 for SHA-1.
		assertEquals("900150983CD24FB0D6963F7D28E17F72", Hash.MD5("abc"));
		assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", Hash.SHA1("abc"));
		// 文本按 UTF-8 取字节，也可指定编码
		assertEquals("A7BAC2239FCDCB3A067903D8077C4A07", Hash.MD5("中文"));
		// GBK gives different bytes for the same text, so the digest changes with the encoding.
		assertEquals("BCCE109775E8E1972E9F5FCDA3E12895", Hash.MD5("中文", "GBK"));
		assertEquals("7BE2D2D20C106EEE0836C9BC2B939890A78E8FB3", Hash.SHA1Bytes("中文".getBytes(StandardCharsets.UTF_8)));
		// Empty input still gives the digest of zero bytes, not null.
		assertEquals("D41D8CD98F00B204E9800998ECF8427E", Hash.MD5Bytes(new byte[0]));

		// 大于读缓冲（4 KB）的文件
		byte[] data = new byte[10000];
		for (int i = 0; i < data.length; i++) {
			// The values cycle over 0..250. Since 4096 mod 251 = 80, each 4 KB block starts at a
			// different point in the cycle, so a misread or repeated block changes the digest.
			data[i] = (byte) (i % 251);
		}
		File file = folder.newFile("data.bin");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data);
		}
		assertEquals("BBF1C77538F97CEEB1E03126EDAA3594", Hash.MD5File(file));
		assertEquals("29522E73F5C67D3FFF39D936AE0BB542DB8B05B5", Hash.SHA1File(file));
	}

	@Test
	public void nullInputMissingFileOrUnknownEncodingGivesNull() {
		assertNull(Hash.MD5((String) null));
		assertNull(Hash.SHA1((String) null));
		assertNull(Hash.MD5Bytes(null));
		assertNull(Hash.SHA1Bytes(null));
		// A null file, a missing file or an unknown encoding each return null instead of throwing.
		assertNull(Hash.MD5File(null));
		File missing = new File(folder.getRoot(), "missing.bin");
		assertNull(Hash.MD5File(missing));
		assertNull(Hash.SHA1File(missing));
		assertNull(Hash.MD5("abc", "no-such-encoding"));
		assertNull(Hash.SHA1("abc", "no-such-encoding"));
	}
}
