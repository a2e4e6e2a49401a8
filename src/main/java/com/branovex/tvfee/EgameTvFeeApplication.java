/*
 * Application subclass that adds nothing to the platform's onCreate.
 */
package com.branovex.tvfee;

import android.app.Application;

public class EgameTvFeeApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
