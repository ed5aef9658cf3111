/*
 * A Dialog with no title bar and a transparent window, whose whole content is an indeterminate
 * ProgressBar.
 */
package com.unity3d.player.game.brs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinner on a transparent background.
 */
public class TransparentProgressDialog extends Dialog {

	public TransparentProgressDialog(Context context) {
		super(context);
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(new ProgressBar(context));
	}
}
