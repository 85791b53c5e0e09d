package com.inuker.library;

import android.os.AsyncTask;

/**
 * A background job that TaskUtils runs on an executor: run() is its body.
 */
public abstract class Task extends AsyncTask<Void, Void, Void> implements Runnable {
	@Override
	protected Void doInBackground(Void... params) {
		run();
		return null;
	}
}
