package mobi.zendanix.sdk.billing.exit;

/**
 * 程序退出对话框
 */
public interface ExitDialog {
	/**
	 * 显示对话框。该方法仅显示退出对话框；实际的退出操作，需要传递一个{@link ExitListener}
	 * 实例到{@link DefaultExitDialog#DefaultExitDialog(String, Activity, ExitListener)}的第三个
	 * 参数完成。
	 */
	void show();
}
