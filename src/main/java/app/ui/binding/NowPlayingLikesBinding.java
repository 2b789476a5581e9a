/*
 * Binds the track-detail layout to three variables: a playlist adapter, an InfoData with release
 * year, format, quality and media source, and an observable NowPlayViewModel. Each setter stores
 * its value, sets its dirty bit and requests a rebind; executeBindings then snapshots and clears
 * the bits under the lock and updates only the view groups whose masks match. Empty strings hide
 * their rows, a null adapter hides the list, and the view model's media id fills durationText.
 * Every mask includes the invalidate-all bit 0x10, so a full invalidation refreshes all three
 * groups.
 */
package app.ui.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import com.velrofen.heos.phone.R;
import app.nowplay.NowPlayViewModel;
import nowplaying.EntryAdapter;
import nowplaying.InfoData;

public class NowPlayingLikesBinding extends AbstractNowPlayingBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // 0x1 view model, 0x2 artist model, 0x4 playlist model, 0x8 view model property 28, 0x10 invalidate all
    private long mDirtyFlags = -1L;

    static {
        // Places the three id-located views at slots 14 to 16 of the 17-slot array the constructor
        // requests.
        final SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.likesHeartImage, 14);
        sViewsWithIds.put(R.id.likesTextView, 15);
        sViewsWithIds.put(R.id.space_under_format, 16);
    }

    public NowPlayingLikesBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View view) {
        // 17 covers slots 0 to 16; a smaller count would leave the id-mapped views out.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 17, NowPlayingLikesBinding.sIncludes, NowPlayingLikesBinding.sViewsWithIds));
    }

    private NowPlayingLikesBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View view, @NonNull final Object[] bindings) {
        // Slot numbers must agree with sViewsWithIds, e.g. slot 14 is likesHeartImage; the 1
        // reserves observable slot 0 for the view model.
        super(bindingComponent, view, 1, (TextView)bindings[8], (TextView)bindings[10], (TextView)bindings[5], (TextView)bindings[7], (TextView)bindings[12], (TextView)bindings[2], (AppCompatImageView)bindings[14], (ConstraintLayout)bindings[1], (TextView)bindings[15], (RecyclerView)bindings[13], (ConstraintLayout)bindings[0], (TextView)bindings[9], (View)bindings[16], (View)bindings[3], (View)bindings[11], (View)bindings[6], (TextView)bindings[4]);
        // Clears the tag that mapBindings used to locate each of these views.
        this.artistText.setTag((Object)null);
        this.albumText.setTag((Object)null);
        this.nameText.setTag((Object)null);
        this.emptyText.setTag((Object)null);
        this.elapsedText.setTag((Object)null);
        this.durationText.setTag((Object)null);
        this.infoLayout.setTag((Object)null);
        this.playlistView.setTag((Object)null);
        this.contentLayout.setTag((Object)null);
        this.footerText.setTag((Object)null);
        this.secondSeparator.setTag((Object)null);
        this.fourthSeparator.setTag((Object)null);
        this.thirdSeparator.setTag((Object)null);
        this.trackText.setTag((Object)null);
        // Records this binding on the root view so DataBindingUtil.getBinding can find it later.
        setRootTag(view);
        // Sets 0x10 so the first executeBindings fills every group.
        this.invalidateAll();
    }

    private boolean onViewModelChanged(final NowPlayViewModel nowPlayViewModel, final int fieldId) {
        // Field id 0 means the whole view model changed; it sets 0x1.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        // A change to property 28 sets 0x8; both this bit and 0x1 fall in the 0x19 mask, so either
        // refreshes durationText, and any other property is ignored.
        if (fieldId == 28) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the word: 0x10 alone falls in every mask, so no other bits
            // are needed for a full rebind.
            this.mDirtyFlags = 16L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable final Object object, final int fieldId) {
        // Only local slot 0, registered in setViewModel, is routed; any other slot returns false.
        return localFieldId == 0 && this.onViewModelChanged((NowPlayViewModel)object, fieldId);
    }

    @Override
    public void setPlaylistModel(@Nullable final EntryAdapter playlistModel) {
        this.playlistModel = playlistModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x4L;
        }
        // Uses id 3, the same id setVariable accepts for the playlist, so observers of this
        // binding see the change.
        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setArtistModel(@Nullable final InfoData artistModel) {
        this.artistModel = artistModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        // Id 27 matches the artist model id in setVariable.
        this.notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable final NowPlayViewModel viewModel) {
        // Moves the change listener from the old view model to the new one in slot 0, so its
        // property changes arrive through onFieldChange; a null model only removes the old
        // listener.
        this.updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(122);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so a setter racing with this run sets fresh bits
            // that trigger another pass instead of being lost.
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final InfoData artistModel = this.artistModel;
        final EntryAdapter playlistModel = this.playlistModel;
        final NowPlayViewModel viewModel = this.viewModel;
        // 0x12 is the artist bit 0x2 plus 0x10. Example: after setArtistModel alone the word is
        // 0x2, so this group runs, while 0x2 & 0x14 and 0x2 & 0x19 are 0 and the playlist and
        // media-id views are left as they are.
        final long artistDirtyFlags = mDirtyFlags & 0x12L;
        String currentReleaseYear;
        String currentFormat;
        String currentQualityString;
        int releaseYearVisibility;
        String currentMediaSource;
        int likesVisibility;
        int formatVisibility;
        int qualityVisibility;
        if (artistDirtyFlags != 0L) {
            boolean showLikesLayout;
            // A null model is treated as all empty: every row it drives is hidden, and so is the
            // likes layout.
            if (artistModel != null) {
                currentReleaseYear = artistModel.getCurrentReleaseYear();
                currentFormat = artistModel.getCurrentFormat();
                currentMediaSource = artistModel.getCurrentMediaSource();
                showLikesLayout = artistModel.getShowLikesLayout();
                currentQualityString = artistModel.getCurrentQualityString();
            }
            else {
                currentQualityString = null;
                currentReleaseYear = null;
                currentFormat = null;
                currentMediaSource = null;
                showLikesLayout = false;
            }
            if (artistDirtyFlags != 0L) {
                mDirtyFlags |= showLikesLayout ? 64L : 32L;
            }
            final boolean releaseYearEmpty = TextUtils.isEmpty((CharSequence)currentReleaseYear);
            final boolean formatEmpty = TextUtils.isEmpty((CharSequence)currentFormat);
            // A null or empty string hides the value, its label and its dividers, so no empty rows
            // are left on screen.
            likesVisibility = showLikesLayout ? View.VISIBLE : View.GONE;
            final boolean qualityEmpty = TextUtils.isEmpty((CharSequence)currentQualityString);
            if ((mDirtyFlags & 0x12L) != 0x0L) {
                mDirtyFlags |= releaseYearEmpty ? 16384L : 8192L;
            }
            if ((mDirtyFlags & 0x12L) != 0x0L) {
                mDirtyFlags |= formatEmpty ? 1024L : 512L;
            }
            if ((mDirtyFlags & 0x12L) != 0x0L) {
                mDirtyFlags |= qualityEmpty ? 256L : 128L;
            }
            // Example: an empty year gives GONE for artistText and emptyText, while a non-empty
            // year keeps both VISIBLE.
            if (releaseYearEmpty) {
                releaseYearVisibility = View.GONE;
            }
            else {
                releaseYearVisibility = View.VISIBLE;
            }
            formatVisibility = formatEmpty ? View.GONE : View.VISIBLE;
            qualityVisibility = qualityEmpty ? View.GONE : View.VISIBLE;
        }
        else {
            // These defaults are never applied, because the view updates below are guarded by the
            // same 0x12 mask.
            currentQualityString = null;
            currentReleaseYear = null;
            currentFormat = null;
            currentMediaSource = null;
            likesVisibility = 0;
            formatVisibility = 0;
            releaseYearVisibility = 0;
            qualityVisibility = 0;
        }
        final long playlistDirtyFlags = mDirtyFlags & 0x14L;
        int playlistVisibility;
        if (playlistDirtyFlags != 0L) {
            int noPlaylist;
            // A null adapter hides both the list and elapsedText; any adapter shows them.
            if (playlistModel == null) {
                noPlaylist = 1;
            }
            else {
                noPlaylist = 0;
            }
            if (playlistDirtyFlags != 0L) {
                mDirtyFlags |= noPlaylist != 0 ? 4096L : 2048L;
            }
            playlistVisibility = noPlaylist != 0 ? View.GONE : View.VISIBLE;
        }
        else {
            playlistVisibility = 0;
        }
        final long viewModelDirtyFlags = mDirtyFlags & 0x19L;
        String mediaId = null;
        // Runs for a new view model (0x1), a change to its property 28 (0x8) or a full
        // invalidation; a null view model leaves mediaId null, which is written as durationText's
        // text.
        if (viewModelDirtyFlags != 0L && viewModel != null) {
            mediaId = viewModel.getMediaId();
        }
        if ((mDirtyFlags & 0x12L) != 0x0L) {
            // Views share visibility by value: artistText and emptyText follow the year;
            // albumText, footerText and the second and fourth separators follow quality; nameText,
            // thirdSeparator and trackText follow format.
            this.artistText.setVisibility(releaseYearVisibility);
            TextViewBindingAdapter.setText(this.artistText, currentReleaseYear);
            this.albumText.setVisibility(qualityVisibility);
            TextViewBindingAdapter.setText(this.albumText, currentQualityString);
            this.nameText.setVisibility(formatVisibility);
            TextViewBindingAdapter.setText(this.nameText, currentFormat);
            this.emptyText.setVisibility(releaseYearVisibility);
            // elapsedText gets its text from the media source here, but its visibility from the
            // playlist group below.
            TextViewBindingAdapter.setText(this.elapsedText, currentMediaSource);
            this.infoLayout.setVisibility(likesVisibility);
            this.footerText.setVisibility(qualityVisibility);
            this.secondSeparator.setVisibility(qualityVisibility);
            this.fourthSeparator.setVisibility(qualityVisibility);
            this.thirdSeparator.setVisibility(formatVisibility);
            this.trackText.setVisibility(formatVisibility);
        }
        if ((mDirtyFlags & 0x14L) != 0x0L) {
            this.elapsedText.setVisibility(playlistVisibility);
            this.playlistView.setVisibility(playlistVisibility);
            // A null adapter detaches the current one from the RecyclerView.
            this.playlistView.setAdapter(playlistModel);
        }
        if (viewModelDirtyFlags != 0L) {
            TextViewBindingAdapter.setText(this.durationText, mediaId);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until executeBindings has run after the last setter or invalidation.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The ids match those each setter passes to notifyPropertyChanged; any other id returns
        // false.
        boolean variableSet = true;
        if (3 == variableId) {
            setPlaylistModel((EntryAdapter) variable);
        } else if (27 == variableId) {
            setArtistModel((InfoData) variable);
        } else if (122 == variableId) {
            setViewModel((NowPlayViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
