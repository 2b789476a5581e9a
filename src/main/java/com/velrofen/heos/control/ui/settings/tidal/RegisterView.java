package com.velrofen.heos.control.ui.settings.tidal;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ResourceStrings;
import com.velrofen.heos.control.StringUtils;
import com.velrofen.heos.control.service.MusicService;
import com.velrofen.heos.control.service.ServiceLocator;
import com.velrofen.heos.control.ui.settings.BaseWebView;
import com.velrofen.heos.phone.R;

/**
 * RegisterView is the view for registering the user with TIDAL
 */
public class RegisterView extends BaseWebView {
    public RegisterView(Context context) {
        super(context);
    }

    public RegisterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getRegisterLink() {
        MusicService service = ServiceLocator.getMusicService();
        return service != null
                ? (!StringUtils.isEmpty(service.getHomeUrl())
                        ? service.getHomeUrl()
                        : ResourceStrings.getString(R.string.create_tidal_link))
                : "Error: No service object";
    }
}
