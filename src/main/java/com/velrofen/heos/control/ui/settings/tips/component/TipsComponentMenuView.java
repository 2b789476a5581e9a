/*
 * Builds the component tips menu. MenuPage makes two rows, a wireless one and a custom integration
 * one, and adds each only when its feature flag is on. getView inflates the page's layout into a
 * TipsComponentMenuView with a back button, and binding that view tracks a tips analytics event
 * for the component screen. A tapped row hands the menu title and a URL template to a new
 * PageLauncher, and cancel detaches both rows.
 */
package com.velrofen.heos.control.ui.settings.tips.component;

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
 * Tips screen for components, built like the other tips menus: a back-buttoned list fed by MenuPage.
 */
public class TipsComponentMenuView extends BaseDataListView
{

    public TipsComponentMenuView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Tracking happens after the base bind, once per call, with the component screen as the
     * report.
     */
    @Override
    public void bind(BrowseItem source)
    {
        super.bind(source);

        Analytics.track(getContext(), AnalyticsEvent.HEOS_TIPS, new ScreenReport(AnalyticsScreen.screenComponent));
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
         * Initialized before the constructor body runs, so it exists whether or not its flag is
         * on. String.format leaves two literal %s slots in the template, one before the page file
         * name and one for the theme, and Locale.US fixes the formatting locale. The anonymous
         * Runnable keeps a reference to this MenuPage until cancel clears the action.
         */
        private DynamicIconItem wirelessItem = (DynamicIconItem) new DynamicIconItem(ResourceHelper.getString(R.string.tips_component_make_wireless), 0).setArrowVisible(true).setAction(new Runnable()
        {
            @Override
            public void run()
            {
                new PageLauncher(ResourceHelper.getString(R.string.tips_menu_component), String.format(Locale.US, "https://%s/%%s/%s?theme=%%s", "tips-bucket.example/app/whats_new_and_tips", "tips_component_making_wireless.html"));
            }
        });

        private DynamicIconItem integrationItem = (DynamicIconItem) new DynamicIconItem(ResourceHelper.getString(R.string.tips_component_integration), 0).setArrowVisible(true).setAction(new Runnable()
        {
            @Override
            public void run()
            {
                new PageLauncher(ResourceHelper.getString(R.string.tips_menu_component), String.format(Locale.US, "https://%s/%%s/%s?theme=%%s", "tips-bucket.example/app/whats_new_and_tips", "tips_component_custom_integration.html"));
            }
        });

        /**
         * The order of these checks sets the row order; if both flags are off the list is empty.
         */
        public MenuPage()
        {
            if (isFeatureEnabled("componentWiredSpeakersWireless"))
            {
                addItem(wirelessItem);
            }

            if (isFeatureEnabled("componentCustomIntegration"))
            {
                addItem(integrationItem);
            }
        }

        private boolean isFeatureEnabled(String featureName)
        {
            return Features.isEnabled(featureName);
        }

        /**
         * A layout root of any other class makes this cast throw; initViews then adds the back
         * button, because inflation alone does not call it.
         */
        @Override
        public TipsComponentMenuView getView()
        {
            TipsComponentMenuView view = (TipsComponentMenuView) createInflater().inflate(getLayoutId(), null);
            view.initViews(getLayoutId());

            return view;
        }

        /**
         * After the base cancel, each row's Runnable is detached and the field nulled, so the row
         * no longer reaches this page; a second call finds nulls and does nothing more here.
         */
        @Override
        public void cancel()
        {
            super.cancel();

            if (wirelessItem != null)
            {
                wirelessItem.setAction(null);
                wirelessItem = null;
            }

            if (integrationItem != null)
            {
                integrationItem.setAction(null);
                integrationItem = null;
            }
        }

        @Override
        public String getTitle()
        {
            return ResourceHelper.getString(R.string.tips_menu_component);
        }

        @Override
        public int getLayoutId()
        {
            return R.layout.settings_view_tips_component_menu_view;
        }

    }
}
