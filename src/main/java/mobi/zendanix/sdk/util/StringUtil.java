/*
 * Small string helpers: an emptiness test, int parsing with a fallback, a CJK character test,
 * full-width to half-width conversion, and joining an array with a separator.
 */
package mobi.zendanix.sdk.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
  static final char ASCII_START = '!';
  static final char ASCII_END = '~';
  static final char FULL_WIDTH_START = '！';
  static final char FULL_WIDTH_END = '～';
  static final int FULL_WIDTH_OFFSET = 65248;
  static final char IDEOGRAPHIC_SPACE = '　';
  static final char SPACE = ' ';

  public static boolean isEmpty(String str) {
    return (str == null) || ("".equals(str));
  }

  /**
   * Any parse failure, including null, empty or out-of-range text, returns 0, so a real 0 cannot
   * be told apart from a failed parse.
   */
  public static int toInt(String value) {
    int ret = 0;
    try {
      ret = Integer.parseInt(value);
    } catch (Exception e) {
    }
    return ret;
  }

  public static boolean containsChineseCharacter(String str) {
    Pattern p = Pattern.compile("[一-龥]");

    Matcher m = p.matcher(str);
    return m.find();
  }

  public static String fullWidth2HalfWidth(String src) {
    if (src == null) {
      return null;
    }
    StringBuilder buf = new StringBuilder(src.length());
    char[] ca = src.toCharArray();
    // Characters from full-width '！' to '～' are shifted down by 65248 to their ASCII counterparts,
    // so 'Ａ' becomes 'A'. The ideographic space becomes a plain space, and all other characters
    // are copied unchanged.
    for (int i = 0; i < src.length(); i++)
      if ((ca[i] >= FULL_WIDTH_START) && (ca[i] <= FULL_WIDTH_END))
        buf.append((char)(ca[i] - FULL_WIDTH_OFFSET));
      else if (ca[i] == IDEOGRAPHIC_SPACE)
        buf.append(SPACE);
      else
        buf.append(ca[i]);
    return buf.toString();
  }

  public static <E> String join(E[] array)
  {
    return join(array, ",");
  }

  public static <E> String join(E[] array, String glue) {
    if (array == null) {
      return null;
    }
    String delimiter = "";
    StringBuilder builder = new StringBuilder();

    // The separator goes before every element except the first. So {1, null, 3} joined with ","
    // gives "1,null,3", and an empty array gives "".
    for (Object t : array) {
      builder.append(delimiter).append(String.valueOf(t));
      delimiter = glue;
    }

    return builder.toString();
  }
}
