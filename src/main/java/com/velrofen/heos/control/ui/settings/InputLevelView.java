/*
 * List screen for an InputLevelPage. bind registers this view as the page's listener, then has the
 * page build its items and refresh. onRecycled removes the listener before the base class
 * recycles, so the page stops calling back into the recycled view.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import app.browse2.BrowseItem;

import com.velrofen.heos.control.ui.BaseDataListView;

public class InputLevelView extends BaseDataListView implements InputLevelPage.Listener
{

   public InputLevelView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
   }

   @Override
   public void bind(BrowseItem source)
   {
      super.bind(source);
      getSource().setListener(this);
      getSource().buildItems();
      getSource().refresh();
   }

   @Override
   public InputLevelPage getSource()
   {
      return ((InputLevelPage) super.getSource());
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
      getSource().setListener(null);
      super.onRecycled();
   }
}
