/*
 * Abstract web settings page that shows a fixed URL inside a WebLinkView; subclasses supply the
 * title, as CastAcceptController's WebLinkTask does with an anonymous subclass. The external flag
 * is stored and exposed through isExternal, and nothing else in this class reads it.
 */
package app.cast;

import com.velrofen.heos.control.ui.settings.BaseWebView;
import com.velrofen.heos.control.ui.settings.WebSettingsPage;
import com.velrofen.heos.control.ui.settings.wizard.googlecastaccept.WebLinkView;
import com.velrofen.heos.phone.R;

import ui.web.WebEnvironment;

public abstract class WebLinkPage
   extends WebSettingsPage {

   private String url;
   private boolean external;

   public WebLinkPage(String _url, boolean external) {
      super();
      this.url = _url;
      this.external = external;
   }

   @Override
   public BaseWebView.WebViewHost createWebClient() {
      // The web view host reports the URL given to the constructor.
      return new BaseWebView.DefaultWebViewHost() {
         @Override
         public String getUrl() {
            return url;
         }
      };
   }

   public boolean isExternal() {
      return external;
   }

   /**
    * Inflates a BaseWebView from the services web view layout and calls WebEnvironment.initialize
    * before inflating the link view. The web view is handed to the link view before initViews
    * runs; both casts need matching layout roots.
    */
   @Override
   public WebLinkView getView() {
      BaseWebView webview = (BaseWebView) createInflater().inflate(R.layout.settings_view_services_webview, null);
      WebEnvironment.initialize();
      WebLinkView view = (WebLinkView) createInflater().inflate(getSimpleWebLayout(), null);
      view.setWebView(webview);
      view.initViews(getSimpleWebLayout());
      return view;
   }

   @Override
   public int getWizardStepBit() {
      return 512;
   }

   @Override
   public int getSimpleWebLayout() {
      return R.layout.wizard_acceptcast_view_web_link;
   }
}
