package mobi.zendanix.sdk.billing;

import mobi.zendanix.sdk.billing.user.UserInfo;

/**
 * The callback gets a code from BillingSDKConstants on failure.
 */
public interface BillingSDKLoginListener {

    /**
     * 登录成功
     * @param userInfo 登录用户信息
     */
    public void onLoginSuccess(UserInfo userInfo);

    /**
     * 登录失败
     * @param errorCode 登录错误码
     * @param errorMessage 登录错误信息
     */
    public void onLoginFail(int errorCode, String errorMessage);
}
