package mobi.zendanix.sdk.control.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * 按状态设置背景图
 */
public class DecoratorMain {

	/**
	 * 背景：高亮（选中或获得焦点）、按下、普通三种状态
	 */
	public static void setStateImage(View view, Drawable highlighted, Drawable pressed, Drawable normal) {
		// The first matching state wins, so the empty set goes last as the fallback. Focused comes
		// before pressed, so a focused pressed view shows highlighted.
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_selected }, highlighted);
		drawable.addState(new int[] { android.R.attr.state_focused }, highlighted);
		drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		drawable.addState(new int[] {}, normal);
		// View.setBackground needs API 16.
		view.setBackground(drawable);
	}
}
