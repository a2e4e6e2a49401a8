/*
 * Login counterpart of BillingSDKListenerWrapper: success and failure reach the wrapped login
 * listener on the main thread. A call from a background thread is reposted through the activity
 * and handled again there. BillingSDK.doLogin wraps every caller listener this way before the
 * inner listener records the user.
 */
package mobi.zendanix.sdk.billing;

import android.app.Activity;
import android.os.Looper;

import mobi.zendanix.sdk.billing.user.UserInfo;

public class BillingSDKLoginListenerWrapper implements BillingSDKLoginListener {

    private Activity activity;
    private BillingSDKLoginListener listener;

    public BillingSDKLoginListenerWrapper(Activity activity, BillingSDKLoginListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onLoginSuccess(final UserInfo userInfo) {
        // When the listener is null the login result is silently dropped, even after the repost.
        if (isMainThread()) {
            if (listener != null) {
                listener.onLoginSuccess(userInfo);
            }
        } else {
            // Requires the activity passed at construction to be non-null when the payment method
            // reports from another thread.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    onLoginSuccess(userInfo);
                }
            });
        }
    }

    @Override
    public void onLoginFail(final int errorCode, final String errorMessage) {
        if (isMainThread()) {
            if (listener != null) {
                listener.onLoginFail(errorCode, errorMessage);
            }
        } else {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    onLoginFail(errorCode, errorMessage);
                }
            });
        }
    }

    protected boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
