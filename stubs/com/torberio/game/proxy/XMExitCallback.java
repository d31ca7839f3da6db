package com.torberio.game.proxy;

/**
 * Stand-in for the channel aggregation SDK's exit callback: the channel's exit screen quit the
 * game, or the channel has no exit screen.
 */
public interface XMExitCallback {
	void onExit();

	void onNo3rdExiterProvide();
}
