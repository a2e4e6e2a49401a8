/*
 * Serializable holder for one remote control profile: nine int key fields plus a TV model string.
 * GameControlSDK keeps one of these as controlEvent, filled from matchDivce.matchForRemote, and
 * hands it to matchDivce.matchForRemotKey when a remote key arrives.
 */
package mobi.zendanix.sdk.control.bean;

import java.io.Serializable;

/**
 * 用于包装遥控器所需的一些信息
 */
public class RemoteControlEvent implements Serializable {
	/**
	 * The nine int fields are set in this order by the nine-argument constructor.
	 */
	public int keycodeEnter;

	public int keycodeBack;

	public int dpadUp;

	public int dpadRight;

	public int dpadDown;

	public int dpadLeft;

	public int menu;

	public int volumeUp;

	public int volumeDown;
	
	//添加TVModel属性
	public String TVModel;

	public RemoteControlEvent() {
		super();
	}

	/**
	 * The arguments follow field declaration order, and all of them are ints, so a swapped pair
	 * compiles without error.
	 */
	public RemoteControlEvent(int keycodeEnter, int keycodeBack, int dpadUp,
			int dpadRight, int dpadDown, int dpadLeft, int menu, int volumeUp,
			int volumeDown) {
		super();
		this.keycodeEnter = keycodeEnter;
		this.keycodeBack = keycodeBack;
		this.dpadUp = dpadUp;
		this.dpadRight = dpadRight;
		this.dpadDown = dpadDown;
		this.dpadLeft = dpadLeft;
		this.menu = menu;
		this.volumeUp = volumeUp;
		this.volumeDown = volumeDown;
	}

	public int getKeycodeEnter() {
		return keycodeEnter;
	}

	public void setKeycodeEnter(int keycodeEnter) {
		this.keycodeEnter = keycodeEnter;
	}

	public int getKeycodeBack() {
		return keycodeBack;
	}

	public void setKeycodeBack(int keycodeBack) {
		this.keycodeBack = keycodeBack;
	}

	public int getDpadUp() {
		return dpadUp;
	}

	public void setDpadUp(int dpadUp) {
		this.dpadUp = dpadUp;
	}

	public int getDpadRight() {
		return dpadRight;
	}

	public void setDpadRight(int dpadRight) {
		this.dpadRight = dpadRight;
	}

	public int getDpadDown() {
		return dpadDown;
	}

	public void setDpadDown(int dpadDown) {
		this.dpadDown = dpadDown;
	}

	public int getDpadLeft() {
		return dpadLeft;
	}

	public void setDpadLeft(int dpadLeft) {
		this.dpadLeft = dpadLeft;
	}

	public int getMenu() {
		return menu;
	}

	public void setMenu(int menu) {
		this.menu = menu;
	}

	public int getVolumeUp() {
		return volumeUp;
	}

	public void setVolumeUp(int volumeUp) {
		this.volumeUp = volumeUp;
	}

	public int getVolumeDown() {
		return volumeDown;
	}

	public void setVolumeDown(int volumeDown) {
		this.volumeDown = volumeDown;
	}

	
	public String getTVModel() {
		return TVModel;
	}

	/**
	 * The parameter name differs in case from the field, so the plain assignment writes the field
	 * without needing this.
	 */
	public void setTVModel(String tVModel) {
		TVModel = tVModel;
	}

	@Override
	public String toString() {
		// Prints TVModel first, ahead of the int fields, and shows null when no model was set.
		return "RemoteControlEvent [TVModel=" + TVModel + ", keycodeEnter="
				+ keycodeEnter + ", keycodeBack=" + keycodeBack + ", dpadUp="
				+ dpadUp + ", dpadRight=" + dpadRight + ", dpadDown="
				+ dpadDown + ", dpadLeft=" + dpadLeft + ", menu=" + menu
				+ ", volumeUp=" + volumeUp + ", volumeDown=" + volumeDown + "]";
	}
	
}
