/*
 * Binds the now-playing metadata screen, which has a scroll view root, an album-art image, a
 * container and two included child layouts. Three variables feed it: an InfoData, an EntryAdapter
 * and a NowPlayViewModel. Each setter stores its variable, ORs a bit into mDirtyFlags and requests
 * a rebind. executeBindings later takes and clears those bits under the lock, pushes only the
 * affected values into the image and the child bindings, and then runs the children's own
 * bindings. Only the NowPlayViewModel is registered for change notifications, which arrive through
 * onFieldChange.
 */
package app.ui.binding;

import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velrofen.heos.control.ui.components.roundimageview.RoundedImageView;

import app.albumart2.AlbumArtTask;
import app.nowplay.NowPlayViewModel;
import nowplaying.EntryAdapter;
import nowplaying.InfoData;
import ui.nowplaying.controls.PlaybackControls;

/**
 * Dirty bits: 1 and 2 mark changes reported for observer slots 0 and 1, 4 the NowPlayViewModel, 8
 * the InfoData and 0x10 the EntryAdapter. 0x20 is a full invalidation, and every mask in
 * executeBindings includes it.
 */
public class NowPlayingMetadataBinding extends NowPlayingInfoMainBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces this with the
     * full-refresh bit alone.
     */
    private long mDirtyFlags = -1;
    private final ScrollView mboundView0;

    static {
        ViewDataBinding.IncludedLayouts includedLayouts;
        // Nine mapped slots; the two included layouts are attached under slot 1, and their
        // bindings land in slots 3 and 4.
        sIncludes = includedLayouts = new ViewDataBinding.IncludedLayouts(9);
        includedLayouts.setIncludes(1, new String[]{"v3_view_metadata_layout", "v3_view_more_info_detail_layout"}, new int[]{3, 4}, new int[]{com.velrofen.heos.phone.R.layout.v3_view_metadata_layout, com.velrofen.heos.phone.R.layout.v3_view_more_info_detail_layout});
        SparseIntArray sparseIntArray;
        // Views that have an id but no binding expression, put in slots 5 to 8 so the constructor
        // can receive them as Guidelines.
        sViewsWithIds = sparseIntArray = new SparseIntArray();
        sparseIntArray.put(com.velrofen.heos.phone.R.id.guidelineTop, 5);
        sparseIntArray.put(com.velrofen.heos.phone.R.id.guidelineBottom, 6);
        sparseIntArray.put(com.velrofen.heos.phone.R.id.guidelineLeft, 7);
        sparseIntArray.put(com.velrofen.heos.phone.R.id.guidelineRight, 8);
    }

    public NowPlayingMetadataBinding(DataBindingComponent bindingComponent, View view) {
        // mapBindings walks the view tree and returns the nine-entry array that the private
        // constructor unpacks by slot index.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds));
    }

    private NowPlayingMetadataBinding(DataBindingComponent bindingComponent, View view, Object[] objectArray) {
        super(bindingComponent, view, 3, (RoundedImageView) objectArray[2], (Guideline) objectArray[6], (Guideline) objectArray[7], (Guideline) objectArray[8], (Guideline) objectArray[5], (AbstractNowPlayingBinding) objectArray[4], (AbstractTitleBinding) objectArray[3], (ConstraintLayout) objectArray[1]);
        this.albumArt.setTag(null);
        // Marks the included binding as contained, so its rebind scheduling goes through this
        // binding.
        this.setContainedBinding(this.volumeLayout);
        this.mboundView0 = (ScrollView) objectArray[0];
        this.mboundView0.setTag(null);
        this.setContainedBinding(this.dialogEnhancer);
        this.soundModeLayout.setTag(null);
        this.setRootTag(view);
        // Forces the first pass to bind everything, the two children included.
        this.invalidateAll();
    }

    /**
     * Handler for slot 1: only fieldId 0 sets bit 2; any other id is reported as unhandled, so no
     * rebind is scheduled.
     */
    private boolean onChangeMoreInfoDetail(AbstractNowPlayingBinding abstractNowPlayingBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags = this.mDirtyFlags | 2L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeMetadata(AbstractTitleBinding abstractTitleBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags = this.mDirtyFlags | 1L;
                return true;
            }
        }
        return false;
    }

    /**
     * Handler for the model that setVolumeModel registered in slot 2. It sets the same bit 4 as
     * that setter, so a notification reruns the view-model step of executeBindings.
     */
    private boolean onChangeMediaItem(NowPlayViewModel nowPlayViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags = this.mDirtyFlags | 4L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x20 alone matches every mask in executeBindings.
            this.mDirtyFlags = 32L;
        }
        this.dialogEnhancer.invalidateAll();
        this.volumeLayout.invalidateAll();
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            return this.onChangeMetadata((AbstractTitleBinding) object, fieldId);
        }
        if (localFieldId == 1) {
            return this.onChangeMoreInfoDetail((AbstractNowPlayingBinding) object, fieldId);
        }
        if (localFieldId == 2) {
            return this.onChangeMediaItem((NowPlayViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    public void setInfoModel(EntryAdapter entryAdapter) {
        // The adapter is not registered for notifications, so the playlist model is refreshed only
        // when this setter is called again.
        this.mInfoModelBinding = entryAdapter;
        synchronized (this) {
            this.mDirtyFlags = this.mDirtyFlags | 0x10L;
        }
        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setInfoViewModelBinding(InfoData infoData) {
        this.mInfoViewModelBinding = infoData;
        synchronized (this) {
            this.mDirtyFlags = this.mDirtyFlags | 8L;
        }
        this.notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public void setVolumeModel(NowPlayViewModel nowPlayViewModel) {
        // Registers the model in observer slot 2, replacing any object held there, so that its
        // changes reach onChangeMediaItem.
        this.updateRegistration(2, nowPlayViewModel);
        this.mVolumeModelBinding = nowPlayViewModel;
        synchronized (this) {
            this.mDirtyFlags = this.mDirtyFlags | 4L;
        }
        this.notifyPropertyChanged(122);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the flags under the lock means a change that arrives during this
            // pass sets fresh bits for the next pass and is not lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        InfoData infoData = this.mInfoViewModelBinding;
        EntryAdapter entryAdapter = this.mInfoModelBinding;
        NowPlayViewModel nowPlayViewModel = this.mVolumeModelBinding;
        int imageId = 0;
        String title = null;
        Uri uri = null;
        int badgeVisibility = 0;
        String artist = null;
        String album = null;
        int badgeImage = 0;
        // Example: after only setInfoViewModelBinding, the flags are 8. 8 & 0x28 = 8 runs the info
        // block, while 8 & 0x30 and 8 & 0x24 are 0, so the playlist and view-model steps are
        // skipped. After invalidateAll, 0x20 matches all three masks.
        long infoDirty = dirtyFlags & 0x28L;
        // With a null InfoData the defaults (0 and null) stay in place and are still written to
        // the views below.
        if (infoDirty != 0L && infoData != null) {
            album = infoData.getCurrentAlbum();
            imageId = infoData.getCurrentImageId();
            title = infoData.getCurrentTitle();
            uri = infoData.getCurrentImageUri();
            artist = infoData.getCurrentArtist();
            badgeImage = infoData.getAmazonBadgeImage();
            badgeVisibility = infoData.getAmazonBadgeVisibility();
        }
        long infoModelDirty = dirtyFlags & 0x30L;
        long volumeModelDirty = dirtyFlags & 0x24L;
        if (infoDirty != 0L) {
            PlaybackControls.setIconResource(this.albumArt, imageId);
            PlaybackControls.loadAlbumArt(this.albumArt, uri, AlbumArtTask.ArtUsage.PLAY);
            this.volumeLayout.setArtistModel(infoData);
            this.dialogEnhancer.setLabel(title);
            this.dialogEnhancer.setTitle(artist);
            this.dialogEnhancer.setSubtitle(album);
            this.dialogEnhancer.setLeftCount(badgeVisibility);
            this.dialogEnhancer.setRightCount(badgeImage);
        }
        if (infoModelDirty != 0L) {
            this.volumeLayout.setPlaylistModel(entryAdapter);
        }
        if (volumeModelDirty != 0L) {
            this.volumeLayout.setViewModel(nowPlayViewModel);
        }
        // The children run now, so the values just set on them take effect in this same pass.
        ViewDataBinding.executeBindingsOn(this.dialogEnhancer);
        ViewDataBinding.executeBindingsOn(this.volumeLayout);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.dialogEnhancer.hasPendingBindings()) {
            return true;
        }
        if (this.volumeLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setInfoModel((EntryAdapter) variable);
        } else if (27 == variableId) {
            setInfoViewModelBinding((InfoData) variable);
        } else if (122 == variableId) {
            setVolumeModel((NowPlayViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
