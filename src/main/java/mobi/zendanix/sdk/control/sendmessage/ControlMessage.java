/*
 * Carries one control event as three public ints, keycode, deviceId and action; the no-argument
 * constructor leaves all three at zero, and toString prints each field.
 */
package mobi.zendanix.sdk.control.sendmessage;

/** 
 * @ClassName: ControlMessage 
 * @Description: 本类封装控制信息
 */
public class ControlMessage{
	public int keycode;
	public int deviceId;
	public int action;
	public ControlMessage(){
		
	}
	public ControlMessage(int keycode,int deviceId,int action){
		this.keycode = keycode;
		this.deviceId = deviceId;
		this.action = action;
	}
	@Override
	public String toString() {
		return "ControlMessage [keycode=" + keycode + ", deviceId=" + deviceId + ", action=" + action + "]";
	}
}
