/*
 * Lets the user turn night mode on or off for the soundbar identified by sourceId. Each of the two
 * items runs a NightModeToggle that writes its fixed value through the device's TvConfigWrapper.
 * On success selectOption ticks the matching item and notifies the listener; on failure an error
 * is shown. refresh ticks the item matching the value the device reports and, like a successful
 * tap, needs the listener set first.
 */
package com.velrofen.heos.control.ui.now;

import com.velrofen.heos.phone.R;

import app.browse2.ItemListPage;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.TvConfigWrapper;
import app.status.ErrorController;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.util.ResourceHelper;
import app.devices.SoundbarDevice;

public class NightModeMenu extends ItemListPage
{
   private IconItem offItem = ( IconItem )
     new IconItem( ResourceHelper.getString( R.string.cinema_nowplaying_value_off ), 0 )
       .setLayoutRes( R.layout.item_icon_simple_right )
       .setAction( new NightModeToggle( false ) );

   /**
    * Each item applies its own option, so tapping either one sets the device to that
    * option. Tapping "On" while night mode is already on keeps it on.
    */
   private IconItem onItem = ( IconItem )
     new IconItem( ResourceHelper.getString( R.string.cinema_nowplaying_value_on ), 0 )
       .setLayoutRes( R.layout.item_icon_simple_right )
       .setAction( new NightModeToggle( true ) );

   private NightModeListener listener;
   private int sourceId;

   public NightModeMenu( final int sourceId )
   {
      this.sourceId = sourceId;

      addItem( offItem );
      addItem( onItem );
   }


   private int getSourceId()
   {
      return sourceId;
   }

   /**
    * Resolved afresh on every call, null when the registry has no device for sourceId.
    */
   private TvConfigWrapper getSettings()
   {
      TvConfigWrapper settings = null;
      SoundbarDevice dc = DeviceRegistry.getDevice(getSourceId());
      if ( dc != null ){
         settings = dc.getTvConfig();
      }
      return settings;
   }

   /**
    * Every IconItem loses its tick first; true marks onItem and false marks offItem. The null
    * check matters only once cancel has cleared the fields.
    */
   private void selectOption( boolean onClicked )
   {
      for (ListItem item : getItems())
      {
         if (item instanceof IconItem)
         {
            ( ( IconItem )item ).setIconRes( 0 );
            item.setSelected( false );
         }
      }

      IconItem selectItem = onClicked ? onItem: offItem;
      if (selectItem != null)
      {
         selectItem.setIconRes(R.drawable.cell_background_selected_tick);
         selectItem.setSelected(true);
      }

      listener.onVarietyChanged();
   }


   /**
    * Reports off when the device or its TV config is missing, so refresh then ticks the off item.
    */
   public boolean isNightModeOn()
   {
      boolean enabled = false;
      TvConfigWrapper settings = getSettings();
      if (settings != null)
      {
         enabled = settings.getNightMode();
      }

      return enabled;
   }

   @Override
   public NightModeSelectionView getView()
   {
      NightModeSelectionView view = (NightModeSelectionView) createInflater().inflate( getLayoutId(), null );
      view.initViews( getLayoutId() );
      return view;
   }

   public void setListener(NightModeListener listener)
   {
      this.listener = listener;
   }


   public int getLayoutId()
   {
      return R.layout.now_view_nightmode_select;
   }

   private class NightModeToggle implements Runnable
   {
      private final boolean nightModeOn;

      NightModeToggle( boolean nightModeOn )
      {
         this.nightModeOn = nightModeOn;
      }

      /**
       * Does nothing when no device is found; the tick moves only after the device accepts the
       * write.
       */
      @Override
      public void run()
      {
         TvConfigWrapper settings = getSettings();
         if (settings != null)
         {
            // Writes the option that this item stands for.
            boolean isNewNightModeOn = nightModeOn;
            int errorCode = settings.setNightMode( isNewNightModeOn );
            if ( !ErrorController.isSuccess( errorCode ) )
            {
               ErrorController.showError( ErrorController.createError( errorCode ) );
            }
            else
            {
               selectOption(isNewNightModeOn);
            }
         }
      }

   }

   public void refresh()
   {
      selectOption( isNightModeOn() );
   }

   /**
    * After this both items and the listener are null, so refresh must not run on this page again.
    */
   @Override
   public void cancel()
   {
      listener = null;
      offItem = null;
      onItem = null;
      super.cancel();
   }

   @Override
   public String getTitle()
   {
      return ResourceHelper.getString( R.string.night_mode );
   }

   public interface NightModeListener
   {
      public void onVarietyChanged();
   }
}
