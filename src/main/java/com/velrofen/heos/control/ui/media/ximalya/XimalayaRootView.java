/*
 * Ximalaya root page that shows the service logo in the caption and a back button. It adds a Sign
 * In button only when the service exists and is not enabled for the current user. That button
 * pushes XimalayaWelcomeSettings, built with false and then enabled.
 */
package com.velrofen.heos.control.ui.media.ximalya;

import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import app.browse2.ViewHandlerProvider;

import app.settings.ximalaya.XimalayaWelcomeSettings;

import app.util.ResourceHelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

public class XimalayaRootView extends BaseDataListView {

	private class SignInClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			XimalayaWelcomeSettings ws = new XimalayaWelcomeSettings(false);
			ws.setEnabled(true);
			ViewHandlerProvider.pushView(ws);

		}
	}

	public XimalayaRootView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initViews(int flags) {
		super.initViews(flags);
		setCaptionIcon(R.drawable.navbar_logo_ximalaya);
		addBackButton();
		ServiceWrapper service = ServiceProvider.getXimalayaService();

		// The null check comes first, so a missing service skips the call and shows no Sign In
		// button. The button is decided here in initViews, not on each bind.
		if (null != service && !service.isEnabledForCurrentUser()) {
			addTextButton(ResourceHelper.getString(R.string.sign_in), new SignInClickListener(), R.id.caption_login, 0);
		}
	}
}
