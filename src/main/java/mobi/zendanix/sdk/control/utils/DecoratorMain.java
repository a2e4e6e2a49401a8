package mobi.zendanix.sdk.control.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * 按状态设置背景图
 */
public class DecoratorMain {

	/**
	 * 背景：按下、获得焦点、普通三种状态
	 */
	public static void setStateImage(View view, Drawable normal, Drawable pressed, Drawable focused) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		drawable.addState(new int[] { android.R.attr.state_focused }, focused);
		drawable.addState(new int[] {}, normal);
		view.setBackground(drawable);
	}
}
