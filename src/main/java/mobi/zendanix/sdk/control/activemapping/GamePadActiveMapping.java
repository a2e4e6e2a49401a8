package mobi.zendanix.sdk.control.activemapping;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import mobi.zendanix.sdk.control.utils.DialogManager;

public class GamePadActiveMapping {

	/**
	 * Created once with the first context passed in; later contexts are ignored.
	 */
	private static GamePadActiveMapping instance = null;

	DialogManager dialogManager;

	boolean over = true;

	int stepIndex = 0;

	String[] keyLabels = { "按A键", "按B键", "按X键", "按Y键", "按R1键", "按R2键", "按L1键", "按L2键",
			"菜单键", "开始键", "后退键" };

	Context context;

	private GamePadActiveMapping(Context context) {
		this.context = context;
	}

	public static GamePadActiveMapping getInstance(Context context) {
		if (instance == null) {
			instance = new GamePadActiveMapping(context);
		}
		return instance;
	}

	/**
	 * Each call advances one step and shows the next prompt. The first call shows keyLabels[1], so
	 * "按A键" at index 0 is never shown. Returns false from the call that reaches step 7 onward;
	 * past index 10 the array lookup throws.
	 */
	public boolean activeMapping() {

		stepIndex++;
		onCreateDialogForGamePadMapping(context, keyLabels[stepIndex]).show();

		if (stepIndex == 7) {
			over = false;
		}
		return over;

	}

	public Dialog onCreateDialogForGamePadMapping(Context context,
			String message) {
		return new AlertDialog.Builder(context).setTitle("根据提示来按键")
				.setMessage(message).create();
	}

}
