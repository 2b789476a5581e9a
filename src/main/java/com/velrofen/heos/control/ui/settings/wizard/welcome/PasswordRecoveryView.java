/*
 * Collects an email address and asks the user service to send a password reset, then reports the
 * outcome in a dialog. The keyboard's editor action and the send button both run
 * sendReminderAction. That action hides the keyboard, validates the field, raises a progress
 * indicator and calls resetPassword with an observer. A WelcomeController found in initViews
 * handles back, home and the return after success, so initViews must run before any of those.
 */
package com.velrofen.heos.control.ui.settings.wizard.welcome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.velrelor.aios.aci.User;
import com.velrelor.aios.aci.UserRequestObserver;
import com.velrelor.aios.aci.UserService;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.settings.SettingsScreen;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.DeviceController;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;
import app.setup.WizardManager;

public class PasswordRecoveryView extends BaseDataView
{
	private CustomEditText emailField;
    private AutoFitTextView reminderButton;

	private Runnable sendReminderAction = new Runnable()
	{
		@Override
		public void run()
		{
			// Hide the keyboard
			ViewHandlerProvider.onTouchInput(false, emailField);

			// Validate input
			if (!validateEmail())
				return;

			// Get the user service.
			final UserService userService = DeviceController.getUserService();
			if (userService == null)
			{
				AppLog.logInfo("User",
						"Password recovery: User service could not be found.");
				return;
			}

			// Send the reminder.
			ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS));

			String email = emailField.getInputText().toString();

			// The outcome arrives two ways: resetPassword returns an immediate code, and the
			// observer later reports success or error.
			int error = userService.resetPassword(email, new UserRequestObserver()
			{
				@Override
				public void onSuccess(User user)
				{
					// The completion dialog is posted to the main thread. Its OK button returns
					// through the controller, which is null-checked because onCancel clears it.
					ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
					UiThread.postOnMain(new Runnable()
					{
						@Override
						public void run()
						{
							Notice ei = new Notice(
									ResourceHelper.getString(R.string.error_controller_password_recovery_complete_message))
									.addAction(new AlertButton(
											ResourceHelper.getString(R.string.ok),
											new AlertButton.ButtonListener()
											{
												@Override
												public void onSelected()
												{
													if (controller != null)
														controller.goBack();
												}
											}, AlertButton.ButtonType.POSITIVE));
							ErrorController.showError(ei);
						}
					});
				}

				@Override
				public void onError(User user, int result)
				{
					ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
					// The error is shown directly from the callback, without posting to the main
					// thread.
					ErrorController.showError(ErrorController.createError(result));
				}
			});

			// A non-success return code dismisses the progress and shows the error here,
			// separately from the observer path.
			if (!ErrorController.isSuccess(error))
			{
				ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
				ErrorController.showError(ErrorController.createError(error));
			}
		}
	};

	private WelcomeController controller;

	// Constructors.

	public PasswordRecoveryView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	// Private methods.
	private boolean validateEmail()
	{
		// Only emptiness is checked; any non-empty text is sent as typed.
		if (TextFormat.isEmpty(emailField.getInputText().toString()))
		{
			Notice ei = new Notice(ResourceHelper.getString(R.string.error_controller_invalid_input),
					ResourceHelper.getString(R.string.error_controller_username_empty_message));
			ErrorController.showError(ei);
			return false;
		}

		return true;
	}

	@Override
	public boolean isBound()
	{
		controller.goBack();
		return false;
	}

	@Override
	public void bind(BrowseItem item)
	{
		super.bind(item);

		// Prefill the stored user name.
		String username = AppPreferences.getUserName();
		// The stored user name is filled in only when it is non-empty; otherwise the field keeps
		// its current text.
		if (!TextFormat.isEmpty(username))
			emailField.setInputText(username);
	}

	@Override
	public void refresh()
	{
		// The send action uses this same call to hide the keyboard, and here it runs before each
		// refresh; recycle makes the opposite call with true.
		ViewHandlerProvider.onTouchInput(false, emailField);

		super.refresh();
	}

	@Override
	public void recycle()
	{
		super.recycle();

		ViewHandlerProvider.onTouchInput(true, emailField);
	}

	@Override
	public void onCancel()
	{
		// Listeners are removed before the field is nulled, so later editor or focus events do not
		// reach the cleared references.
		emailField.setEditorActionListener(null);
		emailField.setOnFocusChangeListener(null);
		emailField = null;
		controller = null;
		super.onCancel();
	}

	@Override
	public void initViews(int layoutResource)
	{
		super.initViews(layoutResource);
		addBackButton();
		emailField = (CustomEditText)(findViewById(R.id.email));
		if(AppInfo.isKindleFire())
		{
			emailField.setEditInputType(2);
		}
		emailField.setFocusable(true);
		emailField.setFocusableInTouchMode(true);
		emailField.setOnFocusChangeListener(getFocusListener());
		emailField.setEditorActionListener((new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Any editor action, whatever its actionId, sends the reminder and is consumed.
				sendReminderAction.run();
				return true;
			}
		}));
		reminderButton = (AutoFitTextView)(findViewById(R.id.send_reminder_button));
		reminderButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				sendReminderAction.run();
			}
		});

		// goBack, navigateHome, isBound and the success dialog all rely on this controller.
		controller = WizardManager.findOrCreate(WelcomeController.class);
	}

	@Override
	protected void goBack()
	{
		controller.goBack();
	}

	@Override
	protected void navigateHome()
	{
		// Home cancels the account flow instead of using the base navigation.
		controller.cancelAccount();
	}

	public static class PasswordRecoveryDescriptor
			extends SettingsScreen
	{
		@Override
		public String getTitle()
		{
			return ResourceHelper.getString(R.string.forgot_password_screen);
		}

		@Override
		public PasswordRecoveryView getView()
		{
			PasswordRecoveryView view = (PasswordRecoveryView)createInflater().inflate(getLayoutId(), null);
			view.initViews(getLayoutId());
			return view;
		}

		public int getLayoutId()
		{
			return R.layout.settings_view_forgot_password;
		}

		@Override
		public int getWizardStepBit()
		{
			return 32;
		}
	}
}
