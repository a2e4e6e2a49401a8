/*
 * Static helpers that each report one fixed error code, with its message, to the given listener
 * through onTransactionError. The listener is dereferenced directly, so it must not be null.
 * BillingSDK passes its UI-thread wrapper here.
 */
package mobi.zendanix.sdk.billing;

public class BillingSDKErrors {

    public static void noPaymentMethod(BillingSDKListener listener) {
        int errorCode = BillingSDKConstants.ERROR_CODE_NO_PAYMENT_METHOD;
        String errorMessage = BillingSDKConstants.ERROR_MESSAGE_NO_PAYMENT_METHOD;
        listener.onTransactionError(errorCode, errorMessage);
    }

    public static void paymentMehtodNotSupported(BillingSDKListener listener) {
        int errorCode = BillingSDKConstants.ERROR_CODE_PAYMENT_METHOD_NOT_SUPPORT;
        String errorMessage = BillingSDKConstants.ERROR_MESSAGE_PAYMENT_METHOD_NOT_SUPPORT;
        listener.onTransactionError(errorCode, errorMessage);
    }

    public static void userCancel(BillingSDKListener listener) {
        int errorCode = BillingSDKConstants.ERROR_CODE_USER_CANCEL;
        String errorMessage = BillingSDKConstants.ERROR_MESSAGE_USER_CANCEL;
        listener.onTransactionError(errorCode, errorMessage);
    }

    public static void networError(BillingSDKListener listener) {
        int errorCode = BillingSDKConstants.ERROR_CODE_NEWORK_ERROR;
        String errorMessage = BillingSDKConstants.ERROR_MESSAGE_NEWORK_ERROR;
        listener.onTransactionError(errorCode, errorMessage);
    }

    /**
     * Uses the caller's text instead of ERROR_MESSAGE_OTHER_ERROR, so the message depends entirely
     * on errorString.
     */
    public static void otherError(String errorString, BillingSDKListener listener) {
        int errorCode = BillingSDKConstants.ERROR_CODE_OTHER_ERROR;
        listener.onTransactionError(errorCode, errorString);
    }

    /**
     * Appends the index to the prefix, so index "5" yields the no-such-billing text followed by 5,
     * with code 4.
     */
    public static void noBillingCode(BillingSDKListener listener, String index) {
        int errorCode = BillingSDKConstants.ERROR_CODE_NO_SUCH_BILLING;
        String errorMessage = BillingSDKConstants.ERROR_MESSAGE_NO_SUCH_BILLING + index;
        listener.onTransactionError(errorCode, errorMessage);
    }
}
