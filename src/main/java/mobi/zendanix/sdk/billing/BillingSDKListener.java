package mobi.zendanix.sdk.billing;

/**
 * Receives the outcome of a billing.
 */
public interface BillingSDKListener {

    /**
     * amount is a double, like BillingCode fee.
     */
    void onTransactionFinished(PaymentMethod paymentMethod, String payCode, double amount);

    void onTransactionError(int code, String message);
}
