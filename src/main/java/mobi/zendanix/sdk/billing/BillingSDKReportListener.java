/*
 * Listener decorator that reports each billing attempt to the server. Constructing it reports the
 * start, and each callback reports success or error before passing the result on unchanged. A null
 * inner listener still gets the server reports.
 */
package mobi.zendanix.sdk.billing;

import android.app.Activity;

import mobi.zendanix.sdk.billing.server.ServerReport;

public class BillingSDKReportListener implements BillingSDKListener {

    private Activity activity;
    private PaymentMethod paymentMethod;
    private String billingCode;
    private BillingSDKListener listener;

    public BillingSDKReportListener(Activity activity, PaymentMethod paymentMethod, String billingCode,
                                    BillingSDKListener listener) {
        this.activity = activity;
        this.paymentMethod = paymentMethod;
        this.billingCode = billingCode;
        this.listener = listener;

        // Creating the object sends the start report, so each instance should stand for exactly
        // one billing attempt.
        ServerReport.reportBillingStart(activity, billingCode, paymentMethod);
    }

    @Override
    public void onTransactionFinished(PaymentMethod paymentMethod, String payCode, double amount) {
        // The success report uses the method passed to this callback, which shadows the field
        // given at construction.
        ServerReport.reportBillingSuccess(activity, billingCode, paymentMethod);

        if (listener != null) {
            listener.onTransactionFinished(paymentMethod, payCode, amount);
        }
    }

    @Override
    public void onTransactionError(int code, String message) {
        // The error report uses the method stored at construction, together with the code and
        // message received.
        ServerReport.reportBillingError(activity, billingCode, paymentMethod, code, message);

        if (listener != null) {
            listener.onTransactionError(code, message);
        }
    }
}
