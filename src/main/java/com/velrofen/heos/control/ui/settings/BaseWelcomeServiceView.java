/*
 * Abstract welcome and sign-in screen for a content service in the settings tree: subclasses
 * supply the logo, texts and click handlers, and this class wires the sign-in, new-user and hide
 * controls. initViews must run before bind, because bind uses the views it finds. The service
 * comes from the bound SettingsScreen; its loginAvailable flag shows or hides the sign-in and
 * new-user rows, and its hidden-for-current-user flag decides whether the hide button shows or
 * hides the service. startOAuth requests an OAuth URL through OAuthObserver, and the hide button
 * sends a show or hide request whose finish dismisses progress and leaves the screen.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.ServiceRequestObserver;
import com.velrelor.aios.aci.User;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.settings.SettingsScreen;
import app.source.ServiceWrapper;
import app.status.ErrorController;
import app.util.AppLog;
import app.util.ProgressRequest;
import app.util.UiThread;
import app.user.UserManager;

public abstract class BaseWelcomeServiceView extends BaseDataView {

	private ImageView logo;
	private AutoFitTextView signInText;
	private LinearLayout signInLayout;
	private LinearLayout newUserLayout;
	private AutoFitTextView newUserText;
	private AutoFitTextView hideButton;

	public BaseWelcomeServiceView(Context context, AttributeSet attrs) {
			super(context, attrs);
	}

	private ServiceWrapper getAccount() {
		// Relies on getSource returning a SettingsScreen, since that getSource casts the base
		// source.
		return getSource().getService();
	}

	@Override
	public void bind(BrowseItem browse) {
		super.bind(browse);
		// When hiding is offered the button text is set; otherwise the whole bottom bar becomes
		// invisible but keeps its space, unlike GONE.
		if (shouldShowHide()) {
			setHideText(hideButton);
		} else {
			LinearLayout bottomView
			= (LinearLayout)findViewById(R.id.bottomView);
			bottomView.setVisibility(View.INVISIBLE);

		}

		int newUserTextId = getNewUserTextId();
		// Zero or a negative value keeps the layout's own text; a positive value is taken as a
		// string resource id.
		if (newUserTextId > 0) {
			newUserText.setText(newUserTextId);
		}
		logo.setImageResource(getLogoResId());
		boolean isLoginAvailable = getAccount().loginAvailable();
		// By default the new-user row follows login availability; subclasses can override
		// isLoginLayoutVisible to decide otherwise.
		newUserLayout.setVisibility(isLoginLayoutVisible(isLoginAvailable)
				? View.VISIBLE : View.GONE);
		signInLayout.setVisibility(
				isLoginAvailable ? View.VISIBLE : View.GONE);
	}

	/**
	 * Raises CLOSE_DONE, which OAuthResultTask dismisses once the URL has arrived.
	 */
	protected void startOAuth() {
		// A null service skips the request and raises no progress.
		ServiceWrapper service = getAccount();

		if (service != null) {
			ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
			// The observer keeps this view and the service so the result can later be logged on
			// the main thread by OAuthResultTask.
			int result = service.retrieveOAuthUrl(
					new OAuthObserver(this, service));

			// A failed request shows an error, which closes CLOSE_DONE.
			if (!ErrorController.isSuccess(result)) {
				ErrorController.showError(ErrorController.createErrorWithArg(
						result, service.getLegacyId()));
			}
		}
	}

	@Override
	public SettingsScreen getSource() {
		return (SettingsScreen)super.getSource();
	}

	public abstract int getLogoResId();
	public abstract void onSignInClick();
	public abstract void onNewUserClick();
	public abstract int getSignInTextId();
	public abstract int getNewUserTextId();

	public boolean isLoginLayoutVisible(boolean isLoginAvailable) {
		return isLoginAvailable;
	}

	public boolean isSignedIn() {
		// Returns the service's hidden-for-current-user flag; the hide button and its text use it
		// to choose between show and hide.
		return getAccount().isHiddenForCurrentUser();
	}

	public void logOAuthUrl(Metadata metadata) {
		// Reads the URL entry from the metadata delivered to OAuthObserver and only logs it;
		// Locale.US keeps the formatting independent of the device locale.
		final String s = metadata.getMetadata(
				Metadata.MetadataKey.MD_URL);

		AppLog.logInfo("ContentService",
				String.format(Locale.US, "OAuth URL: %s", s));
	}

	public void addLayout(LinearLayout layout) {
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		addView(layout);
	}

	protected void setHideText(AutoFitTextView button) {
		int hide;
		int msg;
		// Example: a service hidden for the current user gets show_in_music_menu with
		// show_message; otherwise hide_for_now with hide_message. The hide_message view is
		// optional in the layout.
		if (isSignedIn()) {
			hide = R.string.show_in_music_menu;
			msg = R.string.show_message;
		} else {
			hide = R.string.hide_for_now;
			msg = R.string.hide_message;
		}
		button.setText(hide);
		TextView text = (TextView)findViewById(R.id.hide_message);
		if (text != null) {
			text.setText(msg);
		}
	}

	protected boolean shouldShowHide() {
		return true;
	}

	@Override
	public void onCancel() {
		logo = null;
		// Sign-in and new-user views are cleared only if they were found, but hideButton is used
		// without a check, so initViews must have run before onCancel.
		if (signInLayout != null) {
			signInLayout.setOnClickListener(null);
			signInText = null;
			signInLayout = null;
		}
		if (newUserLayout != null) {
			newUserLayout.setOnClickListener(null);
			newUserText = null;
			newUserLayout = null;
		}
		hideButton.setOnClickListener(null);
		hideButton = null;
		super.onCancel();
	}

	@Override
	public void initViews(int flags) {
		super.initViews(flags);

		addBackButton();
		
		signInText = (AutoFitTextView)findViewById(R.id.sign_in);
		signInLayout = (LinearLayout)findViewById(R.id.sign_in_layout);
		// The layout must contain sign_in, sign_in_layout, new_user_layout and hide, since they
		// are used here without null checks.
		signInLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onSignInClick();
			}
		});
		signInText.setText(getSignInTextId());

		newUserText = (AutoFitTextView)findViewById(R.id.new_user);
		newUserLayout = (LinearLayout)findViewById(R.id.new_user_layout);
		newUserLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onNewUserClick();
			}
		});
		hideButton = (AutoFitTextView)findViewById(R.id.hide);
		hideButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			  User user = UserManager.getUser();
			  final ServiceWrapper service = getAccount();
			  // onRequestResult reports an error for the returned code, and onRequestFinished
			  // clears the progress raised below and then leaves the screen.
			  ServiceRequestObserver observer = new ServiceRequestObserver() {

					@Override
					public void onRequestResult(
							ContentService contentService, 
							int  result, 
							Metadata metadata) {
						ErrorController.showError(ErrorController.createErrorWithArg(
								result, service.getLegacyId()));
					}

					@Override
					public void onRequestFinished(
							ContentService service, 
							Metadata metadata) {
						// CLOSE_SUCCESS matches the raise made after a successful show or hide
						// request.
						ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
						// tryExit runs through postOnMain, so it executes on the main thread after
						// progress has been dismissed.
						UiThread.postOnMain(new Runnable() {
							@Override
							public void run() {
								ViewHandlerProvider.tryExit();								
							}
						});
					}
				};				
			  int result;
				// Example: if the service is currently hidden for the user the click shows it,
				// otherwise the click hides it.
				if (isSignedIn()) {
					result = service.show(user, observer);
				} else {
					result = service.hide(user, observer);
				}
				
				if (!ErrorController.isSuccess(result)) {
					ErrorController.showError(ErrorController.createErrorWithArg(
							result, service.getLegacyId()));
				} else {
					// Progress is raised only after the request was accepted, so a rejected
					// request leaves no indicator to dismiss.
					ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS));
				}
			}
		});
		

		logo = (ImageView)findViewById(R.id.logo);
	}

}
