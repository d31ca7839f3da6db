/*
 * Receives the end of a sign-in screen: onComplete with the saved account values on success, or
 * onCannel when the player presses back.
 */
package com.vellalin.listener;

import android.os.Bundle;

import com.vellalin.error.DialogError;
import com.vellalin.error.VellalinError;

/**
 * Told how a sign-in screen ended.
 */
public interface DialogListener {
	void onComplete(Bundle values);

	void onVellalinError(VellalinError error);

	void onError(DialogError error);

	void onCannel();
}
