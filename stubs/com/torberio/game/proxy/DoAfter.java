package com.torberio.game.proxy;

/**
 * Stand-in for the channel aggregation SDK's result callback.
 */
public interface DoAfter<T> {
	void afterSuccess(T t);

	void afterFailed(String msg, Exception e);
}
