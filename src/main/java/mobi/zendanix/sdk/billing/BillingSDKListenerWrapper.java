/*
 * Forwards transaction results to the wrapped listener on the main thread. A call from another
 * thread is reposted through the activity and re-enters the same method. A null listener drops the
 * result.
 */
package mobi.zendanix.sdk.billing;

import android.app.Activity;
import android.os.Looper;

public class BillingSDKListenerWrapper implements BillingSDKListener {

    private Activity activity;
    private BillingSDKListener listener;

    public BillingSDKListenerWrapper(Activity activity, BillingSDKListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onTransactionFinished(final PaymentMethod method, final String payCode,
                                      final double amount) {
        // On the main thread the result is delivered at once. Otherwise it is reposted, and the
        // repost lands here on the main thread and takes this branch.
        if (isMainThread()) {
            if (listener != null) {
                listener.onTransactionFinished(method, payCode, amount);
            }
        } else {
            // Needs a non-null activity whenever a result arrives off the main thread.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    onTransactionFinished(method, payCode, amount);
                }
            });
        }
    }

    @Override
    public void onTransactionError(final int code, final String message) {
        if (isMainThread()) {
            if (listener != null) {
                listener.onTransactionError(code, message);
            }
        } else {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    onTransactionError(code, message);
                }
            });
        }
    }

    /**
     * Compares loopers, so any thread other than the one running the main looper counts as a
     * background thread.
     */
    protected boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
