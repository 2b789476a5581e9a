package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.velrelor.aios.aci.User;
import com.velrofen.heos.control.CountryResolver;
import com.velrofen.heos.control.ResourceStrings;
import com.velrofen.heos.control.Tracker;
import app.util.UiThread;
import com.velrofen.heos.control.analytics.ScreenNames;
import app.ui.item.ListItem;
import com.velrofen.heos.control.error.ErrorAction;
import com.velrofen.heos.control.error.ErrorMessage;
import com.velrofen.heos.control.error.ErrorReporter;
import com.velrofen.heos.control.service.account.Session;
import com.velrofen.heos.control.ui.UiManager;
import com.velrofen.heos.control.ui.ViewDataModel;
import com.velrofen.heos.phone.R;

public class PrivacyAndLegalView extends BaseSettingsListView {
	public PrivacyAndLegalView(Context context) {
		super(context);
	}

	public PrivacyAndLegalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDetach() {
		// Items are added again on each data bind, so they are cleared on detach to keep a later
		// rebind from listing them twice.
		clearItems();
		super.onDetach();
	}

	@Override
	public void onDataBound(ViewDataModel data) {
		super.onDataBound(data);
		addItem(new ListItem(ResourceStrings.getString(R.string.privacy_and_user_agreement), 0).setAction(new Runnable() {
			@Override
			public void run() {
				// With no logged-in user there is no country to resolve the policy from, so an
				// error dialog is shown in place of the policy.
				User user = getUser();
				if (user != null) {
					CountryResolver r = new CountryResolver();
					String resolver = user.getMetadata(User.UserAttrs.USER_COUNTRY);
					// A user without a stored country gets no policy screen and no error message;
					// the tap does nothing.
					if (r != null && resolver != null) {
						// the policy text depends on the user's country
						CountryResolver.Region region = r.resolve(resolver);
						int id = region.getPolicyResId(region.code);
						PrivacyPolicyModel ppm = new PrivacyPolicyModel(ResourceStrings.getText(id));
						// The policy screen takes this list's parent id, so it is shown under the
						// same parent.
						ppm.setParentId(getController().getParentId());
						UiManager.show(ppm);
					}

				} else {
					// The error dialog is posted to the UI thread rather than shown from inside
					// the item action.
					UiThread.postOnMain(new Runnable() {
						@Override
						public void run() {
							ErrorReporter.report(new ErrorMessage(ResourceStrings.getString(R.string.privacy_and_user_agreement),
									ResourceStrings.getString(R.string.privacy_user_not_logged_in)).addAction(new ErrorAction(ResourceStrings.getString(R.string.ok), null,
											ErrorAction.Type.POSITIVE)));
						}
					});
					Tracker.trackScreen(ScreenNames.screenSettingsLegalPrivacyNoUser);
				}
			}
		}));
		addItem(new ListItem(ResourceStrings.getString(R.string.patents), 0).setAction(new Runnable() {
			@Override
			public void run() {
				PatentsModel pam = new PatentsModel();
				pam.setParentId(getController().getParentId());
				UiManager.show(pam);
			}
		}));

		refresh();
		Tracker.trackScreen(ScreenNames.screenSettingsLegal);
	}

	private User getUser() {
		return Session.getUser();
	}

}
