package mobi.zendanix.sdk.billing.user;

/**
 * 登录后的计费用户，交给登录监听器
 */
public class UserInfo {
}
