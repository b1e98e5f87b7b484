package com.dalnetra.app;

/**
 * The transition an activity plays when it comes in and when it leaves.
 */
public interface ActivityAnimation {
	void enter();

	void exit();
}
