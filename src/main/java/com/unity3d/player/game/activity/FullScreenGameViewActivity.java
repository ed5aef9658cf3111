/*
 * Shows one image from a static list of URLs full screen. The bitmap is loaded on a worker thread
 * and the view is scaled to the screen height. onCreate finds the index of the intent's "imageUrl"
 * in imageUrlList and loads that URL; horizontal flings on the scroll view step imageIndex and
 * load the neighbouring URL, and single taps toggle the two action bars. The bars' click handler
 * saves the current image or sets it as wallpaper, using imageURL, which updateImage keeps
 * current. imageIndex and imageUrlList are static, shared with whatever fills the list and carried
 * across instances.
 */
package com.unity3d.player.game.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.unity3d.player.ads.Trace;
import com.unity3d.player.game.brs.TransparentProgressDialog;
import com.unity3d.player.game.wallpaper.BGUtils;
import com.unity3d.player.game.wallpaper.BasicImageDownloader;
import com.unity3d.player.game.wallpaper.ImageError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import wrakeck.comze.watch.xfl.nfl.ncaaf.afl.nba.nhl.streaming.R;

public class FullScreenGameViewActivity extends Activity implements View.OnClickListener {
    /**
     * imageIndex is the index in imageUrlList of the image shown. It is static, so it outlives
     * the activity, and swipes keep it within 0..size-1.
     */
    public static int imageIndex = 0;
    /**
     * Ordered URLs that the swipes walk through, always read with get at imageIndex.
     */
    public static List<String> imageUrlList = new ArrayList<>();
    /**
     * Written by the loader thread and read on the UI thread inside the runnable that thread
     * posts.
     */
    private Bitmap bitmap;
    private ImageView fullImageView;
    private GestureDetector gestureDetector;
    private String imageURL;
    private LinearLayout llDownloadWallpaper;
    private LinearLayout llSetWallpaper;
    private RelativeLayout mainLayout;
    private HorizontalScrollView scrollView;
    private TransparentProgressDialog spinner;
    /**
     * Routes scroll view touches to gestureDetector, which must exist before this listener
     * receives any event.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return FullScreenGameViewActivity.this.gestureDetector.onTouchEvent(event);
        }
    };

    public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        /**
         * Returning true on the down event lets the scroll view keep receiving the rest of the
         * gesture, so flings and taps can be detected.
         */
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * Picks the dominant axis, then requires more than 100 px of travel and 100 px/s of speed
         * on it. Example: diffX -150, diffY 30, velocityX -800 is horizontal, passes both
         * thresholds, and since diffX < 0 it calls onSwipeLeft; a diffX of 80 fails and returns
         * false.
         */
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0.0f) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                        result = true;
                    }
                } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffY > 0.0f) {
                        onSwipeBottom();
                    } else {
                        onSwipeTop();
                    }
                    result = true;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }

        public void onLongPress(MotionEvent e) {
            Trace.e("onLongPress: ");
        }

        public boolean onDoubleTap(MotionEvent e) {
            Trace.e("onDoubleTap: ");
            return true;
        }

        public boolean onSingleTapConfirmed(MotionEvent e) {
            Trace.e("onSingleTapConfirmed: ");
            // A tap toggles both bars together, keyed on the download bar's state.
            if (FullScreenGameViewActivity.this.llDownloadWallpaper.getVisibility() == View.GONE) {
                FullScreenGameViewActivity.this.llSetWallpaper.setVisibility(View.VISIBLE);
                FullScreenGameViewActivity.this.llDownloadWallpaper.setVisibility(View.VISIBLE);
            } else {
                FullScreenGameViewActivity.this.llSetWallpaper.setVisibility(View.GONE);
                FullScreenGameViewActivity.this.llDownloadWallpaper.setVisibility(View.GONE);
            }
            return true;
        }

        /**
         * Reports scrolls as handled.
         */
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }

        /**
         * A right swipe goes to the previous image and stops at index 0.
         */
        public void onSwipeRight() {
            Trace.e("onSwipeRight: ");
            if (FullScreenGameViewActivity.imageIndex > 0) {
                FullScreenGameViewActivity.imageIndex--;
                FullScreenGameViewActivity.this.updateImage(FullScreenGameViewActivity.imageUrlList.get(FullScreenGameViewActivity.imageIndex));
            }
        }

        public void onSwipeLeft() {
            Trace.e("onSwipeLeft: ");
            // A left swipe goes to the next image. The check keeps imageIndex+1 in range; with
            // an empty list, -1 > imageIndex is false.
            if (FullScreenGameViewActivity.imageUrlList.size() - 1 > FullScreenGameViewActivity.imageIndex) {
                FullScreenGameViewActivity.imageIndex++;
                FullScreenGameViewActivity.this.updateImage(FullScreenGameViewActivity.imageUrlList.get(FullScreenGameViewActivity.imageIndex));
            }
        }

        public void onSwipeTop() {
            Trace.e("onSwipeTop: ");
        }

        public void onSwipeBottom() {
            Trace.e("onSwipeBottom: ");
        }
    }

    /**
     * The no-title request comes before super.onCreate and setContentView, as window features must
     * be set before content is added.
     */
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.full_screen_image);
        this.fullImageView = (ImageView) findViewById(R.id.imgFullscreen);
        this.llSetWallpaper = (LinearLayout) findViewById(R.id.llSetWallpaper);
        this.llDownloadWallpaper = (LinearLayout) findViewById(R.id.llDownloadWallpaper);
        this.spinner = new TransparentProgressDialog(this);
        this.mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        this.mainLayout.setOnClickListener(this);
        this.llSetWallpaper.setOnClickListener(this);
        // Drawable alpha runs 0 to 255, so 70 makes both bar backgrounds mostly transparent.
        this.llSetWallpaper.getBackground().setAlpha(70);
        this.llDownloadWallpaper.getBackground().setAlpha(70);
        this.imageURL = getIntent().getStringExtra("imageUrl");
        try {
            // The index is matched with equals. If the URL is null or not in the list, imageIndex
            // keeps whatever value it had before.
            if (!(imageUrlList == null || imageUrlList.size() <= 0)) {
                for (int k = 0; k < imageUrlList.size(); k++) {
                    if (imageUrlList.get(k).equals(this.imageURL)) {
                        imageIndex = k;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Trace.e("find k - > imageIndex", e);
        }
        this.scrollView = (HorizontalScrollView) findViewById(R.id.scroll);
        BasicImageDownloader.verifyStoragePermissions(this);
        // Built before the touch listener is attached, because that listener dereferences
        // gestureDetector.
        this.gestureDetector = new GestureDetector(new MyGestureDetector());
        this.scrollView.setOnTouchListener(this.touchListener);
        // Loads the intent's URL itself, not imageUrlList.get(imageIndex); the two agree only when
        // the URL was found in the list.
        updateImage(this.imageURL);
    }

    /**
     * A null URL only shows a toast. Otherwise the bars are hidden, the spinner is shown, and a
     * thread loads the bitmap; on ImageError the bitmap is null, so the view keeps its previous
     * image, and the spinner is dismissed either way.
     */
    private void updateImage(String imageURL) {
        Trace.e(imageIndex + " image " + imageURL);
        // Stored before loading so that later clicks on the bars act on the image just requested.
        this.imageURL = imageURL;
        if (imageURL != null) {
            this.spinner.show();
            this.llSetWallpaper.setVisibility(View.GONE);
            this.llDownloadWallpaper.setVisibility(View.GONE);
            new Thread(new Runnable() {
                public void run() {
                    try {
                        FullScreenGameViewActivity.this.bitmap = BasicImageDownloader.load(imageURL);
                    } catch (ImageError e) {
                        FullScreenGameViewActivity.this.bitmap = null;
                        Trace.e("load image", e);
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (FullScreenGameViewActivity.this.bitmap != null) {
                                FullScreenGameViewActivity.this.fullImageView.setImageBitmap(FullScreenGameViewActivity.this.bitmap);
                                adjustImageAspect(FullScreenGameViewActivity.this.bitmap.getWidth(), FullScreenGameViewActivity.this.bitmap.getHeight());
                            }
                            FullScreenGameViewActivity.this.spinner.dismiss();
                        }
                    });
                }
            }).start();
            // This check runs on the UI thread right after the thread starts, not after loading
            // ends; the download bar gets its click handler only when no file exists yet at
            // getPath for this URL.
            if (!new File(BasicImageDownloader.getPath(imageURL)).exists()) {
                this.llDownloadWallpaper.setOnClickListener(this);
                return;
            }
            return;
        }
        Toast.makeText(getApplicationContext(), "Unknow Image URL", Toast.LENGTH_SHORT).show();
    }

    @SuppressLint({"NewApi"})
    private void adjustImageAspect(int bWidth, int bHeight) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Guards the division; with a zero dimension, the view keeps its current layout.
        if (bWidth != 0 && bHeight != 0) {
            int sHeight;
            // Display.getSize exists only from HONEYCOMB_MR2; older devices use getHeight.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                sHeight = size.y;
            } else {
                Display display = getWindowManager().getDefaultDisplay();
                sHeight = display.getHeight();
            }
            int new_width = (int) Math.floor((double) bWidth * sHeight / bHeight);
            params.width = new_width;
            params.height = sHeight;
            Trace.e("Fullscreen image new dimensions: w = " + new_width + ", h = " + sHeight);
            this.fullImageView.setLayoutParams(params);
        }
    }

    /**
     * mainLayout is registered too but falls to the default branch, which does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llDownloadWallpaper:
                // The outcome is shown only as a toast, either "Image Saved" or the error's
                // message.
                BasicImageDownloader.dowload(this, this.imageURL, new BasicImageDownloader.OnBitmapSaveListener() {
                    public void onBitmapSaved() {
                        BGUtils.toast(FullScreenGameViewActivity.this, "Image Saved");
                    }

                    public void onBitmapSaveError(ImageError error) {
                        BGUtils.toast(FullScreenGameViewActivity.this, error.getMessage());
                    }
                });
                return;
            case R.id.llSetWallpaper:
                // Uses imageURL, the URL updateImage last requested.
                BasicImageDownloader.setWall(this, this.imageURL);
                return;
            default:
                return;
        }
    }
}
