/*
 * Shows a device-join setup page with a looping animation and three message lines, all supplied by
 * a DeviceJoinState. The state decides whether sign-in is needed. If it is, bind adds a back
 * button, and both goBack and isBound call signIn. The close button's home navigation always calls
 * skip.
 */
package com.velrofen.heos.control.ui.settings.wizard.analog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.browse2.BrowseItem;
import app.settings.SettingsScreen;
import app.util.ResourceHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

public class DeviceJoinView extends BaseDataView {
	/**
	 * Wizard screen that builds this view: getView inflates the layout from getLayoutId and calls
	 * initViews with the same id, so an overriding layout must keep the view ids this view looks
	 * up. getMessage is read for indices 0, 1 and 2.
	 */
	public abstract static class DeviceJoinState extends SettingsScreen {

		public abstract String getMessage(int index);

        @Override
	    public String getTitle() {
		    return ResourceHelper.getString(R.string.add_device);
	    }

		@Override
		public DeviceJoinView getView() {
			DeviceJoinView view = (DeviceJoinView) createInflater().inflate(getLayoutId(), null);
			view.initViews(getLayoutId());
			return view;
		}

		public int getLayoutId() {
			return R.layout.wizard_view_analog_device_join;
		}

        @Override
        public int getWizardStepBit() {
            return 1;
        }

        public abstract void skip();

		public abstract void signIn();

		public abstract boolean needsSignIn();
		
	}
	
	private LottieAnimationView animation;
	private TextView line1;
	private TextView line2;

	private TextView line3;

	public DeviceJoinView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Calls signIn only when the state needs it and always returns false; without sign-in nothing
	 * happens.
	 */
	@Override
	public boolean isBound() {
		if (getSource().needsSignIn()) {
			getSource().signIn();
		}
		return false;
	}

	@Override
	public void bind(BrowseItem data) {
		super.bind(data);
		if (getSource().needsSignIn()) {
			addBackButton();
		}
		line1.setText(getSource().getMessage(0));
		line2.setText(getSource().getMessage(1));
		line3.setText(getSource().getMessage(2));
	}

	@Override
	public DeviceJoinState getSource() {
		return (DeviceJoinState) super.getSource();
	}

	@Override
	public void onCancel() {
		line1 = null;
		line2 = null;
		line3 = null;
		animation = null;
		super.onCancel();
	}

	@Override
	public void initViews(int layoutId) {
		super.initViews(layoutId);
		addCloseButton();
		// The message and image ids come from the com.onesignal R class; the second and third
		// lines use the app's own R.
		line1 = findViewById(com.onesignal.R.id.message);
		line2 = findViewById(R.id.message_2);
		line3 = findViewById(R.id.message_3);
		animation = findViewById(com.onesignal.R.id.image);
		animation.setAnimation(R.raw.setup_network_connecting);
	}

	@Override
	protected void goBack() {
		if (getSource().needsSignIn()) {
			getSource().signIn();
		}
	}

	@Override
	protected void navigateHome() {
		getSource().skip();
	}

	@Override
	public int getBackgroundColorRes() {
		return R.drawable.view_background_setup;
	}
}
