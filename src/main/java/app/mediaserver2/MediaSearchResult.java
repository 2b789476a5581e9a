/*
 * Wraps one library MediaServer, copies its id and name at construction, and forwards browse,
 * search and input operations to it. After release the server reference is null: methods that
 * return a status give INVALID_NULL_ARG, boolean checks return false, and the type checks see an
 * empty type string. The type predicates classify the server by substring or case-insensitive
 * equality tests on its type string. For a CD drive the constructor looks for a directly attached
 * player. When the visit returns false it registers a DeviceHostImpl to retry on later device
 * events; either path calls updateStream for the four checked models.
 */
package app.mediaserver2;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.InputModifyObserver;
import com.velrelor.aios.aci.MediaContainer;
import com.velrelor.aios.aci.MediaServer;
import com.velrelor.aios.aci.SearchFilter;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Stream;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.pages.BasePage;
import app.source.BaseContentObserver;
import app.util.AppLog;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;

import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.HostProvider;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.devices.SoundbarDevice;

/**
 * Wrapper around an ACI MediaServer object.
 * 
 * Calls made after {@link #release()} return an error instead of
 * reaching the released server.
 * 
 */
public class MediaSearchResult {
  // ------------------------------------------------------------------
  // Inner Classes
  // ------------------------------------------------------------------

  abstract class DeviceHost extends CapabilityProvider {
    public DeviceHost() {
    }

    /**
     * Subscribes to config-in and player-add events by OR-ing their bit values.
     */
    @Override
    public int getEventMask() {
      return EventType.CONFIG_IN.getValue()
          | EventType.PLAYER_ADD.getValue();
    }

    @Override
    public int getPriority() {
      return 0;
    }

    @Override
    public String getName() {
      return "MediaServerWrapper.deviceHost";
    }

    @Override
    public void handleEvent(int deviceId, EventType type) {
      // The event type is dropped; each delivered event reaches onDeviceEvent with only the device
      // id.
      onDeviceEvent(deviceId);
    }

    @Override
    public boolean isUserSelectable() {
      return false;
    }

    abstract public void onDeviceEvent(int deviceId);
  }

  /**
   * Receives the streams that getInputs fetches. Subclasses implement onStream, which onNext runs
   * on the main thread. Completion does nothing, and errors are only logged.
   */
  public abstract static class StreamListener extends BaseContentObserver {
    @Override
    public void complete() {
    }

    public abstract void onStream(Stream stream);

    public void onNext(final Stream stream) {
      UiThread.postOnMain(new Runnable() {

        @Override
        public void run() {
          onStream(stream);
        }
      });
    }

    public void onError(int error) {
      AppLog.logInfo("Inputs",
          String.format(Locale.US, "StreamSupplier.error(%d)", error));
    }
  }

  // ------------------------------------------------------------------
  // Data
  // ------------------------------------------------------------------

  private MediaServer server;
  /**
   * Id and name are copied once, so getId and toString keep working after release.
   */
  private int id;
  private String name;
  /**
   * Latest stream delivered through updateStream; each delivery overwrites the one before it.
   */
  private Stream stream;

  // ------------------------------------------------------------------
  // Constructors
  // ------------------------------------------------------------------

  public MediaSearchResult(MediaServer base) {
    server = base;
    id = server.getId();
    name = server.getName();
    // Only the CD-drive type searches for an attached player.
    if (isCdDrive()) {
      // This runs inside the constructor, so isDirectlyAttached and updateStream here use the
      // server field that was just set.
      if (!PlayerManager.visitPlayers(new BasePage<PlayerController>() {
        @Override
        public void handle(PlayerController player) {
          if (isDirectlyAttached(player)) {
            SoundbarDevice device = DeviceRegistry.getDevice(player
                .getDeviceId());
            if (device != null) {
              if (device.isDenonHifi() || device.isMarantzHifi()
                  || device.isMarantzMini() || device.isDenonMini()) {
                updateStream();
              }
              // Ends the visit once an attached player's device is found, whether or not its model
              // matched.
              stop();
            }
          }
        }
      })) {
        // no attached player yet: wait for one to appear
        HostProvider.registerHost(new DeviceHostImpl(this));
      }
    }
  }

  // ------------------------------------------------------------------
  // Public Operations
  // ------------------------------------------------------------------

  public void release() {
    // Drops only the server reference; the copied id and name stay.
    server = null;
  }

  @Override
  public String toString() {
    return String.format(Locale.US, "MediaServer[%s;id:%d]", name, id);
  }

  public int browse(MediaContainer container, long first, long length,
      ContentObserver obs) {
    if (server == null) {
      return Status.Result.INVALID_NULL_ARG.getValue();
    }

    // Without a container, the long range is cast to int for the top-level browse overload.
    if (container != null) {
      return server.browse(container, first, length, obs);
    }
    return server.browse((int) first, (int) length, obs);
  }

  public void cancel(int handle) {
    if (server != null) {
      server.cancel(handle);
    }
  }

  public int getId() {
    return id;
  }

  public int getInputLevel(Stream stream) {
    if (server == null) {
      return Status.Result.INVALID_NULL_ARG.getValue();
    }

    return server.getInputLevel(stream);
  }

  public int getInputs(StreamListener listener) {
    if (server == null) {
      return Status.Result.INVALID_NULL_ARG.getValue();
    }

    AppLog.logInfo("Inputs",
        String.format("MediaServerWrapper{%s}.getInputs()", server.getName()));
    // Requests only the first 50 entries. The library hands each stream to the observer's onStream
    // on its own thread; the listener's onNext takes it to the main thread.
    return server.browse(0, 50, new BaseContentObserver() {
      @Override
      public void onStream(Stream stream) {
        listener.onNext(stream);
      }
    });
  }

  /**
   * A local server shows the localized this-phone string; a released server shows the fixed
   * fallback text.
   */
  public String getDisplayName() {
    String displayName = "";
    if (this.isLocal()) {
      displayName = ResourceHelper.getString(R.string.this_phone);
    } else {
      displayName = (server != null) ? server.getName()
          : "Null media server";
    }
    return displayName;
  }

  public int hideInput(Stream stream, boolean isHidden,
      InputModifyObserver observer) {
    if (server == null) {
      return Status.Result.INVALID_NULL_ARG.getValue();
    }

    return server.hideInput(stream, isHidden, observer);
  }

  public boolean isConnected() {
    return (server != null) && server.isConnected();
  }

  public boolean isDirectlyAttached(PlayerController player) {
    return (player != null) && (server != null)
        && server.isDirectlyAttached(player.getPlayer());
  }

  /**
   * Requires a type that contains both input and local, contains neither usb nor network, and is
   * not the CD type. For example "local.input.aux" qualifies.
   */
  public boolean isInputSource() {
    String type = (server != null) ? server.getType() : "";

    return TextFormat.containsNonEmpty(type, "input")
        && TextFormat.containsNonEmpty(type, "local")
        && !TextFormat.containsNonEmpty(type, "usb")
        && !TextFormat.containsNonEmpty(type, "network") && !isCdDrive();
  }

  public boolean isLocal() {
    return (server != null) && server.isLocal();
  }

  public boolean isNetwork() {
    String type = (server != null) ? server.getType() : "";
    return TextFormat.containsNonEmpty(type, "network");
  }

  public boolean isSearchable() {
    return (server != null) && server.isSearchable();
  }

  /**
   * Playable unless it is an input source or local USB.
   */
  public boolean isPlayable() {
    return !isInputSource() && !isLocalUsb();
  }

  /**
   * Servers the speaker itself serves (USB, CD, network share) answer in small pages; UPnP servers
   * and this phone do not.
   */
  public boolean isPageLimited() {
    return (server != null) && !isUpnp() && !isLocal();
  }

  public boolean isUpnp() {
    String type = (server != null) ? server.getType() : "";
    return TextFormat.equalsIgnoreCaseNonEmpty(type, "UPnP");
  }

  /**
   * Requires local and usb, neither input nor network, and not the CD type. A type containing
   * input, local and usb is therefore neither local USB nor an input source.
   */
  public boolean isLocalUsb() {
    String type = (server != null) ? server.getType() : "";
    return !TextFormat.containsNonEmpty(type, "input")
        && !TextFormat.containsNonEmpty(type, "network") && !isCdDrive()
        && TextFormat.containsNonEmpty(type, "local")
        && TextFormat.containsNonEmpty(type, "usb");
  }

  public boolean isCdDrive() {
    String type = (server != null) ? server.getType() : "";
    // The type must match this whole value, ignoring case; a longer type that contains it does not
    // count.
    return TextFormat.equalsIgnoreCaseNonEmpty(type, "local.removableMedia.cd");
  }

  public boolean isTuner() {
    String type = (server != null) ? server.getType() : "";
    return TextFormat.equalsIgnoreCaseNonEmpty(type, "local.tuner");
  }

  public int renameInput(Stream stream, String name,
      InputModifyObserver observer) {
    if (server == null) {
      return Status.Result.INVALID_NULL_ARG.getValue();
    }

    return server.renameInput(stream, name, observer);
  }

  public int searchInContainer(MediaContainer container,
      SearchFilter.MediaEntryClass entryClass, SearchFilter filter, long from, long to,
      ContentObserver observer) {
    if (server == null) {
      return Status.Result.INVALID_NULL_ARG.getValue();
    }

    // A null container searches the whole server through the container-less overload, the same
    // call that search makes.
    if (container != null) {
      return server.search(container, entryClass, filter, from, to, observer);
    } else {
      return server.search(entryClass, filter, from, to, observer);
    }
  }

  public int search(SearchFilter.MediaEntryClass type, SearchFilter filter, long from,
      long to, ContentObserver observer) {
    return null != server ? server.search(type, filter, from, to, observer)
        : Status.Result.INVALID_NULL_ARG.getValue();
  }

  public int setInputLevel(Stream stream, int level,
      InputModifyObserver observer) {
    if (server == null) {
      return Status.Result.INVALID_NULL_ARG.getValue();
    }

    return server.setInputLevel(stream, level, observer);
  }

  // ------------------------------------------------------------------
  // Internal Operations
  // ------------------------------------------------------------------

  final void updateStream() {
    // Requests the inputs and keeps only the latest stream delivered. The status from getInputs is
    // discarded, so on a released server nothing is fetched and the stream stays as it was.
    getInputs(new StreamListener() {
      @Override
      public void onStream(Stream next) {
        // Runs on the main thread, because StreamListener.onNext posts it there.
        stream = next;
      }
    });
  }
}
