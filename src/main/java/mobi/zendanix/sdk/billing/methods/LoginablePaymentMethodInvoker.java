/*
 * Adds login forwarding to PaymentMethodInvoker: the two login queries go straight to the wrapped
 * method, while doLogin follows the same main-thread rule as the other UI calls.
 */
package mobi.zendanix.sdk.billing.methods;

import android.app.Activity;

import mobi.zendanix.sdk.billing.BillingSDKLoginListener;

public class LoginablePaymentMethodInvoker extends PaymentMethodInvoker implements LoginablePaymentMethodInterface{

	public LoginablePaymentMethodInvoker(
			LoginablePaymentMethodInterface paymentMethod) {
		super(paymentMethod);
	}

	@Override
	public boolean isUserLoginSupported() {
		// The cast holds because the constructor only accepts a LoginablePaymentMethodInterface,
		// unless a subclass replaces the protected field.
		return ((LoginablePaymentMethodInterface)paymentMethod).isUserLoginSupported();
	}

	@Override
	public boolean isPaymentLoginRequired() {
		return ((LoginablePaymentMethodInterface)paymentMethod).isPaymentLoginRequired();
	}

	@Override
	public void doLogin(Activity activity, BillingSDKLoginListener listener) {
		// Off the main thread the login is posted with runOnUiThread, so doLogin returns before it
		// runs and the activity must not be null.
		if (isMainThread()) {
			((LoginablePaymentMethodInterface)paymentMethod).doLogin(activity, listener);
		} else {
			activity.runOnUiThread(new UserLoginInvoker((LoginablePaymentMethodInterface)paymentMethod, activity, listener));
		}
	}
	
	private class UserLoginInvoker implements Runnable {
		private LoginablePaymentMethodInterface paymentMethod;
		private Activity activity; 
		private BillingSDKLoginListener listener;
		
		public UserLoginInvoker(LoginablePaymentMethodInterface paymentMethod, Activity activity, 
				BillingSDKLoginListener listener) {
			this.paymentMethod = paymentMethod;
			this.activity = activity;
			this.listener = listener;
		}

		@Override
		public void run() {
			paymentMethod.doLogin(activity, listener);
		}
	}
}
