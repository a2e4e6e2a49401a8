/*
 * Walks the user through pressing nine remote-control keys in a fixed order and saves the
 * resulting key map. onCreate builds the screen with the save button hidden, and dispatchKeyEvent
 * counts each accepted key-down press in stat. Each counted press updates the prompt text and key
 * images, and combinationTheRemoteControlEvent stores the key code in the shared
 * remoteControlEvent. After the ninth press the save button is shown and focused; clicking it
 * calls insertIntoTheRemotControlEvent, which writes the map to XML under the current TV model and
 * then calls saveEquipment to mark the joystickInfo device with "01".
 */
package mobi.zendanix.sdk.control.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mobi.zendanix.sdk.control.bean.EXDevice;
import mobi.zendanix.sdk.control.bean.RemoteControlEvent;
import mobi.zendanix.sdk.control.bean.ThirdPartyDevice;
import mobi.zendanix.sdk.control.manager.GameControlSDK;
import mobi.zendanix.sdk.control.matching_model.ReadWriteXml;
import mobi.zendanix.sdk.control.utils.ResourceLoader;
import mobi.zendanix.sdk.control.utils.SuccessDialog;
import mobi.zendanix.sdk.control.utils.UsbMnager;

public class RemoteMappingActivity extends BaseActivity {

	/**
	 * Set in onCreate so other classes can reach the running screen; it holds the most recent
	 * instance only, and is cleared when that instance is destroyed.
	 */
	public static RemoteMappingActivity instance = null;
	Button saveButton;
	Button promptButton;
	ImageView homeKey;
	ImageView powerKey;
	ImageView backKey;
	ImageView menuKey;
	// 方向键
	ImageView CrossKey;
	// 音量键
	ImageView Sound;
	/**
	 * Overwritten at the start of every dispatched key event, including presses the 200 ms filter
	 * ignores.
	 */
	int deviceid;
	int keyCode;
	/**
	 * Set only on accepted presses, from the device looked up by deviceid.
	 */
	String deviceName;
	/**
	 * Intent extra "joystickInfo", used in saveEquipment as the key whose value becomes "01".
	 */
	String joystickInfo;// 保存未配置 类别 引用
	/**
	 * Time of the last back press that showed the exit toast. Starting at 0 means the first back
	 * press always shows the toast instead of finishing.
	 */
	private long mExitTime;
	// 默认提示语
	String[] keyPrompts = { "方向上键", "方向右键", "方向下键", "方向左键", "按确定键", "按音量加键",
			"按音量减键", "按菜单键", "返回键" };
	/**
	 * The one object all nine steps fill in, field by field. The save click passes this same
	 * instance to insertIntoTheRemotControlEvent.
	 */
	public RemoteControlEvent remoteControlEvent = new RemoteControlEvent();
	List<RemoteControlEvent> remoteControlEventsForTV = new ArrayList<RemoteControlEvent>();
	ResourceLoader resourceLoader;
	ReadWriteXml readWriteXml = new ReadWriteXml(RemoteMappingActivity.this);
	/**
	 * Taken from the ThirdPartyDevice singleton in onCreate, then replaced in saveEquipment by the
	 * map re-read from XML.
	 */
	Map<String, String> thirdPartyDevices;
	ThirdPartyDevice thirdPartyDevice = null;
	UsbMnager usbMnager = new UsbMnager(this); // new一个UsbMnager对象
	/**
	 * Number of accepted key-down presses so far, from 0 up. It keeps growing past 9 if more keys
	 * are pressed, and steps above 9 are not recorded.
	 */
	int stat = 0;
	/**
	 * Event time of the last accepted press, with 0 meaning none yet. Only accepted presses update
	 * it, so a press within 200 ms of the last accepted one is dropped. For example, after an
	 * accept at 1000, a press at 1150 is ignored and one at 1250 is accepted.
	 */
	long eventTimeOriginal = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Other classes reach the running screen through this static field.
		instance = this;
		Intent intent = getIntent();
		joystickInfo = intent.getStringExtra("joystickInfo");
		resourceLoader = new ResourceLoader();
		// 从配置文件中取出第三方外接设备key value
		thirdPartyDevice = ThirdPartyDevice.getInstance();
		thirdPartyDevices = thirdPartyDevice.getThirdPartyDevice();

		// 总布局
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		llp.gravity = Gravity.CENTER;
		ll.setLayoutParams(llp);

		// 第一块部分
		LinearLayout llHead = new LinearLayout(this);
		LinearLayout.LayoutParams llHeadw = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0.8f);
		llHead.setLayoutParams(llHeadw);

		// 第二块布局，中间布局。
		LinearLayout llBody = new LinearLayout(this);
		llBody.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams llBodyw = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 7);
		llBodyw.gravity = Gravity.CENTER;
		// height and width are not declared in this class, so they come from BaseActivity. Later
		// blocks read ChoiceActivity's static sizes instead.
		llBodyw.topMargin = height / 30;
		// A quarter-width margin on each side leaves the body the middle half; for example, width
		// 1920 gives margins of 480 and a body of 960.
		llBodyw.rightMargin = width / 4;
		llBodyw.leftMargin = width / 4;
		llBody.setLayoutParams(llBodyw);

		// 下边布局
		LinearLayout llBottom = new LinearLayout(this);
		LinearLayout.LayoutParams llBottomw = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1);
		llBottomw.topMargin = 20;
		llBottomw.gravity = Gravity.CENTER;
		llBottom.setLayoutParams(llBottomw);
		// The content view is set before the children are attached; views added to ll afterwards
		// still appear.
		setContentView(ll);
		///////////////// 添加到总布局//////////////////
		// 按钮
		saveButton = new Button(this);
		LinearLayout.LayoutParams llButtonw = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llButtonw.gravity = Gravity.CENTER_VERTICAL;
		llButtonw.gravity = Gravity.CENTER_HORIZONTAL;
		llButtonw.topMargin = 20;
		saveButton.setBackground(ResourceLoader
				.getBitmapDrawable("anniu032.png"));
		saveButton.setTextSize(15);
		saveButton.setLayoutParams(llButtonw);
		saveButton.setText("点击开始按键匹配");
		saveButton.setId(1);
		saveButton.setWidth(200);
		// Hidden until all nine keys are recorded; dispatchKeyEvent shows it and moves focus to
		// it.
		saveButton.setVisibility(View.GONE);

		// 提示 按钮
		promptButton = new Button(this);
		LinearLayout.LayoutParams llPromptButton = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llPromptButton.gravity = Gravity.CENTER_HORIZONTAL;
		llPromptButton.height = height / 15;
		llPromptButton.width = width / 3;
		promptButton.setLayoutParams(llPromptButton);
		promptButton.setBackground(ResourceLoader
				.getBitmapDrawable("tishikuan1.png"));
		// Starts at prompt index 0 (the up key). After n accepted presses dispatchKeyEvent shows
		// keyPrompts[n], the next key to press.
		promptButton.setText(keyPrompts[0]);
		promptButton.setTextSize(20);
		promptButton.setTextColor(Color.parseColor("#F8F8F8"));

		// 第二块的布局上边提示
		RelativeLayout relativeLayoutEtPrompt = new RelativeLayout(this);
		relativeLayoutEtPrompt.setBackground(ResourceLoader
				.getBitmapDrawable("ydi.png"));
		// 第二块布局里面布
		LinearLayout prompt = new LinearLayout(this);
		prompt.setOrientation(LinearLayout.VERTICAL);
		// The key diagram column is one fifth of ChoiceActivity.width wide, centred in the
		// relative layout.
		RelativeLayout.LayoutParams promptllp = new RelativeLayout.LayoutParams(
				ChoiceActivity.width * 1 / 5,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		promptllp.addRule(RelativeLayout.CENTER_IN_PARENT);
		prompt.setLayoutParams(promptllp);

		///////////////////////////////// home, power////////////////////////////////////////////////
		LinearLayout homePowerKeys = new LinearLayout(this);
		homePowerKeys.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams llHomePowerKeys = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.8f);
		llHomePowerKeys.bottomMargin = ChoiceActivity.height * 1 / 60;
		llHomePowerKeys.topMargin = ChoiceActivity.height * 1 / 30;
		llHomePowerKeys.gravity = Gravity.CENTER;
		homePowerKeys.setLayoutParams(llHomePowerKeys);

		// 主页键
		homeKey = new ImageView(this);
		LinearLayout.LayoutParams llHomeKey = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		llHomeKey.gravity = Gravity.CENTER_VERTICAL;
		homeKey.setLayoutParams(llHomeKey);
		homeKey.setBackground(ResourceLoader
				.getBitmapDrawable("ykqzhuye1.png"));
		// 电源键
		powerKey = new ImageView(this);
		LinearLayout.LayoutParams llPowerKey = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		llPowerKey.gravity = Gravity.CENTER_VERTICAL;
		llPowerKey.leftMargin = width / 20;
		powerKey.setLayoutParams(llPowerKey);
		powerKey.setBackground(ResourceLoader
				.getBitmapDrawable("ykqdianyuan1.png"));
		homePowerKeys.addView(homeKey);
		homePowerKeys.addView(powerKey);
		/////////////////////////// 方向键///////////////////
		CrossKey = new ImageView(this);
		CrossKey.setBackground(ResourceLoader
				.getBitmapDrawable("yk3.png"));
		LinearLayout.LayoutParams promptCrossKey = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 3.2f);
		promptCrossKey.gravity = Gravity.CENTER_VERTICAL;
		promptCrossKey.gravity = Gravity.CENTER_HORIZONTAL;
		CrossKey.setLayoutParams(promptCrossKey);

		// /////////////////////////////////////back, menu////////////////////////
		LinearLayout backMenuKeys = new LinearLayout(this);
		backMenuKeys.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams llBackMenuKeys = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.8f);
		llBackMenuKeys.bottomMargin = ChoiceActivity.height * 1 / 50;
		llBackMenuKeys.topMargin = ChoiceActivity.height * 1 / 50;
		llBackMenuKeys.gravity = Gravity.CENTER;
		backMenuKeys.setLayoutParams(llBackMenuKeys);

		// 返回键
		backKey = new ImageView(this);
		LinearLayout.LayoutParams llBackKey = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		llBackKey.gravity = Gravity.CENTER_VERTICAL;
		backKey.setLayoutParams(llBackKey);
		backKey.setBackground(ResourceLoader
				.getBitmapDrawable("ykqfanhui1.png"));
		// 菜单键
		menuKey = new ImageView(this);
		LinearLayout.LayoutParams llMenuKey = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		llMenuKey.gravity = Gravity.CENTER_VERTICAL;
		llMenuKey.leftMargin = width / 20;
		menuKey.setLayoutParams(llMenuKey);
		menuKey.setBackground(ResourceLoader
				.getBitmapDrawable("ykq1.png"));
		backMenuKeys.addView(backKey);
		backMenuKeys.addView(menuKey);

		////////////////////////////////////// 音量键///////////////////
		Sound = new ImageView(this);
		Sound.setBackground(ResourceLoader
				.getBitmapDrawable("yk21.png"));
		LinearLayout.LayoutParams llSound = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.8f);
		llSound.bottomMargin = ChoiceActivity.height * 1 / 11;
		llSound.gravity = Gravity.CENTER;
		llSound.bottomMargin = height / 8;
		Sound.setLayoutParams(llSound);
		prompt.addView(homePowerKeys);
		prompt.addView(CrossKey);
		prompt.addView(backMenuKeys);
		prompt.addView(Sound);
		////////////////////////////////// 拼装/////////////////////////
		relativeLayoutEtPrompt.addView(prompt);
		llBody.addView(relativeLayoutEtPrompt);

		llBottom.addView(saveButton);
		llBottom.addView(promptButton);
		ll.setBackground(ResourceLoader
				.getBitmapDrawable("bj002.png"));
////////////////////////////////////////////////////////////////////////////////////////
///////////////////////////// 添加到总布局 ///////////////////////////////////
		ll.addView(llBody);
		ll.addView(llBottom);

		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saving writes the XML files first; the success dialog opens only after
				// insertIntoTheRemotControlEvent returns.
				insertIntoTheRemotControlEvent(remoteControlEvent);
				// 展示一个匹配结束界面
				SuccessDialog dialog = new SuccessDialog(2);
				dialog.show(getFragmentManager(), "loginDialog");
			}
		});
	}
	// 重写dispatchKeyEvent事件，逐个记录遥控器按键
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Can be null, and the back-key handling below acts only when a device is attached.
		InputDevice device = event.getDevice();
		deviceid = event.getDeviceId(); // 获取传值
		keyCode = event.getKeyCode();
		long eventTime = event.getEventTime();
		Log.d("dispatchKeyEvent", "event= " + event);
		Log.d("dispatchKeyEvent", "event.ACTION_DOWN= " + KeyEvent.ACTION_DOWN
				+ " event.ACTION_UP =" + KeyEvent.ACTION_UP);
		Log.d("dispatchKeyEvent", "event.ACTION= " + event.getAction());
		// Only key-down events are counted, so each physical press advances stat once even though
		// it also produces an up event.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {// 按下事件
			if (eventTimeOriginal == 0
					|| (eventTime - eventTimeOriginal) > 200) {
				Log.d("dispatchKeyEvent", "event = " + event + "keyCode = " + keyCode);
				EXDevice exDevice = usbMnager.getEXDeviceId(deviceid);

				deviceName = exDevice.getExDeviceName();
				// stat now equals the step being recorded: 1 up, 2 right, 3 down, 4 left, 5 enter,
				// 6 volume up, 7 volume down, 8 menu and 9 back.
				stat++;
				if (stat <= 8) {
					// Shows the prompt for the next step, so after the eighth press keyPrompts[8]
					// asks for the back key.
					promptButton.setText(keyPrompts[stat]);
					if (stat <= 4) {
						if (stat==1) {
							CrossKey.setBackground(ResourceLoader.getBitmapDrawable("yk6.png"));
						} else if(stat==2){
							CrossKey.setBackground(ResourceLoader.getBitmapDrawable("yk4.png"));
							
						}else if(stat==3){
							CrossKey.setBackground(ResourceLoader.getBitmapDrawable("yk5.png"));
						}else if(stat==4){
							CrossKey.setBackground(ResourceLoader.getBitmapDrawable("yk2.png"));
						}
					} else if (5 <= stat && stat <= 8) {
						if (stat==5) {
							CrossKey.setBackground(ResourceLoader.getBitmapDrawable("yk1.png"));
							Sound.setBackground(ResourceLoader.getBitmapDrawable("yk22.png"));
						} else if(stat==6){
							Sound.setBackground(ResourceLoader.getBitmapDrawable("yk23.png"));
							
						}else if(stat==7){
							Sound.setBackground(ResourceLoader.getBitmapDrawable("yk21.png"));
							menuKey.setBackground(ResourceLoader.getBitmapDrawable("ykq2.png"));
						}else if(stat==8){
							menuKey.setBackground(ResourceLoader.getBitmapDrawable("ykq1.png"));
							backKey.setBackground(ResourceLoader.getBitmapDrawable("ykqfanhui2.png"));
						}
					}
					// Stores keyCode in the remoteControlEvent field that matches this step.
					combinationTheRemoteControlEvent(stat, keyCode, deviceName);
				} else {
					// Reached from the ninth accepted press on: the ninth records the back key,
					// mapping stops, the prompt hides and focus moves to the save button so the
					// remote can press it.
					if (stat == 9) {
						combinationTheRemoteControlEvent(stat, keyCode, deviceName);
					}
					// Restores the normal back image, which was highlighted after the eighth
					// press.
					backKey.setBackground(ResourceLoader.getBitmapDrawable("ykqfanhui1.png"));
					// 配置结束 存配置文件
					// 提示itext消失
					promptButton.setVisibility(View.GONE);
					saveButton.setText("存储适配方案");
					saveButton.setVisibility(View.VISIBLE);
					saveButton.setFocusable(true);
					saveButton.setFocusableInTouchMode(true);
					saveButton.requestFocus();
					saveButton.requestFocusFromTouch();
				}
				// Placed inside the filter branch so ignored presses do not push the window
				// forward.
				eventTimeOriginal = eventTime;
			}
		}
		// Runs after the mapping logic, so the ninth press, which should be back, is recorded and
		// also shows the exit toast. A second back press within 2000 ms of the toast finishes the
		// activity. Back pressed at an earlier step is recorded for that step and triggers the
		// same toast.
		if (device != null && keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// 双击退出
			if (System.currentTimeMillis() - mExitTime > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
		} else if (device != null && keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {

		} else {
			// Every other key goes on to normal dispatch after being recorded, so direction and
			// enter presses still move focus and click views.
			return super.dispatchKeyEvent(event);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// Clears the static only if it still points to this object, so a newer instance created
		// before this one is destroyed keeps its reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	// 拼装remoteControlEvent
	public void combinationTheRemoteControlEvent(int stat, int keyCode,
			String deviceName) {
		if (stat == 1) {
			remoteControlEvent.TVModel = GameControlSDK.TVModel;
			remoteControlEvent.dpadUp = keyCode;
		} else if (stat == 2) {
			remoteControlEvent.dpadRight = keyCode;
		} else if (stat == 3) {
			remoteControlEvent.dpadDown = keyCode;
		} else if (stat == 4) {
			remoteControlEvent.dpadLeft = keyCode;
		} else if (stat == 5) {// 按确定键
			remoteControlEvent.keycodeEnter = keyCode;
		} else if (stat == 6) {// 按音量加键
			remoteControlEvent.volumeUp = keyCode;
		} else if (stat == 7) { // 按音量减键
			remoteControlEvent.volumeDown = keyCode;
		} else if (stat == 8) {
			remoteControlEvent.menu = keyCode;
		} else if (stat == 9) {
			remoteControlEvent.keycodeBack = keyCode;
		}
		Log.d("insertIntoTheremoteControlEvent", "remoteControlEvent = "
				+ remoteControlEvent);
	}

	// 插入remoteControlEvent 到XML配置文件中
	public void insertIntoTheRemotControlEvent(
			RemoteControlEvent remoteControlEvent) {
		// 读取xml文件
		try {
			List<RemoteControlEvent> events = readWriteXml.readXml();
			// 遍历，如果已存在这个型号电视的配置，就将其删除
			for (int i = 0; i < events.size(); i++) {
				System.out.println(events.get(i));
				if (events.get(i).TVModel.equals(GameControlSDK.TVModel)) {
					System.out.println("@@@@@@@");
					events.remove(i);
					System.out
							.println("insertIntoTheGamePdControlEvent"
									+ events.size());
				}
			}
			Log.d("insertIntoTheGamePdControlEvent",
					"events.length----before = " + events.size());
			// The new map goes at the end of the list.
			events.add(remoteControlEvent);
			Log.d("insertIntoTheGamePdControlEvent",
					"events.length----after = " + events.size());
			readWriteXml.writeXMLForRemote(events);
			events = readWriteXml.readXml();
			// Runs only after the remote list has been written.
			saveEquipment();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 把HashMap thirdPartyDeviceType放到Xml配置文件中，并读出来。
	public void saveEquipment() {

		Set<Map.Entry<String, String>> set = thirdPartyDevices.entrySet();
		Iterator<Map.Entry<String, String>> iterator = set.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> mapentry = iterator
					.next();
			if (mapentry.getKey().equals(joystickInfo)
					&& mapentry.getValue().equals("00")) {
				// Removing through the iterator lets the entry go while the entry set is still
				// being walked.
				iterator.remove();
			}
			System.out.println(mapentry.getKey() + "/" + mapentry.getValue());
		}
		thirdPartyDevices.put(joystickInfo, "01");
		readWriteXml.writeXMLForCustom(thirdPartyDevices);
		try {
			// After this line the field holds whatever the file returned, not the map that was
			// written.
			thirdPartyDevices = readWriteXml.readXmlForCustom();
			Set<Map.Entry<String, String>> set1 = thirdPartyDevices.entrySet();
			Iterator<Map.Entry<String, String>> iterator1 = set1.iterator();
			while (iterator1.hasNext()) {
				Map.Entry<String, String> mapentry = iterator1
						.next();
				System.out.println(mapentry.getKey() + "/" + mapentry.getValue());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
