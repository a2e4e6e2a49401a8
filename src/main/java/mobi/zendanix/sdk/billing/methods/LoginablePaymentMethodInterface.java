/*
 * Extends PaymentMethodInterface with user login: whether login is offered, whether paying needs
 * it, and a call that reports through BillingSDKLoginListener.
 */
package mobi.zendanix.sdk.billing.methods;

import android.app.Activity;

import mobi.zendanix.sdk.billing.BillingSDKLoginListener;

public interface LoginablePaymentMethodInterface extends PaymentMethodInterface{

	boolean isUserLoginSupported();
	
	boolean isPaymentLoginRequired();
	
	void doLogin(Activity activity, BillingSDKLoginListener listener);
}
