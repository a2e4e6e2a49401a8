package mobi.zendanix.sdk.billing.code;

import mobi.zendanix.sdk.json.JSONField;

/**
 * 计费点：计费代码、价格、道具名称
 */
public class BillingCode {

	/**
	 * The JSON key comes from JSONField, so renaming the Java field does not change the key.
	 */
	@JSONField("billing_code")
	private String billingCode;

	@JSONField("fee")
	private double fee;

	@JSONField("item_name")
	private String itemName;

	public String getBillingCode() {
		return billingCode;
	}

	public double getFee() {
		return fee;
	}

	public String getItemName() {
		return itemName;
	}
}
