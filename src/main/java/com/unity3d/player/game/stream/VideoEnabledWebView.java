/*
 * A plain WebView subclass with the two constructors that code and XML inflation use; it adds no
 * behaviour.
 */
package com.unity3d.player.game.stream;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of LiveActivity's layout; VideoEnabledWebChromeClient takes its full-screen video.
 */
public class VideoEnabledWebView extends WebView {

	public VideoEnabledWebView(Context context) {
		super(context);
	}

	public VideoEnabledWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
