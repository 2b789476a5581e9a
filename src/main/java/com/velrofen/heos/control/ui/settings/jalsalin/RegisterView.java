package com.velrofen.heos.control.ui.settings.jalsalin;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.service.ServiceInfo;
import com.velrofen.heos.control.service.ServiceLocator;
import com.velrofen.heos.control.ui.ViewDataModel;
import com.velrofen.heos.control.ui.settings.BaseWebView;

public class RegisterView extends BaseWebView {
	@Override
	public ViewDataModel getData() {
		return getRegisterData();
	}

	public RegisterView(Context context) {
		super(context);
	}

	public RegisterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public String getUrl() {

        ServiceInfo si = ServiceLocator.getCurrentService();
        // With no current service this text is returned as the URL in place of a real address.
        String url = "Error: No service object";
        if (si != null) {
            String base = si.getHomeUrl();
            url = String.format("%s%s?code=%s", base, (base.endsWith("/") ? "" : "/"), getRegisterData().getCode());
        }

        return url;
	}

    @Override
    public String getPlatform() {
        return "Android";
    }

    public RegisterModel getRegisterData() {
        return (RegisterModel) super.getData();
    }
}
