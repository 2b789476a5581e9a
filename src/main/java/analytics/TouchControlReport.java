/*
 * Reports a change to one touch-control setting of a player. The device is looked up when
 * getBundle runs, and if it is absent the bundle holds only the parent's entries. Otherwise the
 * setting name picks which value is sent: enable and brightness go out as integers, fade-out as a
 * double.
 */
package analytics;

import android.os.Bundle;

import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.util.TextFormat;
import app.analytics.Event;
import app.devices.SoundbarDevice;

public class TouchControlReport extends Event.EventMap
{
   public enum TouchControl
   {
      TouchControlEnable("Touch Controls"),
      TouchControlBrightness("Brightness"),
      TouchControlFadeout("Fade Out Delay");

      private String label;

      TouchControl(String label)
      {
         this.label = label;
      }

      public String getLabel()
      {
         return label;
      }
   }

   /**
    * Constant Touch Controls, the same text as the TouchControlEnable label.
    */
   private final String group;
   private int playerId;
   private int enabledValue;
   private int brightness;
   private double fadeOutSeconds;
   private String settingName;

   public TouchControlReport(int pid, String settingName, int enabledValue, int brightness, double fadeOutSeconds)
   {
      this.group = "Touch Controls";
      this.playerId = pid;
      this.enabledValue = enabledValue;
      this.brightness = brightness;
      this.fadeOutSeconds = fadeOutSeconds;
      this.settingName = settingName;
   }

   @Override
   public Bundle getBundle()
   {
      SoundbarDevice device = DeviceRegistry.getDevice(playerId);
      Bundle bundle = super.getBundle();
      if (device != null)
      {
         bundle.putString(EventParam.GROUP.getName(), group);
         bundle.putString(EventParam.NAME.getName(), settingName);
         // Matching ignores case and follows the enum labels, and an unmatched name sends no value
         // key. For fade-out, an input of 50 becomes 50 / 100 * 3 = 1.5 in floating point.
         if (TextFormat.equalsIgnoreCaseNonEmpty(settingName, TouchControl.TouchControlEnable.getLabel()))
         {
            bundle.putInt(EventParam.INTEGER_VALUE.getName(), enabledValue);
         }
         else if (TextFormat.equalsIgnoreCaseNonEmpty(settingName, TouchControl.TouchControlBrightness.getLabel()))
         {
            bundle.putInt(EventParam.INTEGER_VALUE.getName(), brightness);
         }
         else if (TextFormat.equalsIgnoreCaseNonEmpty(settingName, TouchControl.TouchControlFadeout.getLabel()))
         {
            // Scale the 0-100 value to a 0-3 range
            bundle.putDouble(EventParam.DOUBLE_VALUE.getName(), fadeOutSeconds / 100 * 3);
         }
         bundle.putString(EventParam.MODEL.getName(), device.getDeviceModelName());
         bundle.putString(EventParam.MODULE.getName(), device.getModuleRevision());
         bundle.putString(EventParam.LOCALE.getName(), device.getDeviceLocale());
         bundle.putString(EventParam.NETWORK_CONNECTION.getName(), device.getNetworkInterface().name());
      }
      return bundle;
   }
}
