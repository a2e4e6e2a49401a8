// Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer from Unity's
// classes.jar), which cannot be had here. It is an empty view, and UnitySendMessage logs each
// message under the tag "UnityPlayer" ("object.method(message)") so a run can read it.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

	public static final String TAG = "UnityPlayer";

	public UnityPlayer(Context context) {
		super(context);
		setFocusable(true);
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i(TAG, gameObject + "." + method + "(" + message + ")");
	}
}
