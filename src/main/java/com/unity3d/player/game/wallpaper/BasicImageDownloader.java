/*
 * Fetches wallpaper images and caches each one as a file in the public Pictures directory, named
 * by its URL's last path segment. read prefers that cached file over the network, and decode
 * rejects bytes BitmapFactory cannot parse. dowload saves the bytes on a worker thread and reports
 * to a listener on the UI thread. setWall loads on a worker thread and hands the bitmap to
 * WallpaperManager. Read, decode and save failures all become an ImageError.
 */
package com.unity3d.player.game.wallpaper;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads wallpaper images to the public Pictures folder and sets them as the wallpaper.
 */
public class BasicImageDownloader {

    public interface OnBitmapSaveListener {
        void onBitmapSaved();

        void onBitmapSaveError(ImageError error);
    }

    public static void verifyStoragePermissions(Activity activity) {
        // Runtime permission requests exist only from API 23 (M); below that, the manifest grant
        // applies. Request code 1 is what the activity's permission result callback receives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * The file the image of url is saved to: its last path segment in the public Pictures folder.
     */
    public static String getPath(String url) {
        // The query is dropped: a path /img/cat.jpg?w=1 gives cat.jpg. Any two URLs that end in
        // the same segment share one file.
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null) {
            // A URL with no path segment is named by its hashCode, so a hash of 123 gives
            // image123.jpg and a hash of -123 gives image-123.jpg.
            name = "image" + url.hashCode() + ".jpg";
        }
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name).getPath();
    }

    /**
     * The image's bytes, from its saved file when there is one, else from url.
     */
    private static byte[] read(String url) throws ImageError {
        try {
            File file = new File(getPath(url));
            // A cached file always wins, so once a name is saved, that image is not fetched again.
            InputStream in = file.exists() ? new FileInputStream(file) : new URL(url).openStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies 8 KB at a time until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            // Any I/O, URL or permission failure is rethrown as one ImageError that carries the
            // cause's text.
            throw new ImageError("Can't read image " + url + ": " + e);
        }
    }

    private static Bitmap decode(byte[] data, String url) throws ImageError {
        // decodeByteArray returns null rather than throwing when the bytes are not a supported
        // image.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            throw new ImageError("Can't decode image " + url);
        }
        return bitmap;
    }

    /**
     * The image of url, from its saved file when there is one. Call it off the UI thread.
     */
    public static Bitmap load(String url) throws ImageError {
        return decode(read(url), url);
    }

    /**
     * Downloads the image in the background and saves it at getPath(url); the listener hears the
     * outcome on the UI thread.
     */
    public static void dowload(final Activity activity, final String url, final OnBitmapSaveListener listener) {
        new Thread(new Runnable() {
            public void run() {
                ImageError error = null;
                try {
                    byte[] data = read(url);
                    // Decoding here only validates the bytes: a non-image fails before anything is
                    // written, and the Bitmap is dropped.
                    decode(data, url);
                    File file = new File(getPath(url));
                    try {
                        // A failure to create the folder or write the file surfaces through the
                        // catch below as an ImageError.
                        file.getParentFile().mkdirs();
                        FileOutputStream out = new FileOutputStream(file);
                        out.write(data);
                        out.close();
                    } catch (Exception e) {
                        throw new ImageError("Can't save image to " + file + ": " + e);
                    }
                } catch (ImageError e) {
                    error = e;
                }
                // A final copy is needed because the inner Runnable may capture only final locals.
                final ImageError result = error;
                // Both outcomes reach the listener on the UI thread, so it may touch views.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (result == null) {
                            listener.onBitmapSaved();
                        } else {
                            listener.onBitmapSaveError(result);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Sets the image of url as the wallpaper, in the background, and toasts the outcome.
     */
    public static void setWall(final Activity activity, final String url) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // load reads the cached file when dowload has saved one, so a saved image
                    // needs no network.
                    WallpaperManager.getInstance(activity).setBitmap(load(url));
                    BGUtils.toast(activity, "Wallpaper set");
                } catch (Exception e) {
                    // For read or decode failures, getMessage returns the ImageError text.
                    BGUtils.toast(activity, "Can't set wallpaper: " + e.getMessage());
                }
            }
        }).start();
    }
}
