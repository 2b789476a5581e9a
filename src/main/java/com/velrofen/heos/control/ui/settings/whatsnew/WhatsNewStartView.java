/*
 * Shows the What's New list in settings and logs an analytics event each time the view is bound.
 * WhatsNewPage builds the list: it creates one WhatsNewItem per announcement and adds only those
 * that WhatsNewProvider reports as available. It also inflates a WhatsNewStartView to display
 * them. Selecting an item marks its message read in AppPreferences, then hands the announcement
 * URL to a new PageLauncher. cancel detaches each item's action and drops the page's references to
 * the items.
 */
package com.velrofen.heos.control.ui.settings.whatsnew;

import android.content.Context;
import android.util.AttributeSet;

import app.browse2.BrowseItem;
import app.settings.BaseSettingsPage;
import app.tips.PageLauncher;
import app.tips.WhatsNewProvider;
import app.ui.item.WhatsNewItem;
import app.util.AppPreferences;
import app.util.ResourceHelper;

import analytics.AnalyticsEvent;
import analytics.AnalyticsScreen;
import analytics.ScreenReport;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.analytics.Analytics;

public class WhatsNewStartView extends BaseDataListView
{
   // ========================================================================================
   // CONSTRUCTOR
   // ========================================================================================
   public WhatsNewStartView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
   }

   // ========================================================================================
   // BaseDataListView methods
   // ========================================================================================
   @Override
   public void bind(BrowseItem source)
   {
      super.bind(source);
      // The event is logged on every bind, after the base class has bound the source, so binding
      // the same page again logs again.
      Analytics.logEvent(getContext(), AnalyticsEvent.HEOS_WHATS_NEW, new ScreenReport(AnalyticsScreen.screenWhatsNew));
   }

   // ========================================================================================
   // ACCESSORS
   // ========================================================================================
   @Override
   public WhatsNewPage getSource()
   {
      // Narrows the base source to WhatsNewPage. Binding any other item type makes this cast throw
      // ClassCastException.
      return (WhatsNewPage) super.getSource();
   }

   @Override
   public void onCancel()
   {
      super.onCancel();
   }

   @Override
   public void initViews(int layoutId)
   {
      super.initViews(layoutId);
      // onVarietyChanged, inherited from BaseDataListView, runs right after the base class has set
      // up its views, so it sees them initialized.
      onVarietyChanged();
   }

   // ========================================================================================
   // WhatsNewPage class
   // ========================================================================================
   public static class WhatsNewPage extends BaseSettingsPage
   {
      // ====================================================================================
      // CONSTRUCTOR
      // ====================================================================================
      public WhatsNewPage()
      {
         // Instance field initializers run before this constructor body, so each toggle below
         // already exists when it is added. Items are added in this fixed order. An item whose key
         // is not available is skipped, so if no key is available this constructor adds nothing.
         if (isItemShown(WhatsNewProvider.healthHubKey))
         {
            addItem(healthHubToggle);
         }
         if (isItemShown(WhatsNewProvider.denonDnpKey))
         {
            addItem(denonToggle);
         }
         if (isItemShown(WhatsNewProvider.amazonPrimeKey))
         {
            addItem(amazonMusicPrimeToggle);
         }
         if (isItemShown(WhatsNewProvider.subsSurroundsKey))
         {
            addItem(wirelessToggle);
         }
         if (isItemShown(WhatsNewProvider.amazonQueueKey))
         {
            addItem(amazonMusicImprovementsToggle);
         }
         if (isItemShown(WhatsNewProvider.tuneInFoldersKey))
         {
            addItem(tuneInFoldersToggle);
         }
      }

      // ====================================================================================
      // DATA
      // ====================================================================================
      private WhatsNewItem healthHubToggle =
            (WhatsNewItem) new WhatsNewItem(WhatsNewProvider.healthHubTitle,
                  WhatsNewProvider.healthHubLimit, WhatsNewProvider.healthHubKey).setArrowVisible(true)
                  .setAction(() -> showHealthHubAnnouncement());

      /**
       * Each toggle pairs a title, a limit and a key from WhatsNewProvider. Its action passes the
       * same limit and key to setWhatsNewMessageRead, so the list entry and the read flag refer to
       * the same message.
       */
      private WhatsNewItem denonToggle =
            (WhatsNewItem) new WhatsNewItem(WhatsNewProvider.denonDnpTitle, WhatsNewProvider.denonDnpLimit,
                  WhatsNewProvider.denonDnpKey).setArrowVisible(true).setAction(() -> showDenonAnnouncement());

      private WhatsNewItem amazonMusicPrimeToggle =
            (WhatsNewItem) new WhatsNewItem(WhatsNewProvider.amazonPrimeTitle, WhatsNewProvider.amazonPrimeLimit,
                  WhatsNewProvider.amazonPrimeKey).setArrowVisible(true).setAction(() -> showAmazonMusicPrimeAnnouncement());

      /**
       * The subs-and-surrounds entry from WhatsNewProvider, which opens the wireless announcement
       * page.
       */
      private WhatsNewItem wirelessToggle =
            (WhatsNewItem) new WhatsNewItem(WhatsNewProvider.subsSurroundsTitle,
                  WhatsNewProvider.subsSurroundsLimit, WhatsNewProvider.subsSurroundsKey).setArrowVisible(true)
                  .setAction(() -> showWirelessAnnouncement());

      /**
       * The Amazon queue entry from WhatsNewProvider, which opens the Amazon Music improvements
       * page.
       */
      private WhatsNewItem amazonMusicImprovementsToggle =
            (WhatsNewItem) new WhatsNewItem(WhatsNewProvider.amazonQueueTitle, WhatsNewProvider.amazonQueueLimit,
                  WhatsNewProvider.amazonQueueKey).setArrowVisible(true)
                  .setAction(() -> showAmazonMusicImprovementsAnnouncement());

      /**
       * The TuneIn folders entry, which opens the folders and favorites announcement page.
       */
      private WhatsNewItem tuneInFoldersToggle =
            (WhatsNewItem) new WhatsNewItem(WhatsNewProvider.tuneInFoldersTitle, WhatsNewProvider.tuneInFoldersLimit,
                  WhatsNewProvider.tuneInFoldersKey).setArrowVisible(true)
                          .setAction(() -> showTuneInFoldersAnnouncement());

      // ====================================================================================
      // ACTIONS
      // ====================================================================================
      private static void showDenonAnnouncement()
      {
         // The message is marked read before the page is opened, using the same limit and key that
         // the list item was built with.
         AppPreferences.setWhatsNewMessageRead(WhatsNewProvider.denonDnpLimit, WhatsNewProvider.denonDnpKey, true);
         String url = String.format(Locale.US, "https://%s/%%s/%s?theme=%%s",
                                    "content.example/app/whats_new_and_tips",
                                    "whats_new_player_announcement.html");
         // The PageLauncher instance is not kept. It receives the localized What's New title and
         // the URL with its two placeholders still unfilled.
         new PageLauncher(ResourceHelper.getString(R.string.whatsnew), url);
      }

      private static void showHealthHubAnnouncement()
      {
         // Same sequence as the other announcement actions: mark the message read, build the URL
         // with two open placeholders, then hand it to PageLauncher.
         AppPreferences.setWhatsNewMessageRead(WhatsNewProvider.healthHubLimit, WhatsNewProvider.healthHubKey, true);
         String url = String.format(Locale.US, "https://%s/%%s/%s?theme=%%s",
                                    "content.example/app/whats_new_and_tips",
                                    "whats_new_health_hub_20_announcement.html");
         new PageLauncher(ResourceHelper.getString(R.string.whatsnew), url);
      }

      private static void showAmazonMusicPrimeAnnouncement()
      {
         // Marks the Amazon Prime message read, using the limit and key from its list item.
         AppPreferences.setWhatsNewMessageRead(WhatsNewProvider.amazonPrimeLimit, WhatsNewProvider.amazonPrimeKey,
                                               true);
         String url = String.format(Locale.US, "https://%s/%%s/%s?theme=%%s",
                                    "content.example/app/whats_new_and_tips",
                                    "whats_new_amazon_music_prime_updates.html");
         new PageLauncher(ResourceHelper.getString(R.string.whatsnew), url);
      }

      private static void showAmazonMusicImprovementsAnnouncement()
      {
         // Marks the Amazon queue message read, using the limit and key from its list item.
         AppPreferences.setWhatsNewMessageRead(WhatsNewProvider.amazonQueueLimit, WhatsNewProvider.amazonQueueKey,
                                               true);
         String url = String.format(Locale.US, "https://%s/%%s/%s?theme=%%s",
                                    "content.example/app/whats_new_and_tips",
                                    "whats_new_amazon_music_improvements.html");
         new PageLauncher(ResourceHelper.getString(R.string.whatsnew), url);
      }

      private static void showWirelessAnnouncement()
      {
         // Uses the subs-and-surrounds limit and key, matching wirelessToggle.
         AppPreferences.setWhatsNewMessageRead(WhatsNewProvider.subsSurroundsLimit,
                                               WhatsNewProvider.subsSurroundsKey, true);
         String url = String.format(Locale.US, "https://%s/%%s/%s?theme=%%s",
                                    "content.example/app/whats_new_and_tips", "whats_new_wireless.html");
         new PageLauncher(ResourceHelper.getString(R.string.whatsnew), url);
      }

      private static void showTuneInFoldersAnnouncement()
      {
         // Uses the TuneIn folders limit and key, matching tuneInFoldersToggle.
         AppPreferences.setWhatsNewMessageRead(WhatsNewProvider.tuneInFoldersLimit,
                                               WhatsNewProvider.tuneInFoldersKey, true);
         String url = String.format(Locale.US, "https://%s/%%s/%s?theme=%%s",
                                    "content.example/app/whats_new_and_tips",
                                    "whats_new_tunein_folders_favorites.html");
         new PageLauncher(ResourceHelper.getString(R.string.whatsnew), url);
      }

      // ====================================================================================
      // PRIVATE HELPERS
      // ====================================================================================
      private boolean isItemShown(String globalTag)
      {
         // Availability for the given key is decided entirely by WhatsNewProvider; the page keeps
         // no state of its own for it.
         return WhatsNewProvider.isItemAvailable(globalTag);

      }

      // ====================================================================================
      // BrowseItem
      // ====================================================================================
      @Override
      public String getTitle()
      {
         return ResourceHelper.getString(R.string.whatsnew);
      }

      @Override
      public int getLayoutId()
      {
         return R.layout.settings_view_whats_new;
      }

      @Override
      public WhatsNewStartView getView()
      {
         // The layout is inflated without a parent ViewGroup. initViews then receives the same
         // layout id, which in WhatsNewStartView also runs onVarietyChanged.
         WhatsNewStartView view = (WhatsNewStartView) createInflater().inflate(getLayoutId(), null);
         view.initViews(getLayoutId());
         return view;
      }

      @Override
      public void cancel()
      {
         // The base cancel runs first. Each action is cleared before its field is nulled, so an
         // item still referenced elsewhere no longer holds its announcement lambda. The null
         // checks mean a second call leaves these fields untouched.
         super.cancel();
         if (healthHubToggle != null)
         {
            healthHubToggle.setAction(null);
            healthHubToggle = null;
         }
         if (denonToggle != null)
         {
            denonToggle.setAction(null);
            denonToggle = null;
         }
         if (amazonMusicPrimeToggle != null)
         {
            amazonMusicPrimeToggle.setAction(null);
            amazonMusicPrimeToggle = null;
         }
         if (wirelessToggle != null)
         {
            wirelessToggle.setAction(null);
            wirelessToggle = null;
         }
         if (amazonMusicImprovementsToggle != null)
         {
            amazonMusicImprovementsToggle.setAction(null);
            amazonMusicImprovementsToggle = null;
         }
         if (tuneInFoldersToggle != null)
         {
            tuneInFoldersToggle.setAction(null);
            tuneInFoldersToggle = null;
         }
      }
   }
}
