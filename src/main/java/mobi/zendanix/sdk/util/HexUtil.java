package mobi.zendanix.sdk.util;

/**
 * Hex digits are indexed by nibble value, so index 10 gives 'A' and output is always upper case.
 */
public class HexUtil {
  private static final char[] HEX = "0123456789ABCDEF".toCharArray();

  /**
   * Upper-case hex of the bytes, two characters a byte.
   */
  public static String encBin(byte[] bytes) {
    char[] out = new char[bytes.length * 2];
    for (int i = 0; i < bytes.length; i++) {
      // The mask drops sign extension: byte 0xAB is -85, -85 >> 4 is -6, and -6 & 0xF is 10,
      // giving 'A'.
      out[2 * i] = HEX[(bytes[i] >> 4) & 0xF];
      out[2 * i + 1] = HEX[bytes[i] & 0xF];
    }
    return new String(out);
  }
}
