/*
 * Top-level HEOS tips menu: a list view with a back button, paired with its MainMenu data page.
 * MainMenu builds one arrow item per tips category and keeps only those whose category is enabled
 * in features.Features. Each item's action pushes that category's sub-menu page through
 * ViewHandlerProvider. MainMenu.getView inflates and initialises this view, bind logs the screen
 * to analytics, and cancel detaches every item's action so the page stops holding them.
 */
package com.velrofen.heos.control.ui.settings.tips;

import android.content.Context;
import android.util.AttributeSet;

import analytics.AnalyticsEvent;
import analytics.AnalyticsScreen;
import analytics.ScreenReport;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.ui.item.DynamicIconItem;
import app.settings.BaseSettingsPage;
import app.analytics.Analytics;
import app.util.ResourceHelper;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.control.ui.settings.tips.app.TipsHeosAppMenuView;
import com.velrofen.heos.control.ui.settings.tips.avreceiver.TipsAvReceiverMenuView;
import com.velrofen.heos.control.ui.settings.tips.component.TipsComponentMenuView;
import com.velrofen.heos.control.ui.settings.tips.health.TipsHealthMenuView;
import com.velrofen.heos.control.ui.settings.tips.hifi_mini.TipsHifiMiniMenuView;
import com.velrofen.heos.control.ui.settings.tips.soundbar.TipsSoundbarMenuView;
import com.velrofen.heos.control.ui.settings.tips.speaker.TipsSpeakerMenuView;
import com.velrofen.heos.control.ui.settings.tips.voice.TipsVoiceControlMenuView;
import com.velrofen.heos.phone.R;

public class TipsMainStartView extends BaseDataListView
{
    public TipsMainStartView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void initViews(int layoutId)
    {
        // Called from MainMenu.getView right after inflation. It adds a back button on top of the
        // base list set-up.
        super.initViews(layoutId);
        addBackButton();
    }

    /**
     * Narrows the base source to MainMenu with a cast, so binding any other page type throws
     * ClassCastException when this is called.
     */
    @Override
    public MainMenu getSource()
    {
        return (MainMenu) super.getSource();
    }

    @Override
    public void bind(BrowseItem item)
    {
        // Every bind reports the tips screen to analytics under the HEOS_TIPS event, after the
        // base class has bound the item.
        super.bind(item);
        Analytics.logScreen(getContext(), AnalyticsEvent.HEOS_TIPS, new ScreenReport(AnalyticsScreen.screenTipsForHeos));
    }

    /**
     * Data page for the tips start menu. Its item fields are built by field initialisers, which
     * run before the constructor body, so every item already exists when the constructor decides
     * which ones to add.
     */
    public static class MainMenu extends BaseSettingsPage
    {
        /**
         * Each item is created with a localised title, icon value 0 and a visible arrow. The
         * anonymous Runnable calls getPosition on the enclosing MainMenu, so it keeps a reference
         * to this page until cancel clears the action.
         */
        private DynamicIconItem heosAppItem = (DynamicIconItem) new DynamicIconItem(ResourceHelper.getString(R.string.tips_menu_heos_app), 0).setArrowVisible(true).setAction(new Runnable()
                                  {
                                      @Override
                                      public void run()
                                      {
                                          // The sub-page inherits getPosition() so navigation can
                                          // return to where the tips flow started.
                                          ViewHandlerProvider.pushView(new TipsHeosAppMenuView.HeosAppMenu().setPosition(getPosition()));
                                      }
                                  });
        /**
         * Voice-control entry, which pushes VoiceControlTipsMenu at this page's position.
         */
        private DynamicIconItem voiceControlItem = (DynamicIconItem) new DynamicIconItem(ResourceHelper.getString(R.string.tips_menu_voice_control), 0).setArrowVisible(true)
                                          .setAction(new Runnable()
                                          {
                                              @Override
                                              public void run()
                                              {
                                                  // The sub-page is created inside run, so every tap
                                                  // pushes a new page object rather than reusing one.
                                                  ViewHandlerProvider.pushView(new TipsVoiceControlMenuView.VoiceControlTipsMenu().setPosition(getPosition()));
                                              }
                                          });
        private DynamicIconItem avReceiverItem = (DynamicIconItem) new DynamicIconItem(ResourceHelper.getString(R.string.tips_menu_av_receiver), 0).setArrowVisible(true).setAction(new Runnable()
                                          {
                                              @Override
                                              public void run()
                                              {
                                                  ViewHandlerProvider.pushView(new TipsAvReceiverMenuView.MenuPage().setPosition(getPosition()));
                                              }
                                          });
        private DynamicIconItem speakerItem = (DynamicIconItem) new DynamicIconItem(ResourceHelper.getString(R.string.tips_menu_speaker), 0).setArrowVisible(true).setAction(new Runnable()
                                          {
                                              @Override
                                              public void run()
                                              {
                                                  ViewHandlerProvider.pushView(new TipsSpeakerMenuView.SpeakerTipsMenu().setPosition(getPosition()));
                                              }
                                          });
        private DynamicIconItem soundBarItem = (DynamicIconItem) new DynamicIconItem(ResourceHelper.getString(R.string.tips_menu_sound_bar), 0).setArrowVisible(true).setAction(new Runnable()
                                          {
                                              @Override
                                              public void run()
                                              {
                                                  ViewHandlerProvider.pushView(new TipsSoundbarMenuView.MenuPage().setPosition(getPosition()));
                                              }
                                          });
        private DynamicIconItem componentItem = (DynamicIconItem) new DynamicIconItem(ResourceHelper.getString(R.string.tips_menu_component), 0).setArrowVisible(true).setAction(new Runnable()
                                          {
                                              @Override
                                              public void run()
                                              {
                                                  ViewHandlerProvider.pushView(new TipsComponentMenuView.MenuPage().setPosition(getPosition()));
                                              }
                                          });
        private DynamicIconItem hifiMiniItem = (DynamicIconItem) new DynamicIconItem(ResourceHelper.getString(R.string.tips_menu_hifi_mini), 0).setArrowVisible(true).setAction(new Runnable()
                                          {
                                              @Override
                                              public void run()
                                              {
                                                  ViewHandlerProvider.pushView(new TipsHifiMiniMenuView.MenuPage().setPosition(getPosition()));
                                              }
                                          });
        /**
         * Health entry, titled by the tips_catgeory_title_health string rather than a tips_menu_
         * string like the others.
         */
        private DynamicIconItem healthItem =
                    (DynamicIconItem) new DynamicIconItem(ResourceHelper.getString(R.string.tips_catgeory_title_health), 0).setArrowVisible(true).setAction(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ViewHandlerProvider.pushView(new TipsHealthMenuView.TipsHealthMenuPage().setPosition(getPosition()));
                        }
                    });

        /**
         * Each category is checked once with features.Features.isCategoryEnabled, at construction,
         * and its item is added only when enabled. Items are added in this order: HEOS app, voice
         * control, AV receiver, speaker, sound bar, component, HiFi mini, health. If every
         * category is off, no item is added, and this class does not re-check the flags for a page
         * that is already built.
         */
        public MainMenu()
        {
            if (features.Features.isCategoryEnabled(features.Features.TIPS_HEOS_APP))
            {
                addItem(heosAppItem);
            }

            if (features.Features.isCategoryEnabled(features.Features.TIPS_VOICE_CONTROL))
            {
                addItem(voiceControlItem);
            }
            if (features.Features.isCategoryEnabled(features.Features.TIPS_AV_RECEIVER))
            {
                addItem(avReceiverItem);
            }
            if (features.Features.isCategoryEnabled(features.Features.TIPS_SPEAKER))
            {
                addItem(speakerItem);
            }
            if (features.Features.isCategoryEnabled(features.Features.TIPS_SOUND_BAR))
            {
                addItem(soundBarItem);
            }
            if (features.Features.isCategoryEnabled(features.Features.TIPS_COMPONENT))
            {
                addItem(componentItem);
            }
            if (features.Features.isCategoryEnabled(features.Features.TIPS_HIFI_MINI))
            {
                addItem(hifiMiniItem);
            }
            if (features.Features.isCategoryEnabled(features.Features.TIPS_HEALTH))
            {
                addItem(healthItem);
            }
        }

        @Override
        public String getTitle()
        {
            return ResourceHelper.getString(R.string.tips_for_heos);
        }

        @Override
        public TipsMainStartView getView()
        {
            // Inflates the page layout with no parent view and runs initViews with the same layout
            // id, so the caller gets a view whose back button is already added.
            TipsMainStartView v = (TipsMainStartView) createInflater().inflate(getLayoutId(), null);

            v.initViews(getLayoutId());

            return v;
        }

        @Override
        public int getLayoutId()
        {
            return R.layout.settings_view_tips_main_start_view;
        }

        /**
         * Runs the base cancel, then clears each item's action and drops the field. Clearing the
         * action breaks the link from the item back to this page through its anonymous Runnable.
         * The null checks make a second cancel do nothing to the items.
         */
        @Override
        public void cancel()
        {
            super.cancel();

            if (heosAppItem != null)
            {
                heosAppItem.setAction(null);
                heosAppItem = null;
            }

            if (voiceControlItem != null)
            {
                voiceControlItem.setAction(null);
                voiceControlItem = null;
            }

            if (avReceiverItem != null)
            {
                avReceiverItem.setAction(null);
                avReceiverItem = null;
            }

            if (speakerItem != null)
            {
                speakerItem.setAction(null);
                speakerItem = null;
            }

            if (soundBarItem != null)
            {
                soundBarItem.setAction(null);
                soundBarItem = null;
            }

            if (componentItem != null)
            {
                componentItem.setAction(null);
                componentItem = null;
            }

            if (hifiMiniItem != null)
            {
                hifiMiniItem.setAction(null);
                hifiMiniItem = null;
            }

            if (healthItem != null)
            {
                healthItem.setAction(null);
                healthItem = null;
            }
        }
    }
}
