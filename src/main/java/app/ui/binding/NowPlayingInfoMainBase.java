/*
 * Holds typed references to the now playing info layout's album art, four guidelines, two nested
 * bindings and the sound mode layout, plus three bound model variables that subclasses assign
 * through the abstract setters. The static inflate methods inflate
 * R.layout.v3_view_now_playing_info_main through ViewDataBinding.inflateInternal and return the
 * binding as this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrofen.heos.control.ui.components.roundimageview.RoundedImageView;
import com.velrofen.heos.phone.R;
import app.nowplay.NowPlayViewModel;
import nowplaying.EntryAdapter;
import nowplaying.InfoData;

public abstract class NowPlayingInfoMainBase extends ViewDataBinding {

  public final RoundedImageView albumArt;

  public final Guideline guidelineBottom;

  public final Guideline guidelineTop;

  public final Guideline guidelineLeft;

  public final Guideline guidelineRight;

  public final AbstractNowPlayingBinding volumeLayout;

  public final AbstractTitleBinding dialogEnhancer;

  public final ConstraintLayout soundModeLayout;

  /**
   * Protected so subclass setter implementations can assign them; the constructor never sets them,
   * so the getters below return null until a setter has run.
   */
  protected InfoData mInfoViewModelBinding;

  protected EntryAdapter mInfoModelBinding;

  protected NowPlayViewModel mVolumeModelBinding;

  /**
   * localFieldCount goes to ViewDataBinding as the number of observable slots the subclass may
   * register; the view arguments are stored exactly as passed.
   */
  protected NowPlayingInfoMainBase(Object bindingComponent, View root, int localFieldCount, RoundedImageView albumArt,
      Guideline guidelineBottom, Guideline guidelineTop, Guideline guidelineLeft,
      Guideline guidelineRight, AbstractNowPlayingBinding volumeLayout,
      AbstractTitleBinding dialogEnhancer, ConstraintLayout soundModeLayout) {
    super(bindingComponent, root, localFieldCount);
    this.albumArt = albumArt;
    this.guidelineBottom = guidelineBottom;
    this.guidelineTop = guidelineTop;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.volumeLayout = volumeLayout;
    this.dialogEnhancer = dialogEnhancer;
    this.soundModeLayout = soundModeLayout;
  }

  public EntryAdapter getInfoModel() {
    return mInfoModelBinding;
  }

  public InfoData getInfoViewModelBinding() {
    return mInfoViewModelBinding;
  }

  public NowPlayViewModel getVolumeModel() {
    return mVolumeModelBinding;
  }

  public abstract void setInfoModel(EntryAdapter InfoModel);

  public abstract void setInfoViewModelBinding(InfoData InfoViewModel);

  public abstract void setVolumeModel(NowPlayViewModel VolumeModel);

  /**
   * Uses the default DataBindingComponent from DataBindingUtil, so callers that need no custom
   * binding adapters can leave it out.
   */
  public static NowPlayingInfoMainBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NowPlayingInfoMainBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // inflateInternal inflates the layout, attaching it to root only when attachToRoot is true,
    // and returns the binding the data binding library built for it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.v3_view_now_playing_info_main, root, attachToRoot, bindingComponent);
  }
}
