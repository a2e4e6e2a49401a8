/*
 * Identifies a payment channel in listener callbacks and server reports. Each constant's value
 * string equals its own name, so toString and getValue return the same text as name(). Blank lines
 * group the constants into carrier-style names, TV_-prefixed names, other payment services, and
 * TEST.
 */
package mobi.zendanix.sdk.billing;

public enum PaymentMethod {

    CHINA_MOBILE("CHINA_MOBILE"),
    CHINA_UNICOM_WO_STORE("CHINA_UNICOM_WO_STORE"),
    CHINA_TELECOM_EGAME("CHINA_TELECOM_EGAME"),
    CHINA_TELECOM("CHINA_TELECOM"),
    CHINA_MOBILE_CMGAME("CHINA_MOBILE_CMGAME"),
    CHINA_TELECOM_21CN("CHINA_TELECOM_21CN"),

    TV_ZENDANIX("TV_ZENDANIX"),
    TV_CHINA_UNICOM_WO_STORE("TV_CHINA_UNICOM_WO_STORE"), //TV联通
    TV_XIAOMI("TV_XIAOMI"), //小米TV
    TV_PUTAO("TV_PUTAO"), //葡萄TV
    TV_LETV("TV_LETV"), //乐视TV
    TV_HITV("TV_HITV"), //海信TV
    TV_ALITV("TV_ALITV"), //阿里TV
    TV_KUKAI("TV_KUKAI"),//酷开TV
    TV_WOQIN("TV_WOQIN"),//沃勤TV
    TV_CYBERCLOUD("TV_CYBERCLOUD"),
    TV_DANGBEI("TV_DANGBEI"), //当贝TV
    TV_TCL("TV_TCL"), //TCL TV
    TV_WANGSU("TV_WANGSU"),

    WECHAT("WECHAT"), //微信支付
    GOOGLEPLAY("GOOGLEPLAY"), //谷歌支付
    UC("UC"), //UC支付
    QIHOO("QIHOO"), //奇虎360支付

    TEST("TEST");

    private PaymentMethod(String value) {
        this.value = value;
    }

    private String value;

    public String getValue() {
        return value;
    }

    /**
     * Returns the stored value, which is identical to the constant's name for every constant
     * declared here.
     */
    @Override
    public String toString() {
        return value;
    }
}
