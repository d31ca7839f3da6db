package com.torberio.game.proxy;

import android.app.Activity;

/**
 * Stand-in for the channel aggregation SDK's plug-in type that receives the game's role data.
 */
public interface XMExtDataListener {
	void setExtData(Activity main, String str);
}
