/*
 * Lists the input streams of one media server group, filtered by the soundbar model that sourceId
 * names. loadInputs clears the list and asks MediaSearchResult.getInputs to hand each Stream to a
 * callback. The callback decides visibility, builds a StreamIconItem, ticks it when its id matches
 * currentEntry, and notifies the listener. Tapping an item through InputSourceClick leaves the
 * current view, plays that stream at once and moves the tick to the tapped item.
 */
package com.velrofen.heos.control.ui.now;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.Stream;
import com.velrofen.heos.phone.R;

import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.PlayerController;
import app.mediaserver2.MediaSearch;
import app.mediaserver2.MediaSearchResult;
import actionsheet.StationPlayer;
import app.status.ErrorController;
import app.ui.item.ListItem;
import app.ui.item.StreamIconItem;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.devices.SoundbarDevice;

public class InputSourceMenu extends ItemListPage
{
   private int sourceId;
   private int inputGroupId;
   private MediaEntry currentEntry;
   private InputSourceListener listener;

   /**
    * currentEntry is read for every visible input in loadInputs to tick the one now playing, so it
    * must be non-null by then.
    */
   public InputSourceMenu( final int sourceId, int inputGroupId, MediaEntry currentEntry )
   {
      this.sourceId = sourceId;
      this.inputGroupId = inputGroupId;
      this.currentEntry = currentEntry;
   }

   @Override
   public InputSourceView getView()
   {
      InputSourceView view = (InputSourceView) createInflater().inflate( getLayoutId(), null );
      view.initViews( getLayoutId() );
      return view;
   }

   /**
    * When no server matches inputGroupId the list stays empty and nothing is reported; a
    * non-success code from getInputs is shown through ErrorController.
    */
   public void loadInputs()
   {
      clear();
      MediaSearchResult msr = MediaSearch.findServerById( inputGroupId );
      if ( msr != null)
      {
         int errorCode = msr.getInputs(new MediaSearchResult.StreamListener()
         {
            @Override
            public void onStream( final Stream unit )
            {
               // Called once per input stream; the listener is notified after each one, hidden or
               // filtered streams included, so the page redraws as results arrive.
               boolean hidden = unit.getBoolMetadata(Media.MetadataKey.MD_HIDDEN);
               String dsc = unit.getMetadata(Media.MetadataKey.MD_SHORT_DESC);
               String id = unit.getMetadata(Media.MetadataKey.MD_ID);

               // Looked up for every stream; when no device is registered, condition stays false
               // and every input is dropped.
               SoundbarDevice mDeviceController = DeviceRegistry.getDevice(sourceId);

               // Model rules: the MT40 keeps every input; the Mini and the bar keep tv, hdmi_in_1,
               // optical_in_1 and aux_in_1; the Wide adds hdmi_in_2 and hdmi_in_3; any other model
               // keeps only inputs whose short description contains HDMI.
               boolean condition = false;
               if (mDeviceController != null)
               {
                  if(mDeviceController.isHomeCinemaMt40())
                  {
                     //no restrictions for this device
                     condition = true;
                  }
                  else if (mDeviceController.isDt3dMini() || mDeviceController.isHeoseBar() )
                  {
                     if (id.contains("inputs/tv")
                             || id.contains("inputs/hdmi_in_1")
                             || id.contains("inputs/optical_in_1")
                             || id.contains("inputs/aux_in_1"))
                     {
                        condition = true;
                     }
                  }
                  else if (mDeviceController.isDt3dWide())
                  {
                     if (id.contains("inputs/tv")
                             || id.contains("inputs/hdmi_in_1")
                             || id.contains("inputs/hdmi_in_2")
                             || id.contains("inputs/hdmi_in_3")
                             || id.contains("inputs/optical_in_1")
                             || id.contains("inputs/aux_in_1"))
                     {
                        condition = true;
                     }
                  }
                  else
                  {
                     condition = dsc.contains("HDMI");
                  }
               }
               // Hidden inputs are dropped on every model, the MT40 included.
               if (!hidden && condition)
               {
                  StreamIconItem item = new StreamIconItem( inputGroupId, unit );
                  item.setLayoutRes( R.layout.item_icon_simple_right );
                  item.setAction( new InputSourceClick( item ) );
                  // Marks the input that is currently playing, matched on MD_ID ignoring case.
                  if ( TextFormat.equalsIgnoreCaseNonEmpty( currentEntry.getMetadata(Media.MetadataKey.MD_ID) , unit.getMetadata(Media.MetadataKey.MD_ID)) )
                  {
                     item.setIconResource( R.drawable.cell_background_selected_tick );
                     item.setSelected( true );
                  }
                  addItem( item );
               }

               if ( listener != null )
               {
                  listener.onVarietyChanged();
               }
            }
         });

         if ( !ErrorController.isSuccess( errorCode ) )
         {
            ErrorController.showError( ErrorController.createError( errorCode ) );
         }
      }
   }

   private class InputSourceClick implements Runnable
   {
      private StreamIconItem item;

      public InputSourceClick( StreamIconItem item )
      {
         this.item = item;
      }

      /**
       * Playback starts before the list changes; the tick is moved by object identity, so only the
       * tapped instance is marked and every other stream item is cleared.
       */
      @Override
      public void run()
      {
         ViewHandlerProvider.tryExit();
         StationPlayer.play( item.getStream(), PlayerController.PlayAction.PLAY_NOW, 0 );

         for ( ListItem listItem : getItems() )
         {
            if ( listItem instanceof StreamIconItem )
            {
               if (listItem == item)
               {
                  ( ( StreamIconItem )listItem ).setIconResource( R.drawable.cell_background_selected_tick );
                  listItem.setSelected(true);
               }
               else
               {
                  ( ( StreamIconItem )listItem ).setIconResource( 0 );
                  listItem.setSelected(false);
               }
            }
         }

         if ( listener != null )
         {
            listener.onVarietyChanged();
         }
      }
   }

   public void setListener(InputSourceListener listener)
   {
      this.listener = listener;
   }


   public int getLayoutId()
   {
      return R.layout.now_view_input_source;
   }

   @Override
   public String getTitle()
   {
      return ResourceHelper.getString( R.string.nowplaying_input_source_page_title );
   }

   public interface InputSourceListener
   {
      public void onVarietyChanged();
   }
}
