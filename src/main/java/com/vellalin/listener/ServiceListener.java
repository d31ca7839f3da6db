package com.vellalin.listener;

import android.os.Bundle;

import com.vellalin.error.VellalinError;

/**
 * Told how a platform service call ended.
 */
public interface ServiceListener {
	void onComplete(Bundle values);

	void onVellalinError(VellalinError error);

	/**
	 * Takes java.lang.Error, unlike DialogListener, which takes DialogError.
	 */
	void onError(Error error);
}
