/*
 * Binds the queue screen: icons, text, colors and visibility come from a QueueViewModel, the list
 * adapter comes from a QueueAdapter, and a NowPlayViewModel goes on to the included transport
 * binding. The QueueViewModel and NowPlayViewModel are registered as observers. Each property
 * notification from the QueueViewModel sets its own dirty bit, so executeBindings refetches and
 * rewrites only the views tied to that property. Four click listeners, created once, report back
 * through onItemClick with ids 1 to 4, which map to the view model's browse or clear-queue
 * actions.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velrofen.heos.control.ui.v3.nowplaying.controlbar.queue.QueueScreen;

import app.nowplay.NowPlayViewModel;
import app.queue.QueueAdapter;
import app.queue.QueueViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;
import seekbar.IndexedClickListener;
import ui.nowplaying.controls.PlaybackControls;

/**
 * Acts as the click handler for its own IndexedClickListeners, which pass their id back to
 * onItemClick.
 */
public class NowPlayingQueueBindingImpl
extends NowPlayingQueueBinding
implements IndexedClickListener.IndexedClickHandler {
    /**
     * Text view in slot 7 that displays the empty-queue title.
     */
    private final AppCompatTextView mboundView1;
    /**
     * These four listeners are built once in the constructor with ids 1 to 4, and onItemClick
     * branches on those ids.
     */
    private final View.OnClickListener mCallback2;
    private final QueueScreen mboundView0;
    private final View.OnClickListener mCallback3;
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback1;
    /**
     * Every bit is set at first; invalidateAll replaces the value with 0x1000.
     */
    private long mDirtyFlags = -1;
    private static final SparseIntArray sViewsWithIds;

    static {
        ViewDataBinding.IncludedLayouts includedLayouts;
        // Sixteen slots: the transport layout is included under the root in slot 0, and its
        // binding lands in slot 8.
        sIncludes = includedLayouts = new ViewDataBinding.IncludedLayouts(16);
        includedLayouts.setIncludes(0, new String[]{"v3_now_playing_transport"}, new int[]{8}, new int[]{com.velrofen.heos.phone.R.layout.v3_now_playing_transport});
        SparseIntArray sparseIntArray;
        // Id-only views go in slots 9 to 15; the view in slot 14 becomes queueContainer.
        sViewsWithIds = sparseIntArray = new SparseIntArray();
        sparseIntArray.put(com.velrofen.heos.phone.R.id.guideListTop, 9);
        sparseIntArray.put(com.velrofen.heos.phone.R.id.guideBtnTopH1, 10);
        sparseIntArray.put(com.velrofen.heos.phone.R.id.guideBtnTopH2, 11);
        sparseIntArray.put(com.velrofen.heos.phone.R.id.guideBtnTopV1, 12);
        sparseIntArray.put(com.velrofen.heos.phone.R.id.guideBtnTopV2, 13);
        sparseIntArray.put(com.velrofen.heos.phone.R.id.listBox, 14);
        sparseIntArray.put(com.velrofen.heos.phone.R.id.separator, 15);
    }

    public NowPlayingQueueBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 16, sIncludes, sViewsWithIds));
    }

    private NowPlayingQueueBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objectArray) {
        // The slot indices decide which view each field gets: 4 is prevButton, 1 nextButton, 3
        // titleText, 2 subtitleText, 6 controlsLayout and 5 queueList.
        super(bindingComponent, view, 3, (AppCompatImageButton) objectArray[4], (AppCompatImageButton) objectArray[1], (AppCompatTextView) objectArray[3], (AppCompatTextView) objectArray[2], (LinearLayoutCompat) objectArray[6], (Guideline) objectArray[10], (Guideline) objectArray[11], (Guideline) objectArray[12], (Guideline) objectArray[13], (Guideline) objectArray[9], (RecyclerView) objectArray[5], (FrameLayout) objectArray[14], (View) objectArray[15], (ButtonBarBinding) objectArray[8]);
        this.prevButton.setTag(null);
        this.nextButton.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.controlsLayout.setTag(null);
        this.queueList.setTag(null);
        this.mboundView0 = (QueueScreen) objectArray[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (AppCompatTextView) objectArray[7];
        this.mboundView1.setTag(null);
        this.setContainedBinding(this.transportBinding);
        this.setRootTag(view);
        this.mCallback4 = new IndexedClickListener(this, 4);
        this.mCallback2 = new IndexedClickListener(this, 2);
        this.mCallback3 = new IndexedClickListener(this, 3);
        this.mCallback1 = new IndexedClickListener(this, 1);
        this.invalidateAll();
    }

    /**
     * Maps each QueueViewModel property notification to a bit from 0x10 to 0x800 so that only that
     * value is refetched. fieldId 0 sets bit 1, which every property mask includes, so it
     * refreshes all of them. Unknown ids return false and nothing is rebound.
     */
    private boolean onChangeTransportState(QueueViewModel queueViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags = this.mDirtyFlags | 1L;
            }
            return true;
        }
        if (fieldId == 54) {
            synchronized (this) {
                this.mDirtyFlags = this.mDirtyFlags | 0x10L;
            }
            return true;
        }
        if (fieldId == 53) {
            synchronized (this) {
                this.mDirtyFlags = this.mDirtyFlags | 0x20L;
            }
            return true;
        }
        if (fieldId == 18) {
            synchronized (this) {
                this.mDirtyFlags = this.mDirtyFlags | 0x40L;
            }
            return true;
        }
        if (fieldId == 16) {
            synchronized (this) {
                this.mDirtyFlags = this.mDirtyFlags | 0x80L;
            }
            return true;
        }
        if (fieldId == 17) {
            synchronized (this) {
                this.mDirtyFlags = this.mDirtyFlags | 0x100L;
            }
            return true;
        }
        if (fieldId == 30) {
            synchronized (this) {
                this.mDirtyFlags = this.mDirtyFlags | 0x200L;
            }
            return true;
        }
        if (fieldId == 25) {
            synchronized (this) {
                this.mDirtyFlags = this.mDirtyFlags | 0x400L;
            }
            return true;
        }
        if (fieldId == 24) {
            synchronized (this) {
                this.mDirtyFlags = this.mDirtyFlags | 0x800L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTransportBinding(ButtonBarBinding buttonBarBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags = this.mDirtyFlags | 4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handler for slot 1: only fieldId 0 sets bit 2, which makes executeBindings hand the model to
     * the transport binding again.
     */
    private boolean onChangeMediaInfo(NowPlayViewModel nowPlayViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags = this.mDirtyFlags | 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1000 is part of every mask, so a full pass refreshes all views, reattaches the
            // click listeners and reruns the child.
            this.mDirtyFlags = 4096L;
        }
        this.transportBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            return this.onChangeTransportState((QueueViewModel) object, fieldId);
        }
        if (localFieldId == 1) {
            return this.onChangeMediaInfo((NowPlayViewModel) object, fieldId);
        }
        if (localFieldId == 2) {
            return this.onChangeTransportBinding((ButtonBarBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void setQueueState(QueueAdapter queueAdapter) {
        // Not registered for notifications, so the list adapter changes only when this setter is
        // called again.
        this.queueState = queueAdapter;
        synchronized (this) {
            this.mDirtyFlags = this.mDirtyFlags | 8L;
        }
        this.notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    public void setTransportState(QueueViewModel queueViewModel) {
        // Registers the view model in slot 0, replacing any earlier one, so that its property
        // changes reach onChangeTransportState.
        this.updateRegistration(0, queueViewModel);
        this.transportState = queueViewModel;
        synchronized (this) {
            this.mDirtyFlags = this.mDirtyFlags | 1L;
        }
        this.notifyPropertyChanged(94);
        super.requestRebind();
    }

    @Override
    public void setMediaInfo(NowPlayViewModel nowPlayViewModel) {
        // Registers the model in slot 1, so notifications from it mark bit 2 through
        // onChangeMediaInfo.
        this.updateRegistration(1, nowPlayViewModel);
        this.mediaInfo = nowPlayViewModel;
        synchronized (this) {
            this.mDirtyFlags = this.mDirtyFlags | 2L;
        }
        this.notifyPropertyChanged(106);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int callbackId, View view) {
        if (callbackId != 1) {
            if (callbackId != 2) {
                if (callbackId != 3) {
                    QueueViewModel queueViewModel2;
                    if (callbackId == 4 && (queueViewModel2 = this.transportState) != null) {
                        queueViewModel2.onClearQueueClick();
                    }
                } else {
                    QueueViewModel queueViewModel3 = this.transportState;
                    if (queueViewModel3 != null) {
                        queueViewModel3.onClearQueueClick();
                    }
                }
            } else {
                QueueViewModel queueViewModel = this.transportState;
                if (queueViewModel != null) {
                    queueViewModel.onBrowseClick();
                }
            }
        } else {
            QueueViewModel queueViewModel = this.transportState;
            if (queueViewModel != null) {
                queueViewModel.onBrowseClick();
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the flags under the lock means a notification that arrives
            // mid-pass sets fresh bits for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        QueueViewModel queueViewModel = this.transportState;
        NowPlayViewModel nowPlayViewModel = this.mediaInfo;
        QueueAdapter queueAdapter = this.queueState;
        int emptyVisibility = 0;
        int clearButtonColor = 0;
        int addColor = 0;
        int emptyState = 0;
        String clearButtonTitle = null;
        int addIconRes = 0;
        String emptyQueueTitle = null;
        int removeIconRes = 0;
        // 0x1FF1 is the union of all eight property masks, so the getters are skipped when only
        // mediaInfo, queueState or the included binding changed.
        if ((dirtyFlags & 0x1FF1L) != 0L) {
            // Each mask is the property's bit plus 1 and 0x1000. Example: a notification with
            // fieldId 54 sets 0x10, which matches 0x1011 and no other mask, so only addIconRes is
            // refetched and only nextButton is updated.
            if ((dirtyFlags & 0x1011L) != 0L && queueViewModel != null) {
                addIconRes = queueViewModel.getAddIconRes();
            }
            if ((dirtyFlags & 0x1801L) != 0L && queueViewModel != null) {
                emptyQueueTitle = queueViewModel.getEmptyQueueTitle();
            }
            if ((dirtyFlags & 0x1101L) != 0L && queueViewModel != null) {
                removeIconRes = queueViewModel.getRemoveIconRes();
            }
            if ((dirtyFlags & 0x1041L) != 0L && queueViewModel != null) {
                clearButtonTitle = queueViewModel.getClearButtonTitle();
            }
            if ((dirtyFlags & 0x1401L) != 0L && queueViewModel != null) {
                emptyVisibility = queueViewModel.getEmptyVisibility();
            }
            if ((dirtyFlags & 0x1081L) != 0L && queueViewModel != null) {
                clearButtonColor = queueViewModel.getClearButtonColor();
            }
            if ((dirtyFlags & 0x1201L) != 0L && queueViewModel != null) {
                emptyState = queueViewModel.getEmptyState();
            }
            if ((dirtyFlags & 0x1021L) != 0L && queueViewModel != null) {
                addColor = queueViewModel.getAddColor();
            }
        }
        long mediaInfoDirty = dirtyFlags & 0x1002L;
        long queueStateDirty = dirtyFlags & 0x1008L;
        // The listeners are final and never replaced, so they are attached only on a full pass.
        if ((dirtyFlags & 0x1000L) != 0L) {
            this.prevButton.setOnClickListener(this.mCallback4);
            this.nextButton.setOnClickListener(this.mCallback1);
            this.titleText.setOnClickListener(this.mCallback3);
            this.subtitleText.setOnClickListener(this.mCallback2);
        }
        // With a null transportState the defaults are still written, for example icon 0, color 0
        // and visibility 0, which is View.VISIBLE.
        if ((dirtyFlags & 0x1101L) != 0L) {
            PlaybackControls.setButtonResource(this.prevButton, removeIconRes);
        }
        if ((dirtyFlags & 0x1011L) != 0L) {
            PlaybackControls.setButtonResource(this.nextButton, addIconRes);
        }
        if ((dirtyFlags & 0x1041L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, clearButtonTitle);
        }
        if ((dirtyFlags & 0x1081L) != 0L) {
            this.titleText.setTextColor(clearButtonColor);
        }
        if ((dirtyFlags & 0x1021L) != 0L) {
            this.subtitleText.setTextColor(addColor);
        }
        if ((dirtyFlags & 0x1401L) != 0L) {
            this.controlsLayout.setVisibility(emptyVisibility);
        }
        // The adapter is swapped in only after setQueueState or on a full pass.
        if (queueStateDirty != 0L) {
            this.queueList.setAdapter(queueAdapter);
        }
        if ((dirtyFlags & 0x1201L) != 0L) {
            this.queueList.setVisibility(emptyState);
        }
        if ((dirtyFlags & 0x1801L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView1, emptyQueueTitle);
        }
        if (mediaInfoDirty != 0L) {
            // The transport child receives the model, null included, whenever mediaInfo changed or
            // on a full pass.
            this.transportBinding.setModel(nowPlayViewModel);
        }
        // Runs the child now, so the model just set on it applies in this same pass.
        ViewDataBinding.executeBindingsOn(this.transportBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.transportBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (51 == variableId) {
            setQueueState((QueueAdapter) variable);
        } else if (94 == variableId) {
            setTransportState((QueueViewModel) variable);
        } else if (106 == variableId) {
            setMediaInfo((NowPlayViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
