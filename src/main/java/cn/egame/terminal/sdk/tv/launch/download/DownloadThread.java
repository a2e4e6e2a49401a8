package cn.egame.terminal.sdk.tv.launch.download;

/**
 * 执行下载任务的线程
 */
public class DownloadThread extends Thread {

	public DownloadThread(DownloadTask task) {
		// The thread name marks the download in thread dumps.
		super(task, "egame-client-download");
	}
}
