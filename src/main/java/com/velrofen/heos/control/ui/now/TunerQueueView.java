/*
 * Shows tuner presets 1 to 50 of the active player's soundbar, with the current preset highlighted
 * and selected. bind registers the view as a tuner observer and builds the list; onRecycled
 * unregisters it. onPresetChanged moves the highlight, then clears and rebuilds the whole list
 * from the tuner and signals a change. Tapping an item asks the tuner to switch preset, and the
 * list follows once the preset-change callback arrives.
 */
package com.velrofen.heos.control.ui.now;

import android.content.Context;
import android.util.AttributeSet;

import app.browse2.BrowseItem;
import app.browse2.ItemListPage;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.devices.TunerConfigWrapper;
import app.ui.item.TunerItem;

import com.velrelor.aios.aci.TunerConfigCapability;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;
import app.devices.SoundbarDevice;

public class TunerQueueView extends BaseDataListView implements TunerConfigWrapper.TunerListener
{
   /**
    * Preset numbers are 1-based; preset i sits at list position i - 1.
    */
   private final int minIndex = 1;
   private final int maxIndex = 50;
   /**
    * Preset last marked, refreshed from getCurrentPreset on every populateQueue.
    */
   int selectedIndex;

   public TunerQueueView(final Context context, final AttributeSet attrs)
   {
      super(context, attrs);
   }

   @Override
   public TunerQueueViewFactory getSource()
   {
      return (TunerQueueViewFactory) super.getSource();
   }

   /**
    * Appends one item per preset without clearing first, so callers must clear to avoid
    * duplicates, as onPresetChanged does; when there is no tuner nothing is added.
    */
   private void populateQueue()
   {
      TunerConfigWrapper tuner = getQueue();
      if (tuner != null)
      {
         final int currentPreset = tuner.getCurrentPreset();

         selectedIndex = currentPreset;

         for (int i = minIndex; i <= maxIndex; i++)
         {
            TunerItem item;
            String name = tuner.getPresetName(i);
            if (i == currentPreset)
            {
               item = new TunerItem(name);
               item.setHighlighted(true);
               item.setSelected(true);
            }
            else
            {
               item = new TunerItem(name);
               item.setHighlighted(false);
               item.setSelected(false);
            }
            item.setAction(new QueueItemSelector(i));
            addItem(item);
         }
      }

   }

   /**
    * Follows whichever player is active at the time of the call; null when there is no active
    * player or no registered device for it.
    */
   public TunerConfigWrapper getQueue()
   {
      PlayerController player = PlayerManager.getActivePlayer();
      if (player != null)
      {
         SoundbarDevice device = DeviceRegistry.getDevice(player.getPlayerId());
         if (device != null)
         {
            return device.getTuner();
         }
      }
      return null;
   }

   /**
    * Registering here pairs with the removal in onRecycled.
    */
   @Override
   public void bind(final BrowseItem item)
   {
      super.bind(item);
      TunerConfigWrapper.addObserver(this);
      populateQueue();
   }

   @Override
   public boolean matchesId(final int id)
   {
      return true;
   }

   @Override
   public void onRecycled()
   {
      TunerConfigWrapper.removeObserver(this);
      super.onRecycled();
   }

   @Override
   public void onTunerBandChanged(TunerConfigCapability.TunerBand band)
   {

   }

   @Override
   public void onSearchModeChanged(TunerConfigCapability.SearchMode mode)
   {

   }

   @Override
   public void onPresetChanged(int number)
   {

      // The callback is ignored when no tuner is reachable.
      if (getQueue() != null)
      {

         if (selectedIndex >= minIndex && selectedIndex <= maxIndex)
         {
            TunerItem selectedItem = ((TunerItem) getSource().getItems().get(selectedIndex - 1));
            if (selectedItem != null)
            {
               selectedItem.setHighlighted(false);
            }
         }

         // Preset 7 highlights list position 6 and becomes selectedIndex; the rebuild below then
         // re-derives the marks from getCurrentPreset.
         if (number >= minIndex && number <= maxIndex && number <= getSource().getItems().size())
         {
            TunerItem selectedItem = ((TunerItem) getSource().getItems().get(number - 1));
            if (selectedItem != null)
            {
               selectedItem.setHighlighted(true);
            }
            selectedIndex = number;
         }

         clearItems();
         populateQueue();
         onVarietyChanged();
      }
   }

   private class QueueItemSelector implements Runnable
   {

      int index;

      public QueueItemSelector(final int index)
      {
         this.index = index;
      }

      /**
       * Only sends the request; the list changes when onPresetChanged fires.
       */
      @Override
      public void run()
      {
         TunerConfigWrapper tuner = getQueue();
         if (tuner != null)
         {
            tuner.setPreset(index);
         }
      }

   }

   /**
    * Page wrapper that inflates the tuner queue layout into a TunerQueueView; its title is null.
    */
   public static class TunerQueueViewFactory extends ItemListPage
   {
      @Override
      public String getTitle()
      {
         return null;
      }

      @Override
      public TunerQueueView getView()
      {
         TunerQueueView view = (TunerQueueView) createInflater().inflate(getLayoutId(), null);
         view.initViews(getLayoutId());
         return view;
      }

      public int getLayoutId()
      {
         return R.layout.now_playing_view_queue_tuner;
      }

   }

}
