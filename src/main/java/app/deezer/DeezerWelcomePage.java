/*
 * Builds the settings screen that opens Deezer setup. The title fills the localized setup text,
 * used as a format pattern, with the Deezer name. The view is the Deezer welcome layout with the
 * generic service welcome layout nested inside it.
 */
package app.deezer;

import app.settings.SettingsScreen;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.util.ResourceHelper;

import android.widget.LinearLayout;

import com.velrofen.heos.control.ui.settings.deezer.WelcomeView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

public class DeezerWelcomePage extends SettingsScreen
{
   public DeezerWelcomePage(boolean pop)
   {
      setKeepAlive(pop);
   }

   @Override
   public String getTitle()
   {
      return String.format(Locale.getDefault(),
         ResourceHelper.getString(R.string.setup),
         ResourceHelper.getString(R.string.deezer));
   }

   @Override
   public ServiceWrapper getService()
   {
      return ServiceProvider.getDeezerService();
   }

   @Override
   public WelcomeView getView()
   {
      // The generic layout is inflated on its own and added to the Deezer view before initViews
      // runs, with the same layout id that was inflated.
      LinearLayout layout = (LinearLayout) createInflater()
         .inflate(R.layout.generic_view_service_welcome, null);
      WelcomeView view = (WelcomeView) createInflater()
         .inflate(getLayoutId(), null);

      view.addLayout(layout);
      view.initViews(getLayoutId());
      return view;
   }

   public int getLayoutId()
   {
      return R.layout.deezer_view_welcome;
   }
}
