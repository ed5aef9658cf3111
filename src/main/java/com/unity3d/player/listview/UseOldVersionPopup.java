/*
 * A Runnable that builds and shows the update-prompt AlertDialog on the current
 * WebViewGameActivity. The dialog has a single tick box whose listener stores the choice through
 * the given editor.
 */
package com.unity3d.player.listview;

import android.app.AlertDialog;
import android.content.SharedPreferences;

import com.unity3d.player.game.activity.WebViewGameActivity;

/**
 * The USE_OLD_VERSION popup that EventGame.showSwitch posts. The message is the title, since an
 * AlertDialog with a message hides its list, and so the tick box.
 */
class UseOldVersionPopup implements Runnable {
	private final SharedPreferences.Editor editor;

	UseOldVersionPopup(SharedPreferences.Editor editor) {
		this.editor = editor;
	}

	@Override
	public void run() {
		// Takes the static instance rather than a passed Context, so an activity must have been
		// created, and this must run on the UI thread.
		AlertDialog.Builder bld = new AlertDialog.Builder(WebViewGameActivity.getInstance());
		bld.setTitle("Please update to the latest version of the app.");
		// A null checked-state array means the box starts unticked.
		bld.setMultiChoiceItems(new String[] { "Don't show again" }, null, new DontShowAgainListener(this, editor));
		// OK has no listener, so it only dismisses the dialog.
		bld.setPositiveButton("OK", null);
		bld.show();
	}
}
