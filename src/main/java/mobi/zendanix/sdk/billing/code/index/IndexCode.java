package mobi.zendanix.sdk.billing.code.index;

import mobi.zendanix.sdk.json.JSONField;

/**
 * 计费点索引：索引 -> 计费代码
 */
public class IndexCode {

	/**
	 * Keys come from JSONField; each entry maps an index to a code.
	 */
	@JSONField("index")
	private int index;

	@JSONField("code")
	private String code;

	public int getIndex() {
		return index;
	}

	public String getCode() {
		return code;
	}
}
