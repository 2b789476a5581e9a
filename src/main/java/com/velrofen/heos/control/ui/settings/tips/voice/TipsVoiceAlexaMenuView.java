/*
 * Builds the Amazon Alexa tips submenu, with up to two rows that open web tips pages through
 * PageLauncher. The two page addresses are public constants built once when the class loads, and
 * TipsSpeakerDenonHomeMenuView also opens denonHomeTipsUrl. VoiceAlexaTipsMenu adds each row only
 * when its tip flag is on, with the Denon Home row first, and cancel releases the row actions.
 * Binding the view logs a tips analytics event for the Alexa screen.
 */
package com.velrofen.heos.control.ui.settings.tips.voice;

import android.content.Context;
import android.util.AttributeSet;

import app.browse2.BrowseItem;
import app.settings.BaseSettingsPage;
import app.tips.PageLauncher;
import app.ui.item.DynamicIconItem;
import app.ui.item.ListItem;
import app.util.ContextRegistry;
import app.util.ResourceHelper;
import analytics.AnalyticsEvent;
import analytics.AnalyticsScreen;
import analytics.ScreenReport;
import app.analytics.Analytics;
import features.Features;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

public class TipsVoiceAlexaMenuView extends BaseDataListView {

    public static final String denonHomeTipsUrl = String.format(Locale.US, "https://%s/%%s/%s?theme=%%s",
            "tips.content.example/app/whats_new_and_tips", "tips_voice_control_amazon_alexa_denon_home.html");

    public static final String otherProductsTipsUrl = String.format(Locale.US, "https://%s/%%s/%s?theme=%%s",
            "tips.content.example/app/whats_new_and_tips", "tips_voice_control_amazon_alexa_other_products.html");

    public TipsVoiceAlexaMenuView(Context context, AttributeSet attrs) {

        super(context, attrs);

    }

    @Override
    public void bind(BrowseItem bi) {
        super.bind(bi);

        Analytics.logEvent(getContext(), AnalyticsEvent.HEOS_TIPS, new ScreenReport(AnalyticsScreen.screenVoiceAmazonAlexa));
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        addBackButton();
    }

    public static class VoiceAlexaTipsMenu extends BaseSettingsPage {
        private ListItem alexa3pdaItem;
        private ListItem denonHomeItem;

        public VoiceAlexaTipsMenu() {
            super();

            alexa3pdaItem = new DynamicIconItem(ResourceHelper.getString(R.string.tips_u26_voice_alexa_3pda), 0).setArrowVisible(true).setAction(new Runnable() {
                @Override
                public void run() {
                    openOtherProductsTips();
                }
            });

            denonHomeItem = new DynamicIconItem(ResourceHelper.getString(R.string.tips_u26_voice_alexa_denon_home), 0).setArrowVisible(true).setAction(new Runnable() {
                @Override
                public void run() {

                    // This event is logged on every tap, before the page opens. It reports the
                    // built-in screen, not the menu screen that bind reports.
                    Analytics.logEvent(ContextRegistry.getApplicationContext(), AnalyticsEvent.HEOS_TIPS, new ScreenReport(AnalyticsScreen.screenVoiceAmazonAlexaBuiltIn));

                    String pageTitle = ResourceHelper.getString(R.string.tips_menu_voice_control);

                    String url = denonHomeTipsUrl;

                    new PageLauncher(pageTitle, url);

                }
            });

            // Insertion order puts the Denon Home row above the other-products row. The second
            // check passes the Features.AMAZON_ALEXA constant as the tip id.
            if (Features.isTipEnabled("voiceAmazonAlexaBuiltIn")) {
                addItem(denonHomeItem);
            }

            if (Features.isTipEnabled(Features.AMAZON_ALEXA)) {
                addItem(alexa3pdaItem);
            }
        }

        /**
         * Static, since it reads only the class constants and resources.
         */
        private static void openOtherProductsTips() {
            String pageTitle = ResourceHelper.getString(R.string.tips_menu_voice_control);

            String url = otherProductsTipsUrl;

            new PageLauncher(pageTitle, url);
        }


        @Override
        public TipsVoiceAlexaMenuView getView() {
            // The layout root must be a TipsVoiceAlexaMenuView for the cast to hold.
            TipsVoiceAlexaMenuView view = (TipsVoiceAlexaMenuView) createInflater().inflate(getLayoutId(), null);
            view.initViews(getLayoutId());
            return view;
        }

        @Override
        public void cancel() {
            // Each action is cleared before its field is nulled, so the row no longer holds the
            // Runnable; the null checks make a repeat cancel a no-op.
            super.cancel();
            if (alexa3pdaItem != null) {
                alexa3pdaItem.setAction(null);
                alexa3pdaItem = null;
            }

            if (denonHomeItem != null) {
                denonHomeItem.setAction(null);
                denonHomeItem = null;
            }
        }

        @Override
        public String getTitle() {
            return ResourceHelper.getString(R.string.tips_menu_voice_control);
        }

        @Override
        public int getLayoutId() {
            return R.layout.settings_view_tips_voice_control_alexa_menu;
        }
    }
}
