/*
 * Contract every payment backend implements, covering identity, setup, paying, exit handling and
 * activity lifecycle callbacks; PaymentMethodInvoker wraps an implementation and moves init,
 * viewMoreGames, startPay, onExit and finalize onto the main thread.
 */
package mobi.zendanix.sdk.billing.methods;

import android.app.Activity;
import android.content.Intent;

import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.exit.ExitDialog;
import mobi.zendanix.sdk.billing.exit.ExitListener;

/**
 * <p/>
 * 抽象的支付接口. 各厂商需实现直接支付时使用的接口.
 */
public interface PaymentMethodInterface {
	Operator getType();

	String getName();
	
	/**
	 * DefaultPaymentMethod returns the runtime class name, a form
	 * PaymentMethodFactory.getPaymentMethod(String) can load again.
	 */
	String getClassName();

	String getVersion();

	void init(Activity activity);
	
	boolean isSoundEnabled();

	void viewMoreGames(Activity activity);

	boolean inTransaction();

	void setTransactionFinish(boolean success);

	void startPay(Activity activity, String originCode, String paymentCode,
			BillingSDKListener listener);

	boolean useSDKExitDialog();

	void onExit(Activity activity, ExitDialog exitDialog,
			ExitListener exitListener);

	void onEvent(Activity activity, String eventId);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onActivityResult(Activity activity, int requestCode, int resultCode,
			Intent data);

	void finalize(Activity activity);
}
