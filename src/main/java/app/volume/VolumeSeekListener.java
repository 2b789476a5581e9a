/*
 * Sits between a volume SeekBar and the abstract hooks, filtering SeekBar callbacks. It remembers
 * the last accepted progress and drops repeats. A user change that reaches a NoJumpSeekBar while
 * it is not dragging is snapped back. A drag start records the zone and member in
 * NowPlayingVolumeControl and calls startDrag; a drag end commits the last accepted value and
 * resets those ids to 0 and -1.
 */
package app.volume;

import android.widget.SeekBar;

import com.velrofen.heos.control.ui.now.volume.NoJumpSeekBar;

/**
 * Common listener for volume seek events.
 */
abstract class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
   private int progress;

   public abstract int getPlayerId();

   public abstract int getGroupId();

   public abstract void showProgress(int val, boolean fromUser);

   public abstract void startDrag(int progress);

   public abstract void commitVolume(int val);

   public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
      if (progress == this.progress) {
         return;
      }
      if (fromUser) {
         if (bar instanceof NoJumpSeekBar) {
            NoJumpSeekBar noJumpBar = (NoJumpSeekBar) bar;
            if (!noJumpBar.isDragging()) {
               // Snapping back re-enters this method with the old value, which the equality check
               // above then ignores.
               bar.setProgress(this.progress);
               return;
            }
         }
      }
      this.progress = progress;
      showProgress(progress, fromUser);
   }

   public void onStartTrackingTouch(SeekBar bar) {
      this.progress = bar.getProgress();
      NowPlayingVolumeControl.setCurrentZoneId(getPlayerId());
      NowPlayingVolumeControl.setCurrentMemberId(getGroupId());
      startDrag(this.progress);
   }

   public void onStopTrackingTouch(SeekBar bar) {
      commitVolume(this.progress);
      NowPlayingVolumeControl.setCurrentZoneId(0);
      NowPlayingVolumeControl.setCurrentMemberId(-1);
   }
}
