/*
 * Plain data holder for seven integer values, one per control key: enter, back, the four
 * directional-pad directions and menu. Values are set through the constructor, the public fields
 * or the setters, and read back the same ways; nothing is checked or converted.
 */
package mobi.zendanix.sdk.control.bean;

public class ControlEvent {

	public ControlEvent() {
	}

	/**
	 * Arguments go in the order enter, back, up, right, down, left, menu; all are int, so swapping
	 * two still compiles.
	 */
	public ControlEvent(int keycodeEnter, int keycodeBack, int dpadUp,
			int dpadRight, int dpadDown, int dpadLeft, int menu) {

		this.keycodeEnter = keycodeEnter;
		this.keycodeBack = keycodeBack;
		this.dpadUp = dpadUp;
		this.dpadRight = dpadRight;
		this.dpadDown = dpadDown;
		this.dpadLeft = dpadLeft;
		this.menu = menu;
	}

	/**
	 * Fields are public, so callers may bypass the setters; the no-argument constructor leaves
	 * every value at 0.
	 */
	public int keycodeEnter;
	public int keycodeBack;
	public int dpadUp;
	public int dpadRight;
	public int dpadDown;
	public int dpadLeft;
	public int menu;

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

	@Override
	public String toString() {
		// Lists all seven values in field order, for logging.
		return "ControlEvent [keycodeEnter=" + keycodeEnter + ", keycodeBack="
				+ keycodeBack + ", dpadUp=" + dpadUp + ", dpadRight="
				+ dpadRight + ", dpadDown=" + dpadDown + ", dpadLeft="
				+ dpadLeft + ", menu=" + menu + "]";
	}

}
