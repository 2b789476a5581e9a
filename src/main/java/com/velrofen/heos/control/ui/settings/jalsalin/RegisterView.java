/*
 * Shows a registration page in a web view. Its address is built from a service's home URL and the
 * code held by the bound RegisterModel, and the web view host asks getUrl for it.
 */
package com.velrofen.heos.control.ui.settings.jalsalin;

import android.content.Context;
import android.util.AttributeSet;

import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import com.velrofen.heos.control.ui.ViewDataModel;
import com.velrofen.heos.control.ui.settings.BaseWebView;

public class RegisterView extends BaseWebView {
	public ViewDataModel getData() {
		return getRegisterData();
	}

	public RegisterView(Context context) {
		this(context, null);
	}

	public RegisterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHost(new DefaultWebViewHost() {
			@Override
			public String getUrl() {
				return RegisterView.this.getUrl();
			}
		});
	}

	public String getUrl() {

        ServiceWrapper si = ServiceProvider.getIHeartService();
        // Without a service object, the host gets this error text instead of an address.
        String url = "Error: No service object";
        if (si != null) {
            String base = si.getHomeUrl();
            // A slash is inserted only when the base lacks one, so a base ending in "reg" yields
            // "reg/?code=" followed by the code.
            url = String.format("%s%s?code=%s", base, (base.endsWith("/") ? "" : "/"), getRegisterData().getCode());
        }

        return url;
	}

    public String getPlatform() {
        return "Android";
    }

    public RegisterModel getRegisterData() {
        return (RegisterModel) getSource();
    }
}
