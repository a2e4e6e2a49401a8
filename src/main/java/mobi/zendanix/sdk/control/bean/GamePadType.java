package mobi.zendanix.sdk.control.bean;

/**
 * 手柄类型
 */
public class GamePadType {
}
