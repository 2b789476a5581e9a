/*
 * Declares typed references to every view of the main now-playing layout, including two nested
 * bindings for included layouts, plus a VolumeViewModel variable for a subclass to bind. The
 * static inflate methods load the layout through the data binding library, which constructs the
 * concrete subclass and fills each final field once through the constructor. Callers then reach
 * album art, track texts, both seek bars and the mute button directly, and attach a view model
 * with setViewModel.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrofen.heos.phone.R;
import app.nowplay.VolumeViewModel;

import com.velrofen.heos.control.ui.components.roundimageview.RoundedImageView;
import com.velrofen.heos.control.ui.now.volume.MuteButton;
import com.velrofen.heos.control.ui.now.volume.NoJumpSeekBar;

public abstract class NowPlayingBinding extends ViewDataBinding {
    @NonNull
    public final RoundedImageView albumArt;
    @NonNull
    public final TextView albumText;
    @NonNull
    public final TextView artistText;
    /**
     * A binding of its own for an included layout, so the button bar's views are reached through
     * controls rather than directly on this class.
     */
    @NonNull
    public final ButtonBarBinding controls;
    @NonNull
    public final ConstraintLayout controlsLayout;
    @NonNull
    public final ConstraintLayout constraintLayout;
    @NonNull
    public final FrameLayout footerLayout;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final Guideline guidelineFive;
    @NonNull
    public final Guideline guidelineFour;
    @NonNull
    public final Guideline guidelineOne;
    @NonNull
    public final Guideline guidelineThree;
    @NonNull
    public final Guideline guidelineTwo;
    /**
     * Nested binding for the included title layout; its views and variables are managed by that
     * binding, not by this one.
     */
    @NonNull
    public final AbstractTitleBinding header;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ConstraintLayout infoLayout;
    @NonNull
    public final AppCompatImageView leftImage;
    @NonNull
    public final MuteButton muteButton;
    @NonNull
    public final AppCompatImageView rightImage;
    /**
     * seekBar and volumeSeekBar are separate widgets; the volume one has its own NoJumpSeekBar
     * type, so volume code must use volumeSeekBar.
     */
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final TextView titleText;
    /**
     * Written only by the subclass's setViewModel, so it is null until a model is set.
     */
    protected VolumeViewModel mViewModel;
    @NonNull
    public final NoJumpSeekBar volumeSeekBar;

    /**
     * Parameters come in a different order from the field declarations, so subclasses must match
     * this signature position by position; swapping two views of the same type, such as two
     * Guidelines or two TextViews, would still compile but bind the wrong widgets.
     */
    protected NowPlayingBinding(@Nullable final Object bindingComponent, @NonNull final View view, final int localFieldCount, @NonNull final RoundedImageView albumArt, @NonNull final FrameLayout frameLayout, @NonNull final ConstraintLayout constraintLayout, @NonNull final Guideline guidelineOne, @NonNull final Guideline guidelineTwo, @NonNull final Guideline guidelineThree, @NonNull final Guideline guidelineFour, @NonNull final Guideline guidelineFive, @NonNull final SeekBar seekBar, @NonNull final AbstractTitleBinding header, @NonNull final AppCompatImageView leftImage, @NonNull final ConstraintLayout controlsLayout, @NonNull final AppCompatImageView rightImage, @NonNull final ImageView imageView, @NonNull final TextView titleText, @NonNull final TextView artistText, @NonNull final TextView albumText, @NonNull final FrameLayout footerLayout, @NonNull final ButtonBarBinding controls, @NonNull final ConstraintLayout infoLayout, @NonNull final MuteButton muteButton, @NonNull final NoJumpSeekBar volumeSeekBar) {
        super(bindingComponent, view, localFieldCount);
        this.albumArt = albumArt;
        this.frameLayout = frameLayout;
        this.constraintLayout = constraintLayout;
        this.guidelineOne = guidelineOne;
        this.guidelineTwo = guidelineTwo;
        this.guidelineThree = guidelineThree;
        this.guidelineFour = guidelineFour;
        this.guidelineFive = guidelineFive;
        this.seekBar = seekBar;
        this.header = header;
        this.leftImage = leftImage;
        this.controlsLayout = controlsLayout;
        this.rightImage = rightImage;
        this.imageView = imageView;
        this.titleText = titleText;
        this.artistText = artistText;
        this.albumText = albumText;
        this.footerLayout = footerLayout;
        this.controls = controls;
        this.infoLayout = infoLayout;
        this.muteButton = muteButton;
        this.volumeSeekBar = volumeSeekBar;
    }

    @NonNull
    public static NowPlayingBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        // Delegates with the default binding component, which stays null unless one was installed
        // through DataBindingUtil.setDefaultComponent.
        return inflateWithBinding(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static NowPlayingBinding inflateWithBinding(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent, @Nullable final Object bindingComponent) {
        // inflateInternal returns the binding type the library maps to this layout resource, so
        // the concrete object is a subclass chosen at run time and may be attached to viewGroup
        // when attachToParent is true.
        return ViewDataBinding.inflateInternal(layoutInflater, R.layout.v3_view_now_playing, viewGroup, attachToParent, bindingComponent);
    }

    /**
     * Each implementation decides how the volume model drives the views and whether it triggers a
     * rebind.
     */
    public abstract void setViewModel(@Nullable final VolumeViewModel viewModel);
}
