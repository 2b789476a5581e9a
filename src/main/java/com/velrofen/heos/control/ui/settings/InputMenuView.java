/*
 * List screen for an InputMenuPage that also watches media server sessions. bind registers as page
 * listener and session observer before refreshing the page. onRecycled undoes both registrations
 * and clears the page. When the removed server's id matches the page's source id,
 * InputsPage.clearExisting is called.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import app.browse2.BrowseItem;
import app.mediaserver2.MediaSearch;
import app.mediaserver2.MediaSearchResult;
import app.settings.InputsPage;

import com.velrofen.heos.control.ui.BaseDataListView;

public class InputMenuView extends BaseDataListView implements MediaSearch.ServerListener, InputMenuPage.Listener
{

   public InputMenuView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
   }

   @Override
   public void bind(BrowseItem source)
   {
      super.bind(source);
      getSource().setListener(this);
      MediaSearch.addSessionObserver(this);
      getSource().refresh();
   }

   @Override
   public void onServerAdded(MediaSearchResult result)
   {
   }

   @Override
   public void onServerRemoved(MediaSearchResult result)
   {
      if (result.getId() == getSource().getSourceId())
      {
         InputsPage.clearExisting();
      }
   }

   @Override
   public void onVarietyChanged()
   {
      super.onVarietyChanged();
      // The title is read again after the base class handles the change, so it follows the page's
      // current title.
      setTitle(getSource().getTitle());
   }

   @Override
   public InputMenuPage getSource()
   {
      return ((InputMenuPage) super.getSource());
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
      getSource().clear();
      super.onRecycled();
   }
}
