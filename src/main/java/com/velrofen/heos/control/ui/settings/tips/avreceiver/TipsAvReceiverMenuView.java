/*
 * Builds the AV receiver tips menu. MenuPage creates five tappable rows, adds only those whose
 * feature flag is on, and supplies the title and layout. Its getView inflates that layout as a
 * TipsAvReceiverMenuView and runs initViews to add a back button. Binding the view records a tips
 * analytics event for the AV receiver screen. Each row's action passes a page title and a URL
 * template to a new PageLauncher, and cancel on the page detaches and drops every row it still
 * holds.
 */
package com.velrofen.heos.control.ui.settings.tips.avreceiver;

import android.content.Context;
import android.util.AttributeSet;

import app.tips.PageLauncher;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.settings.BaseSettingsPage;
import app.ui.item.DynamicIconItem;
import app.util.ResourceHelper;

import analytics.AnalyticsEvent;
import analytics.AnalyticsScreen;
import analytics.ScreenReport;

import java.util.Locale;

import features.Features;
import app.analytics.Analytics;

/**
 * Tips screen for AV receivers: a back-buttoned list whose rows come from the nested MenuPage.
 */
public class TipsAvReceiverMenuView extends BaseDataListView
{

	public TipsAvReceiverMenuView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * The base bind runs first, then one HEOS_TIPS event tagged with the AV receiver screen is
	 * tracked, so every bind call, rebinds included, records another event.
	 */
	@Override
	public void bind(BrowseItem source)
	{
		super.bind(source);

		Analytics.track(getContext(), AnalyticsEvent.HEOS_TIPS, new ScreenReport(AnalyticsScreen.screenAvReceiver));
	}

	/**
	 * The cast holds only while this view is bound to a MenuPage.
	 */
	@Override
	public MenuPage getSource()
	{
		return (MenuPage) super.getSource();
	}

	/**
	 * The back button is added only after the base initViews has run for the same layout id;
	 * MenuPage.getView calls this right after inflating.
	 */
	@Override
	public void initViews(int layoutId)
	{
		super.initViews(layoutId);

		addBackButton();
	}

	public static class MenuPage extends BaseSettingsPage
	{
		/**
		 * Field initializers like this run before the MenuPage constructor body, so every row
		 * exists even when its flag is off. The format call turns each %%s into a literal %s. That
		 * leaves a template with two open slots, one path segment before the page file name and
		 * one theme value. Locale.US keeps the result independent of the device locale. The
		 * chained setters' result is cast back to DynamicIconItem to fit the field, and the
		 * anonymous Runnable holds a reference to this MenuPage until cancel clears it.
		 */
		private DynamicIconItem setupItem = (DynamicIconItem) new DynamicIconItem(ResourceHelper.getString(R.string.tips_avreceiver_setup), 0).setArrowVisible(true).setAction(new Runnable()
		{
			@Override
			public void run()
			{
				new PageLauncher(ResourceHelper.getString(R.string.tips_menu_av_receiver), String.format(Locale.US, "https://%s/%%s/%s?theme=%%s", "tips-bucket.example/app/whats_new_and_tips", "tips_av_receiver_setup.html"));
			}
		});
		
		/**
		 * Same pattern as the setup row; only the label and the page file name change, and the
		 * title handed to PageLauncher is again the menu title that getTitle returns.
		 */
		private DynamicIconItem streamingItem = (DynamicIconItem) new DynamicIconItem(ResourceHelper.getString(R.string.tips_avreceiver_streaming), 0).setArrowVisible(true).setAction(new Runnable()
		{
			@Override
			public void run()
			{
				new PageLauncher(ResourceHelper.getString(R.string.tips_menu_av_receiver), String.format(Locale.US, "https://%s/%%s/%s?theme=%%s", "tips-bucket.example/app/whats_new_and_tips", "tips_av_receiver_streaming_music.html"));
			}
		});
		
		private DynamicIconItem multiroomItem = (DynamicIconItem) new DynamicIconItem(ResourceHelper.getString(R.string.tips_avreceiver_bringing), 0).setArrowVisible(true).setAction(new Runnable()
		{
			@Override
			public void run()
			{
				new PageLauncher(ResourceHelper.getString(R.string.tips_menu_av_receiver), String.format(Locale.US, "https://%s/%%s/%s?theme=%%s", "tips-bucket.example/app/whats_new_and_tips", "tips_av_receiver_other_rooms.html"));
			}
		});
		
		private DynamicIconItem voiceControlItem = (DynamicIconItem) new DynamicIconItem(ResourceHelper.getString(R.string.tips_avreceiver_voicecontrol), 0).setArrowVisible(true).setAction(new Runnable()
		{
			@Override
			public void run()
			{
				new PageLauncher(ResourceHelper.getString(R.string.tips_menu_av_receiver), String.format(Locale.US, "https://%s/%%s/%s?theme=%%s", "tips-bucket.example/app/whats_new_and_tips", "tips_av_receiver_voice_control.html"));
			}
		});
		
		private DynamicIconItem troubleshootingItem = (DynamicIconItem) new DynamicIconItem(ResourceHelper.getString(R.string.tips_avreceiver_troubleshooting), 0).setArrowVisible(true).setAction(new Runnable()
		{
			@Override
			public void run()
			{
				new PageLauncher(ResourceHelper.getString(R.string.tips_menu_av_receiver), String.format(Locale.US, "https://%s/%%s/%s?theme=%%s", "tips-bucket.example/app/whats_new_and_tips", "tips_av_receiver_troubleshooting.html"));
			}
		});

		/**
		 * Rows are added in the order of these checks, each gated by its own flag; with every flag
		 * off the page has no rows. Flags are read only here, so a flag change afterwards does not
		 * alter an existing page.
		 */
		public MenuPage()
		{
			if (isFeatureEnabled("avReceiverSetup"))
			{
				addItem(setupItem);
			}

			if (isFeatureEnabled("avReceiverStreamingMusic"))
			{
				addItem(streamingItem);
			}

			if (isFeatureEnabled("avReceiverMultiroom"))
			{
				addItem(multiroomItem);
			}

			if (isFeatureEnabled("avReceiverVoiceControl"))
			{
				addItem(voiceControlItem);
			}

			if (isFeatureEnabled("avReceiverTroubleshooting"))
			{
				addItem(troubleshootingItem);
			}
		}

		private boolean isFeatureEnabled(String featureName)
		{
			return Features.isEnabled(featureName);
		}

		/**
		 * The layout is inflated with no parent and cast to this view class, so a layout whose
		 * root is another type throws ClassCastException. initViews is then called explicitly so
		 * the back button is present before the view is returned.
		 */
		@Override
		public TipsAvReceiverMenuView getView()
		{
			TipsAvReceiverMenuView view = (TipsAvReceiverMenuView) createInflater().inflate(getLayoutId(), null);
			view.initViews(getLayoutId());

			return view;
		}

		/**
		 * super.cancel runs first. Then each row's action is set to null before its field is
		 * dropped, which cuts the row-to-Runnable-to-page chain even if something still holds the
		 * row. The null checks make a repeated cancel skip these steps.
		 */
		@Override
		public void cancel()
		{
			super.cancel();

			if (setupItem != null)
			{
				setupItem.setAction(null);
				setupItem = null;
			}

			if (streamingItem != null)
			{
				streamingItem.setAction(null);
				streamingItem = null;
			}

			if (multiroomItem != null)
			{
				multiroomItem.setAction(null);
				multiroomItem = null;
			}

			if (voiceControlItem != null)
			{
				voiceControlItem.setAction(null);
				voiceControlItem = null;
			}

			if (troubleshootingItem != null)
			{
				troubleshootingItem.setAction(null);
				troubleshootingItem = null;
			}
		}

		@Override
		public String getTitle()
		{
			return ResourceHelper.getString(R.string.tips_menu_av_receiver);
		}

		@Override
		public int getLayoutId()
		{
			return R.layout.settings_view_tips_avreceiver_menu_view;
		}

	}
}
