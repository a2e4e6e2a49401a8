/*
 * Builds a code-only Android screen that lists third-party input devices and shows how many
 * distinct devices have been seen. The device map (name to a status code) comes from the
 * ThirdPartyDevice singleton and is read again from XML on each resume. initlist turns that map
 * into row maps for the ExtAdapter2 list. dispatchKeyEvent resolves each key event's device to a
 * name, adds unknown names with code "x", refreshes the list and sends the distinct-name count to
 * mHandler, which swaps the header icon. A Runnable and a BroadcastReceiver share a detach flag
 * and two vendor:product slots built by makeJoystickIdentify.
 */
package mobi.zendanix.sdk.control.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import mobi.zendanix.sdk.control.bean.EXDevice;
import mobi.zendanix.sdk.control.bean.ExtAdapter;
import mobi.zendanix.sdk.control.bean.ExtAdapter2;
import mobi.zendanix.sdk.control.bean.RemoteControlEvent;
import mobi.zendanix.sdk.control.bean.ThirdPartyDevice;
import mobi.zendanix.sdk.control.matching_model.MatchDivce;
import mobi.zendanix.sdk.control.matching_model.ReadWriteXml;
import mobi.zendanix.sdk.control.utils.DialogManager;
import mobi.zendanix.sdk.control.utils.MyCustomDialogFragment;
import mobi.zendanix.sdk.control.utils.ResourceLoader;
import mobi.zendanix.sdk.control.utils.UsbMnager;

import mobil.shoumeng.sdk.control.global.GlobalParameter;

public class ChoiceActivity extends BaseActivity implements OnFocusChangeListener{  
	/**
	 * Assigned in onCreate before any helper that is handed the activity; nothing here clears it,
	 * so it points at the latest created instance.
	 */
	public static ChoiceActivity instance = null;
	static RemoteControlEvent controlEvent = null;
	public static int cur_pos = 0;
	UsbMnager usbManager ;
	TextView etMessage;
	ListView listView;
	MatchDivce matchDivce ;
	ReadWriteXml readWriteXml;
	DialogManager dialogManager ;
	/**
	 * type and macth are per-class scratch fields that initlist overwrites for each entry before
	 * copying them into that entry's row map.
	 */
	String type;
	String macth;
	private boolean bUsbDeviceDetached ;
	/**
	 * Two joystick slots, where "" marks a free slot; filled slots hold "vvvv:pppp" strings from
	 * makeJoystickIdentify.
	 */
	private String [] joystickInfo = {"",""};
	/**
	 * Maps a device name to a two-character status code or "x"; initlist reads it and
	 * dispatchKeyEvent adds entries to it.
	 */
	Map<String, String> thirdPartyDevices;
	ThirdPartyDevice thirdPartyDevice = null;
	/**
	 * Raw list shared through the singleton; it holds distinct device names, and its size drives
	 * the header icon.
	 */
	ArrayList deviceNames ;
	ResourceLoader resourceLoader ;
	UsbManager  myUsbManager ;
	UsbDevice myUsbDevice;
	ExtAdapter ext ;
	ExtAdapter2 ext2;
	int j;
	String TVModelForRemote;
	ImageView deviceOutreach;
    @Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    instance = this;
	    usbManager = new UsbMnager(this);
		matchDivce = new MatchDivce(this);
		readWriteXml = new ReadWriteXml(this);
		thirdPartyDevice = ThirdPartyDevice.getInstance();
		thirdPartyDevices = thirdPartyDevice.getThirdPartyDevice();
		deviceNames = thirdPartyDevice.getList();	
		dialogManager = new DialogManager(instance);
		resourceLoader = new ResourceLoader();
		
		
		// The root's three children have height 0 with weights 1.5, 6.0 and 1.0, so they split the
		// height by weight: of 8.5 parts, the body gets 6/8.5, about 71%.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		llp.gravity = Gravity.CENTER;
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(llp);
		LinearLayout llHead = new LinearLayout(this);
		LinearLayout.LayoutParams llHeadw = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,0,1.5f);
		llHead.setLayoutParams(llHeadw);
		LinearLayout llBody = new LinearLayout(this);
		llBody.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams llBodyw = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,0,6.0f);
		// Each side margin is a fifth of width, so the body spans the middle three fifths; with
		// width 1920 that is 384 px per side and 1152 px between.
		llBodyw.rightMargin = width / 5 ;
		llBodyw.leftMargin = width / 5 ;
		llBodyw.gravity = Gravity.CENTER_HORIZONTAL;
		llBody.setLayoutParams(llBodyw);
		LinearLayout llBottom = new LinearLayout(this);
		LinearLayout.LayoutParams llBottomw = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,0,1.0f);
		llBottomw.gravity = Gravity.CENTER_HORIZONTAL;
		llBottom.setLayoutParams(llBottomw);
		
		RelativeLayout relativeLayoutMessage = new RelativeLayout(this);

		LinearLayout.LayoutParams llRelativeLayoutMessage = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		relativeLayoutMessage.setLayoutParams(llRelativeLayoutMessage);
		
		deviceOutreach = new ImageView(this);
		deviceOutreach.setBackground(ResourceLoader.getBitmapDrawable("sbtb0.png"));
		RelativeLayout.LayoutParams llDeviceOutreach = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llDeviceOutreach.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		llDeviceOutreach.topMargin = 10;
		llDeviceOutreach.leftMargin = 10;
		// The icon is a square of width/30; with width 1920 it is 64 px on each side.
		llDeviceOutreach.height = width*1/30;
		llDeviceOutreach.width = width*1/30;
		deviceOutreach.setLayoutParams(llDeviceOutreach);
		relativeLayoutMessage.addView(deviceOutreach);
		
		LinearLayout wifiLayout = new LinearLayout(this);
		wifiLayout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams llWifiLayout = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llWifiLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		llWifiLayout.topMargin = 10;
		// The Wi-Fi block is width/7 wide (274 px at 1920) and shares the icon's height, with its
		// image and text splitting the row by weights 1.0 and 5.5.
		llWifiLayout.width = width/7 ;
		llWifiLayout.height = width*1/30;
		
		wifiLayout.setLayoutParams(llWifiLayout);
		
		ImageView wifi = new ImageView(this);
		wifi.setBackground(ResourceLoader.getBitmapDrawable("wifiimg.png"));
		LinearLayout.LayoutParams llWifi = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
		llWifi.gravity = Gravity.CENTER;
		llWifi.leftMargin = 3;
		llWifi.height = width*1/60;
		wifi.setLayoutParams(llWifi);
		
		TextView textWifi = new TextView(this);
		textWifi.setText(SSID);
		textWifi.setTextSize(18);
		LinearLayout.LayoutParams lltextWifi = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,5.5f);
		lltextWifi.gravity = Gravity.CENTER;
		lltextWifi.height = width*1/60;
		lltextWifi.setMargins(10, 0, 10, 0);
		textWifi.setLayoutParams(lltextWifi);
		
		
		wifiLayout.addView(wifi);
		wifiLayout.addView(textWifi);
		relativeLayoutMessage.addView(wifiLayout);
		llHead.addView(relativeLayoutMessage);
		
		RelativeLayout relativeLayout = new RelativeLayout(this);
		LinearLayout.LayoutParams llrelativeLayout = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
		llrelativeLayout.gravity = Gravity.CENTER_HORIZONTAL;
		relativeLayout.setLayoutParams(llrelativeLayout);

		
		listView = new ListView(this);
		// The row maps come from the thirdPartyDevices map as it stands now; onResume and
		// dispatchKeyEvent later replace the adapter's list with a freshly built one.
		List<Map<String, String>> list = initlist();
		ext = new ExtAdapter(this,list);
		ext2 = new ExtAdapter2(this,list);
		listView.setAdapter(ext2);
		// Color.alpha(0) is 0, so the divider is fully transparent, and its 20 px height only adds
		// spacing between rows.
		listView.setDivider(new ColorDrawable(Color.alpha(0)));
		listView.setDividerHeight(20);
		listView.setSelector(ResourceLoader.getBitmapDrawable("xzsbtiao12.png")); 
		listView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		RelativeLayout.LayoutParams llListView = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		llListView.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		llListView.addRule(RelativeLayout.CENTER_HORIZONTAL);
		llListView.addRule(RelativeLayout.CENTER_VERTICAL);
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view, int position,long id) {
				String value = null;
				Log.v( "setOnItemClickListener","setOnItemClickListener");
				// position indexes a newly built list, so it matches the tapped row only while
				// thirdPartyDevices iterates in the same order it had when the adapter list was
				// last set.
				Map<String, String> tmp = initlist().get(position);
				Set<Entry<String, String>> set = tmp.entrySet();
				Iterator<Entry<String, String>> iterator = set.iterator();
				// Scans the row map for the "name" key; if it is absent, value stays null and the
				// dialog is built with null.
				while (iterator.hasNext()) {
					Map.Entry<String, String> mapentry = iterator
							.next();
					if (mapentry.getKey().equals("name"))
						value = mapentry.getValue();
				}
				MyCustomDialogFragment dialog = new MyCustomDialogFragment(value);
				dialog.show(getFragmentManager(), "loginDialog");
			}
		});
		OnTouchListener onTouchListener = new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( event.getAction() == MotionEvent.ACTION_MOVE){
					
				}else if (event.getAction() == MotionEvent.ACTION_UP) {
					
				}else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Row views are expected to contain a LinearLayout with id LL_ID. Returning
					// false lets the list still handle the touch as a click.
					LinearLayout ll = (LinearLayout) v.findViewById(ExtAdapter2.LL_ID);
					ll.setBackground(ResourceLoader.getBitmapDrawable("xzsbtiao12.png"));
				}
				
				return false;
			}
		};
		
		OnFocusChangeListener onFocusChangeListener = new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Log.d("onFocusChange", "!!!!!!!!!!!!!");
				if(hasFocus){
					// Rows must contain a TextView with id BODY_ID and a LinearLayout with id LL_ID,
					// or these lookups return null. The text turns green and the row is
					// highlighted on focus, and turns red and plain when focus is lost.
					TextView body = (TextView)v.findViewById(ExtAdapter2.BODY_ID);
					
					body.setTextColor(Color.GREEN);
					Log.d("onFocusChange", "@@@@@@@@@@@@@" +body.getText().toString());
					
					LinearLayout ll = (LinearLayout) v.findViewById(ExtAdapter2.LL_ID);
					ll.setBackground(ResourceLoader.getBitmapDrawable("xzsbtiao12.png"));
				}else{
					TextView body = (TextView)v.findViewById(ExtAdapter2.BODY_ID);
					body.setTextColor(Color.RED);
					Log.d("onFocusChange", "#############" +body.getText().toString());
					LinearLayout ll = (LinearLayout) v.findViewById(ExtAdapter2.LL_ID);
					ll.setBackground(ResourceLoader.getBitmapDrawable("xzsbtiao11.png"));
				}
				
			}
		};
		
		relativeLayout.addView(listView, llListView);
		llBody.addView(relativeLayout);
		
		ll.setBackgroundDrawable(ResourceLoader.getBitmapDrawable("bj002.png"));
		ll.addView(llHead);
		ll.addView(llBody);
		ll.addView(llBottom);
		
		// An empty name adds nothing and only pushes the current count of known names to the
		// header icon.
		divceNumber("");
		
		setContentView(ll);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Reloads the device map from XML, then rebuilds and redraws the list so rows show the
    	// current codes each time the screen returns.
    	initThirdPartyDevices();
		thirdPartyDevices = thirdPartyDevice.getThirdPartyDevice();
    	
		ext2.setList(initlist());
    	ext2.notifyDataSetChanged();
    }
    
    /**
     * 用于初始化Map的值
     */
    public void initThirdPartyDevices(){
		try {
			// On IOException the field keeps its previous map and only the stack trace is printed.
			thirdPartyDevices = readWriteXml.readXmlForCustom();
			Set<Entry<String, String>> set = thirdPartyDevices.entrySet();
			Iterator<Entry<String, String>> iterator = set.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> mapentry = iterator.next();
				System.out.println(mapentry.getKey() + "/" + mapentry.getValue());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
    
    /**
     * Returns one map per device entry with keys "name", "type" and "macth", in the map's
     * iteration order; an empty device map gives an empty list.
     */
    public List<Map<String, String>> initlist(){
    	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    	
    	Set<Entry<String, String>> set = thirdPartyDevices.entrySet();
		Iterator<Entry<String, String>> iterator = set.iterator();
		while(iterator.hasNext()){
			Map.Entry<String, String> mapentry = iterator.next();
			/**
			 * 判断设备的KEY TYPE值
			 */
			if(mapentry.getValue().equals("00")){
				type = "0" ;
				macth = "未配置";
			}else if(mapentry.getValue().equals("10")){
				type = "1" ;
				macth = "未配置";
			}else if(mapentry.getValue().equals("01")){
				type = "0";
				macth = "已配置";
			}else if(mapentry.getValue().equals("11")){
				type = "1" ;
				macth = "已配置";
			}else if(mapentry.getValue().equals("x")){
				type = "x" ;
				macth = "未配置";
			}
			// A new HashMap per entry, so rows never share one map.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("macth",macth );
			map.put("type", type);
			map.put("name", "" + mapentry.getKey());
			
			list.add(map);
			
		}
    	return  list;
    }
    
     
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
    
	    	// Each key event is traced to its device through usbManager. The returned EXDevice is
	    	// used without a null check, so it must not be null for any event that arrives here.
	    	InputDevice device =event.getDevice();
	    	EXDevice exDevice = usbManager.getEXDeviceId(event.getDeviceId());
	    	String exDeviceName = exDevice.getExDeviceName();
	    	exDevice.getExDeviceId();
	    	String deviceState =thirdPartyDevices.get(exDeviceName);
	    	Log.v("dispatchKeyEvent",exDeviceName + "key = "+deviceState);
	    	// A name missing from the map gets code "x" and the list is rebuilt at once, so a
	    	// newly used device shows up as a row on its first key press.
	    	if(deviceState == null){
	    		/**
	    		 * 第三方设备信息未被发现的
	    		 * 通过usb Event输入方法截取过来
	    		 */
	    		thirdPartyDevices.put(exDeviceName, "x");
	    		ext2.setList(initlist());
	    		ext2.notifyDataSetChanged();
	    	}
	    	// Runs on every key event; the contains check in divceNumber keeps a known name from
	    	// being counted twice.
	    	divceNumber(exDeviceName);
	    	
	    	/**
			 * 遍历设备列表 得到键值数组
			 */
			Set<Entry<String, String>> set = thirdPartyDevices.entrySet();
			Iterator<Entry<String, String>> iterator = set.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> mapentry = iterator
						.next();
				System.out.println(mapentry.getKey() + "/" + mapentry.getValue());
			}
		
	        // The back key is consumed, and never reaches the default dispatch, only when the source
	        // mask equals this exact value. Any other device gets normal handling.
	        if (device != null && device.getSources() == 16778513) {
	            if( event.getKeyCode() == KeyEvent.KEYCODE_BACK ){
	            	return true ;
	            }
	        }
	        // All other keys and devices go through normal Activity dispatch.
	        return super.dispatchKeyEvent(event);
	    }
    
    /**
     * Each run makes one pass: if a detach was flagged, it clears stale joystick slots, then fills
     * free slots from attached USB devices, then sleeps two seconds.
     */
    Runnable ListenerDeviceRunnable = new Runnable() {
        public void run() {
            myUsbManager = (UsbManager) getSystemService(Context.USB_SERVICE);

            HashMap<String, UsbDevice> deviceList = myUsbManager.getDeviceList();
            Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();

            if (bUsbDeviceDetached) {
                String strDevices = "";
      
                // strDevices is reassigned on each iteration, so after the loop it describes only
                // the last device in the list, plus a trailing newline.
                Iterator<UsbDevice> it = deviceList.values().iterator();
                while (it.hasNext()) {
                	UsbDevice iterDevice = it.next();
                	strDevices =iterDevice.toString();
                	strDevices = strDevices + makeJoystickIdentify(iterDevice.getVendorId(), iterDevice.getProductId()) + 
                			",getDeviceId:" + iterDevice.getDeviceId() + ",DeviceName:" + iterDevice.getDeviceName() +
                			",DeviceProtocol:" + iterDevice.getDeviceProtocol() + ",DeviceSubclass:" + iterDevice.getDeviceSubclass() +
                			",describeContents:" + iterDevice.describeContents() + ",DeviceClass:" + iterDevice.getDeviceClass() +
                			"\n";
                }
      
                // What 0 is a case that _handler handles by doing nothing, so these messages only
                // go through its dispatch.
                Message msg = new Message();
                msg.what = 0;
                msg.obj = strDevices;
                _handler.sendMessage(msg);

                // indexOf("") is 0, so a free slot stays free; a filled slot is freed only when
                // its identifier is missing from strDevices.
                if (strDevices.indexOf(joystickInfo[0]) == -1)
                    joystickInfo[0] = "";

                if (strDevices.indexOf(joystickInfo[1]) == -1)
                    joystickInfo[1] = "";

                bUsbDeviceDetached = false;
            }

            // New identifiers go to slot 0 if it is free, else to slot 1; with both slots free and
            // devices A, B and C, the slots end as A and C because C overwrites slot 1.
            if (joystickInfo[0].equals("") || joystickInfo[1].equals("")) {
                while (deviceIterator.hasNext()) {
                    String strDevicesInfo = "";
                	UsbDevice device = deviceIterator.next();
                	myUsbDevice = device ;
                    int vendorId = device.getVendorId();
                    int productId = device.getProductId();
                    Log.v("ListenerDeviceRunnable", "vendorId = "+ vendorId + "productId = " + productId);
                    String joystickIdentify = makeJoystickIdentify(vendorId, productId);

                    if (!joystickInfo[0].equals(joystickIdentify) && !joystickInfo[1].equals(joystickIdentify)) {
                        if (joystickInfo[0].equals(""))
                            joystickInfo[0] = joystickIdentify;
                        else
                            joystickInfo[1] = joystickIdentify;

                        strDevicesInfo = strDevicesInfo + "\n" + "joystick[0] = " + joystickInfo[0] + " joystick[1] = " + joystickInfo[1] + "\n";

                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = strDevicesInfo;
                        _handler.sendMessage(msg);
                    }
                }
            }

            try {
                // Blocks whichever thread calls run for two seconds; an interrupt just ends the
                // pause early.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Sets the shared detach flag when a mass-storage disconnect or a USB device-detached
     * broadcast arrives; the Runnable reads and resets it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!action.equals(Intent.ACTION_UMS_CONNECTED) && action.equals(Intent.ACTION_UMS_DISCONNECTED)) {
                bUsbDeviceDetached = true;
            }

            if (action.equalsIgnoreCase(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                bUsbDeviceDetached = true;
            }
        }
    };
    /**
     * Messages with what 0, 2 and 3 each fall to an empty case, and any message then goes to the
     * base handler.
     */
    private Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;
                case 2:
                    break;
                case 3:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //return vendorId:productId format string
    private String makeJoystickIdentify(int vendorId, int productId) {
        // Each id is written in lowercase hex and left-padded with zeros to four digits: vendor
        // 1118 gives "45e", then "045e"; product 654 gives "028e"; the result is "045e:028e".
        // Longer hex strings are not cut.
        String strVendorId = Integer.toHexString(vendorId);
        String strProductId = Integer.toHexString(productId);
        int i;
        int vendorIdLength = strVendorId.length();
        int productIdLength = strProductId.length();
        for (i = 4 - vendorIdLength; i > 0; i--) {
            strVendorId = "0" + strVendorId;
        }
        for (i = 4 - productIdLength; i > 0; i--) {
            strProductId = "0" + strProductId;
        }
        return strVendorId + ":" + strProductId;
    }

  
	/**
	 * Records a newly seen device name and updates the connected-device indicator.
	 */
	public void divceNumber(String exDeviceName){
		
		// An empty name skips the add, so the call only reports the current count.
		if(!exDeviceName.equals("")){
			if (!deviceNames.contains(exDeviceName)) {
	    		deviceNames.add(exDeviceName);
			}
		}
		// The count is also kept in a global so other code can read it.
		GlobalParameter.deviceOutreach = deviceNames.size();
		Message msg = new Message();
		System.out.println("GlobalParameter.deviceOutreach = "+GlobalParameter.deviceOutreach);
		msg.what = 0;
		msg.obj = GlobalParameter.deviceOutreach;
		// The icon change goes through mHandler, which was created on the activity's main thread,
		// so the view is updated on that thread.
		mHandler.sendMessage(msg);
	}
	
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 0:
				// msg.obj holds a boxed Integer from divceNumber, and the cast unboxes it.
				int deviceOut = (Integer) msg.obj;
				// Counts 0 to 4 each choose their own image; any higher count leaves the icon as
				// it was.
				if (deviceOut == 0) {
					deviceOutreach.setBackground(ResourceLoader.getBitmapDrawable("sbtb0.png"));
				} else if (deviceOut == 1) {
					deviceOutreach.setBackground(ResourceLoader.getBitmapDrawable("sbtb1.png"));
				} else if (deviceOut == 2) {
					deviceOutreach.setBackground(ResourceLoader.getBitmapDrawable("sbtb2.png"));
				} else if (deviceOut == 3) {
					deviceOutreach.setBackground(ResourceLoader.getBitmapDrawable("sbtb3.png"));
				} else if (deviceOut == 4) {
					deviceOutreach.setBackground(ResourceLoader.getBitmapDrawable("sbtb4.png"));
				}
				Log.v("handleMessage", msg.obj + "");
				break;
			
			default:
				break;
			}
		}
	};

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		
	}

   
	
}
