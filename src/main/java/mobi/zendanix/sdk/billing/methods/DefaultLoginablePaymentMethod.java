package mobi.zendanix.sdk.billing.methods;

import android.app.Activity;

import mobi.zendanix.sdk.billing.BillingSDKConstants;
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
		// Fails at once, on the caller's thread. The listener must not be null.
		listener.onLoginFail(BillingSDKConstants.ERROR_CODE_LOGIN_NOT_SUPPORTED,
				"底层SDK不支持用户登录");
	}

	

}
