/*
 * Shows TIDAL's sign-up page in a web view. The URL is whatever getRegisterLink returns each time
 * the installed host's getUrl is called.
 */
package com.velrofen.heos.control.ui.settings.tidal;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ResourceStrings;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.util.TextFormat;
import com.velrofen.heos.control.ui.settings.BaseWebView;
import com.velrofen.heos.phone.R;

/**
 * RegisterView is the view for registering the user with TIDAL
 */
public class RegisterView extends BaseWebView {
    public RegisterView(Context context) {
        this(context, null);
    }

    public RegisterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHost(new DefaultWebViewHost() {
            @Override
            public String getUrl() {
                return getRegisterLink();
            }
        });
    }

    public String getRegisterLink() {
        // The URL is chosen in this order. If the service exists and its home URL is non-empty,
        // that URL is used; otherwise the string-resource link is used. With no service at all, a
        // literal error text is returned instead of a link.
        ServiceWrapper service = ServiceProvider.getTidalService();
        return service != null
                ? (!TextFormat.isEmpty(service.getHomeUrl())
                        ? service.getHomeUrl()
                        : ResourceStrings.getString(R.string.create_tidal_link))
                : "Error: No service object";
    }
}
