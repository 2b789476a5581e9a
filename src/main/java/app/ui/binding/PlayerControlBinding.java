/*
 * Binds a NowPlayViewModel to the compact player bar: album art, title, subtitle, progress bar,
 * left and info containers, and the forward and play/pause buttons. Model property changes arrive
 * through onFieldChange, and onChangeNowPlayingModel maps each property id to one bit in
 * mDirtyFlags. setNowPlaying and invalidateAll set broader bits and request a rebind.
 * executeBindings then snapshots and clears the flags under the object lock, calls only the
 * getters whose bits are set, and pushes those values to the views. Taps on the two buttons come
 * back through onItemClick, which passes them to the model as FORWARD or PLAY transport items.
 */
package app.ui.binding;

import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.albumart2.AlbumArtTask;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrofen.heos.control.ui.components.MediaProgressBar;
import com.velrofen.heos.control.ui.components.roundimageview.RoundedImageView;
import com.velrofen.heos.phone.R;
import ui.nowplaying.controls.PlaybackControls;
import app.nowplay.NowPlayViewModel;
import seekbar.IndexedClickListener;

public class PlayerControlBinding extends NowPlayingPlayerBinding implements IndexedClickListener.IndexedClickHandler {
   /**
    * There are no included layouts, so mapBindings is given null for them.
    */
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds;
   private final View.OnClickListener forwardClickListener;
   private final View.OnClickListener playClickListener;
   /**
    * Holds the forwardEnabled value from the last pass that updated the forward button. It starts
    * false and is passed to setNextTrackButton next to the new value.
    */
   private boolean mMuted;
   /**
    * Each bit stands for one source of change. Bit 1 is the whole model, bits 2 through 1024 are
    * single model properties, and 2048 forces a full rebind that also attaches the click
    * listeners.
    */
   private long mDirtyFlags;

   static {
      // Views that carry an id but no binding expression get fixed slots 9 to 17 in the 18-entry
      // array that mapBindings builds. Slots 0 to 8 hold the bound views, which the constructor
      // passes on by index.
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.banner_shadow, 9);
      sViewsWithIds.put(R.id.guidelineTop, 10);
      sViewsWithIds.put(R.id.guidelineBottom, 11);
      sViewsWithIds.put(R.id.guidelineLeft, 12);
      sViewsWithIds.put(R.id.guidelineRight, 13);
      sViewsWithIds.put(R.id.metadataBox, 14);
      sViewsWithIds.put(R.id.centerMetadataGuideline, 15);
      sViewsWithIds.put(R.id.centerControlGuideline, 16);
      sViewsWithIds.put(R.id.btn_playpause_layout, 17);
   }

   public PlayerControlBinding(DataBindingComponent bindingComponent, View root) {
      // 18 is the number of array slots: nine views tagged for binding plus nine views listed in
      // sViewsWithIds.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
   }

   private PlayerControlBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 1, (RoundedImageView)bindings[1], (TextView)bindings[3], (ConstraintLayout)bindings[0], (TextView)bindings[2], (View)bindings[9], (AppCompatImageButton)bindings[7], (AppCompatImageButton)bindings[5], (FrameLayout)bindings[6], (FrameLayout)bindings[17], (Guideline)bindings[16], (Guideline)bindings[15], (Guideline)bindings[11], (Guideline)bindings[12], (Guideline)bindings[13], (Guideline)bindings[10], (MediaProgressBar)bindings[8], (ConstraintLayout)bindings[14], (ConstraintLayout)bindings[4]);
      // -1 marks every bit dirty until invalidateAll below narrows the flags to the full-rebind
      // bit.
      this.mDirtyFlags = -1L;
      // Clears the binding tags that mapBindings used to find these nine views. setRootTag then
      // ties the root view to this binding.
      this.albumArt.setTag((Object)null);
      this.titleText.setTag((Object)null);
      this.container.setTag((Object)null);
      this.subtitleText.setTag((Object)null);
      this.leftButton.setTag((Object)null);
      this.rightButton.setTag((Object)null);
      this.leftContainer.setTag((Object)null);
      this.progressBar.setTag((Object)null);
      this.infoBar.setTag((Object)null);
      this.setRootTag(root);
      // The second argument is the source id that onItemClick later receives: 2 means forward and
      // 1 means play.
      this.forwardClickListener = new IndexedClickListener(this, 2);
      this.playClickListener = new IndexedClickListener(this, 1);
      // This must run after both listeners exist, because the first executeBindings attaches them
      // under bit 2048.
      this.invalidateAll();
   }

   // Marks the dirty bit of the model property that changed.
   private boolean onChangeNowPlayingModel(NowPlayViewModel model, int fieldId) {
      boolean handled = true;
      // Id 0 means the model object itself changed. Bit 1 is in every property mask of
      // executeBindings, so every value is read again, but the listeners are not attached again.
      if(fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 1L;
         }

         return handled;
      } else if(fieldId == 4) {
         synchronized(this) {
            this.mDirtyFlags |= 2L;
            return handled;
         }
      } else if(fieldId == 5) {
         synchronized(this) {
            this.mDirtyFlags |= 4L;
            return handled;
         }
      } else if(fieldId == 23) {
         synchronized(this) {
            this.mDirtyFlags |= 8L;
            return handled;
         }
      } else if(fieldId == 21) {
         synchronized(this) {
            this.mDirtyFlags |= 16L;
            return handled;
         }
      } else if(fieldId == 116) {
         synchronized(this) {
            this.mDirtyFlags |= 32L;
            return handled;
         }
      } else if(fieldId == 43) {
         synchronized(this) {
            this.mDirtyFlags |= 64L;
            return handled;
         }
      } else if(fieldId == 9) {
         synchronized(this) {
            this.mDirtyFlags |= 128L;
            return handled;
         }
      } else if(fieldId == 96) {
         synchronized(this) {
            this.mDirtyFlags |= 256L;
            return handled;
         }
      } else if(fieldId == 46) {
         synchronized(this) {
            this.mDirtyFlags |= 512L;
            return handled;
         }
      } else if(fieldId == 44) {
         synchronized(this) {
            this.mDirtyFlags |= 1024L;
            return handled;
         }
      } else {
         // An unknown property id leaves the flags unchanged and reports the change as not
         // handled.
         return false;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // This assigns rather than ORs, so pending single-property bits are dropped. Nothing is
         // lost, because bit 2048 is in every mask that executeBindings tests.
         this.mDirtyFlags = 2048L;
      }

      this.requestRebind();
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // Only local field 0 is observed, which is the model registered in setNowPlaying.
      switch(localFieldId) {
      case 0:
         return this.onChangeNowPlayingModel((NowPlayViewModel)object, fieldId);
      default:
         return false;
      }
   }

   @Override
   public void setNowPlaying(NowPlayViewModel nowPlaying) {
      // Moves the observer registration in slot 0 to the new model, so property callbacks come
      // from it rather than from the previous one.
      this.updateRegistration(0, nowPlaying);
      this.nowPlaying = nowPlaying;
      synchronized(this) {
         this.mDirtyFlags |= 1L;
      }

      // 122 is the same variable id that setVariable accepts, so listeners on this binding learn
      // that the variable changed.
      this.notifyPropertyChanged(122);
      super.requestRebind();
   }

   // Source ids are the ones handed to the click listeners in the constructor.
   @Override
   public final void onItemClick(int sourceId, View view) {
      NowPlayViewModel nowPlaying;
      if(sourceId != 1) {
         if(sourceId == 2) {
            nowPlaying = this.nowPlaying;
            // A tap that arrives before any model is set does nothing.
            if(nowPlaying != null) {
               nowPlaying.transportItemTapped2(NowPlayViewModel.TransportItem.FORWARD);
            }
         }
      } else {
         nowPlaying = this.nowPlaying;
         if(nowPlaying != null) {
            nowPlaying.transportItemTapped2(NowPlayViewModel.TransportItem.PLAY);
         }
      }

   }

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         // The flags are copied and cleared under the lock. A property change that arrives while
         // the views are updated then sets fresh bits for the next pass instead of being lost.
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      NowPlayViewModel nowPlaying = this.nowPlaying;
      String subtitle = null;
      int progress;
      int progressMax;
      boolean forwardEnabled;
      MediaPlayer.PlayerState playerState;
      int leftContainerVisibility;
      Uri imageUri;
      int infoBarVisibility;
      String title;
      int imageResource;
      // 4095 covers bits 1 through 2048. If none is set, every value takes its default in the else
      // branch and no view below is touched.
      if((dirtyFlags & 4095L) != 0L) {
         // Each getter runs only when bit 1 or its own property bit is set. With a null model it
         // falls back to 0, null or false.
         if((dirtyFlags & 3073L) != 0L && nowPlaying != null) {
            progress = nowPlaying.getProgress();
         } else {
            progress = 0;
         }

         if((dirtyFlags & 2561L) != 0L && nowPlaying != null) {
            progressMax = nowPlaying.getProgressMax();
         } else {
            progressMax = 0;
         }

         if((dirtyFlags & 2113L) != 0L && nowPlaying != null) {
            playerState = nowPlaying.getPlayerState();
         } else {
            playerState = null;
         }

         // The default here is GONE, and it is switched to VISIBLE only when the info bar is not
         // hidden.
         infoBarVisibility = View.GONE;
         long leftContainerFlags = dirtyFlags & 2177L;
         if(leftContainerFlags != 0L) {
            boolean showLeftContainer;
            if(nowPlaying != null) {
               showLeftContainer = nowPlaying.isLeftContainerVisible();
            } else {
               showLeftContainer = false;
            }

            if(leftContainerFlags != 0L) {
               dirtyFlags |= showLeftContainer ? 32768L : 16384L;
            }

            // A null model gives false here, so the left container stays GONE until a model is
            // set.
            if(!showLeftContainer) {
               leftContainerVisibility = View.GONE;
            } else {
               leftContainerVisibility = View.VISIBLE;
            }
         } else {
            // This 0 never reaches a view, because setVisibility below runs only under the same
            // 2177 mask.
            leftContainerVisibility = 0;
         }

         if((dirtyFlags & 2053L) != 0L && nowPlaying != null) {
            imageUri = nowPlaying.getImageUri();
         } else {
            imageUri = null;
         }

         if((dirtyFlags & 2065L) != 0L && nowPlaying != null) {
            title = nowPlaying.getTitle();
         } else {
            title = null;
         }

         long infoBarFlags = dirtyFlags & 2081L;
         if(infoBarFlags != 0L) {
            boolean hideInfoBar;
            if(nowPlaying != null) {
               hideInfoBar = nowPlaying.isInfoBarHidden();
            } else {
               hideInfoBar = false;
            }

            if(infoBarFlags != 0L) {
               dirtyFlags |= hideInfoBar ? 8192L : 4096L;
            }

            // A null model counts as not hidden, so the info bar shows VISIBLE while the left
            // container stays GONE.
            if(!hideInfoBar) {
               infoBarVisibility = View.VISIBLE;
            }
         } else {
            infoBarVisibility = 0;
         }

         if((dirtyFlags & 2057L) != 0L && nowPlaying != null) {
            subtitle = nowPlaying.getSubtitle();
         }

         if((dirtyFlags & 2051L) != 0L && nowPlaying != null) {
            imageResource = nowPlaying.getImageResource();
         } else {
            imageResource = 0;
         }

         if((dirtyFlags & 2305L) != 0L && nowPlaying != null) {
            forwardEnabled = nowPlaying.isForwardEnabled();
         } else {
            forwardEnabled = false;
         }
      } else {
         imageUri = null;
         title = null;
         subtitle = null;
         playerState = null;
         imageResource = 0;
         forwardEnabled = false;
         leftContainerVisibility = 0;
         progressMax = 0;
         progress = 0;
         infoBarVisibility = 0;
      }

      // The icon resource and the art URI both target albumArt. When bit 1 or 2048 is set, both
      // run: the icon first, then loadAlbumArt with the URI.
      if((dirtyFlags & 2051L) != 0L) {
         PlaybackControls.setIconResource(this.albumArt, imageResource);
      }

      if((dirtyFlags & 2053L) != 0L) {
         PlaybackControls.loadAlbumArt(this.albumArt, imageUri, AlbumArtTask.ArtUsage.BANNER);
      }

      if((dirtyFlags & 2065L) != 0L) {
         TextViewBindingAdapter.setText(this.titleText, title);
      }

      if((dirtyFlags & 2057L) != 0L) {
         TextViewBindingAdapter.setText(this.subtitleText, subtitle);
      }

      // Runs only on a full rebind, since the two listeners never change after construction.
      if((dirtyFlags & 2048L) != 0L) {
         this.leftButton.setOnClickListener(this.forwardClickListener);
         this.rightButton.setOnClickListener(this.playClickListener);
      }

      long forwardFlags = dirtyFlags & 2305L;
      if(forwardFlags != 0L) {
         // Gets the previous forwardEnabled through mMuted and the new value as the last argument.
         // mMuted is updated only after this call.
         PlaybackControls.setNextTrackButton(this.leftButton, this.mMuted, forwardEnabled);
      }

      if((dirtyFlags & 2113L) != 0L) {
         PlaybackControls.updatePlayPauseButton(this.rightButton, playerState);
      }

      if((dirtyFlags & 2177L) != 0L) {
         this.leftContainer.setVisibility(leftContainerVisibility);
      }

      if((dirtyFlags & 2561L) != 0L) {
         this.progressBar.setMax(progressMax);
      }

      if((dirtyFlags & 3073L) != 0L) {
         this.progressBar.setProgress(progress);
      }

      if((dirtyFlags & 2081L) != 0L) {
         this.infoBar.setVisibility(infoBarVisibility);
      }

      // Remembers the last value so the next binding can compare against it.
      if(forwardFlags != 0L) {
         this.mMuted = forwardEnabled;
      }

   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         // Returns true while any bit remains set, including the 2048 set by invalidateAll before
         // the first pass.
         if(this.mDirtyFlags != 0L) {
            return true;
         } else {
            return false;
         }
      }
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      boolean variableSet = true;
      // Any other id returns false and leaves the binding unchanged.
      if (122 == variableId) {
         setNowPlaying((NowPlayViewModel) variable);
      } else {
         variableSet = false;
      }
      return variableSet;
   }
}
