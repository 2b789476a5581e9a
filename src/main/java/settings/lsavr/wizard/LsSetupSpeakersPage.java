/*
 * Builds the speaker-setup settings list for one device. The list has rows for front, center,
 * surrounds, subwoofer, levels, distances and impedance, and each row opens its own presenter
 * page. refreshItems clears the list and rebuilds it from the device registry entry. The model
 * decides which rows exist, membership in a surround group decides whether bar-model rows are
 * enabled, and the audio config decides whether an impedance row with its current value appears.
 * The constructor adds no rows, so the list stays empty until refreshItems runs, and also when the
 * device is not found.
 */
package settings.lsavr.wizard;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.AudioConfigCapability;
import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.SurroundSpeakerConfigCapability;
import com.velrofen.heos.control.ui.settings.ImpedancePage;
import com.velrofen.heos.control.ui.settings.lsavr.LS_SetupSpeakersView;
import com.velrofen.heos.control.ui.settings.lsavr.center.CenterSpeakerSetupPresenter;
import com.velrofen.heos.control.ui.settings.lsavr.front.FrontSpeakersPresenter;
import com.velrofen.heos.control.ui.settings.lsavr.level.SpeakerLevelPresenter;
import com.velrofen.heos.control.ui.settings.lsavr.sub.SubwooferSetupPresenter;
import com.velrofen.heos.control.ui.settings.lsavr.surround.SurroundSpeakersSetupSettings;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.browse2.ViewHandlerProvider;

import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;
import app.devices.AudioConfigWrapper;
import app.util.DeviceController;
import app.devices.SoundbarDevice;
import app.devices.DeviceRegistry;
import app.devices.SurroundSpeakerWrapper;

import app.settings.BaseSettingsPage;
import app.settings.SpeakerGroupDescriber;

import app.ui.item.IconItem;
import app.ui.item.SettingItem;

import app.util.ResourceHelper;

import com.velrofen.heos.control.ui.settings.lsavr.distance.SpeakerDistancePresenter;

public class LsSetupSpeakersPage extends BaseSettingsPage
{
   private IconItem speakersFrontItem;
   private IconItem speakersCenterItem;
   private IconItem surroundsItem;
   private IconItem subwooferItem;
   private IconItem levelsItem;
   private IconItem distancesItem;
   private SettingItem impedanceItem;
   /**
    * True for either of two bar models. Such devices get no front or center rows, and their
    * surround, subwoofer, levels and distances rows depend on what the surround group holds.
    */
   private boolean isBarModel;
   private boolean hasImpedance;
   /**
    * The mini model gets no front, center, surround or subwoofer rows, and its levels and
    * distances rows follow its speaker configuration.
    */
   private boolean isMiniModel;
   /**
    * Shown as the impedance row's value. It becomes empty for an unknown impedance and is left
    * unchanged when the reported value matches none of the checked cases.
    */
   private String impedanceText = "";
   /**
    * Fixed at construction and read by every row action when it runs.
    */
   private int deviceId;

   public LsSetupSpeakersPage(int deviceId)
   {
      this.deviceId = deviceId;
   }

   /**
    * Each call starts from an empty list, so calling again rebuilds the rows instead of
    * duplicating them and picks up the current enabled states and impedance text.
    */
   public void refreshItems()
   {
      clear();

      SoundbarDevice device = DeviceRegistry.getDevice(getDeviceId());

      // An unknown device leaves the page with no rows.
      if (device != null)
      {
         // Two models count as bars; the model flags are recomputed on every refresh.
         isBarModel = device.getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_HEOS_BAR ||
            device.getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_DENON_BAR_550;
         isMiniModel = device.getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_DT_3DMINI;

         // Read only when the device reports audio control; otherwise hasImpedance and
         // impedanceText keep whatever an earlier refresh set.
         AudioConfigWrapper audioConfig = device.hasCapability(ConfigDevice.Capabilities.CAP_AUDIO_CONTROL) ?
            device.getAudioConfig() : null;

         if (audioConfig != null)
         {
            hasImpedance = audioConfig.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_IMPEDENCE);
            if (hasImpedance)
            {
               AudioConfigCapability.Impedance imp = audioConfig.getImpedance();

               // Example: IMPEDANCE_4_OHMS shows the impedence_4 string, IMPEDANCE_6_16_OHMS shows
               // the impedence_6_16 string, and IMPEDANCE_UNKNOWN shows nothing.
               if (imp == AudioConfigCapability.Impedance.IMPEDANCE_UNKNOWN)
                  impedanceText = "";
               else
                  if (imp == AudioConfigCapability.Impedance.IMPEDANCE_4_OHMS)
                     impedanceText = ResourceHelper.getString(R.string.impedence_4);
                  else
                     if (imp == AudioConfigCapability.Impedance.IMPEDANCE_6_16_OHMS)
                        impedanceText = ResourceHelper.getString(R.string.impedence_6_16);
            }
         }

         // Both stay false unless this device leads a surround group. A bar model outside such a
         // group therefore gets disabled surround, subwoofer, levels and distances rows.
         boolean subAvailable = false;
         boolean surrAvailable = false;

         AiosDeviceWrapper aiosDevice = AiosDeviceManager.getDevice(getDeviceId());
         if (aiosDevice != null
            && aiosDevice.isGroupLeader()
            && aiosDevice.getGroupType() == AiosDevice.GroupType.GT_SURROUND_GROUP)
         {
            // The describer is passed to forEachDevice and afterwards reports whether the group
            // has a subwoofer and whether it has surrounds.
            SpeakerGroupDescriber groupDescriber = new SpeakerGroupDescriber(aiosDevice);
            AiosDeviceManager.forEachDevice(groupDescriber);
            subAvailable = groupDescriber.getSubwoofer();
            surrAvailable = groupDescriber.getSurrounds();
         }

         if (!isBarModel && !isMiniModel)
         {
            // left, right front
            speakersFrontItem = new IconItem(ResourceHelper.getString(R.string.speakers_avr_front_lr), 0);
            speakersFrontItem.setLayoutRes(R.layout.item_entry);
            speakersFrontItem.setArrowVisible(true);
            speakersFrontItem.setAction(new Runnable()
            {
               @Override
               public void run()
               {
                  BaseItem item = new FrontSpeakersPresenter(getDeviceId());
                  // The pushed page copies this page's position first; every row action here does
                  // the same.
                  item.setPosition(LsSetupSpeakersPage.this.getPosition());
                  ViewHandlerProvider.pushView(item);
               }
            });
            addItem(speakersFrontItem);

            // center
            speakersCenterItem = new IconItem(ResourceHelper.getString(R.string.speakers_avr_center), 0);
            speakersCenterItem.setLayoutRes(R.layout.item_entry);
            speakersCenterItem.setArrowVisible(true);
            speakersCenterItem.setAction(new Runnable()
            {
               @Override
               public void run()
               {
                  BaseItem item = new CenterSpeakerSetupPresenter(getDeviceId());
                  item.setPosition(LsSetupSpeakersPage.this.getPosition());
                  ViewHandlerProvider.pushView(item);
               }
            });
            addItem(speakersCenterItem);
         }

         if (!isMiniModel)
         {
            // surrounds
            surroundsItem = new IconItem(ResourceHelper.getString(R.string.surrounds), 0);
            surroundsItem.setLayoutRes(R.layout.item_entry);
            surroundsItem.setAction(new Runnable()
            {
               @Override
               public void run()
               {
                  BaseItem item = new SurroundSpeakersSetupSettings(getDeviceId());
                  item.setPosition(LsSetupSpeakersPage.this.getPosition());
                  ViewHandlerProvider.pushView(item);
               }
            });
            // Example: on a non-bar model the row is enabled with an arrow; on a bar model it is
            // enabled only when the group has surrounds.
            surroundsItem.setEnabled(surrAvailable || !isBarModel);
            surroundsItem.setArrowVisible(surrAvailable || !isBarModel);
            addItem(surroundsItem);

            // subwoofer
            subwooferItem = new IconItem(ResourceHelper.getString(R.string.subwoofer), 0);
            subwooferItem.setLayoutRes(R.layout.item_entry);
            subwooferItem.setAction(new Runnable()
            {
               @Override
               public void run()
               {
                  BaseItem item = new SubwooferSetupPresenter(getDeviceId());
                  item.setPosition(LsSetupSpeakersPage.this.getPosition());
                  ViewHandlerProvider.pushView(item);
               }
            });
            // Same rule as the surrounds row, but keyed on whether the group has a subwoofer.
            subwooferItem.setEnabled(subAvailable || !isBarModel);
            subwooferItem.setArrowVisible(subAvailable || !isBarModel);
            addItem(subwooferItem);
         }

         levelsItem = new IconItem(ResourceHelper.getString(R.string.speakers_avr_levels), 0);
         levelsItem.setLayoutRes(R.layout.item_entry);
         levelsItem.setAction(new Runnable()
         {
            @Override
            public void run()
            {
               BaseItem item = new SpeakerLevelPresenter(getDeviceId());
               item.setPosition(LsSetupSpeakersPage.this.getPosition());
               ViewHandlerProvider.pushView(item);
            }
         });

         // Models that are neither bar nor mini leave this row's enabled and arrow state at the
         // IconItem defaults.
         if (isBarModel)
         {
            levelsItem.setEnabled(subAvailable || surrAvailable);
            levelsItem.setArrowVisible(subAvailable || surrAvailable);
         }
         else if(isMiniModel)
         {
            SurroundSpeakerWrapper mcl = device.getSurroundSpeaker();
            // If the mini model reports no surround speaker config, the row keeps its defaults.
            if(mcl != null) {
               // Enabled, with an arrow, when the rear-left or the subwoofer speaker is enabled in
               // the config.
               levelsItem.setEnabled(mcl.isSpeakerEnabled(SurroundSpeakerConfigCapability.Speaker.SPKR_REAR_LEFT) ||
                  mcl.isSpeakerEnabled(SurroundSpeakerConfigCapability.Speaker.SPKR_SUBWOOFER));
               levelsItem.setArrowVisible(mcl.isSpeakerEnabled(SurroundSpeakerConfigCapability.Speaker.SPKR_REAR_LEFT) ||
                  mcl.isSpeakerEnabled(SurroundSpeakerConfigCapability.Speaker.SPKR_SUBWOOFER));
            }
         }
         addItem(levelsItem);

         distancesItem = new IconItem(ResourceHelper.getString(R.string.speakers_avr_distances), 0);
         distancesItem.setLayoutRes(R.layout.item_entry);
         distancesItem.setAction(new Runnable()
         {
            @Override
            public void run()
            {
               BaseItem item = new SpeakerDistancePresenter(getDeviceId());
               item.setPosition(LsSetupSpeakersPage.this.getPosition());
               ViewHandlerProvider.pushView(item);
            }
         });

         // Uses the same gating as the levels row: group contents for bars, and rear-left or
         // subwoofer speaker state for the mini model.
         if (isBarModel)
         {
            distancesItem.setEnabled(subAvailable || surrAvailable);
            distancesItem.setArrowVisible(subAvailable || surrAvailable);
         }
         else if(isMiniModel)
         {
            SurroundSpeakerWrapper mcl = device.getSurroundSpeaker();
            if(mcl != null) {
               distancesItem.setEnabled(mcl.isSpeakerEnabled(SurroundSpeakerConfigCapability.Speaker.SPKR_REAR_LEFT) ||
                  mcl.isSpeakerEnabled(SurroundSpeakerConfigCapability.Speaker.SPKR_SUBWOOFER));
               distancesItem.setArrowVisible(mcl.isSpeakerEnabled(SurroundSpeakerConfigCapability.Speaker.SPKR_REAR_LEFT) ||
                  mcl.isSpeakerEnabled(SurroundSpeakerConfigCapability.Speaker.SPKR_SUBWOOFER));
            }
         }
         addItem(distancesItem);

         // Only non-bar, non-mini models whose audio config reports the impedance capability get
         // this row; its value comes from impedanceText above.
         if (hasImpedance && !isBarModel && !isMiniModel)
         {
               impedanceItem = new SettingItem(ResourceHelper.getString(R.string.impedence),
                  impedanceText);
               impedanceItem.setArrowVisible(true);
               impedanceItem.setAction(new Runnable()
               {
                  @Override
                  public void run()
                  {
                     BaseItem item = new ImpedancePage(getDeviceId());
                     item.setPosition(LsSetupSpeakersPage.this.getPosition());
                     ViewHandlerProvider.pushView(item);
                  }
               });
               addItem(impedanceItem);
         }
      }
   }

   public int getDeviceId()
   {
      return deviceId;
   }

   @Override
   public LS_SetupSpeakersView getView()
   {
      LS_SetupSpeakersView view = (LS_SetupSpeakersView) createInflater().inflate(getLayoutId(),
         null);
      view.initViews(getLayoutId());
      return view;
   }

   @Override
   public void cancel()
   {
      // Clears the row references before the base cleanup; a later refreshItems creates them
      // again.
      speakersFrontItem = null;
      speakersCenterItem = null;
      surroundsItem = null;
      subwooferItem = null;
      levelsItem = null;
      distancesItem= null;
      impedanceItem = null;

      super.cancel();
   }

   @Override
   public String getTitle()
   {
      return ResourceHelper.getString(R.string.speakers_source_inputs);
   }

   @Override
   public int getLayoutId()
   {
      return R.layout.settings_view_ls_setupspeakers;
   }
}
