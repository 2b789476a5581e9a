/*
 * Offers four dialogue-enhance levels for the soundbar identified by sourceId. Each item carries
 * an EnhanceOptionClick that writes its level through the device's TvConfigWrapper. On success
 * selectOption moves the tick mark to that item and notifies the listener; on failure an error is
 * shown and the marks stay as they were. refresh does the same marking from the level the device
 * currently reports. The listener must be set before refresh or a successful click, since
 * selectOption calls it without a check.
 */
package com.velrofen.heos.control.ui.now;

import com.velrelor.aios.aci.TVConfigCapability;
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

public class DialogEnhanceMenu extends ItemListPage
{
   /**
    * Icon 0 means no tick; selectOption swaps in the tick drawable on the chosen level.
    */
   private IconItem offItem = ( IconItem )
     new IconItem( ResourceHelper.getString( R.string.dialoge_enhance_item_off ), 0 )
       .setLayoutRes( R.layout.item_icon_simple_right )
       .setAction( new EnhanceOptionClick( TVConfigCapability.DialogueEnhance.DE_OFF ) );

   private IconItem lowItem = ( IconItem )
     new IconItem( ResourceHelper.getString( R.string.dialoge_enhance_item_low ), 0 )
       .setLayoutRes( R.layout.item_icon_simple_right )
       .setAction( new EnhanceOptionClick( TVConfigCapability.DialogueEnhance.DE_ON_LOW ) );

   private IconItem mediumItem = ( IconItem )
     new IconItem( ResourceHelper.getString( R.string.dialoge_enhance_item_medium ), 0 )
        .setLayoutRes( R.layout.item_icon_simple_right )
        .setAction( new EnhanceOptionClick( TVConfigCapability.DialogueEnhance.DE_MEDIUM ) );

   private IconItem highItem = ( IconItem )
     new IconItem( ResourceHelper.getString( R.string.dialoge_enhance_item_high ), 0 )
       .setLayoutRes( R.layout.item_icon_simple_right )
       .setAction( new EnhanceOptionClick( TVConfigCapability.DialogueEnhance.DE_HIGH ) );

   private DialogEnhanceListener listener;
   private int sourceId;

   /**
    * Items are added in the fixed order off, low, medium, high.
    */
   public DialogEnhanceMenu( final int sourceId )
   {
      this.sourceId = sourceId;

      addItem(offItem);
      addItem(lowItem);
      addItem(mediumItem);
      addItem(highItem);
   }


   private int getSourceId()
   {
      return sourceId;
   }

   /**
    * Looks the device up on every call, returning null when the registry has no device for
    * sourceId.
    */
   private TvConfigWrapper getEnhanceControl()
   {
      TvConfigWrapper settings = null;
      SoundbarDevice dc = DeviceRegistry.getDevice(getSourceId());
      if ( dc != null ){
         settings = dc.getTvConfig();
      }
      return settings;
   }

   /**
    * Every IconItem loses its tick and selection first, so at most one item ends up marked; a
    * level outside the four cases leaves all of them unmarked.
    */
   private void selectOption( TVConfigCapability.DialogueEnhance enhance )
   {
      for (ListItem item : getItems())
      {
         if (item instanceof IconItem)
         {
            ( ( IconItem )item ).setIconRes( 0 );
            item.setSelected( false );
         }
      }

      IconItem selectItem = null;
      switch (enhance){
         case DE_OFF:
            selectItem = offItem;
            break;
         case DE_ON_LOW:
            selectItem = lowItem;
            break;
         case DE_MEDIUM:
            selectItem = mediumItem;
            break;
         case DE_HIGH:
            selectItem = highItem;
            break;
      }

      if (selectItem != null)
      {
         selectItem.setIconRes(R.drawable.cell_background_selected_tick);
         selectItem.setSelected(true);
      }

      listener.onVarietyChanged();
   }


   /**
    * Falls back to DE_OFF when the device or its TV config is missing, so refresh then ticks the
    * off item.
    */
   public TVConfigCapability.DialogueEnhance getCurrentEnhance()
   {
      TVConfigCapability.DialogueEnhance mode = TVConfigCapability.DialogueEnhance.DE_OFF;
      TvConfigWrapper settings = getEnhanceControl();
      if (settings != null)
      {
         mode = settings.getDialogueEnhance();
      }

      return mode;
   }

   @Override
   public DialogEnhanceView getView()
   {
      // The inflated layout must be a DialogEnhanceView or the cast throws; initViews gets the
      // same layout id.
      DialogEnhanceView view = (DialogEnhanceView) createInflater().inflate( getLayoutId(), null );
      view.initViews( getLayoutId() );
      return view;
   }

   public void setListener(DialogEnhanceListener listener)
   {
      this.listener = listener;
   }


   public int getLayoutId()
   {
      return R.layout.now_view_dialog_enhance;
   }

   private class EnhanceOptionClick implements Runnable
   {
      private TVConfigCapability.DialogueEnhance enhance;

      public EnhanceOptionClick( TVConfigCapability.DialogueEnhance enhance )
      {
         this.enhance = enhance;
      }

      /**
       * Does nothing when the device is gone; the list changes only after the device accepts the
       * new level.
       */
      @Override
      public void run()
      {
         TvConfigWrapper settings = getEnhanceControl();
         if (settings != null)
         {
            int errorCode = settings.setDialogueEnhance( enhance );
            if ( !ErrorController.isSuccess( errorCode ) )
            {
               ErrorController.showError( ErrorController.createError( errorCode ) );
            }
            else
            {
               selectOption(enhance);
            }
         }
      }
   }

   public void refresh()
   {
      selectOption( getCurrentEnhance() );
   }

   /**
    * After this the item fields and listener are null, so refresh or a pending click on this page
    * must not run.
    */
   @Override
   public void cancel()
   {
      listener = null;
      offItem = null;
      lowItem = null;
      mediumItem = null;
      highItem = null;
      super.cancel();
   }

   @Override
   public String getTitle()
   {
      // DT3D Mini and Wide devices get the shorter dialogue title; every other device keeps the
      // enhancer title.
      String title = ResourceHelper.getString( R.string.dialoge_enhancer );
      SoundbarDevice player = DeviceRegistry.getDevice( getSourceId() );
      // getDevice may return null, in which case the default title is kept.
      if ( player != null && ( player.isDt3dMini() || player.isDt3dWide() ) )
      {
         title = ResourceHelper.getString( R.string.dialoge );
      }
      return title;
   }

   public interface DialogEnhanceListener
   {
      public void onVarietyChanged();
   }
}
