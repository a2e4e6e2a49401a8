/*
 * Maps integer protocol IDs to the billing server's request addresses. The static block fills a
 * SparseArray once, when the class loads, and get looks up an address by its ID.
 */
package mobi.zendanix.sdk.billing.server;

import android.util.SparseArray;

/**
 * 服务器地址。
 */
public class URLS {

	/** 可由系统属性 zendanix.billing.domain 指定（如 127.0.0.1:8080），默认不变 **/
	public static final String DOMAIN = System.getProperty("zendanix.billing.domain", "api.paysdk.example");
	public static final int PROTOCOL_INIT = 0x00000001; // 计费SDK初始化接口
	public static final int PROTOCOL_REPORT = 0x00000002; // 计费状态上报接口

    /**
     * The extra leading zeros do not change the value: this constant equals 0x6001, and the
     * telecom constant below equals 0x4001.
     */
    public static final int PROTOCOL_TV_WOSTORE_ORDER_ID = 0x000006001;// 获取沃商店订单号
    
    // 电渠SDK初始化接口
    
    public static final int PROTOCOL_CHINA_TELECOM_INIT = 0x000004001;

    public static final int PROTOCOL_WECHAT_ORDER_ID = 0x00008001; // 获取微信支付订单号
    
    public static final int PROTOCOL_HITV_ORDER_ID = 0x00009001; // 获取HiTV电视支付订单号
    public static final int PROTOCOL_HITV_CHECK_ORDER = 0x00009002; // 查询HiTV电视支付订单
    
    /** google play支付签名 **/
	public static final int PROTOCOL_GET_GOOGLE_PLAYLOAD = 0x00007001;
	/** google play验证支付结果 **/
	public static final int PROTOCOL_GOOGLE_PAY_VERIFY = 0x00007002;
	
	/** 初始化奇虎SDK **/
	public static final int PROTOCOL_QIHOO_INIT = 0x00010001;
	/** 奇虎登录验证用户 **/
	public static final int PROTOCOL_QIHOO_USER = 0x00010002;
	
	/** 计费接口基础地址 **/
	private static final String BASE_URL = String.format("%s://%s/billing/sdk/",
			"http", DOMAIN);

	/**
	 * DOMAIN and BASE_URL are fixed when the class loads, so setting the system property
	 * afterwards has no effect on these addresses.
	 */
	private static SparseArray<String> urlMap = new SparseArray<String>();

	static {
		// 初始化SDK
		urlMap.append(PROTOCOL_INIT, BASE_URL + "init");
		// 上报
		urlMap.append(PROTOCOL_REPORT, BASE_URL + "report");

        // append also works when keys arrive out of ascending order, as 0x6001 does before 0x4001
        // here; in that case it falls back to an ordinary insert.
        urlMap.append(PROTOCOL_TV_WOSTORE_ORDER_ID, BASE_URL + "tv_wo_store_orderid");

		urlMap.append(PROTOCOL_CHINA_TELECOM_INIT, BASE_URL + "china_telecom_codes");

		// These entries, like the two HiTV entries below, are full addresses that are not built
		// from BASE_URL, so the domain property does not change them.
		urlMap.append(PROTOCOL_GET_GOOGLE_PLAYLOAD, "http://globalapi.paysdk.example/billing/sdk/google_payload");
		urlMap.append(PROTOCOL_GOOGLE_PAY_VERIFY, "http://globalapi.paysdk.example/billing/sdk/google_verify");

		urlMap.append(PROTOCOL_WECHAT_ORDER_ID, BASE_URL + "wechat_orderid");

		urlMap.append(PROTOCOL_HITV_ORDER_ID, "http://api.paysdk.example/tv/hitv/get_order_id");
		urlMap.append(PROTOCOL_HITV_CHECK_ORDER, "http://api.paysdk.example/tv/hitv/check_order");
		
		urlMap.append(PROTOCOL_QIHOO_INIT, BASE_URL + "qihoo_init");
		urlMap.append(PROTOCOL_QIHOO_USER, BASE_URL + "qihoo_user");
	}

	/**
	 * 根据协议类型获取地址
	 * @param protocol 协议
	 */
	public static String get(int protocol) {
		// An ID with no entry returns null.
		return urlMap.get(protocol);
	}
}
