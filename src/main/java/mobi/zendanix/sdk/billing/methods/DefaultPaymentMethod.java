/*
 * Base payment method that completes a payment at once as a test purchase of 0.0 and leaves the
 * lifecycle hooks empty. Two protected flags are shared with subclasses: initialized backs isInit
 * and checkInit, and transacting backs inTransaction, startPay and rejectIfInTransaction, with
 * setTransactionFinish as its only writer here.
 */
package mobi.zendanix.sdk.billing.methods;

import android.app.Activity;
import android.content.Intent;

import mobi.zendanix.sdk.billing.BillingSDKConstants;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.sdk.billing.exit.ExitDialog;
import mobi.zendanix.sdk.billing.exit.ExitListener;

public class DefaultPaymentMethod implements PaymentMethodInterface {
	protected boolean initialized = false;
	protected boolean transacting = false;
	
	@Override
	public Operator getType() {
		return Operator.UNKNOWN;
	}
	
	@Override
	public String getName() {
		return "白名单测试支付";
	}
	
	@Override
	public String getClassName() {
		return this.getClass().getName();
	}

	@Override
	public String getVersion() {
		return "1.0";
	}

	public void init(Activity activity) {
		
	}
	
	public boolean isInit(){
		return this.initialized;
	}

	public boolean isSoundEnabled() {
		return true;
	}


	public void viewMoreGames(Activity activity) {

	}

	public boolean inTransaction() {
		return this.transacting;
	}

	/**
	 * Stores the inverse of success: true clears transacting and false sets it, so
	 * setTransactionFinish(false) makes inTransaction return true and startPay ignore later calls.
	 */
	public void setTransactionFinish(boolean success) {
		this.transacting = !success;
	}

	public void startPay(Activity activity, String originCode,
			String paymentCode, BillingSDKListener listener) {
		// While transacting is set the call returns without telling the listener anything;
		// otherwise success is reported synchronously before the flag is cleared.
		if(!transacting){
			listener.onTransactionFinished(PaymentMethod.TEST, paymentCode,
					0.0);
			this.setTransactionFinish(true);
		}
	}

	public boolean useSDKExitDialog() {
		return false;
	}

	public void onExit(Activity activity, ExitDialog exitDialog,
			ExitListener exitListener) {
		// Only the dialog is shown and exitListener is not touched here, so the outcome reaches
		// whichever listener the dialog itself holds.
		if(exitDialog != null)
			exitDialog.show();
	}

	public void onEvent(Activity activity, String eventId) {

	}

	public void onResume(Activity activity) {

	}

	public void onPause(Activity activity) {

	}

	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {

	}

	public void finalize(Activity activity) {
	}
	
	/**
	 * Returns true when the caller should stop. The error is reported only if a listener was
	 * given.
	 */
	protected boolean checkInit(BillingSDKListener listener) {
		if (!initialized && listener != null) {
			listener.onTransactionError(
					BillingSDKConstants.ERROR_CODE_NOT_INIT, "支付方式未初始化成功");
		}
		return !initialized;
	}
	
	/**
	 * Returns true when a payment is already running. The error is reported only if a listener
	 * was given.
	 */
	protected boolean rejectIfInTransaction(BillingSDKListener listener) {
		if (transacting && listener != null) {
			listener.onTransactionError(
					BillingSDKConstants.ERROR_CODE_IN_TRANSACTION, "支付进行中");
		}

		return transacting;
	}

}
