/*
 * Legal settings screen with three rows: privacy policy, user agreement and patents. The first two
 * rows need a signed-in user with a stored country. They look up that country's URL, wrap it in a
 * web settings page and push it; with no user they post a notice that sign-in is needed. Every
 * path reports its own screen name and sets the view title from the matching analytics screen.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.velrelor.aios.aci.User;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.settings.PatentInfoPage;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.ui.item.IconItem;
import app.util.AnalyticsReporter;
import app.util.CountryList;
import app.util.ResourceHelper;
import app.util.ScreenName;
import app.util.UiThread;
import app.user.UserManager;

import analytics.AnalyticsScreen;

public class LegalView extends BaseSettingsListView
{
   public LegalView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
   }

   @Override
   public void bind(BrowseItem source)
   {
      super.bind(source);

      addItem(new IconItem(ResourceHelper.getString(R.string.privacy_policy), 0).setArrowVisible(true).setAction(new Runnable()
      {
         @Override
         public void run()
         {
            // The user is read at tap time, not at bind, so signing in or out while the screen is
            // open changes what the tap does.
            final User user = getCurrentUser();
            if (user != null)
            {
               CountryList list = new CountryList();
               String country_name = user.getMetadata(User.UserAttrs.USER_COUNTRY);
               // A signed-in user with no country attribute gets neither a page nor a notice; the
               // tap has no visible effect.
               if (country_name != null)
               {
                  CountryList.Country country = list.findCountry(country_name);
                  // The privacy row applies themedPolicyUrl to the country's privacy URL, whereas
                  // the agreement row applies themedUrl to its EULA URL.
                  final String url = country.themedPolicyUrl(country.privacyUrl);
                  BaseItem page = new WebSettingsPage()
                  {
                     @Override
                     public String getTitle()
                     {
                        return ResourceHelper.getString(R.string.privacy_policy);
                     }

                     @Override
                     public BaseWebView.WebViewHost createWebClient()
                     {
                        // The host serves the captured country URL, allows external navigation and
                        // hides the footer; the agreement page uses the same settings.
                        return new BaseWebView.DefaultWebViewHost()
                        {
                           @Override
                           public String getUrl()
                           {
                              return url;
                           }

                           @Override
                           public boolean isExternalAllowed()
                           {
                              return true;
                           }

                           @Override
                           public boolean isFooterVisible()
                           {
                              return false;
                           }
                        };
                     }
                  };

                  AnalyticsReporter.sendScreenName(ScreenName.screenSettingsLegalPrivacy);
                  ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsLegalPrivacy.getValue());

                  // The pushed page takes this page's position.
                  page.setPosition(getSource().getPosition());
                  ViewHandlerProvider.pushView(page);
               }
            }
            else
            {
               // The notice is posted to the main thread and has one OK button with no action
               // attached.
               UiThread.postOnMain(new Runnable()
               {
                  @Override
                  public void run()
                  {
                     ErrorController.showError(new Notice(ResourceHelper.getString(R.string.privacy_policy),
                           ResourceHelper.getString(R.string.privacy_policy_not_logged_in)).addAction(
                           new AlertButton(ResourceHelper.getString(R.string.ok), null, AlertButton.ButtonType.POSITIVE)));
                  }
               });

               // The screen name and title are still set although no page opens, marking the
               // no-user case.
               AnalyticsReporter.sendScreenName(ScreenName.screenSettingsLegalPrivacyNoUser);
               ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsLegalPrivacyNoUser.getValue());
            }
         }
      }));

      // Same flow as the privacy row, with agreement strings, the EULA URL and agreement screen
      // names.
      addItem(new IconItem(ResourceHelper.getString(R.string.user_agreement), 0).setArrowVisible(true).setAction(new Runnable()
      {
         @Override
         public void run()
         {
            final User user = getCurrentUser();
            if (user != null)
            {
               CountryList list = new CountryList();
               String country_name = user.getMetadata(User.UserAttrs.USER_COUNTRY);
               if (country_name != null)
               {
                  CountryList.Country country = list.findCountry(country_name);

                  final String url = country.themedUrl(country.eulaUrl);
                  BaseItem page = new WebSettingsPage()
                  {
                     @Override
                     public String getTitle()
                     {
                        return ResourceHelper.getString(R.string.user_agreement);
                     }

                     @Override
                     public BaseWebView.WebViewHost createWebClient()
                     {
                        return new BaseWebView.DefaultWebViewHost()
                        {
                           @Override
                           public String getUrl()
                           {
                              return url;
                           }

                           @Override
                           public boolean isExternalAllowed()
                           {
                              return true;
                           }

                           @Override
                           public boolean isFooterVisible()
                           {
                              return false;
                           }
                        };
                     }
                  };

                  AnalyticsReporter.sendScreenName(ScreenName.screenSettingsLegalEULA);
                  ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsLegalEULA.getValue());


                  page.setPosition(getSource().getPosition());
                  ViewHandlerProvider.pushView(page);
               }
            }
            else
            {
               UiThread.postOnMain(new Runnable()
               {
                  @Override
                  public void run()
                  {
                     ErrorController.showError(new Notice(ResourceHelper.getString(R.string.user_agreement),
                           ResourceHelper.getString(R.string.user_agreement_not_logged_in)).addAction(
                           new AlertButton(ResourceHelper.getString(R.string.ok), null, AlertButton.ButtonType.POSITIVE)));
                  }
               });

               AnalyticsReporter.sendScreenName(ScreenName.screenSettingsLegalEULANoUser);
               ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsLegalEULANoUser.getValue());
            }
         }
      }));

      addItem(new IconItem(ResourceHelper.getString(R.string.patents), 0).setArrowVisible(true).setAction(new Runnable()
      {
         @Override
         public void run()
         {
            // Patents need no signed-in user and open on every tap.
            BaseItem page = new PatentInfoPage();
            page.setPosition(getSource().getPosition());
            ViewHandlerProvider.pushView(page);
         }
      }));

      // Called once, after all three rows are added.
      onVarietyChanged();

      // The legal screen name and title are set on every bind, before any row is tapped.
      AnalyticsReporter.sendScreenName(ScreenName.screenSettingsLegal);
      ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsLegal.getValue());
   }

   @Override
   public void onRecycled()
   {
      // Clearing here pairs with the adds in bind, so a rebind starts from an empty list instead
      // of stacking duplicate rows.
      clearItems();
      super.onRecycled();
   }

   private User getCurrentUser()
   {
      // Returns the current user or null; both tap handlers branch on null to choose between the
      // page and the notice.
      return UserManager.getUser();
   }
}
