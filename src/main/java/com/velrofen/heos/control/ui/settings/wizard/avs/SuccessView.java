/*
 * Shows a success page whose text is the amazon_alexa_success_1 string filled in with the
 * AvsSuccessPage's success message. The next button calls onContinue. Back does nothing, and
 * isBound returns false without acting, so next is the only way forward.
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

public class SuccessView extends BaseDataView {
	private View nextButton;
	private TextView messageText;

	public SuccessView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
	}

	@Override
	public boolean isBound() {
		return false;
	}

	@Override
	public void bind(BrowseItem data) {
		super.bind(data);
		// getSuccessMessage supplies the format argument, formatted with the device's default
		// locale.
		messageText.setText(String.format(Locale.getDefault(), getResources().getString(R.string.amazon_alexa_success_1), getSource().getSuccessMessage()));
	}

	@Override
	public AvsSuccessPage getSource() {
		return (AvsSuccessPage) super.getSource();
	}

	@Override
	public void onCancel() {
		nextButton.setOnClickListener(null);
		nextButton = null;
		messageText = null;
		super.onCancel();
	}

	@Override
	public void initViews(int layoutId) {
		super.initViews(layoutId);
		nextButton = findViewById(R.id.next);
		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				getSource().onContinue();
			}
		});
		messageText = findViewById(com.onesignal.R.id.message);
	}

	@Override
	protected void goBack() {
		// Back does nothing on this page.
	}
}
