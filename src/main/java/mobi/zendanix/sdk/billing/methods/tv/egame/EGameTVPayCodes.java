/*
 * Holds the merchant code, game ID and pay point list read from an encrypted asset. parse decrypts
 * the asset through the core SDK and maps its JSON onto the fields by the keys given in their
 * JSONField annotations.
 */
package mobi.zendanix.sdk.billing.methods.tv.egame;

import android.content.Context;

import java.util.List;

import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.json.JSONField;
import mobi.zendanix.sdk.json.JSONParser;

/**
 * 爱游戏电视支付代码信息
 */
public class EGameTVPayCodes {
	
	private static final String CONFIG_FILE = "egame_tv.json";

	/**
	 * CP提供给爱游戏电视的商户号
	 */
	@JSONField("CP_CODE")
	private String cpCode;
	/**
	 * 爱游戏电视分配给游戏的ID
	 */
	@JSONField("GAME_ID")
	private String gameId;
	/**
	 * The JSON key here is codes, not the field name, and each array entry becomes one
	 * EGameTVPayCode.
	 */
	@JSONField("codes")
	private List<EGameTVPayCode> payCodes;

	public String getCpCode() {
		return cpCode;
	}

	public void setCpCode(String cpCode) {
		this.cpCode = cpCode;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public List<EGameTVPayCode> getPayCodes() {
		return payCodes;
	}

	public void setPayCodes(List<EGameTVPayCode> payCodes) {
		this.payCodes = payCodes;
	}
	
	public static EGameTVPayCodes parse(Context context){
		BillingSDK sdk = BillingSDK.getInstance(context);
		String jsonContent = sdk.getCoreSDK().decryptAssetString(CONFIG_FILE);
		// When the decrypted content is null, parse returns null, and the caller then sets up no
		// pay points.
		if(jsonContent != null){
			return JSONParser.parse(EGameTVPayCodes.class, jsonContent);
		}
		
		return null;
	}
}
