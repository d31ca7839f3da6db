package com.vellalin.task;

import android.os.AsyncTask;
import android.util.Log;

/**
 * A background task of the SDK: the work runs in _doInBackground, and its result goes to the
 * listener on the UI thread.
 */
public abstract class VellalinTask extends AsyncTask<TaskParams, Void, TaskResult> {
	/**
	 * With no listener set, the result is dropped, and no log line is written either.
	 */
	private TaskAdapter listener;

	public void setListener(TaskAdapter listener) {
		this.listener = listener;
	}

	protected abstract TaskResult _doInBackground(TaskParams... params);

	@Override
	protected TaskResult doInBackground(TaskParams... params) {
		return _doInBackground(params);
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		if (listener != null) {
			Log.d("VellalinTask", listener.getName() + " done");
			listener.onPostExecute(this, result);
		}
	}
}
