/*
 * Settings screen for a device's status LED brightness, set with a 20-tick seek bar whose maximum
 * is 100. bind and each UI resume read the current brightness from the device's LED controller
 * into the seek bar and remember it. BrightnessSeekListener sends drag changes through
 * applyBrightness, which shows an error when the set fails. On recycle the remembered value is
 * compared with the device's current brightness, and an analytics event is logged only if they
 * differ.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import app.browse2.BrowseItem;
import app.analytics.Analytics;
import app.devices.DeviceRegistry;
import app.devices.LedController;
import app.devices.SoundbarDevice;
import app.settings.LedStatusPage;
import app.status.ErrorController;
import app.util.ContextRegistry;
import app.util.InterruptManager;

import analytics.AnalyticsEvent;
import analytics.StatusLightEvent;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.control.ui.components.SeekBarWithTicks;
import com.velrofen.heos.phone.R;

public class LedStatusView extends BaseDataListView implements InterruptManager.InterruptListener
{
   private SeekBarWithTicks brightnessSeek;
   /**
    * Brightness as last read in refreshBrightness; sendBrightnessChange compares against it to
    * tell whether the value changed while the screen was open.
    */
   private  int      lastBrightness;


   public LedStatusView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
   }

   private void refreshBrightness()
   {
      brightnessSeek.setMaxValue(100);

      // The page's getMode() serves as the device id for every registry lookup in this class.
      SoundbarDevice device = DeviceRegistry.getDevice(getSource().getMode());
      if (device != null)
      {
         LedController led = device.getLed();
         if (led != null)
         {
            int brightness = led.getStatusLedBrightness();
            lastBrightness = brightness;

            brightnessSeek.setScaledProgress(brightness);
         }

      }
   }

   private void sendBrightnessChange()
   {
      SoundbarDevice device = DeviceRegistry.getDevice(getSource().getMode());
      if (device != null)
      {
         LedController led = device.getLed();
         if (led != null)
         {
            int brightness = led.getStatusLedBrightness();
            // e.g. 40 was read on open and the user dragged to 70: the device reports 70, so one
            // event carrying 70 is logged; dragging back to 40 before leaving logs nothing.
            if (lastBrightness != brightness)
            {
               // send analytics event
               StatusLightEvent e = new StatusLightEvent(getSource().getMode(), brightness);
               Analytics.logEventBundle(ContextRegistry.getApplicationContext(), AnalyticsEvent.HEOS_DEVICE_SETTING_CHANGED, e);
            }
         }
      }
   }

   final void applyBrightness(int brightness)
   {
      SoundbarDevice device = DeviceRegistry.getDevice(getSource().getMode());
      if (device != null)
      {
         LedController led = device.getLed();
         if (led != null)
         {
            int result = led.setStatusLedBrightness(brightness);
            if (!ErrorController.isSuccess(result))
            {
               ErrorController.showError(ErrorController.createError(result));
            }
         }
      }
   }

   @Override
   public void bind(BrowseItem source)
   {
      super.bind(source);
      refreshBrightness();

      InterruptManager.addListener(this);
   }

   @Override
   public void onInterrupt(InterruptManager.InterruptEvent event)
   {
      switch (event)
      {
         case UI_RESUME:
            refreshBrightness();
            break;
      }
   }

   @Override
   public LedStatusPage getSource()
   {
      return ((LedStatusPage) super.getSource());
   }

   @Override
   public void onCancel()
   {
      // The seek listener is detached before the field is dropped, so the seek bar stops calling
      // into this view through BrightnessSeekListener.
      brightnessSeek.setSeekListener(null);
      brightnessSeek = null;
      super.onCancel();
   }

   @Override
   public void initViews(int layoutId)
   {
      super.initViews(layoutId);
      addBackButton();

      brightnessSeek = (SeekBarWithTicks) findViewById(R.id.brightness_seek);
      brightnessSeek.enableTicksWithCount(20);
      brightnessSeek.setSeekListener(new BrightnessSeekListener(this));
   }

   @Override
   public void onRecycled()
   {
      InterruptManager.removeListener(this);

      // Runs after the interrupt listener is removed, so a late resume cannot refresh
      // lastBrightness before the comparison.
      sendBrightnessChange();

      super.onRecycled();
   }
}
