/*
 * Web settings page that loads a service sign-in URL with cookies cleared, the mobile user agent,
 * and new windows blocked unless a subclass allows navigation. It then watches loaded URLs for the
 * service-add result.
 */
package com.velrofen.heos.control.ui.settings;

import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;
import app.status.ErrorController;
import app.status.Notice;
import app.util.DeviceController;
import app.util.ResourceHelper;

public abstract class OAuthWebSettings extends WebSettingsPage
{
	private String serviceUrl;
	
	public OAuthWebSettings(boolean keepAlive, String serviceUrl)
	{
		setKeepAlive(keepAlive);
		this.serviceUrl = serviceUrl;
	}

	/**
	 * Subclasses override this to let the page open new windows.
	 */
	protected boolean allowsNavigation()
	{
		return false;
	}

	@Override public BaseWebView.WebViewHost createWebClient()
	{
		return new BaseWebView.DefaultWebViewHost()
		{
			public boolean shouldClearCookies()
			{
				return true;
			}

			public void onPageLoaded(String url)
			{
				// The error check must come first, since an error URL also matches the plain add
				// path. On error, a notice titled with the service's name is shown and the page
				// exits; otherwise device monitors start.
				if (url.contains("services/user/service/add/?") == true &&
					url.contains("error") == true)
				{
					ErrorController.showError(new Notice(
						getService().getName(), ResourceHelper.getString(R.string.error_controller_service_account_oauth_failed_message)));
					ViewHandlerProvider.tryExit();
				}
				else if (url.contains("services/user/service/add/?") ==
					true)
				{
					DeviceController.startMonitors();
				}
			}

			public boolean isNewWindowAllowed()
			{
				return OAuthWebSettings.this.allowsNavigation();
			}

			public String getUrl()
			{
				return OAuthWebSettings.this.serviceUrl;
			}

			public boolean useDesktopUserAgent()
			{
				return false;
			}
		};
	}
}
