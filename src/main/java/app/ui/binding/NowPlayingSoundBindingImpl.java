/*
 * Copies NowPlayViewModel values into the views of the now-playing sound layout. Property changes
 * on the model arrive through onFieldChange, which sets one bit in mDirtyFlags per property;
 * setNowPlaying sets the whole-model bit, and invalidateAll sets the rebind-all bit. When
 * executeBindings runs, it snapshots and clears the flags under the lock, reads only the model
 * properties whose bits are set, and runs each view setter only when its own bit or the rebind-all
 * bit is set. Label, title, subtitle and the two counts go to the included metadata binding, which
 * is flushed last.
 */
package app.ui.binding;

import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velrofen.heos.control.ui.components.roundimageview.RoundedImageView;
import com.velrofen.heos.control.ui.v3.nowplaying.controlbar.sound.SoundOptionsScreen;
import com.velrofen.heos.phone.R;

import app.nowplay.NowPlayViewModel;
import app.albumart2.AlbumArtTask;
import ui.nowplaying.controls.PlaybackControls;

public class NowPlayingSoundBindingImpl extends NowPlayingSoundBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The bindings array has ten slots: 0 is the root SoundOptionsScreen, 1 the container, 2
        // the album art, 3 the included metadata layout that sits inside slot 1, and 4 to 9 the
        // views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(1, new String[] {"v3_view_metadata_layout"}, new int[] {3}, new int[] {R.layout.v3_view_metadata_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll, 4);
        sViewsWithIds.put(R.id.itemBox, 5);
        sViewsWithIds.put(R.id.guidelineTop, 6);
        sViewsWithIds.put(R.id.guidelineBottom, 7);
        sViewsWithIds.put(R.id.guidelineLeft, 8);
        sViewsWithIds.put(R.id.guidelineRight, 9);
    }
    private final SoundOptionsScreen mboundView0;
    // dirty flags: one bit per changed property, 0x400 means rebind everything
    private  long mDirtyFlags = -1L;
    public NowPlayingSoundBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root view and fills the ten-slot array, which the private
        // constructor then unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private NowPlayingSoundBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are two observed local fields, slot 0 for metadataBinding and slot 1 for
        // nowPlaying, which match the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (RoundedImageView) bindings[2]
            , (ConstraintLayout) bindings[1]
            , (Guideline) bindings[7]
            , (Guideline) bindings[8]
            , (Guideline) bindings[9]
            , (Guideline) bindings[6]
            , (LinearLayoutCompat) bindings[5]
            , (AbstractTitleBinding) bindings[3]
            , (ScrollView) bindings[4]
            );
        this.albumArt.setTag(null);
        this.container.setTag(null);
        this.mboundView0 = (SoundOptionsScreen) bindings[0];
        this.mboundView0.setTag(null);
        // Registers the included binding as a child, and invalidateAll then schedules a first full
        // bind.
        setContainedBinding(metadataBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs, because 0x400 is in every mask that executeBindings
            // checks.
            mDirtyFlags = 0x400L;
        }
        // The included binding is invalidated too, so both refresh on the next pass.
        metadataBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (metadataBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // A true return tells the library a rebind is needed, and unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeMetadataBinding((AbstractTitleBinding) variable, fieldId);
            case 1 :
                return onChangeNowPlaying((NowPlayViewModel) variable, fieldId);
        }
        return false;
    }
    private boolean onChangeMetadataBinding(AbstractTitleBinding MetadataBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeNowPlaying(NowPlayViewModel NowPlaying, int fieldId) {
        // Each recognised id sets its own bit: 0 (whole model) sets 0x2, 4 (track index) 0x8, 5
        // (art URI) 0x10, 21 (playing text) 0x20, 20 (title) 0x40, 19 (artist) 0x80, 7 (volume)
        // 0x100 and 6 (elapsed time) 0x200.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
        }
        return false;
    }

    @Override
    public void setNowPlaying(NowPlayViewModel NowPlaying) {
        // Registering on slot 1 moves the change listener to the new model. Bit 0x2 then makes
        // every model-derived setter run on the next pass, and id 122 is reported as changed.
        updateRegistration(1, NowPlaying);
        this.nowPlaying = NowPlaying;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(122);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are snapshotted and cleared under the lock, so a change that arrives
            // mid-bind sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int visibility = this.visibility;

        NowPlayViewModel nowPlaying = this.nowPlaying;
        int nowPlayingTrackIndex = 0;
        String playingText = null;
        int nowPlayingVolumeLevel = 0;
        String nowPlayingArtist = null;
        int nowPlayingElapsedTime = 0;
        String nowPlayingTitle = null;
        Uri nowPlayingArtUri = null;

        // 0x7fa covers every model bit plus 0x400 but not 0x1 or 0x4, so a change only to the
        // metadata binding or to visibility skips reading the model. For example, if field 20
        // changes, the flags become 0x40, only the title is read (mask 0x442), and only setTitle
        // runs below.
        if ((dirtyFlags & 0x7faL) != 0) {
                // With a null model each read is skipped, so the defaults (0 or null) are pushed
                // into the views.
                if ((dirtyFlags & 0x502L) != 0 && nowPlaying != null) {
                    // read nowPlaying.volumeLevel
                    nowPlayingVolumeLevel = nowPlaying.getVolumeLevel();
                }
                if ((dirtyFlags & 0x602L) != 0 && nowPlaying != null) {
                    // read nowPlaying.elapsedTime
                    nowPlayingElapsedTime = nowPlaying.getElapsedTime();
                }
                if ((dirtyFlags & 0x442L) != 0 && nowPlaying != null) {
                    // read nowPlaying.title
                    nowPlayingTitle = nowPlaying.getTitle();
                }
                if ((dirtyFlags & 0x40aL) != 0 && nowPlaying != null) {
                    // read nowPlaying.trackIndex
                    nowPlayingTrackIndex = nowPlaying.getTrackIndex();
                }
                if ((dirtyFlags & 0x482L) != 0 && nowPlaying != null) {
                    // read nowPlaying.artist
                    nowPlayingArtist = nowPlaying.getArtist();
                }
                if ((dirtyFlags & 0x412L) != 0 && nowPlaying != null) {
                    // read nowPlaying.artUri
                    nowPlayingArtUri = nowPlaying.getArtUri();
                }
                if ((dirtyFlags & 0x422L) != 0 && nowPlaying != null) {
                    // read nowPlaying.playingText
                    playingText = nowPlaying.getPlayingText();
                }
        }
        if ((dirtyFlags & 0x40aL) != 0) {
            PlaybackControls.setIconResource(this.albumArt, nowPlayingTrackIndex);
        }
        if ((dirtyFlags & 0x412L) != 0) {
            PlaybackControls.loadAlbumArt(this.albumArt, nowPlayingArtUri, AlbumArtTask.ArtUsage.PLAY);
        }
        // Bit 0x4 or a full rebind applies the stored visibility to the container.
        if ((dirtyFlags & 0x404L) != 0) {
            this.container.setVisibility(visibility);
        }
        if ((dirtyFlags & 0x422L) != 0) {
            this.metadataBinding.setLabel(playingText);
        }
        if ((dirtyFlags & 0x442L) != 0) {
            this.metadataBinding.setTitle(nowPlayingTitle);
        }
        if ((dirtyFlags & 0x482L) != 0) {
            this.metadataBinding.setSubtitle(nowPlayingArtist);
        }
        if ((dirtyFlags & 0x502L) != 0) {
            this.metadataBinding.setLeftCount(nowPlayingVolumeLevel);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            this.metadataBinding.setRightCount(nowPlayingElapsedTime);
        }
        // Runs the included binding now, so the values just set reach its views in this same pass.
        ViewDataBinding.executeBindingsOn(this.metadataBinding);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 122 is the only variable this binding accepts, and any other id returns false.
        if (122 == variableId) {
            setNowPlaying((NowPlayViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
