/*
 * Shows the start of the sign-in step with a message built from the AvsStartLwaPage's auth URL.
 * The login button calls the page's onSkip, while goBack and isBound call onStartLwa.
 */
package com.velrofen.heos.control.ui.settings.wizard.avs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.browse2.BrowseItem;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

public class StartLWAView extends BaseDataView {
	private View loginButton;
	private TextView messageText;

	public StartLWAView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
	}

	/**
	 * The back press: steps the wizard back, as the back button does, and unbound reports the
	 * press handled.
	 */
	@Override
	public boolean isBound() {
		getSource().onStartLwa();
		return false;
	}

	@Override
	public void bind(BrowseItem data) {
		super.bind(data);
		// The auth URL is the format argument for the message resource, formatted with the
		// device's default locale.
		messageText.setText(String.format(Locale.getDefault(), getResources().getString(R.string.amazon_alexa_start_msg), getSource().getAuthUrl()));
	}

	@Override
	public AvsStartLwaPage getSource() {
		return (AvsStartLwaPage) super.getSource();
	}

	@Override
	public void onCancel() {
		loginButton.setOnClickListener(null);
		loginButton = null;
		messageText = null;
		super.onCancel();
	}

	@Override
	public void initViews(int layoutId) {
		super.initViews(layoutId);
		// Despite this button's id, its click goes to onSkip.
		loginButton = findViewById(R.id.login_with_amazon);
		loginButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				getSource().onSkip();
			}
		});
		messageText = findViewById(com.onesignal.R.id.message);
		addBackButton();
	}

	@Override
	protected void goBack() {
		getSource().onStartLwa();
	}
}
