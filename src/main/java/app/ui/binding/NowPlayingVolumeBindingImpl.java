/*
 * Binds a now-playing volume panel to two models: a NowPlayViewModel that supplies the name,
 * volume and fixed-volume state, and a SoundDevice that supplies slider visibility, the tone-row
 * visibility and the bass and treble labels. Model setters and field-change callbacks only set
 * bits in a shared dirty mask under a lock and request a rebind. executeBindings later takes and
 * clears that mask and refreshes only the views whose bits are set. Touches on the seek bar and
 * clicks on four views come back through the handler methods below, keyed by a source id, and are
 * forwarded to whichever model is currently set. Three included slider bindings are invalidated,
 * checked for pending work and executed together with this one.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.Converters;
import seekbar.IndexedClickListener;
import seekbar.ProgressChangeListener;
import seekbar.StartTrackingListener;
import seekbar.StopTrackingListener;
import com.velrofen.heos.control.ui.now.volume.MuteButton;
import com.velrofen.heos.control.ui.now.volume.NoJumpSeekBar;
import com.velrofen.heos.phone.R;
import app.nowplay.NowPlayViewModel;
import androidx.appcompat.content.res.AppCompatResources;
import app.soundoptions.SoundDevice;
import ui.nowplaying.controls.PlaybackControls;

/**
 * Serves as its own handler for the seek-bar start, stop and progress listeners and for every
 * click listener, so one instance routes all UI events to its models.
 */
public class NowPlayingVolumeBindingImpl extends NowPlayingSoundDeviceBinding implements StartTrackingListener.StartTrackingHandler, IndexedClickListener.IndexedClickHandler, ProgressChangeListener.ProgressChangeHandler, StopTrackingListener.StopTrackingHandler {

    /**
     * Describes the three included slider layouts and the binding slots that receive them; it is
     * built once in the static block.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id that has no data-binding tag to its slot in the bindings array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // One bit per observed field and property; everything is dirty until the first bind
    private long mDirtyFlags = -1L;
    /**
     * Listener objects are final and created once in the constructor, then attached to views only
     * on a full rebind.
     */
    @Nullable
    private final SeekBarBindingAdapter.OnStartTrackingTouch mCallback1;
    @Nullable
    private final SeekBarBindingAdapter.OnProgressChanged mCallback3;
    @Nullable
    private final View.OnClickListener mCallback6;
    @Nullable
    private final View.OnClickListener mCallback7;
    @Nullable
    private final SeekBarBindingAdapter.OnStopTrackingTouch mCallback5;
    /**
     * Text views held only by this class: slot 1 shows the model name and slot 2 shows the volume
     * number.
     */
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;

    static {
        // The layout has 13 binding slots, and the constructor casts each slot to its view or
        // binding type.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // The same slider layout is included three times under root slot 0, landing in slots 9, 10
        // and 11, which the constructor casts to ToneSliderBaseBinding.
        sIncludes.setIncludes(0, new String[]{"v3_view_now_playing_sound_slider", "v3_view_now_playing_sound_slider", "v3_view_now_playing_sound_slider"},
            new int[]{9, 10, 11},
            new int[]{R.layout.v3_view_now_playing_sound_slider, R.layout.v3_view_now_playing_sound_slider, R.layout.v3_view_now_playing_sound_slider});
        // The middle guideline has no binding tag, so it is found by id and stored in slot 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guidelineMiddle, 12);
    }
    @Nullable
    private final View.OnClickListener mCallback9;
    @Nullable
    private final View.OnClickListener mCallback10;

    /**
     * Public entry point: mapBindings walks the root view and fills the 13-slot array that the
     * private constructor then unpacks.
     */
    public NowPlayingVolumeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private NowPlayingVolumeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 passed here is the number of observed local fields, matching the five cases in
        // onFieldChange.
        super(bindingComponent, root, 5
            , (ToneSliderBaseBinding) bindings[11]
            , (ToneSliderBaseBinding) bindings[10]
            , (Guideline) bindings[12]
            , (LinearLayoutCompat) bindings[0]
            , (AppCompatImageView) bindings[6]
            , (AppCompatImageView) bindings[7]
            , (AppCompatTextView) bindings[8]
            , (ToneSliderBaseBinding) bindings[9]
            , (ConstraintLayout) bindings[3]
            , (MuteButton) bindings[4]
            , (NoJumpSeekBar) bindings[5]
            );
        // Registering the included bindings as contained ones ties their lifecycle and rebinds to
        // this binding.
        setContainedBinding(this.volumeDownButton);
        setContainedBinding(this.deviceStatusView);
        // Clears the tags that mapBindings used to find these views, so they no longer look like
        // binding placeholders.
        this.deviceContainer.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.deviceIcon.setTag(null);
        this.muteToggleButton.setTag(null);
        this.deviceNameText.setTag(null);
        setContainedBinding(this.volumeUpButton);
        this.deviceLayout.setTag(null);
        this.muteButton.setTag(null);
        this.volumeSeekBar.setTag(null);
        // Tags the root with this binding so the binding can be looked up again from the view.
        setRootTag(root);
        // listeners; the number is the source id passed back to the handler methods
        mCallback1 = new StartTrackingListener(this, 4);
        mCallback9 = new IndexedClickListener(this, 5);
        mCallback3 = new ProgressChangeListener(this, 2);
        mCallback10 = new IndexedClickListener(this, 6);
        mCallback6 = new IndexedClickListener(this, 1);
        mCallback7 = new IndexedClickListener(this, 7);
        mCallback5 = new StopTrackingListener(this, 3);
        // invalidateAll runs last so that every callback field is assigned before the first bind
        // attaches them to views.
        invalidateAll();
    }

    /**
     * Forces a full refresh of this binding and its three included sliders, then schedules a
     * rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the mask: only bit 0x40000 is set, and every guard in
                // executeBindings includes that bit, so all views are refreshed and the listeners
                // are attached.
                mDirtyFlags = 0x40000L;
        }
        volumeUpButton.invalidateAll();
        deviceStatusView.invalidateAll();
        volumeDownButton.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding has dirty bits or if any of the three included bindings
     * does; the lock covers only this binding's own mask.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (volumeUpButton.hasPendingBindings()) {
            return true;
        }
        if (deviceStatusView.hasPendingBindings()) {
            return true;
        }
        if (volumeDownButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Dispatches a change notification by local field id: 0 bass slider, 1 now-playing model, 2
     * sound device, 3 treble slider, 4 balance slider; returning false tells the caller the change
     * was ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object component, int variableId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBassSlider((ToneSliderBaseBinding) component, variableId);
            case 1 :
                return onChangeVolumeViewModel((NowPlayViewModel) component, variableId);
            case 2 :
                return onChangeViewModel((SoundDevice) component, variableId);
            case 3 :
                return onChangeTrebleSlider(
                    (ToneSliderBaseBinding) component, variableId);
            case 4 :
                return onChangeBalanceSlider(
                    (ToneSliderBaseBinding) component, variableId);
        }
        return false;
    }
    /**
     * Field id 0 means the whole observed object changed; each observed object gets its own bit,
     * here 0x1.
     */
    private boolean onChangeBassSlider(ToneSliderBaseBinding BassSlider, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Maps property ids on the now-playing model to dirty bits: 0 to 0x2 for the whole object, 23
     * to 0x20 (name), 123 to 0x40 (volume), 40 to 0x80 (fixed-volume state); any other id is
     * ignored.
     */
    private boolean onChangeVolumeViewModel(NowPlayViewModel VolumeViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 123) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 40) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Maps sound-device property ids to bits 0x4 for the whole object and 0x100 through 0x20000
     * for single properties, so that executeBindings can re-read only the getter whose bit is set.
     */
    private boolean onChangeViewModel(SoundDevice ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 124) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 125) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 75) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 73) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 72) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 67) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 65) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 64) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTrebleSlider(ToneSliderBaseBinding TrebleSlider, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only whole-object changes (field id 0) of the balance slider are tracked, as bit 0x10.
     */
    private boolean onChangeBalanceSlider(ToneSliderBaseBinding BalanceSlider, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Re-registers observation for local field 2, so that the old model stops driving this
     * binding, then marks every sound-device-dependent view dirty through bit 0x4.
     */
    @Override
    public void setSoundDeviceModel(@Nullable SoundDevice SoundDeviceModel) {
        updateRegistration(2, SoundDeviceModel);
        this.soundDeviceModel = SoundDeviceModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Id 22 is the same id that setVariable routes to this setter.
        notifyPropertyChanged(22);
        // Only schedules the rebind; views change later when executeBindings runs.
        super.requestRebind();
    }
    /**
     * Same steps as setSoundDeviceModel, but using local field 1, bit 0x2 and property id 41.
     */
    @Override
    public void setNowPlayingModel(@Nullable NowPlayViewModel NowPlayingModel) {
        updateRegistration(1, NowPlayingModel);
        this.nowPlayingModel = NowPlayingModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    /**
     * Only the start-tracking listener uses this handler, so sourceId is not checked; nothing
     * happens while no now-playing model is set.
     */
    @Override
    public final void onStartTracking(int sourceId, SeekBar seekBar) {
        NowPlayViewModel nowPlayingModel = this.nowPlayingModel;
        if (nowPlayingModel != null) {
            nowPlayingModel.onVolumeTrackingStarted();
        }
    }

    /**
     * Routes clicks by source id: 1 is the mute button to onMuteClicked, 5 the device icon, 6 the
     * mute toggle button and 7 the device name text to the matching SoundDevice methods; other ids
     * do nothing.
     */
    @Override
    public final void onItemClick(int sourceId, View view) {
        if (sourceId == 1) {
            // The field is copied to a local first so that a concurrent setter cannot null it
            // between the check and the call.
            NowPlayViewModel nowPlayingModel = this.nowPlayingModel;
            if (nowPlayingModel != null) {
                nowPlayingModel.onMuteClicked();
            }
        }
        else if (sourceId == 5) {
            SoundDevice soundDeviceModel = this.soundDeviceModel;
            if (soundDeviceModel != null) {
                soundDeviceModel.onDeviceIconClicked();
            }
        }
        else if (sourceId == 6) {
            SoundDevice soundDeviceModel = this.soundDeviceModel;
            if (soundDeviceModel != null) {
                soundDeviceModel.onDeviceButtonClicked();
            }
        }
        else if (sourceId == 7) {
            SoundDevice soundDeviceModel = this.soundDeviceModel;
            if (soundDeviceModel != null) {
                soundDeviceModel.onNameClicked();
            }
        }
    }

    @Override
    public final void onStopTracking(int sourceId, SeekBar seekBar) {
        NowPlayViewModel nowPlayingModel = this.nowPlayingModel;
        if (nowPlayingModel != null) {
            nowPlayingModel.onVolumeTrackingStopped();
        }
    }

    /**
     * Forwards every progress change, and fromUser lets the model tell drags apart from the
     * setProgress calls made in executeBindings.
     */
    @Override
    public final void onProgress(int sourceId, SeekBar seekBar, int progress, boolean fromUser) {
        NowPlayViewModel nowPlayingModel = this.nowPlayingModel;
        if (nowPlayingModel != null) {
            nowPlayingModel.onVolumeChanged(progress, fromUser);
        }
    }

    /**
     * Takes and clears the dirty mask under the lock, computes the values for the set bits outside
     * the lock, applies them to views, then runs the included bindings.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the mask inside the lock means any change that arrives during this pass sets
        // fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The models are read once into locals so the whole pass uses one consistent pair even if
        // a setter runs meanwhile.
        NowPlayViewModel nowPlayingModel = this.nowPlayingModel;
        SoundDevice soundDeviceModel = this.soundDeviceModel;
        String nowPlayingModelName = null;
        int nowPlayingModelVolume = 0;
        String nowPlayingModelVolumeText = null;
        int volumeTintColor = 0;
        Drawable volumeButtonDrawable = null;
        String bassLeftLabel = null;
        String bassCenterLabel = null;
        String bassRightLabel = null;
        String trebleLeftLabel = null;
        String trebleCenterLabel = null;
        String trebleRightLabel = null;
        int toneVisibility = 0;
        int balanceVisibility = 0;
        int volumeBarVisibility = 0;
        int deviceButtonsVisibility = 0;
        int volumeSeekbarVisibility = 0;

        // 0x400e2 is the union of the now-playing bits 0x2, 0x20, 0x40 and 0x80 plus the
        // full-refresh bit, so this block is skipped when only sound-device bits are set.
        if ((dirtyFlags & 0x400e2L) != 0) {
            if ((dirtyFlags & 0x40022L) != 0) {
                if (nowPlayingModel != null) {
                    nowPlayingModelName = nowPlayingModel.getName();
                }
            }
            // A null model leaves the fixed-volume flag false, so the normal color and drawable
            // are used.
            if ((dirtyFlags & 0x40082L) != 0) {
                boolean nowPlayingModelVolumeFixed = false;
                if (nowPlayingModel != null) {
                    nowPlayingModelVolumeFixed = nowPlayingModel.isVolumeFixed();
                }
                if ((dirtyFlags & 0x40082L) != 0) {
                    if(nowPlayingModelVolumeFixed) {
                            dirtyFlags |= 0x100000L;
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x800000L;
                    }
                }
                // For example, a fixed volume gives the level3 color and the fixed drawable, while
                // a normal volume gives level7 and the normal drawable.
                volumeTintColor = ViewDataBinding.getColorFromResource(volumeSeekBar, nowPlayingModelVolumeFixed ? R.color.level3 : R.color.level7);
                volumeButtonDrawable = AppCompatResources.getDrawable(muteButton.getContext(),
                        nowPlayingModelVolumeFixed ? R.drawable.now_playing_controls_volume_fixed
                        : R.drawable.now_playing_controls_volume_normal);
            }
            // With a null model the volume stays 0, so the text shows "0" and the seek bar is
            // reset to 0; a volume of 35 gives the text "35" and progress 35.
            if ((dirtyFlags & 0x40042L) != 0) {
                if (nowPlayingModel != null) {
                    nowPlayingModelVolume = nowPlayingModel.getVolume();
                }
                nowPlayingModelVolumeText = Integer.toString(nowPlayingModelVolume);
            }
        }
        // 0x7ff04 covers the sound-device bits 0x4 and 0x100 through 0x20000 plus the full-refresh
        // bit; each inner mask pairs 0x40004 with one property bit.
        if ((dirtyFlags & 0x7ff04L) != 0) {
            if ((dirtyFlags & 0x48004L) != 0) {
                if (soundDeviceModel != null) {
                    bassCenterLabel = soundDeviceModel.getBassCenterLabel();
                }
            }
            // With a null model toneVisibility stays 0, which equals View.VISIBLE, so the tone
            // rows are shown; the balance visibility below has the same default.
            if ((dirtyFlags & 0x42004L) != 0) {
                if (soundDeviceModel != null) {
                    toneVisibility = soundDeviceModel.getToneVisibility();
                }
            }
            if ((dirtyFlags & 0x40104L) != 0) {
                boolean volumeBarVisible = false;
                if (soundDeviceModel != null) {
                    volumeBarVisible = soundDeviceModel.isVolumeBarVisible();
                }
                if ((dirtyFlags & 0x40104L) != 0) {
                    if(volumeBarVisible) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }
                // Drives deviceLayout: shown when the model reports a visible volume bar,
                // otherwise GONE so that it takes no space.
                volumeBarVisibility = (volumeBarVisible) ? (View.VISIBLE) : (View.GONE);
            }
            if ((dirtyFlags & 0x50004L) != 0) {
                if (soundDeviceModel != null) {
                    bassRightLabel = soundDeviceModel.getBassRightLabel();
                }
            }
            if ((dirtyFlags & 0x44004L) != 0) {
                if (soundDeviceModel != null) {
                    bassLeftLabel = soundDeviceModel.getBassLeftLabel();
                }
            }
            if ((dirtyFlags & 0x40404L) != 0) {
                if (soundDeviceModel != null) {
                    trebleLeftLabel = soundDeviceModel.getTrebleLeftLabel();
                }
            }
            if ((dirtyFlags & 0x60004L) != 0) {
                if (soundDeviceModel != null) {
                    balanceVisibility = soundDeviceModel.getBalanceVisibility();
                }
            }
            if ((dirtyFlags & 0x40804L) != 0) {
                if (soundDeviceModel != null) {
                    trebleCenterLabel = soundDeviceModel.getTrebleCenterLabel();
                }
            }
            if ((dirtyFlags & 0x41004L) != 0) {
                if (soundDeviceModel != null) {
                    trebleRightLabel = soundDeviceModel.getTrebleRightLabel();
                }
            }
            if ((dirtyFlags & 0x40204L) != 0) {
                boolean volumeSliderVisible = false;
                if (soundDeviceModel != null) {
                    volumeSliderVisible = soundDeviceModel.isVolumeSliderVisible();
                }
                if ((dirtyFlags & 0x40204L) != 0) {
                    if(volumeSliderVisible) {
                            dirtyFlags |= 0x400000L;
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                            dirtyFlags |= 0x2000000L;
                    }
                }
                // The two visibilities are opposites: when the slider is visible the seek bar
                // shows and the device icon and mute toggle are GONE, and the reverse when it is
                // not; a null model counts as not visible.
                deviceButtonsVisibility = (volumeSliderVisible) ? (View.GONE) : (View.VISIBLE);
                volumeSeekbarVisibility = (volumeSliderVisible) ? (View.VISIBLE) : (View.GONE);
            }
        }

        // Static labels and all listeners are set only on a full refresh, because their inputs
        // never change after construction.
        if ((dirtyFlags & 0x40000L) != 0) {
            // Per these calls, volumeDownButton carries the balance labels, deviceStatusView the
            // bass labels and volumeUpButton the treble labels.
            this.volumeDownButton.setFirstLabel(getRoot().getResources().getString(R.string.balance));
            this.volumeDownButton.setFourthLabel(getRoot().getResources().getString(R.string.balanceLeft));
            this.volumeDownButton.setThirdLabel(getRoot().getResources().getString(R.string.balanceCenter));
            this.volumeDownButton.setSecondLabel(getRoot().getResources().getString(R.string.balanceRight));
            this.deviceStatusView.setFirstLabel(getRoot().getResources().getString(R.string.bass));
            this.deviceIcon.setOnClickListener(mCallback9);
            this.muteToggleButton.setOnClickListener(mCallback10);
            this.deviceNameText.setOnClickListener(mCallback7);
            this.volumeUpButton.setFirstLabel(getRoot().getResources().getString(R.string.treble));
            this.muteButton.setOnClickListener(mCallback6);
            // One adapter call installs start, stop and progress callbacks together; the null
            // skips the adapter's after-change hook.
            SeekBarBindingAdapter.setOnSeekBarChangeListener(volumeSeekBar, mCallback1, mCallback5, mCallback3, null);
        }
        // Each apply step below uses the same mask as the computation of its value, so it never
        // applies a default value that was not recomputed in this pass.
        if ((dirtyFlags & 0x60004L) != 0) {
            this.volumeDownButton.getRoot().setVisibility(balanceVisibility);
        }
        if ((dirtyFlags & 0x44004L) != 0) {
            this.deviceStatusView.setFourthLabel(bassLeftLabel);
        }
        if ((dirtyFlags & 0x48004L) != 0) {
            this.deviceStatusView.setThirdLabel(bassCenterLabel);
        }
        if ((dirtyFlags & 0x50004L) != 0) {
            this.deviceStatusView.setSecondLabel(bassRightLabel);
        }
        if ((dirtyFlags & 0x42004L) != 0) {
            // One tone visibility controls both the bass and the treble rows, while balance has
            // its own value.
            this.deviceStatusView.getRoot().setVisibility(toneVisibility);
            this.volumeUpButton.getRoot().setVisibility(toneVisibility);
        }
        if ((dirtyFlags & 0x40022L) != 0) {
            TextViewBindingAdapter.setText(mboundView1, nowPlayingModelName);
        }
        // The text and the seek bar position share bit 0x40, so the number and the slider stay in
        // step.
        if ((dirtyFlags & 0x40042L) != 0) {
            TextViewBindingAdapter.setText(mboundView2, nowPlayingModelVolumeText);
            SeekBarBindingAdapter.setProgress(volumeSeekBar, nowPlayingModelVolume);
        }
        if ((dirtyFlags & 0x40204L) != 0) {
            this.deviceIcon.setVisibility(deviceButtonsVisibility);
            this.muteToggleButton.setVisibility(deviceButtonsVisibility);
            this.volumeSeekBar.setVisibility(volumeSeekbarVisibility);
        }
        if ((dirtyFlags & 0x40404L) != 0) {
            this.volumeUpButton.setFourthLabel(trebleLeftLabel);
        }
        if ((dirtyFlags & 0x40804L) != 0) {
            this.volumeUpButton.setThirdLabel(trebleCenterLabel);
        }
        if ((dirtyFlags & 0x41004L) != 0) {
            this.volumeUpButton.setSecondLabel(trebleRightLabel);
        }
        if ((dirtyFlags & 0x40104L) != 0) {
            this.deviceLayout.setVisibility(volumeBarVisibility);
        }
        // Drawable and tint both depend on the fixed-volume bit 0x80 and are refreshed together.
        if ((dirtyFlags & 0x40082L) != 0) {
            PlaybackControls.setButtonDrawable(muteButton, volumeButtonDrawable);
            // Tint lists on the progress and thumb exist only from API 21, so older builds keep
            // the default seek-bar colors.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.volumeSeekBar.setProgressTintList(Converters.convertColorToColorStateList(volumeTintColor));
                this.volumeSeekBar.setThumbTintList(Converters.convertColorToColorStateList(volumeTintColor));
            }
        }
        // Included bindings run after this one, so labels and visibility set above are applied in
        // the same frame.
        ViewDataBinding.executeBindingsOn(volumeUpButton);
        ViewDataBinding.executeBindingsOn(deviceStatusView);
        ViewDataBinding.executeBindingsOn(volumeDownButton);
    }

    /**
     * Variable id 22 sets the sound device and 41 the now-playing model; any other id is rejected
     * with false, and a value of the wrong type fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (22 == variableId) {
            setSoundDeviceModel((SoundDevice) variable);
        } else if (41 == variableId) {
            setNowPlayingModel((NowPlayViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
