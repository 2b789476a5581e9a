/*
 * Builds the speaker tips menu, a list page whose rows either open a web tips page through
 * PageLauncher or push the Denon Home submenu onto the view stack. SpeakerTipsMenu creates all
 * three rows up front and adds each one only when its feature check passes, in the order Alexa,
 * stereo pair, bass boost. TipsSpeakerMenuView is the view it inflates, and binding that view logs
 * a tips analytics event for the speaker screen. cancel detaches the row actions after the base
 * page cancels.
 */
package com.velrofen.heos.control.ui.settings.tips.speaker;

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

public class TipsSpeakerMenuView extends BaseDataListView {


    public TipsSpeakerMenuView(Context context, AttributeSet attrs) {

        super(context, attrs);

    }

    @Override
    public void bind(BrowseItem bi) {
        // The event is logged after the base bind on every bind call, so rebinding the same view
        // logs it again.
        super.bind(bi);

        Analytics.logEvent(getContext(), AnalyticsEvent.HEOS_TIPS, new ScreenReport(AnalyticsScreen.screenSpeaker));
    }

    /**
     * Narrows the base source to SpeakerTipsMenu; if the source is any other page type, the cast
     * throws ClassCastException.
     */
    @Override
    public SpeakerTipsMenu getSource() {
        return (SpeakerTipsMenu) super.getSource();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        addBackButton();
    }

    public static class SpeakerTipsMenu extends BaseSettingsPage {

        /**
         * These are kept as fields so that cancel can clear their actions; rows that a feature
         * check kept off the list are still built and held here.
         */
        private ListItem stereoPairItem;
        private ListItem bassBoostItem;
        private ListItem alexaDenonHomeItem;

        public SpeakerTipsMenu() {

            super();

            stereoPairItem = new DynamicIconItem(ResourceHelper.getString(R.string.tips_speaker_setting_up_pair), 0)
                    .setArrowVisible(true)
                    .setAction(new Runnable() {
                        @Override
                        public void run() {
                            String pageTitle = ResourceHelper.getString(R.string.tips_menu_speaker);

                            String tipsPageName = "tips_speaker_stereo_pair.html";

                            String tipsPath = "tips.content.example/app/whats_new_and_tips";

                            String url = String.format(Locale.US, "https://%s/%%s/%s?theme=%%s",
                                    tipsPath, tipsPageName);

                            new PageLauncher(pageTitle, url);
                        }
                    });

            bassBoostItem = new DynamicIconItem(ResourceHelper.getString(R.string.tips_speaker_boosting_bass), 0)
                    .setArrowVisible(true)
                    .setAction(new Runnable() {
                @Override
                public void run() {
                    String pageTitle = ResourceHelper.getString(R.string.tips_menu_speaker);

                    String tipsPath = "tips.content.example/app/whats_new_and_tips";

                    String tipsPageName = "tips_speaker_boost_bass.html";

                    // Same template as the stereo pair row; only the page name differs.
                    String url = String.format(Locale.US, "https://%s/%%s/%s?theme=%%s", tipsPath, tipsPageName);

                    new PageLauncher(pageTitle, url);
                }
            });

            alexaDenonHomeItem = new DynamicIconItem(ResourceHelper.getString(R.string.tips_u26_voice_alexa_denon_home), 0)
                    .setArrowVisible(true)
                    .setAction(new Runnable() {
                        @Override
                        public void run() {
                            // Passes this page's position to the new submenu. getPosition reads
                            // the outer SpeakerTipsMenu, which the anonymous Runnable keeps
                            // referenced until cancel clears the action.
                            ViewHandlerProvider.pushView(new TipsSpeakerDenonHomeMenuView.DenonHomeTipsMenu().setPosition(getPosition()));
                        }
                    });

            // This row is gated on Features.isAvailable, while the other two go through the tip
            // flag check below.
            if (Features.isAvailable(Features.DENON_HOME_ALEXA)) {
                addItem(alexaDenonHomeItem);
            }

            if (isSpeakerFeatureEnabled("speakerStereoPair")) {
                addItem(stereoPairItem);
            }

            if (isSpeakerFeatureEnabled("speakerBoostBass")) {
                addItem(bassBoostItem);
            }

        }

        /**
         * A thin wrapper over Features.isTipEnabled for the speaker tip ids.
         */
        private boolean isSpeakerFeatureEnabled(String featureId) {
            return Features.isTipEnabled(featureId);
        }

        @Override
        public TipsSpeakerMenuView getView() {
            // The view is inflated without a parent, and the layout root must be a
            // TipsSpeakerMenuView for the cast to hold.
            TipsSpeakerMenuView view = (TipsSpeakerMenuView) createInflater().inflate(getLayoutId(), null);
            view.initViews(getLayoutId());
            return view;
        }

        @Override
        public void cancel() {
            // The null checks make a repeat cancel a no-op. The fields stay null afterwards, since
            // nothing in this class recreates them.
            super.cancel();

            if (stereoPairItem != null) {
                stereoPairItem.setAction(null);
                stereoPairItem = null;
            }

            if (bassBoostItem != null) {
                bassBoostItem.setAction(null);
                bassBoostItem = null;
            }

            if (alexaDenonHomeItem != null) {
                alexaDenonHomeItem.setAction(null);
                alexaDenonHomeItem = null;
            }
        }

        @Override
        public String getTitle() {

            return ResourceHelper.getString(R.string.tips_menu_speaker);

        }

        @Override
        public int getLayoutId() {

            return R.layout.settings_view_tips_speaker_menu_view;

        }
    }
}
