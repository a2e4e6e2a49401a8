/*
 * Runs a gamepad mapping wizard: the user presses fifteen controller keys in a fixed order. Each
 * accepted key-down is recorded into one GamePadControlEvent while the prompt text and controller
 * images move on to the next key, and a save button then persists the mapping. onCreate builds the
 * whole screen in code, dispatchKeyEvent advances the step counter stat, and
 * combinationTheGamePdControlEvent stores each key code by step. The save click calls
 * insertIntoTheGamePdControlEvent, which rewrites the per-device mapping list through ReadWriteXml
 * and then calls saveEquipment to mark the joystick named by the launching intent. The fields
 * stat, eventTimeOriginal and gamePdControlEvent carry the wizard's progress from one key event to
 * the next.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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
import java.util.Map.Entry;
import java.util.Set;

import mobi.zendanix.sdk.control.bean.EXDevice;
import mobi.zendanix.sdk.control.bean.GamePadControlEvent;
import mobi.zendanix.sdk.control.bean.ThirdPartyDevice;
import mobi.zendanix.sdk.control.matching_model.ReadWriteXml;
import mobi.zendanix.sdk.control.utils.ResourceLoader;
import mobi.zendanix.sdk.control.utils.SuccessDialog;
import mobi.zendanix.sdk.control.utils.UsbMnager;

/**
 * Every size and margin below is derived from width and height, which are not declared here and so
 * come from BaseActivity.
 */
public class GamePadMappingActivity extends BaseActivity {

	/**
	 * Holds the most recently created instance, so other classes can reach the running wizard;
	 * cleared when that instance is destroyed.
	 */
	public static GamePadMappingActivity instance = null;

	/**
	 * Key code of the last event seen by dispatchKeyEvent; the parameters of onKeyDown and
	 * combinationTheGamePdControlEvent shadow it.
	 */
	int
	keyCode;

	/**
	 * Time of the last back press that showed the exit toast; starting at 0 means the first back
	 * press always toasts rather than exits.
	 */
	private long mExitTime;

	/* 各按键的提示文字 */
	String  [] buttonLabels = {"按A键",
			                  "按B键",
			                  "按X键",
			                  "按Y键", 
			                  "按R1键", 
			                  "按R2键",
			                  "按L1键",
			                  "按L2键",
			                  "方向上","方向右",
			                  "方向下","方向左",
			                  "菜单键","开始键","后退键"};
	/**
	 * Mapping being built; step n of the wizard writes one field of it, and the save button
	 * persists this same object.
	 */
	public GamePadControlEvent gamePdControlEvent = new GamePadControlEvent();
	List<GamePadControlEvent> gamePadControlEventsForTV = new ArrayList<GamePadControlEvent>();
	/**
	 * Both helpers are built at field initialisation with this activity as argument, before
	 * onCreate runs.
	 */
	ReadWriteXml readWriteXml = new ReadWriteXml(this);
	UsbMnager usbMnager = new UsbMnager(this);
	
	/*手柄图标*/
	ImageView ABXY;// 右侧四个键
	ImageView L1;
	ImageView L2;
	ImageView R1;
	ImageView R2;
	ImageView CrossKey;// 左侧十字键 
	ImageView middle1;// 菜单键
	ImageView middle2; // 开始键
	
	int deviceid;
	String deviceName;
	String joystickInfo;
	/**
	 * Number of accepted key-down presses so far; also the index of the label shown next, so 0
	 * prompts for A and 14 prompts for back.
	 */
	int stat=0;
	Button saveButton;
	Button promptButton;
	ThirdPartyDevice thirdPartyDevice = null;
	Map<String, String> thirdPartyDevices;// 以键值对的形式存储适配过的手柄列表
	
	/**
	 * Event time of the last accepted press; 0 means no press has been accepted yet, so the first
	 * press is never debounced.
	 */
	long eventTimeOriginal=0;
	ResourceLoader resourceLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance=this;
		thirdPartyDevice = ThirdPartyDevice.getInstance();
		// saveEquipment edits this map and writes it back to file.
		thirdPartyDevices = thirdPartyDevice.getThirdPartyDevice();
		resourceLoader = new  ResourceLoader();
		
		
		Intent intent = getIntent();
		// Key under which saveEquipment records this joystick as adapted; if the extra is absent
		// the field is null.
		joystickInfo = intent.getStringExtra("joystickInfo");
		// 创建总体布局线性布局
		LinearLayout ll = new LinearLayout(this);
		ll.setBackground(ResourceLoader.getBitmapDrawable("bj002.png"));
		
		//主线性布局
		ll.setOrientation(LinearLayout.VERTICAL);
		// The three sections share the height by weight 0.8 : 6 : 1, so with a 1000 px screen the
		// body gets about 6/7.8 of it, roughly 770 px; the heights of 0 let the weights do the
		// sizing.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		llp.gravity = Gravity.CENTER;
		ll.setLayoutParams(llp);
		
		// 创建header布局
		LinearLayout llHead = new LinearLayout(this);
		LinearLayout.LayoutParams llHeadw = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 0, 0.8f);
		llHead.setLayoutParams(llHeadw);
		
		// 创建body布局 展示全部的按键
		
		LinearLayout llBody = new LinearLayout(this);
		llBody.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams llBodyw = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 6);
		// Body side margins are a sixth of the width each; with width 1920 that is 320 px per
		// side.
		llBodyw.leftMargin =  width/6;
		llBodyw.rightMargin =  width/6;
		llBodyw.bottomMargin =  width/20;
		llBodyw.gravity = Gravity.CENTER;
		llBody.setLayoutParams(llBodyw);

	
		// 创建bottom布局
		LinearLayout llBottom = new LinearLayout(this);
		LinearLayout.LayoutParams llBottomw = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 0, 1);
		llBottomw.gravity = Gravity.CENTER;
		llBottom.setLayoutParams(llBottomw);

		
		
		// 添加总体布局到屏幕
				setContentView(ll);
		// 创建提示按钮
		saveButton =  new  Button( this );
		LinearLayout.LayoutParams llButtonw = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llButtonw.gravity = Gravity.CENTER_HORIZONTAL;
		llButtonw.height= height/15; 
		llButtonw.width = width/8;
		saveButton.setBackground(ResourceLoader.getBitmapDrawable("anniu032.png"));
	    saveButton.setLayoutParams(llButtonw);
	    saveButton.setText("点击开始按键匹配");
	    saveButton.setId(1);
	    saveButton.setWidth(200);
	    saveButton.setTextSize(15);
	    // Hidden until the fifteenth accepted press, when dispatchKeyEvent relabels it, shows it
	    // and gives it focus.
	    saveButton.setVisibility(View.GONE);

	  //消息展示框
	    promptButton =  new  Button( this );
		LinearLayout.LayoutParams llPromptButton = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llPromptButton.gravity = Gravity.CENTER_HORIZONTAL;
		llPromptButton.height= height/15; 
		llPromptButton.width = width/3;
	    promptButton.setTextSize(20);
		promptButton.setLayoutParams(llPromptButton);
	    promptButton.setBackground(ResourceLoader.getBitmapDrawable("tishikuan1.png"));
	    // Starts on the first label so the wizard opens by asking for A; dispatchKeyEvent then
	    // shows buttonLabels[stat] after each press.
	    promptButton.setText(buttonLabels[0]);
	    promptButton.setTextColor(Color.parseColor("#F8F8F8"));
		
//	    图片提示
	    RelativeLayout relativeLayoutEtPrompt = new RelativeLayout(this);
	    relativeLayoutEtPrompt.setBackground(ResourceLoader.getBitmapDrawable("sdi.png"));
	    
//	    创建提示线性布局   PROMPTION
	    LinearLayout PROMPTION = new LinearLayout(this);
	    PROMPTION.setOrientation(LinearLayout.HORIZONTAL);
	    LinearLayout.LayoutParams promptllp = new LinearLayout.LayoutParams(
	    		LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,0.8f);
	    promptllp.gravity = Gravity.CENTER;
	    PROMPTION.setLayoutParams(promptllp);
	    
//	    左侧  left  按键展示
	    LinearLayout left = new LinearLayout(this);
	    left.setOrientation(LinearLayout.VERTICAL);
	    LinearLayout.LayoutParams llleft = new LinearLayout.LayoutParams(
	    		0,LayoutParams.WRAP_CONTENT, 3);
	    llleft.gravity =  Gravity.CENTER_HORIZONTAL ;
	    left.setLayoutParams(llleft);
	    
	    
	  //左侧  leftSideKey 按键展示
	    LinearLayout leftSideKey = new LinearLayout(this);
	    leftSideKey.setOrientation(LinearLayout.VERTICAL);
	    LinearLayout.LayoutParams llleftleftSideKey = new LinearLayout.LayoutParams(
	    		LayoutParams.WRAP_CONTENT, 0, 1); 
		llleftleftSideKey.leftMargin = 1*height/8;
		llleftleftSideKey.topMargin = 1*height/28;
		llleftleftSideKey.height = height/6;
		llleftleftSideKey.width = width/12;
		llleftleftSideKey.gravity = (Gravity.CENTER_VERTICAL);
		// Only this second gravity assignment takes effect; the same pattern repeats for the other
		// side key and pad images below.
		llleftleftSideKey.gravity = (Gravity.CENTER_HORIZONTAL);
		leftSideKey.setLayoutParams(llleftleftSideKey);
		// L1, L2, R1, R2, CrossKey, middle1, middle2 and ABXY are kept as fields because
		// dispatchKeyEvent swaps their backgrounds to highlight the key currently asked for.
		L1 = new ImageView(this);
		LinearLayout.LayoutParams llleftleftSideKeyL1 = new LinearLayout.LayoutParams( 
				LayoutParams.MATCH_PARENT, 0, 1);
		llleftleftSideKeyL1.gravity = (Gravity.CENTER);
		L1.setLayoutParams(llleftleftSideKeyL1);
		L1.setBackground(ResourceLoader.getBitmapDrawable("shoubingl21.png"));
		L2 = new ImageView(this);
		LinearLayout.LayoutParams llleftleftSideKeyL2 = new LinearLayout.LayoutParams( 
				LayoutParams.MATCH_PARENT, 0, 1);
		llleftleftSideKeyL2.bottomMargin =  1*height/32;
		llleftleftSideKeyL2.gravity = (Gravity.CENTER);
		L2.setLayoutParams(llleftleftSideKeyL2);
		L2.setBackground(ResourceLoader.getBitmapDrawable("shoubingl11.png"));
		leftSideKey.addView(L1);
		leftSideKey.addView(L2);
		
		
	    
		// 十字键盘
		CrossKey = new ImageView(this);
		
		CrossKey.setBackground(ResourceLoader.getBitmapDrawable("slq1.png"));
		LinearLayout.LayoutParams promptCrossKey =  new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 0, 3);
		promptCrossKey.height= height/4; 
		promptCrossKey.width= height/4;
		promptCrossKey.gravity = Gravity.CENTER_VERTICAL;
		promptCrossKey.gravity = Gravity.CENTER_HORIZONTAL;
		promptCrossKey.leftMargin = height/13;
		CrossKey.setLayoutParams(promptCrossKey);
		
	    left.addView(leftSideKey);
	    left.addView(CrossKey);
	    
//	    中间  middle  按键展示
	    LinearLayout middle = new LinearLayout(this);
	    middle.setOrientation(LinearLayout.HORIZONTAL);
	    LinearLayout.LayoutParams llmiddle = new LinearLayout.LayoutParams(
	    		0,LayoutParams.WRAP_CONTENT, 0.9f);
	    llmiddle.topMargin = 1*height/3;
	    middle.setLayoutParams(llmiddle);
	    	
		middle1 = new ImageView(this);
		LinearLayout.LayoutParams llleftleftSideKeyMiddle1 = new LinearLayout.LayoutParams( 
				0, LayoutParams.WRAP_CONTENT, 1);
		llleftleftSideKeyMiddle1.height = height/25;
		llleftleftSideKeyMiddle1.width = height/40;
		llleftleftSideKeyMiddle1.gravity = (Gravity.CENTER_VERTICAL);
		middle1.setLayoutParams(llleftleftSideKeyMiddle1);
		middle1.setBackground(ResourceLoader.getBitmapDrawable("sranniu1.png"));
		middle2 = new ImageView(this);
		LinearLayout.LayoutParams llleftleftSideKeyMiddle2 = new LinearLayout.LayoutParams( 
				0,LayoutParams.WRAP_CONTENT, 1);
		llleftleftSideKeyMiddle2.height = height/25;
		llleftleftSideKeyMiddle2.width = height/40;
		llleftleftSideKeyMiddle2.gravity = (Gravity.CENTER_VERTICAL);
		llleftleftSideKeyMiddle2.leftMargin = height/50;
		middle2.setLayoutParams(llleftleftSideKeyMiddle2);
		middle2.setBackground(ResourceLoader.getBitmapDrawable("sranniu1.png"));
		
	
		middle.addView(middle1);
		middle.addView(middle2);
	    
//	    右侧  right  按键展示
	    LinearLayout right = new LinearLayout(this);
	    right.setOrientation(LinearLayout.VERTICAL);
	    LinearLayout.LayoutParams llright = new LinearLayout.LayoutParams(
	    		0,LayoutParams.WRAP_CONTENT, 3);
	    right.setLayoutParams(llright);
	    
	    
	  //右侧  rightSideKey  按键展示
	    LinearLayout rightSideKey = new LinearLayout(this);
	    rightSideKey.setOrientation(LinearLayout.VERTICAL);
	    LinearLayout.LayoutParams llrightSideKey = new LinearLayout.LayoutParams(
	    		LayoutParams.WRAP_CONTENT, 0, 1);
	    llrightSideKey.rightMargin = 1*height/8;
	    llrightSideKey.topMargin = 1*height/28;
	    llrightSideKey.height = height/6;
	    llrightSideKey.width = width/12;
		llrightSideKey.gravity = (Gravity.CENTER_VERTICAL);
		llrightSideKey.gravity = (Gravity.CENTER_HORIZONTAL);
		rightSideKey.setLayoutParams(llrightSideKey);
		R1 = new ImageView(this);
		LinearLayout.LayoutParams llleftleftSideKeyR1 = new LinearLayout.LayoutParams( 
				LayoutParams.MATCH_PARENT, 0, 1);
		llleftleftSideKeyR1.gravity = (Gravity.CENTER);
		R1.setLayoutParams(llleftleftSideKeyR1);
		R1.setBackground(ResourceLoader.getBitmapDrawable("shoubingr21.png"));
				
		R2 = new ImageView(this);
		LinearLayout.LayoutParams llleftleftSideKeyR2 = new LinearLayout.LayoutParams( 
				LayoutParams.MATCH_PARENT, 0, 1);
		llleftleftSideKeyR2.bottomMargin =  1*height/32;
		llleftleftSideKeyR2.gravity = (Gravity.CENTER);
		R2.setLayoutParams(llleftleftSideKeyR2);
		R2.setBackground(ResourceLoader.getBitmapDrawable("shoubingr11.png"));
		rightSideKey.addView(R1);
		rightSideKey.addView(R2);
				
				
	    
		 // 添加四个键的位置
		ABXY = new ImageView(this);
		ABXY.setBackground(ResourceLoader.getBitmapDrawable("srq3.png"));
		LinearLayout.LayoutParams promptabxy = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 0, 3);
		promptabxy.height= height/4; 
		promptabxy.width= height/4; 
		promptabxy.gravity = Gravity.CENTER_VERTICAL;
		promptabxy.gravity = Gravity.CENTER_HORIZONTAL;
		promptabxy.rightMargin = 1*height/13;
		ABXY.setLayoutParams(promptabxy);
	    
	   right.addView(rightSideKey);
	   right.addView(ABXY);
	    
		// Left key group, menu and start pair, and right key group sit side by side by weights 3 :
		// 0.9 : 3.
		PROMPTION.addView(left);
		PROMPTION.addView(middle);
		PROMPTION.addView(right);
		relativeLayoutEtPrompt.addView(PROMPTION);
		llBody.addView(relativeLayoutEtPrompt);
	
		
		//添加控件到按键的线性布局上
		llBottom.addView(saveButton);
		llBottom.addView(promptButton);
	
		
		//添加所有的布局到总体线性布局中
	
		ll.addView(llHead);
		ll.addView(llBody);
		ll.addView(llBottom);
		
		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saves first and only then shows the success dialog; if saving hits an
				// IOException the dialog still appears.
				insertIntoTheGamePdControlEvent(gamePdControlEvent);
				SuccessDialog dialog = new SuccessDialog(1);
				dialog.show(getFragmentManager(), "loginDialog");
			}
		});
	   
	}

	/**
	 * 处理手柄操作按键
	 * @param event  手柄事件
	 */
	  @Override
	  public boolean dispatchKeyEvent(KeyEvent event) {
		    // The device can be null for events with no source device; the back-key branches below
		    // only act when it is not.
		    InputDevice device = event.getDevice();
			deviceid = event.getDeviceId();
			
			keyCode = event.getKeyCode();
			long eventTime = event.getEventTime(); 
			
			Log.d("dispatchKeyEvent","event= "+event);
			Log.d("dispatchKeyEvent","event.ACTION_DOWN= "+KeyEvent.ACTION_DOWN+" event.ACTION_UP ="+KeyEvent.ACTION_UP);
			Log.d("dispatchKeyEvent","event.ACTION= "+event.getAction());
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// 两次按键间隔需大于200毫秒
				if(eventTimeOriginal==0||(eventTime-eventTimeOriginal)>200) {
					
		    	 Log.d("dispatchKeyEvent", "event = " + event + "keyCode = " + keyCode);
		    	 
		    	 /*根据设备ID获取外接设备*/
				EXDevice exDevice = usbMnager.getEXDeviceId(deviceid); 
				deviceName = exDevice.getExDeviceName();
				// Incremented before use, so the first accepted press is step 1 and is recorded as
				// button A.
				stat++;
				// The 15th accepted press records the back key, and the wizard stops prompting.
				// The message box is hidden and the save button takes focus, so the pad can press
				// it. Later presses keep raising stat but record nothing.
				if(stat>14) {
					if(stat==15) {
						combinationTheGamePdControlEvent(stat, keyCode, deviceName);
					}
					// Clears the start-key highlight that step 13 turned on.
					middle2.setBackground(ResourceLoader.getBitmapDrawable("sranniu1.png"));

					promptButton.setVisibility(View.GONE);
					saveButton.setText("存储适配方案");
					saveButton.setVisibility(View.VISIBLE);
					saveButton.setFocusable(true);
					saveButton.setFocusableInTouchMode(true);
					saveButton.requestFocus();
					saveButton.requestFocusFromTouch();
					
				}else {  
					// In this branch stat is between 1 and 14, so the index is always inside the
					// 15-entry label array.
					promptButton.setText(buttonLabels[stat]);
					if(stat <=3) {
						if(stat==1) {
							// Each step first returns a view to its base image and then sets the
							// image for the next key; where both calls hit the same view only the
							// second one is seen.
							ABXY.setBackground(ResourceLoader.getBitmapDrawable("srq1.png"));

							ABXY.setBackground(ResourceLoader.getBitmapDrawable("srq5.png"));
						}else if(stat==2) {
							ABXY.setBackground(ResourceLoader.getBitmapDrawable("srq1.png"));

							ABXY.setBackground(ResourceLoader.getBitmapDrawable("srq4.png"));
						}else if(stat==3) {
							ABXY.setBackground(ResourceLoader.getBitmapDrawable("srq1.png"));

							ABXY.setBackground(ResourceLoader.getBitmapDrawable("srq2.png"));
						}
					}else if(4<=stat && 7>=stat) {
						if(stat==4) {
							ABXY.setBackground(ResourceLoader.getBitmapDrawable("srq1.png"));

							R1.setBackground(ResourceLoader.getBitmapDrawable("shoubingr22.png"));
			
						}else if(stat==5) {
							R1.setBackground(ResourceLoader.getBitmapDrawable("shoubingr21.png"));
			
							R2.setBackground(ResourceLoader.getBitmapDrawable("shoubingr12.png"));
							
			

						}else if(stat==6) {
							R2.setBackground(ResourceLoader.getBitmapDrawable("shoubingr11.png"));
			

							L1.setBackground(ResourceLoader.getBitmapDrawable("shoubingl22.png"));
							

						}else if(stat==7) {

							L1.setBackground(ResourceLoader.getBitmapDrawable("shoubingl21.png"));
			
							L2.setBackground(ResourceLoader.getBitmapDrawable("shoubingl12.png"));
			

						}	
					}else if(8<=stat && 11>=stat) {
						if(stat==8) {
							L2.setBackground(ResourceLoader.getBitmapDrawable("shoubingl11.png"));
			
							CrossKey.setBackground(ResourceLoader.getBitmapDrawable("slq2.png"));
			

						}else if(stat==9) {
							
							CrossKey.setBackground(ResourceLoader.getBitmapDrawable("slq1.png"));
			
							CrossKey.setBackground(ResourceLoader.getBitmapDrawable("slq5.png"));
			

						}else if(stat==10) {
							CrossKey.setBackground(ResourceLoader.getBitmapDrawable("slq1.png"));
			
							CrossKey.setBackground(ResourceLoader.getBitmapDrawable("slq3.png"));
			

						}else if(stat==11) {
							CrossKey.setBackground(ResourceLoader.getBitmapDrawable("slq1.png"));
			
							CrossKey.setBackground(ResourceLoader.getBitmapDrawable("slq4.png"));
			

						}
					}else if(12<=stat && 13>=stat) {
						if(stat==12) {
							CrossKey.setBackground(ResourceLoader.getBitmapDrawable("slq1.png"));
			
							middle1.setBackground(ResourceLoader.getBitmapDrawable("sranniu11.png"));
			

						}else if(stat==13) {
							middle1.setBackground(ResourceLoader.getBitmapDrawable("sranniu1.png"));
			
							middle2.setBackground(ResourceLoader.getBitmapDrawable("sranniu11.png"));
			

						}
					}
		    	
		    	// 用户的每个按键,存放到gamePdControlEvent    
		    	combinationTheGamePdControlEvent(stat, keyCode, deviceName);
				}
		    	// Updated only for presses that passed the 200 ms check, so the gap is always
		    	// measured from the last accepted press.
		    	eventTimeOriginal=eventTime;
				} 
		    }
			 
		    // Runs after the wizard step above, so a back key pressed as the fifteenth key is both
		    // recorded and counted toward exit. A first back press toasts and stores the time; a
		    // second within 2000 ms finishes the activity.
		    if (device != null && keyCode == KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN) {  
		    	if ((System.currentTimeMillis() - mExitTime) > 2000) {   //两次按返回键间隔大于2秒时只提示
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show(); // 显示提示信息
                    mExitTime = System.currentTimeMillis();   // 更新mExitTime
		    	 } else {
                     finish();
                     // 否则退出程序
		    	 }
		    	
		   }else if(device != null && keyCode == KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_UP) {
		        
		    }else {
		    	// Only events not handled above go to the default dispatch; everything else
		    	// returns true as consumed.
		    	return super.dispatchKeyEvent(event);
			}
		    return true;
		    
		    
		  }

	  @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
	  
		  // Returning true for back stops the default back behaviour, so the screen can only be
		  // left through the double-press path in dispatchKeyEvent.
		  if(keyCode== KeyEvent.KEYCODE_BACK) {
			  return true;
			 }
		  return super.onKeyDown(keyCode, event);
	  
	  }

	  @Override
	  protected void onDestroy() {
		  // Clears the static only if it still points at this instance, so a newer instance
		  // registered in its own onCreate is not wiped when an older one is destroyed.
		  if(instance==this) {
			  instance=null;
		  }
		  super.onDestroy();
	  }
	
	
	/**
	 * 组合手柄的操作事件
	 */
	public void combinationTheGamePdControlEvent(int stat,int keyCode,String deviceName) {
		// Steps 1 to 15 follow the order of buttonLabels; any other step writes nothing and only
		// logs. Calling again with the same step overwrites the earlier code.
		if(stat==1) {
			// The device name is set only with the first key, so a mapping saved before step 1 has
			// no name.
			gamePdControlEvent.exDeviceName = deviceName;// 设备名称
			gamePdControlEvent.buttonA = keyCode;  // A
		}else if(stat==2){
			gamePdControlEvent.buttonB = keyCode;    // B
		}else if(stat==3){
			gamePdControlEvent.buttonX = keyCode; // X
		}else if(stat==4){    
			gamePdControlEvent.buttonY = keyCode;    // Y
		}else if(stat==5){
			gamePdControlEvent.buttonR1 = keyCode; // R1
		}else if(stat==6){
			gamePdControlEvent.buttonR2 = keyCode;// R2
		}else if(stat==7){
			gamePdControlEvent.buttonL1 = keyCode; // L1
		}else if(stat==8){
			gamePdControlEvent.buttonL2 = keyCode; // L2
		}else if(stat==9){
			gamePdControlEvent.dpadUp = keyCode; // DpadUp
		}else if(stat==10){
			gamePdControlEvent.dpadRight = keyCode; // DpadRight
		}else if(stat==11){
			gamePdControlEvent.dpadDown = keyCode; // DpadDown
		}else if(stat==12){
			gamePdControlEvent.dpadLeft = keyCode;// DpadLeft
		}else if(stat==13){
			gamePdControlEvent.buttonMenu = keyCode;// buttonMenu
		}else if(stat==14){
			gamePdControlEvent.buttonStart = keyCode;// buttonStart
		}else if(stat==15){
			gamePdControlEvent.buttonBack = keyCode;// buttonBack
		}

		Log.d("insertIntoTheGamePdControlEvent", "gamePdControlEvent = "+gamePdControlEvent);
	}
	
	
	/**
	 * 存储手柄适配方案
	 */
	public void insertIntoTheGamePdControlEvent(GamePadControlEvent gamePdControlEvent) {
		List<GamePadControlEvent> events;
		try {
			// Reads the whole saved list, drops entries whose device name matches the new mapping,
			// appends the new one and writes the list back, so each device name is meant to keep
			// one mapping.
			events = readWriteXml.readXmlForGamePad();
			
			for(int i=0;i<events.size();i++) {
				System.out.println(events.get(i));
				if(events.get(i).getExDeviceName().equals(gamePdControlEvent.getExDeviceName())) {
					System.out.println("@@@@@@@");
					events.remove(i);
					System.out.println("insertIntoTheGamePdControlEvent"+events.size());
				}
					
			}
			Log.d("insertIntoTheGamePdControlEvent", "events.length----before = "+events.size());
			events.add(gamePdControlEvent);
			Log.d("insertIntoTheGamePdControlEvent", "events.length----after = "+events.size());
			readWriteXml.writeXMLForGamePad(events);   
			// The re-read result is not kept.
			readWriteXml.readXmlForGamePad();
			// Reached only when the read and write above raise no IOException; on one the stack
			// trace is printed and the adapted-joystick map is left unchanged.
			saveEquipment();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 用以把适配之后的控件保存
	 */
	public void saveEquipment() {
		// 装载设备名称
		Set<Entry<String, String>> set3 = thirdPartyDevices.entrySet();
		// Entries are removed through the iterator so the map can change during the loop without a
		// ConcurrentModificationException.
		for (Iterator<Entry<String, String>> it = set3.iterator(); it.hasNext();) {
			Entry<String, String> mapentry = it.next();
			// 当前手柄值为"10"时移除，并将其标记为"11"
			if (mapentry.getKey().equals(joystickInfo) && mapentry.getValue().equals("10")) {
				it.remove();
			}
			System.out.println(mapentry.getKey() + "/" + mapentry.getValue());
		}
		// Written whether or not the loop found an entry, so after saving, joystickInfo always
		// maps to "11" and replaces any earlier value.
		thirdPartyDevices.put(joystickInfo, "11");
	// 将适配过的手柄写入文件
		readWriteXml.writeXMLForCustom(thirdPartyDevices);
		try {
			// The field is replaced by the map read back from file, so later calls work on the
			// stored version; if that read throws, the field keeps the map just written.
			thirdPartyDevices = readWriteXml.readXmlForCustom();
			Set<Entry<String, String>> set = thirdPartyDevices.entrySet();
			for (Iterator<Entry<String, String>> it = set.iterator(); it.hasNext();) {
				Entry<String, String> mapentry = it.next();
				System.out.println(mapentry.getKey() + "/" + mapentry.getValue());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
