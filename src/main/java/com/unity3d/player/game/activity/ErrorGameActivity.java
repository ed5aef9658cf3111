/*
 * Shows a full-screen portrait error screen. run opens it and finishes the caller, and the Retry
 * button opens MainListViewActivity and finishes this screen, so neither screen stays in the back
 * stack.
 */
package com.unity3d.player.game.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.unity3d.player.listview.MainListViewActivity;

import wrakeck.comze.watch.xfl.nfl.ncaaf.afl.nba.nhl.streaming.R;

public class ErrorGameActivity extends Activity {
    /**
     * Finishing the caller means Back from the error screen does not return to it.
     */
    public static void run(Activity activity) {
        Intent intent = new Intent(activity, ErrorGameActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Hides the status bar and keeps the screen on while the error is displayed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_error);
        ((TextView) findViewById(R.id.text_top)).setText("");
        Button button = (Button) findViewById(R.id.button_retry);
        button.setText("Retry");
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ErrorGameActivity.this.startActivity(new Intent(ErrorGameActivity.this, MainListViewActivity.class));
                ErrorGameActivity.this.finish();
            }
        });
    }
}
