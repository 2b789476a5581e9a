/*
 * Tracks running setup wizards in one static list and decides which wizard to open next.
 * findOrCreate reuses a running instance of an exact class or creates, initializes and registers a
 * new one. removeWizard and clearAll take wizards out of the list. Wizard steps are single-bit
 * codes: classForStep maps them to classes, and isWizardShowing tests them against the current
 * page's step bit. nextUnconfiguredEasySetup and hasPendingSetup start a home cinema or AVS wizard
 * based on device state.
 */
package app.setup;

import Aios.Avs.Proto.Avs$SignInState;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrofen.heos.control.ui.launch.StartupOnceView;
import com.velrofen.heos.control.ui.settings.wizard.analog.AnalogSetupStep;
import com.velrofen.heos.control.ui.settings.wizard.avs.AvsSetupFlow;
import com.velrofen.heos.control.ui.settings.wizard.ble.BleSetupFlow;
import com.velrofen.heos.control.ui.settings.wizard.cinema.CinemaWizard;
import com.velrofen.heos.control.ui.settings.wizard.complete.CompleteStep;
import com.velrofen.heos.control.ui.settings.wizard.ethernet.EthernetWizardStep;
import com.velrofen.heos.control.ui.settings.wizard.exit.ExitWizard;
import com.velrofen.heos.control.ui.settings.wizard.extend.ExtendController;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.front.FrontSetupController;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.inputs.LsavrInputWizard;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.sub.SubwooferWizard;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.surround.SurroundWizard;
import com.velrofen.heos.control.ui.settings.wizard.name.NameWizard;
import com.velrofen.heos.control.ui.settings.wizard.network.NetworkSetupStep;
import com.velrofen.heos.control.ui.settings.wizard.selectmodel.SelectModelFlow;
import com.velrofen.heos.control.ui.settings.wizard.speakerplacement.SpeakerPlacementStep;
import com.velrofen.heos.control.ui.settings.wizard.systemupdate.SystemUpdateController;
import com.velrofen.heos.control.ui.settings.wizard.ts.TroubleshootFlow;
import com.velrofen.heos.control.ui.settings.wizard.welcome.WelcomeController;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import amazon.AmazonPromoController;
import app.browse2.BrowseItem;
import app.cast.CastAcceptController;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.TvConfigWrapper;
import app.pages.BasePage;
import app.pages.PageStack;
import app.startup.StartupController;
import app.subwoofer.setup.SubwooferSetupFlow;
import app.user.UserManager;
import app.util.AppLog;
import app.util.AppPreferences;
import ui.wps.WpsSetupFlow;
import app.devices.SoundbarDevice;

public abstract class WizardManager
{
   /**
    * Set through setActive and returned by isActive; no other code in this class reads it.
    */
   private static boolean active = false;

   /**
    * Running wizards, oldest first. findOrCreate looks up by exact class before it adds, so
    * wizards created through it appear at most once per class.
    */
   private static List<WizardBase> pendingWizards = new ArrayList<WizardBase>();

   public static void removeWizard(WizardBase wizard)
   {
      AppLog.logInfo("Wizard", "clearMe :" + wizard.getClass().getCanonicalName());

      // Removes by equals; a wizard that is not in the list leaves the list unchanged.
      pendingWizards.remove(wizard);
   }

   /** True while a wizard of this exact class is running. */
   public static boolean hasWizard(Class<?> clazz)
   {
      for (WizardBase wizard : pendingWizards)
      {
         // Compares exact classes, so an instance of a subclass does not count as its parent
         // class.
         if (wizard.getClass() == clazz)
         {
            return true;
         }
      }
      return false;
   }

   /**
    * Returns the running instance of exactly clazz, or a new one. A new instance is initialized
    * and then added to the list. If construction or initialize throws, the error is logged,
    * nothing is added and null is returned.
    */
   public static <T extends WizardBase> T findOrCreate(Class<T> clazz)
   {
      T target = null;

      // Check if wizard is already running
      for (WizardBase wizard : pendingWizards)
      {
         if (wizard.getClass() == clazz)
         {
            target = clazz.cast(wizard);

            AppLog.logInfo("Wizard", String.format(Locale.US, "found %s", target.getClass().getName()));
            break;
         }
      }

      // Create if wizard is not yet started
      if (target == null)
      {
         try
         {
            AppLog.logInfo("Wizard", String.format(Locale.US, "create %s", clazz.getName()));
            // newInstance needs an accessible no-argument constructor. Without one it throws, and
            // the catch below returns null.
            target = clazz.newInstance();

            // initialize runs before the add, so a wizard whose initialize throws is never
            // registered.
            target.initialize();
            pendingWizards.add(target);
         }
         catch (Exception e)
         {
            AppLog.logMessage("Wizard", String.format(Locale.US, "Could not create %s", clazz.getName()), e);
         }
      }

      return target;
   }

   /**
    * Maps a one-bit step code to its wizard class. The cases are powers of two from 1 (bit 0) to
    * 4194304 (bit 22). Any other value, including 0 or combined bits such as 3, returns null.
    */
   public static Class<?> classForStep(int step)
   {
      Class<?> target = null;

      switch (step)
      {
      case 1:
         target = AnalogSetupStep.class;
         break;
      case 2:
         target = NameWizard.class;
         break;
      case 4:
         target = NetworkSetupStep.class;
         break;
      case 8:
         target = SystemUpdateController.class;
         break;
      case 16:
         target = ExitWizard.class;
         break;
      case 32:
         target = WelcomeController.class;
         break;
      case 64:
         target = ExtendController.class;
         break;
      case 128:
         target = CinemaWizard.class;
         break;
      case 256:
         target = WpsSetupFlow.class;
         break;
      case 512:
         target = CastAcceptController.class;
         break;
      case 1024:
         target = AmazonPromoController.class;
         break;
      case 2048:
         target = FrontSetupController.class;
         break;
      case 4096:
         target = SurroundWizard.class;
         break;
      case 8192:
         target = SubwooferWizard.class;
         break;
      case 16384:
         target = LsavrInputWizard.class;
         break;
      case 32768:
         target = SpeakerPlacementStep.class;
         break;
      case 65536:
         target = EthernetWizardStep.class;
         break;
      case 131072:
         target = CompleteStep.class;
         break;
      case 262144:
         target = SubwooferSetupFlow.class;
         break;
      case 524288:
         target = BleSetupFlow.class;
         break;
      case 1048576:
         target = TroubleshootFlow.class;
         break;
      case 2097152:
         target = SelectModelFlow.class;
         break;
      case 4194304:
         target = AvsSetupFlow.class;
         break;
      }

      return target;
   }

   public static boolean isSettingsShowing()
   {
      // There may be no current page; in that case the method returns false instead of reading a
      // type.
      BrowseItem currentItem = PageStack.currentPage();

      if (currentItem != null)
      {
         return currentItem.getType() == PageStack.PageKind.Settings;
      }

      return false;
   }

   public static boolean isAnyWizardShowing()
   {
      // 8388607 is 2^23 − 1, so every bit from 1 through 4194304 is set. This covers each step
      // code in classForStep.
      return isWizardShowing(8388607);
   }

   public static boolean isWizardShowing(int mask)
   {
      BrowseItem currentItem = PageStack.currentPage();

      if (currentItem != null)
      {
         int screenType = currentItem.getWizardStepBit();

         // A mask of 0 matches any page that has a non-zero step bit.
         if (mask == 0)
         {
            return (screenType != 0);
         }

         // Example: a page with bit 32 and mask 8388607 gives 32 & mask = 32, so the result is
         // true. With mask 16 it gives 0, so the result is false.
         return (screenType & mask) > 0;
      }

      return false;
   }

   public static boolean isActive()
   {
      return active;
   }

   /**
    * Starts the home cinema or AVS setup wizard for a device that still needs
    * it.
    *
    * @param controller device whose TV setup is checked
    * @param checkPostpone true: skip while another wizard or the loading screen
    *           is showing, and skip the TV setup while the user's 'Later'
    *           choice is less than 12 hours old
    *
    * @return 2 if a wizard was started, otherwise 0
    */
   public static int nextUnconfiguredEasySetup(SoundbarDevice controller, boolean checkPostpone)
   {
      int result = 0;

      if (checkPostpone)
      {
         if (isAnyWizardShowing() || StartupOnceView.isLoadingScreenActive())
         {
            AppLog.logInfo("Wizard", "nextUnconfiguredEasySetup: skip by another wizard");
            return 0;
         }
         // check whether the user's 'Later' choice is still active
         else
         {
            // The window is 1000 × 60 × 60 × 12 = 43,200,000 ms, counted from the stored proposal
            // time. Setting result to 1 only blocks the TV check below. The AVS check still runs.
            final int NUMBER_OF_HOURS = 12;
            long proposedHcAtTime = AppPreferences.getHomeCinemaConfigProposed();
            long idleTime = System.currentTimeMillis() - proposedHcAtTime;
            final long TWELVE_HOURS = 1000L * 60 * 60 * NUMBER_OF_HOURS;

            if (idleTime < TWELVE_HOURS)
            {
               result = 1;

               AppLog.logInfo("Wizard",
                  String.format(Locale.US,
                     "nextUnconfiguredEasySetup: skip by user 'Later' option is still active: %d ms",
                     idleTime));
            }
         }
      }

      TvConfigWrapper tvConfig = controller.getTvConfig();

      // a plain speaker with a TV whose setup is not done yet
      if ((result == 0)
            && controller.isPlainSpeaker()
            && controller.isFullyDiscovered()
            && tvConfig != null
            && (!controller.hasConfigurationStatus(ConfigDevice.ConfigurationStatus.CS_SETUP_DONE)))
      {
         AppLog.logInfo("Wizard", "nextUnconfiguredEasySetup: found TV is not configured");
         CinemaWizard wiz = findOrCreate(CinemaWizard.class);
         wiz.start(controller.getId(), true);
         return 2;
      }

      // collect devices whose AVS setup is pending
      final List<Integer> pending = new ArrayList<Integer>();

      DeviceRegistry.forEachDevice(new BasePage<SoundbarDevice>()
      {
         @Override
         public void handle(SoundbarDevice item)
         {
            if (item.shouldAvsSetup(true))
            {
               AppLog.logInfo("Wizard",
                  String.format(Locale.US, "nextUnconfiguredEasySetup: %s AVS is not configured", item.getName()));
               Avs$SignInState signInState = item.getSignInState();

               if (signInState != Avs$SignInState.SIGN_IN_SIGNED_IN
                     && signInState != Avs$SignInState.SIGN_IN_SIGNING_IN)
               {
                  pending.add(item.getId());
               }
            }
         }
      });

      if (!pending.isEmpty())
      {
         AppLog.logInfo("Wizard", "nextUnconfiguredEasySetup: pick up AVS is not configured");
         AvsSetupFlow wiz = findOrCreate(AvsSetupFlow.class);
         // A running AvsSetupFlow is reused and given the newly collected device ids.
         wiz.setPendingDevices(pending);
         return 2;
      }
      else
      {
         // Resetting result means a postponed TV setup (result 1) also returns 0, so callers only
         // ever see 0 or 2.
         result = 0;

         AppLog.logInfo("Wizard", "nextUnconfiguredEasySetup: none");
      }

      return result;
   }

   public static void setActive(boolean active)
   {
      WizardManager.active = active;
   }

   /**
    * Checks run left to right and stop at the first true result: system update scan, then devices,
    * then the promo status. The device pass can start a CinemaWizard or AvsSetupFlow as a side
    * effect. Because each nextUnconfiguredEasySetup call scans all devices for AVS, the first
    * device visited can already start the AVS flow. stop() is called on the first device that gets
    * a result of 2.
    */
   public static boolean hasPendingSetup()
   {
      return com.velrofen.heos.control.ui.settings.wizard.systemupdate.SystemUpdateController.scanAll()
            || DeviceRegistry.forEachDevice(new BasePage<SoundbarDevice>()
            {
               @Override
               public void handle(SoundbarDevice data)
               {
                  if (nextUnconfiguredEasySetup(data, true) == 2)
                  {
                     stop();
                  }
               }
            })
            || AmazonPromoController.checkPromoStatus(UserManager.getUser());
   }

   public static void showSelectModel()
   {
      // Goes through findOrCreate, so a SelectModelFlow that is already running is reused rather
      // than duplicated.
      SelectModelFlow show = findOrCreate(SelectModelFlow.class);
      show.showPowerOn();
   }

   /**
    * Cancels and cleans up every wizard, oldest first, and returns whether any existed. After a
    * non-empty clear, the startup monitor is scheduled only when hasPendingSetup is false. That
    * check can itself start a new wizard.
    */
   public static boolean clearAll()
   {
      if (!pendingWizards.isEmpty())
      {
         while (!pendingWizards.isEmpty())
         {
            // The loop always takes index 0. If cancel or cleanup already removed the wizard, the
            // remove below changes nothing, and the next pass reads the new first element.
            WizardBase wizard = pendingWizards.get(0);

            wizard.cancel();
            wizard.cleanup();
            pendingWizards.remove(wizard);
         }

         if (!hasPendingSetup())
         {
            StartupController.scheduleMonitor();
         }

         return true;
      }

      return false;
   }
}
