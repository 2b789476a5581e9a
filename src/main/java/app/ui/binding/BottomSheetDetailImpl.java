/*
 * Binds a bottom sheet's list and two text views to three variables: a title string, a subtitle
 * string and an adapter for the list. Each setter stores its value, sets one bit in mDirtyFlags
 * and requests a rebind. executeBindings later copies and clears those bits under the object lock
 * and updates only the views whose bits are set. No observable object is registered, so values
 * change only through the setters or through setVariable, which routes variable ids 1, 2 and 29 to
 * them.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import nowplaying.IconListAdapter;

public class BottomSheetDetailImpl extends TunerBottomSheetBinding  {

    /**
     * sViewsWithIds maps view ids to their slots in the 7-entry array that mapBindings fills. The
     * other slots come from views that carry binding tags, and the constructor clears those tags
     * with setTag(null).
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.velrofen.heos.phone.R.id.handle, 4);
        sViewsWithIds.put(com.onesignal.R.id.spacer, 5);
        sViewsWithIds.put(com.velrofen.heos.phone.R.id.cancel, 6);
    }
    /**
     * Holds the pending-change bits listed in the flag mapping below. The constructor's call to
     * invalidateAll replaces the initial -1 with 0x8, so the first executeBindings refreshes every
     * bound view.
     */
    private long mDirtyFlags = -1L;

    public BottomSheetDetailImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private BottomSheetDetailImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes a local field count of 0 because this binding registers no observer. The array
        // slots are cast to the view types the base constructor expects, in its argument order.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (TextView) bindings[2]
            , (android.view.View) bindings[5]
            , (TextView) bindings[1]
            );
        this.rootLayout.setTag(null);
        this.listView.setTag(null);
        this.emptyText.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the all-views bit. It is part of every mask in executeBindings (0x9, 0xa,
                // 0xc), so the adapter and both texts are rebound.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setTitle(String Title) {
        // Only bit 0x2 is set. The next executeBindings then passes mask 0xa but not 0x9 or 0xc,
        // so only emptyText receives the new title.
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(String Subtitle) {
        this.mSubtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setViewModel(IconListAdapter ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The bits are copied and cleared under the same lock the setters use. A setter running at
        // the same time either lands in this pass or leaves a fresh bit for the next one, so its
        // change is not dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        IconListAdapter viewModelValue = mViewModel;
        String subtitleValue = mSubtitle;
        String titleValue = mTitle;
        if ((dirtyFlags & 0x9L) != 0) {
            this.listView.setAdapter(viewModelValue);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // The title goes to emptyText and the subtitle to footerText. Each is updated only
            // when its own bit or the 0x8 bit is set.
            TextViewBindingAdapter.setText(this.emptyText, titleValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.footerText, subtitleValue);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): title
        flag 2 (0x4L): subtitle
        flag 3 (0x8L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any id other than 1, 2 or 29. A value of the wrong type throws
        // ClassCastException at the cast.
        boolean variableSet = true;
        if (1 == variableId) {
            setTitle((String) variable);
        } else if (2 == variableId) {
            setSubtitle((String) variable);
        } else if (29 == variableId) {
            setViewModel((IconListAdapter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
