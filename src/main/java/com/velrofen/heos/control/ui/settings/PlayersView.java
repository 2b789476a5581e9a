/*
 * Lists the system's devices and groups on a settings screen and opens the settings of whichever
 * one is tapped. refreshPlayers rebuilds the whole list: DeviceAdder adds a cell for each
 * non-compound device while counting device kinds, and GroupAdder adds group cells. The section
 * layout then depends on how many kinds are present. initViews creates configListener, bind
 * registers it with HostProvider, and onRecycled unregisters it, so configuration events rebuild
 * the list only while the view is active.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.control.ui.settings.wizard.ts.TroubleshootDialogBuilder;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import analytics.EventParam;
import analytics.AnalyticsScreen;

import app.browse2.BaseItem;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.util.AnalyticsReporter;
import app.util.ResourceHelper;
import app.util.ScreenName;
import app.util.UiThread;
import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceGroup;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.GroupCounter;
import app.devices.GroupRegistry;
import app.devices.HostProvider;
import app.devices.ModelCounter;
import app.ui.item.ListItem;
import app.ui.item.SettingsDeviceCell;
import app.ui.item.SettingsSourceCell;
import app.settings.DriveMembersPage;
import app.settings.PlayerSettingsPage;
import app.settings.PlayersPage;
import app.status.ErrorController;
import app.devices.SoundbarDevice;

public class PlayersView extends BaseDataListView
{
   private CapabilityProvider configListener;
   
	public PlayersView(Context context, AttributeSet attr) 
	{
		super(context, attr);
	}

	private void refreshPlayers()
	{
	   // Guards both the call from bind and configuration events, so an inactive view keeps its
	   // current items.
	   if(!isActive())
	      return;
	   
	   if(DeviceRegistry.isEmpty())
	   {
	      // With no devices left the screen is closed, and the exit is posted to the main thread
	      // rather than run in place.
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
	   
      // Every refresh starts from an empty list, so repeated events do not duplicate cells.
      clearItems();
      
	   DeviceAdder deviceAdder = new DeviceAdder();
      DeviceRegistry.forEachDevice(deviceAdder);
      
	   GroupAdder adder = new GroupAdder();
	   GroupRegistry.forEachGroup(adder);
	   
	   // Counts how many kinds are present, not how many devices. For example, two AVRs plus
	   // getGroupedCount() above zero give a count of 2, so sections are added; three AVRs alone
	   // give a count of 1 and a flat list.
	   int count = 0;
	   if(deviceAdder.otherCount > 0)
	      count++;
	   
	   if(deviceAdder.ampCount > 0)
	      count++;
	   
	   if(deviceAdder.linkCount > 0)
		  count++;
	   
	   if(deviceAdder.homeCinemaCount > 0)
		   count++;

	   if(deviceAdder.avrCount > 0)
	      count++;
	   
	   if(deviceAdder.avpCount > 0)
	      count++;
	   
	   if(deviceAdder.miniCount > 0)
	      count++;
	   
	   if(deviceAdder.subCount > 0)
	      count++;

      if(deviceAdder.hifiCount > 0)
         count++;

      if(deviceAdder.wirelessCount > 0)
          count++;

      if(deviceAdder.unknownCount > 0)
          count++;
      
      if(adder.getGroupedCount() > 0)
	      count++;
	   
	   if(adder.getStandaloneCount() > 0)
	      count++;
	   
	   // with more than one kind of entry the list is split into sections
	   if(count > 1)
	   {
		  getSource().sortItems();
		  getSource().addSectionHeaders();
          getSource().markSectionDividers();
	   }

	   onVarietyChanged();
	}

   @Override
   public void bind(BrowseItem source)
   {
      super.bind(source);
	  refreshPlayers();
      // Registered after the first refresh; initViews must have created configListener before
      // bind.
      HostProvider.registerHost(configListener);
	  AnalyticsReporter.sendScreenName(ScreenName.screenSettingsMyDevices);
	  ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsMyDevices.getValue());
   }
   
   @Override
   public PlayersPage getSource()
   {
      return (PlayersPage) super.getSource();
   }
   
   @Override
   public void onCancel() 
   {
      configListener = null;
      super.onCancel();
   }
   
   
   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
   {   
      // Cells are taken from the adapter by position; only device and group cells are handled
      // here, and anything else goes to the base class.
      ListItem item = (ListItem)parent.getAdapter().getItem(position);
      if(item instanceof SettingsDeviceCell)
      {
         SoundbarDevice device = ((SettingsDeviceCell)item).getDevice();
         if(device != null)
         {
            // A device that is not fully discovered gets a troubleshooting dialog naming it
            // instead of its settings page.
            if(device.isFullyDiscovered()) {
               BaseItem option = new PlayerSettingsPage(device.getId());
               // The new page gets this page's position.
               option.setPosition(getSource().getPosition());
               ViewHandlerProvider.pushView(option);
            }
            else {
               ErrorController.showError(new TroubleshootDialogBuilder()
                            .setTitle(ResourceHelper.getString(R.string.cloud_control_feature_not_supported_title))
                            .setMessage(String.format(Locale.getDefault(),getResources().getString(R.string.cloud_control_feature_not_supported_message_device_settings), device.getName()))
                            .setToken(device.getId())
                            .setSource(EventParam.CODD_RESTRICT_SETTINGS.getName())
                            .build());
            }
         }
      }
      else if(item instanceof SettingsSourceCell)
      {
         DeviceGroup group = ((SettingsSourceCell)item).getGroup();
         if(group != null)
         {
            BaseItem option = new DriveMembersPage(group.getId());
            option.setPosition(getSource().getPosition());
            ViewHandlerProvider.pushView(option);
         }  
      }
      else
      {
         super.onItemClick(parent, view, position, id);
      }
   }
   
   @Override
	public void initViews(int orientation)
	{
		super.initViews(orientation);
		
		addBackButton();
		
		// Listens for devices joining, leaving, updating or changing discovery state; each such
		// event rebuilds the whole list.
		configListener = new CapabilityProvider()
      {
         @Override
         public boolean isEnabled()
         {
            // Enabled only while the base says so and this view is active.
            return super.isEnabled() && PlayersView.this.isActive();
         }
         
         @Override
         public String getName()
         {
            return "Settings:Root:MyDevicesView";
         }
         
         @Override
         public boolean isUserSelectable()
         {
            return false;
         }
         
         @Override
         public int getPriority()
         {
            return 0;
         }
         
         @Override
         public int getEventMask()
         {
            return EventType.CONFIG_IN.getValue()
                  | EventType.CONFIG_OUT.getValue()
                  | EventType.CONFIG_UPDATED.getValue()
                  | EventType.CONFIG_DISCOVERY_CHANGE.getValue();
         }
         
         @Override
         public void handleEvent(int event, EventType typeEvent)
         {
            refreshPlayers();
         }
      };
	}

	@Override
	public void onRecycled()
	{
		HostProvider.unregisterHost(configListener);
		clearItems();
		super.onRecycled();
	}

   private class GroupAdder extends GroupCounter
   {
      @Override
      public void onDeviceVisited(SoundbarDevice device)
      {
         // Each visited device is looked up in GroupRegistry, and a group cell, with the device
         // attached, is added only when a group contains it.
         DeviceGroup group = GroupRegistry.findGroupContaining(device.getId());
         
         if(group != null)
         {
            ListItem item = new SettingsSourceCell(group, R.id.settings_players);
            item.putValue(R.id.attachment_config_device, device);
            
            addItem(item);
         }
      }
   }
	private class DeviceAdder extends ModelCounter
	{
		@Override
		public void handle(SoundbarDevice device)
		{
		   // Compound devices get no cell of their own, but super.handle still counts them for the
		   // section decision.
		   if(!device.isCompoundDevice())
         {
            ListItem item = new SettingsDeviceCell(device.getId(), device.getName());
            item.setArrowVisible(true);
		      item.putValue(R.id.attachment_config_device, device);
		      addItem(item);
         }
		      
			super.handle(device);
		}
	}
}
