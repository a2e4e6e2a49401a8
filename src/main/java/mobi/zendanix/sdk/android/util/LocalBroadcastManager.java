package mobi.zendanix.sdk.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 进程内广播：过滤器匹配的接收者在主线程收到广播；接收者可以在收到时注销自己
 */
public class LocalBroadcastManager {

	private static final Object lock = new Object();

	private static LocalBroadcastManager instance;

	private final Context appContext;

	private final Handler handler;

	private final List<ReceiverRecord> receivers = new ArrayList<ReceiverRecord>();

	public static LocalBroadcastManager getInstance(Context context) {
		synchronized (lock) {
			if (instance == null) {
				instance = new LocalBroadcastManager(context.getApplicationContext());
			}
			return instance;
		}
	}

	private LocalBroadcastManager(Context context) {
		this.appContext = context;
		this.handler = new Handler(Looper.getMainLooper());
	}

	public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		synchronized (receivers) {
			// There is no duplicate check, so a receiver registered twice gets each broadcast
			// twice.
			receivers.add(new ReceiverRecord(receiver, filter));
		}
	}

	public void unregisterReceiver(BroadcastReceiver receiver) {
		synchronized (receivers) {
			// Goes backwards so a removal does not skip the next entry. Every record of this
			// receiver is removed, matched by identity.
			for (int i = receivers.size() - 1; i >= 0; i--) {
				if (receivers.get(i).receiver == receiver) {
					receivers.remove(i);
				}
			}
		}
	}

	/**
	 * 匹配的接收者在主线程上依次收到广播
	 * 
	 * @return 是否有接收者匹配
	 */
	public boolean sendBroadcast(final Intent intent) {
		// Targets are copied under the lock and delivered later, so receivers may register or
		// unregister in onReceive.
		final List<BroadcastReceiver> targets = new ArrayList<BroadcastReceiver>();
		synchronized (receivers) {
			for (ReceiverRecord record : receivers) {
				// match returns a negative code when the filter rejects the intent.
				if (record.filter.match(appContext.getContentResolver(), intent, false,
						"LocalBroadcastManager") >= 0) {
					targets.add(record.receiver);
				}
			}
		}
		if (targets.isEmpty()) {
			return false;
		}
		// One post per broadcast. Receivers run in list order on the main thread, after this
		// method returns.
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (BroadcastReceiver receiver : targets) {
					receiver.onReceive(appContext, intent);
				}
			}
		});
		return true;
	}

	private static class ReceiverRecord {
		final BroadcastReceiver receiver;
		final IntentFilter filter;

		ReceiverRecord(BroadcastReceiver receiver, IntentFilter filter) {
			this.receiver = receiver;
			this.filter = filter;
		}
	}
}
