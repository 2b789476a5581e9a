/*
 * Walks the user through a two-image WPS pairing screen and waits for the new player to report in.
 * Moving to the second step starts a two-minute timer whose expiry reports pairing complete with
 * device id 0; going back cancels it. A listener registered in bind watches player-add and config
 * events, records a qualifying wireless, unbridged device and hands its id to the page through
 * pairSelectedDevice. The page subclass supplies the text for each step and line and decides what
 * cancel, retry and completion do.
 */
package com.velrofen.heos.control.ui.settings.wizard.wps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;

import java.util.Timer;
import java.util.TimerTask;

import app.util.ProgressRequest;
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

import app.settings.SettingsScreen;
import app.devices.SoundbarDevice;

public class WPSView extends BaseDataView
{
   /**
    * Its length sets the step count: indexes 0 and 1, where a Next press on the last index tries
    * to pair.
    */
   private int[] stepImages = new int[] {R.drawable.setup_identify, R.drawable.setup_device_discovered };
   private TextView nextButton;
   private ImageView stepImage;
   private TextView instructionView1, instructionView2, instructionView3;
   private int stepIndex;
   private WpsEventListener eventListener;
   /**
    * Zero until the listener sees a qualifying device; pairSelectedDevice treats zero as none
    * found.
    */
   private int deviceId;
   private Timer timeoutTimer;


   private class WpsEventListener extends CapabilityProvider
   {
      @Override
      public boolean isActive()
      {
         // Events are taken only while both the provider and this view are active.
         return super.isActive() && WPSView.this.isActive();
      }

      @Override
      public int getEventMask()
      {
         return EventType.PLAYER_ADD_COMPLETE.getValue() | EventType.CONFIG_IN.getValue();
      }

      @Override
      public int getPriority()
      {
         return 0;
      }

      @Override
      public boolean isUserSelectable()
      {
         return false;
      }

      @Override
      public String getName()
      {
         return getSource().getDeviceName();
      }

      @Override
      public void handleEvent(int deviceId, EventType eventType)
      {
         SoundbarDevice device = DeviceRegistry.getDevice(deviceId);
         PlayerController player = PlayerManager.getPlayer(deviceId);
         // Ignores id 0, devices or players not known yet, and devices that are not wireless or
         // are bridged.
         if (deviceId == 0 || device == null || player == null ||
               !device.isWirelessInterface() || device.isBridged())
         {
            return;
         }

         if (!device.isHeosSub())
         {
            // Devices other than subs have their player entry removed before pairing is reported.
            PlayerManager.removePlayer(deviceId);
         }

         WPSView.this.deviceId = deviceId;
         WPSView.this.pairSelectedDevice();
      }
   }


   public static abstract class WpsPage extends SettingsScreen
   {
      public abstract String getMessage(int stepIndex, int lineIndex);
      public abstract String getDeviceName();
      public abstract void onCancelPairing();
      public abstract void onRetryDiscovery();
      public abstract void onPairComplete(int deviceId);

      public String getTitle()
      {
         return ResourceHelper.getString(R.string.add_device);
      }

      @Override
      public int getWizardStepBit()
      {
         return 256;
      }

      @Override
      public WPSView getView()
      {
         // Inflates the layout and wires its controls before the view is handed back.
         WPSView view = (WPSView)this.createInflater().inflate(getLayoutId(), null);
         view.initViews(getLayoutId());
         return view;
      }

      public int getLayoutId()
      {
         return R.layout.wizard_view_wps;
      }
   }

   public WPSView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
   }

   @Override
   public WpsPage getSource()
   {
      return (WpsPage)super.getSource();
   }

   /**
    * Moves by offset (0 to redraw, 1 forward, -1 back), then shows up to three lines from the page
    * and hides each empty one. From step 0, showStep(1) lands on index 1, shows the discovered
    * image and starts the timeout; showStep(-1) then returns to 0 and cancels it.
    */
   private void showStep(int offset)
   {
      stepIndex += offset;
      stepImage.setImageResource(stepImages[stepIndex]);
      String message1 = getSource().getMessage(stepIndex, 0);
      instructionView1.setText(message1);
      instructionView1.setVisibility(TextFormat.isEmpty(message1) ? View.GONE:View.VISIBLE);

      String message2 = getSource().getMessage(stepIndex, 1);
      instructionView2.setText(message2);
      instructionView2.setVisibility(TextFormat.isEmpty(message2) ? View.GONE:View.VISIBLE);

      String message3 = getSource().getMessage(stepIndex, 2);
      instructionView3.setText(message3);
      instructionView3.setVisibility(TextFormat.isEmpty(message3) ? View.GONE:View.VISIBLE);

      scheduleTimeout(stepIndex > 0);
   }

   @Override
   public boolean isBound()
   {
      // Used as back handling: it steps back once when past the first step, otherwise the page
      // cancels pairing, and it always returns false.
      if (stepIndex > 0)
      {
         showStep(-1);
      }
      else
      {
         getSource().onCancelPairing();
      }

      return false;
   }

   @Override
   public void bind(BrowseItem bindItem)
   {
      super.bind(bindItem);
      showStep(0);
      // Registered after the first step is drawn; onRecycled unregisters it.
      HostProvider.registerHost(eventListener);
   }

   @Override
   public void onCancel()
   {
      this.nextButton.setOnClickListener(null);
      this.nextButton = null;
      this.stepImage = null;
      this.instructionView2 = null;
      this.instructionView3 = null;
      this.eventListener = null;
      super.onCancel();
   }

   @Override
   public void initViews(int layoutId)
   {
      super.initViews(layoutId);
      this.nextButton = (AutoFitTextView)this.findViewById(R.id.next);
      this.nextButton.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View view)
         {
            // Before the last image, Next advances. On the last image, Next pairs at once if a
            // device was already found; otherwise it raises a progress with a 120000 ms
            // (two-minute) timeout while waiting for the listener.
            if (stepIndex < stepImages.length - 1)
            {
               // Advance to the next step
               WPSView.this.showStep(1);
            }
            else
            {
               if (!WPSView.this.pairSelectedDevice())
               {
                  ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE)
                  {
                     @Override
                     public long getTimeout()
                     {
                        return 120000L;
                     }
                  });
               }
            }
         }
      });

      this.stepImage = (ImageView)this.findViewById(com.onesignal.R.id.image);
      this.instructionView1 = (TextView) this.findViewById(R.id.message1);
      this.instructionView2 = (TextView)this.findViewById(R.id.message2);
      this.instructionView3 = (TextView)this.findViewById(R.id.message3);

      // Created here but registered only in bind.
      this.eventListener = new WpsEventListener();

      this.addBackButton();
      this.addCloseButton();
   }

   @Override
   public void onRecycled()
   {
      // Cancels any pending timeout so it cannot report completion after the view is recycled.
      scheduleTimeout(false);

      HostProvider.unregisterHost(eventListener);
      super.onRecycled();
   }

   private void scheduleTimeout(boolean status)
   {
      // Any earlier timer is cancelled first, so at most one timeout is pending.
      if (timeoutTimer != null)
      {
         timeoutTimer.cancel();
      }
      timeoutTimer = null;

      if (status)
      {
         timeoutTimer = new Timer();
         timeoutTimer.schedule(new TimerTask()
         {
            @Override
            public void run()
            {
               // The timer fires on its own thread, so the progress dismissal and page callback
               // are posted to the main thread. Completion is reported with id 0, and a null
               // source is skipped.
               UiThread.postOnMain(new Runnable()
               {
                  @Override
                  public void run()
                  {
                     ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                     WpsPage source = getSource();
                     if (source != null)
                     {
                        source.onPairComplete(0);
                     }
                  }
               });
            }
         }, 2 * 60 * 1000);
      }
   }

   private boolean pairSelectedDevice()
   {
      if (deviceId != 0)
      {
         ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
         getSource().onPairComplete(deviceId);
         return true;
      }

      return false;
   }

   @Override
   protected void goBack()
   {
      // The back button shares the step-back or cancel logic in isBound.
      isBound();
   }

   @Override
   protected void navigateHome()
   {
      // The home control asks the page to retry discovery instead of leaving.
      getSource().onRetryDiscovery();
   }
}
