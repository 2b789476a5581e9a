package com.oracle.quarara.android.sdk.browser;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oracle.quarara.android.sdk.helpers.Logger;

public class QuararaWebViewClient extends WebViewClient{

	// Save some information about the start of the page
	private long m_start;

	// Count how many times we've refreshed this page
	private static int refreshCount = 0;
	
	@Override
	public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
		// Calculate how long it took to load
		long timeTaken = System.currentTimeMillis() - m_start;
		Logger.info("Loaded this webpage [" + refreshCount + "] times in [" + timeTaken + "] ms");
	}

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon){
        super.onPageStarted(view, url, favicon);

        m_start = System.currentTimeMillis();
        refreshCount++;

		Logger.info("onPageStarted");
    }
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		Logger.info("shouldOverrideUrlLoading");
		view.loadUrl(url);
		return true;
	}
}
