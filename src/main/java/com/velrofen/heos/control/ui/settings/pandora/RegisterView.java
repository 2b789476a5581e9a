/*
 * Shows Pandora's account-creation page in a web view. The constructor installs a host whose
 * getUrl returns getRegisterLink, which reads the link from string resources.
 */
package com.velrofen.heos.control.ui.settings.pandora;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ResourceStrings;
import com.velrofen.heos.control.ui.settings.BaseWebView;
import com.velrofen.heos.phone.R;

/**
 * RegisterView is the view for registering the user with Pandora
 */
public class RegisterView extends BaseWebView {
    public RegisterView(Context context) {
        this(context, null);
    }

    public RegisterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getUrl calls getRegisterLink through normal dispatch, so a subclass that overrides that
        // method changes the page that is loaded.
        setHost(new DefaultWebViewHost() {
            @Override
            public String getUrl() {
                return getRegisterLink();
            }
        });
    }

    public String getRegisterLink() {
        return ResourceStrings.getString(R.string.create_pandora_link);
    }
}
