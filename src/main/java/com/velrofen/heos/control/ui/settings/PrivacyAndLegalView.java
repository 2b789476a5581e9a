/*
 * Builds a settings list with a privacy and user agreement entry and a patents entry, and each
 * entry opens a page through UiManager at this view's source position. The privacy entry needs a
 * logged-in user. It reads the user's country from the user metadata, looks that country up in
 * CountryList, and shows a PrivacyPolicyModel holding the country's themed privacy address. With
 * no user, it shows an error notice instead. Screen-name analytics are sent when the list binds
 * and when the no-user notice appears.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.velrelor.aios.aci.User;
import app.util.CountryList;
import com.velrofen.heos.control.ResourceStrings;
import app.util.AnalyticsReporter;
import app.util.UiThread;
import app.util.ScreenName;
import app.ui.item.IconItem;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.user.UserManager;
import com.velrofen.heos.control.ui.UiManager;
import app.browse2.BrowseItem;
import app.settings.PatentInfoPage;
import com.velrofen.heos.phone.R;

public class PrivacyAndLegalView extends BaseSettingsListView {
	public PrivacyAndLegalView(Context context) {
		this(context, null);
	}

	public PrivacyAndLegalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onCancel() {
		// bind appends both entries without clearing first, so emptying the list here keeps a
		// later bind from showing each entry twice.
		clearItems();
		super.onCancel();
	}

	@Override
	public void bind(BrowseItem data) {
		super.bind(data);
		addItem(new IconItem(ResourceStrings.getString(R.string.privacy_and_user_agreement), 0).setAction(new Runnable() {
			@Override
			public void run() {
				User user = getUser();
				if (user != null) {
					CountryList r = new CountryList();
					String resolver = user.getMetadata(User.UserAttrs.USER_COUNTRY);
					if (r != null && resolver != null) {
						// the policy text depends on the user's country
						CountryList.Country region = r.findCountry(resolver);
						PrivacyPolicyModel ppm = new PrivacyPolicyModel(region.themedPolicyUrl(region.privacyUrl));
						ppm.setPosition(getSource().getPosition());
						UiManager.show(ppm);
					}

				} else {
					// The notice is raised through UiThread.postOnMain so the dialog is shown from
					// the main thread.
					UiThread.postOnMain(new Runnable() {
						@Override
						public void run() {
							ErrorController.showError(new Notice(ResourceStrings.getString(R.string.privacy_and_user_agreement),
									ResourceStrings.getString(R.string.privacy_user_not_logged_in)).addAction(new AlertButton(ResourceStrings.getString(R.string.ok), null,
											AlertButton.ButtonType.POSITIVE)));
						}
					});
					AnalyticsReporter.sendScreenName(ScreenName.screenSettingsLegalPrivacyNoUser);
				}
			}
		}));
		addItem(new IconItem(ResourceStrings.getString(R.string.patents), 0).setAction(new Runnable() {
			@Override
			public void run() {
				PatentInfoPage pam = new PatentInfoPage();
				pam.setPosition(getSource().getPosition());
				UiManager.show(pam);
			}
		}));

		refresh();
		AnalyticsReporter.sendScreenName(ScreenName.screenSettingsLegal);
	}

	private User getUser() {
		return UserManager.getUser();
	}

}
