package mobi.zendanix.sdk.control.sendmessage;

/**
 * 手势（摇杆/方向）消息：控制信息加上设备类型
 */
public class JMotionMessage extends ControlMessage {
	public String deviceType;

	/**
	 * keycode is inherited from ControlMessage; this getter only exposes it.
	 */
	public int getKeycode() {
		return keycode;
	}
}
