/*
 * Loads the default billing code list: parse decrypts the billing_codes.json asset through the
 * BillingSDK singleton's core SDK and lets JSONParser fill codes from the "codes" key.
 */
package mobi.zendanix.sdk.billing.code;

import android.content.Context;

import java.util.List;

import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.json.JSONField;
import mobi.zendanix.sdk.json.JSONParser;

public class DefaultBillingCodes {
	private static final String CODES_FILE = "billing_codes.json";
	
	@JSONField("codes")
	private List<DefaultBillingCode> codes;

	
	
	public List<DefaultBillingCode> getCodes() {
		return codes;
	}

	public void setCodes(List<DefaultBillingCode> codes) {
		this.codes = codes;
	}

	public static DefaultBillingCodes parse(Context context) {
		BillingSDK sdk = BillingSDK.getInstance(context);
		String json = sdk.getCoreSDK().decryptAssetString(CODES_FILE);
		// When decryption gives back null, parse returns null rather than an empty holder.
		if(json != null)
			return JSONParser.parse(DefaultBillingCodes.class, json);
		else
			return null;
	}
	
}
