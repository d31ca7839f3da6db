package com.vellalin.task;

import com.vellalin.to.ResponseTo;

/**
 * What a task brought back.
 */
public class TaskResult {
	public final ResponseTo response;

	/**
	 * The response is kept as given; nothing here checks it for null.
	 */
	public TaskResult(ResponseTo response) {
		this.response = response;
	}
}
