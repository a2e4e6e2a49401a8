/*
 * Unity game activity that connects key and motion input, billing and analytics. Key and generic
 * motion events go through GameControlSDK and are forwarded to the Unity object "PayObject".
 * Payments start through BillingSDK with this activity as the listener, and the callbacks write a
 * status@detail string into m_PayResout, which Pay and GetPayResout read back. Analytics events go
 * to MobclickAgent, and exitApp sends the exit through the billing SDK's confirmation.
 */
package mobi.zendanix.ttbc3dTV.egame;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;
import com.yunos.tv.exdeviceservice.client.EXDeviceManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import mobi.zendanix.sdk.android.log.Logger;
import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.sdk.billing.exit.ExitListener;
import mobi.zendanix.sdk.billing.methods.Operator;
import mobi.zendanix.sdk.control.manager.GameControlSDK;
import mobi.zendanix.sdk.control.sendmessage.ControlMessage;
import mobi.zendanix.sdk.unity.UnityPlayerNativeActivity;

public class MainActivity extends UnityPlayerNativeActivity implements
		View.OnClickListener, BillingSDKListener {
	BillingSDK billingSDK = null;
	/**
	 * Holds the latest payment outcome as "succeed@code", "fail@" or "Pay Erro@message". It is
	 * reset to "" once GetPayResout has read it.
	 */
	private String m_PayResout = "";
	GameControlSDK controlSDK = null;
	static EXDeviceManager exDeviceManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sdkInit();
		initThirdPartyPlatform();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 友盟统计SDK中Resume的处理
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 友盟统计SDK中Pause的处理
	}

	/**
	 * The input, payment and exit methods below all use billingSDK and controlSDK, so this must
	 * run in onCreate before any event arrives.
	 */
	private void sdkInit() {
		this.billingSDK = BillingSDK.getInstance(this);
		this.billingSDK.init(this);
		this.billingSDK.setGameName("3D天天飙车");
		this.billingSDK.setServicePhone("000-00000000");
		controlSDK = GameControlSDK.getInstance(this);
		
	}

	private void initThirdPartyPlatform() {
		exDeviceManager = EXDeviceManager.getInstance();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		try {
			InputDevice device = event.getDevice();
			ControlMessage returnControl = this.controlSDK.onControl(event);
			// Each key event is sent to Unity as the text "keycode,action" taken from the
			// ControlMessage. Any exception here, such as from a null ControlMessage, is logged,
			// and the event falls back to default dispatch.
			String result = returnControl.keycode + "," + returnControl.action;
			UnityPlayer.UnitySendMessage("PayObject", "GetKeyCode", result);
			// Swallows the back key only from a device whose source mask is exactly 16778513.
			// Any other device falls through to default handling.
			if ((device != null) && (device.getSources() == 16778513)
					&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
				return true;
			}
		} catch (Exception ex) {
			Logger.e(ex);
		}
		return super.dispatchKeyEvent(event);
	}

	public boolean dispatchGenericMotionEvent(MotionEvent event) {
		System.out.println("dispatchGenericMotionEvent = " + event);
		UnityPlayer.UnitySendMessage("PayObject", "MotionEvent",
				String.valueOf(this.controlSDK.onJMotionControl(event)
						.getKeycode()));
		return super.dispatchGenericMotionEvent(event);
	}

	public void onTransactionFinished(PaymentMethod paymentMethod,
			String payCode, double amount) {
		System.out.println("onTransactionFinished = " + payCode);
		// An empty payCode counts as a failure. On success the amount is cast to int before it is
		// recorded, so 9.9 is added to "AllMoney" as 9.
		if ("".equals(payCode))
			m_PayResout = ("fail@" + payCode);
		else {
			m_PayResout = ("succeed@" + payCode);
			SendRecord("AllMoney", (int) amount);
		}
	}

	public void onTransactionError(int errorCode, String errorMsg) {
		m_PayResout = ("Pay Erro@" + errorMsg);
	}

	public void onClick(View view) {
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		this.billingSDK.onActivityResult(this, requestCode, resultCode, data);
	}

	public void SendEvent(String pEventId) {
		MobclickAgent.onEvent(this, pEventId);
	}

	public void SendPlayerLevel(int Level) {
	}

	public void SendRecord(String pRecordId, int pAddValue) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("__ct__", String.valueOf(pAddValue));
		MobclickAgent.onEvent(this, pRecordId, params);
	}

	public String Pay(String pPayCode) {
		try {
			this.billingSDK.startPay(this, pPayCode, this);
		} catch (Exception e) {
			Log.e("Unity", "Pay", e);
		}
		// Returns right after startPay, so the text holds whatever m_PayResout held at that
		// moment. That is "finish@" if no callback has run yet, or for example "finish@succeed@A1"
		// if the listener was called before startPay returned.
		return "finish@" + m_PayResout;
	}

	public String GetPayResout() {
		// Read-once: a stored result is returned and cleared, so a second call returns "".
		if ("".equals(m_PayResout)) {
			return "";
		}
		String res = m_PayResout;
		m_PayResout = "";
		return res;
	}

	public String GetKeyId() {
		String result = "";

		String key = "";
		try {
			// Only the first signature is hashed.
			PackageInfo info = super.getPackageManager().getPackageInfo(
					super.getPackageName(), PackageManager.GET_SIGNATURES);

			// With no signatures the result stays "". Exceptions other than the two caught below
			// propagate to the caller.
			Signature[] signatures = info.signatures;
			if (signatures.length != 0) {
				Signature signature = signatures[0];
				MessageDigest md = MessageDigest.getInstance("SHA");

				md.update(signature.toByteArray());

				// DEFAULT appends line breaks that the following
				// replacements strip. A SHA-1 digest gives a 28-character string.
				key = Base64.encodeToString(md.digest(), Base64.DEFAULT);

				key = key.replaceAll(" ", "");
				key = key.replaceAll("\n", "");
			}
			result = key;
		} catch (PackageManager.NameNotFoundException e) {
		} catch (NoSuchAlgorithmException e) {
		}

		return result;
	}

	public boolean GetIsYDJD() {
		return false;
	}

	public boolean GetIsDianXin() {
		// True only when the billing SDK reports the operator as Operator.CHINA_TELECOM.
		return Operator.CHINA_TELECOM
				.equals(this.billingSDK.getOperator(this));
	}

	public void exitApp() {
		this.billingSDK.onExit(this, new ExitListener() {
			public void onCancelExit() {
			}

			// Shuts down the billing SDK, finishes the activity and then ends the whole process
			// with System.exit(0). Cancelling leaves the game running.
			public void onConfirmExit() {
				MainActivity.this.billingSDK.exit(MainActivity.this);
				MainActivity.this.finish();
				System.exit(0);
			}
		});
	}
}
