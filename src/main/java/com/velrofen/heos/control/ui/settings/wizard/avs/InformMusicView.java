/*
 * Shows an information page whose done button calls the page's next, while the bottom message and
 * the Alexa icon call onBack. The back press is ignored and isBound only returns false, so these
 * buttons are the only way to leave the page.
 */
package com.velrofen.heos.control.ui.settings.wizard.avs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

public class InformMusicView extends BaseDataView {
	private View doneButton;
	private View messageButton;
	private View alexaIconButton;

	public InformMusicView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
	}

	@Override
	public boolean isBound() {
		return false;
	}
	
	@Override
	protected void goBack() {
		// Disable. back button goes nowhere.
	}

	@Override
	public InformMusicPage getSource() {
		return (InformMusicPage) super.getSource();
	}

	@Override
	public void onCancel() {
		doneButton.setOnClickListener(null);
		doneButton = null;
		messageButton.setOnClickListener(null);
		messageButton = null;
		alexaIconButton.setOnClickListener(null);
		alexaIconButton = null;
		super.onCancel();
	}

	@Override
	public void initViews(int layoutId) {
		super.initViews(layoutId);
		doneButton = findViewById(R.id.done);
		doneButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				getSource().next();
			}
		});
		// One listener is shared by the message and the icon, so a tap on either takes the same
		// onBack path.
		View.OnClickListener onClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				getSource().onBack();
			}
		};
		messageButton = findViewById(R.id.message_bottom);
		messageButton.setOnClickListener(onClickListener);
		alexaIconButton = findViewById(R.id.alexa_icon_bottom);
		alexaIconButton.setOnClickListener(onClickListener);
	}
}
