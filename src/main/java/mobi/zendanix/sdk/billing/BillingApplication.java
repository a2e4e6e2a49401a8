/*
 * Creates the BillingSDK singleton when the process starts; a custom Application can call init
 * instead.
 */
package mobi.zendanix.sdk.billing;

import android.app.Application;

public class BillingApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        init(this);
    }

    public static void init(Application context) {
        BillingSDK.getInstance(context);
    }
}
