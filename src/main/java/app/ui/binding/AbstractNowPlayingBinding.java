/*
 * Defines the shared shape of a now-playing screen binding: final references to its text views,
 * cover image, layouts, playlist list, separators and footer, plus three model slots for a
 * playlist adapter, an info object and a NowPlayViewModel. The constructor passes the binding
 * component, root view and observed-field count to ViewDataBinding and stores each view.
 * Subclasses implement the three setters, which fill the protected model fields and decide how the
 * views react to them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.nowplay.NowPlayViewModel;
import nowplaying.EntryAdapter;
import nowplaying.InfoData;

public abstract class AbstractNowPlayingBinding extends ViewDataBinding {
    public final TextView nameText;
    public final TextView artistText;
    public final TextView albumText;
    public final TextView trackText;
    public final TextView elapsedText;
    public final TextView durationText;
    public final AppCompatImageView coverImage;
    public final ConstraintLayout infoLayout;
    public final TextView stationText;
    public final RecyclerView playlistView;
    public final ConstraintLayout contentLayout;
    public final TextView emptyText;
    public final View firstSeparator;
    public final View secondSeparator;
    public final View thirdSeparator;
    public final View fourthSeparator;
    public final TextView footerText;

    /**
     * Model variables the concrete binding reads when it refreshes the views; they stay null until
     * the matching setter runs.
     */
    protected EntryAdapter playlistModel;
    protected InfoData artistModel;
    protected NowPlayViewModel viewModel;

    /**
     * Views are assigned strictly by parameter position, and most are TextView or View, so a
     * subclass that passes two of them in swapped order still compiles but writes text into the
     * wrong view.
     */
    protected AbstractNowPlayingBinding(Object bindingComponent,
                                        View vg,
                                        int localFieldCount,
                                        TextView name,
                                        TextView artist,
                                        TextView albumText,
                                        TextView track,
                                        TextView elapsed,
                                        TextView duration,
                                        AppCompatImageView coverImage,
                                        ConstraintLayout infoGroup,
                                        TextView stationText,
                                        RecyclerView recyclerView,
                                        ConstraintLayout contentLayout,
                                        TextView textEmpty,
                                        View firstSeparator,
                                        View secondSeparator,
                                        View thirdSeparator,
                                        View fourthSeparator,
                                        TextView queueFooter) {
        super(bindingComponent, vg, localFieldCount);
        this.nameText = name;
        this.artistText = artist;
        this.albumText = albumText;
        this.trackText = track;
        this.elapsedText = elapsed;
        this.durationText = duration;
        this.coverImage = coverImage;
        this.infoLayout = infoGroup;
        this.stationText = stationText;
        this.playlistView = recyclerView;
        this.contentLayout = contentLayout;
        this.emptyText = textEmpty;
        this.firstSeparator = firstSeparator;
        this.secondSeparator = secondSeparator;
        this.thirdSeparator = thirdSeparator;
        this.fourthSeparator = fourthSeparator;
        this.footerText = queueFooter;
    }

    /**
     * Each setter is the entry point a subclass uses to store the value in the protected field
     * above and schedule a refresh of the views that depend on it.
     */
    public abstract void setPlaylistModel(EntryAdapter playlistModel);

    public abstract void setArtistModel(InfoData artistModel);

    public abstract void setViewModel(NowPlayViewModel viewModel);
}
