/*
 * Connects a TV hall payment to the SDK. init loads the pay points from the encrypted config and
 * checks the game ID against the manifest. startPay looks up a pay point, registers an
 * EGameTVPayReceiver and calls Fee.pay. onActivityResult turns the hall's isPay result into a
 * local broadcast, which the receiver delivers to the listener. The payCodes map, cpCode and
 * gameId are filled in by init and read by startPay.
 */
package mobi.zendanix.sdk.billing.methods.tv.egame;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

import com.branovex.tvfee.Fee;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.sdk.android.app.MetaData;
import mobi.zendanix.sdk.android.log.Logger;
import mobi.zendanix.sdk.android.util.LocalBroadcastManager;
import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.BillingSDKErrors;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.methods.DefaultPaymentMethod;
import mobi.zendanix.sdk.billing.methods.PaymentMethodInterface;
import mobi.zendanix.sdk.util.StringUtil;

/**
 * 爱游戏电视支付方式
 * 
 */
public class EGameTVPaymentMethod extends DefaultPaymentMethod implements PaymentMethodInterface {

	/** 支付方式名称 **/
	private static final String NAME = "爱游戏电视支付";
	/** 支付方式版本 **/
	private static final String VERSION = "15.9.24";
	/** 存放所有支付点 **/
	private Map<String, EGameTVPayCode> payCodes = new HashMap<String, EGameTVPayCode>();
	/** 游戏名称 **/
	private String gameName;
	/** 支付商户号 **/
	private String cpCode;
	/** EGameGameId 游戏id **/
	private String gameId;

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public String getVersion() {
		return VERSION;
	}

	@Override
	public void init(Activity activity) {
		BillingSDK billingSDK = BillingSDK.getInstance(activity);
		gameName = billingSDK.getGameName();
		// 解析支付配置信息
		EGameTVPayCodes codes = EGameTVPayCodes.parse(activity);
		if (codes != null) {
			cpCode = codes.getCpCode();
			gameId = codes.getGameId();

			// The map is keyed by billing code, so when two entries share a code the later one
			// wins.
			for (EGameTVPayCode payCode : codes.getPayCodes()) {
				payCodes.put(payCode.getBillingCode(), payCode);
			}

			Logger.d(getName() + "加载" + payCodes.size() + "个计费点");
			initialized = true;
		}
		
		// 对比游戏id
		String appGameId = MetaData.getString(activity, "EGAME_LAUNCH_GAMEID", "");
		// A missing config leaves gameId null, and a non-null manifest string never equals null,
		// so init throws in that case as well.
		if (!appGameId.equals(gameId)) {
            throw new RuntimeException("自检错误，AndroidManifest.xml配置的EGAME_LAUNCH_GAMEID与计费文件不一致！");
        }
	}

	@Override
	public void startPay(Activity activity, String originCode,
			String billingCode, BillingSDKListener listener) {
		if (checkInit(listener) || rejectIfInTransaction(listener)) {
			return;
		}

		EGameTVPayCode payCode = payCodes.get(billingCode);
		// A pay point that has no product ID is handled the same way as an unknown billing code.
		if (payCode == null || StringUtil.isEmpty(payCode.getProductId())) {
			BillingSDKErrors.noBillingCode(listener, billingCode);
			return;
		}
		
		// The receiver is registered before Fee.pay is called, so the broadcast later sent from
		// onActivityResult reaches it.
		final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(activity);
		localBroadcastManager.registerReceiver( 
				new EGameTVPayReceiver(this, listener, originCode, payCode), 
				new IntentFilter(EGameTVPayReceiver.ACTION));
		setTransactionFinish(true);

		// The fee is cast to an int before it becomes the price string, so a fee of 9.9 is sent as
		// 9.
		String price = String .valueOf((int) payCode.getFee());
		try {
			BillingSDK sdk = BillingSDK.getInstance(activity);
			// A missing hall app or an exception from Fee.pay goes straight to the listener as
			// error -300, without any broadcast.
			if (!sdk.getCoreSDK().isApkInstalled("com.branovex.tv")) {
				setTransactionFinish(true);
				listener.onTransactionError(-300, "爱游戏电视大厅未安装！");
				return;
			}
			Fee.pay(activity, gameId, gameName, payCode.getProductId(), price, cpCode, payCode.getItemName(), "");
		} catch (Exception e) {
			setTransactionFinish(true);
			listener.onTransactionError(-300, e.toString());
		}
	}
	
	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		if(data != null){
			final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(activity);
			// isPay set to true is broadcast as code 0. A false or absent value is broadcast as
			// code -3, which the receiver reports as an error rather than as a cancel. A null data
			// intent sends nothing.
			boolean isPay = data.getBooleanExtra("isPay", false);
        	if(isPay){
        		Intent successIntent = new Intent(EGameTVPayReceiver.ACTION);
        		successIntent.putExtra("code", 0);
        		successIntent.putExtra("message", "支付成功");
        		localBroadcastManager.sendBroadcast(successIntent);
        	}else{
        		Intent successIntent = new Intent(EGameTVPayReceiver.ACTION);
        		successIntent.putExtra("code", -3);
        		successIntent.putExtra("message", "支付失败");
        		localBroadcastManager.sendBroadcast(successIntent);
        	}
		}
	}
}
