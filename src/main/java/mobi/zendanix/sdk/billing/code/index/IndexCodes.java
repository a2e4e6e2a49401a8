/*
 * Holds the billing index list; parse decrypts the billing_index.json asset with the given
 * BillingSDK's core SDK and lets JSONParser fill codes from the "codes" key, returning null when
 * decryption yields nothing.
 */
package mobi.zendanix.sdk.billing.code.index;

import java.util.List;

import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.json.JSONField;
import mobi.zendanix.sdk.json.JSONParser;

public class IndexCodes {
	private static final String INDEX_FILE = "billing_index.json";
	
	@JSONField("codes")
	private List<IndexCode> codes;

	public List<IndexCode> getCodes() {
		return codes;
	}

	public void setCodes(List<IndexCode> codes) {
		this.codes = codes;
	}

	public static IndexCodes parse(BillingSDK sdk) {
		String json = sdk.getCoreSDK().decryptAssetString(INDEX_FILE);
		if(json != null)
			return JSONParser.parse(IndexCodes.class, json);
		else
			return null;
	}
}
