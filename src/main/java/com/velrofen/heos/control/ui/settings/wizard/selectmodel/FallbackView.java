/*
 * Builds the list of alternative ways to connect a device: wireless, analog jack, Ethernet and
 * WPS. bind reads a bit mask from the FallbackPresenter and adds one tappable item for each set
 * bit. Each item's action calls the matching select method on the presenter. Back calls the
 * presenter's goBack, home skips the fallback, and the back caption button is removed when the
 * presenter cannot go back.
 */
package com.velrofen.heos.control.ui.settings.wizard.selectmodel;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;

import app.browse2.BrowseItem;

import app.settings.BaseSettingsPage;

import app.ui.item.IconItem;
import app.ui.item.ListItem;

import app.util.ResourceHelper;

public class FallbackView extends BaseDataListView
{
	public FallbackView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean isBound()
	{
		// Goes back only when the presenter allows it; the result is false either way.
		if (getSource().canGoBack())
		{
			getSource().goBack();
		}
		return false;
	}

	@Override
	public void bind(BrowseItem source)
	{
		super.bind(source);
		// Items are cleared first so a rebind does not duplicate entries.
		clearItems();

		// Each FallbackType owns one bit, so a mask of 0x05 (BLE | WPS) yields only the wireless
		// and WPS items. The order of the checks below, not the bit values, sets the list order:
		// wireless, jack, Ethernet, WPS.
		final int allFallbacks = getSource().getAllFallbacks();

		if ((FallbackType.BLE.getBit() & allFallbacks) > 0)
		{
			// Every item follows the same pattern: a title, an arrow, an action, the item_fallback
			// layout, and a subtitle bound at index 1 to R.id.subtitle.
			final ListItem wireless = new IconItem(ResourceHelper.getString(com.velrofen.heos.phone.R.string.ble_fallbacks_wireless), 0);
			wireless.setArrowVisible(true);
			wireless.setAction(new Runnable()
			{
				@Override
				public void run()
				{
					getSource().selectWireless();
				}
			});
			wireless.setLayoutRes(com.velrofen.heos.phone.R.layout.item_fallback);
			wireless.bindValue(1, getResources().getString(com.velrofen.heos.phone.R.string.ble_fallbacks_wireless_subtitle), com.velrofen.heos.phone.R.id.subtitle);
			addItem(wireless);
		}

		if ((FallbackType.ANALOG.getBit() & allFallbacks) > 0)
		{
			final ListItem jack = new IconItem(ResourceHelper.getString(com.velrofen.heos.phone.R.string.ble_fallbacks_jack), 0);
			jack.setArrowVisible(true);
			jack.setAction(new Runnable()
			{
				@Override
				public void run()
				{
					getSource().selectAnalog();
				}
			});
			jack.setLayoutRes(com.velrofen.heos.phone.R.layout.item_fallback);
			jack.bindValue(1, getResources().getString(com.velrofen.heos.phone.R.string.ble_fallbacks_jack_subtitle), com.velrofen.heos.phone.R.id.subtitle);
			addItem(jack);
		}

		if ((FallbackType.ETH.getBit() & allFallbacks) > 0)
		{
			final ListItem ethernet = new IconItem(ResourceHelper.getString(com.velrofen.heos.phone.R.string.ble_fallbacks_eth_2), 0);
			ethernet.setArrowVisible(true);
			ethernet.setAction(new Runnable()
			{
				@Override
				public void run()
				{
					getSource().selectEthernet();
				}
			});
			ethernet.setLayoutRes(com.velrofen.heos.phone.R.layout.item_fallback);
			ethernet.bindValue(1, getResources().getString(com.velrofen.heos.phone.R.string.ble_fallbacks_eth_subtitle), com.velrofen.heos.phone.R.id.subtitle);
			addItem(ethernet);
		}

		if ((allFallbacks & FallbackType.WPS.getBit()) > 0)
		{
			final ListItem wps = new IconItem(ResourceHelper.getString(com.velrofen.heos.phone.R.string.ble_fallbacks_wps_2), 0);
			wps.setArrowVisible(true);
			wps.setAction(new Runnable()
			{
				@Override
				public void run()
				{
					getSource().selectWps();
				}
			});
			wps.setLayoutRes(com.velrofen.heos.phone.R.layout.item_fallback);
			wps.bindValue(1, getResources().getString(com.velrofen.heos.phone.R.string.ble_fallbacks_wps_subtitle), com.velrofen.heos.phone.R.id.subtitle);
			addItem(wps);
		}

		// Hide the back button if it can't go back
		if (!getSource().canGoBack())
		{
			removeCaptionButton(com.velrofen.heos.phone.R.id.caption_back);
		}
	}

	@Override
	public void initViews(int layoutId)
	{
		super.initViews(layoutId);
		// Both caption buttons are added here, and bind may later remove the back button.
		addCloseButton();
		addBackButton();
	}

	@Override
	public FallbackPresenter getSource()
	{
		return (FallbackPresenter) super.getSource();
	}

	@Override
	protected void goBack()
	{
		getSource().goBack();
	}

	@Override
	protected void navigateHome()
	{
		getSource().skipFallback();
	}

	public static abstract class FallbackPresenter extends BaseSettingsPage
	{
		public abstract boolean canGoBack();

		public abstract void goBack();

		public abstract void skipFallback();

		public abstract void selectWireless();

		public abstract void selectEthernet();

		public abstract void selectAnalog();

		public abstract void selectWps();

		@Override
		public String getTitle()
		{
			return ResourceHelper.getString(com.velrofen.heos.phone.R.string.add_device);
		}

		/**
		 * By default all four bits are set (0x01 | 0x02 | 0x04 | 0x08 = 0x0F), so every option is
		 * listed unless a subclass overrides this.
		 */
		public int getAllFallbacks()
		{
			return FallbackType.BLE.getBit() | FallbackType.ETH.getBit() | FallbackType.WPS.getBit() | FallbackType.ANALOG.getBit();
		}

		@Override
		public int getLayoutId()
		{
			return com.velrofen.heos.phone.R.layout.wizard_view_ble_fallback;
		}

		@Override
		public FallbackView getView()
		{
			final FallbackView view = (FallbackView) createInflater().inflate(getLayoutId(), null);
			view.initViews(getLayoutId());
			return view;
		}
	}

	/**
	 * Bit flags for the fallback mask. Each value is a distinct power of two, so values combine
	 * with | and are tested with &.
	 */
	public enum FallbackType
	{
		BLE(0x01),
		ETH(0x02),
		WPS(0x04),
		ANALOG(0x08);

		private int bit;

		FallbackType(int bit)
		{
			this.bit = bit;
		}

		public int getBit()
		{
			return bit;
		}
	}
}
