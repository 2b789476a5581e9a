/*
 * Builds the hi-fi mini tips menu. MenuPage prepares three rows, for CD control, radio and an
 * external amplifier, and adds each one only if its feature flag is on. getView turns the page's
 * layout into a TipsHifiMiniMenuView and adds a back button, and binding that view reports a tips
 * analytics event for the hi-fi mini screen. Tapping a row gives the menu title and a URL template
 * to a new PageLauncher, and cancel clears every row's action.
 */
package com.velrofen.heos.control.ui.settings.tips.hifi_mini;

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
 * Tips screen for the hi-fi mini: a back-buttoned list backed by MenuPage.
 */
public class TipsHifiMiniMenuView extends BaseDataListView
{

	public TipsHifiMiniMenuView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Each bind, after the base bind, tracks one HEOS_TIPS event for the hi-fi mini screen.
	 */
	@Override
	public void bind(BrowseItem source)
	{
		super.bind(source);

		Analytics.track(getContext(), AnalyticsEvent.HEOS_TIPS, new ScreenReport(AnalyticsScreen.screenHifimini));
	}

	/**
	 * Throws ClassCastException if the bound source is anything other than this class's MenuPage.
	 */
	@Override
	public MenuPage getSource()
	{
		return (MenuPage) super.getSource();
	}

	/**
	 * Called by MenuPage.getView right after inflation; the base setup for the layout runs before
	 * the back button is added.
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
		 * Built during field initialization, before the constructor decides whether to add it. The
		 * format step leaves two literal %s placeholders, a path segment ahead of the page file
		 * name and a theme value. Locale.US keeps the result the same on every device locale. The
		 * Runnable refers back to this page until cancel sets the action to null.
		 */
		private DynamicIconItem controlCdItem = (DynamicIconItem) new DynamicIconItem(ResourceHelper.getString(R.string.tips_hifimini_control_cd), 0).setArrowVisible(true).setAction(new Runnable()
		{
			@Override
			public void run()
			{
				new PageLauncher(ResourceHelper.getString(R.string.tips_menu_hifi_mini), String.format(Locale.US, "https://%s/%%s/%s?theme=%%s", "tips-bucket.example/app/whats_new_and_tips", "tips_hifi_mini_control_cd.html"));
			}
		});
		
		private DynamicIconItem radioItem = (DynamicIconItem) new DynamicIconItem(ResourceHelper.getString(R.string.tips_hifimini_radio), 0).setArrowVisible(true).setAction(new Runnable()
		{
			@Override
			public void run()
			{
				new PageLauncher(ResourceHelper.getString(R.string.tips_menu_hifi_mini), String.format(Locale.US, "https://%s/%%s/%s?theme=%%s", "tips-bucket.example/app/whats_new_and_tips", "tips_hifi_mini_listen_radio.html"));
			}
		});
		
		private DynamicIconItem amplifierItem = (DynamicIconItem) new DynamicIconItem(ResourceHelper.getString(R.string.tips_hifimini_operate_amp), 0).setArrowVisible(true).setAction(new Runnable()
		{
			@Override
			public void run()
			{
				new PageLauncher(ResourceHelper.getString(R.string.tips_menu_hifi_mini), String.format(Locale.US, "https://%s/%%s/%s?theme=%%s", "tips-bucket.example/app/whats_new_and_tips", "tips_hifi_mini_control_ext_amp.html"));
			}
		});
		

		/**
		 * Row order follows these checks; a disabled flag just skips its row, and with all three
		 * off the page shows an empty list.
		 */
		public MenuPage()
		{
			if (isFeatureEnabled("hifiminiControlCDPlayer"))
			{
				addItem(controlCdItem);
			}

			if (isFeatureEnabled("hifiminiListenRadio"))
			{
				addItem(radioItem);
			}

			if (isFeatureEnabled("hifiminiControlExternalAmplifier"))
			{
				addItem(amplifierItem);
			}
		}

		private boolean isFeatureEnabled(String featureName)
		{
			return Features.isEnabled(featureName);
		}

		/**
		 * The inflated root must be a TipsHifiMiniMenuView or the cast throws. initViews is
		 * invoked here since inflating does not add the back button.
		 */
		@Override
		public TipsHifiMiniMenuView getView()
		{
			TipsHifiMiniMenuView view = (TipsHifiMiniMenuView) createInflater().inflate(getLayoutId(), null);
			view.initViews(getLayoutId());

			return view;
		}

		/**
		 * super.cancel first, then every remaining row loses its action and its field. That drops
		 * the references from rows to this page, and the null checks make repeat calls harmless
		 * for these fields.
		 */
		@Override
		public void cancel()
		{
			super.cancel();

			if (controlCdItem != null)
			{
				controlCdItem.setAction(null);
				controlCdItem = null;
			}

			if (radioItem != null)
			{
				radioItem.setAction(null);
				radioItem = null;
			}

			if (amplifierItem != null)
			{
				amplifierItem.setAction(null);
				amplifierItem = null;
			}
		}

		@Override
		public String getTitle()
		{
			return ResourceHelper.getString(R.string.tips_menu_hifi_mini);
		}

		@Override
		public int getLayoutId()
		{
			return R.layout.settings_view_tips_hifimini_menu_view;
		}

	}
}
