/*
 * Lists the input streams of one selected device and opens an InputMenuPage for a tapped stream.
 * bind registers as page listener, asks the page to populate its streams and then observes media
 * server sessions. onRecycled removes both registrations. Removing the server whose id matches the
 * page's player id calls InputsPage.clearExisting.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import app.browse2.BaseItem;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.mediaserver2.MediaSearch;
import app.mediaserver2.MediaSearchResult;
import app.ui.item.ListItem;
import app.ui.item.StreamValueItem;
import app.settings.InputsPage;
import app.util.DeviceController;

import com.velrelor.aios.aci.Stream;
import com.velrofen.heos.control.ui.BaseDataListView;

public class InputsSelectedDeviceView extends BaseDataListView implements MediaSearch.ServerListener, InputsSelectedDevicePage.Listener
{

   public InputsSelectedDeviceView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
   }

   @Override
   public void bind(BrowseItem source)
   {
      super.bind(source);

      // The listener is set before populateStreams, so any callback the page makes while
      // populating already has a target.
      getSource().setListener(this);

      getSource().populateStreams();

      MediaSearch.addSessionObserver(this);
   }

   @Override
   public void onServerAdded(MediaSearchResult result)
   {
      // nothing
   }

   @Override
   public void onServerRemoved(MediaSearchResult result)
   {
      if (result.getId() == getSource().getPlayerId())
      {
         InputsPage.clearExisting();
      }
   }

   @Override
   public InputsSelectedDevicePage getSource()
   {
      return ((InputsSelectedDevicePage) super.getSource());
   }


   @Override
   public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
   {
      ListItem item = (ListItem) (parent.getAdapter().getItem(position));

      // Taps do nothing on disabled items, in demo mode, or on items that are not StreamValueItem;
      // only enabled stream rows open a page.
      if (item.isEnabled())
      {
         if (!DeviceController.isDemoMode())
         {
            if (item instanceof StreamValueItem)
            {
               Stream aciStream = ((StreamValueItem) item).getStream();

               // The new page carries the tapped stream plus this page's player and device ids,
               // and takes this page's position.
               BaseItem page = new InputMenuPage(aciStream, getSource().getPlayerId(), getSource().getDeviceId());
               page.setPosition(getSource().getPosition());
               ViewHandlerProvider.pushView(page);
            }

         }
      }
   }

   @Override
   public void initViews(int layoutId)
   {
      super.initViews(layoutId);
      addBackButton();
   }

   @Override
   public void onRecycled()
   {
      MediaSearch.removeSessionObserver(this);
      getSource().setListener(null);
      super.onRecycled();
   }
}
