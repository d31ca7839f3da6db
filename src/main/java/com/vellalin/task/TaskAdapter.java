package com.vellalin.task;

/**
 * Told on the UI thread when a task is done.
 */
public abstract class TaskAdapter {
	/**
	 * Returns the class name by default; VellalinTask uses it only in its log line when done.
	 */
	public String getName() {
		return getClass().getName();
	}

	public abstract void onPostExecute(VellalinTask task, TaskResult result);
}
