/*
 * Plain data holder describing one gamepad: an external device id and name followed by seventeen
 * integer values, one per directional-pad direction and button. It carries no behaviour beyond the
 * all-fields constructor, public fields, getter and setter pairs and a toString for logging;
 * nothing is validated.
 */
package mobi.zendanix.sdk.control.bean;

public class GamePadControlEvent {

	/**
	 * Leaves every int at 0 and the name null.
	 */
	public GamePadControlEvent() {
	}

	/**
	 * Nineteen arguments in field order: id, name, up, right, down, left, the two thumb buttons,
	 * A, B, X, Y, L1, L2, R1, R2, start, menu, back; the ints share one type, so a misplaced
	 * argument still compiles.
	 */
	public GamePadControlEvent(int exDeviceId, String exDeviceName,
			int dpadUp, int dpadRight, int dpadDown, int dpadLeft,
			int buttonThumbL, int buttonThumbR, int buttonA, int buttonB,
			int buttonX, int buttonY, int buttonL1, int buttonL2, int buttonR1,
			int buttonR2, int buttonStart, int buttonMenu, int buttonBack) {
		this.exDeviceId = exDeviceId;
		this.exDeviceName = exDeviceName;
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
		this.buttonBack = buttonBack;
	}

	/**
	 * Same id and name pair as EXDevice, held here as separate fields.
	 */
	public int exDeviceId;
	public String exDeviceName;
	/**
	 * Direction order is up, right, down, left, the same as in ControlEvent.
	 */
	public int dpadUp;
	public int dpadRight;
	public int dpadDown;
	public int dpadLeft;
	/**
	 * The remaining ints are one value per button; as public fields they can be written directly
	 * without the setters.
	 */
	public int buttonThumbL;
	public int buttonThumbR;
	public int buttonA;
	public int buttonB;
	public int buttonX;
	public int buttonY;
	public int buttonL1;
	public int buttonL2;
	public int buttonR1;
	public int buttonR2;
	/**
	 * Start, menu and back come last in both the constructor and toString.
	 */
	public int buttonStart;
	public int buttonMenu;
	public int buttonBack;

	/**
	 * Each getter and setter below reads or writes its field with no checks.
	 */
	public int getExDeviceId() {
		return exDeviceId;
	}

	public void setExDeviceId(int exDeviceId) {
		this.exDeviceId = exDeviceId;
	}

	public String getExDeviceName() {
		return exDeviceName;
	}

	public void setExDeviceName(String exDeviceName) {
		this.exDeviceName = exDeviceName;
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

	public int getButtonBack() {
		return buttonBack;
	}

	public void setButtonBack(int buttonBack) {
		this.buttonBack = buttonBack;
	}

	/**
	 * Prints all nineteen fields in declaration order, the name included even when null.
	 */
	@Override
	public String toString() {
		return "GamePadControlEvent [exDeviceId=" + exDeviceId
				+ ", exDeviceName=" + exDeviceName + ", dpadUp=" + dpadUp
				+ ", dpadRight=" + dpadRight + ", dpadDown=" + dpadDown
				+ ", dpadLeft=" + dpadLeft + ", buttonThumbL=" + buttonThumbL
				+ ", buttonThumbR=" + buttonThumbR + ", buttonA=" + buttonA
				+ ", buttonB=" + buttonB + ", buttonX=" + buttonX
				+ ", buttonY=" + buttonY + ", buttonL1=" + buttonL1
				+ ", buttonL2=" + buttonL2 + ", buttonR1=" + buttonR1
				+ ", buttonR2=" + buttonR2 + ", buttonStart=" + buttonStart
				+ ", buttonMenu=" + buttonMenu + ", buttonBack=" + buttonBack
				+ "]";
	}

}
