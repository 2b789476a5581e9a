/*
 * Lists the pages of a new mix, registers itself as the page's change listener on bind and removes
 * itself on recycle, and saves the mix from a navbar done icon.
 */
package com.velrofen.heos.control.ui.media.eldanix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;

public class NewMixView extends BaseDataListView implements NewMixPage.MixChangeListener
{
   private ImageView editButton;

   public NewMixView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
   }

   @Override
   public void bind(BrowseItem source)
   {
      super.bind(source);

      // super.bind runs first so that getSource returns the newly bound page before this view
      // registers with it.
      getSource().setListener(this);
   }

   /**
    * Gets the value of source.
    *
    * @return the value of source
    */
   @Override
   public NewMixPage getSource()
   {
      return (NewMixPage) super.getSource();
   }

   @Override
   public void initViews(int resId)
   {
      super.initViews(resId);
      addBackButton();

      editButton = addRightIconButton(R.drawable.navbar_icon_done, new EditClickListener(), R.id.caption_edit, 0);
   }

   @Override
   public void onRecycled()
   {
      // Clearing the listener keeps the page from calling back into a view that has been recycled.
      getSource().setListener(null);
      super.onRecycled();
   }

   private class EditClickListener implements OnClickListener
   {

      @Override
      public void onClick(View v)
      {
         getSource().saveMix();
      }

   }

}
