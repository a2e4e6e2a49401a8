package mobi.zendanix.sdk.util;

import java.util.Random;

public class RandomUtil {
  private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
  private static final Random random = new Random();

  /**
   * Random letters and digits of the given length.
   */
  public static String getRandomString(int length) {
    // Length 0 gives an empty string; a negative length makes the StringBuilder constructor throw.
    StringBuilder sb = new StringBuilder(length);
    for (int i = 0; i < length; i++) {
      sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
    }
    return sb.toString();
  }
}
