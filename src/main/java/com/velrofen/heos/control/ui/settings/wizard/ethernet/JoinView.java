package com.velrofen.heos.control.ui.settings.wizard.ethernet;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.Logger2;
import com.velrofen.heos.control.ResourceStrings;
import com.velrofen.heos.control.error.ErrorButton;
import com.velrofen.heos.control.error.ErrorMessage;
import com.velrofen.heos.control.error.ErrorReporter;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.RobotoTextView;
import com.velrofen.heos.control.ui.UiManager;
import com.velrofen.heos.control.ui.ViewDataModel;
import com.velrofen.heos.control.ui.settings.SettingsPage;
import com.velrofen.heos.control.ui.settings.wizard.WizardLocator;
import com.velrofen.heos.phone.R;

/**
 * Waits for the ethernet-connected device to be found and shows an error the user can accept to
 * retry.
 */
public class JoinView extends BaseDataView implements NetworkSetupController.NetworkCallback {

	private NetworkSetupController controller;
	private RobotoTextView messageView;

	public JoinView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JoinView(Context context) {
		super(context);
	}
	
	@Override
	public void onInit(int viewId) {
		super.onInit(viewId);
		
		messageView = (RobotoTextView)findViewById(R.id.message2); 
		
		controller = (NetworkSetupController) WizardLocator.locate(NetworkSetupController.class);
		setupListeners();
	}
	
	@Override
	public void onBind(ViewDataModel model) {
		super.onBind(model);
		// The message takes the current device count; it is read on each bind, so it reflects the
		// count at that time.
		messageView.setText(String.format(
				ResourceStrings.get(R.string.network_device_join_message_2), 
				NetworkSetupController.getDeviceCount()));
		// The callback is set only while bound and cleared in onUnbind, so discovery results never
		// reach an unbound view.
		controller.setCallback(this);
	}
	
	@Override
	public void onUnbind() {
		controller.clearCallback();
		super.onUnbind();
	}

	@Override
	public void onRelease() {
		messageView = null;
		controller = null;
		super.onRelease();
	}

	@Override
	public void onDiscoveryFailed() {
		// A failure that arrives while another view is on top is dropped without any message.
		if(isActiveView()) {
			Logger2.log("Ethernet", "JoinView.failed callback ");
			ErrorReporter.show(
					new ErrorMessage(ResourceStrings.get(R.string.discovery_timeout), ResourceStrings.get(R.string.error_controller_extend_not_discovered_message))
						.addButton(new ErrorButton(ResourceStrings.get(R.string.ok), new ErrorButton.Callback(){
							@Override public void onClick() {
								// The OK button retries discovery and then leaves this view.
								controller.retry();
								UiManager.back();
							}
						}, ErrorButton.Style.POSITIVE)));
		}
	}
	
	@Override
	public boolean onBackPressed() {
		// Back is swallowed here, with no call to the controller, unlike the other steps.
		return false;
	}

	@Override
	protected void onNext() {
		controller.retry();
	}

	public static class JoinViewFactory extends SettingsPage {

		public int getLayoutId() {
			return R.layout.wizard_view_ethernet_join;
		}

		@Override
		public BaseDataView buildView() {
			return createView();
		}

		public JoinView createView() {
			JoinView v = (JoinView) getInflater().inflate(getLayoutId(), null);
			v.onInit(getLayoutId());
			return v;
		}

		@Override
		public String getName() {
			return ResourceStrings.get(R.string.network);
		}

		@Override
		public int getOptions() {
			// Page option flags; PlugView's factory uses the same 128.
			return 128;
		}
	}
}
