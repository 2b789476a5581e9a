/*
 * Shows a player's own configuration web page in a WebView. bind looks up the device by the page's
 * player id and loads its URL with no-cache headers; initViews must run first, since bind uses the
 * WebView without a null check. Every link is loaded inside the same WebView, and onRecycled
 * blanks the page and detaches the clients and touch listener.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import java.util.HashMap;
import java.util.Map;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.settings.ConfigurePlayerPage;
import app.devices.SoundbarDevice;

public class ConfigurePlayerView extends BaseDataView {
	private WebView webView;

	public ConfigurePlayerView(	Context context, 
								AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bind(BrowseItem browse) {
		super.bind(browse);
		SoundbarDevice master =
				DeviceRegistry.getDevice(getSource().getPlayerId());

		// An unknown player id leaves the WebView as it was and loads nothing.
		if (master  != null) {
			String url = master.getUrl();
			// The two no-cache headers ask for a fresh copy of the page on each bind; capacity 2
			// fits exactly these entries.
			Map<String, String> headers = new HashMap<String, String>(2);
			headers.put("Pragma", "no-cache");
			headers.put("Cache-Control", "no-cache");
			webView.loadUrl(url, headers);
			webView.requestFocus(View.FOCUS_DOWN);
		}

	}

	@Override
	public void refresh() {

		ViewHandlerProvider.onTouchInput(false, webView);
		super.refresh();
	}

	@Override
	public ConfigurePlayerPage getSource() {
		return (ConfigurePlayerPage)super.getSource();
	}

	@Override
	public void onCancel() {
		webView = null;
		super.onCancel();
	}
	
	@Override
	public void initViews(int flags) {
		super.initViews(flags);

		addBackButton();

		webView = (WebView)findViewById(R.id.web);
		webView.setScrollContainer(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// Loading each URL here and returning true keeps every navigation, including links to
		// other hosts, inside this WebView.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(	WebView view, 
										String url,
										String message, 
										JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});
		// Requests focus on touch down or up without consuming the event; returning false lets the
		// WebView handle the touch.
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
	}

	@Override
	public void onRecycled() {
		if (webView != null) {
			// Loading about:blank replaces the current page before the clients are removed.
			webView.loadUrl("about:blank");
			webView.setWebViewClient(null);
			webView.setWebChromeClient(null);
			webView.setOnTouchListener(null);
		}

		super.onRecycled();
	}

	@Override
	protected int getSoftInputModeOverride() {
		// Resize mode shrinks the window when the soft keyboard opens, so focused fields in the
		// page stay visible.
		return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
	}
}
