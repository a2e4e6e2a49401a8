/*
 * Reports the start, success and failure of billing to the server. Each method builds a report
 * request with ServerRequestUtil.makeReportRequest and passes it to the core SDK's
 * makeServerRequest.
 */
package mobi.zendanix.sdk.billing.server;

import android.content.Context;

import mobi.zendanix.sdk.android.server.ServerRequest;
import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.PaymentMethod;

/**
 * 与服务器交互，上报计费情况
 * 
 */
public class ServerReport {

	/** 计费开始时调用，记录计费开始 **/
	public static void reportBillingStart(Context context, String billingCode,
			PaymentMethod paymentMethod) {
		BillingSDK sdk = BillingSDK.getInstance(context);
		// Only the start flag is set here, with error code 0 and an empty message.
		ServerRequest request = ServerRequestUtil.makeReportRequest(context,
				billingCode, paymentMethod.getValue(), true, false, 0, "");
		sdk.getCoreSDK().makeServerRequest(request);
	}

	/** 计费成功时调用，记录计费成功 **/
	public static void reportBillingSuccess(Context context, String billingCode,
			PaymentMethod paymentMethod) {
		BillingSDK sdk = BillingSDK.getInstance(context);
		// Success is reported with the start flag cleared and no error.
		ServerRequest request = ServerRequestUtil.makeReportRequest(context,
				billingCode, paymentMethod.getValue(), false, true, 0, "");
		sdk.getCoreSDK().makeServerRequest(request);
	}

	/** 计费失败时调用，记录计费失败 **/
	public static void reportBillingError(Context context, String billingCode,
			PaymentMethod paymentMethod, int errorCode, String errorMessage) {
		BillingSDK sdk = BillingSDK.getInstance(context);
		// Leaving both flags false marks the report as a failure. makeReportRequest turns a null
		// message into an empty string.
		ServerRequest request = ServerRequestUtil.makeReportRequest(context,
				billingCode, paymentMethod.getValue(), false, false, errorCode,
				errorMessage);
		sdk.getCoreSDK().makeServerRequest(request);
	}
}
