/*
 * Hosts an embedded WebView whose setup and navigation are decided by a pluggable WebViewHost. The
 * host supplies the URL and decides the user agent, cookie clearing, multi-window support, footer
 * visibility and which links leave the page. setHost must be called before initViews or bind,
 * because both read the host without a null check. initViews applies the settings, wires the back,
 * forward and refresh buttons and installs two inner clients. PageClient raises and dismisses a
 * progress indicator around each page load and forwards start and finish to the host, while
 * ChromeClient adds a full-size popup WebView to the frame when a page opens a new window.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.util.ProgressRequest;

public class BaseWebView extends BaseDataView {
	private static String userAgent = "Mozilla/5.0 (X11; Linux i686) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.63 Safari/537.31";
	
	private WebView webView;
	/**
	 * Holds the most recent window made by ChromeClient.onCreateWindow; each new window replaces
	 * this reference, while earlier popups stay added to webViewFrame.
	 */
	private WebView popupWebView;
	private FrameLayout webViewFrame;
	private ImageView backButton;
	private ImageView forwardButton;
	private ImageView refreshButton;
	private View footer;
	private Context context;
	private WebViewHost host;
	
	/**
	 * Switches and callbacks that decide how BaseWebView is configured and navigates; getUrl is
	 * read on each bind, in initViews and on every refresh click.
	 */
	public interface WebViewHost {
		String getUrl();
		boolean isPopupAllowed();
		boolean shouldOverrideUrl(WebView view, String url);
		void onPageStarted(String url);
		void onPageLoaded(String url);
		boolean shouldClearCookies();
		boolean isFooterVisible();
		boolean isNewWindowAllowed();
		boolean useDesktopUserAgent();
		boolean shouldTrackPage();
	}
	
	/**
	 * Base host with these defaults: popups, footer, desktop agent and progress tracking on;
	 * cookies kept; new windows refused. Only market and ihr links are handed out of the WebView
	 * unless isExternalAllowed is overridden, and subclasses must still supply getUrl.
	 */
	public abstract static class DefaultWebViewHost implements WebViewHost {
		public boolean isExternalAllowed() {
			return false;
		}
		@Override
		public boolean isPopupAllowed() {
			return true;
		}
		
		@Override
		public boolean shouldOverrideUrl(WebView view, String url) {
			
			// Example: an https link returns false here, so the WebView loads it itself, while a
			// market link goes on to the intent dispatch below.
			if (!Uri.parse(url).getScheme().equals("market") 
					&& !Uri.parse(url).getScheme().equals("ihr") 
					&& !isExternalAllowed()) {
				return false;
			}

			// Hands the URL to the system as an ACTION_VIEW intent; returning true tells the
			// WebView not to load it itself.
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				ViewHandlerProvider.dispatchIntent(intent);
			} catch (ActivityNotFoundException e) {
				if (Uri.parse(url).getScheme().equals("market")) {
					Uri uri = Uri.parse(url);
					view.loadUrl("http://play.google.com/store/apps/" + uri.getHost() + "?" + uri.getQuery());
					return true;
				}
				// Other schemes with no handler return false, so the WebView tries to load them
				// itself.
				return false;
			}
			return true;
		}
		
		@Override
		public void onPageStarted(String url) {
			
		}
		@Override
		public void onPageLoaded(String url) {
			
		}
		@Override
		public boolean shouldClearCookies() {
			return false;
		}
		
		@Override
		public boolean isFooterVisible() {
			return true;
		}
		
		@Override
		public boolean isNewWindowAllowed() {
			return false;
		}
		
		@Override
		public boolean useDesktopUserAgent() {
			return true;
		}
		
		@Override
		public boolean shouldTrackPage() {
			return true;
		}
	}
	
	public BaseWebView(	Context context, 
						AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	@Override
	public void bind(BrowseItem browse) {
		super.bind(browse);
		// Reloads the host's URL each time the view is bound; loadUrl ignores the call until
		// initViews has found the WebView.
		loadUrl(host.getUrl());
	}
	
	/**
	 * Does nothing while webView is null, that is before initViews finds it or after onCancel
	 * clears it.
	 */
	public void loadUrl(String url) {
		if (webView != null) {
			webView.loadUrl(url);
			webView.requestFocus(View.FOCUS_DOWN);
		}
	}
	
	public void setHost(WebViewHost host) {
		this.host = host;
	}
	
	protected void setFooterVisible(boolean visible) {
		if (footer != null) {
			footer.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
	
	@Override
	public void onCancel() {
		// Clears the view and context references before the base class cancels; any later loadUrl
		// is then ignored because webView is null.
		webView = null;
		popupWebView = null;
		webViewFrame = null;
		backButton = null;
		forwardButton = null;
		refreshButton = null;
		context = null;
		super.onCancel();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void initViews(int flags) {
		super.initViews(flags);

		// The WebView is optional in the layout; without it only the back button and the ignored
		// load at the end of this method run.
		webView = (WebView)findViewById(R.id.web);
		footer = findViewById(R.id.footer);
		webViewFrame = (FrameLayout)findViewById(R.id.webview_frame);

		if (webView != null) {
			WebSettings webSettings = webView.getSettings();
			
			webView.setScrollContainer(true);
			webSettings.setJavaScriptEnabled(true);
			// The desktop agent replaces the platform default whenever the host asks for it.
			if (host.useDesktopUserAgent()) {
				webSettings.setUserAgentString(userAgent);
			}
			webSettings.setUseWideViewPort(true);
			webSettings.setDomStorageEnabled(true);

			// PluginState is deprecated, which is why this method suppresses deprecation warnings.
			webSettings.setPluginState(WebSettings.PluginState.ON);
			
			if (host.shouldClearCookies()) {
				// CookieManager is process-wide, so this clears the stored cookies of every
				// WebView in the app, not just this one.
				CookieManager.getInstance().removeAllCookie();
			}
			
			// Both flags are needed for script-opened windows to reach
			// ChromeClient.onCreateWindow; with the default host's false, no popup is created.
			if (host.isNewWindowAllowed()) {
				webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
				webSettings.setSupportMultipleWindows(true);
			}
			
			webView.setWebViewClient(new PageClient());
			webView.setWebChromeClient(new ChromeClient());
			
			// Requests focus on touch down or up without consuming the event; returning false lets
			// the WebView still handle the touch.
			webView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
						if (!v.hasFocus()) {
							v.requestFocus();
						}
					}
					return false;
				}
			});
			
			// The layout must contain the back, forward and refresh buttons whenever it contains
			// the WebView, since each is used without a null check.
			backButton = (ImageView)findViewById(R.id.webview_back);
			backButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (webView.canGoBack()) {
						webView.goBack();
					}
				}
			});
			forwardButton = (ImageView)findViewById(R.id.webview_forward);
			forwardButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (webView.canGoForward()) {
						webView.goForward();
					}
					
				}
			});
			refreshButton = (ImageView)findViewById(R.id.webview_refresh);
			refreshButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Passing false clears only the in-memory cache and keeps disk files; the
					// reload then goes to the host's starting URL, not to the page currently
					// shown.
					webView.clearCache(false);
					String url = host.getUrl();
					loadUrl(url);
					
				}
			});
		}

		// Adds the navigation back button whether or not the WebView exists; DefaultWebViewHost
		// returns true here.
		if (host.isPopupAllowed()) {
			addBackButton();
		}

		// bind also calls loadUrl with the host's URL, so a view that is both initialised and
		// bound requests the load twice.
		loadUrl(host.getUrl());
	}

	private class ChromeClient extends WebChromeClient {
		@Override
		public boolean onCreateWindow(	WebView view, 
										boolean isDialog,
										boolean isUserGesture, 
										Message resultMsg) {
			// Each popup gets a WebView with only JavaScript enabled, so it lacks the main view's
			// user agent, DOM storage and chrome client; its PageClient still routes navigation
			// and progress through the host.
			popupWebView = new WebView(context);
			popupWebView.setWebViewClient(new PageClient());

			WebSettings webSettings = popupWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			
			popupWebView.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			// The popup fills the frame on top of the main WebView, so the layout must contain
			// webview_frame.
			webViewFrame.addView(popupWebView);
			
			// The platform passes a WebViewTransport in resultMsg.obj; setting the new view and
			// sending the message completes window creation, and returning true reports that a
			// window was made.
			WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
			transport.setWebView(popupWebView);
			resultMsg.sendToTarget();

			return true;
		}

		
		@Override
		public boolean onJsAlert(	WebView view, 
									String url,
									String message, 
									JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		/**
		 * A script closing its window leaves the popup in the frame, because this callback is
		 * empty.
		 */
		@Override
		public void onCloseWindow(WebView window) {
		}
	}

	private class PageClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			if (host.shouldTrackPage()) {
				// CLOSE_DONE must match the raise in onPageStarted so each started page clears
				// its own indicator.
				ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
			}
			// Footer visibility is read from the host again after every finished page, so a host
			// can change it between loads.
			setFooterVisible(host.isFooterVisible());	

			host.onPageLoaded(url);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (host.shouldTrackPage()) {
				// One indicator is raised per page start, in the main WebView and in every popup,
				// since both use PageClient.
				ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
			}
			host.onPageStarted(url);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, 
									int errorCode,
									String description, 
									String failingUrl) {
			// This dismisses CLOSE_ERROR, not the CLOSE_DONE raised in onPageStarted.
			ProgressRequest.dismiss(ProgressRequest.CLOSE_ERROR);
			
			// Shows the same generic message whatever the errorCode or description is.
			Toast.makeText( context, 
							getResources().getString(R.string.webpage_error),
							Toast.LENGTH_LONG).show();

			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from loading the URL; DefaultWebViewHost, for
			// example, sends market links out as intents.
			return host.shouldOverrideUrl(view, url);
		}
	}
}
