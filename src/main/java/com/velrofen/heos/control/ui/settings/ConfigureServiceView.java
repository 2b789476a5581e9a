/*
 * Shows the settings screen for one signed-in service: its user name and logo, a change-server
 * button row that is visible only for offline-capable services set to auto-connect, and a sign-out
 * button. initViews looks up the views and wires sign-out, bind fills them from the page's
 * service, and onCancel drops listeners and references. Confirming sign-out posts a
 * RemoveServiceTask on this view, which starts the removal chain carried on by
 * RemoveServiceObserver, ServiceRemovedHandler and ServiceRemovedNavigation.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.settings.ConfigureServicePage;
import app.source.ServiceWrapper;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.user.UserManager;
import app.util.ResourceHelper;

public class ConfigureServiceView extends BaseDataView {
	private AutoFitTextView signOutButton;
	private TextView usernameView;
	private ImageView logoView;
	
	private AutoFitTextView changeServerUrlView;
	private LinearLayout urlButtonLayout;
	
	/**
	 * Created once per view and reused for every confirmation; it reads the page's service when it
	 * runs, not when it is created.
	 */
	private Runnable removeServiceTask = new RemoveServiceTask(this);

	public ConfigureServiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void bind(BrowseItem from) {
		super.bind(from);

		urlButtonLayout = (LinearLayout) findViewById(R.id.toggleUrlButtonLayout);
		// With no service, bind leaves the text, logo and button layout untouched and sets no
		// change-server listener.
		final ServiceWrapper service = getSource().getService();
		if (service != null) {
			usernameView.setText(service.getServiceUserName(UserManager.getUser()));
			logoView.setImageResource(service.getSettingsLogo());
			if (urlButtonLayout != null) {
				if (service.isOfflineCapable() && getSource().getAutoConnect()) {
					urlButtonLayout.setVisibility(View.VISIBLE);
				} else {
					urlButtonLayout.setVisibility(View.GONE);
				}
			}
			changeServerUrlView = (AutoFitTextView) findViewById(R.id.change_server_url);
			if (changeServerUrlView != null) {
				changeServerUrlView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The service supplies the next page itself; a null page makes the tap do
						// nothing, otherwise the page takes this view's source id as its position
						// before it is pushed.
						BaseItem page = service.createOtherView();
						if (page != null) {
							page.setPosition(getSourceId());
							ViewHandlerProvider.pushView(page);
						}
					}
				});
			}
		}
	}
	
	@Override
	public ConfigureServicePage getSource() {
		return (ConfigureServicePage)super.getSource();
	}

	@Override
	public void onCancel() {
		// signOutButton is not null-checked, so onCancel relies on initViews having run first.
		signOutButton.setOnClickListener(null);
		signOutButton = null;
		usernameView = null;
		logoView = null;
		
		if (changeServerUrlView != null) {
			changeServerUrlView.setOnClickListener(null);
		}
		changeServerUrlView = null;

		super.onCancel();
	}
	
	@Override
	public void initViews(int flags) {
		super.initViews(flags);
		
		addBackButton();
		
		usernameView = findViewById(R.id.username);

		signOutButton = findViewById(R.id.sign_out);
		signOutButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ErrorController.showError(
						new Notice(ResourceHelper.getString(R.string.sign_out_confirmation_message))
							.addAction(new AlertButton(ResourceHelper.getString(R.string.yes), new AlertButton.ButtonListener() {
								@Override
								public void onSelected() {
									// Posting runs the removal on a later pass of the view's
									// message queue rather than inside the dialog callback.
									post(removeServiceTask);
								}},
							AlertButton.ButtonType.POSITIVE))
							.addAction(new AlertButton(ResourceHelper.getString(R.string.no), null,
							AlertButton.ButtonType.NEGATIVE)));
			}
		});
		
		logoView = findViewById(R.id.logo);
	}
}
