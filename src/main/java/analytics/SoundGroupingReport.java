/*
 * Reports a change to a TV sound grouping setting on one player. The device is looked up by player
 * id only when getBundle runs; if it is not found, the bundle carries only the parent's entries.
 * Otherwise the setting name picks which of the two values is sent, and the device's model,
 * module, locale and network interface are added.
 */
package analytics;

import android.os.Bundle;

import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.util.TextFormat;
import app.analytics.Event;
import app.devices.SoundbarDevice;

public class SoundGroupingReport extends Event.EventMap
{
   public enum SoundGroupingSetting
   {
      SoundGroupingEnabled("Enabled"),
      SoundGroupingDelay  ("Audio Delay");

      private String label;

      SoundGroupingSetting(String label)
      {
         this.label = label;
      }

      public String getLabel()
      {
         return label;
      }
   }

   /**
    * Fixed at TV Sound Grouping for every instance and sent as the group.
    */
   private final String group;
   private int playerId;
   private String settingName;
   private int enabledValue;
   private int delayValue;
   
   public SoundGroupingReport(int playerId, String settingName, int enabledValue, int delayValue)
   {
      this.group = "TV Sound Grouping";
      this.playerId = playerId;
      this.settingName = settingName;
      this.enabledValue = enabledValue;
      this.delayValue = delayValue;
   }

   @Override
   public Bundle getBundle()
   {
      SoundbarDevice device = DeviceRegistry.getDevice(playerId);
      Bundle bundle = super.getBundle();

      if(device != null)
      {
         bundle.putString(EventParam.GROUP.getName(), group);
         bundle.putString(EventParam.NAME.getName(), settingName);

         // Names are matched to the enum labels ignoring case, so audio delay selects delayValue.
         // A name that matches neither label still gets group and name, but no integer value.
         if(TextFormat.equalsIgnoreCaseNonEmpty(settingName, SoundGroupingSetting.SoundGroupingEnabled.getLabel()))
         {
            bundle.putInt(EventParam.INTEGER_VALUE.getName(), enabledValue);
         }
         else if(TextFormat.equalsIgnoreCaseNonEmpty(settingName, SoundGroupingSetting.SoundGroupingDelay.getLabel()))
         {
            bundle.putInt(EventParam.INTEGER_VALUE.getName(), delayValue);
         }
         bundle.putString(EventParam.MODEL.getName(), device.getDeviceModelName());
         bundle.putString(EventParam.MODULE.getName(), device.getModuleRevision());
         bundle.putString(EventParam.LOCALE.getName(), device.getDeviceLocale());
         bundle.putString(EventParam.NETWORK_CONNECTION.getName(), device.getNetworkInterface().name());
      }
      return bundle;
   }
}
