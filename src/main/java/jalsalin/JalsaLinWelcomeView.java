/*
 * Welcome screen for jalsaLin setup, backed by ServiceProvider.getIHeartService.
 */
package jalsalin;

import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.settings.SettingsScreen;

import android.widget.LinearLayout;

import com.velrofen.heos.control.ui.settings.jalsalin.WelcomeView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.util.ResourceHelper;

/**
 * jalsaLin setup welcome screen; the keepAlive flag is passed straight to the base class.
 */
public class JalsaLinWelcomeView extends SettingsScreen {
   public JalsaLinWelcomeView(boolean keepAlive) {
      this.setKeepAlive(keepAlive);
   }

   public int getLayoutResource() {
      return R.layout.jalsalin_view_welcome;
   }

   @Override
   public ServiceWrapper getService() {
      return ServiceProvider.getIHeartService();
   }

   @Override
   public String getTitle() {
      // R.string.setup is used as a format pattern filled with the R.string.iheart text, formatted
      // with the default locale.
      return String.format(Locale.getDefault(), ResourceHelper.getString(R.string.setup), ResourceHelper.getString(R.string.iheart));
   }

   @Override
   public WelcomeView getView() {
      // The nesting is the reverse of JalsaLinSignInView: the jalsaLin welcome layout becomes the
      // WelcomeView, and the generic welcome layout is added into it. initViews receives the
      // jalsaLin layout id.
      LinearLayout layout = (LinearLayout)this.createInflater().inflate(R.layout.generic_view_service_welcome, null);
      WelcomeView view = (WelcomeView)this.createInflater().inflate(this.getLayoutResource(), null);
      view.addLayout(layout);
      view.initViews(this.getLayoutResource());
      return view;
   }
}
