/*
 * Picks the drawables for a now-playing button from the media source stored by setMode. ELDANIX
 * yields blocked icons; any other value, including the null before setMode is called, yields
 * thumbs-up icons. Each getter answers for one button state.
 */
package com.velrofen.heos.control.ui.now;

import app.source.MediaSource;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseThumbButton;
import com.velrofen.heos.phone.R;

public class ThumbUpButton extends BaseThumbButton
{

   private MediaSource mode;

   public ThumbUpButton(Context context, AttributeSet attrs)
   {
      super( context, attrs );
   }

   public ThumbUpButton(Context context, AttributeSet attrs, int defStyle)
   {
      super(context, attrs, defStyle);
   }

   @Override
   public int getDisabledResId()
   {
      // In ELDANIX mode this button shows the blocked icon instead of thumbs up; the disabled and
      // normal states share one drawable.
      if ( mode == MediaSource.ELDANIX){
         return R.drawable.now_playing_controls_blocked;
      }
      else{
         return R.drawable.now_playing_controls_thumbs_up;
      }

   }

   /**
    * Only the highlighted state uses the active variant of the icon.
    */
   @Override
   public int getHighlightResId()
   {
      if ( mode == MediaSource.ELDANIX){
         return R.drawable.now_playing_controls_blocked_active;
      }
      else{
         return R.drawable.now_playing_controls_thumbs_up_active;
      }

   }

   @Override
   public int getNormalResId()
   {
      if ( mode == MediaSource.ELDANIX){
         return R.drawable.now_playing_controls_blocked;
      }
      else{
         return R.drawable.now_playing_controls_thumbs_up;
      }
   }

   /**
    * Only stores the mode; the getters read it on their next call.
    */
   public void setMode( MediaSource mode )
   {
      this.mode = mode;
   }
}
