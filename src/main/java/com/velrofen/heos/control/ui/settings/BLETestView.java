/*
 * A test list that reacts to BLE manager callbacks: when a device is found it flips the status
 * switch and the searching flag, stops the scan and lists the found serial. onCancel releases the
 * switch and Bluetooth.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.control.ui.components.customswitch.CustomSwitch;
import com.velrofen.heos.control.ui.settings.wizard.ble.BleManager;

import java.util.Locale;

import app.ui.item.IconItem;

public class BLETestView extends BaseDataListView implements BleManager.BleListener
{
	private BleManager bleWizard;
	private boolean searching;
	private CustomSwitch statusSwitch;

	public BLETestView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void onReady()
	{

	}

	@Override
	public void onDisconnect()
	{

	}

	/**
	 * Each find stops the scan, so one entry is added per scan; onVarietyChanged refreshes the
	 * list once the item is in.
	 */
	@Override
	public void onDeviceFound(ConfigDevice.DeviceModel model, String serial)
	{
		statusSwitch.setSwitchState(!searching);
		searching = !searching;
		bleWizard.stopScan();
		addItem(new IconItem(String.format(Locale.US, "Found %s", serial), 0));
		onVarietyChanged();
	}

	@Override
	public void onStatusChanged(BleManager.ActTlvStatus tlvStatus, boolean deviceConfigured)
	{

	}

	/**
	 * The manager's listener is cleared before Bluetooth is released, and both fields are
	 * null-checked in case they were not set.
	 */
	@Override
	public void onCancel()
	{
		if (statusSwitch != null)
			statusSwitch.release();

		statusSwitch = null;

		if (bleWizard != null)
		{
			bleWizard.setListener(null);
			bleWizard.releaseBluetooth();
		}
		bleWizard = null;

		super.onCancel();
	}
}
