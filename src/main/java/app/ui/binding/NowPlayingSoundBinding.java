/*
 * Serves as the typed binding base for the now-playing sound layout. It keeps the album art,
 * container, four guidelines, item box, scroll view and the nested metadata title binding, plus
 * the bound NowPlayViewModel and a visibility value. The static inflate methods build an instance
 * from v3_view_now_playing_sound through the data binding library.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrofen.heos.control.ui.components.roundimageview.RoundedImageView;
import com.velrofen.heos.phone.R;

import app.nowplay.NowPlayViewModel;

public abstract class NowPlayingSoundBinding extends ViewDataBinding {
  public final RoundedImageView albumArt;

  public final ConstraintLayout container;

  public final Guideline guidelineBottom;

  public final Guideline guidelineLeft;

  public final Guideline guidelineRight;

  public final Guideline guidelineTop;

  public final LinearLayoutCompat itemBox;

  protected NowPlayViewModel nowPlaying;

  public final AbstractTitleBinding metadataBinding;

  public final ScrollView scroll;

  /**
   * The implementation reads this when rebinding and applies it to the container's visibility.
   */
  protected int visibility;

  protected NowPlayingSoundBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RoundedImageView albumArt, ConstraintLayout container,
      Guideline guidelineBottom, Guideline guidelineLeft, Guideline guidelineRight,
      Guideline guidelineTop, LinearLayoutCompat itemBox,
      AbstractTitleBinding metadataBinding, ScrollView scroll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.albumArt = albumArt;
    this.container = container;
    this.guidelineBottom = guidelineBottom;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.guidelineTop = guidelineTop;
    this.itemBox = itemBox;
    this.metadataBinding = metadataBinding;
    this.scroll = scroll;
  }

  public abstract void setNowPlaying(NowPlayViewModel newValue);

  public static NowPlayingSoundBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses the library's default binding component, then defers to the overload below.
    return inflate(inflater, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NowPlayingSoundBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal returns the binding the library maps to this layout id. attachToRoot decides
    // whether the inflated root joins the given parent.
    return inflateInternal(inflater, R.layout.v3_view_now_playing_sound, root, attachToRoot, component);
  }
}
