/*
 * Settings screen listing the devices whose inputs can be configured. updateInputs rebuilds the
 * list. With no registered devices it leaves the screen; otherwise it walks every device through
 * DeviceInputsCollector and every group through OutputInputsCollector, which add cells while their
 * base counters tally categories. Section headers appear only when more than one category has
 * entries. RootInputsListener reruns updateInputs on configuration events, and tapping a cell runs
 * InputSelectRunnable, which pushes the page for the device's directly attached input source.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import app.browse2.BaseItem;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.devices.CapabilityProvider;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.GroupCounter;
import app.devices.GroupRegistry;
import app.devices.HostProvider;
import app.devices.ModelCounter;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.devices.SoundbarDevice;
import app.mediaserver2.MediaSearch;
import app.mediaserver2.MediaSearchResult;
import app.pages.BasePage;
import app.settings.InputsPage;
import app.status.ErrorController;
import app.ui.item.ListItem;
import app.ui.item.SettingsDeviceCell;
import app.util.ResourceHelper;
import app.util.UiThread;

import analytics.EventParam;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.control.ui.settings.wizard.ts.TroubleshootDialogBuilder;
import com.velrofen.heos.phone.R;

import java.util.Locale;

public class InputsAllDevicesView extends BaseDataListView
{

   /**
    * Created in initViews, registered with HostProvider in bind and unregistered in onRecycled.
    */
   private RootInputsListener sourceListener;

   public InputsAllDevicesView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
   }

   @Override
   public void bind(BrowseItem source)
   {
      super.bind(source);
      updateInputs();
      // Registration follows the first updateInputs, so the initial list is built directly and
      // later rebuilds come from events.
      HostProvider.registerHost(sourceListener);
   }

   @Override
   public InputsPage getSource()
   {
      return ((InputsPage) super.getSource());
   }

   @Override
   public void onCancel()
   {
      sourceListener = null;
      super.onCancel();
   }

   @Override
   public void initViews(int layoutId)
   {
      super.initViews(layoutId);
      sourceListener = new RootInputsListener();
      addBackButton();
   }

   @Override
   public void onRecycled()
   {
      HostProvider.unregisterHost(sourceListener);

      clearItems();

      super.onRecycled();
   }

   private void updateInputs()
   {
      // updateInputs is reached from event callbacks as well as bind; an inactive view is left
      // unchanged.
      if (!isActive())
      {
         return;
      }

      if (DeviceRegistry.isEmpty())
      {
         // The exit is posted to the main thread and the method returns at once, before
         // clearItems, so the old items stay in place.
         UiThread.postOnMain(new Runnable()
         {
            @Override
            public void run()
            {
               ViewHandlerProvider.tryExit();
            }
         });
         return;
      }

      // Clearing before the collectors run keeps repeated events from duplicating cells, since the
      // collectors only add.
      clearItems();

      DeviceInputsCollector counterSimpleInputs = new DeviceInputsCollector();
      DeviceRegistry.forEachDevice(counterSimpleInputs);

      OutputInputsCollector counterGroupedInputs = new OutputInputsCollector();
      GroupRegistry.forEachGroup(counterGroupedInputs);

      // Counts categories with at least one device, not devices: e.g. three wireless speakers and
      // one amp give 2. The counts come from ModelCounter via super.handle, which also sees
      // devices that got no cell.
      int inputLinksTypes = 0;
      if (counterSimpleInputs.wirelessCount > 0)
      {
         inputLinksTypes++;
      }
      if (counterSimpleInputs.ampCount > 0)
      {
         inputLinksTypes++;
      }
      if (counterSimpleInputs.linkCount > 0)
      {
         inputLinksTypes++;
      }

      if (counterSimpleInputs.homeCinemaCount > 0)
      {
         inputLinksTypes++;
      }

      if (counterSimpleInputs.avrCount > 0)
      {
         inputLinksTypes++;
      }

      if (counterSimpleInputs.avpCount > 0)
      {
         inputLinksTypes++;
      }

      if (counterSimpleInputs.miniCount > 0)
      {
         inputLinksTypes++;
      }

      if (counterSimpleInputs.subCount > 0)
      {
         inputLinksTypes++;
      }

      if (counterSimpleInputs.hifiCount > 0)
      {
         inputLinksTypes++;
      }

      if (counterSimpleInputs.otherCount > 0)
      {
         inputLinksTypes++;
      }


      int outputInputsTypes = 0;
      if (counterGroupedInputs.getStandaloneCount() > 0)
      {
         outputInputsTypes++;
      }
      if (counterGroupedInputs.getGroupedCount() > 0)
      {
         outputInputsTypes++;
      }

      int types = inputLinksTypes + outputInputsTypes;
      // e.g. only wireless devices and no groups give types 1 and the list stays flat; one grouped
      // device more makes it 2. sortItems runs first so headers and dividers follow the sorted
      // order.
      if (types > 1)
      {
         // add section headers if more than 1 type
         getSource().sortItems();
         getSource().addSectionHeaders();
         getSource().markSectionDividers();
      }

      onVarietyChanged();
   }

   private class DeviceInputsCollector extends ModelCounter
   {
      @Override
      public void handle(SoundbarDevice device)
      {
         // Compound devices, extenders, the hifi and mini models and hifi amps get no cell here;
         // super.handle still runs for every device.
         if (!device.isCompoundDevice() && !device.isExtender() && !device.isDenonHifi() && !device.isMarantzHifi()
               && !device.isDenonMini() && !device.isMarantzMini() && !device.isHifiAmp())
         {
            ListItem item = new SettingsDeviceCell(device.getId(), device.getName());
            item.setLayoutRes(R.layout.item_input_device);
            item.setArrowVisible(true);
            item.setAction(new InputSelectRunnable(device.getId()));
            item.putValue(R.id.attachment_config_device, device);

            addItem(item);
         }
         super.handle(device);
      }
   }

   private class OutputInputsCollector extends GroupCounter
   {
      @Override
      public void onDeviceVisited(SoundbarDevice device)
      {
         // Grouped cells are titled with the parent name and, unlike single-device cells, keep the
         // arrow hidden.
         ListItem item = new SettingsDeviceCell(device.getId(), device.getParentName());
         item.setLayoutRes(R.layout.item_input_device);
         item.setAction(new InputSelectRunnable(device.getId()));
         item.putValue(R.id.attachment_config_device, device);

         addItem(item);
      }
   }

   private class RootInputsListener extends CapabilityProvider
   {

      @Override
      public int getPriority()
      {
         return 0;
      }

      @Override
      public boolean isEnabled()
      {
         // Events are ignored once the view is inactive, on top of the provider's own enabled
         // state.
         return super.isEnabled() && isActive();
      }

      @Override
      public String getName()
      {
         return "Settings:Root:SourceInputsView";
      }

      @Override
      public int getEventMask()
      {
         // Only configuration-in and configuration-out events arrive; handleEvent ignores the
         // token and type and rebuilds the whole list for either.
         return EventType.CONFIG_IN.getValue() | EventType.CONFIG_OUT.getValue();
      }

      @Override
      public void handleEvent(int userToken, EventType type)
      {
         updateInputs();
      }

      @Override
      public boolean isUserSelectable()
      {
         return false;
      }
   }

   private class InputSelectRunnable implements Runnable
   {
      private int deviceId;


      public InputSelectRunnable(int deviceId)
      {
         this.deviceId = deviceId;
      }

      @Override
      public void run()
      {
         // The player is looked up at tap time; if it is gone by then, the tap does nothing.
         final PlayerController player = PlayerManager.getPlayerById(deviceId);
         if (player != null)
         {
            if (player.isAvailableForPlayback()) {
               // Visits the known servers until one is an input source directly attached to this
               // player; stop() is called after that page is pushed to end the visit there.
               MediaSearch.visitServers(new BasePage<MediaSearchResult>()
               {
                  @Override
                  public void handle(MediaSearchResult result) {
                     if (result.isInputSource() && result.isDirectlyAttached(player))
                     {
                        boolean isCompound = false;

                        String title = result.getDisplayName();
                        SoundbarDevice device = DeviceRegistry.getDevice(player.getPlayerId());
                        if (device != null) {
                           isCompound = device.isCompoundDevice();
                           // Compound devices are titled with their parent name instead of the
                           // server's display name.
                           if (isCompound)
                              title = device.getParentName();
                        }
                        BaseItem page = new InputsSelectedDevicePage(result.getId(), deviceId, title);
                        page.setPosition(getSource().getPosition());
                        ViewHandlerProvider.pushView(page);

                        stop();
                     }
                  }
               });
            }
            else
            {
               // Players not available for playback get a troubleshoot error naming the device,
               // tagged with the player id and the device-inputs restriction source.
               ErrorController.showError(new TroubleshootDialogBuilder().setTitle(ResourceHelper.getString(R.string.cloud_control_feature_not_supported_title))
                       .setMessage(String.format(Locale.getDefault(), getResources().getString(R.string.cloud_control_feature_not_supported_message_device_inputs), player.getDeviceName())).setToken(player.getPlayerId())
                       .setSource(EventParam.CODD_RESTRICT_DEVICE_INPUTS.getName()).build());
            }
         }
      }
   }
}
