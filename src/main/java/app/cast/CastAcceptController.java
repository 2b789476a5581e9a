/*
 * Drives the flow in which a user accepts the cast terms for one device. startWithDevice records
 * the device id, queues a step that pushes the agreement page and asks the device's cast config to
 * show its terms. acceptAgreement then enables cast, reports the default time zone and queues a
 * step that opens a learn-more web link. Static state shared by all instances records whether a
 * cast-capable device was found and whether cast was accepted; globalHandler and castListener feed
 * it through setEvent, and registered listeners are told of changes on the main thread.
 */
package app.cast;

import com.velrelor.aios.aci.LocationConfigCapability;
import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;
import app.devices.CapabilityProvider;
import app.devices.CastConfigWrapper;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.TimeZoneConfigurer;
import app.pages.BasePage;
import app.setup.WizardBase;
import app.setup.WizardStep;
import app.util.AppLog;
import app.util.ResourceHelper;
import app.util.UiThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import app.devices.SoundbarDevice;

public class CastAcceptController
   extends WizardBase {
   /**
    * _COUNT is a sentinel that sizes acceptCounts rather than a real event; setEvent and hasEvent
    * reject it by comparing ordinals.
    */
   public enum Event {
      FOUND,
      ACCEPTED,
      _COUNT
   }

   public static interface AcceptListener {
      void onAcceptChanged(boolean _accepted);

      boolean isActive();
   }

   /**
    * Wizard step that shows the cast agreement page when the wizard runs it.
    */
   private final WizardStep stepStart = new WizardStep() {
      @Override
      public void execute() {
         ViewHandlerProvider.pushView(new DraleRixAgreementPage());
      }

      @Override
      public String getName() {
         return "AcceptCast: stepStart";
      }
   };

   /**
    * Wizard step that opens a WebLinkPage for the stored URL, titled with the stored title.
    */
   private class WebLinkTask
      extends WizardStep {
      String url;
      String title;
      boolean external;

      public WebLinkTask(String title, String url, boolean external) {
         this.url = url;
         this.title = title;
         this.external = external;
      }

      @Override
      public void execute() {
         ViewHandlerProvider.pushView(new WebLinkPage(url, this.external) {
            @Override
            public String getTitle() {
               return WebLinkTask.this.title;
            }
         });
      }

      @Override
      public String getName() {
         // Locale.US keeps the step label the same whatever the device locale is.
         return String.format(Locale.US, "AcceptCast: weblink '%s'", url);
      }
   }

   /**
    * Shared by all instances; every read and write synchronizes on the list itself.
    */
   private final static List<AcceptListener> listeners = new ArrayList<>();
   /**
    * Indexed by Event ordinal and sized by the _COUNT sentinel, so it has two slots; each slot
    * holds 0 or 1.
    */
   private static int[] acceptCounts = new int[Event._COUNT.ordinal()];
   private int deviceId;


   public static boolean hasEvent(Event event) {
      // The bound check rejects _COUNT before it can index past the end of acceptCounts.
      return ((event.ordinal() < Event._COUNT.ordinal()) && (acceptCounts[event.ordinal()] > 0));
   }

   /**
    * Null listeners and repeat registrations of the same listener are ignored.
    */
   public static void addListener(AcceptListener _listener) {
      if (_listener != null) {
         synchronized (listeners) {
            if (!listeners.contains(_listener)) {
               listeners.add(_listener);
            }
         }
      }
   }

   public static void clearListeners() {
      synchronized (listeners) {
         listeners.clear();
      }
   }

   /**
    * Clears every slot and notifies listeners with false, even when no event had been set.
    */
   private static void resetEvents() {
      for (int i = 0; i < Event._COUNT.ordinal(); i++) {
         acceptCounts[i] = 0;
      }
      notifyListeners(false);
   }

   /**
    * Latches an event: with FOUND at 0, setEvent(FOUND, true) gives nextCount 1, which is greater
    * than 0, so the slot becomes 1 and listeners get true. A later call with either value changes
    * nothing, because neither 0 nor 1 is greater than 1. Only resetEvents lowers a slot, and
    * latching ACCEPTED notifies no one.
    */
   public static void setEvent(Event event, boolean value) {
      if ((event != null && (event.ordinal() < Event._COUNT.ordinal()))) {
         int nextCount = (value ? 1 : 0);
         if (nextCount > acceptCounts[event.ordinal()]) {
            acceptCounts[event.ordinal()] = nextCount;
            if (event == Event.FOUND) {
               notifyListeners(true);
            }
         }
      }
   }

   /**
    * Sends TZ_UNKNOWN together with the JVM default zone id to the device's location config, and
    * does nothing when the device or its location config is missing.
    */
   private void reportTimeZone() {
      TimeZoneConfigurer config = getCastControl();
      if (config != null) {
         String id = TimeZone.getDefault().getID();
         config.applyTimeZone(LocationConfigCapability.TimeZone.TZ_UNKNOWN, id);
      }
   }

   public static void removeListener(AcceptListener _listener) {
      if (_listener != null) {
         synchronized (listeners) {
            listeners.remove(_listener);
         }
      }
   }

   /**
    * Runs on the main thread. It copies the listeners under the lock and calls them outside it, so
    * a callback may add or remove listeners without a ConcurrentModificationException. Listeners
    * whose isActive returns false are skipped.
    */
   private static void notifyListeners(final boolean _accepted) {
      UiThread.postOnMain(new Runnable() {
         @Override
         public void run() {
            List<AcceptListener> listenersCopy;
            synchronized (listeners) {
               listenersCopy = new ArrayList<AcceptListener>(listeners);
            }
            for (AcceptListener listener : listenersCopy) {
               if (listener.isActive()) {
                  listener.onAcceptChanged(_accepted);
               }
            }
         }
      });
   }


   /**
    * Process-wide event handler that subscribes to CONFIG_IN and CONFIG_OUT by OR-ing their mask
    * values; it has priority 0 and is not user selectable.
    */
   public static CapabilityProvider globalHandler = new CapabilityProvider() {
      @Override
      public int getPriority() {
         return 0;
      }

      @Override
      public String getName() {
         return "Global:castHandleHost";
      }

      @Override
      public int getEventMask() {
         return EventType.CONFIG_IN.getValue() |
            EventType.CONFIG_OUT.getValue();
      }

      @Override
      public void handleEvent(int dcid, EventType event) {
         if (event == EventType.CONFIG_IN) {
            handleConfigIn(dcid);
         } else if (event == EventType.CONFIG_OUT) {
            handleConfigOut();
         }
      }

      // A device with a cast config latches FOUND, and latches ACCEPTED only if cast is already
      // enabled; a false isCastEnabled leaves ACCEPTED as it was.
      private void handleConfigIn(int dcid) {
         final SoundbarDevice dc = DeviceRegistry.getDevice(dcid);
         if (dc != null) {
            CastConfigWrapper cs = dc.getCastConfig();
            if (cs != null) {
               setEvent(Event.FOUND, true);
               setEvent(Event.ACCEPTED, cs.isCastEnabled());
            }
         }
      }

      // Resets the events once no remaining device has a cast config.
      private void handleConfigOut() {
         if (!DeviceRegistry.forEachDevice(new BasePage<SoundbarDevice>() {
            @Override
            public void handle(SoundbarDevice this_) {
               CastConfigWrapper cs = this_.getCastConfig();
               if (cs != null) {
                  stop();
               }
            }
         })) {
            resetEvents();
         }
      }

      @Override
      public boolean isUserSelectable() {
         return false;
      }
   };

   /**
    * Accepts every device id and latches ACCEPTED when cast is enabled; usage data changes are
    * ignored.
    */
   public static CastConfigWrapper.CastConfigListener castListener = new CastConfigWrapper.CastConfigListener() {
      @Override
      public boolean accepts(int _deviceId) {
         return true;
      }

      @Override
      public void onCastEnabled() {
         setEvent(Event.ACCEPTED, true);
      }

      @Override
      public void onUsageDataChanged(boolean _enabled) {
      }
   };

   public void beginAccept() {
      initialize();
   }

   public void endAccept() {
      finish();
   }

   /**
    * Looks the device up by the stored id on each call, so it returns null once the device has
    * left the registry.
    */
   public CastConfigWrapper getCastSession() {
      SoundbarDevice device = DeviceRegistry.getDevice(getDeviceId());
      return (device != null) ? device.getCastConfig() : null;
   }

   public int getDeviceId() {
      return this.deviceId;
   }

   /**
    * The device's location config is what serves as the time zone configurer.
    */
   public TimeZoneConfigurer getCastControl() {
      SoundbarDevice device = DeviceRegistry.getDevice(getDeviceId());
      return (device != null) ? device.getLocation() : null;
   }

   public void startWithDevice(int dcid) {
      AppLog.logInfo("AcceptCast", "-> start");
      // deviceId must be stored before getCastSession runs, because that lookup uses it.
      this.deviceId = dcid;
      addStep(this.stepStart);
      CastConfigWrapper cs = getCastSession();
      if (cs != null) {
         cs.showCastToS();
      }
   }

   public void openWebLink(String title, String url, boolean external) {
      AppLog.logInfo("AcceptCast", "-> webLink");
      addStep(new WebLinkTask(title, url, external));
   }

   /**
    * 512 is the same value that DraleRixAgreementPage and WebLinkPage return from
    * getWizardStepBit.
    */
   public int getFlags() {
      return 512;
   }

   @Override
   public void cleanup() {
      super.cleanup();
   }

   /**
    * When no cast session exists, nothing happens. Otherwise ACCEPTED is latched before cast is
    * enabled, then the time zone is reported, and only then is the learn-more link step queued.
    */
   public void acceptAgreement() {
      CastConfigWrapper cs = getCastSession();
      if (cs != null) {
         setEvent(Event.ACCEPTED, true);
         cs.enableCast();
         reportTimeZone();
         openWebLink(ResourceHelper.getString(R.string.google_cast_learn),
            ResourceHelper.getString(R.string.google_cast_learn_more_url),
            true);
      }
   }
}
