package mobil.shoumeng.sdk.control.global;

/**
 * 控制SDK共用的计数
 */
public class GlobalParameter {
	/** 已连接的外接设备数 **/
	public static int deviceOutreach = 0;
	/** 手柄对话框是否已弹出（1 是） **/
	public static int isDialogForGamePad = 0;
}
