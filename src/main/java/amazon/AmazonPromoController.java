/*
 * Decides whether to show a promotion and, if so, runs it as a one-step wizard. Two static
 * listeners call checkPromoStatus: one when an AmazonSource logs out, one when a non-null user
 * becomes current. checkPromoStatus asks the service from ServiceProvider.getAmazonService for the
 * user's promo status. Only when that status is "show" and no wizard is running does it get this
 * controller from WizardManager and call startPromo. startPromo pushes promoStep, whose execute
 * pushes an AmazonPromoView; dismissPromo finishes the wizard.
 */
package amazon;

import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.amazon.AmazonSource;
import app.browse2.BaseItem;
import app.browse2.ViewHandlerProvider;
import app.setup.WizardBase;
import app.setup.WizardManager;
import app.setup.WizardStep;
import app.user.UserManager;

import com.velrelor.aios.aci.User;

import java.util.Locale;

import app.util.AppLog;
import app.util.TextFormat;

public class AmazonPromoController extends WizardBase {
   public static ServiceProvider.ServiceSessionListener playerCallback = new ServiceProvider.ServiceSessionListener() {
      @Override
      public boolean isPersistent() {
         return true;
      }

      @Override
      public void onServiceLogin(ServiceWrapper service, boolean success, int errorCode) {
      }

      @Override
      public void onServiceLogout(ServiceWrapper service) {
         if (service instanceof AmazonSource) {
            AmazonPromoController.checkPromoStatus(UserManager.getUser());
         }
      }
   };
   public static UserManager.UserListener userCallback = new UserManager.UserListener() {
      @Override
      public boolean isActive() {
         return true;
      }

      @Override
      public void onUserChanged(User user) {
         if (user != null) {
            AmazonPromoController.checkPromoStatus(user);
         }
      }
   };
   private final WizardStep promoStep = new WizardStep() {
      @Override
      public void execute() {
         BaseItem promoView = new AmazonPromoView();
         promoView.resetPosition();
         ViewHandlerProvider.pushView(promoView);
      }

      @Override
      public String getName() {
         return "AmazonPromo: stepStart";
      }
   };

   /**
    * The return value says whether the promo should show, not whether it was started. With status
    * "show" while another wizard is active, it returns true and starts nothing. A null user, or no
    * service from getAmazonService, returns false.
    */
   public static boolean checkPromoStatus(User user) {
      Locale locale = Locale.US;
      // Only used for logging, so a null user is logged as "NONE".
      String userName = user != null ? user.getMetadata(User.UserAttrs.USER_USERNAME) : "NONE";
      boolean showPromo = false;
      AppLog.logInfo("AmazonPromo", String.format(locale, "checkPromoStatus(User=%s)", userName));
      if (user != null) {
         ServiceWrapper amazonService = ServiceProvider.getAmazonService();
         String promoStatus;
         if (amazonService != null) {
            promoStatus = amazonService.getPromoStatus(user);
         } else {
            promoStatus = "";
         }
         showPromo = TextFormat.equalsNonEmpty("show", promoStatus);
         AppLog.logInfo("AmazonPromo", String.format(locale, "checkPromoStatus()=%s", promoStatus));
      }
      if (showPromo && !WizardManager.isActive()) {
         WizardManager.findOrCreate(AmazonPromoController.class).startPromo();
      }
      return showPromo;
   }

   public void dismissPromo() {
      this.finish();
   }

   @Override
   public int getWizardOwnerId() {
      // Same value that AmazonPromoView.getWizardStepBit returns.
      return 1024;
   }

   public void startPromo() {
      AppLog.logInfo("AmazonPromo", "-> start");
      this.pushStep(this.promoStep);
   }
}
