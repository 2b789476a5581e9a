/*
 * Reports a UI action with its category, screen and room context. When getBundle runs it adds the
 * room's model name, its UPnP and cloud support flags and the signed-in user's country. The
 * setters chain; screen must be set before getBundle, since its value is read there.
 */
package analytics;

import android.os.Bundle;

import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.user.UserManager;
import app.util.AppLog;
import app.util.AppPreferences;
import com.velrelor.aios.aci.User;
import app.analytics.Event;

import java.util.Locale;
import app.devices.SoundbarDevice;

public class UiActionReport extends Event.EventMap {


   private String  category         = "";
   private AnalyticsScreen screen;
   private String action           = "";
   /**
    * Zero means no room was chosen, and getBundle then substitutes the current player id.
    */
   private int roomId = 0;

   public UiActionReport setAction(String action)
   {
      this.action = action;
      return this;
   }

   public UiActionReport setCategory(String category)
   {
      this.category = category;
      return this;
   }

   public UiActionReport setRoomId(int roomId)
   {
      this.roomId = roomId;
      return this;
   }

   public UiActionReport setScreen(AnalyticsScreen screen)
   {
      this.screen = screen;
      return this;
   }

   @Override
   public Bundle getBundle()
   {
      // The substitution writes to the field, so later getBundle calls reuse that id even if the
      // current player changes.
      if (roomId == 0) roomId = AppPreferences.getCurrentPlayerId();
      SoundbarDevice device = DeviceRegistry.getDevice(roomId);
      String room = device!=null? device.getDeviceModelName(): "No selected room";
      PlayerController player = PlayerManager.getPlayer(roomId);
      // Both flags stay 0 when no player matches the room id.
      int upnp = 0;
      int cod = 0;
      if (player != null)
      {
         upnp = player.supportsUPnP() ? 1:0;
         cod = player.supportsCloudControl() ? 1:0;
      }

      User user = UserManager.getUser();

      // Falls back to "Unknown" if the user lacks country metadata.
      String userCountry = user != null ? user.getMetadata(User.UserAttrs.USER_COUNTRY) : null;
      // Without a user the country is Not signed in; a country that is present is upper-cased with
      // the US locale, so de becomes DE.
      String country = user == null ? "Not signed in" : userCountry != null ? userCountry.toUpperCase(Locale.US) : "Unknown";

      Bundle bundle = super.getBundle();

      bundle.putString(EventParam.SETUP_MODEL_SELECTED.getName(), room);
      bundle.putInt(EventParam.DISCOVERY_UPNP.getName(), upnp);
      bundle.putInt(EventParam.DISCOVERY_CLOUD.getName(), cod);
      bundle.putString(EventParam.COUNTRY.getName(), country);
      bundle.putString(EventParam.CATEGORY.getName(), category);
      bundle.putString(EventParam.SCREEN.getName(), screen.getValue());
      bundle.putString(EventParam.ACTION.getName(), action);
      // Logs the contents of the finished bundle.
      AppLog.logInfo("UIActionBuilder", bundle.toString());
      return bundle;
   }
}
