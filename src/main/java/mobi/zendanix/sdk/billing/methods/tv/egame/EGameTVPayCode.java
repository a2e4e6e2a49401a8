package mobi.zendanix.sdk.billing.methods.tv.egame;

import mobi.zendanix.sdk.billing.code.BillingCode;
import mobi.zendanix.sdk.json.JSONField;

/**
 * 爱游戏电视支付点：计费点加上电视大厅的道具ID
 */
public class EGameTVPayCode extends BillingCode {

	/**
	 * Adds product_id to the inherited billing_code, fee and item_name keys.
	 */
	@JSONField("product_id")
	private String productId;

	public String getProductId() {
		return productId;
	}
}
