/*
 * Looks up an attached input device by id through InputDevice and describes it as an EXDevice
 * holding its id and name. getEXDeviceId builds a fresh EXDevice on each call and keeps it in a
 * field. getDeviceList returns the internal device list, or null when that list is empty.
 */
package mobi.zendanix.sdk.control.utils;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.InputDevice;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.sdk.control.bean.EXDevice;
import mobi.zendanix.sdk.control.bean.GamePadType;

public class  UsbMnager {
	protected static final String TAG = UsbMnager.class.getSimpleName();

		UsbDevice myUsbDevice;
		UsbManager myUsbManager;
		private int[] mDevicesID = new int[32];
	    private EXDevice[] mDevices = new EXDevice[32];
	    
	    public List<GamePadType> gamePadTypes = new ArrayList<GamePadType>();
	    private List<EXDevice> mDeviceList = new ArrayList<EXDevice>();
	    /**
	     * The result of the latest getEXDeviceId call; each call makes a new EXDevice, so earlier
	     * results keep their values.
	     */
	    EXDevice exDevice = new EXDevice();
	    
	    private native int getDeviceIdListNative(int[] deviceIds);
	
	    private Handler _handler  = new Handler()
	    {
	    	@Override
	    	public void handleMessage(Message msg) {
	    		int what = msg.what;
	    		
	    		super.handleMessage(msg);
	    	}
	    };
	    
		Context context;
		public UsbMnager(Context context) {
			// The context is only stored; the shown methods do not read it.
			this.context = context;
		}
		
		/**
		 * 传入一个对应的id返回一个外接设备信息
		 */
		public EXDevice getEXDeviceId(int aid) {
			// InputDevice.getDevice returns null for an id that has no device.
			InputDevice d = InputDevice.getDevice(aid);
			// For an unknown id an EXDevice with no name is returned.
			exDevice = new EXDevice();
			if(d != null )
			{
				exDevice.exDeviceId = d.getId();
				exDevice.exDeviceName = d.getName();
				Log.e("getEXDeviceId", "exDeviceId ="+exDevice.exDeviceId);
				Log.e("getEXDeviceId", "exDeviceName ="+exDevice.exDeviceName);
			}
			
			return exDevice;
		}
		 public List<EXDevice> getDeviceList() {
			 // Callers get null rather than an empty list when no devices are held, so they must
			 // check for null.
			 return mDeviceList.size() > 0 ? mDeviceList : null;
		 }
		
	}
