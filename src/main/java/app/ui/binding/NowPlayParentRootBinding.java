/*
 * Concrete binding for the parent now-playing layout: mapBindings locates the root and six
 * id-marked views, the base constructor stores them, and the root is tagged with this binding.
 * Change tracking is a dirty-flag word guarded by synchronized(this): invalidateAll and view-model
 * callbacks set bits, hasPendingBindings reports them, and executeBindings clears them without
 * updating any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velrofen.heos.phone.R;
import app.nowplay.NowPlayViewModel;

import com.velrofen.heos.control.ui.v3.nowplaying.NowPlayParentView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class NowPlayParentRootBinding extends NowPlayParentBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // 0x1 view model, 0x2 invalidate all
    private long mDirtyFlags = -1L;
    @NonNull
    private final NowPlayParentView nowPlayParentView;

    static {
        // Maps each view id to its slot in the array mapBindings returns; slot 0 is the root, so
        // these run 1 to 6.
        final SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.guidelineTop, 1);
        sViewsWithIds.put(R.id.guidelineBottom, 2);
        sViewsWithIds.put(R.id.guidelineLeft, 3);
        sViewsWithIds.put(R.id.guidelineRight, 4);
        sViewsWithIds.put(R.id.root_layout, 5);
        sViewsWithIds.put(R.id.bottom_navigation_view, 6);
    }

    public NowPlayParentRootBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View view) {
        // 7 is the array size: the root in slot 0 plus the six ids from the static block.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, NowPlayParentRootBinding.sIncludes, NowPlayParentRootBinding.sViewsWithIds));
    }

    private NowPlayParentRootBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View view, @NonNull final Object[] bindings) {
        // Casts each slot by the numbers set in sViewsWithIds, e.g. slot 6 is
        // R.id.bottom_navigation_view; the 1 reserves observable slot 0 for the view model.
        super(bindingComponent, view, 1, (BottomNavigationView)bindings[6], (Guideline)bindings[2], (Guideline)bindings[3], (Guideline)bindings[4], (Guideline)bindings[1], (FrameLayout)bindings[5]);
        (this.nowPlayParentView = (NowPlayParentView)bindings[0]).setTag((Object)null);
        // Records this binding on the root view so DataBindingUtil.getBinding can find it later.
        setRootTag(view);
        this.invalidateAll();
    }

    private boolean onViewModelChanged(final NowPlayViewModel nowPlayViewModel, final int fieldId) {
        // Field id 0 means the whole observable changed; any other property is reported as not
        // handled.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable final Object object, final int fieldId) {
        // Only local slot 0 is routed; any other slot returns false, so no rebind is scheduled.
        return localFieldId == 0 && this.onViewModelChanged((NowPlayViewModel)object, fieldId);
    }

    @Override
    public void setViewModel(@Nullable final NowPlayViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole of a rebind here, so hasPendingBindings turns false
            // after each run.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, since the word starts at -1
            // and invalidateAll then sets 2.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 122 is the id for the view model; any other id returns false so the caller can report an
        // unknown variable.
        if (122 == variableId) {
            setViewModel((NowPlayViewModel) variable);
            return true;
        }
        return false;
    }
}
