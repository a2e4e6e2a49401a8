package mobi.zendanix.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreadedTaskTest {

	@Test
	public void workRunsOffTheCallerThreadAndProgressAndResultComeBackOnItsLooper() throws Exception {
		final Thread caller = Thread.currentThread();
		final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
		ThreadedTask<Integer, Integer, String> task = new ThreadedTask<Integer, Integer, String>() {
			@Override
			protected void onPreExecute() {
				seen.add("pre " + (Thread.currentThread() == caller));
			}

			@Override
			protected String doInBackground(Integer... params) {
				seen.add("work " + (Thread.currentThread() == caller) + " " + getStatus());
				publishProgress(params[0] * 10);
				return "sum " + (params[0] + params[1]);
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				seen.add("progress " + (Thread.currentThread() == caller) + " " + values[0]);
			}

			@Override
			protected void onPostExecute(String result) {
				seen.add("post " + (Thread.currentThread() == caller) + " " + result + " " + getStatus());
			}
		};

		// The arguments give the expected 20 (2 * 10) for progress and "sum 5" (2 + 3) for the
		// result.
		task.execute(2, 3);
		long end = System.currentTimeMillis() + 5000;
		// Polls for up to 5 s; each pass idles the main looper so progress and the result that the
		// worker posts there get delivered.
		while (seen.size() < 4 && System.currentTimeMillis() < end) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}

		// Order is checked too: pre on the caller, work off it while RUNNING, then progress and
		// post back on the caller, with FINISHED already set by onPostExecute.
		assertEquals(Arrays.asList("pre true", "work false RUNNING", "progress true 20", "post true sum 5 FINISHED"), seen);
	}
}
