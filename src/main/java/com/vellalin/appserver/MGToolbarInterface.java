package com.vellalin.appserver;

import android.view.View;

/**
 * Floating toolbar entry points of the SDK.
 */
public interface MGToolbarInterface {
	/**
	 * The caller supplies the toolbar view to show or hide.
	 */
	void mgShowToolbar(View toolBar);

	void mgHideToolbar(View toolBar);
}
