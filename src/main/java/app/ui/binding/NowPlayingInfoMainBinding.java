/*
 * Binds the cinema now playing panel to two observable models, a CinemaSettingsModel held in
 * mNowPlayingSettings and a VolumeViewModel held in mViewModel. Each model property change sets
 * one bit in mDirtyFlags through onFieldChange, and the rebind it schedules runs executeBindings,
 * which reads only the values whose bits are set, swaps null strings for a placeholder and pushes
 * the results into text views, icons and the volume seek bar. Clicks and seek bar events come back
 * through the indexed handler methods, which forward them to whichever model is bound at that
 * moment. Models must be set through setPresenter, setViewModel or setVariable so they are
 * registered for change callbacks.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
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
import app.nowplaying.cinema.CinemaSettingsModel;
import com.velrofen.heos.control.ui.components.roundimageview.RoundedImageView;
import com.velrofen.heos.control.ui.now.volume.MuteButton;
import com.velrofen.heos.control.ui.now.volume.NoJumpSeekBar;
import com.velrofen.heos.control.ui.v3.nowplaying.controlbar.cinema.CinemaScreen;
import com.velrofen.heos.phone.R;
import app.nowplay.VolumeViewModel;
import androidx.appcompat.content.res.AppCompatResources;
import seekbar.IndexedClickListener;
import seekbar.ProgressChangeListener;
import seekbar.StartTrackingListener;
import seekbar.StopTrackingListener;
import androidx.databinding.adapters.ImageViewBindingAdapter;

/**
 * Implements all four handler interfaces itself, so one object receives every click and seek bar
 * event and tells them apart by the sourceId each listener was built with.
 */
public class NowPlayingInfoMainBinding extends NowPlayingCinemaBinding
    implements IndexedClickListener.IndexedClickHandler, StopTrackingListener.StopTrackingHandler, ProgressChangeListener.ProgressChangeHandler,
    StartTrackingListener.StartTrackingHandler {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots 18 to 45 of the bindings array are found by looking up these ids; slots 0 to 17 have no
   * entry here and are resolved by mapBindings from the layout's binding tags.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.guidelineTop, 18);
    sViewsWithIds.put(R.id.guidelineBottom, 19);
    sViewsWithIds.put(R.id.guidelineLeft, 20);
    sViewsWithIds.put(R.id.guidelineRight, 21);
    sViewsWithIds.put(R.id.topLogo, 22);
    sViewsWithIds.put(R.id.album_art, 23);
    sViewsWithIds.put(R.id.input_signal_text, 24);
    sViewsWithIds.put(R.id.guideline_horizontal, 25);
    sViewsWithIds.put(R.id.tv_input_source_image, 26);
    sViewsWithIds.put(R.id.input_source_title_text, 27);
    sViewsWithIds.put(R.id.input_source_right_arrow, 28);
    sViewsWithIds.put(R.id.line_break, 29);
    sViewsWithIds.put(R.id.guideline_sound_horizontal, 30);
    sViewsWithIds.put(R.id.sound_mode_image, 31);
    sViewsWithIds.put(R.id.sound_mode_title_text, 32);
    sViewsWithIds.put(R.id.sound_mode_right_arrow, 33);
    sViewsWithIds.put(R.id.guideline_dialog_horizontal, 34);
    sViewsWithIds.put(R.id.dialog_enh_title_text, 35);
    sViewsWithIds.put(R.id.dialog_right_arrow, 36);
    sViewsWithIds.put(R.id.guideline_nightmode_horizontal, 37);
    sViewsWithIds.put(R.id.nightmode_title_text, 38);
    sViewsWithIds.put(R.id.nightmode_right_arrow, 39);
    sViewsWithIds.put(R.id.guideline_bilingual_horizontal, 40);
    sViewsWithIds.put(R.id.bilingual_image, 41);
    sViewsWithIds.put(R.id.bilingual_title_text, 42);
    sViewsWithIds.put(R.id.bilingual_right_arrow, 43);
    sViewsWithIds.put(R.id.volume_layout, 44);
    sViewsWithIds.put(R.id.guidelineMiddle, 45);
  }

  // views
  private final TextView cinemaTitleText;
  private final CinemaScreen cinemaScreen;

  private final View.OnClickListener mPreviousClickListener;
  private final View.OnClickListener mMuteClickListener;
  private final View.OnClickListener mNightModeClickListener;
  private final View.OnClickListener mSoundModeClickListener;

  private final View.OnClickListener mDialogClickListener;
  private final View.OnClickListener mBilingualClickListener;
  private final SeekBarBindingAdapter.OnStartTrackingTouch mSeekBarStartListener;
  private final SeekBarBindingAdapter.OnStopTrackingTouch mSeekBarStopListener;
  private final SeekBarBindingAdapter.OnProgressChanged mSeekBarProgressListener;

  /**
   * One bit per tracked change: 0x1 and 0x2 mean a whole model was replaced, 0x4 to 0x100 are
   * single CinemaSettingsModel properties, 0x200 to 0x2000 single VolumeViewModel properties, and
   * 0x4000 means rebind everything. It starts at -1 (every bit set), so hasPendingBindings reports
   * true even before invalidateAll narrows it to 0x4000.
   */
  private long mDirtyFlags = -1L;

  /**
   * mapBindings walks root and returns 46 view slots, which the private constructor then hands out
   * to the fields.
   */
  public NowPlayingInfoMainBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 46, sIncludes, sViewsWithIds));
  }

  private NowPlayingInfoMainBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Passes 2 as localFieldCount, matching the two slots used with updateRegistration: 0 for the
    // settings model and 1 for the volume model.
    super(bindingComponent, root, 2, (RoundedImageView) bindings[23],
        (AppCompatImageView) bindings[41], (ConstraintLayout) bindings[13],
        (AppCompatImageView) bindings[43], (TextView) bindings[14], (TextView) bindings[42],
        (AppCompatImageView) bindings[8], (ConstraintLayout) bindings[7],
        (TextView) bindings[9], (TextView) bindings[35],
        (AppCompatImageView) bindings[36], (Guideline) bindings[40],
        (Guideline) bindings[19], (Guideline) bindings[34],
        (Guideline) bindings[25], (Guideline) bindings[20], (Guideline) bindings[45],
        (Guideline) bindings[37], (Guideline) bindings[21],
        (Guideline) bindings[30], (Guideline) bindings[18],
        (TextView) bindings[24], (TextView) bindings[4],
        (ConstraintLayout) bindings[3], (AppCompatImageView) bindings[28],
        (TextView) bindings[27], (View) bindings[29],
        (ConstraintLayout) bindings[10], (AppCompatImageView) bindings[11],
        (AppCompatImageView) bindings[39], (TextView) bindings[12],
        (TextView) bindings[38], (TextView) bindings[2],
        (TextView) bindings[6], (AppCompatImageView) bindings[31],
        (ConstraintLayout) bindings[5], (AppCompatImageView) bindings[33],
        (TextView) bindings[32], (TextView) bindings[1],
        (FrameLayout) bindings[22], (AppCompatImageView) bindings[26],
        (ConstraintLayout) bindings[44], (MuteButton) bindings[15],
        (NoJumpSeekBar) bindings[16]);
    // Once the views are captured their binding tags are no longer needed, so each tagged view has
    // its tag cleared.
    this.blurryCard.setTag(null);
    this.cardTitle.setTag(null);
    this.detailsIcon.setTag(null);
    this.detailsLayout.setTag(null);
    this.detailsTitle.setTag(null);
    this.mediaSubtitle.setTag(null);
    this.mediaLayout.setTag(null);
    // cinemaScreen and cinemaTitleText are held only by this class, so they are cast and stored
    // here instead of being passed to the superclass.
    this.cinemaScreen = (CinemaScreen) bindings[0];
    this.cinemaScreen.setTag(null);
    this.cinemaTitleText = (TextView) bindings[17];
    this.cinemaTitleText.setTag(null);
    this.qualityLayout.setTag(null);
    this.qualityIcon.setTag(null);
    this.soundQuality1.setTag(null);
    this.soundQuality3.setTag(null);
    this.soundQuality4.setTag(null);
    this.sourceLayout.setTag(null);
    this.themeValue.setTag(null);
    this.muteButton.setTag(null);
    this.volumeSeekBar.setTag(null);
    // Tags root with this binding so the binding can later be looked up from the view.
    setRootTag(root);
    // Each listener calls back into this object with its number as sourceId; onItemClick and the
    // seek bar handlers dispatch on that number, not on the field the listener is stored in.
    this.mPreviousClickListener = new IndexedClickListener(this, 1);
    this.mMuteClickListener = new IndexedClickListener(this, 5);
    this.mNightModeClickListener = new IndexedClickListener(this, 4);
    this.mSoundModeClickListener = new IndexedClickListener(this, 6);

    this.mDialogClickListener = new IndexedClickListener(this, 2);
    this.mBilingualClickListener = new IndexedClickListener(this, 3);
    this.mSeekBarStartListener = new StartTrackingListener(this, 9);
    this.mSeekBarStopListener = new StopTrackingListener(this, 7);
    this.mSeekBarProgressListener = new ProgressChangeListener(this, 8);
    // Sets the full-rebind bit, so the first executeBindings pass also installs the listeners,
    // which are attached only when 0x4000 is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Assigns rather than ORs: 0x4000 alone is enough because every mask tested in executeBindings
    // includes it, so each view is refreshed on the next pass.
    synchronized (this) {
      this.mDirtyFlags = 0x4000L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateRegistration, and the object is cast to the model
    // type registered in that slot; any other slot returns false and schedules nothing.
    switch (localFieldId) {
      case 0:
        return onInfoModelChanged((CinemaSettingsModel) object, fieldId);
      case 1:
        return onVolumeModelChanged((VolumeViewModel) object, fieldId);
    }
    return false;
  }

  /**
   * Turns a settings property id into a dirty bit; for example id 115 sets 0x4, which among the
   * settings masks only 0x4005 tests, so only soundQuality3 is refreshed. Returning true asks the
   * library to schedule executeBindings, while an unknown id returns false and leaves the views
   * alone.
   */
  private boolean onInfoModelChanged(CinemaSettingsModel InfoModel, int fieldId) {
    // field id 0 stands for a change of the whole object
    if (fieldId == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 0x1L;
      }
      return true;
    } else if (fieldId == 115) {
      synchronized (this) {
        this.mDirtyFlags |= 0x4L;
      }
      return true;
    } else if (fieldId == 120) {
      synchronized (this) {
        this.mDirtyFlags |= 0x8L;
      }
      return true;
    } else if (fieldId == 113) {
      synchronized (this) {
        this.mDirtyFlags |= 0x10L;
      }
      return true;
    } else if (fieldId == 114) {
      synchronized (this) {
        this.mDirtyFlags |= 0x20L;
      }
      return true;
    } else if (fieldId == 118) {
      synchronized (this) {
        this.mDirtyFlags |= 0x40L;
      }
      return true;
    } else if (fieldId == 119) {
      synchronized (this) {
        this.mDirtyFlags |= 0x80L;
      }
      return true;
    } else if (fieldId == 112) {
      synchronized (this) {
        this.mDirtyFlags |= 0x100L;
      }
      return true;
    }
    return false;
  }

  /**
   * Same scheme for the volume model; for example id 40 sets 0x800, which only mask 0x4802 picks
   * up, refreshing just the mute icon and the seek bar tints.
   */
  private boolean onVolumeModelChanged(VolumeViewModel VolumeModel, int fieldId) {
    // field id 0 stands for a change of the whole object
    if (fieldId == 0) {
      synchronized (this) {
        this.mDirtyFlags |= 0x2L;
      }
      return true;
    } else if (fieldId == 80) {
      synchronized (this) {
        this.mDirtyFlags |= 0x200L;
      }
      return true;
    } else if (fieldId == 117) {
      synchronized (this) {
        this.mDirtyFlags |= 0x400L;
      }
      return true;
    } else if (fieldId == 40) {
      synchronized (this) {
        this.mDirtyFlags |= 0x800L;
      }
      return true;
    } else if (fieldId == 123) {
      synchronized (this) {
        this.mDirtyFlags |= 0x1000L;
      }
      return true;
    } else if (fieldId == 23) {
      synchronized (this) {
        this.mDirtyFlags |= 0x2000L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setPresenter(CinemaSettingsModel InfoModel) {
    // updateRegistration moves the change listener from the object previously in slot 0 to this
    // one, so only the current model's property changes reach onInfoModelChanged. Bit 0x1 is part
    // of every settings mask, so replacing the model refreshes every settings-derived view.
    updateRegistration(0, InfoModel);
    this.mNowPlayingSettings = InfoModel;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    // Raises the same id that setVariable uses for this model, so observers of the binding itself
    // learn the variable changed.
    notifyPropertyChanged(15);
    super.requestRebind();
  }

  @Override
  public void setViewModel(VolumeViewModel VolumeModel) {
    // Slot 1 is the volume model's slot; bit 0x2 is in every volume mask (0x6002, 0x4202, 0x4402,
    // 0x5002, 0x4802), so a new model refreshes all volume-derived views.
    updateRegistration(1, VolumeModel);
    this.mViewModel = VolumeModel;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(42);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Takes and clears the flags under the lock, so a change that arrives while views are being
    // updated sets fresh bits and gets its own pass instead of being lost.
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    // Each model is read once into a local so the whole pass uses the same object; a null model
    // yields null strings, false flags and a volume of 0 below.
    CinemaSettingsModel infoModel = this.mNowPlayingSettings;
    VolumeViewModel volumeModel = this.mViewModel;
    // Starts true and is cleared only when a non-null input source is read, so a null model and a
    // null value both end up showing the placeholder.
    boolean inputSourceIsNull = true;
    boolean muted = false;
    boolean soundModeIsNull;
    Drawable nightModeDrawable;
    String bilingual;
    boolean bilingualIsNull;
    Drawable dialogEnhancerDrawable;
    boolean dialogEnhancerIsNull;
    String info;
    boolean infoIsNull;
    boolean nightModeIsNull;
    String nightMode;
    String soundMode;
    String dialogEnhancer;
    // The settings block runs only if one of its bits or 0x4000 is set, and each property has its
    // own mask; a lone 0x8 change reads only getSoundMode. Every value is read under the same mask
    // that later gates its setter, so a value left null because its bit was clear is never written
    // to a view.
    if ((dirtyFlags & 0x41fdL) != 0L) {
      long soundModeDirty = dirtyFlags & 0x4009L;
      if (soundModeDirty != 0L) {
        if (infoModel != null) {
          soundMode = infoModel.getSoundMode();
        } else {
          soundMode = null;
        }
        soundModeIsNull = soundMode == null;
        if (soundModeDirty != 0L) {
          dirtyFlags |= soundModeIsNull ? 0x10000000L : 0x8000000L;
        }
      } else {
        soundMode = null;
        soundModeIsNull = false;
      }
      long nightModeOnDirty = dirtyFlags & 0x4041L;
      if (nightModeOnDirty != 0L) {
        boolean nightModeOn;
        if (infoModel != null) {
          nightModeOn = infoModel.isNightModeOn();
        } else {
          nightModeOn = false;
        }
        if (nightModeOnDirty != 0L) {
          dirtyFlags |= nightModeOn ? 0x40000000L : 0x20000000L;
        }
        // Both states resolve a drawable through AppCompatResources, using the context of the view
        // that will show it.
        nightModeDrawable = nightModeOn
            ? AppCompatResources.getDrawable(this.qualityIcon.getContext(), R.drawable.tv_night_mode_on)
            : AppCompatResources.getDrawable(this.qualityIcon.getContext(), R.drawable.tv_night_mode_off);
      } else {
        nightModeDrawable = null;
      }
      long bilingualDirty = dirtyFlags & 0x4101L;
      if (bilingualDirty != 0L) {
        if (infoModel != null) {
          bilingual = infoModel.getBilingual();
        } else {
          bilingual = null;
        }
        bilingualIsNull = bilingual == null;
        if (bilingualDirty != 0L) {
          dirtyFlags |= bilingualIsNull ? 0x40000L : 0x20000L;
        }
      } else {
        bilingual = null;
        bilingualIsNull = false;
      }
      long dialogEnhancerOnDirty = dirtyFlags & 0x4011L;
      if (dialogEnhancerOnDirty != 0L) {
        boolean dialogEnhancerOn;
        if (infoModel != null) {
          dialogEnhancerOn = infoModel.isDialogEnhancerOn();
        } else {
          dialogEnhancerOn = false;
        }
        if (dialogEnhancerOnDirty != 0L) {
          dirtyFlags |= dialogEnhancerOn ? 0x4000000L : 0x2000000L;
        }
        dialogEnhancerDrawable = AppCompatResources.getDrawable(this.detailsIcon.getContext(),
            dialogEnhancerOn ? R.drawable.tv_dialog_enhancer_on
            : R.drawable.tv_dialog_enhancer_off);
      } else {
        dialogEnhancerDrawable = null;
      }
      long dialogEnhancerDirty = dirtyFlags & 0x4021L;
      if (dialogEnhancerDirty != 0L) {
        if (infoModel != null) {
          dialogEnhancer = infoModel.getDialogEnhancer();
        } else {
          dialogEnhancer = null;
        }
        dialogEnhancerIsNull = dialogEnhancer == null;
        if (dialogEnhancerDirty != 0L) {
          dirtyFlags |= dialogEnhancerIsNull ? 0x400000000L : 0x200000000L;
        }
      } else {
        dialogEnhancer = null;
        dialogEnhancerIsNull = false;
      }
      long infoDirty = dirtyFlags & 0x4005L;
      if (infoDirty != 0L) {
        if (infoModel != null) {
          info = infoModel.getInfo();
        } else {
          info = null;
        }
        infoIsNull = info == null;
        if (infoDirty != 0L) {
          dirtyFlags |= infoIsNull ? 0x10000L : 0x8000L;
        }
      } else {
        info = null;
        infoIsNull = false;
      }
      long nightModeDirty = dirtyFlags & 0x4081L;
      if (nightModeDirty != 0L) {
        if (infoModel != null) {
          nightMode = infoModel.getNightMode();
        } else {
          nightMode = null;
        }
        nightModeIsNull = nightMode == null;
        if (nightModeDirty != 0L) {
          dirtyFlags |= nightModeIsNull ? 0x1000000L : 0x800000L;
        }
      } else {
        nightMode = null;
        nightModeIsNull = false;
      }
    } else {
      nightMode = null;
      soundMode = null;
      soundModeIsNull = false;
      nightModeDrawable = null;
      dialogEnhancerDrawable = null;
      dialogEnhancer = null;
      dialogEnhancerIsNull = false;
      bilingual = null;
      bilingualIsNull = false;
      info = null;
      infoIsNull = false;
      nightModeIsNull = false;
    }
    String cinemaTitle;
    String title;
    String inputSource;
    int volume;
    int barColor;
    Drawable muteDrawable;
    // A 0x2 or 0x4000 pass reads every volume property, while a single-property bit reads only
    // that one; for example 0x1000 alone reads getVolume and leaves title, cinemaTitle and
    // inputSource null, and their setters stay skipped because they use the same masks.
    if ((dirtyFlags & 0x7e02L) != 0L) {
      if ((dirtyFlags & 0x6002L) != 0L && volumeModel != null) {
        cinemaTitle = volumeModel.getCinemaTitle();
      } else {
        cinemaTitle = null;
      }
      if ((dirtyFlags & 0x4202L) != 0L && volumeModel != null) {
        title = volumeModel.getTitle();
      } else {
        title = null;
      }
      long inputSourceDirty = dirtyFlags & 0x4402L;
      if (inputSourceDirty != 0L) {
        if (volumeModel != null) {
          inputSource = volumeModel.getInputSource();
        } else {
          inputSource = null;
        }
        if (inputSource != null) {
          inputSourceIsNull = false;
        }
        if (inputSourceDirty != 0L) {
          dirtyFlags |= inputSourceIsNull ? 0x100000L : 0x80000L;
        }
      } else {
        inputSourceIsNull = false;
        inputSource = null;
      }
      if ((dirtyFlags & 0x5002L) != 0L && volumeModel != null) {
        volume = volumeModel.getVolume();
      } else {
        volume = 0;
      }
      long muteDirty = dirtyFlags & 0x4802L;
      if (muteDirty != 0L) {
        if (volumeModel != null) {
          // muted stays false when no model is bound, so the seek bar gets the level7 color and
          // the normal volume icon.
          muted = volumeModel.isMuted();
        }
        if (muteDirty != 0L) {
          if (muted) {
            dirtyFlags = dirtyFlags | 0x400000L | 0x100000000L;
          } else {
            dirtyFlags = dirtyFlags | 0x200000L | 0x80000000L;
          }
        }
        // getColorFromResource resolves the color through the seek bar's context; it becomes a
        // ColorStateList only when the tints are applied below.
        barColor = ViewDataBinding.getColorFromResource(this.volumeSeekBar,
            muted ? R.color.level3 : R.color.level7);
        muteDrawable = AppCompatResources.getDrawable(this.muteButton.getContext(),
            muted ? R.drawable.now_playing_controls_volume_mute_on
            : R.drawable.now_playing_controls_volume_normal);
      } else {
        barColor = 0;
        muteDrawable = null;
      }
    } else {
      barColor = 0;
      muteDrawable = null;
      volume = 0;
      inputSource = null;
      cinemaTitle = null;
      title = null;
    }
    // Null settings strings are shown as R.string.unknown_value; for example getInfo returning
    // null with bit 0x4 set puts the placeholder into soundQuality3, while a non-null value is
    // shown unchanged. When the mask is clear the value stays null and the view is not touched.
    long infoFlags = dirtyFlags & 0x4005L;
    String infoValue = infoFlags != 0L
        ? infoIsNull ? this.soundQuality3.getResources().getString(R.string.unknown_value) : info
        : null;
    long bilingualFlags = dirtyFlags & 0x4101L;
    String bilingualValue = bilingualFlags != 0L
        ? bilingualIsNull ? this.cardTitle.getResources().getString(R.string.unknown_value) : bilingual
        : null;
    // Reuses the value read above, swapping in the placeholder only when the input source was
    // dirty and null.
    long inputSourceFlags = dirtyFlags & 0x4402L;
    if (inputSourceFlags != 0L) {
      if (inputSourceIsNull) {
        inputSource = this.mediaSubtitle.getResources().getString(R.string.unknown_value);
      }
    } else {
      inputSource = null;
    }
    long nightModeFlags = dirtyFlags & 0x4081L;
    String nightModeValue = nightModeFlags != 0L
        ? nightModeIsNull ? this.soundQuality1.getResources().getString(R.string.unknown_value) : nightMode
        : null;
    long soundModeFlags = dirtyFlags & 0x4009L;
    String soundModeValue;
    if (soundModeFlags != 0L) {
      soundModeValue = soundModeIsNull ? this.soundQuality4.getResources().getString(R.string.unknown_value) : soundMode;
    } else {
      soundModeValue = null;
    }
    long dialogEnhancerFlags = dirtyFlags & 0x4021L;
    String dialogEnhancerValue = dialogEnhancerFlags != 0L
        ? dialogEnhancerIsNull ? this.detailsTitle.getResources().getString(R.string.unknown_value) : dialogEnhancer
        : null;
    // Listeners are attached only on a full rebind, which the constructor triggers, and they stay
    // in place across later partial passes.
    if ((dirtyFlags & 0x4000L) != 0L) {
      // Index routing through onItemClick: blurryCard 5 runs onBilingualClick, detailsLayout 3
      // onDialogEnhancerClick, mediaLayout 1 onInputSourceClick, qualityLayout 4 onNightModeClick,
      // sourceLayout 2 onSoundModeClick, and muteButton 6 onMuteChange.
      this.blurryCard.setOnClickListener(mMuteClickListener);
      this.detailsLayout.setOnClickListener(mBilingualClickListener);
      this.mediaLayout.setOnClickListener(mPreviousClickListener);
      this.qualityLayout.setOnClickListener(mNightModeClickListener);
      this.sourceLayout.setOnClickListener(mDialogClickListener);
      this.muteButton.setOnClickListener(mSoundModeClickListener);
      // The null last argument means progress is not fed back through two-way binding; user
      // changes reach the model only through the three handlers.
      SeekBarBindingAdapter.setOnSeekBarChangeListener(this.volumeSeekBar, mSeekBarStartListener,
          mSeekBarStopListener, mSeekBarProgressListener, null);
    }
    if (bilingualFlags != 0L) {
      TextViewBindingAdapter.setText(this.cardTitle, bilingualValue);
    }
    if ((0x4011L & dirtyFlags) != 0L) {
      ImageViewBindingAdapter.setImageDrawable(this.detailsIcon, dialogEnhancerDrawable);
    }
    if (dialogEnhancerFlags != 0L) {
      TextViewBindingAdapter.setText(this.detailsTitle, dialogEnhancerValue);
    }
    if (inputSourceFlags != 0L) {
      TextViewBindingAdapter.setText(this.mediaSubtitle, inputSource);
    }
    if ((dirtyFlags & 0x6002L) != 0L) {
      TextViewBindingAdapter.setText(this.cinemaTitleText, cinemaTitle);
    }
    if ((dirtyFlags & 0x4041L) != 0L) {
      ImageViewBindingAdapter.setImageDrawable(this.qualityIcon, nightModeDrawable);
    }
    if (nightModeFlags != 0L) {
      TextViewBindingAdapter.setText(this.soundQuality1, nightModeValue);
    }
    if (infoFlags != 0L) {
      TextViewBindingAdapter.setText(this.soundQuality3, infoValue);
    }
    if (soundModeFlags != 0L) {
      TextViewBindingAdapter.setText(this.soundQuality4, soundModeValue);
    }
    if ((dirtyFlags & 0x4202L) != 0L) {
      TextViewBindingAdapter.setText(this.themeValue, title);
    }
    if ((dirtyFlags & 0x4802L) != 0L) {
      ImageViewBindingAdapter.setImageDrawable(this.muteButton, muteDrawable);
      // Tint lists need API 21, so on older platforms the mute state changes only the button icon.
      if (ViewDataBinding.getBuildSdkInt() >= 21) {
        this.volumeSeekBar.setThumbTintList(Converters.convertColorToColorStateList(barColor));
        this.volumeSeekBar.setProgressTintList(Converters.convertColorToColorStateList(barColor));
      }
    }
    // On a full rebind with no volume model bound, the bar is set to 0.
    if ((dirtyFlags & 0x5002L) != 0L) {
      SeekBarBindingAdapter.setProgress(this.volumeSeekBar, volume);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    // Any set bit, including the initial -1 and the 0x4000 from invalidateAll, counts as pending
    // until executeBindings clears the word.
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void onStopTracking(int sourceId, SeekBar set) {
    // The seek bar handlers ignore sourceId and the SeekBar argument; with no volume model bound
    // the event is dropped.
    VolumeViewModel viewModel = mViewModel;
    if (viewModel != null) {
      viewModel.onEndVolumeChange();
    }
  }

  @Override
  public final void onItemClick(int sourceId, View v) {
    // Reads the model field at click time, so a click goes to whichever model is bound then;
    // indexes 1 to 5 go to the settings model, 6 to the volume model, and any other index does
    // nothing.
    switch (sourceId) {
      case 1: {
        CinemaSettingsModel settings = mNowPlayingSettings;
        if (settings != null) {
          settings.onInputSourceClick();
        }
        break;
      }
      case 2: {
        CinemaSettingsModel settings = mNowPlayingSettings;
        if (settings != null) {
          settings.onSoundModeClick();
        }
        break;
      }
      case 3: {
        CinemaSettingsModel settings = mNowPlayingSettings;
        if (settings != null) {
          settings.onDialogEnhancerClick();
        }
        break;
      }
      case 4: {
        CinemaSettingsModel settings = mNowPlayingSettings;
        if (settings != null) {
          settings.onNightModeClick();
        }
        break;
      }
      case 5: {
        CinemaSettingsModel settings = mNowPlayingSettings;
        if (settings != null) {
          settings.onBilingualClick();
        }
        break;
      }
      case 6: {
        VolumeViewModel viewModel = mViewModel;
        if (viewModel != null) {
          viewModel.onMuteChange();
        }
        break;
      }
      default:
        break;
    }
  }

  @Override
  public final void onStartTracking(int sourceId, SeekBar set) {
    // SeekBar reports a drag as start, then progress steps, then stop, so the model sees
    // onStartVolumeChange, then onVolumeChange for each step, then onEndVolumeChange.
    VolumeViewModel viewModel = mViewModel;
    if (viewModel != null) {
      viewModel.onStartVolumeChange();
    }
  }

  @Override
  public final void onProgress(int sourceId, SeekBar set, int value, boolean fromUser) {
    VolumeViewModel viewModel = mViewModel;
    if (viewModel != null) {
      // fromUser is forwarded unchanged, so progress set through setProgress in executeBindings
      // also reaches onVolumeChange, with fromUser false.
      viewModel.onVolumeChange(value, fromUser);
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Ids 15 and 42 are the ids the setters pass to notifyPropertyChanged; a variable of the wrong
    // type for either id throws ClassCastException, and any other id returns false and changes
    // nothing.
    boolean variableSet = true;
    if (15 == variableId) {
      setPresenter((CinemaSettingsModel) variable);
    } else if (42 == variableId) {
      setViewModel((VolumeViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }
}
