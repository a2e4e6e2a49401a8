/*
 * Turns one pay result broadcast into a listener callback. EGameTVPaymentMethod registers a new
 * instance for each purchase, holding that purchase's pay point and listener. Its onActivityResult
 * then sends the broadcast that this receiver handles.
 */
package mobi.zendanix.sdk.billing.methods.tv.egame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.zendanix.sdk.android.util.LocalBroadcastManager;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.sdk.billing.code.BillingCode;

public class EGameTVPayReceiver extends BroadcastReceiver {

	
	/** 广播的Action **/
	public static final String ACTION = "mobi.zendanix.sdk.billing.tv.egame.result";
	
	private EGameTVPaymentMethod paymentMethod;
	private BillingSDKListener listener;
	private String originCode;
	private BillingCode billingCode;
	
	public EGameTVPayReceiver(EGameTVPaymentMethod paymentMethod,
			BillingSDKListener listener, String originCode,
			BillingCode billingCode) {
		super();
		this.paymentMethod = paymentMethod;
		this.listener = listener;
		this.originCode = originCode;
		this.billingCode = billingCode;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
		// Unregistering first means each instance handles only the first result it receives. The
		// transaction is also marked finished before any callback runs. A null intent is still
		// consumed but produces no callback.
		localBroadcastManager.unregisterReceiver(this);
		paymentMethod.setTransactionFinish(true);
		
		if(intent != null){
			int code = intent.getIntExtra("code", 0);
			String message = intent.getStringExtra("message");
            
            // Code 0 reports success with the pay point's fee. Code -2 becomes error 2. Any other
            // code, including the -3 sent for an unpaid result, is passed on with its message, or
            // with a default text when the message is null.
            if(code == 0){
            	listener.onTransactionFinished(PaymentMethod.WECHAT, originCode, billingCode.getFee());
            }else if(code == -2){
            	listener.onTransactionError(2, "用户取消支付");
            }else{
            	listener.onTransactionError(code, message!= null ? message : "未知错误");
            }
		}
	}
	
	

}
