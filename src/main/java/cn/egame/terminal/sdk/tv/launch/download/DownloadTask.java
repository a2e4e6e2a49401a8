package cn.egame.terminal.sdk.tv.launch.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import cn.egame.terminal.sdk.tv.launch.DebugLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载客户端到文件，向Handler报告进度(百分比)、完成(文件)和失败
 */
public class DownloadTask implements Runnable {

	public static final int MSG_PROGRESS = 1;
	public static final int MSG_FINISH = 2;
	public static final int MSG_FAILED = 3;

	private static final int BUFFER_SIZE = 1024 * 32;

	private String url;
	private File file;
	private Handler handler;

	/**
	 * @param file 保存的文件，为null时保存到存储卡的egame目录下
	 */
	public DownloadTask(String url, File file, Handler handler) {
		this.url = url;
		// The default name is the text after the last '/' in the URL, in an egame folder on
		// external storage.
		if (file == null) {
			file = new File(new File(Environment.getExternalStorageDirectory(), "egame"),
					url.substring(url.lastIndexOf('/') + 1));
		}
		this.file = file;
		this.handler = handler;
	}

	@Override
	public void run() {
		DebugLog.log("下载 " + url + " 到 " + file);
		HttpURLConnection conn = null;
		InputStream is = null;
		OutputStream os = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.connect();
			// This is -1 when the server sends no length. Then no progress is reported, only
			// finish or failure.
			int size = conn.getContentLength();
			is = new BufferedInputStream(conn.getInputStream(), BUFFER_SIZE);
			file.getParentFile().mkdirs();
			os = new FileOutputStream(file);
			byte[] buf = new byte[BUFFER_SIZE];
			int read = 0;
			int percent = 0;
			int numread;
			while ((numread = is.read(buf)) > 0) {
				os.write(buf, 0, numread);
				read += numread;
				// Long math keeps read * 100 from overflowing int past about 21 MB. A message goes
				// out only when the whole percent rises, so there are at most 100. Example: size
				// 2,000,000 and read 32,768 give 3,276,800 / 2,000,000 = 1.
				if (size > 0 && read * 100L / size > percent) {
					percent = (int) (read * 100L / size);
					handler.sendMessage(handler.obtainMessage(MSG_PROGRESS, percent, 0));
				}
			}
			// Closed before MSG_FINISH so the file is complete when the handler installs it.
			// Nulling it stops finally from closing it again.
			os.close();
			os = null;
			handler.sendMessage(handler.obtainMessage(MSG_FINISH, file));
		} catch (IOException e) {
			DebugLog.log("下载失败 " + e);
			// Any IO error, including a 20 s connect or read timeout, ends in MSG_FAILED. A partly
			// written file is left in place.
			handler.sendMessage(handler.obtainMessage(MSG_FAILED));
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
