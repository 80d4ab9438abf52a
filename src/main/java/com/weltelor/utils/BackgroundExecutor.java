package com.weltelor.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks off the UI thread; tasks post their results back themselves (ui / runOnUiThread).
 * Tasks can be cancelled by the id they were created with.
 */
public class BackgroundExecutor {
	private static final String TAG = "BackgroundExecutor";

	/** Daemon threads, so a pending task never keeps the process alive. */
	private static final ThreadFactory DAEMON = new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, TAG);
			thread.setDaemon(true);
			return thread;
		}
	};

	/** Tasks with a null serial run here in parallel. */
	private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(
			2 * Runtime.getRuntime().availableProcessors(), DAEMON);

	/** One thread a serial: tasks that share it run one after another, in the order submitted. */
	private static final Map<String, ScheduledExecutorService> SERIAL = new HashMap<String, ScheduledExecutorService>();

	/** Tasks that are queued or running, looked up by cancelAll. */
	private static final List<Task> TASKS = new ArrayList<Task>();

	public static synchronized void execute(final Task task) {
		// The task is listed before it is scheduled, so a zero-delay task cannot run and call
		// remove before it is added, which would leave a stale entry.
		TASKS.add(task);
		ScheduledExecutorService executor = EXECUTOR;
		if (task.serial != null) {
			// One executor is created per distinct serial and kept for the life of the process.
			executor = SERIAL.get(task.serial);
			if (executor == null) {
				executor = Executors.newSingleThreadScheduledExecutor(DAEMON);
				SERIAL.put(task.serial, executor);
			}
		}
		// future is assigned while the class lock is held, and cancelAll and remove need the same
		// lock, so neither ever sees a null future.
		task.future = executor.schedule(new Runnable() {
			@Override
			public void run() {
				try {
					task.execute();
				} catch (RuntimeException e) {
					Log.e(TAG, e.getMessage(), e);
				} finally {
					// The finally clause removes the task whether it ends normally or throws.
					remove(task);
				}
			}
		}, task.delay, TimeUnit.MILLISECONDS);
	}

	/**
	 * Cancels every queued or running task created with this id; a running one is interrupted
	 * only when mayInterruptIfRunning is true.
	 */
	public static synchronized void cancelAll(String id, boolean mayInterruptIfRunning) {
		for (Iterator<Task> it = TASKS.iterator(); it.hasNext();) {
			Task task = it.next();
			// id must be non-null here; a task created with a null id never matches.
			if (id.equals(task.id)) {
				// Without interruption a running task carries on. It is still unlisted now, and
				// its own later remove does nothing.
				task.future.cancel(mayInterruptIfRunning);
				it.remove();
			}
		}
	}

	private static synchronized void remove(Task task) {
		TASKS.remove(task);
	}

	/** A unit of background work. */
	public static abstract class Task {
		private final String id;
		private final int delay;
		private final String serial;
		private Future<?> future;

		/**
		 * delay is in milliseconds; tasks that share a non-null serial run one after another.
		 */
		public Task(String id, int delay, String serial) {
			this.id = id;
			this.delay = delay;
			this.serial = serial;
		}

		public abstract void execute();
	}
}
