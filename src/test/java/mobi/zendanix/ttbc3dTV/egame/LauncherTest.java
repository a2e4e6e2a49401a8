package mobi.zendanix.ttbc3dTV.egame;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.egame.terminal.sdk.tv.launch.EgameTvLaunchActivity;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void launcherFromManifestShowsItsThreeButtons() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0);
		assertEquals(1, found.size());
		assertEquals(EgameTvLaunchActivity.class.getName(), found.get(0).activityInfo.name);

		Activity activity = Robolectric.buildActivity(EgameTvLaunchActivity.class, main).setup().get();
		String[] names = { "btn_enter", "btn_more", "btn_about" };
		String[] texts = { "进入游戏", "更多游戏", "关于我们" };
		for (int i = 0; i < names.length; i++) {
			int id = activity.getResources().getIdentifier(names[i], "id", activity.getPackageName());
			assertEquals(texts[i], ((Button) activity.findViewById(id)).getText().toString());
		}
	}
}
