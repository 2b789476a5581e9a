/*
 * A settings page listing setup-assistant entries for one device: TV connection, subwoofer,
 * surrounds and, for all but one model, inputs. Each entry is an arrowed icon row. Its action
 * fetches or creates the matching wizard through WizardManager and passes it the device id read
 * back through getDeviceId. The device model given to the constructor decides which rows exist and
 * how the subwoofer wizard is prepared. cancel drops the row references before the base cleanup
 * runs.
 */
package settings.lsavr.wizard;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrofen.heos.control.ui.settings.lsavr.LS_SetupAssistantView;
import com.velrofen.heos.control.ui.settings.wizard.cinema.CinemaWizard;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.inputs.LsavrInputWizard;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.sub.SubwooferWizard;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.surround.SurroundWizard;
import com.velrofen.heos.phone.R;

import app.setup.WizardManager;

import app.settings.BaseSettingsPage;

import app.ui.item.IconItem;

import app.util.ResourceHelper;

public class LsSetupAssistantPage extends BaseSettingsPage
{
   /**
    * Fixed at construction; each row action reads it only when the row is tapped.
    */
   private int deviceId;
   private IconItem tvConnectionItem;
   private IconItem subwooferItem;
   private IconItem surroundItem;
   private IconItem inputsItem;

   public LsSetupAssistantPage(int deviceId, final ConfigDevice.DeviceModel model)
   {
      this.deviceId = deviceId;

      tvConnectionItem = new IconItem(ResourceHelper.getString(R.string.tv_connection), 0);
      tvConnectionItem.setArrowVisible(true);
      tvConnectionItem.setLayoutRes(R.layout.item_entry);
      // The action runs on tap, not during construction, so the wizard is looked up only when the
      // row is chosen.
      tvConnectionItem.setAction(new Runnable()
      {
         @Override
         public void run()
         {
            // The wizard is started with this device and false as its second argument.
            WizardManager.findOrCreate(CinemaWizard.class).start(
               getDeviceId(), false);
         }
      });
      addItem(tvConnectionItem);

      subwooferItem = new IconItem(ResourceHelper.getString(R.string.subwoofer), 0);
      subwooferItem.setArrowVisible(true);
      subwooferItem.setLayoutRes(R.layout.item_entry);
      subwooferItem.setAction(new Runnable()
      {
         @Override
         public void run()
         {
            SubwooferWizard wiz = WizardManager.findOrCreate(SubwooferWizard.class);
            wiz.setDevice(getDeviceId());
            // For one bar model the wizard is set to mode 1 and sent straight to its surround
            // step; for every other model this action only sets the device.
            if (model == ConfigDevice.DeviceModel.DEVICE_HEOS_BAR) {
               wiz.setMode(1);
               wiz.runSurroundStep();
            }
         }
      });
      addItem(subwooferItem);


      surroundItem =  new IconItem(ResourceHelper.getString(R.string.surrounds), 0);
      surroundItem.setArrowVisible(true);
      surroundItem.setLayoutRes(R.layout.item_entry);
      surroundItem.setAction(new Runnable()
      {
         @Override
         public void run()
         {
            // Only sets the device on the surround wizard; this action does not start it.
            WizardManager.findOrCreate(SurroundWizard.class).setDevice(
               getDeviceId());
         }
      });
      addItem(surroundItem);

      // One model gets no inputs row, and for that model inputsItem stays null.
      if (model != ConfigDevice.DeviceModel.DEVICE_DENON_BAR_550)
      {
         inputsItem = new IconItem(ResourceHelper.getString(R.string.inputs), 0);
         inputsItem.setArrowVisible(true);
         inputsItem.setLayoutRes(R.layout.item_entry);
         inputsItem.setAction(new Runnable()
         {
            @Override
            public void run()
            {
               WizardManager.findOrCreate(LsavrInputWizard.class).selectDevice(
                  getDeviceId());
            }
         });
         addItem(inputsItem);
      }
   }

   public int getDeviceId()
   {
      return deviceId;
   }

   @Override
   public LS_SetupAssistantView getView()
   {
      // Inflated and then initialized with the same layout id from getLayoutId.
      LS_SetupAssistantView view = (LS_SetupAssistantView) createInflater().inflate(getLayoutId(),
         null);
      view.initViews(getLayoutId());
      return view;
   }

   @Override
   public void cancel()
   {
      // Drops the row references so the page no longer holds them; inputsItem may already be null
      // for the model without an inputs row.
      tvConnectionItem = null;
      subwooferItem = null;
      surroundItem = null;
      inputsItem=null;
      super.cancel();
   }

   @Override
   public String getTitle()
   {
      return ResourceHelper.getString(R.string.setup_assistant);
   }

   @Override
   public int getLayoutId()
   {
      return R.layout.settings_view_ls_setupassist;
   }
}
