/*
 * Plain data holder for one snapshot of game pad input: four axis values, four d-pad values and
 * twelve button values, all ints. It has no logic, so every field keeps exactly what a caller
 * writes, either directly, since the fields are public, or through the constructors and setters.
 * Unlike RemoteControlEvent it does not implement Serializable.
 */
package mobi.zendanix.sdk.control.bean;

/**
 * 用于包装游戏手柄按键事件
 */
public class GamePadEvent {
	/**
	 * The four axis fields come first, and the full constructor and toString follow this same
	 * order.
	 */
	public int axisX;

	public int axisY;

	public int axisZ;

	public int axisRZ;

	/**
	 * The d-pad fields run up, right, down, left, which is clockwise and not the up, down, left,
	 * right order.
	 */
	public int dpadUp;

	public int dpadRight;

	public int dpadDown;

	public int dpadLeft;

	public int buttonThumbL;

	public int buttonThumbR;

	/**
	 * The face buttons run A, B, X, Y, then the shoulder pairs L1, L2, R1, R2.
	 */
	public int buttonA;

	public int buttonB;

	public int buttonX;

	public int buttonY;

	public int buttonL1;

	public int buttonL2;

	public int buttonR1;

	public int buttonR2;

	public int buttonStart;

	public int buttonMenu;

	/**
	 * Every int field starts at 0, so a value of 0 cannot tell an unset field from one set to 0.
	 */
	public GamePadEvent() {
		super();
	}

	/**
	 * All twenty arguments are ints in field declaration order, so swapping two of them still
	 * compiles and quietly stores values in the wrong fields. Check the order against the
	 * parameter names when adding or moving a field.
	 */
	public GamePadEvent(int axisX, int axisY, int axisZ, int axisRZ,
			int dpadUp, int dpadRight, int dpadDown, int dpadLeft,
			int buttonThumbL, int buttonThumbR, int buttonA, int buttonB,
			int buttonX, int buttonY, int buttonL1, int buttonL2, int buttonR1,
			int buttonR2, int buttonStart, int buttonMenu) {
		super();
		this.axisX = axisX;
		this.axisY = axisY;
		this.axisZ = axisZ;
		this.axisRZ = axisRZ;
		this.dpadUp = dpadUp;
		this.dpadRight = dpadRight;
		this.dpadDown = dpadDown;
		this.dpadLeft = dpadLeft;
		this.buttonThumbL = buttonThumbL;
		this.buttonThumbR = buttonThumbR;
		this.buttonA = buttonA;
		this.buttonB = buttonB;
		this.buttonX = buttonX;
		this.buttonY = buttonY;
		this.buttonL1 = buttonL1;
		this.buttonL2 = buttonL2;
		this.buttonR1 = buttonR1;
		this.buttonR2 = buttonR2;
		this.buttonStart = buttonStart;
		this.buttonMenu = buttonMenu;
	}

	/**
	 * Each accessor reads or writes its field unchecked. Any int, negative ones included, is
	 * stored as given.
	 */
	public int getAxisX() {
		return axisX;
	}

	public void setAxisX(int axisX) {
		this.axisX = axisX;
	}

	public int getAxisY() {
		return axisY;
	}

	public void setAxisY(int axisY) {
		this.axisY = axisY;
	}

	public int getAxisZ() {
		return axisZ;
	}

	public void setAxisZ(int axisZ) {
		this.axisZ = axisZ;
	}

	public int getAxisRZ() {
		return axisRZ;
	}

	public void setAxisRZ(int axisRZ) {
		this.axisRZ = axisRZ;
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

	public int getButtonThumbL() {
		return buttonThumbL;
	}

	public void setButtonThumbL(int buttonThumbL) {
		this.buttonThumbL = buttonThumbL;
	}

	public int getButtonThumbR() {
		return buttonThumbR;
	}

	public void setButtonThumbR(int buttonThumbR) {
		this.buttonThumbR = buttonThumbR;
	}

	public int getButtonA() {
		return buttonA;
	}

	public void setButtonA(int buttonA) {
		this.buttonA = buttonA;
	}

	public int getButtonB() {
		return buttonB;
	}

	public void setButtonB(int buttonB) {
		this.buttonB = buttonB;
	}

	public int getButtonX() {
		return buttonX;
	}

	public void setButtonX(int buttonX) {
		this.buttonX = buttonX;
	}

	public int getButtonY() {
		return buttonY;
	}

	public void setButtonY(int buttonY) {
		this.buttonY = buttonY;
	}

	public int getButtonL1() {
		return buttonL1;
	}

	public void setButtonL1(int buttonL1) {
		this.buttonL1 = buttonL1;
	}

	public int getButtonL2() {
		return buttonL2;
	}

	public void setButtonL2(int buttonL2) {
		this.buttonL2 = buttonL2;
	}

	public int getButtonR1() {
		return buttonR1;
	}

	public void setButtonR1(int buttonR1) {
		this.buttonR1 = buttonR1;
	}

	public int getButtonR2() {
		return buttonR2;
	}

	public void setButtonR2(int buttonR2) {
		this.buttonR2 = buttonR2;
	}

	public int getButtonStart() {
		return buttonStart;
	}

	public void setButtonStart(int buttonStart) {
		this.buttonStart = buttonStart;
	}

	public int getButtonMenu() {
		return buttonMenu;
	}

	public void setButtonMenu(int buttonMenu) {
		this.buttonMenu = buttonMenu;
	}

	@Override
	public String toString() {
		// Prints every field as name=value in declaration order, so the output shows a field left
		// at its default as 0.
		return "GamePadEvent [axisX=" + axisX + ", axisY=" + axisY + ", axisZ="
				+ axisZ + ", axisRZ=" + axisRZ + ", dpadUp=" + dpadUp
				+ ", dpadRight=" + dpadRight + ", dpadDown=" + dpadDown
				+ ", dpadLeft=" + dpadLeft + ", buttonThumbL=" + buttonThumbL
				+ ", buttonThumbR=" + buttonThumbR + ", buttonA=" + buttonA
				+ ", buttonB=" + buttonB + ", buttonX=" + buttonX + ", buttonY="
				+ buttonY + ", buttonL1=" + buttonL1 + ", buttonL2=" + buttonL2
				+ ", buttonR1=" + buttonR1 + ", buttonR2=" + buttonR2
				+ ", buttonStart=" + buttonStart + ", buttonMenu=" + buttonMenu
				+ "]";
	}

}
