/*
 * Builds the soundbar tips menu. MenuPage sets up four rows: 3.1 setup, 5.1 setup, TV sound
 * grouping, and a row labelled with a what's-new string. It adds each row only when its feature
 * flag is on. getView inflates the page's layout as a TipsSoundbarMenuView and adds a back button,
 * and binding the view records a tips analytics event for the soundbar screen. Each row passes the
 * menu title and a URL template to a new PageLauncher, and cancel detaches all rows.
 */
package com.velrofen.heos.control.ui.settings.tips.soundbar;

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
 * Tips screen for soundbars: a back-buttoned list whose rows come from MenuPage.
 */
public class TipsSoundbarMenuView extends BaseDataListView
{

	public TipsSoundbarMenuView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * One HEOS_TIPS event with the soundbar screen is tracked on each bind, after the base bind
	 * completes.
	 */
	@Override
	public void bind(BrowseItem source)
	{
		super.bind(source);

		Analytics.track(getContext(), AnalyticsEvent.HEOS_TIPS, new ScreenReport(AnalyticsScreen.screenSoundBar));
	}

	@Override
	public MenuPage getSource()
	{
		return (MenuPage) super.getSource();
	}

	@Override
	public void initViews(int layoutId)
	{
		super.initViews(layoutId);

		addBackButton();
	}

	public static class MenuPage extends BaseSettingsPage
	{
		/**
		 * Runs before the constructor body, so the row is built even when soundbarSetup31Wireless
		 * is off. After formatting, the template keeps two literal %s slots: one for a path
		 * segment before the page file name and one for the theme. Locale.US stops the device
		 * locale from affecting the result. The anonymous Runnable holds this MenuPage until
		 * cancel removes it.
		 */
		private DynamicIconItem setup31Item = (DynamicIconItem) new DynamicIconItem(ResourceHelper.getString(R.string.tips_soundbar_3_1_setup), 0).setArrowVisible(true).setAction(new Runnable()
		{
			@Override
			public void run()
			{
				new PageLauncher(ResourceHelper.getString(R.string.tips_menu_sound_bar), String.format(Locale.US, "https://%s/%%s/%s?theme=%%s", "tips-bucket.example/app/whats_new_and_tips", "tips_soundbar_3_1_system.html"));
			}
		});
		
		private DynamicIconItem setup51Item = (DynamicIconItem) new DynamicIconItem(ResourceHelper.getString(R.string.tips_soundbar_5_1_setup), 0).setArrowVisible(true).setAction(new Runnable()
		{
			@Override
			public void run()
			{
				new PageLauncher(ResourceHelper.getString(R.string.tips_menu_sound_bar), String.format(Locale.US, "https://%s/%%s/%s?theme=%%s", "tips-bucket.example/app/whats_new_and_tips", "tips_soundbar_5_1_system.html"));
			}
		});
		
		private DynamicIconItem tvGroupingItem = (DynamicIconItem) new DynamicIconItem(ResourceHelper.getString(R.string.tips_soundbar_tv_sound_grouping), 0).setArrowVisible(true).setAction(new Runnable()
		{
			@Override
			public void run()
			{
				new PageLauncher(ResourceHelper.getString(R.string.tips_menu_sound_bar), String.format(Locale.US, "https://%s/%%s/%s?theme=%%s", "tips-bucket.example/app/whats_new_and_tips", "tips_soundbar_tv_sound_group.html"));
			}
		});
		
		/**
		 * Unlike the other rows, the label comes from a whatsnew string. The page title and
		 * template follow the same soundbar pattern.
		 */
		private DynamicIconItem rokuItem = (DynamicIconItem) new DynamicIconItem(ResourceHelper.getString(R.string.whatsnew_roku_menu_item), 0).setArrowVisible(true).setAction(new Runnable()
		{
			@Override
			public void run()
			{
				new PageLauncher(ResourceHelper.getString(R.string.tips_menu_sound_bar), String.format(Locale.US, "https://%s/%%s/%s?theme=%%s", "tips-bucket.example/app/whats_new_and_tips", "tips_soundbar_roku.html"));
			}
		});

		/**
		 * Each flag is checked once, in this order, which is also the row order; four flags off
		 * means an empty page.
		 */
		public MenuPage()
		{
			if (isFeatureEnabled("soundbarSetup31Wireless"))
			{
				addItem(setup31Item);
			}

			if (isFeatureEnabled("soundbarSetup51Wireless"))
			{
				addItem(setup51Item);
			}

			if (isFeatureEnabled("soundbarTvSoundGrouping"))
			{
				addItem(tvGroupingItem);
			}

			if (isFeatureEnabled("soundbarRokuTvReady"))
			{
				addItem(rokuItem);
			}
		}

		private boolean isFeatureEnabled(String featureName)
		{
			return Features.isEnabled(featureName);
		}

		/**
		 * The inflated root must be this view class or the cast fails with ClassCastException.
		 * initViews must follow so the back button exists before the view is returned.
		 */
		@Override
		public TipsSoundbarMenuView getView()
		{
			TipsSoundbarMenuView view = (TipsSoundbarMenuView) createInflater().inflate(getLayoutId(), null);
			view.initViews(getLayoutId());

			return view;
		}

		/**
		 * Base cancel first; then each row's action is nulled before the field, so no row keeps
		 * this page reachable. Already-null fields are skipped, which makes a second cancel a
		 * no-op here.
		 */
		@Override
		public void cancel()
		{
			super.cancel();

			if (setup31Item != null)
			{
				setup31Item.setAction(null);
				setup31Item = null;
			}

			if (setup51Item != null)
			{
				setup51Item.setAction(null);
				setup51Item = null;
			}

			if (tvGroupingItem != null)
			{
				tvGroupingItem.setAction(null);
				tvGroupingItem = null;
			}

			if (rokuItem != null)
			{
				rokuItem.setAction(null);
				rokuItem = null;
			}
		}

		/**
		 * The same string is the title each row hands to PageLauncher, so the tip pages and this
		 * menu share a heading.
		 */
		@Override
		public String getTitle()
		{
			return ResourceHelper.getString(R.string.tips_menu_sound_bar);
		}

		@Override
		public int getLayoutId()
		{
			return R.layout.settings_view_tips_soundbar_menu_view;
		}

	}
}
