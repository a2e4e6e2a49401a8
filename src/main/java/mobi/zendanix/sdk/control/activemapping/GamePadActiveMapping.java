package mobi.zendanix.sdk.control.activemapping;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import mobi.zendanix.sdk.control.utils.DialogManager;

public class GamePadActiveMapping {

	/**
	 * Created once; each later call hands it the newest context, on which its dialogs are built.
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
		instance.context = context;
		return instance;
	}

	/**
	 * Each call advances one step and shows its prompt, starting with "按A键" at index 0. Returns
	 * false from the call that reaches step 7 onward; the eleventh call shows the last prompt.
	 */
	public boolean activeMapping() {

		stepIndex++;
		onCreateDialogForGamePadMapping(context, keyLabels[stepIndex - 1]).show();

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
