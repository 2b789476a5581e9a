/*
 * Shows the waiting screen of the Ethernet join step and reacts when ExtendController reports that
 * the join failed. Binding fills the message with the controller's current setup step and
 * registers the view as the controller's callback, and recycling clears it again. A failure while
 * the view is active shows a discovery-timeout notice whose OK button resets the setup and goes
 * back one screen.
 */
package com.velrofen.heos.control.ui.settings.wizard.ethernet;

import android.content.Context;
import android.util.AttributeSet;

import app.browse2.BrowseItem;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.util.AppLog;
import com.velrofen.heos.control.ResourceStrings;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.RobotoTextView;
import com.velrofen.heos.control.ui.UiManager;
import app.settings.SettingsScreen;
import com.velrofen.heos.control.ui.settings.wizard.WizardLocator;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.control.ui.settings.wizard.extend.ExtendController;

public class JoinView extends BaseDataView implements ExtendController.JoinCallback {

	private ExtendController controller;
	private RobotoTextView messageView;

	public JoinView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JoinView(Context context) {
		this(context, null);
	}
	
	@Override
	public void initViews(int viewId) {
		super.initViews(viewId);
		
		messageView = (RobotoTextView)findViewById(R.id.message2); 
		
		controller = (ExtendController) WizardLocator.locate(ExtendController.class);
		addCloseButton();
	}
	
	@Override
	public void bind(BrowseItem model) {
		super.bind(model);
		// The message resource is used as a format string, with the setup step as its single
		// argument.
		messageView.setText(String.format(
				ResourceStrings.get(R.string.network_device_join_message_2), 
				ExtendController.getSetupStep()));
		controller.setCallback(this);
	}
	
	@Override
	public void onRecycled() {
		controller.clearCallback();
		super.onRecycled();
	}

	@Override
	public void onCancel() {
		messageView = null;
		controller = null;
		super.onCancel();
	}

	@Override
	public void onJoinFailed() {
		// Failures reported while the view is not active produce no notice.
		if(isActive()) {
			AppLog.logInfo("Ethernet", "JoinView.failed callback ");
			ErrorController.showError(
					new Notice(ResourceStrings.get(R.string.discovery_timeout), ResourceStrings.get(R.string.error_controller_extend_not_discovered_message))
						.addAction(new AlertButton(ResourceStrings.get(R.string.ok), new AlertButton.ButtonListener(){
							@Override public void onSelected() {
								// The controller field is read when OK is pressed, not when the
								// notice is built.
								controller.resetSetup();
								UiManager.back();
							}
						}, AlertButton.ButtonType.POSITIVE)));
		}
	}
	
	@Override
	public boolean isBound() {
		// Returns false and, unlike PlugView, asks the controller for nothing.
		return false;
	}

	protected void onNext() {
		controller.resetSetup();
	}

	public static class JoinViewFactory extends SettingsScreen {

		public int getLayoutId() {
			return R.layout.wizard_view_ethernet_join;
		}

		@Override
		public BaseDataView getView() {
			return createView();
		}

		public JoinView createView() {
			JoinView v = (JoinView) createInflater().inflate(getLayoutId(), null);
			v.initViews(getLayoutId());
			return v;
		}

		@Override
		public String getTitle() {
			return ResourceStrings.get(R.string.network);
		}

		@Override
		public int getWizardStepBit() {
			// Uses the same step bit, 128, as PlugViewFactory.
			return 128;
		}
	}
}
