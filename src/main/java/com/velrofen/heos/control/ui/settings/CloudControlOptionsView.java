/*
 * Settings list for cloud device control: a switch turns local device control on or off and dims
 * and disables the option list when off. bind snapshots the stored device control option and local
 * flag, and onRecycled compares them with the stored values to warn the user if either changed.
 * The switch writes its state straight to AppPreferences on each change.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.velrelor.aios.aci.AiosController;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.control.ui.components.customswitch.CustomSwitch;
import com.velrofen.heos.phone.R;

import app.albumart2.ArtUtils;
import app.browse2.BrowseItem;
import app.status.ErrorController;
import app.status.Notice;
import app.util.AppPreferences;
import app.util.ResourceHelper;

public class CloudControlOptionsView extends BaseDataListView
implements CloudControlOptionsPage.CloudControlOptionsListener {

	/**
	 * Snapshot taken in bind; warnIfChanged compares it against the current preference by
	 * identity, using !=.
	 */
	AiosController.DeviceControl deviceControl;
	boolean initialEnabled;

	private CustomSwitch deviceSwitch;

	private ListView listView;

	public CloudControlOptionsView(	Context context,
									AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bind(BrowseItem browse) {
		super.bind(browse);
		getSource().setListener(this);
		deviceControl = AppPreferences.getDeviceControlOptions();
		initialEnabled = AppPreferences.getLocalDeviceControl();

		deviceSwitch = (CustomSwitch) findViewById(R.id.device_control_switch);
		deviceSwitch.setOnCheckedChangeListener(checkedListener);
		deviceSwitch.setCheckedState(initialEnabled);
		
		listView = (ListView)findViewById(R.id.list);
		// Example: enabled gives full alpha 255, disabled gives 127, roughly half opacity.
		int alpha = initialEnabled ? 255 : 127;
		ArtUtils.setViewAlpha(listView, alpha);
		listView.setEnabled(initialEnabled);

	}

	@Override
	public CloudControlOptionsPage getSource() {
		return (CloudControlOptionsPage)super.getSource();
	}

	public void warnIfChanged() {
		AiosController.DeviceControl deviceControlOptions =
				AppPreferences.getDeviceControlOptions();
		boolean localDeviceControl =
				AppPreferences.getLocalDeviceControl();

		// Example: switching off and back on before leaving matches the snapshot, so no warning;
		// leaving with the switch flipped shows the notice once.
		if (initialEnabled != localDeviceControl 
				|| deviceControl != deviceControlOptions) {
			Notice notice = new Notice(ResourceHelper.getString(
					R.string.cloud_discovery_change_warning));
			ErrorController.showError(notice);
		}
	}
	
	CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Writes the preference on every toggle, not just on leave, then calls
			// onVarietyChanged.
			deviceSwitch.setChecked(isChecked);
			listView.setEnabled(isChecked);
			AppPreferences.setLocalDeviceControl(isChecked);
			int alpha = isChecked ? 255 : 127;
			ArtUtils.setViewAlpha(listView, alpha);
			onVarietyChanged();
		}
	};

	@Override
	public void initViews(int flags) {
		super.initViews(flags);

		addBackButton();
	}

	@Override
	public void onRecycled() {
		getSource().setListener(null);
		// Runs after the page listener is cleared, so the warning covers every change made while
		// the screen was shown.
		warnIfChanged();
		super.onRecycled();
	}
}
