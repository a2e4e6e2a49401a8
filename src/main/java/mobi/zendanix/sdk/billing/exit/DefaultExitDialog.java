/*
 * Builds and shows an Android AlertDialog asking whether to quit, and passes the user's button
 * choice to the ExitListener given at construction.
 */
package mobi.zendanix.sdk.billing.exit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DefaultExitDialog implements ExitDialog {
	private String message;
	private Activity activity;
	private ExitListener listener;

	public DefaultExitDialog(String message, Activity activity, ExitListener listener) {
		this.message = message;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void show() {
		// Without an activity there is nothing to attach the dialog to, and without a listener no
		// choice could be delivered, so either null makes show do nothing.
		if (activity == null || listener == null) {
			return;
		}
		
		AlertDialog dialog = new AlertDialog.Builder(activity)
			.setTitle("退出")
			.setMessage(message)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					listener.onConfirmExit();
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					listener.onCancelExit();
				}
			}).create();
		
		dialog.show();
	}
}
