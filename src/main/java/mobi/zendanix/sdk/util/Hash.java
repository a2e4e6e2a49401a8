/*
 * Computes MD5 and SHA-1 digests of strings, byte arrays or files and returns the string that
 * HexUtil.encBin makes from the digest bytes. String inputs are encoded (UTF-8 by default) and
 * passed to the byte-array form, which streams the data through computeDigest just as the file
 * form does. Null input, a missing file, an unknown encoding or any I/O or algorithm failure gives
 * null, because every exception is caught and dropped.
 */
package mobi.zendanix.sdk.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Hash {
  public static String MD5(String s)
  {
    return MD5(s, "UTF-8");
  }

  public static String MD5(String s, String encoding)
  {
    String outString = null;
    if (s != null)
      try {
        outString = MD5Bytes(s.getBytes(encoding));
      }
      catch (Exception e) {
      }
    return outString;
  }

  public static String MD5Bytes(byte[] bytes)
  {
    String outString = null;
    if (bytes != null) {
      ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
      try {
        outString = computeDigest("MD5", bis);
      }
      catch (Exception e) {
      }
      finally {
        IOUtil.close(bis);
      }
    }
    return outString;
  }

  public static String MD5File(File file)
  {
    String outString = null;
    // A null or nonexistent file returns null without opening anything.
    if ((file != null) && (file.exists())) {
      FileInputStream fis = null;
      try {
        fis = new FileInputStream(file);
        outString = computeDigest("MD5", fis);
      }
      catch (Exception e) {
      }
      finally {
        IOUtil.close(fis);
      }
    }
    return outString;
  }

  public static String SHA1(String s)
  {
    return SHA1(s, "UTF-8");
  }

  public static String SHA1(String s, String encoding)
  {
    String outString = null;
    if (s != null)
      try {
        outString = SHA1Bytes(s.getBytes(encoding));
      }
      catch (Exception e) {
      }
    return outString;
  }

  public static String SHA1Bytes(byte[] bytes)
  {
    String outString = null;
    if (bytes != null) {
      ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
      try {
        // "SHA1" is the name passed to MessageDigest.getInstance. An unsupported name throws
        // NoSuchAlgorithmException, and the catch below turns that into a null result.
        outString = computeDigest("SHA1", bis);
      }
      catch (Exception e) {
      }
      finally {
        IOUtil.close(bis);
      }
    }
    return outString;
  }

  public static String SHA1File(File file)
  {
    String outString = null;
    if ((file != null) && (file.exists())) {
      FileInputStream fis = null;
      try {
        fis = new FileInputStream(file);
        outString = computeDigest("SHA1", fis);
      }
      catch (Exception e) {
      }
      finally {
        IOUtil.close(fis);
      }
    }
    return outString;
  }

  /**
   * Reads the stream in 4096-byte chunks until read returns -1 and feeds only the bytes actually
   * read to the digest. With full reads, a 10,000-byte input is digested as 4096, 4096 and 1808
   * bytes. The stream is not closed here; the callers close it.
   */
  private static String computeDigest(String algorithm, InputStream inputStream)
    throws NoSuchAlgorithmException, IOException
  {
    MessageDigest digest = MessageDigest.getInstance(algorithm);
    byte[] buffer = new byte[4096];
    int len = inputStream.read(buffer);
    while (len != -1) {
      digest.update(buffer, 0, len);
      len = inputStream.read(buffer);
    }
    return HexUtil.encBin(digest.digest());
  }
}
