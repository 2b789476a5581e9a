/*
 * Settings screen used as the promotion step: it inflates the amazon_view_promotion layout into an
 * AmazonPromotionView and initialises that view with the same layout id. The screen is titled with
 * R.string.title_amazon.
 */
package amazon;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.settings.wizard.amazonpromo.AmazonPromotionView;
import com.velrofen.heos.phone.R;

import app.settings.SettingsScreen;

import app.util.ResourceHelper;

public class AmazonPromoView extends SettingsScreen {
   @Override
   public int getWizardStepBit() {
      // Same value as AmazonPromoController.getWizardOwnerId.
      return 1024;
   }

   public int getLayoutResource() {
      return R.layout.amazon_view_promotion;
   }

   @Override
   public String getTitle() {
      return ResourceHelper.getString(R.string.title_amazon);
   }

   @Override
   public BaseDataView getView() {
      AmazonPromotionView view = (AmazonPromotionView)this.createInflater().inflate(this.getLayoutResource(), null);
      view.initViews(this.getLayoutResource());
      return view;
   }
}
