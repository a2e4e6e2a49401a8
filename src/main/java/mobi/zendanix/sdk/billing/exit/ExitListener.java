package mobi.zendanix.sdk.billing.exit;

/**
 * 程序退出监听器
 */
public interface ExitListener {
	
	/**
	 * 确定要退出
	 */
	void onConfirmExit();
	
	/**
	 * 取消退出，不要退出
	 */
	void onCancelExit();
}
