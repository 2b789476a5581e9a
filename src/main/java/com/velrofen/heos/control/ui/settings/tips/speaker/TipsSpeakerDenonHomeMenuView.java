/*
 * Builds a tips submenu of up to two rows, each opening a web tips page through PageLauncher. The
 * nested DenonHomeTipsMenu builds both rows in its constructor but adds each one only when its tip
 * flag is on. getView inflates TipsSpeakerDenonHomeMenuView from the page layout and adds a back
 * button, and cancel releases the row actions. The Alexa row opens
 * TipsVoiceAlexaMenuView.denonHomeTipsUrl, so both menus share that address.
 */
package com.velrofen.heos.control.ui.settings.tips.speaker;

import android.content.Context;
import android.util.AttributeSet;

import app.settings.BaseSettingsPage;
import app.tips.PageLauncher;
import app.ui.item.DynamicIconItem;
import app.ui.item.ListItem;
import app.util.ResourceHelper;
import features.Features;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.control.ui.settings.tips.voice.TipsVoiceAlexaMenuView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

public class TipsSpeakerDenonHomeMenuView extends BaseDataListView {

    public TipsSpeakerDenonHomeMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        addBackButton();
    }

    public static class DenonHomeTipsMenu extends BaseSettingsPage {
        private ListItem denonHomeTipsItem;
        private ListItem alexaBuiltInItem;

        public DenonHomeTipsMenu() {

            super();

            denonHomeTipsItem = new DynamicIconItem(ResourceHelper.getString(R.string.whatsnew_denon_home_tips_page_title), 0)
                    .setAction(new Runnable() {
                @Override
                public void run() {
                    String pageTitle = ResourceHelper.getString(R.string.whatsnew_denon_home_tips_page_title);

                    String url = String.format(Locale.US, "https://%s/%%s/%s?theme=%%s",
                            "tips.content.example/app/whats_new_and_tips",
                            "tips_speaker_denon_home_tips.html");

                    new PageLauncher(pageTitle, url);

                }
            });

            alexaBuiltInItem = new DynamicIconItem(ResourceHelper.getString(R.string.tips_voice_amazon_alexa_built_in), 0).setAction(new Runnable() {
                @Override
                public void run() {

                    // The page title is the Denon Home tips string, not the Alexa row label.
                    String pageTitle = ResourceHelper.getString(R.string.whatsnew_denon_home_tips_page_title);

                    String url = TipsVoiceAlexaMenuView.denonHomeTipsUrl;

                    new PageLauncher(pageTitle, url);
                }
            });

            // Insertion order sets list order, so the Alexa row sits above the tips row; with both
            // flags off the list is empty.
            if (Features.isTipEnabled("voiceAmazonAlexaBuiltIn")) {
                addItem(alexaBuiltInItem);
            }

            if (Features.isTipEnabled("speakerDenonHomeTips")) {
                addItem(denonHomeTipsItem);
            }
        }

        @Override
        public TipsSpeakerDenonHomeMenuView getView() {
            // The layout's root must be this view class, or the cast throws ClassCastException.
            TipsSpeakerDenonHomeMenuView view = (TipsSpeakerDenonHomeMenuView) createInflater().inflate(getLayoutId(), null);
            view.initViews(getLayoutId());
            return view;
        }

        @Override
        public void cancel() {
            // Clearing each action drops its anonymous Runnable, which holds this page as its
            // outer instance; the null checks make a repeat cancel a no-op.
            super.cancel();
            if (denonHomeTipsItem != null) {
                denonHomeTipsItem.setAction(null);
                denonHomeTipsItem = null;
            }

            if (alexaBuiltInItem != null) {
                alexaBuiltInItem.setAction(null);
                alexaBuiltInItem = null;
            }
        }

        @Override
        public String getTitle() {
            return ResourceHelper.getString(R.string.tips_menu_speaker);
        }

        @Override
        public int getLayoutId() {
            return R.layout.settings_view_tips_speaker_denon_home_menu;
        }
    }
}
