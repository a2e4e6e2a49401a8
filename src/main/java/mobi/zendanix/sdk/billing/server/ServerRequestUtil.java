package mobi.zendanix.sdk.billing.server;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.sdk.android.server.ServerRequest;
import mobi.zendanix.sdk.android.server.ServerResponse;
import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.sdk.billing.server.response.InitResponse;

/**
 * 支付SDK 与服务器的请求生成类
 * 
 */
public class ServerRequestUtil {

	/**
	 * 设置请求计费SDK相关请求中公共的请求参数。
	 * 
	 * @param context
	 */
	private static Map<String, Object> buildCommonParams(Context context) {
		BillingSDK sdk = BillingSDK.getInstance(context);
		// A new map on every call, so each request builder can add its own keys without affecting
		// another request's parameters.
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("app_info", sdk.getCoreSDK().getAppInfo());
		params.put("device", sdk.getCoreSDK().getDeviceInfo());
		params.put("channel_id", sdk.getChannelId());

		return params;
	}

	/**
	 * 生成计费SDK初始化请求
	 * 
	 * @param context
	 *            上下文。
	 * @see URLS#PROTOCOL_INIT 请求计费SDK的初始化数据
	 */
	public static ServerRequest makeInitRequest(Context context) {
		Map<String, Object> params = buildCommonParams(context);
		// Carries only the common parameters; the reply is parsed as InitResponse.
		return new ServerRequest(URLS.get(URLS.PROTOCOL_INIT), params,
				InitResponse.class);
	}

	/**
	 * 报告计费的各种情况到服务器
	 * 
	 * @param context
	 *            上下文
	 * @param billingCode
	 *            计费代码
	 * @param paymentMethod
	 *            支付方式
	 * @param start
	 *            是否开始计费
	 * @param success
	 *            是否计费成功
	 * @param errorCode
	 *            错误代码
	 * @param errorMessage
	 *            错误信息
	 */
	public static ServerRequest makeReportRequest(Context context,
			String billingCode, String paymentMethod, boolean start,
			boolean success, int errorCode, String errorMessage) {
		// Nulls are replaced before use so every report carries all report keys with non-null
		// values; a null payment method is reported as TEST.
		if (billingCode == null) {
			billingCode = "";
		}
		if (paymentMethod == null) {
			paymentMethod = PaymentMethod.TEST.getValue();
		}
		if (errorMessage == null) {
			errorMessage = "";
		}
		Map<String, Object> params = buildCommonParams(context);
		params.put("billing_code", billingCode);
		params.put("payment_method", paymentMethod);

		// Booleans are sent as 1 or 0, e.g. a success report has start=0 and success=1.
		params.put("start", start ? 1 : 0);
		params.put("success", success ? 1 : 0);
		params.put("error_code", errorCode);
		params.put("error_message", errorMessage);

		// The reply is parsed as a plain ServerResponse.
		return new ServerRequest(URLS.get(URLS.PROTOCOL_REPORT),
				params, ServerResponse.class);
	}

	/**
	 * 电渠侧SDK初始化接口
	 * 
	 * @param context
	 */
	public static ServerRequest makeChinaTelecomInitRequest(Context context) {
		return null;
	}
	
	/**
	 * 获取微信支付订单号
	 * @param context
	 * @param appId
	 * @param billingCode
	 */
	public static ServerRequest makeWechatOrderIdRequest(Context context, String appId, String billingCode){
	    return null;
	}

	/**
	 * 获取沃商店订单号
	 * @param context
	 * @param billingCode
	 */
	public static ServerRequest makeTVWoStoreOrderIdRequest(Context context, String billingCode){
	    return null;
	}

	/**
	 * 获取HiTV电视支付订单号
	 * @param context
	 * @param billingCode
	 */
	public static ServerRequest makeHiTVOrderIdRequest(Context context, String billingCode){
	    return null;
	}
	
	/**
	 * 查询HiTV电视支付订单
	 * @param context
	 * @param orderId
	 */
	public static ServerRequest makeHiTVCheckOrderRequest(Context context, String orderId){
	    return null;
	}
	
	/**
	 * 获取google play支付签名信息
	 * @param context
	 * @param sku
	 */
	public static ServerRequest makeGooglePayPayloadRequest(Context context, String sku){
		return null;
	}
	
	/**
	 * 验证google play支付
	 * @param context
	 * @param purchaseData
	 * @param dataSignature
	 */
	public static ServerRequest makeGooglePayVerifyRequest(Context context, String purchaseData, String dataSignature){
		return null;
	}
	
	/**
	 * 奇虎登录时通过token获取用户信息
	 * @param context 
	 * @param token 登录token
	 */
	public static ServerRequest makeQihooUserRequest(Context context, String token){
		return null;
	}
	
	/**
	 * 初始化奇虎SDK
	 * @param context
	 */
	public static ServerRequest makeQihooInitRequest(Context context){
		return null;
	}
}
