/*
 * Sign-in page for jalsaLin whose service comes from ServiceProvider.getIHeartService.
 */
package jalsalin;

import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.settings.SignInPage;

import android.widget.LinearLayout;

import com.velrofen.heos.control.ui.settings.jalsalin.SignInView;
import com.velrofen.heos.phone.R;

/**
 * jalsaLin sign-in page built from a service-specific outer layout wrapping the generic sign-in
 * form.
 */
public class JalsaLinSignInView extends SignInPage {
   /**
    * keepAlive is handed to SignInPage unchanged.
    */
   public JalsaLinSignInView(boolean keepAlive) {
      super(keepAlive);
   }

   @Override
   public ServiceWrapper getService() {
      return ServiceProvider.getIHeartService();
   }

   @Override
   public SignInView getView() {
      // The outer jalsalin_view_sign_in layout becomes the SignInView, and the generic form from
      // getLayoutResource is added inside it. initViews then receives the generic layout id, not
      // the outer one.
      SignInView view = (SignInView)this.createInflater().inflate(R.layout.jalsalin_view_sign_in, null);
      view.addLayout((LinearLayout)this.createInflater().inflate(this.getLayoutResource(), null));
      view.initViews(this.getLayoutResource());
      return view;
   }

   public int getLayoutResource() {
      return R.layout.generic_view_service_sign_in;
   }
}
