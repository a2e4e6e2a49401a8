/*
 * Repeats the abstract run callback on the main thread's Handler, with an optional initial delay,
 * a fixed interval and a run limit. Every public start method funnels into scheduleTimer, which
 * rejects bad arguments or a second start, stores the settings and posts the single LightRunnable.
 * That runnable counts runs, reposts itself and clears the running flag when it finishes, while
 * stop cancels it.
 */
package mobi.zendanix.sdk.android.util;

import android.os.Handler;
import android.os.Looper;

public abstract class LightTimer {

    private Handler mHandler;

    private LightRunnable runnable;

    private int runCount;
    private int maxRunCount;
    private int delayTime;
    private int loopTime;
    private boolean running;

    public LightTimer() {
        mHandler = new Handler(Looper.getMainLooper());
        runnable = new LightRunnable();
    }

    public void startTimerDelay(final int delaytime, final int looptime, final int runCount) {
        scheduleTimer(delaytime, looptime, runCount);
    }

    public void startTimerDelay(final int delaytime, final int looptime) {
        scheduleTimer(delaytime, looptime, Integer.MAX_VALUE);
    }

    /**
     * Posts a single run after delaytime ms; with a limit of 1 the interval is never used.
     */
    public void startTimerDelay(final int delaytime) {
        scheduleTimer(delaytime, 0, 1);
    }

    /**
     * Runs at once and then every looptime ms, up to Integer.MAX_VALUE times, until stop is
     * called.
     */
    public void startTimer(final int looptime) {
        scheduleTimer(0, looptime, Integer.MAX_VALUE);
    }

    public void startTimer(final int looptime, final int runCount) {
        scheduleTimer(0, looptime, runCount);
    }

    private void scheduleTimer(int delayTime, int looptime, final int runCount) {
        // A start while already running is ignored, so stop must come first to change the
        // settings.
        if (delayTime < 0 || looptime < 0 || runCount < 1 || running) {
            return;
        }

        running = true;

        maxRunCount = runCount;
        this.delayTime = delayTime;
        this.loopTime = looptime;
        this.runnable.shouldRun = true;
        start();
    }

    private void start() {
        runCount = 0;
        mHandler.postDelayed(runnable, delayTime);
    }

    public void stop() {
        if (running) {
            runnable.shouldRun = false;
            mHandler.removeCallbacks(runnable);
            running = false;
        }
    }

    public abstract void run(LightTimer timer);

    public int getRunCount() {
        return runCount;
    }

    private class LightRunnable implements Runnable {

        public boolean shouldRun;

        public LightRunnable() {
            shouldRun = true;
        }

        @Override
        public void run() {
            // The count advances only while active. With startTimer(100, 3), runs occur at 0, 100
            // and 200 ms; after the third one runCount equals 3, so no repost follows.
            if (shouldRun && runCount++ < maxRunCount) {
                LightTimer.this.run(LightTimer.this);
            }
            // Removing pending posts first keeps at most one copy of this runnable queued.
            mHandler.removeCallbacks(this);
            // Only reschedule while the timer is active and runs remain
            if (shouldRun && runCount < maxRunCount) {
                mHandler.postDelayed(this, loopTime);
            } else {
                running = false;
            }
        }
    }
}
