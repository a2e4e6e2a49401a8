package cn.egame.terminal.sdk.tv.launch;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 客户端下载进度框
 */
public class DownloadProgressDialog extends ProgressDialog {

	public DownloadProgressDialog(Context context) {
		super(context);
		setTitle("正在下载星河电视大厅，请稍候");
		// The horizontal style shows a determinate bar, which setMaxProgress and
		// setCurrentProgress drive.
		setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	}

	public void setMaxProgress(int max) {
		setMax(max);
	}

	public void setCurrentProgress(int progress) {
		setProgress(progress);
	}
}
