/*
 * Holds typed references to the views of a now-playing player layout, plus the NowPlayViewModel
 * they are bound to. The views are album art, title and subtitle text, two image buttons in their
 * frame containers, a progress bar, and the control and info bars. The constructor hands in every
 * view once and keeps each in a final field, and the concrete subclass supplies setNowPlaying.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.velrofen.heos.control.ui.components.MediaProgressBar;
import com.velrofen.heos.control.ui.components.roundimageview.RoundedImageView;

import app.nowplay.NowPlayViewModel;

public abstract class NowPlayingPlayerBinding extends ViewDataBinding {
  public final RoundedImageView albumArt;

  public final TextView titleText;

  public final ConstraintLayout container;

  public final TextView subtitleText;

  public final View divider;

  public final AppCompatImageButton leftButton;

  public final AppCompatImageButton rightButton;

  public final FrameLayout leftContainer;

  public final FrameLayout rightContainer;

  /**
   * Guidelines are invisible ConstraintLayout anchors that other views are positioned against, not
   * visible content.
   */
  public final Guideline guidelineTop;

  public final Guideline guidelineBottom;

  public final Guideline guidelineLeft;

  public final Guideline guidelineRight;

  public final Guideline guidelineStart;

  public final Guideline guidelineEnd;

  public final MediaProgressBar progressBar;

  public final ConstraintLayout controlBar;

  public final ConstraintLayout infoBar;

  protected NowPlayViewModel nowPlaying;

  protected NowPlayingPlayerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RoundedImageView albumArt, TextView titleText,
      ConstraintLayout container, TextView subtitleText, View divider,
      AppCompatImageButton leftButton, AppCompatImageButton rightButton,
      FrameLayout leftContainer, FrameLayout rightContainer,
      Guideline guidelineTop, Guideline guidelineBottom, Guideline guidelineLeft,
      Guideline guidelineRight, Guideline guidelineStart, Guideline guidelineEnd,
      MediaProgressBar progressBar, ConstraintLayout controlBar,
      ConstraintLayout infoBar) {
    // The base class takes the binding component, the root view and the count of observed local
    // fields. The other arguments are stored without checks, so each holds whatever the caller
    // passes.
    super(_bindingComponent, _root, _localFieldCount);
    this.albumArt = albumArt;
    this.titleText = titleText;
    this.container = container;
    this.subtitleText = subtitleText;
    this.divider = divider;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.leftContainer = leftContainer;
    this.rightContainer = rightContainer;
    this.guidelineTop = guidelineTop;
    this.guidelineBottom = guidelineBottom;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.guidelineStart = guidelineStart;
    this.guidelineEnd = guidelineEnd;
    this.progressBar = progressBar;
    this.controlBar = controlBar;
    this.infoBar = infoBar;
  }

  /**
   * This is abstract, so the concrete binding decides how a new model is stored and pushed into
   * the views.
   */
  public abstract void setNowPlaying(NowPlayViewModel newValue);
}
