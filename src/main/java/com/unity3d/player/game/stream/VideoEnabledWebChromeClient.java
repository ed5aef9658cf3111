/*
 * Moves a WebView's custom view (full-screen video) into a container and back. onShowCustomView
 * stores the view and its callback, adds the view full size to videoLayout and hides
 * nonVideoLayout. onHideCustomView reverses those steps and tells WebView through
 * onCustomViewHidden. The ToggledFullscreenCallback hears each switch, and onBackPressed lets the
 * host activity leave full screen before it handles back itself.
 */
package com.unity3d.player.game.stream;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Shows a page's full-screen video in videoLayout in place of nonVideoLayout, and back.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

	public interface ToggledFullscreenCallback {
		void toggledFullscreen(boolean fullscreen);
	}

	private View nonVideoLayout;
	private ViewGroup videoLayout;
	private View loadingView;
	/**
	 * Non-null exactly while a video is full screen, and both onHideCustomView and onBackPressed
	 * test it.
	 */
	private View videoView;
	private CustomViewCallback videoViewCallback;
	private ToggledFullscreenCallback toggledFullscreenCallback;

	public VideoEnabledWebChromeClient(Activity activity, View nonVideoLayout, ViewGroup videoLayout, View loadingView, VideoEnabledWebView webView) {
		this.nonVideoLayout = nonVideoLayout;
		this.videoLayout = videoLayout;
		this.loadingView = loadingView;
	}

	public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
		this.toggledFullscreenCallback = callback;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		videoView = view;
		videoViewCallback = callback;
		videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// INVISIBLE, unlike GONE, keeps nonVideoLayout's space in the layout while the video
		// covers it.
		nonVideoLayout.setVisibility(View.INVISIBLE);
		videoLayout.setVisibility(View.VISIBLE);
		if (toggledFullscreenCallback != null) {
			toggledFullscreenCallback.toggledFullscreen(true);
		}
	}

	@Override
	public void onHideCustomView() {
		// With no shown view, a hide does nothing, so a second call is harmless.
		if (videoView != null) {
			videoLayout.removeView(videoView);
			nonVideoLayout.setVisibility(View.VISIBLE);
			videoLayout.setVisibility(View.INVISIBLE);
			// Lets WebView know the host has dismissed the custom view.
			videoViewCallback.onCustomViewHidden();
			// Clearing both fields makes the next onBackPressed return false.
			videoView = null;
			videoViewCallback = null;
			if (toggledFullscreenCallback != null) {
				toggledFullscreenCallback.toggledFullscreen(false);
			}
		}
	}

	@Override
	public View getVideoLoadingProgressView() {
		// The view WebView shows while a video buffers, as passed to the constructor.
		return loadingView;
	}

	/**
	 * Leaves full-screen video and answers true; answers false when no video is full screen.
	 */
	public boolean onBackPressed() {
		if (videoView != null) {
			onHideCustomView();
			return true;
		}
		return false;
	}
}
