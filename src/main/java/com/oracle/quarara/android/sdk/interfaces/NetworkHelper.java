/*
 * Connection contract: init opens it with a token (MaskingCapture passes a URL), the streams carry
 * the data, and shutdown closes it.
 */
package com.oracle.quarara.android.sdk.interfaces;

import com.oracle.quarara.android.sdk.modules.ModuleContext;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Network helper interface.
 * 
 * @exclude
 * 
 */
public interface NetworkHelper {
	void init(final String token, final ModuleContext context);
	OutputStream getOutputStream();
	InputStream getInputStream();	
	void setIsSending(final boolean isSending);
	void shutdown();	
	int getResponseCode(final ModuleContext context);
	String getResponse();
}
