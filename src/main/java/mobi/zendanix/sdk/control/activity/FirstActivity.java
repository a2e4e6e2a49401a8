/*
 * Shows a start screen for external input devices: a header with a connected-device count icon and
 * the Wi-Fi name, an empty middle area, and buttons to enter the game or open settings. Each key
 * event reaching dispatchKeyEvent records the name of its source device. An unknown name is added
 * to the device map with the value "x" and to the name list. The list's size is posted to
 * mHandler, which swaps the count icon. Enter game then checks the last recorded device against
 * the map and either closes this screen or opens an adaptation dialog.
 */
package mobi.zendanix.sdk.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import mobi.zendanix.sdk.control.bean.EXDevice;
import mobi.zendanix.sdk.control.bean.ThirdPartyDevice;
import mobi.zendanix.sdk.control.matching_model.ReadWriteXml;
import mobi.zendanix.sdk.control.utils.DialogManager;
import mobi.zendanix.sdk.control.utils.ResourceLoader;
import mobi.zendanix.sdk.control.utils.UsbMnager;

import mobil.shoumeng.sdk.control.global.GlobalParameter;

public class FirstActivity extends BaseActivity {

	
	/**
	 * Static and set in onCreate, so it refers to the most recently created instance; the dialog
	 * manager and the enter-game dialog both receive it.
	 */
	public static FirstActivity instance = null;
	
	ReadWriteXml readWriteXml;
	Map<String, String> thirdPartyDevices;
	ThirdPartyDevice thirdPartyDevice = null;
	/**
	 * Name of the device behind the latest key event, written by dispatchKeyEvent and read by the
	 * enter-game click handler; it stays null until a key arrives.
	 */
	String exDeviceName;
	/**
	 * Static, so the last match result is shared by all instances and outlives a recreated
	 * activity.
	 */
	static int state = 0;
	UsbMnager usbManager;
	DialogManager dialogManager;
	ResourceLoader resourceLoader;
	ImageView deviceOutreach;
	ArrayList deviceNames;
	
	/**
	 * Built as a field initializer while the activity is constructed, so it binds to that thread's
	 * looper and its icon changes run there.
	 */
	public Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {  
	        switch (msg.what) {  
	        case 0:
	        	// The payload must be an Integer; a count of 0 to 4 picks the matching image, for
	        	// example 2 selects sbtb2.png, while 5 or more leaves the current icon unchanged
	        	// and only logs.
	        	int deviceOut = (Integer)msg.obj;
	        	if(deviceOut==0){
	        		deviceOutreach.setBackground(resourceLoader.getBitmapDrawable("sbtb0.png"));
	        	}else if(deviceOut==1){
	        		deviceOutreach.setBackground(resourceLoader.getBitmapDrawable("sbtb1.png"));
	        	}else if(deviceOut==2){
	        		deviceOutreach.setBackground(resourceLoader.getBitmapDrawable("sbtb2.png"));
	        	}else if(deviceOut==3){
	        		deviceOutreach.setBackground(resourceLoader.getBitmapDrawable("sbtb3.png"));
	        	}else if(deviceOut==4){
	        		deviceOutreach.setBackground(resourceLoader.getBitmapDrawable("sbtb4.png"));
	        	}
	        	Log.v("handleMessage", ""+msg.obj);
	            break;  
	            
	        }  
		};
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// The XML reader must exist before initThirdPartyDevices, which reads through it.
		readWriteXml = new ReadWriteXml(this);
		usbManager = new UsbMnager(this);
		dialogManager = new DialogManager(instance);
		resourceLoader = new ResourceLoader();
		initThirdPartyDevices();		
		// After the XML read, the map and name list used by the rest of the class are taken from
		// the ThirdPartyDevice instance, so whatever initThirdPartyDevices stored in the field is
		// replaced here.
		thirdPartyDevice = ThirdPartyDevice.getInstance();
		thirdPartyDevices = thirdPartyDevice.getThirdPartyDevice();
		deviceNames =  thirdPartyDevice.getList();
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		llp.gravity = Gravity.CENTER;
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(llp);
		
		LinearLayout llHead = new LinearLayout(this);
		// Head, body and bottom have zero height with weights 1, 6 and 1, so they split the
		// column's height in eighths; on an 800-pixel-high screen that is about 100, 600 and 100
		// pixels.
		LinearLayout.LayoutParams llHeadw = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0,1.0f);
		llHead.setLayoutParams(llHeadw);
		
		LinearLayout llBody = new LinearLayout(this);
		llBody.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams llBodyw = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0,6.0f);
		llBodyw.gravity = Gravity.CENTER_HORIZONTAL;
		llBody.setLayoutParams(llBodyw);
		
		LinearLayout llBottom = new LinearLayout(this);
		LinearLayout.LayoutParams llBottomw = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0,1.0f);
		llBottomw.gravity = Gravity.CENTER_HORIZONTAL;
		llBottom.setLayoutParams(llBottomw);
		
		//整体布局
		RelativeLayout relativeLayout = new RelativeLayout(this);
		LinearLayout.LayoutParams llRelativeLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		relativeLayout.setLayoutParams(llRelativeLayout);
		//连接设备个数
		deviceOutreach = new ImageView(this);
		deviceOutreach.setBackground(resourceLoader.getBitmapDrawable("sbtb0.png"));
		RelativeLayout.LayoutParams llDeviceOutreach = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		    llDeviceOutreach.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			llDeviceOutreach.topMargin = 10;//顶边距
			llDeviceOutreach.leftMargin = 10; 
			// The icon is a square sized from the inherited width: on a 1920-pixel-wide screen
			// width/30 gives 64 pixels per side.
			llDeviceOutreach.height = width*1/30;
			llDeviceOutreach.width = width*1/30;
			deviceOutreach.setLayoutParams(llDeviceOutreach);
		relativeLayout.addView(deviceOutreach);
		
		//wifi连接
		LinearLayout wifiLayout = new LinearLayout(this);
		wifiLayout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams llWifiLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		    	llWifiLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		    	llWifiLayout.topMargin = 10;//顶边距
			    // The Wi-Fi row is width/7 wide (274 pixels at 1920) and width/30 high, aligned to
			    // the right edge, opposite the count icon.
			    llWifiLayout.width = width/7;
				llWifiLayout.height = width*1/30;
			    wifiLayout.setLayoutParams(llWifiLayout);
			    
			    ImageView wifi = new ImageView(this);
			    wifi.setBackground(resourceLoader.getBitmapDrawable("wifiimg.png"));
			    // The icon and the SSID text share the row by weights 1 and 5.5, so the icon gets
			    // about 1/6.5 of its width; both heights are then fixed to width/60.
			    LinearLayout.LayoutParams llWifi = new LinearLayout.LayoutParams( 0, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
			    llWifi.gravity = Gravity.CENTER;
			    llWifi.leftMargin = 3; 
			    llWifi.height = width*1/60;
			    wifi.setLayoutParams(llWifi);
			    
			    TextView textWifi = new TextView(this);
			    textWifi.setText(SSID);
			    textWifi.setTextSize(18.0f);
				LinearLayout.LayoutParams lltextWifi = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,5.5f);
				lltextWifi.gravity = Gravity.CENTER;
				lltextWifi.height = width*1/60;
				lltextWifi.setMargins(10, 0, 10, 0);
				textWifi.setLayoutParams(lltextWifi);
				
				wifiLayout.addView(wifi);
				wifiLayout.addView(textWifi);
			relativeLayout.addView(wifiLayout);	
		llHead.addView(relativeLayout);
		
	    TextView hintText = new TextView(this);
		hintText.setText("这里提醒");
			
		Button enterGameButton = new Button(this);
		enterGameButton.setText("进入游戏");
		// Buttons get ids 1 and 2.
		enterGameButton.setId(1);
	    enterGameButton.setTextColor(android.graphics.Color.parseColor("#F8F8F8"));
	    enterGameButton.setTextSize(18.0f);
	    LinearLayout.LayoutParams llEnterGameButton = new LinearLayout.LayoutParams( 0, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
	    llEnterGameButton.gravity = Gravity.CENTER_HORIZONTAL;
	    // Both buttons are sized from the inherited screen size, height/15 high and width/8 wide,
	    // so they scale with the display rather than their text.
	    llEnterGameButton.height = height/15;
	    llEnterGameButton.width = width/8;
	    enterGameButton.setLayoutParams(llEnterGameButton);
	    enterGameButton.setBackground(resourceLoader.getBitmapDrawable("anniu022.png"));
		
		Button settingsButton = new Button(this);
		settingsButton.setText("设置按钮");
		settingsButton.setId(2);
	    settingsButton.setTextColor(android.graphics.Color.parseColor("#F8F8F8"));
	    settingsButton.setTextSize(18.0f);
	    LinearLayout.LayoutParams llSettingsButton = new LinearLayout.LayoutParams( 0, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
	    llSettingsButton.gravity = Gravity.CENTER_HORIZONTAL;
	    llSettingsButton.leftMargin = width/60; 
	    llSettingsButton.height = height/15;
	    llSettingsButton.width = width/8;
	    settingsButton.setLayoutParams(llSettingsButton);
	    settingsButton.setBackground(resourceLoader.getBitmapDrawable("anniu021.png"));
	
		// The hint text sits in the header after the relative layout holding the icon and Wi-Fi
		// row.
		llHead.addView(hintText);
		llBottom.addView(enterGameButton);
		llBottom.addView(settingsButton);
		
		ll.setBackground(resourceLoader.getBitmapDrawable("bj001.png"));
		ll.addView(llHead);
		ll.addView(llBody);
		ll.addView(llBottom);
		setContentView(ll);
		
		enterGameButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Set<Map.Entry<String, String>> set = thirdPartyDevices.entrySet();  
				Iterator<Map.Entry<String, String>> iterator = set.iterator();  
				// state ends as 0 only when exDeviceName equals a key whose value is not "x" (a
				// device seen but not mapped); any full pass without a match leaves it 1. On an
				// empty map the loop never runs and state keeps its previous value, which is static
				// and starts at 0.
				while(iterator.hasNext()) {  
				Map.Entry<String, String> mapentry = iterator.next();  
				if(exDeviceName != null && exDeviceName.equals(mapentry.getKey()) && !"x".equals(mapentry.getValue())){
					state = 0;
					break;
				}
				state = 1;
				}		
				// A matched device closes this screen; otherwise the user is asked whether to
				// adapt the keys of the unmatched device or enter the game directly.
				if (state == 0) {
					finish();
				}else {
					dialogManager.onCreateFirstDialog(instance, "检测到未适配的外接设备，是否进行按键适配？", "直接进入游戏", "对当前设备进行适配").show();
				}
			}
		});
		enterGameButton.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// anniu022 marks the focused button and anniu021 the unfocused one; enter game
				// starts with the focused image and settings with the unfocused one, matching
				// which one is expected to hold focus first.
				if(hasFocus){
					enterGameButton.setBackground(resourceLoader.getBitmapDrawable("anniu022.png"));
				}else{
					enterGameButton.setBackground(resourceLoader.getBitmapDrawable("anniu021.png"));
				}
			}
		});
		
		settingsButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts the settings screen without finishing this one, so back returns here.
				Intent intent = new Intent(FirstActivity.this, ChoiceActivity.class);
				startActivity(intent);
				
				
			}
		});
		
		settingsButton.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					settingsButton.setBackground(resourceLoader.getBitmapDrawable("anniu022.png"));
				}else{
					settingsButton.setBackground(resourceLoader.getBitmapDrawable("anniu021.png"));
				}
			}
		});
		
		
	}
	
	@Override  
	// 拦截按键事件，外接设备的返回键不向下传递
	public boolean dispatchKeyEvent(KeyEvent event) {  
	    
		InputDevice device = event.getDevice();  
		// Runs for every key event, down and up alike, so the device lookup, map update and count
		// message repeat for each press.
		EXDevice exDevice = usbManager.getEXDeviceId(event.getDeviceId());
		exDeviceName = exDevice.getExDeviceName();
		exDevice.getExDeviceId();
		
		String deviceState = thirdPartyDevices.get(exDeviceName);
		Log.v("dispatchKeyEvent", "sss = "+deviceState);
		if(deviceState == null){
			// This writes into the same map the "enter game" button scans; the button does not
			// count a device whose value is still "x" as matched.
			thirdPartyDevices.put(exDeviceName, "x");
		}
		Set<Map.Entry<String, String>> set = thirdPartyDevices.entrySet();  
		Iterator<Map.Entry<String, String>> iterator = set.iterator();  
		while(iterator.hasNext()) {  
			Map.Entry<String, String> mapentry = iterator.next();  
		
		}
		
		// Refreshes the device count after the map is updated, so a new device shows in the icon
		// on its first key event.
		divceNumber(exDeviceName);
		// Back presses from a device whose source flags equal this fixed value are consumed here
		// and never reach the activity; all other events go on to the default dispatch.
		if (device!=null && device.getSources()== 16778513 && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {  
	        return true;  
	    }  
	    return super.dispatchKeyEvent(event);  
	}
	
	
	/**
	 * Adds the name to the list only if absent, so repeated events from one device keep the count
	 * stable; names are never removed, so the count only grows.
	 */
	public void divceNumber(String exDeviceName){
		if(!deviceNames.contains(exDeviceName)){
    		deviceNames.add(exDeviceName);
    	}
		// The count is stored in a shared global as well as sent to the handler; with two distinct
		// devices seen, the value is 2 and the icon becomes sbtb2.png.
		GlobalParameter.deviceOutreach = deviceNames.size();
		Message msg = new Message();	
		System.out.println("GlobalParameter.deviceOutreach = "+GlobalParameter.deviceOutreach);
		msg.what = 0;
		msg.obj = GlobalParameter.deviceOutreach;
		mHandler.sendMessage(msg);  	    			
	}
	
	public void initThirdPartyDevices() {  
		try {
			// On an IOException the stack trace is printed and the field keeps its earlier value,
			// null during onCreate; onCreate then overwrites the field either way.
			thirdPartyDevices = readWriteXml.readXmlForCustom();
			
			
			Set<Map.Entry<String, String>> set = thirdPartyDevices.entrySet();  
			Iterator<Map.Entry<String, String>> iterator = set.iterator();  
			// The loop only prints each device name and its mapped value.
			while(iterator.hasNext()) {  
				Map.Entry mapentry = (Map.Entry) iterator.next();  
				System.out.println(mapentry.getKey() + "/" + mapentry.getValue());  
			}
		} catch (IOException e) {	
			e.printStackTrace();
		}   
	} 
}
