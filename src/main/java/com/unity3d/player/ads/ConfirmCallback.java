/*
 * A two-method callback: the caller invokes ok or cancel, whichever outcome it reached.
 */
package com.unity3d.player.ads;

public interface ConfirmCallback {
	void ok();

	void cancel();
}
