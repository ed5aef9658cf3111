/*
 * Posts a short toast through runOnUiThread, so background threads such as BasicImageDownloader's
 * can call it.
 */
package com.unity3d.player.game.wallpaper;

import android.app.Activity;
import android.widget.Toast;

public class BGUtils {

    /**
     * A short toast, shown on the UI thread.
     */
    public static void toast(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
