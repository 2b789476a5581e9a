/*
 * Builds the Alexa FAQ list, eleven rows that each open a numbered web FAQ page through
 * PageLauncher. AlexaFaqMenu adds every row in its constructor with no feature check. getView
 * inflates TipsAlexaFaqView, whose bind logs a tips analytics event for the Alexa FAQ screen.
 */
package com.velrofen.heos.control.ui.settings.tips.voice;

import android.content.Context;
import android.util.AttributeSet;

import app.browse2.BrowseItem;
import app.settings.BaseSettingsPage;
import app.tips.PageLauncher;
import app.ui.item.DynamicIconItem;
import app.util.ResourceHelper;
import analytics.AnalyticsEvent;
import analytics.AnalyticsScreen;
import analytics.ScreenReport;
import app.analytics.Analytics;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

public class TipsAlexaFaqView extends BaseDataListView {

    public TipsAlexaFaqView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem bi) {
        super.bind(bi);

        Analytics.logEvent(getContext(), AnalyticsEvent.HEOS_TIPS, new ScreenReport(AnalyticsScreen.screenVoiceAmazonAlexaAlexaFAQs));
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        addBackButton();
    }

    public static class AlexaFaqMenu extends BaseSettingsPage {

        public AlexaFaqMenu() {

            // The page number is the row position, not the number in the resource name. faq_1_5
            // maps to page 2, so from faq_2 onward each page is one higher than its resource; for
            // example, faq_10_title opens page 11.
            addFaqItem(R.string.amazon_alexa_faq_1_title, 1);
            addFaqItem(R.string.amazon_alexa_faq_1_5_title, 2);
            addFaqItem(R.string.amazon_alexa_faq_2_title, 3);
            addFaqItem(R.string.amazon_alexa_faq_3_title, 4);
            addFaqItem(R.string.amazon_alexa_faq_4_title, 5);
            addFaqItem(R.string.amazon_alexa_faq_5_title, 6);
            addFaqItem(R.string.amazon_alexa_faq_6_title, 7);
            addFaqItem(R.string.amazon_alexa_faq_7_title, 8);
            addFaqItem(R.string.amazon_alexa_faq_8_title, 9);
            addFaqItem(R.string.amazon_alexa_faq_9_title, 10);
            addFaqItem(R.string.amazon_alexa_faq_10_title, 11);
        }

        /**
         * The Runnable captures stringId as an effectively final parameter, so the page title is
         * read from resources again on each tap of the row.
         */
        private void addFaqItem(int stringId, final int faqNum) {

            addItem(new DynamicIconItem(ResourceHelper.getString(stringId), 0, true)
            .setArrowVisible(true)
            .setAction(new Runnable() {
                @Override
                public void run() {

                    String pageTitle = ResourceHelper.getString(stringId);

                    // For faqNum 3 this gives
                    // tips_voice_control_amazon_alexa_denon_home_faqs_3.html, which goes into the
                    // shared template that keeps two %s placeholders open.
                    String tipsPageName = String.format(Locale.US,
                            "tips_voice_control_amazon_alexa_denon_home_faqs_%d.html", faqNum);

                    String tipsPath = "tips.content.example/app/whats_new_and_tips";

                    String url = String.format(Locale.US, "https://%s/%%s/%s?theme=%%s", tipsPath, tipsPageName);

                    new PageLauncher(pageTitle, url);
                }
            }));

        }

        @Override
        public TipsAlexaFaqView getView() {
            // The layout root must be a TipsAlexaFaqView for the cast to succeed.
            TipsAlexaFaqView view = (TipsAlexaFaqView) createInflater().inflate(getLayoutId(), null);
            view.initViews(getLayoutId());
            return view;
        }

        @Override
        public String getTitle() {
            return ResourceHelper.getString(R.string.amazon_alexa_faq);
        }

        public boolean isLongList() {
            return true;
        }

        @Override
        public int getLayoutId() {
            return R.layout.settings_view_tips_alexa_faq;
        }
    }

}
