/*
 * Drives a form for adding a network share to one device, chosen by the source's share index. Done
 * validates the path, raises a progress dialog and asks the device's SysaTroWrapper to create the
 * share. The outcome arrives through the SysaTroListener callbacks: a connected status closes the
 * dialog, leaves through tryExitWith and opens the details page. An error deletes the requested
 * share and shows a message, and the 15-second progress timeout also deletes it. bind registers a
 * config-out capability host and the listener, and onRecycled removes both; bind relies on the
 * fields and host that initViews creates.
 */
package com.velrofen.heos.control.ui.settings.sysatro;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.SysaTroCapability;
import com.velrelor.aios.aci.User;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.HostProvider;
import app.devices.SysaTroWrapper;

import app.sysatro.SysaTroAddFragment;
import app.sysatro.SysaTroDetailsFragment;

import app.pages.JobPage;

import app.status.ErrorController;
import app.status.Notice;

import app.user.UserManager;

import app.util.AnalyticsReporter;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.ChainRegistry;
import app.util.ContextRegistry;
import app.util.EventCategory;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;

import java.util.Locale;
import app.devices.SoundbarDevice;

public class AddShareView extends BaseDataView implements SysaTroWrapper.SysaTroListener
{
	/**
	 * Optional input; when left empty, the share path text is used as the share name.
	 */
	private CustomEditText nameField;
	private CustomEditText sharePathField;
	private CustomEditText usernameField;
	private CustomEditText passwordField;
	/**
	 * Built in the constructor so the navbar Done button and the password field's editor action
	 * both run the same submit path.
	 */
	private View.OnClickListener doneClickListener;

	private Button learnMoreButton;
	/**
	 * Capability host created in initViews, registered in bind, unregistered in onRecycled and set
	 * to null by onCancel.
	 */
	private CapabilityProvider shareConfig;

	public AddShareView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		doneClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				focusEmptyField(false);

				if (!validateSharePath())
					return;

				// If no device is registered for the share index, the click does nothing more: no
				// dialog, no request and no error.
				SysaTroWrapper dev = findShare(getSource().getShareIndex());

				if (dev != null)
				{
					// CLOSE_DONE must match the dismiss in onStatusUpdated, or the dialog
					// stays up after the share connects.
					ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE)
					{
						@Override
						public long getTimeout()
						{
							// The timeout is 15000 ms, that is 15 seconds; if no connected status
							// has dismissed the dialog by then, the timeout callback below runs.
							int timeOutDuration = 15000;
							return timeOutDuration;
						}
					}.addTimeoutCallback(new ChainRegistry.ChainedRunnable()
					{
						@Override
						public void run()
						{

							// Removes the share that was requested but never reported connected,
							// then shows a timeout notice with the device name filled in.
							deleteShare();

							Notice error = new Notice(String.format(Locale.getDefault(), ResourceHelper.getString(R.string.network_share_error_timeout_add), getDeviceName()));
							ErrorController.showError(error);
						}
					}).setMessage(ResourceHelper.getString(R.string.network_share_add_share_progress_msg)));

					String name = nameField.getInputText().toString();
					// Example: name left blank and share path typed as a server folder path, so
					// the share is created with that path string as its name.
					if (TextFormat.isEmpty(name)) name = sharePathField.getInputText().toString();

					// The password is replaced by a fixed mask in this log line; the other three
					// values are logged as typed.
					AppLog.logInfo("SysaTro", String.format(Locale.US, "Name: %s SharePath: %s UserName: %s  password: %s",
							name,
							sharePathField.getInputText().toString(),
							usernameField.getInputText().toString(),
							"****"));

					// The returned status is checked at once below; the connected outcome is
					// handled separately in onStatusUpdated.
					int status = dev.createShare(name,
							sharePathField.getInputText().toString(),
							usernameField.getInputText().toString(),
							passwordField.getInputText().toString());

					AppLog.logInfo("SysaTro", String.format(Locale.US, "Add Share - Return - %d", status));

					// A failed status only shows the error here; the progress dialog raised above
					// is left to close through its timeout or a later status.
					if (!ErrorController.isSuccess(status))
					{
						ErrorController.showError(ErrorController.createError(status));
					}

				}
			}
		};
	}

	/**
	 * Attached in bind to the username and password fields, for MT_30 devices only. Focusing
	 * either field moves focus back to the share path and posts a notice that credentials are not
	 * supported.
	 */
	private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener()
	{
		@Override
		public void onFocusChange(View v, boolean hasFocus)
		{
			if (hasFocus)
			{
				focusEmptyField(false);

				sharePathField.requestFocus();

				UiThread.postOnMain(new Runnable()
				{
					@Override
					public void run()
					{
						ErrorController.showError(new Notice("Add Share", "HS1 devices do not support Shares that require a username and password."));
					}
				});
			}
		}
	};

	/**
	 * delete the Share specified
	 */
	private void deleteShare()
	{
		SysaTroWrapper dev = findShare(getSource().getShareIndex());

		if (dev != null)
		{
			AppLog.logInfo("SysaTro", String.format(Locale.US, "Delete Share - Name - %s", dev.getName()));

			// Called from the timeout and from every non-none error; a failed delete is only shown
			// as an error and is not retried.
			int status = dev.deleteShare();

			AppLog.logInfo("SysaTro", String.format(Locale.US, "Delete Share - Return - %d", status));

			if (!ErrorController.isSuccess(status))
			{
				ErrorController.showError(ErrorController.createError(status));
			}
		}

	}

	/**
	 * hands the focused input field (or else the password field) to the view handler
	 *
	 * @param animate passed on together with the field
	 */
	private void focusEmptyField(boolean animate)
	{

		// Walks name, share path and username in order and stops at the first that has focus; if
		// none of the three is focused, the password field is passed. Example: with username
		// focused, username is passed; with nothing focused, password is passed.
		View focusedView = nameField;
		if (focusedView != null && !focusedView.isFocused())
			focusedView = sharePathField;

		if (focusedView != null && !focusedView.isFocused())
			focusedView = usernameField;

		ViewHandlerProvider.onTouchInput(animate, (focusedView != null && !focusedView.isFocused()) ? passwordField : focusedView);

	}

	/**
	 * @param deviceID the id of the device whose network share is wanted.
	 *
	 * @return the network share of the device with the specified id or null if no device with the
	 * specified id is available
	 */
	private SysaTroWrapper findShare(int deviceID)
	{
		SoundbarDevice device = DeviceRegistry.getDevice(deviceID);
		return (device != null) ? device.getSysaTro() : null;
	}

	/**
	 * @return the user friendly name of the current device
	 */
	private String getDeviceName()
	{
		SoundbarDevice controller = DeviceRegistry.getDevice(getSource().getShareIndex());
		// Falls back to the default device name when the device is no longer registered, so the
		// error messages still have a name to fill in.
		return (controller != null) ? controller.getName() : ResourceHelper.getString(R.string.device_name_default);
	}

	/**
	 * Validates the length of the share_path string.  Shows a toast if empty.
	 *
	 * @return {@code true} if sharepath length is okay.
	 */
	private boolean validateSharePath()
	{
		// Only emptiness is checked; any non-empty path passes with no format check.
		if (TextFormat.isEmpty(sharePathField.getInputText().toString()))
		{
			Toast.makeText(ContextRegistry.getApplicationContext(), R.string.network_share_error_share_path_validation, Toast.LENGTH_SHORT).show();
			sharePathField.requestFocus();
			return false;
		}

		return true;
	}

	@Override
	public void bind(BrowseItem item)
	{
		super.bind(item);

		// These registrations are undone in onRecycled, so each bind must be paired with a
		// recycle.
		HostProvider.registerHost(shareConfig);
		SysaTroWrapper.addListener(this);

		SoundbarDevice deviceController = DeviceRegistry.getDevice(getSource().getShareIndex());

		// This setOnFocusChangeListener replaces the base focus listener set in initViews, but
		// only on these two fields and only for MT_30 devices.
		if (null != deviceController && deviceController.getModuleType() == ConfigDevice.ModuleType.MT_30)
		{
			usernameField.setOnFocusChangeListener(focusChangeListener);
			passwordField.setOnFocusChangeListener(focusChangeListener);
		}

		sharePathField.requestFocus(View.FOCUS_FORWARD);
	}

	@Override
	public void onError(SysaTroCapability.NSError error)
	{
		// ERROR_NONE skips the cleanup and the message and reaches only the log line at the end.
		if (error != SysaTroCapability.NSError.ERROR_NONE)
		{
			// Cleanup.
			deleteShare();

			String deviceName = getDeviceName();

			// The generic internal-error text is the default. Connect failure, name lookup and
			// auth errors each swap in a specific message. Connect timeout reuses the timeout text
			// with the device name.
			String message = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.network_share_error_internal_add), deviceName);

			if (error == SysaTroCapability.NSError.ERROR_CONNECT_FAIL)
			{
				message = ResourceHelper.getString(R.string.network_share_error_connect_fail_add);
			}
			else if (error == SysaTroCapability.NSError.ERROR_NAME_LOOKUP)
			{
				message = ResourceHelper.getString(R.string.network_share_error_name_lookup_add);
			}
			else if (error == SysaTroCapability.NSError.ERROR_AUTH_ERR)
			{
				message = ResourceHelper.getString(R.string.network_share_error_auth_fail_add);
			}
			else if (error == SysaTroCapability.NSError.ERROR_CONNECT_TIMEOUT)
			{
				message = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.network_share_error_timeout_add), deviceName);
			}

			AnalyticsReporter.dispatchEvent(EventCategory.categorySysaTro, "errors", String.format("Add - %s", error.toString()));

			Notice alert = new Notice(ResourceHelper.getString(R.string.network_share_add), message);
			ErrorController.showError(alert);
		}

		// Logged for every error value, ERROR_NONE included.
		AppLog.logInfo("SysaTro", String.format(Locale.US, "error - Error(%d)", error.getValue()));
	}

	@Override
	public SysaTroAddFragment getSource()
	{
		// The cast requires this view to be bound to a SysaTroAddFragment; its share index serves
		// as the device id throughout this class.
		return (SysaTroAddFragment)super.getSource();
	}

	@Override
	public boolean appliesTo(int deviceId)
	{
		// True only while this view is active and only for the device being edited.
		return isActive() && getSource().getShareIndex() == deviceId;
	}

	@Override
	public void onStatusUpdated(SysaTroCapability.NSStatus nsStatus)
	{
		AppLog.logInfo("SysaTro", String.format(Locale.US, "Updated - Status(%d)", nsStatus.getValue()));

		// Statuses other than connected are only logged.
		if (nsStatus == SysaTroCapability.NSStatus.STATUS_CONNECTED)
		{
			// Closes the progress dialog raised on submit, which has CLOSE_DONE.
			ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);

			// Read before leaving so the details page gets the same device id and position as this
			// form.
			int deviceId = getSource().getShareIndex();
			int pageId = getSource().getPosition();

			ViewHandlerProvider.tryExitWith(new JobPage()
			{
				@Override
				public boolean isOverLimit(BrowseItem top)
				{
					return getCount() > 2;
				}
			});

			SysaTroDetailsFragment detailsView = new SysaTroDetailsFragment(deviceId);
			detailsView.setPosition(pageId);

			ViewHandlerProvider.pushView(detailsView);
		}
	}

	@Override
	public void onIndexUpdated(SysaTroCapability.NSIndexStatus indexStatus)
	{
		AppLog.logInfo("SysaTro", String.format(Locale.US, "IndexShare - Index Status(%d)", indexStatus.getValue()));
	}

	@Override
	public void refresh()
	{
		// refresh and onRecycled pass animate false; recycle below passes true.
		focusEmptyField(false);
		super.refresh();
	}

	@Override
	public void recycle()
	{
		super.recycle();

		focusEmptyField(true);
	}

	@Override
	public void onCancel()
	{
		// Detaches every listener and drops the field, host and button references. Any later call
		// that touches them, such as focusEmptyField, would throw NullPointerException, so
		// onCancel has to come after the other lifecycle calls that use the fields.
		nameField.setEditorActionListener(null);
		nameField.setOnFocusChangeListener(null);
		nameField = null;
		sharePathField.setEditorActionListener(null);
		sharePathField.setOnFocusChangeListener(null);
		sharePathField = null;
		usernameField.setEditorActionListener(null);
		usernameField.setOnFocusChangeListener(null);
		usernameField = null;
		passwordField.setEditorActionListener(null);
		passwordField.setOnFocusChangeListener(null);
		passwordField = null;

		shareConfig = null;

		learnMoreButton.setOnClickListener(null);
		learnMoreButton = null;

		super.onCancel();
	}

	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener()
	{
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
		{
			// On the custom ime_next action, focus moves to the next view below. If there is none,
			// false is returned and the default editor handling applies.
			if (actionId == R.id.ime_next)
			{
				View view = focusSearch(View.FOCUS_DOWN);
				if (view != null)
				{
					view.requestFocus();
					return true;
				}
			}
			return false;
		}
	};

	@Override
	public void initViews(int layoutID)
	{
		super.initViews(layoutID);

		addBackButton();

		nameField = (CustomEditText)findViewById(R.id.name);
		nameField.setEditorActionListener(editorActionListener);
		sharePathField = (CustomEditText)findViewById(R.id.sharepath);
		sharePathField.setEditorActionListener(editorActionListener);
		usernameField = (CustomEditText)findViewById(R.id.username);
		usernameField.setEditorActionListener(editorActionListener);
		passwordField = (CustomEditText)findViewById(R.id.password);
		passwordField.setHintText(ResourceHelper.getString(R.string.network_share_hint_password));

		// Kindle Fire devices get a different input mode on the password field.
		if (AppInfo.isKindleFire())
		{
			passwordField.setInputMode(2);
		}

		passwordField.setEditorActionListener(new TextView.OnEditorActionListener()
		{
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Any editor action on the password field submits the form as if Done had been
				// tapped. Passing a null view is fine because the listener ignores it.
				// A key-up event does not submit again.
				if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
				{
					doneClickListener.onClick(null);
				}
				return true;
			}
		});

		TextView loggedInAs = (TextView)findViewById(R.id.logged_in_as);

		loggedInAs.setText(ResourceHelper.getString(R.string.network_share_add_share_msg));

		learnMoreButton = (Button)findViewById(R.id.learn_more);
		learnMoreButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Appends the user's country, upper-cased, as a query parameter when a user and a
				// non-empty country exist. Example: country "de" gives the base URL followed by
				// "?country=DE". Otherwise the base URL is opened unchanged.
				String url = getResources().getString(R.string.network_share_learn_more);
				User user = UserManager.getUser();

				if (user != null)
				{
					String country = user.getMetadata(User.UserAttrs.USER_COUNTRY);

					if (!TextFormat.isEmpty(country))
					{
						url = String.format(Locale.US, "%s?country=%s", url, country.toUpperCase(Locale.US));
					}
				}

				Intent webIntent = new Intent(Intent.ACTION_VIEW);
				webIntent.setData(Uri.parse(url));
				ViewHandlerProvider.dispatchIntent(webIntent);
			}
		});

		// All four fields are made focusable in touch mode so a tap focuses them directly.
		nameField.setFocusable(true);
		nameField.setFocusableInTouchMode(true);
		sharePathField.setFocusable(true);
		sharePathField.setFocusableInTouchMode(true);
		usernameField.setFocusable(true);
		usernameField.setFocusableInTouchMode(true);
		passwordField.setFocusable(true);
		passwordField.setFocusableInTouchMode(true);

		// The base class's shared focus listener; bind later replaces it on username and password
		// for MT_30 devices.
		nameField.setOnFocusChangeListener(getFocusListener());
		sharePathField.setOnFocusChangeListener(getFocusListener());
		usernameField.setOnFocusChangeListener(getFocusListener());
		passwordField.setOnFocusChangeListener(getFocusListener());

		addRightIconButton(R.drawable.navbar_icon_done, doneClickListener, R.id.caption_done, 0);

		shareConfig = new CapabilityProvider()
		{
			@Override
			public boolean isEnabled()
			{
				// Enabled only while this view is active, on top of the base condition.
				return super.isEnabled() && AddShareView.this.isActive();
			}

			@Override
			public int getEventMask()
			{
				// Subscribes only to config-out events.
				return EventType.CONFIG_OUT.getValue();
			}

			@Override
			public int getPriority()
			{
				// The device's share index doubles as the host priority value.
				return AddShareView.this.getSource().getShareIndex();
			}

			@Override
			public void handleEvent(int deviceId, EventType event)
			{
				// A config-out event leaves this page the same way a successful connect does, but
				// without opening the details page.
				ViewHandlerProvider.tryExitWith(new JobPage()
				{
					@Override
					public boolean isOverLimit(BrowseItem top)
					{
						return getCount() > 2;
					}
				});
			}

			@Override
			public String getName()
			{
				return "SysaTro-AddShareView";
			}

			@Override
			public boolean isUserSelectable()
			{
				return false;
			}
		};
	}

	@Override
	public void onRecycled()
	{
		focusEmptyField(false);

		// Undoes both registrations made in bind.
		HostProvider.unregisterHost(shareConfig);
		SysaTroWrapper.removeListener(this);

		super.onRecycled();
	}

	@Override
	protected int getSoftInputModeOverride()
	{
		// The window resizes for the soft keyboard, so the lower fields stay reachable while
		// typing.
		return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
	}
}
