/*
 * Runs work off the calling thread, by default on AsyncTask's shared thread pool. Runnables are
 * wrapped in a throwaway AsyncTask, callables are submitted for a Future, and Task objects are
 * started on the executor directly.
 */
package com.inuker.library;

import android.os.AsyncTask;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class TaskUtils {
	public static void execute(Runnable runnable) {
		execute(AsyncTask.THREAD_POOL_EXECUTOR, runnable);
	}

	public static <V> Future<V> submit(Callable<V> callable) {
		Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
		// The cast holds because THREAD_POOL_EXECUTOR is a ThreadPoolExecutor, which implements
		// ExecutorService.
		return ((ExecutorService) executor).submit(callable);
	}

	public static void execute(Executor executor, final Runnable runnable) {
		// The AsyncTask has no result or progress; it exists only to carry the runnable onto the
		// executor.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				runnable.run();
				return null;
			}
		}.executeOnExecutor(executor);
	}

	public static void execute(Task task) {
		execute(AsyncTask.THREAD_POOL_EXECUTOR, task);
	}

	public static void execute(Executor executor, Task task) {
		task.executeOnExecutor(executor);
	}
}
