/*
 * Shows a page with add and later buttons that forward to the AfterUpdateWizardPage. Add calls
 * next, while the later button, goBack and isBound all call onBack, so add is the only path
 * forward.
 */
package com.velrofen.heos.control.ui.settings.wizard.avs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velrofen.heos.control.ui.BaseDataView;
import com.onesignal.R;

public class AfterUpdateView extends BaseDataView {
	
	private View addButton;
	private View laterButton;

	public AfterUpdateView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
	}

	@Override
	public boolean isBound() {
		getSource().onBack();
		return false;
	}

	@Override
	public AfterUpdateWizardPage getSource() {
		return (AfterUpdateWizardPage) super.getSource();
	}

	@Override
	public void onCancel() {
		addButton.setOnClickListener(null);
		addButton = null;
		laterButton.setOnClickListener(null);
		laterButton = null;
		super.onCancel();
	}

	@Override
	public void initViews(int layoutId) {
		super.initViews(layoutId);
		// This id is taken from the imported com.onesignal R class, while the later button names
		// the app's R explicitly.
		addButton = findViewById(R.id.add);
		addButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				getSource().next();
			}
		});
		laterButton = findViewById(com.velrofen.heos.phone.R.id.later);
		laterButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				getSource().onBack();
			}
		});
	}

	@Override
	protected void goBack() {
		getSource().onBack();
	}
}
