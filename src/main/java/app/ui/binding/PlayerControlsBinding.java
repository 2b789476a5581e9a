/*
 * Binds a NowPlayViewModel to a row of eight transport buttons, a title text and a spacer, in both
 * directions. Model property changes reach onFieldChange, markDirtyFlag maps each property id to
 * one bit of mDirtyFlags, and the next executeBindings pass reads only the getters behind set bits
 * and pushes results through PlaybackControls or visibility setters. Taps flow back through
 * IndexedClickListener, which reports a fixed index to onItemClick, where it becomes a
 * TransportItem for the model. Until setModel or setVariable supplies a model, getters are skipped
 * and taps are ignored.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velrelor.aios.aci.MediaPlayer;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseThumbButton;

import ui.nowplaying.controls.PlaybackControls;
import app.devices.PlayerController;
import app.nowplay.NowPlayViewModel;
import seekbar.IndexedClickListener;

public class PlayerControlsBinding extends ButtonBarBinding implements IndexedClickListener.IndexedClickHandler {
    /**
     * Both tables are null because mapBindings finds all eleven views through their binding tags,
     * with no included layouts or views located by id alone.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * The Space is held here because the base class takes no such view; its visibility follows the
     * sixth button.
     */
    private final Space spacer;
    /**
     * Each listener carries the index onItemClick switches on: 1 thumbs down, 2 repeat, 3 back, 4
     * play, 5 forward, 6 scan, 7 favorite, 8 shuffle, 9 thumbs up.
     */
    private final View.OnClickListener playListener;
    private final View.OnClickListener favoriteListener;
    private final View.OnClickListener forwardListener;
    private final View.OnClickListener thumbDownListener;
    private final View.OnClickListener thumbUpListener;
    private final View.OnClickListener shuffleListener;
    private final View.OnClickListener repeatListener;
    private final View.OnClickListener scanListener;
    private final View.OnClickListener backListener;
    /**
     * Bits 0 to 16 mark model properties, bit 0 also meaning the whole model changed, and bit 17
     * (131072) marks a full rebind. Starting at -1 sets every bit, so hasPendingBindings reports
     * true before the first pass.
     */
    private long mDirtyFlags = -1L;

    public PlayerControlsBinding(DataBindingComponent bindingComponent, View root) {
        // The layout holds eleven tagged views, so bindings has indices 0 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private PlayerControlsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 0 is the root LinearLayout and index 8 is the Space kept in this class; every
        // other index is cast and handed to the base constructor.
        super(bindingComponent, root, 1, (AppCompatImageButton) bindings[5], (AppCompatImageButton) bindings[4], (AppCompatImageButton) bindings[2], (AppCompatImageButton) bindings[3], (AppCompatImageButton) bindings[9], (AppCompatImageButton) bindings[7], (AutoFitTextView) bindings[6], (AppCompatImageButton) bindings[1], (AppCompatImageButton) bindings[10], (LinearLayout) bindings[0]);
        // Clearing the tags removes the markers mapBindings used to locate each view.
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);
        this.fourthButton.setTag(null);
        this.fifthButton.setTag(null);
        this.sixthButton.setTag(null);
        this.spacer = (Space) bindings[8];
        this.spacer.setTag(null);
        this.titleText.setTag(null);
        this.seventhButton.setTag(null);
        this.eighthButton.setTag(null);
        this.buttonBar.setTag(null);
        // Registers this binding on the root view so the library can return it from that view
        // later.
        setRootTag(root);
        this.playListener = new IndexedClickListener(this, 4);
        this.favoriteListener = new IndexedClickListener(this, 7);
        this.forwardListener = new IndexedClickListener(this, 5);
        this.thumbDownListener = new IndexedClickListener(this, 1);
        this.thumbUpListener = new IndexedClickListener(this, 9);
        this.shuffleListener = new IndexedClickListener(this, 8);
        this.repeatListener = new IndexedClickListener(this, 2);
        this.scanListener = new IndexedClickListener(this, 6);
        this.backListener = new IndexedClickListener(this, 3);
        // Queues the first pass, which attaches the click listeners and sets every view from the
        // current model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 17 is set; every mask tested in executeBindings includes it, so the next
            // pass refreshes all views and reattaches listeners.
            this.mDirtyFlags = 131072;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any dirty bit waits for executeBindings.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, holding the model registered in setModel; changes
        // from any other slot are ignored.
        switch (localFieldId) {
            case 0:
                return markDirtyFlag((NowPlayViewModel) object, fieldId);
            default:
                return false;
        }
    }

    // Sets the dirty bit belonging to the model property that changed.
    private boolean markDirtyFlag(NowPlayViewModel object, int fieldId) {
        // Field id 0 sets bit 0, the same bit setModel sets, and bit 0 appears in every
        // model-driven mask, so it refreshes all model-dependent views.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 102) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 85) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == 98) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == 52) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        } else if (fieldId == 100) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        } else if (fieldId == 107) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        } else if (fieldId == 43) {
            synchronized (this) {
                this.mDirtyFlags |= 128;
            }
            return true;
        } else if (fieldId == 97) {
            synchronized (this) {
                this.mDirtyFlags |= 256;
            }
            return true;
        } else if (fieldId == 105) {
            synchronized (this) {
                this.mDirtyFlags |= 512;
            }
            return true;
        } else if (fieldId == 55) {
            synchronized (this) {
                this.mDirtyFlags |= 1024;
            }
            return true;
        } else if (fieldId == 95) {
            synchronized (this) {
                this.mDirtyFlags |= 2048;
            }
            return true;
        } else if (fieldId == 104) {
            synchronized (this) {
                this.mDirtyFlags |= 4096;
            }
            return true;
        } else if (fieldId == 101) {
            synchronized (this) {
                this.mDirtyFlags |= 8192;
            }
            return true;
        } else if (fieldId == 56) {
            synchronized (this) {
                this.mDirtyFlags |= 16384;
            }
            return true;
        } else if (fieldId == 103) {
            synchronized (this) {
                this.mDirtyFlags |= 32768;
            }
            return true;
        } else if (fieldId != 86) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 65536;
            }
            return true;
        }
    }

    @Override
    public void setModel(NowPlayViewModel model) {
        // Moves the property-change listener in slot 0 from the previous model to this one, so
        // later changes on the new model reach onFieldChange.
        updateRegistration(0, model);
        this.model = model;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // 122 is the same id setVariable routes here.
        notifyPropertyChanged(122);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int index, View view) {
        // Each case reads the model once; with no model the tap does nothing, and an index without
        // a case is ignored.
        switch (index) {
            case 1:
                NowPlayViewModel localModel = this.model;
                Object modelres = localModel != null ? NowPlayViewModel.TransportItem.THUMBDOWN : null;
                if (modelres != null) {
                    localModel.transportItemTapped(NowPlayViewModel.TransportItem.THUMBDOWN);
                    return;
                }
                return;
            case 2:
                NowPlayViewModel localModel3 = this.model;
                Object modelres2 = localModel3 != null ? NowPlayViewModel.TransportItem.REPEAT : null;
                if (modelres2 != null) {
                    localModel3.transportItemTapped(NowPlayViewModel.TransportItem.REPEAT);
                    return;
                }
                return;
            case 3:
                NowPlayViewModel localModel5 = this.model;
                Object modelres4 = localModel5 != null ? NowPlayViewModel.TransportItem.BACK : null;
                if (modelres4 != null) {
                    localModel5.transportItemTapped(NowPlayViewModel.TransportItem.BACK);
                    return;
                }
                return;
            case 4:
                NowPlayViewModel localModel7 = this.model;
                Object modelres6 = localModel7 != null ? NowPlayViewModel.TransportItem.PLAY : null;
                if (modelres6 != null) {
                    localModel7.transportItemTapped(NowPlayViewModel.TransportItem.PLAY);
                    return;
                }
                return;
            case 5:
                NowPlayViewModel localModel9 = this.model;
                Object modelres8 = localModel9 != null ? NowPlayViewModel.TransportItem.FORWARD : null;
                if (modelres8 != null) {
                    localModel9.transportItemTapped(NowPlayViewModel.TransportItem.FORWARD);
                    return;
                }
                return;
            case 6:
                NowPlayViewModel localModel12 = this.model;
                Object modelres11 = localModel12 != null ? NowPlayViewModel.TransportItem.SCAN : null;
                if (modelres11 != null) {
                    localModel12.transportItemTapped(NowPlayViewModel.TransportItem.SCAN);
                    return;
                }
                return;
            case 7:
                NowPlayViewModel localModel14 = this.model;
                Object modelres13 = localModel14 != null ? NowPlayViewModel.TransportItem.FAVORITE : null;
                if (modelres13 != null) {
                    localModel14.transportItemTapped(NowPlayViewModel.TransportItem.FAVORITE);
                    return;
                }
                return;
            case 8:
                NowPlayViewModel localModel16 = this.model;
                Object modelres15 = localModel16 != null ? NowPlayViewModel.TransportItem.SHUFFLE : null;
                if (modelres15 != null) {
                    localModel16.transportItemTapped(NowPlayViewModel.TransportItem.SHUFFLE);
                    return;
                }
                return;
            case 9:
                NowPlayViewModel localModel18 = this.model;
                Object modelres17 = localModel18 != null ? NowPlayViewModel.TransportItem.THUMBUP : null;
                if (modelres17 != null) {
                    localModel18.transportItemTapped(NowPlayViewModel.TransportItem.THUMBUP);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are copied and cleared under the lock so a property change arriving mid-pass sets
        // fresh bits and causes another pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Getters run only when the model is non-null and their mask is dirty; otherwise locals
        // keep their defaults, so with no model a full pass hides the sixth button, spacer and
        // title text and disables the title text.
        NowPlayViewModel model = this.model;
        NowPlayViewModel.ThumbState thumbState = null;
        boolean isAutoPlay = false;
        boolean isScanning = false;
        boolean isRepeatEnabled = false;
        boolean isThumbsDownOn = false;
        PlayerController.RepeatMode repeatState = null;
        boolean isThumbsUpOn = false;
        boolean isBuffering = false;
        BaseThumbButton.ThumbState thumbDownButton = null;
        BaseThumbButton.ThumbState thumbUpButton = null;
        boolean isStopped = false;
        MediaPlayer.PlayerState playerState = null;
        boolean isShuffleOn = false;
        boolean isHeaderVisible = false;
        int sixthButtonVISIBLE = 0;
        boolean isPlayEnabled = false;
        int titleTextVISIBLE = 0;
        boolean isThumbsEnabled = false;
        // 262143 covers bits 0 through 17, so this block runs when any model or full-rebind bit is
        // set.
        if ((dirtyFlags & 262143) != 0) {
            if ((dirtyFlags & 132097) != 0 && model != null) {
                isAutoPlay = model.isAutoPlay();
            }
            if ((dirtyFlags & 155649) != 0 && model != null) {
                isScanning = model.isScanning();
                isRepeatEnabled = model.isRepeatEnabled();
            }
            if ((dirtyFlags & 131097) != 0 && model != null) {
                isThumbsDownOn = model.isThumbsDownOn();
                repeatState = model.getRepeatState();
            }
            if ((dirtyFlags & 131169) != 0 && model != null) {
                isThumbsUpOn = model.isThumbsUpOn();
            }
            if ((dirtyFlags & 229377) != 0 && model != null) {
                isBuffering = model.isBuffering();
                thumbDownButton = model.getThumbDownButton();
            }
            if ((dirtyFlags & 131079) != 0 && model != null) {
                thumbUpButton = model.getThumbUpButton();
                isStopped = model.isStopped();
            }
            if ((dirtyFlags & 131457) != 0 && model != null) {
                isShuffleOn = model.isShuffleOn();
                playerState = model.getPlayerState();
            }
            if ((dirtyFlags & 137217) != 0) {
                if (model != null) {
                    thumbState = model.getThumbState();
                    isHeaderVisible = model.isHeaderVisible();
                }
                if ((dirtyFlags & 133121) != 0) {
                    dirtyFlags |= isHeaderVisible ? 2097152 : 1048576;
                }
                // The sixth button is GONE only when its header-visible mask (133121) is dirty and
                // the header is not visible; it is applied only under that mask, so the VISIBLE
                // default never reaches the view on other passes.
                if ((dirtyFlags & 133121) != 0 && !isHeaderVisible) {
                    sixthButtonVISIBLE = View.GONE;
                } else {
                    sixthButtonVISIBLE = View.VISIBLE;
                }
            }
            if ((dirtyFlags & 131681) != 0) {
                if (model != null) {
                    isPlayEnabled = model.isPlayEnabled();
                }
                if ((dirtyFlags & 131105) != 0) {
                    dirtyFlags |= isPlayEnabled ? 524288 : 262144;
                }
                // Same rule for the title text: hidden when the play-enabled mask is dirty and
                // play is disabled.
                if ((dirtyFlags & 131105) != 0 && !isPlayEnabled) {
                    titleTextVISIBLE = View.GONE;
                } else {
                    titleTextVISIBLE = View.VISIBLE;
                }
            }
            if ((dirtyFlags & 131617) != 0 && model != null) {
                isThumbsEnabled = model.isThumbsEnabled();
            }
        }
        // Click listeners are attached only on a full rebind.
        if ((dirtyFlags & 131072) != 0) {
            this.firstButton.setOnClickListener(this.forwardListener);
            this.secondButton.setOnClickListener(this.playListener);
            this.thirdButton.setOnClickListener(this.repeatListener);
            this.fourthButton.setOnClickListener(this.backListener);
            this.fifthButton.setOnClickListener(this.shuffleListener);
            this.sixthButton.setOnClickListener(this.favoriteListener);
            this.titleText.setOnClickListener(this.scanListener);
            this.seventhButton.setOnClickListener(this.thumbDownListener);
            this.eighthButton.setOnClickListener(this.thumbUpListener);
        }
        // Masks below are the ones used when reading each value, so every helper gets values read
        // in this same pass; the first button's mask 131617 lies inside the wider 131681 used to
        // read isPlayEnabled.
        if ((dirtyFlags & 131617) != 0) {
            PlaybackControls.setControlState(this.firstButton, isThumbsEnabled, isPlayEnabled);
        }
        if ((dirtyFlags & 131457) != 0) {
            PlaybackControls.updatePlayPauseState(this.secondButton, playerState, isShuffleOn);
        }
        if ((dirtyFlags & 131097) != 0) {
            PlaybackControls.updateRepeatButton(this.thirdButton, isThumbsDownOn, repeatState);
        }
        if ((dirtyFlags & 131169) != 0) {
            PlaybackControls.setDisabledControlState(this.fourthButton, isThumbsUpOn, isPlayEnabled);
        }
        if ((dirtyFlags & 155649) != 0) {
            PlaybackControls.updateShuffleButton(this.fifthButton, isScanning, isRepeatEnabled);
        }
        if ((dirtyFlags & 133121) != 0) {
            this.sixthButton.setVisibility(sixthButtonVISIBLE);
            // The spacer takes the same visibility as the sixth button, so both appear and
            // disappear together.
            this.spacer.setVisibility(sixthButtonVISIBLE);
        }
        if ((dirtyFlags & 137217) != 0) {
            PlaybackControls.updateFavoriteButton(this.sixthButton, isHeaderVisible, thumbState);
        }
        if ((dirtyFlags & 132097) != 0) {
            this.titleText.setEnabled(isAutoPlay);
        }
        if ((dirtyFlags & 131105) != 0) {
            this.titleText.setVisibility(titleTextVISIBLE);
        }
        if ((dirtyFlags & 131079) != 0) {
            PlaybackControls.updateThumbsDownButton(this.seventhButton, isStopped, thumbUpButton);
        }
        if ((dirtyFlags & 229377) != 0) {
            PlaybackControls.updateThumbsUpButton(this.eighthButton, isBuffering, thumbDownButton);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 122 is accepted; a non-model value throws ClassCastException from the cast, and
        // any other id returns false.
        if (122 == variableId) {
            setModel((NowPlayViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
