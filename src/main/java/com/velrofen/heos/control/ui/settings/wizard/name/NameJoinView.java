/*
 * A wizard screen that offers only a close button. Its Factory inflates the layout and runs
 * initViews on it, which looks up the shared NameWizard through WizardManager. Navigating home
 * finishes that wizard, going back does nothing, and cancelling drops the reference, so
 * navigateHome depends on initViews having run and onCancel not having run yet.
 */
package com.velrofen.heos.control.ui.settings.wizard.name;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.setup.WizardManager;

import app.util.ResourceHelper;

import app.settings.SettingsScreen;

public class NameJoinView extends BaseDataView
{
   private NameWizard wizard;

   @Override
   public boolean isBound()
   {
      return false;
   }

   public static class Factory extends SettingsScreen
   {

      @Override
      public String getTitle()
      {
         return ResourceHelper.getString(R.string.add_device);
      }

      @Override
      public int getWizardStepBit()
      {
         // Uses wizard step bit 2, the same value as the name-entry page's factory.
         return 2;
      }

      @Override
      public NameJoinView getView()
      {
         NameJoinView v = (NameJoinView)createInflater().inflate(getLayoutResId(), null);
         // initViews must run right after inflation, because that is where the wizard reference is
         // set.
         v.initViews(getLayoutResId());
         return v;
      }

      public int getLayoutResId()
      {
         return R.layout.wizard_view_name_join;
      }
   }

   @Override
   public void onCancel()
   {
      this.wizard = null;
      super.onCancel();
   }

   public NameJoinView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
   }

   @Override
   public void initViews(int layoutId)
   {
      super.initViews(layoutId);
      addCloseButton();
      wizard = WizardManager.findOrCreate(NameWizard.class);
   }


   @Override
   protected void goBack()
   {
   }

   @Override
   protected void navigateHome()
   {
      wizard.finish();
   }
}
