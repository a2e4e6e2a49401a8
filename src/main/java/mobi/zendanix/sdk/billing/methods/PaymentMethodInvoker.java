/*
 * Wraps a PaymentMethodInterface and forwards every call to it, running the UI-facing ones on the
 * Android main thread. init, viewMoreGames, startPay, onExit and finalize run directly when the
 * caller is already on the main thread and are otherwise posted through the activity's
 * runOnUiThread as small Runnable holders. The remaining queries and lifecycle callbacks run on
 * the caller's thread. The wrapped method is the only state and is fixed at construction.
 */
package mobi.zendanix.sdk.billing.methods;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.exit.ExitDialog;
import mobi.zendanix.sdk.billing.exit.ExitListener;

public class PaymentMethodInvoker implements PaymentMethodInterface {
	protected PaymentMethodInterface paymentMethod;

	public PaymentMethodInvoker(PaymentMethodInterface paymentMethod) {
		// Rejecting null here means every forwarding method can call paymentMethod without its own
		// check.
		if(paymentMethod == null)
			throw new IllegalArgumentException("paymentMethod is null");
		
		this.paymentMethod = paymentMethod;
	}

	@Override
	public Operator getType() {
		return paymentMethod.getType();
	}


	@Override
	public String getName() {
		return paymentMethod.getName();
	}

	@Override
	public String getClassName() {
		return paymentMethod.getClassName();
	}
	
	@Override
	public String getVersion() {
		return paymentMethod.getVersion();
	}

	@Override
	public void init(Activity activity) {

		if (isMainThread()) {
			paymentMethod.init(activity);
		} else {
			// Posting makes init asynchronous: this call returns before the wrapped init has run.
			// activity must be non-null on this path because it supplies runOnUiThread.
			activity.runOnUiThread(new InitInvoker(paymentMethod, activity));
		}

	}

	@Override
	public boolean isSoundEnabled() {
		return paymentMethod.isSoundEnabled();
	}
	
	@Override
	public void viewMoreGames(Activity activity) {
		if (isMainThread()) {
			paymentMethod.viewMoreGames(activity);
		} else {
			activity.runOnUiThread(new ViewMoreGamesInvoker(paymentMethod,
					activity));
		}
	}

	@Override
	public boolean inTransaction() {
		// Unlike startPay, the transaction flag is read and set on the caller's thread with no
		// posting or locking.
		return paymentMethod.inTransaction();
	}

	@Override
	public void setTransactionFinish(boolean success) {
		paymentMethod.setTransactionFinish(success);
	}

	@Override
	public void startPay(Activity activity, String originCode,
			String paymentCode, BillingSDKListener listener) {
		// A posted payment keeps the four arguments it was given here and reports through listener
		// from the main thread; the wrapped method decides whether a payment already in progress
		// is refused.
		if (isMainThread()) {
			paymentMethod
					.startPay(activity, originCode, paymentCode, listener);
		} else {
			activity.runOnUiThread(new PayInvoker(paymentMethod, activity,
					originCode, paymentCode, listener));
		}
	}

	@Override
	public boolean useSDKExitDialog() {
		return paymentMethod.useSDKExitDialog();
	}

	@Override
	public void onExit(Activity activity, ExitDialog exitDialog,
			ExitListener exitListener) {

		if (isMainThread()) {
			paymentMethod.onExit(activity, exitDialog, exitListener);
		} else {
			activity.runOnUiThread(new ExitInvoker(paymentMethod, activity,
					exitDialog, exitListener));
		}
	}

	/**
	 * onEvent and the three lifecycle callbacks are forwarded on whatever thread calls them, with
	 * no switch to the main thread.
	 */
	@Override
	public void onEvent(Activity activity, String eventId) {
		paymentMethod.onEvent(activity, eventId);
	}

	@Override
	public void onResume(Activity activity) {
		paymentMethod.onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		paymentMethod.onPause(activity);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		paymentMethod.onActivityResult(activity, requestCode, resultCode, data);
	}

	/**
	 * finalize here is the interface's one-argument teardown hook, not Object.finalize, and it too
	 * is posted when called off the main thread.
	 */
	@Override
	public void finalize(Activity activity) {
		if (isMainThread()) {
			paymentMethod.finalize(activity);
		} else {
			activity.runOnUiThread(new FinalizeInvoker(paymentMethod, activity));
		}
	}

	protected boolean isMainThread() {
		// Looper.myLooper() is null on a thread without a looper, which never equals the main
		// looper, so such threads take the posting path.
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * Each holder copies its arguments into fields so the Runnable can replay the same call later
	 * on the main thread; as inner classes the holders also keep a reference to the enclosing
	 * invoker.
	 */
	private class InitInvoker implements Runnable {
		private PaymentMethodInterface paymentMethod;
		private Activity activity;

		public InitInvoker(PaymentMethodInterface paymentMethod,
				Activity activity) {
			this.paymentMethod = paymentMethod;
			this.activity = activity;
		}

		@Override
		public void run() {
			paymentMethod.init(activity);
		}
	}

	private class PayInvoker implements Runnable {
		private PaymentMethodInterface paymentMethod;
		private String originCode;
		private String billingCode;
		private Activity activity;
		private BillingSDKListener listener;

		public PayInvoker(PaymentMethodInterface paymentMethod,
				Activity activity, String originCode, String payCode,
				BillingSDKListener listener) {
			this.paymentMethod = paymentMethod;
			this.activity = activity;
			this.originCode = originCode;
			this.billingCode = payCode;
			this.listener = listener;
		}

		@Override
		public void run() {
			paymentMethod
					.startPay(activity, originCode, billingCode, listener);
		}
	}

	private class ExitInvoker implements Runnable {
		private PaymentMethodInterface paymentMethod;
		private ExitDialog dialog;
		private ExitListener exitListener;
		private Activity activity;

		public ExitInvoker(PaymentMethodInterface paymentMethod,
				Activity activity, ExitDialog exitDialog,
				ExitListener exitListener) {
			this.paymentMethod = paymentMethod;
			this.activity = activity;
			this.dialog = exitDialog;
			this.exitListener = exitListener;
		}

		@Override
		public void run() {
			paymentMethod.onExit(activity, dialog, exitListener);
		}
	}

	private class ViewMoreGamesInvoker implements Runnable {
		private PaymentMethodInterface paymentMethod;
		private Activity activity;

		public ViewMoreGamesInvoker(PaymentMethodInterface paymentMethod,
				Activity activity) {
			this.paymentMethod = paymentMethod;
			this.activity = activity;

		}

		@Override
		public void run() {
			paymentMethod.viewMoreGames(activity);
		}
	}

	private class FinalizeInvoker implements Runnable {
		private PaymentMethodInterface paymentMethod;
		private Activity activity;

		public FinalizeInvoker(PaymentMethodInterface paymentMethod,
				Activity activity) {
			this.paymentMethod = paymentMethod;
			this.activity = activity;

		}

		@Override
		public void run() {
			paymentMethod.finalize(activity);
		}
	}

}
