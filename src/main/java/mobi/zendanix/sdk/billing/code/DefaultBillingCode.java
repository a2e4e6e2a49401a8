package mobi.zendanix.sdk.billing.code;

/**
 * 默认计费点
 */
public class DefaultBillingCode extends BillingCode {
}
