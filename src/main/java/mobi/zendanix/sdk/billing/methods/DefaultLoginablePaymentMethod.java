package mobi.zendanix.sdk.billing.methods;

import android.app.Activity;

import mobi.zendanix.sdk.billing.BillingSDKLoginListener;

/**
 * Fallback for payment methods whose underlying SDK has no user login. Both capability flags
 * report false.
 */
public class DefaultLoginablePaymentMethod extends DefaultPaymentMethod implements LoginablePaymentMethodInterface {

	@Override
	public boolean isUserLoginSupported() {
		return false;
	}

	@Override
	public boolean isPaymentLoginRequired() {
		return false;
	}

	@Override
	public void doLogin(Activity activity, BillingSDKLoginListener listener) {
		// Fails at once, on the caller's thread, with code 16. The listener must not be null.
		listener.onLoginFail(16,
				"底层SDK不支持用户登录");
	}

	

}
