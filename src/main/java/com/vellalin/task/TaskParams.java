package com.vellalin.task;

import java.util.Map;

/**
 * One platform request: the endpoint and its values.
 */
public class TaskParams {
	public final String url;
	public final Map<String, Object> params;

	/**
	 * Keeps the caller's map itself, so later changes to it show here.
	 */
	public TaskParams(String url, Map<String, Object> params) {
		this.url = url;
		this.params = params;
	}
}
