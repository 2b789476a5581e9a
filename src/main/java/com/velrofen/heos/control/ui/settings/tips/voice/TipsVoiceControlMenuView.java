/*
 * Builds the top voice control tips menu. VoiceControlTipsMenu offers up to three rows: Alexa
 * pushes the VoiceAlexaTipsMenu submenu onto the view stack, while Google Assistant and Siri open
 * web tips pages through PageLauncher using URL constants built once at class load. Each row is
 * built in the constructor and added only when its check passes, and cancel detaches every row
 * action. The view logs a tips analytics event for the voice control screen each time it binds.
 */
package com.velrofen.heos.control.ui.settings.tips.voice;

import android.content.Context;
import android.util.AttributeSet;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.settings.BaseSettingsPage;
import app.tips.PageLauncher;
import app.ui.item.DynamicIconItem;
import app.ui.item.ListItem;
import app.util.ResourceHelper;
import analytics.AnalyticsEvent;
import analytics.AnalyticsScreen;
import analytics.ScreenReport;
import app.analytics.Analytics;
import features.Features;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

public class TipsVoiceControlMenuView extends BaseDataListView {

    public static final String googleAssistantTipsUrl = String.format(Locale.US, "https://%s/%%s/%s?theme=%%s",
            "tips.content.example/app/whats_new_and_tips", "tips_voice_control_google_assistant.html");

    public static final String siriTipsUrl = String.format(Locale.US, "https://%s/%%s/%s?theme=%%s",
            "tips.content.example/app/whats_new_and_tips", "tips_voice_control_apple_siri.html");

    public TipsVoiceControlMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem bi) {
        super.bind(bi);

        Analytics.logEvent(getContext(), AnalyticsEvent.HEOS_TIPS, new ScreenReport(AnalyticsScreen.screenVoiceControl));
    }

    @Override
    public VoiceControlTipsMenu getSource() {
        return (VoiceControlTipsMenu) super.getSource();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        addBackButton();
    }

    public static class VoiceControlTipsMenu extends BaseSettingsPage {

        /**
         * These are held so that cancel can clear their actions, including rows that a failed
         * check kept off the list.
         */
        private ListItem alexaItem;
        private ListItem googleAssistantItem;
        private ListItem siriItem;

        public VoiceControlTipsMenu() {

            super();

            alexaItem = new DynamicIconItem(ResourceHelper.getString(R.string.tips_voice_amazon_alexa), 0)
                    .setArrowVisible(true)
                    .setAction(new Runnable() {
                        @Override
                        public void run() {
                            // The submenu takes this page's position, and getPosition is read from
                            // the outer page through the Runnable's enclosing-instance reference.
                            ViewHandlerProvider.pushView(new TipsVoiceAlexaMenuView.VoiceAlexaTipsMenu().setPosition(getPosition()));
                        }
                    });

            googleAssistantItem = new DynamicIconItem(ResourceHelper.getString(R.string.tips_voice_google_assist), 0)
                    .setArrowVisible(true)
                    .setAction(new Runnable() {
                        @Override
                        public void run() {
                            openGoogleAssistantTips();
                        }
                    });

            siriItem = new DynamicIconItem(ResourceHelper.getString(R.string.tips_voice_apple_siri), 0)
                    .setArrowVisible(true)
                    .setAction(new Runnable() {
                        @Override
                        public void run() {
                            openSiriTips();
                        }
                    });

            // Alexa is gated on feature availability and the other two rows on tip flags. List
            // order follows this sequence with Alexa first, and with all checks off the list is
            // empty.
            if (Features.isAvailable(Features.AMAZON_ALEXA)) {
                addItem(alexaItem);
            }

            if (isFeatureEnabled("voiceGoogleAssistant")) {
                addItem(googleAssistantItem);
            }

            if (isFeatureEnabled("voiceAppleSiri")) {
                addItem(siriItem);
            }
        }

        /**
         * These static helpers read only the URL constants and resources, and both open pages
         * titled with the voice control menu string.
         */
        private static void openSiriTips() {
            String pageTitle = ResourceHelper.getString(R.string.tips_menu_voice_control);

            String url = siriTipsUrl;

            new PageLauncher(pageTitle, url);
        }

        private static void openGoogleAssistantTips() {
            String pageTitle = ResourceHelper.getString(R.string.tips_menu_voice_control);

            String url = googleAssistantTipsUrl;

            new PageLauncher(pageTitle, url);
        }

        private boolean isFeatureEnabled(String featureId) {
            return Features.isTipEnabled(featureId);
        }

        @Override
        public TipsVoiceControlMenuView getView() {
            // The layout root must be a TipsVoiceControlMenuView for the cast to hold.
            TipsVoiceControlMenuView view = (TipsVoiceControlMenuView) createInflater().inflate(getLayoutId(), null);
            view.initViews(getLayoutId());
            return view;
        }

        @Override
        public void cancel() {
            // The base cancel runs first. The null checks make a repeat call a no-op, and nothing
            // in this class rebuilds the rows afterwards.
            super.cancel();

            if (alexaItem != null) {
                alexaItem.setAction(null);
                alexaItem = null;
            }

            if (googleAssistantItem != null) {
                googleAssistantItem.setAction(null);
                googleAssistantItem = null;
            }

            if (siriItem != null) {
                siriItem.setAction(null);
                siriItem = null;
            }

        }

        @Override
        public String getTitle() {

            return ResourceHelper.getString(R.string.tips_menu_voice_control);

        }

        @Override
        public int getLayoutId() {

            return R.layout.settings_view_tips_voice_control_menu_view;

        }
    }
}
