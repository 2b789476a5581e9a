/*
 * Gives typed access to the views of the cinema now-playing layout and to the two data-binding
 * variables that drive it. A concrete subclass is obtained through inflate, which passes the
 * layout resource to the data-binding runtime. The subclass passes the views to the constructor,
 * which stores each in a final field. Callers then supply data through setViewModel and
 * setPresenter, which are abstract here and implemented by that subclass. The view fields can be
 * read as soon as inflate returns, before either setter is called.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.nowplay.VolumeViewModel;
import app.nowplaying.cinema.CinemaSettingsModel;
import com.velrofen.heos.control.ui.components.roundimageview.RoundedImageView;
import com.velrofen.heos.control.ui.now.volume.MuteButton;
import com.velrofen.heos.control.ui.now.volume.NoJumpSeekBar;
import com.velrofen.heos.phone.R;

public abstract class NowPlayingCinemaBinding extends ViewDataBinding {

    /**
     * Holds the volume variable of the layout; nothing in this class assigns it, so any value
     * comes from a subclass, for example through setViewModel.
     */
    protected VolumeViewModel mViewModel;

    /**
     * Holds the settings variable of the layout; nothing in this class assigns it, and the setter
     * with the matching parameter type is named setPresenter, not after this field.
     */
    protected CinemaSettingsModel mNowPlayingSettings;

    public final RoundedImageView albumArt;

    public final AppCompatImageView artistIcon;

    public final ConstraintLayout blurryCard;

    public final AppCompatImageView cardIcon;

    public final TextView cardTitle;

    public final TextView cardSubtitle;

    public final AppCompatImageView detailsIcon;

    public final ConstraintLayout detailsLayout;

    public final TextView detailsTitle;

    public final TextView detailsSubtitle;

    public final AppCompatImageView detailsBadge;

    /**
     * Ten guidelines, guideline1 to guideline10, are kept as references only; nothing in this
     * class reads or moves them.
     */
    public final Guideline guideline1;

    public final Guideline guideline2;

    public final Guideline guideline3;

    public final Guideline guideline4;

    public final Guideline guideline5;

    public final Guideline guideline6;

    public final Guideline guideline7;

    public final Guideline guideline8;

    public final Guideline guideline9;

    public final Guideline guideline10;

    public final TextView mediaTitle;

    public final TextView mediaSubtitle;

    public final ConstraintLayout mediaLayout;

    public final AppCompatImageView mediaIcon;

    public final TextView mediaText;

    public final View dividerVertical;

    public final ConstraintLayout qualityLayout;

    public final AppCompatImageView qualityIcon;

    public final AppCompatImageView qualityBadge;

    /**
     * Four separate text views, soundQuality1 to soundQuality4, are exposed one by one rather than
     * as an array, so code that fills them must address each field by name.
     */
    public final TextView soundQuality1;

    public final TextView soundQuality2;

    public final TextView soundQuality3;

    public final TextView soundQuality4;

    public final AppCompatImageView sourceIcon;

    public final ConstraintLayout sourceLayout;

    public final AppCompatImageView sourceBadge;

    public final TextView sourceTitle;

    public final TextView themeValue;

    public final FrameLayout volumeContainer;

    public final AppCompatImageView volumeIcon;

    public final ConstraintLayout volumeLayout;

    public final MuteButton muteButton;

    public final NoJumpSeekBar volumeSeekBar;

    /**
     * The constructor takes every view in a fixed order that must match the field list; a subclass
     * passing two views of the same type in swapped positions would compile but bind them to the
     * wrong fields.
     */
    protected NowPlayingCinemaBinding(Object bindingComponent, View root, int localFieldCount, RoundedImageView albumArt, AppCompatImageView artistIcon, ConstraintLayout blurryCard,
            AppCompatImageView cardIcon, TextView cardTitle, TextView cardSubtitle, AppCompatImageView detailsIcon, ConstraintLayout detailsLayout, TextView detailsTitle,
            TextView detailsSubtitle, AppCompatImageView detailsBadge, Guideline guideline1, Guideline guideline2, Guideline guideline3, Guideline guideline4, Guideline guideline5,
            Guideline guideline6, Guideline guideline7, Guideline guideline8, Guideline guideline9, Guideline guideline10, TextView mediaTitle, TextView mediaSubtitle,
            ConstraintLayout mediaLayout, AppCompatImageView mediaIcon, TextView mediaText, View dividerVertical, ConstraintLayout qualityLayout,
            AppCompatImageView qualityIcon, AppCompatImageView qualityBadge, TextView soundQuality1, TextView soundQuality2, TextView soundQuality3,
            TextView soundQuality4, AppCompatImageView sourceIcon, ConstraintLayout sourceLayout, AppCompatImageView sourceBadge,
            TextView sourceTitle, TextView themeValue, FrameLayout volumeContainer, AppCompatImageView volumeIcon, ConstraintLayout volumeLayout,
            MuteButton muteButton, NoJumpSeekBar volumeSeekBar) {
        // Java requires the superclass call first; localFieldCount goes straight to
        // ViewDataBinding, which uses it to size its table of observed fields.
        super(bindingComponent, root, localFieldCount);
        this.albumArt = albumArt;
        this.artistIcon = artistIcon;
        this.blurryCard = blurryCard;
        this.cardIcon = cardIcon;
        this.cardTitle = cardTitle;
        this.cardSubtitle = cardSubtitle;
        this.detailsIcon = detailsIcon;
        this.detailsLayout = detailsLayout;
        this.detailsTitle = detailsTitle;
        this.detailsSubtitle = detailsSubtitle;
        this.detailsBadge = detailsBadge;
        this.guideline1 = guideline1;
        this.guideline2 = guideline2;
        this.guideline3 = guideline3;
        this.guideline4 = guideline4;
        this.guideline5 = guideline5;
        this.guideline6 = guideline6;
        this.guideline7 = guideline7;
        this.guideline8 = guideline8;
        this.guideline9 = guideline9;
        this.guideline10 = guideline10;
        this.mediaTitle = mediaTitle;
        this.mediaSubtitle = mediaSubtitle;
        this.mediaLayout = mediaLayout;
        this.mediaIcon = mediaIcon;
        this.mediaText = mediaText;
        this.dividerVertical = dividerVertical;
        this.qualityLayout = qualityLayout;
        this.qualityIcon = qualityIcon;
        this.qualityBadge = qualityBadge;
        this.soundQuality1 = soundQuality1;
        this.soundQuality2 = soundQuality2;
        this.soundQuality3 = soundQuality3;
        this.soundQuality4 = soundQuality4;
        this.sourceIcon = sourceIcon;
        this.sourceLayout = sourceLayout;
        this.sourceBadge = sourceBadge;
        this.sourceTitle = sourceTitle;
        this.themeValue = themeValue;
        this.volumeContainer = volumeContainer;
        this.volumeIcon = volumeIcon;
        this.volumeLayout = volumeLayout;
        this.muteButton = muteButton;
        this.volumeSeekBar = volumeSeekBar;
    }

    /**
     * Convenience overload that supplies DataBindingUtil's default binding component. With
     * attachToRoot false, root only provides layout parameters and the inflated view is not added
     * to it.
     */
    public static NowPlayingCinemaBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NowPlayingCinemaBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The layout resource is fixed here, so both overloads always inflate the same layout. The
        // cast succeeds only when the runtime's binding for that layout is a subclass of this
        // class; otherwise it throws ClassCastException.
        return (NowPlayingCinemaBinding) ViewDataBinding.inflateInternal(inflater, R.layout.v3_view_now_playing_cinema, root, attachToRoot, bindingComponent);
    }

    /**
     * Abstract, so which field it fills and whether it refreshes the views is decided by the
     * implementing subclass; its parameter has the same type as mNowPlayingSettings.
     */
    public abstract void setPresenter(CinemaSettingsModel cinemaSettingsModel);

    /**
     * Abstract like setPresenter; its parameter has the same type as mViewModel, and its effect is
     * left to the implementing subclass.
     */
    public abstract void setViewModel(VolumeViewModel nowPlayViewModel);
}
