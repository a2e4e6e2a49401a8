package mobi.zendanix.sdk.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtil {

  /**
   * Closes quietly; null is accepted.
   */
  public static void close(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException e) {
      }
    }
  }

  public static File createDir(File parent, String name) {
    File dir = new File(parent, name);
    dir.mkdirs();
    return dir;
  }

  public static void copyFile(File src, File dest) throws IOException {
    copyStream(new FileInputStream(src), new FileOutputStream(dest));
  }

  /**
   * Copies everything and closes both streams, since callers open them inline.
   */
  public static void copyStream(InputStream in, OutputStream out) throws IOException {
    try {
      byte[] buffer = new byte[8192];
      int count;
      // read returns -1 only at end of stream; a read of 0 bytes just loops again.
      while ((count = in.read(buffer)) != -1) {
        out.write(buffer, 0, count);
      }
      out.flush();
    } finally {
      close(in);
      close(out);
    }
  }

  public static void deleteDir(File dir) {
    if (dir == null) {
      return;
    }
    // listFiles gives null for a plain file, so the recursion stops there and the file itself is
    // deleted below.
    File[] children = dir.listFiles();
    if (children != null) {
      for (File child : children) {
        deleteDir(child);
      }
    }
    // Runs only after the children are gone, since File.delete removes a directory only when it is
    // empty.
    dir.delete();
  }
}
