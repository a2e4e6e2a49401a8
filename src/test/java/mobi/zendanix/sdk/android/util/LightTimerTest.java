package mobi.zendanix.sdk.android.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LightTimerTest {

	private final List<Integer> runs = new ArrayList<>();

	private final LightTimer timer = new LightTimer() {
		@Override
		public void run(LightTimer timer) {
			runs.add(timer.getRunCount());
		}
	};

	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void runsFirstAfterTheDelayThenEveryLoopAtMostTheCount() {
		// First run comes 100 ms after the start, then one every 50 ms, three runs in all.
		timer.startTimerDelay(100, 50, 3);
		idle(99);
		assertEquals(0, runs.size());
		idle(1);
		assertEquals(Arrays.asList(1), runs);

		// 运行中再次启动不起作用
		timer.startTimer(10);
		// The second run lands 50 ms after the first. The startTimer(10) call above changed
		// neither the period nor the count.
		idle(49);
		assertEquals(1, runs.size());
		idle(1);
		assertEquals(2, runs.size());
		idle(50);
		// Well past the third run, so the count of 3 is what stops the runs.
		idle(1000);
		assertEquals(Arrays.asList(1, 2, 3), runs);

		// 跑完全部次数后可再次启动
		timer.startTimerDelay(20);
		idle(20);
		assertEquals(Arrays.asList(1, 2, 3, 1), runs);
	}

	@Test
	public void stopEndsTheRunsAndLetsTheTimerStartAgain() {
		timer.startTimer(10);
		// startTimer(10) has no delay, so idling 0 ms gives the first run and 10 ms more gives the
		// second.
		idle(0);
		idle(10);
		assertEquals(Arrays.asList(1, 2), runs);

		timer.stop();
		idle(100);
		assertEquals(2, runs.size());

		timer.startTimerDelay(20);
		idle(19);
		assertEquals(2, runs.size());
		idle(1000);
		assertEquals(Arrays.asList(1, 2, 1), runs);
	}
}
