package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for the cocos2d-x engine activity (the engine is not rebuilt): it shows a plain black
 * view where the game's GL surface would be.
 */
public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike cocos2d-x, no GL surface or native engine starts.
		FrameLayout glSurface = new FrameLayout(this);
		glSurface.setBackgroundColor(Color.BLACK);
		setContentView(glSurface);
	}
}
