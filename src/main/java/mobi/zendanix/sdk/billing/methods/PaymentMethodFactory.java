/*
 * Creates payment method instances, either a fixed EGameTVPaymentMethod or one loaded by class
 * name.
 */
package mobi.zendanix.sdk.billing.methods;

import android.content.Context;

import mobi.zendanix.sdk.android.log.Logger;
import mobi.zendanix.sdk.billing.methods.tv.egame.EGameTVPaymentMethod;

public class PaymentMethodFactory {
	public static PaymentMethodInterface getPaymentMethod(Context context) {	
		return new EGameTVPaymentMethod();
	}
	
	public static PaymentMethodInterface getPaymentMethod(String methodClassName){
		PaymentMethodInterface paymentMethod = null;
		try {
			Class<?> paymentMethodClass = Class.forName(methodClassName);
			// Needs an accessible no-argument constructor; a missing class, a failed construction
			// or a class that is not a PaymentMethodInterface is logged and null is returned.
			paymentMethod = (PaymentMethodInterface) paymentMethodClass.newInstance();
		} catch (Exception ex) {
			Logger.e("找不到支付方法类：" + methodClassName);
		}
		return paymentMethod;
	}
	
}
