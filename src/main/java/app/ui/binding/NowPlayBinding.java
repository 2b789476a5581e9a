/*
 * Binds a VolumeViewModel to a now-playing screen with track metadata, a seek bar, a header,
 * playback buttons and a volume slider. Observable changes arrive through onFieldChange, which
 * sets bits in mDirtyFlags; requestRebind later runs executeBindings, which re-reads only the
 * model getters whose bits are set and pushes the values into views. The constructor wires one
 * indexed listener object per user callback, and onItemClick, onProgress, onStartTracking and
 * onStopTracking dispatch on that index to the matching model method. The two included child
 * bindings, header and controls, are invalidated and executed together with this one.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.Converters;
import app.nowplay.NowPlayViewModel;
import app.nowplay.VolumeViewModel;
import app.albumart2.AlbumArtTask;
import com.velrofen.heos.control.ui.components.roundimageview.RoundedImageView;
import com.velrofen.heos.control.ui.now.volume.MuteButton;
import com.velrofen.heos.control.ui.now.volume.NoJumpSeekBar;
import com.velrofen.heos.control.ui.v3.nowplaying.controlbar.nowplay.NowPlayView;
import com.velrofen.heos.phone.R;
import androidx.appcompat.content.res.AppCompatResources;
import seekbar.IndexedClickListener;
import seekbar.ProgressChangeListener;
import seekbar.StartTrackingListener;
import seekbar.StopTrackingListener;
import ui.nowplaying.controls.PlaybackControls;

public class NowPlayBinding extends NowPlayingBinding implements ProgressChangeListener.ProgressChangeHandler, IndexedClickListener.IndexedClickHandler, StartTrackingListener.StartTrackingHandler, StopTrackingListener.StopTrackingHandler {

  /**
   * TextView at layout slot 12 that shows the model's info text; it has no field in the parent
   * binding.
   */
  private final TextView mboundView12;

  /**
   * One bit per input that needs refreshing: 0x1 header binding, 0x2 controls binding, 0x4 whole
   * view model, 0x8 to 0x1000000 single model properties, 0x2000000 full rebind. It starts with
   * every bit set until the constructor's invalidateAll narrows it to 0x2000000. Every read and
   * write happens while holding the lock on this.
   */
  private long mDirtyFlags = -1;

  /**
   * Each callback below carries a fixed source id that the handler methods switch on, so one
   * handler method serves several views.
   */
  private final SeekBarBindingAdapter.OnStartTrackingTouch mcallback10;

  private final View.OnClickListener mCallback11;

  private final SeekBarBindingAdapter.OnStopTrackingTouch mcallback13;

  private final SeekBarBindingAdapter.OnStartTrackingTouch mcallback4;

  private final SeekBarBindingAdapter.OnStopTrackingTouch mcallback5;

  private final SeekBarBindingAdapter.OnProgressChanged mcallback6;

  private final View.OnClickListener mcallback7;

  private final View.OnClickListener mcallback8;

  private final SeekBarBindingAdapter.OnProgressChanged mcallback9;

  /**
   * Root NowPlayView at slot 0, tag cleared so it is not scanned again as a binding tag.
   */
  private final NowPlayView mboundView0;

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps layout ids of untagged views to the slots that the constructor casts, 15 to 23.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    // Twenty-four slots in total; the count must match the count passed to mapBindings and the
    // highest index the constructor reads.
    sIncludes = new ViewDataBinding.IncludedLayouts(24);
    // metadata and transport layouts are included into the view at index 4
    sIncludes.setIncludes(4, new String[]{"v3_view_metadata_layout", "v3_now_playing_transport"},
        new int[]{13, 14},
        new int[]{R.layout.v3_view_metadata_layout, R.layout.v3_now_playing_transport});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.guidelineTop, 15);
    sViewsWithIds.put(R.id.guidelineBottom, 16);
    sViewsWithIds.put(R.id.guidelineLeft, 17);
    sViewsWithIds.put(R.id.guidelineRight, 18);
    sViewsWithIds.put(R.id.topLogo, 19);
    sViewsWithIds.put(R.id.albumart_layout, 20);
    sViewsWithIds.put(R.id.playback_layout, 21);
    sViewsWithIds.put(R.id.volume_layout, 22);
    sViewsWithIds.put(R.id.guidelineMiddle, 23);
  }

  /**
   * Public entry point: mapBindings walks the root view and fills a 24-slot array that the private
   * constructor unpacks by index.
   */
  public NowPlayBinding(DataBindingComponent dataBindingComponent, View root) {
    this(dataBindingComponent, root,
        ViewDataBinding.mapBindings(dataBindingComponent, root, 24, sIncludes, sViewsWithIds));
  }

  private NowPlayBinding(DataBindingComponent dataBindingComponent, View root,
      Object[] objects) {
    // The slot indexes passed here must match the layout tags and sViewsWithIds. For example, the
    // Guideline arguments come from slots 15, 16, 17, 18 and 23, which are the five guideline ids
    // registered in the static block. The argument 3 is the number of observable fields this
    // binding registers: metadata, volume and the view model.
    super(dataBindingComponent, root, 3, (RoundedImageView) objects[3],
        (FrameLayout) objects[20], (ConstraintLayout) objects[4], (Guideline) objects[16],
        (Guideline) objects[17], (Guideline) objects[23], (Guideline) objects[18],
        (Guideline) objects[15], (SeekBar) objects[5], (AbstractTitleBinding) objects[13],
        (AppCompatImageView) objects[10], (ConstraintLayout) objects[21],
        (AppCompatImageView) objects[11], (ImageView) objects[1], (TextView) objects[2],
        (TextView) objects[6], (TextView) objects[7], (FrameLayout) objects[19],
        (ButtonBarBinding) objects[14], (ConstraintLayout) objects[22],
        (MuteButton) objects[8], (NoJumpSeekBar) objects[9]);
    // Clearing the tags tells the data binding library that these views have already been mapped.
    this.albumArt.setTag(null);
    this.constraintLayout.setTag(null);
    this.mboundView0 = (NowPlayView) objects[0];
    this.mboundView0.setTag(null);
    this.mboundView12 = (TextView) objects[12];
    this.mboundView12.setTag(null);
    this.seekBar.setTag(null);
    // Registers the included header binding as a child, so its lifecycle follows this binding.
    setContainedBinding(this.header);
    this.leftImage.setTag(null);
    this.rightImage.setTag(null);
    this.imageView.setTag(null);
    this.titleText.setTag(null);
    this.artistText.setTag(null);
    this.albumText.setTag(null);
    setContainedBinding(this.controls);
    this.muteButton.setTag(null);
    this.volumeSeekBar.setTag(null);
    // Marks the root so the library can find this binding from the root view.
    setRootTag(root);
    // listeners
    this.mcallback6 = new ProgressChangeListener(this, 1);
    // Source ids: 1 main seek bar progress, 5 volume progress, 2 and 3 main seek bar start and
    // stop, 6 and 7 volume start and stop, 4 mute click, 8 left image, 9 right image.
    this.mcallback9 = new ProgressChangeListener(this, 5);
    this.mcallback4 = new StartTrackingListener(this, 2);
    this.mcallback5 = new StopTrackingListener(this, 3);
    this.mcallback13 = new StopTrackingListener(this, 7);
    this.mcallback10 = new StartTrackingListener(this, 6);
    this.mcallback8 = new IndexedClickListener(this, 9);
    this.mCallback11 = new IndexedClickListener(this, 4);
    this.mcallback7 = new IndexedClickListener(this, 8);
    // Sets the full-rebind bit so the first executeBindings both attaches these listeners and
    // reads every model value.
    invalidateAll();
  }

  /**
   * Routes a change notification by the local id given to updateRegistration: 0 header, 1
   * controls, 2 view model. A true return asks the library to schedule a rebind; any other id
   * returns false and is ignored.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeMetadata((AbstractTitleBinding) object, fieldId);
      case 1:
        return onChangeVolume((ButtonBarBinding) object, fieldId);
      case 2:
        return onChangeViewModel((VolumeViewModel) object, fieldId);
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copies the dirty bits and clears them inside one lock. A change that arrives while binding
    // is in progress sets a fresh bit for the next pass instead of being wiped out.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Each default below is what the views receive when mViewModel is null. For example,
    // imageShown stays false, so the image is hidden and the title is shown.
    int seekBarProgress = 0;
    boolean imageShown = false;
    int imageVisibility = 0;
    int titleVisibility = 0;
    boolean volumeSliderShown = false;
    int buttonsVisibility = 0;
    int volumeSeekBarVisibility = 0;
    int headerRightCount = 0;
    int imageResource = 0;
    Uri art = null;
    String headerLabel = null;
    int headerLeftCount = 0;
    int artistVisibility = 0;
    String infoText = null;
    String artistLabel = null;
    String headerSubtitle = null;
    int seekBarMax = 0;
    String albumLabel = null;
    boolean seekBarEnabled = false;
    Drawable thumb = null;
    String titleLabel = null;
    boolean volumeFixed = false;
    Drawable volumeControlDrawable = null;
    int volumeControlTint = 0;
    String headerTitle = null;
    int albumVisibility = 0;
    int albumArtResource = 0;
    int volumeProgress = 0;
    int seekBarVisibility = 0;

    VolumeViewModel model = mViewModel;

    // 0x3fffffc covers bits 0x4 through 0x2000000. When only the child-binding bits 0x1 or 0x2 are
    // set, no model getter is read.
    if ((dirtyFlags & 0x3fffffcL) != 0) {

      // Every mask pairs one property bit with 0x4, for a model swap, and 0x2000000, for a full
      // rebind. 0x2000404 refreshes progress when field 44 changed, the model changed, or
      // invalidateAll ran.
      if ((dirtyFlags & 0x2000404L) != 0) {
        if (model != null) {
          seekBarProgress = model.getSeekBarProgress();
        }
      }

      // Mask 0x200000c covers bit 0x8, set by field 78, plus 0x4 and 0x2000000. If isImageShown
      // returns true, imageView becomes VISIBLE and titleText GONE, so exactly one of the two is
      // shown.
      if ((dirtyFlags & 0x200000cL) != 0) {
        if (model != null) {
          imageShown = model.isImageShown();
        }
        if ((dirtyFlags & 0x200000cL) != 0) {
          if (imageShown) {
            dirtyFlags |= 0x80000000L;
            dirtyFlags |= 0x200000000L;
          } else {
            dirtyFlags |= 0x40000000L;
            dirtyFlags |= 0x100000000L;
          }
        }

        imageVisibility = imageShown ? View.VISIBLE : View.GONE;
        titleVisibility = imageShown ? View.GONE : View.VISIBLE;
      }

      if ((dirtyFlags & 0x2400004L) != 0) {
        if (model != null) {
          volumeSliderShown = model.isVolumeSliderShown();
        }
        if ((dirtyFlags & 0x2400004L) != 0) {
          if (volumeSliderShown) {
            dirtyFlags |= 0x20000000L;
            dirtyFlags |= 0x2000000000L;
          } else {
            dirtyFlags |= 0x10000000L;
            dirtyFlags |= 0x1000000000L;
          }
        }

        // The left and right images and the volume slider always take opposite visibility. For
        // example, a true value gives GONE, GONE, VISIBLE.
        buttonsVisibility = volumeSliderShown ? View.GONE : View.VISIBLE;
        volumeSeekBarVisibility = volumeSliderShown ? View.VISIBLE : View.GONE;
      }

      if ((dirtyFlags & 0x2100004L) != 0) {
        if (model != null) {
          headerRightCount = model.getHeaderRightCount();
        }
      }

      if ((dirtyFlags & 0x2000014L) != 0) {
        if (model != null) {
          imageResource = model.getImageResource();
        }
      }

      if ((dirtyFlags & 0x2000084L) != 0) {
        if (model != null) {
          art = model.getAlbumArtUri();
        }
      }

      if ((dirtyFlags & 0x2010004L) != 0) {
        if (model != null) {
          headerLabel = model.getHeaderLabel();
        }
      }

      if ((dirtyFlags & 0x2080004L) != 0) {
        if (model != null) {
          headerLeftCount = model.getHeaderLeftCount();
        }
      }

      if ((dirtyFlags & 0x2001004L) != 0) {
        if (model != null) {
          artistVisibility = model.getArtistVisibility();
        }
      }

      if ((dirtyFlags & 0x3000004L) != 0) {
        if (model != null) {
          infoText = model.getInfoText();
        }
      }

      if ((dirtyFlags & 0x2002004L) != 0) {
        if (model != null) {
          artistLabel = model.getArtistText();
        }
      }

      if ((dirtyFlags & 0x2040004L) != 0) {
        if (model != null) {
          headerSubtitle = model.getHeaderSubtitle();
        }
      }

      if ((dirtyFlags & 0x2000204L) != 0) {
        if (model != null) {
          seekBarMax = model.getSeekBarMax();
        }
      }

      if ((dirtyFlags & 0x2008004L) != 0) {
        if (model != null) {
          albumLabel = model.getAlbumText();
        }
      }

      if ((dirtyFlags & 0x2000804L) != 0) {
        if (model != null) {
          seekBarEnabled = model.isSeekBarEnabled();
        }
        if ((dirtyFlags & 0x2000804L) != 0) {
          if (seekBarEnabled) {
            dirtyFlags |= 0x800000000L;
          } else {
            dirtyFlags |= 0x400000000L;
          }
        }

        // When the seek bar is disabled it gets an empty drawable in place of the scrubber handle,
        // so no draggable thumb is drawn.
        thumb = seekBarEnabled
            ? AppCompatResources.getDrawable(this.seekBar.getContext(), R.drawable.now_playing_scrubber_handle)
            : AppCompatResources.getDrawable(this.seekBar.getContext(), R.drawable.empty);
      }

      if ((dirtyFlags & 0x2000024L) != 0) {
        if (model != null) {
          titleLabel = model.getTitleText();
        }
      }

      // Fixed volume selects both the fixed-volume mute drawable and the level3 tint. Otherwise
      // the normal drawable and the level7 tint are used, and the tint is applied to both the
      // thumb and the progress of the volume slider.
      if ((dirtyFlags & 0x2200004L) != 0) {
        if (model != null) {
          volumeFixed = model.isVolumeFixed();
        }
        if ((dirtyFlags & 0x2200004L) != 0) {
          if (volumeFixed) {
            dirtyFlags |= 0x8000000L;
            dirtyFlags |= 0x8000000000L;
          } else {
            dirtyFlags |= 0x4000000L;
            dirtyFlags |= 0x4000000000L;
          }
        }

        volumeControlDrawable = volumeFixed ? AppCompatResources
            .getDrawable(this.muteButton.getContext(), R.drawable.now_playing_controls_volume_fixed)
            : AppCompatResources
                .getDrawable(this.muteButton.getContext(), R.drawable.now_playing_controls_volume_normal);
        volumeControlTint = getColorFromResource(this.volumeSeekBar,
            (volumeFixed) ? R.color.level3 : R.color.level7);
      }

      if ((dirtyFlags & 0x2020004L) != 0) {
        if (model != null) {
          headerTitle = model.getHeaderTitle();
        }
      }

      if ((dirtyFlags & 0x2004004L) != 0) {
        if (model != null) {
          albumVisibility = model.getAlbumVisibility();
        }
      }

      if ((dirtyFlags & 0x2000044L) != 0) {
        if (model != null) {
          albumArtResource = model.getAlbumArtResource();
        }
      }

      if ((dirtyFlags & 0x2800004L) != 0) {
        if (model != null) {
          volumeProgress = model.getVolumeProgress();
        }
      }

      if ((dirtyFlags & 0x2000104L) != 0) {
        if (model != null) {
          seekBarVisibility = model.getSeekBarVisibility();
        }
      }
    }
    // Both the icon resource and the loaded art target albumArt. When both are dirty, the icon is
    // set first and loadAlbumArt runs after it.
    if ((dirtyFlags & 0x2000044L) != 0) {
      PlaybackControls
          .setIconResource(this.albumArt, albumArtResource);
    }
    if ((dirtyFlags & 0x2000084L) != 0) {
      PlaybackControls.loadAlbumArt(this.albumArt, art, AlbumArtTask.ArtUsage.PLAY);
    }
    if ((dirtyFlags & 0x3000004L) != 0) {
      TextViewBindingAdapter.setText(this.mboundView12, infoText);
    }
    if ((dirtyFlags & 0x2000104L) != 0) {
      this.seekBar.setVisibility(seekBarVisibility);
    }
    if ((dirtyFlags & 0x2000204L) != 0) {
      this.seekBar.setMax(seekBarMax);
    }
    if ((dirtyFlags & 0x2000404L) != 0) {
      SeekBarBindingAdapter.setProgress(this.seekBar, seekBarProgress);
    }
    if ((dirtyFlags & 0x2000804L) != 0) {
      this.seekBar.setEnabled(seekBarEnabled);
      this.seekBar.setThumb(thumb);
    }
    // Bit 0x2000000 is set only by invalidateAll, so listeners are attached on full rebinds such
    // as the one from the constructor, and not on single property changes. The null argument
    // leaves the progress-changed-after hook unset.
    if ((dirtyFlags & 0x2000000L) != 0) {
      SeekBarBindingAdapter
          .setOnSeekBarChangeListener(this.seekBar, this.mcallback4, this.mcallback5, this.mcallback6, null);
      this.leftImage.setOnClickListener(this.mcallback7);
      this.rightImage.setOnClickListener(this.mcallback8);
      this.muteButton.setOnClickListener(this.mCallback11);
      SeekBarBindingAdapter
          .setOnSeekBarChangeListener(this.volumeSeekBar, this.mcallback10, this.mcallback13, this.mcallback9, null);
    }
    if ((dirtyFlags & 0x2010004L) != 0) {
      this.header.setLabel(headerLabel);
    }
    if ((dirtyFlags & 0x2020004L) != 0) {
      this.header.setTitle(headerTitle);
    }
    if ((dirtyFlags & 0x2040004L) != 0) {
      this.header.setSubtitle(headerSubtitle);
    }
    if ((dirtyFlags & 0x2080004L) != 0) {
      this.header.setLeftCount(headerLeftCount);
    }
    if ((dirtyFlags & 0x2100004L) != 0) {
      this.header.setRightCount(headerRightCount);
    }
    if ((dirtyFlags & 0x2400004L) != 0) {
      this.leftImage.setVisibility(buttonsVisibility);
      this.rightImage.setVisibility(buttonsVisibility);
      this.volumeSeekBar.setVisibility(volumeSeekBarVisibility);
    }
    // The visibilities were computed together from imageShown, so they are applied under the same
    // mask to keep the pair consistent.
    if ((dirtyFlags & 0x200000cL) != 0) {
      this.imageView.setVisibility(imageVisibility);
      this.titleText.setVisibility(titleVisibility);
    }
    if ((dirtyFlags & 0x2000014L) != 0) {
      PlaybackControls.setIconResource(this.imageView, imageResource);
    }
    if ((dirtyFlags & 0x2000024L) != 0) {
      TextViewBindingAdapter.setText(this.titleText, titleLabel);
    }
    if ((dirtyFlags & 0x2001004L) != 0) {
      this.artistText.setVisibility(artistVisibility);
    }
    if ((dirtyFlags & 0x2002004L) != 0) {
      TextViewBindingAdapter.setText(this.artistText, artistLabel);
    }
    if ((dirtyFlags & 0x2004004L) != 0) {
      this.albumText.setVisibility(albumVisibility);
    }
    if ((dirtyFlags & 0x2008004L) != 0) {
      TextViewBindingAdapter.setText(this.albumText, albumLabel);
    }
    // The controls receive the NowPlayViewModel singleton whenever a volume model is bound, and
    // null when none is bound, not the bound model itself.
    if ((dirtyFlags & 0x2000004L) != 0) {
      this.controls.setModel(model != null ? NowPlayViewModel.getInstance() : null);
    }
    if ((dirtyFlags & 0x2200004L) != 0) {
      PlaybackControls.setButtonDrawable(this.muteButton, volumeControlDrawable);
      // setThumbTintList and setProgressTintList exist only from API 21, so older devices keep the
      // default slider colors.
      if (getBuildSdkInt() >= 21) {
        this.volumeSeekBar.setThumbTintList(Converters.convertColorToColorStateList(volumeControlTint));
        this.volumeSeekBar.setProgressTintList(Converters.convertColorToColorStateList(volumeControlTint));
      }
    }
    if ((dirtyFlags & 0x2800004L) != 0) {
      SeekBarBindingAdapter.setProgress(this.volumeSeekBar, volumeProgress);
    }
    // Child bindings run last, after this binding has pushed label, title, subtitle and counts
    // into header.
    executeBindingsOn(this.header);
    executeBindingsOn(this.controls);
  }

  /**
   * Handles clicks by source id: 4 mute button, 8 left image, 9 right image. Each call is skipped
   * when no model is bound, so a click before setViewModel does nothing.
   */
  @Override
  public final void onItemClick(int sourceId, android.view.View callbackArg_0) {
    VolumeViewModel model = mViewModel;
    // model != null
    boolean modelJavaLangObjectNull = false;

    switch (sourceId) {
      case 4: {
        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {
          model.onMuteClick();
        }
        break;
      }
      case 8: {
        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {
          model.onLeftImageClick();
        }
        break;
      }
      case 9: {
        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {
          model.onRightImageClick();
        }
        break;
      }
    }
  }

  /**
   * Only field id 0, the whole child object, marks the header dirty; other fields of that child
   * are left to its own binding.
   */
  private boolean onChangeMetadata(AbstractTitleBinding Metadata, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeVolume(ButtonBarBinding Volume, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  /**
   * Maps each observed view-model field id to one dirty bit, and the masks in executeBindings then
   * select which getters to re-read. For example, field 125 sets 0x400000, which matches mask
   * 0x2400004 and re-evaluates volumeSliderShown. Field id 0 sets 0x4, which every property mask
   * includes.
   */
  private boolean onChangeViewModel(VolumeViewModel viewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    } else if (fieldId == 78) {
      synchronized (this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    } else if (fieldId == 79) {
      synchronized (this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    } else if (fieldId == 80) {
      synchronized (this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    } else if (fieldId == 4) {
      synchronized (this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    } else if (fieldId == 5) {
      synchronized (this) {
        mDirtyFlags |= 0x80L;
      }
      return true;
    } else if (fieldId == 47) {
      synchronized (this) {
        mDirtyFlags |= 0x100L;
      }
      return true;
    } else if (fieldId == 46) {
      synchronized (this) {
        mDirtyFlags |= 0x200L;
      }
      return true;
    } else if (fieldId == 44) {
      synchronized (this) {
        mDirtyFlags |= 0x400L;
      }
      return true;
    } else if (fieldId == 14) {
      synchronized (this) {
        mDirtyFlags |= 0x800L;
      }
      return true;
    } else if (fieldId == 50) {
      synchronized (this) {
        mDirtyFlags |= 0x1000L;
      }
      return true;
    } else if (fieldId == 49) {
      synchronized (this) {
        mDirtyFlags |= 0x2000L;
      }
      return true;
    } else if (fieldId == 45) {
      synchronized (this) {
        mDirtyFlags |= 0x4000L;
      }
      return true;
    } else if (fieldId == 48) {
      synchronized (this) {
        mDirtyFlags |= 0x8000L;
      }
      return true;
    } else if (fieldId == 21) {
      synchronized (this) {
        mDirtyFlags |= 0x10000L;
      }
      return true;
    } else if (fieldId == 20) {
      synchronized (this) {
        mDirtyFlags |= 0x20000L;
      }
      return true;
    } else if (fieldId == 19) {
      synchronized (this) {
        mDirtyFlags |= 0x40000L;
      }
      return true;
    } else if (fieldId == 7) {
      synchronized (this) {
        mDirtyFlags |= 0x80000L;
      }
      return true;
    } else if (fieldId == 6) {
      synchronized (this) {
        mDirtyFlags |= 0x100000L;
      }
      return true;
    } else if (fieldId == 40) {
      synchronized (this) {
        mDirtyFlags |= 0x200000L;
      }
      return true;
    } else if (fieldId == 125) {
      synchronized (this) {
        mDirtyFlags |= 0x400000L;
      }
      return true;
    } else if (fieldId == 123) {
      synchronized (this) {
        mDirtyFlags |= 0x800000L;
      }
      return true;
    } else if (fieldId == 23) {
      synchronized (this) {
        mDirtyFlags |= 0x1000000L;
      }
      return true;
    }
    // An unlisted field id reports no change, so no rebind is scheduled for it.
    return false;
  }

  /**
   * Replaces the bound model. updateRegistration(2, ...) moves change observation to the new
   * object under local id 2. Setting 0x4 forces every model getter to be re-read, and
   * notifyPropertyChanged(122) tells observers of this binding that its variable changed.
   */
  @Override
  public void setViewModel(VolumeViewModel ViewModel) {
    updateRegistration(2, ViewModel);
    this.mViewModel = ViewModel;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(122);
    super.requestRebind();
  }

  /**
   * Forwards progress changes with the new value and the from-user flag: id 5 from the volume
   * slider, id 1 from the main seek bar. Nothing happens when no model is bound.
   */
  @Override
  public final void onProgress(int sourceId, android.widget.SeekBar callbackArg_0,
      int callbackArg_1, boolean callbackArg_2) {
    VolumeViewModel model = mViewModel;
    // model != null
    boolean modelJavaLangObjectNull = false;

    switch (sourceId) {
      case 5: {
        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {
          model.onVolumeChange(callbackArg_1, callbackArg_2);
        }
        break;
      }
      case 1: {
        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {
          model.onSeekBarChange(callbackArg_1, callbackArg_2);
        }
        break;
      }
    }
  }

  /**
   * Start-of-drag events: id 2 is the main seek bar and id 6 the volume slider. Each is paired
   * with an end event in onStopTracking, ids 3 and 7.
   */
  @Override
  public final void onStartTracking(int sourceId, android.widget.SeekBar callbackArg_0) {
    // model != null
    boolean modelJavaLangObjectNull = false;
    // model != null
    boolean modelJavaLangObjectNull_1 = false;
    VolumeViewModel model = mViewModel;

    switch (sourceId) {
      case 2: {
        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {
          model.onStartSeekBarChange();
        }
        break;
      }
      case 6: {
        modelJavaLangObjectNull_1 = (model) != (null);
        if (modelJavaLangObjectNull_1) {
          model.onStartVolumeChange();
        }
        break;
      }
    }
  }

  /**
   * End-of-drag events that close the drags begun in onStartTracking. Id 3 ends seeking and id 7
   * ends the volume change.
   */
  @Override
  public final void onStopTracking(int sourceId, android.widget.SeekBar callbackArg_0) {
    // model != null
    boolean modelJavaLangObjectNull = false;
    // model != null
    boolean modelJavaLangObjectNull_1 = false;
    VolumeViewModel model = mViewModel;

    switch (sourceId) {
      case 3: {
        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {
          model.onEndSeekBarChange();
        }
        break;
      }
      case 7: {
        modelJavaLangObjectNull_1 = (model) != (null);
        if (modelJavaLangObjectNull_1) {
          model.onEndVolumeChange();
        }
        break;
      }
    }
  }

  /**
   * Reports pending work if this binding has any dirty bit, or if either child binding still has
   * pending work.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (header.hasPendingBindings()) {
      return true;
    }
    if (controls.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  /**
   * Replaces, rather than adds to, all dirty bits with the full-rebind bit, which every mask in
   * executeBindings includes. It also invalidates both children and then schedules a rebind.
   */
  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2000000L;
    }
    header.invalidateAll();
    controls.invalidateAll();
    requestRebind();
  }

  /**
   * Only variable id 122 is accepted and routed to setViewModel; any other id returns false and
   * leaves the binding unchanged. A value of the wrong type fails at the cast.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (122 == variableId) {
      setViewModel((VolumeViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }
}
