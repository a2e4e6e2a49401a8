/*
 * Result codes and messages passed to onTransactionError and onLoginFail, paired by name. Small
 * positive codes describe payment and login outcomes, while negative codes mark failures raised by
 * the SDK layer itself.
 */
package mobi.zendanix.sdk.billing;

public class BillingSDKConstants {

    public static final int CODE_SUCCESS = 0;
    public static final int ERROR_CODE_NO_BILLING = 1;
    public static final int ERROR_CODE_USER_CANCEL = 2;
    public static final int ERROR_CODE_IN_TRANSACTION = 3;
    public static final int ERROR_CODE_NO_SUCH_BILLING = 4;
    public static final int ERROR_CODE_NOT_INIT = 5;
    /**
     * Sent by BillingSDK.doLogin when the method can't log users in. Because startPay forwards
     * login failures, transaction listeners can also receive this code and the other login codes.
     */
    public static final int ERROR_CODE_LOGIN_NOT_SUPPORTED = 16; //底层不支持用户登录

    /**
     * BillingSDKErrors reports -100, -105, -200 and -300, each with its matching message. The
     * exception is -300, whose text comes from the caller.
     */
    public static final int ERROR_CODE_NO_PAYMENT_METHOD = -100;
    public static final int ERROR_CODE_NEWORK_ERROR = -200;
    public static final int ERROR_CODE_OTHER_ERROR = -300;
    public static final int ERROR_CODE_PAYMENT_METHOD_NOT_SUPPORT = -105;

    /**
     * Goes with CODE_SUCCESS; none of the error helpers use it.
     */
    public static final String MESSAGE_SUCCESS = "支付成功";
    public static final String ERROR_MESSAGE_NO_BILLING = "无法加载计费代码";
    public static final String ERROR_MESSAGE_NO_PAYMENT_METHOD = "无可用的支付方式";
    public static final String ERROR_MESSAGE_PAYMENT_METHOD_NOT_SUPPORT = "不支持的支付方式";
    public static final String ERROR_MESSAGE_USER_CANCEL = "用户取消支付";
    public static final String ERROR_MESSAGE_IN_TRANSACTION = "支付进行中";
    public static final String ERROR_MESSAGE_NOT_INIT = "支付方式未初始化成功";
    /**
     * Used as a prefix; noBillingCode adds the index.
     */
    public static final String ERROR_MESSAGE_NO_SUCH_BILLING = "无此计费代码：";
    public static final String ERROR_MESSAGE_NEWORK_ERROR = "网络错误";
    public static final String ERROR_MESSAGE_OTHER_ERROR = "其它错误";
    public static final String ERROR_MESSAGE_LOGIN_NOT_SUPPORTED = "底层SDK不支持用户登录";

    /**
     * Error code: 用户取消登录
     */
    public static final int ERROR_CODE_LOGIN_CANCEL = 18;

    /**
     * Error message: 用户取消登录
     */
    public static final String ERROR_MESSAGE_LOGIN_CANCEL = "用户取消登录";

    /**
     * Error code: 用户仍在登录中
     */
    public static final int ERROR_CODE_LOGIN_IN_PROGRESS = 19;

    /**
     * Error message: 用户仍在登录中
     */
    public static final String ERROR_MESSAGE_LOGIN_IN_PROGRESS = "登录进行中，不要重复登录";

    /**
     * Error code: 用户登录失败
     */
    public static final int ERROR_CODE_LOGIN_FALI = 20;

    /**
     * Error message: 用户登录失败
     */
    public static final String ERROR_MESSAGE_LOGIN_FAIL = "登录错误";
}
