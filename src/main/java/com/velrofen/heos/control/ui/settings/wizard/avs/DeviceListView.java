/*
 * Lists soundbar devices for Alexa sign-in and lets the user sign selected devices in, or sign out
 * one or all signed-in devices. After bind registers this view as the DeviceListPage's listener
 * and calls loadDevices, the page adds and removes rows through the listener callbacks; onRecycled
 * unregisters it. Each row stores its device id, and onVarietyChanged redraws every row from that
 * device's current sign-in state, which also sets whether the sign-out-all button is visible.
 * Clicks and confirmed alerts hand lists of device ids back to the page.
 */
package com.velrofen.heos.control.ui.settings.wizard.avs;

import Aios.Avs.Proto.Avs$SignInState;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import analytics.AnalyticsEvent;
import analytics.AnalyticsScreen;
import analytics.ScreenReport;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.ui.item.IconItem;
import app.ui.item.ListItem;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.control.ui.settings.tips.voice.TipsAlexaFaqView;
import com.velrofen.heos.phone.R;

import java.util.ArrayList;
import java.util.List;

import app.analytics.Analytics;
import app.devices.SoundbarDevice;

public class DeviceListView extends BaseDataListView implements DeviceListPage.DeviceListListener {
	private View appSettingsButton;
	private View backButton;
	private View faqButton;
	private View signInButton;
	private View signOutAllButton;

	public DeviceListView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
	}
	
	/**
	 * Collects, in list order, the ids of rows whose attachment_selected flag is true. Rows never
	 * toggled have no flag and are skipped, so an empty list means nothing is selected.
	 */
	private List<Integer> getSelectedDeviceIds() {
		List<Integer> deviceIds = new ArrayList<>();
		for(int i = 0; i < getItems().size(); i++) {
			ListItem item = getItems().get(i);
			Boolean status = (Boolean) item.getValue(R.id.attachment_selected);
			if (status != null && status) {
				Integer deviceId = (Integer) item.getValue(R.id.attachment_device_id);
				if (deviceId != null) {
					deviceIds.add(deviceId);
				}
			}
		}
		return deviceIds;
	}

	/**
	 * Works like getSelectedDeviceIds but reads key 5, which updateDeviceRow binds to true only on
	 * signed-in rows, so this returns the ids of the signed-in devices.
	 */
	private List<Integer> getCheckedDeviceIds() {
		List<Integer> deviceIds = new ArrayList<>();
		for(int i = 0; i < getItems().size(); i++) {
			ListItem item = getItems().get(i);
			Boolean status = (Boolean) item.getValue(5);
			if (status != null && status) {
				Integer deviceId = (Integer) item.getValue(R.id.attachment_device_id);
				if (deviceId != null) {
					deviceIds.add(deviceId);
				}
			}
		}
		return deviceIds;
	}
	
	/**
	 * Redraws one row from its device's sign-in state and returns true only when that device is
	 * signed in. A missing id is looked up as 0, and an unknown device leaves the row unchanged
	 * and returns false. Any state other than signed in or signed out counts as in progress: the
	 * row shows a progress bar with no icon and no action. For example, a SIGN_IN_SIGNED_IN device
	 * gets key 5 set to true and a sign-out action, and the method returns true.
	 */
	private boolean updateDeviceRow(final IconItem item) {
		Integer id = (Integer) item.getValue(R.id.attachment_device_id);
		int deviceId = id == null ? 0 : id;
		SoundbarDevice device = DeviceRegistry.getDevice(deviceId);
		if (device != null) {
			Avs$SignInState signInState = device.getSignInState();
			boolean signedIn = signInState == Avs$SignInState.SIGN_IN_SIGNED_IN;
			boolean signedOut = signInState == Avs$SignInState.SIGN_IN_SIGNED_OUT;
			boolean signingInOut = !(signedIn || signedOut);
			if (signingInOut) {
				item.bindValue(6, true, R.id.progress_bar);
				item.bindValue(5, false, R.id.status);
				item.setIconRes(0);
				item.setAction(null);
			}
			else {
				item.bindValue(6, false, R.id.progress_bar);
				if (signedIn) {
					item.setIconRes(0);
					item.bindValue(5, true, R.id.status);
					item.bindValue(4, getResources().getString(R.string.sign_out), R.id.status);
					item.setAction(new Runnable() {
						@Override
						public void run() {
							// Signing out needs confirmation; only the positive button passes this
							// row's device id to the page.
							ErrorController.showError(
									new Notice(getResources().getString(R.string.avs_sign_out_msg))
											.addAction(new AlertButton(getResources().getString(R.string.sign_out), new AlertButton.ButtonListener() {
												@Override
												public void onSelected() {
													super.onSelected();
													getSource().onDeviceSelected(deviceId);
												}
											}, AlertButton.ButtonType.POSITIVE))
											.addAction(new AlertButton(getResources().getString(R.string.cancel), null, AlertButton.ButtonType.NEGATIVE))
							);
						}
					});
				}
				else {
					// Signed-out rows act as checkboxes. isChecked is fixed inside the action
					// below, so the action calls onVarietyChanged to rebuild itself with the
					// toggled value.
					Boolean selected = (Boolean) item.getValue(R.id.attachment_selected);
					final boolean isChecked = selected != null && selected;
					item.setIconRes(isChecked ? R.drawable.now_playing_queue_checkbox_on : R.drawable.now_playing_queue_checkbox_off);
					item.bindValue(5, false, R.id.status);
					item.bindValue(4, getResources().getString(R.string.sign_out), R.id.status);
					item.setAction(new Runnable() {
						@Override
						public void run() {
							if (isChecked) {
								item.putValue(R.id.attachment_selected, false);
								item.setIconRes(R.drawable.now_playing_queue_checkbox_off);
							}
							else {
								item.putValue(R.id.attachment_selected, true);
								item.setIconRes(R.drawable.now_playing_queue_checkbox_on);
							}
							onVarietyChanged();
							// The sign-in button is enabled exactly when at least one row is
							// selected after the toggle.
							signInButton.setEnabled(!getSelectedDeviceIds().isEmpty());
						}
					});
				}
				return signedIn;
			}
		}
		return false;
	}

	@Override
	public boolean isBound() {
		// Tells the page next was clicked, the same call the caption back button makes, and
		// returns false.
		getSource().onNextClicked();
		return false;
	}

	@Override
	public void bind(BrowseItem data) {
		super.bind(data);
		// Starts disabled because no row is selected yet; the listener is set before loadDevices
		// so any rows the page reports reach this view.
		signInButton.setEnabled(false);
		getSource().setListener(this);
		getSource().loadDevices();
	}

	@Override
	public void onDeviceAdded(final int deviceId) {
		// Fetches the device's sign-in state first and adds the row only if the view is still
		// active and the device is still registered. The state passed in is not stored;
		// onVarietyChanged draws the row by reading the state from the device again.
		new SignInStateGetter(deviceId, new SignInStateGetter.SignInStateCallback() {
			@Override
			public void onSignInState(Avs$SignInState signInState) {
				if (!isActive()) {
					return;
				}

				SoundbarDevice device = DeviceRegistry.getDevice(deviceId);
				if (device != null) {
					String deviceName = device.getName();
					final ListItem item = new IconItem(deviceName, 0);
					item.setLayoutRes(R.layout.item_avs_device);
					item.putValue(R.id.attachment_device_id, deviceId);
					addItem(item);
					onVarietyChanged();
				}
			}
		});
	}

	@Override
	public void onDeviceRemoved(int deviceId) {
		// Removes only the first row with a matching id, then redraws the list.
		for(int i = 0; i < getItems().size(); i++) {
			ListItem item = getItems().get(i);
			Integer id = (Integer) item.getValue(R.id.attachment_device_id);
			if (id != null && id == deviceId) {
				removeItem(i);
				onVarietyChanged();
				return;
			}
		}
	}

	@Override
	public void onVarietyChanged() {
		// The non-short-circuit |= updates every row even after a signed-in row is found; with ||
		// the rows after it would keep stale state.
		boolean devicesSignedIn = false;
		for (Object item : getItems()) {
			devicesSignedIn |= updateDeviceRow((IconItem) item);
		}
		super.onVarietyChanged();
		signOutAllButton.setVisibility(devicesSignedIn ? View.VISIBLE : View.GONE);
	}

	@Override
	public DeviceListPage getSource() {
		return (DeviceListPage) super.getSource();
	}

	@Override
	public void onCancel() {
		signOutAllButton.setOnClickListener(null);
		signOutAllButton = null;
		appSettingsButton.setOnClickListener(null);
		appSettingsButton = null;
		signInButton.setOnClickListener(null);
		signInButton = null;
		backButton.setOnClickListener(null);
		backButton = null;
		super.onCancel();
	}

	@Override
	public void initViews(int layoutId) {
		super.initViews(layoutId);

		signInButton = findViewById(R.id.sign_in_selected);
		signInButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				getSource().onDevicesConfigured(getSelectedDeviceIds());
			}
		});

		appSettingsButton = findViewById(R.id.alexa_app_device_settings);
		appSettingsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				getSource().onSelectAll();
			}
		});

		faqButton = findViewById(R.id.alexa_faq);
		faqButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Analytics.logEvent(getContext(), AnalyticsEvent.HEOS_TIPS, new ScreenReport(AnalyticsScreen.screenVoiceAmazonAlexaAlexaFAQs));
				ViewHandlerProvider.pushView(new TipsAlexaFaqView.AlexaFaqMenu());
			}
		});

		signOutAllButton = findViewById(R.id.sign_out_all);
		signOutAllButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				ErrorController.showError(
						new Notice(getResources().getString(R.string.avs_sign_out_all_msg))
								.addAction(new AlertButton(getResources().getString(R.string.amazon_alexa_sign_out_all), new AlertButton.ButtonListener() {
									@Override
									public void onSelected() {
										super.onSelected();
										// The signed-in ids are read when the user confirms, not
										// when the alert opens.
										getSource().onDevicesRemoved(getCheckedDeviceIds());
									}
								}, AlertButton.ButtonType.POSITIVE))
								.addAction(new AlertButton(getResources().getString(R.string.cancel), null, AlertButton.ButtonType.NEGATIVE))
				);
			}
		});
		// Hidden until onVarietyChanged finds a signed-in row.
		signOutAllButton.setVisibility(View.GONE);

		backButton = findViewById(R.id.caption_back);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				getSource().onNextClicked();
			}
		});
		addBackButton();
	}

	@Override
	public void onRecycled() {
		getSource().setListener(null);
		getSource().onShown();
		super.onRecycled();
	}
}
