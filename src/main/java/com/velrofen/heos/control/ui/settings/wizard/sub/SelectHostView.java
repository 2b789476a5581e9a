/*
 * Wizard page listing the devices that can host a subwoofer, driven by SubwooferSetupFlow.
 * initViews must run before bind, because it finds the Next button and creates the
 * SelectHostListener that bind uses. bind replays a CONFIG_IN event for every registered device to
 * fill the list, then registers the listener for later changes. Row taps go through
 * HostSelectRunnable, which records selectedHostId; Next passes that id to the flow and advances.
 * onRecycled unregisters the listener.
 */
package com.velrofen.heos.control.ui.settings.wizard.sub;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.setup.WizardManager;
import app.devices.AiosDeviceWrapper;
import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.HostProvider;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.pages.BasePage;
import app.subwoofer.setup.SelectHostPage;
import app.subwoofer.setup.SubwooferSetupFlow;
import app.util.ResourceHelper;

import java.util.Iterator;
import java.util.Locale;
import app.devices.SoundbarDevice;

public class SelectHostView extends BaseDataListView
{
	private CapabilityProvider hostListener;
	private AutoFitTextView nextButton;

	/**
	 * Device id of the chosen host, with 0 meaning nothing is chosen. HostSelectRunnable and
	 * SelectHostListener write it.
	 */
	int selectedHostId;
	private SubwooferSetupFlow hostController;

	public SelectHostView(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
	}

	@Override
	protected void navigateHome() {
		this.hostController.finish();
	}

	@Override
	protected void goBack() {
		this.hostController.previousStep();
	}

	private void selectHost(int paramInt) {
		this.hostController.setHostDevice(paramInt);
		this.hostController.advanceStep();
	}

	@Override
	public void bind(BrowseItem paramBrowseItem) {
		super.bind(paramBrowseItem);
		// Next starts disabled on each bind; updateNextButton below re-enables it only if
		// selectedHostId is non-zero.
		this.nextButton.setEnabled(false);
		this.hostController = WizardManager.findOrCreate(SubwooferSetupFlow.class);
		TextView localTextView = (TextView)findViewById(R.id.message_secondary);
		localTextView.setText(String.format(Locale.getDefault(), getResources().getString(R.string.subwoofer_pair_message_b), new Object[] { this.hostController.getSubName() }));
		// Cleared before the replay so a rebind does not add duplicate rows.
		clearItems();
		DeviceRegistry.forEachDevice(new BasePage<SoundbarDevice>() {
			@Override
			public void handle(SoundbarDevice paramAnonymousDeviceController) {
				SelectHostView.this.hostListener.handleEvent(paramAnonymousDeviceController.getId(), EventType.CONFIG_IN);
			}
		});
		updateNextButton();
		// Registered after the initial fill, so later CONFIG_IN and CONFIG_OUT events update the
		// list one device at a time.
		HostProvider.registerHost(this.hostListener);
	}

	@Override
	public boolean isBound() {
		this.hostController.previousStep();
		return false;
	}

	@Override
	public SelectHostPage getSource()
	{
		return (SelectHostPage) super.getSource();
	}

	@Override
	public void initViews(int paramInt) {
		super.initViews(paramInt);
		this.nextButton = ((AutoFitTextView)findViewById(R.id.next));
		this.nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectHostView.this.selectHost(SelectHostView.this.selectedHostId);
			}
		});
		this.hostListener = new SelectHostListener(this);
		addBackButton();
		addCloseButton();
	}

	final void updateNextButton() {
		this.nextButton.setEnabled(this.selectedHostId != 0);
	}

	@Override
	public void onCancel() {
		this.nextButton.setOnClickListener(null);
		this.nextButton = null;
		this.hostController = null;
		this.hostListener = null;
		super.onCancel();
	}

	@Override
	public void onRecycled() {
		HostProvider.unregisterHost(this.hostListener);
		super.onRecycled();
	}

	/**
	 * Marks only the row whose stored device id equals paramInt with the tick icon and the
	 * selected state; every other row gets no icon and is deselected. Example: with rows for ids 5
	 * and 9 and paramInt 9, the row for 9 gets the tick and the row for 5 is cleared.
	 */
	final void updateSelection(int paramInt)
	{
		Iterator localIterator = getItems().iterator();
		while (localIterator.hasNext())
		{
			ListItem localListItem = (ListItem)localIterator.next();
			int i = ((Integer)localListItem.getValue(R.id.attachment_device_id)).intValue();
			IconItem localIconItem = (IconItem)localListItem;
			localIconItem.setIconRes(paramInt == i ? R.drawable.cell_background_selected_tick : 0);
			boolean bool = false;
			if (paramInt == i) {
				bool = true;
			}
			localListItem.setSelected(bool);
		}
		onVarietyChanged();
	}

	/**
	 * Device visitor passed to AiosDeviceManager.forEachDevice to find a group partner of the
	 * wrapped device whose isHeosSub() is true. deviceName starts as the default device-name
	 * string and is replaced by that partner's name. found tells the caller whether such a partner
	 * was seen.
	 */
	static class LeaderInfoListener extends BasePage<AiosDeviceWrapper> {

		private final AiosDeviceWrapper aiosDevice;
		public boolean found;
		public String deviceName;

		public LeaderInfoListener(AiosDeviceWrapper paramAiosDeviceWrapper) {
			this.aiosDevice = paramAiosDeviceWrapper;
			this.deviceName = ResourceHelper.getString(R.string.device_name_default);
		}

		@Override
		public void handle(AiosDeviceWrapper paramAiosDeviceWrapper) {
			if (this.aiosDevice.isGroupMemberOf(paramAiosDeviceWrapper)) {
				SoundbarDevice localDeviceController = DeviceRegistry.getDevice(paramAiosDeviceWrapper.getId());
				if ((localDeviceController != null) && (localDeviceController.isHeosSub())) {
					this.found = true;
					this.deviceName = localDeviceController.getName();
					stop();
				}
			}
		}
	}
}
