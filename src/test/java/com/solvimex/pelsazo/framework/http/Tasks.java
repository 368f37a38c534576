package com.solvimex.pelsazo.framework.http;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubs.channel.ChannelServer;

/** For tests: waits for the channel server tasks and for what they post to the main thread. */
public final class Tasks {

	/** Returns once every task queued so far has called back (the TaskManager runs them in order). */
	public static void drain() {
		final boolean[] done = new boolean[1];
		Task task = new Task(null, "http://127.0.0.1:" + ChannelServer.PORT + "/sys/version/", null, "drain", new TaskCallback() {
			public void handleTask(int code, Task t) {
				done[0] = true;
			}
		});
		TaskManager.getInstance().addTask(task);
		await(() -> done[0]);
	}

	public static void await(BooleanSupplier done) {
		for (int i = 0; i < 2000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				break;
			}
		}
		fail("no reply within 20 s");
	}
}
