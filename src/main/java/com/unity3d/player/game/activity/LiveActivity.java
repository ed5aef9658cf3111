package com.unity3d.player.game.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.unity3d.player.ads.AdInterActionShowCallback;
import com.unity3d.player.ads.StringUtils;
import com.unity3d.player.game.brs.js.Chrome;
import com.unity3d.player.game.stream.VideoEnabledWebChromeClient;
import com.unity3d.player.game.stream.VideoEnabledWebView;
import com.unity3d.player.game.utils.SPUtils;
import com.unity3d.player.ads.Trace;
import com.unity3d.player.listview.LinkBean;

import java.net.URL;

import wrakeck.comze.watch.xfl.nfl.ncaaf.afl.nba.nhl.streaming.R;

@SuppressLint({ "NewApi", "InflateParams" })
public class LiveActivity extends Activity {
	private VideoEnabledWebView webView;
	private VideoEnabledWebChromeClient webChromeClient;
	public static LinkBean linkBean;

	public static void CallByURL(String uri) {
		CallByLinkBean(new LinkBean(uri));
	}

	public static void CallByLinkBean(LinkBean item) {
		linkBean = item;
		try {
			WebViewGameActivity.getInstance().actionUtils("live", new AdInterActionShowCallback() {

				@Override
				public void onAdClosed() {
					Intent myIntent = new Intent(WebViewGameActivity.getInstance(), LiveActivity.class);
					WebViewGameActivity.getInstance().startActivity(myIntent);
				}
			});

		} catch (Exception e) {
			Trace.e("load Ads live error ", e);
		}

	}

	public static void checkHideDofuMarkId(WebView view, String uri) {

		boolean isdofuServer = isDofuServer(uri);
		if (WebViewGameActivity.getInstance() != null && isdofuServer) {
			String markUpdateAndroidID = WebViewGameActivity.getInstance().getShared().getString("dofuMark", "mark");
			String type = WebViewGameActivity.getInstance().getShared().getString("dofuMarkType", "default");
			Trace.e(" =====  remove  isdofuServer " + markUpdateAndroidID + " |type: " + type + "=========");
			executeCheckHide(view, type, markUpdateAndroidID);
		}

	}

	public static void executeCheckHide(WebView view, String type, String markUpdateAndroidID) {
		if ("class".equals(type)) {
			view.loadUrl("javascript:(function(){document.getElementsByClassName('" + markUpdateAndroidID + "')[0].style.display ='none';})()");
		} else if ("id".equals(type)) {
			view.loadUrl("javascript:(function(){document.getElementById('" + markUpdateAndroidID + "').style.display ='none';})()");
		} else if ("name".equals(type)) {
			view.loadUrl("javascript:(function(){document.getElementsByName('" + markUpdateAndroidID + "')[0].style.display ='none';})()");
		} else if ("tagName".equals(type)) {
			view.loadUrl("javascript:(function(){document.getElementsByTagName('" + markUpdateAndroidID + "')[0].style.display ='none';})()");
		} else if ("queryAll".equals(type)) {
			view.loadUrl("javascript:(function(){var x = document.querySelectorAll('" + markUpdateAndroidID + "');  for( i in x) {  x[ i].style.display = 'none'; } })()");
		} else if ("queryFirst".equals(type)) {
			view.loadUrl("javascript:(function(){document.querySelector('" + markUpdateAndroidID + "').style.display ='none';})()");
		} else {
			view.loadUrl("javascript:(function(){document.querySelector('img[src=\"/watermark.png\"]').style.display ='none';})()");
		}
	}

	public View findCachedViewById(int id) {
		return findViewById(id);
	}

	public void openChrome() {
		try {
			finish();
			Chrome.create(WebViewGameActivity.getInstance(), linkBean.getSrc());
		} catch (Exception e) {
			Trace.e("openChrome ", e);
		}
	}

	private void copyURL(Intent intent) {
		/* Gets a handle to the clipboard service */
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager c = (ClipboardManager) WebViewGameActivity.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
			c.setPrimaryClip(ClipData.newPlainText("Copied URL", linkBean.getSrc()));
		} else {
			android.text.ClipboardManager c;
			c = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			c.setText(linkBean.getSrc());
		}

		Toast.makeText(WebViewGameActivity.getInstance(), "Copied URL: " + linkBean.getSrc(), Toast.LENGTH_SHORT).show();
		if (intent != null) {
			try {
				WebViewGameActivity.getInstance().startActivity(intent);
			} catch (ActivityNotFoundException anfe) {
				Trace.e("open link ", anfe);

			}

		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_example);
		showAdMob();
		webView = (VideoEnabledWebView) findCachedViewById(R.id.webView);

		TextView tvTitle = (TextView) findCachedViewById(R.id.tvTitle);
		tvTitle.setText(R.string.app_name);

		findCachedViewById(R.id.imageViewBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		View viewcatcher = findCachedViewById(R.id.imageViewCastTV);
		final String castTVPackage = WebViewGameActivity.getInstance().getShared().getString("VIDEO_CASTER", "disable").trim();
		if (StringUtils.isBlank(castTVPackage) || "disable".equals(castTVPackage)) {
			viewcatcher.setVisibility(View.GONE);
		} else {

			viewcatcher.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent launchIntent = WebViewGameActivity.getInstance().getPackageManager().getLaunchIntentForPackage(castTVPackage);
					if (launchIntent != null) {
						try {
							SPUtils.openMedia(WebViewGameActivity.getInstance(), linkBean, castTVPackage);
						} catch (Exception e) {
							Trace.e("Run cast tv Video ", e);
							// fall back to copying the link and launching the caster app
							copyURL(launchIntent);
						}
					} else {
						boolean neddupdate = WebViewGameActivity.getInstance().getShared().getString("NEED_UPDATE_VIEWER", "true").trim().equals("true");
						if (!neddupdate) {
							copyURL(null);
						} else {
							try {
								WebViewGameActivity.getInstance().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + castTVPackage)));
							} catch (ActivityNotFoundException anfe) {
								WebViewGameActivity.getInstance().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + castTVPackage)));
							}
						}
					}
				}

			});
		}

		String openByBrowser = WebViewGameActivity.getInstance().getShared().getString("openbrowser", "disable");
		boolean openOtherBrowser = StringUtils.isBlank(openByBrowser) == false && openByBrowser.trim().equals("enable");
		findCachedViewById(R.id.imageViewReload).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				runOnUiThread(new Runnable() {
					public void run() {
						finish();
						AlertDialog.Builder mAlert = new AlertDialog.Builder(WebViewGameActivity.getInstance(), AlertDialog.THEME_DEVICE_DEFAULT_DARK);
						mAlert.setCancelable(true);
						mAlert.setMessage("Do you want switch to other media player (MXPlayer) or refresh?");
						mAlert.setNeutralButton("Browser", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkBean.getSrc()));
								startActivity(browserIntent);
							}
						});

						mAlert.setNegativeButton(openOtherBrowser ? "Webview" : "Refresh", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (openOtherBrowser) {
									openChrome();
								} else {
									@SuppressWarnings("static-access")
									Intent refresh = new Intent(LiveActivity.this, LiveActivity.class);
									startActivity(refresh);
									finish();
									Toast.makeText(LiveActivity.this, "Refreshed", Toast.LENGTH_SHORT).show();
								}
							}
						});

						mAlert.setPositiveButton("Close", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						});

						mAlert.show();
					}
				});
			}
		});

		View nonVideoLayout = findCachedViewById(R.id.nonVideoLayout);
		ViewGroup videoLayout = (ViewGroup) findCachedViewById(R.id.videoLayout);
		View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
		webChromeClient = new VideoEnabledWebChromeClient(this, nonVideoLayout, videoLayout, loadingView, webView)
			{
					// Subscribe to standard events, such as onProgressChanged()...
					@Override
					public void onProgressChanged(WebView view, int progress) {
						if (progress >= 100) {
							final ProgressBar progressBar = (ProgressBar) findCachedViewById(R.id.progressBar);
							progressBar.setVisibility(View.INVISIBLE);
						}
					}
				};

		webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
			@Override
			public void toggledFullscreen(boolean fullscreen) {
				// full screen goes to landscape mode, leaving it back to portrait
				WindowManager.LayoutParams attrs = getWindow().getAttributes();
				if (fullscreen) {
					attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
					attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
					}
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else {
					attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
					attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
					}
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

				}
				getWindow().setAttributes(attrs);
			}
		});
		webView.setWebChromeClient(webChromeClient);
		webView.setWebViewClient(new InsideWebViewClient());

		WebSettings websettings = webView.getSettings();
		websettings.setJavaScriptEnabled(true);
		websettings.setDomStorageEnabled(true);
		// allow zoom
		websettings.setBuiltInZoomControls(true);
		websettings.setDisplayZoomControls(false);

		// allow content and file access
		websettings.setAllowContentAccess(true);
		websettings.setAllowFileAccess(true);
		websettings.setAllowFileAccessFromFileURLs(false);
		websettings.setAllowUniversalAccessFromFileURLs(false);

		try {
			String agentcache	= WebViewGameActivity.getInstance().getShared().getString("liveagent", "disable");
			if (!"disable".equals(agentcache)) {
				webView.getSettings().setUserAgentString(agentcache);
			}
			if (isDofuServer(linkBean.getSrc())) {
				Trace.e(" =====  found dofu link  =========");

				String agentdofu = WebViewGameActivity.getInstance().getShared().getString("agentdofu", "disable");
				if (!"disable".equals(agentdofu)) {
					Trace.e("   =====setUserAgentString  dofu link " + agentdofu);
					webView.getSettings().setUserAgentString(agentdofu);
				} else {
					Trace.e(" error ignore setUserAgentString  dofu link");
				}

			}
		} catch (Exception e2) {

		}

		webView.loadUrl(linkBean.getSrc());
	}

	public static boolean isDofuServer(String uri) {
		String checkIsHostDofu = WebViewGameActivity.getInstance().getShared().getString("serverdofu", "dofustream.com sportspf.com");
		if (!StringUtils.isBlank(checkIsHostDofu) && !"disable".equals(checkIsHostDofu)) {

			String[] temp = checkIsHostDofu.trim().split(" ");
			for (int i = 0; i < temp.length; i++) {
				if (uri.contains(temp[i])) {
					return true;
				}
			}
		}
		return false;
	}

	private final void showAdMob() {
		WebViewGameActivity.getInstance().showRectangleBanerAds(this);
	}

	@Override
	public void onBackPressed() {
		// Notify the VideoEnabledWebChromeClient, and handle it ourselves if it doesn't handle it
		if (!webChromeClient.onBackPressed()) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				// Standard back button implementation (for example this could close the app)
				super.onBackPressed();
			}
		}
	}

	private class InsideWebViewClient extends WebViewClient {
		private int count = 0;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			if (!SPUtils.isNetworkConnected(WebViewGameActivity.getInstance())) {
				return false;
			}

			boolean ignoreLoad = false;
			String host = "";
			try {

				host = new URL(url).getHost();
				String checkHostIgnoreByCount = WebViewGameActivity.getInstance().getShared().getString("HOST_LOAD_URL_AUTO" + host, "disable").trim();
				Trace.e(host + " ==========ignore check host loadURL========= " + checkHostIgnoreByCount);
				if ((count + "").equals(checkHostIgnoreByCount)) {
					ignoreLoad = true;
				}

			} catch (Exception e) {
				Trace.e(" ignore check host loadURL", e);
			}

			if (ignoreLoad) {
				Trace.e("ignore loadURL " + url + " because " + count);
			} else {
				count++;
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			checkHideDofuMarkId(view, url);
			count++;
		}

	}
}
