/*
 * Binds the generic bottom sheet: listModel becomes the list's adapter, and an observable sheet
 * model supplies the header and footer text. setSheetModel registers the model in observer slot 0.
 * Later property notifications then reach onFieldChange and set finer bits (0x4 for the footer,
 * 0x8 for the header) instead of the whole-model bit 0x1. executeBindings clears the bits under
 * the lock, reads each text only when its own bit or a broader bit is set, and updates only those
 * views.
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
import app.ui.list.ListModel;
import app.nowplaying.cinema.CinemaSettingsModel;

public class BottomSheetGenericImpl extends BottomSheetGenericBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.velrofen.heos.phone.R.id.handle, 4);
        sViewsWithIds.put(com.onesignal.R.id.spacer, 5);
        sViewsWithIds.put(com.velrofen.heos.phone.R.id.cancel, 6);
    }
    /**
     * Holds the pending-change bits listed in the flag mapping below. invalidateAll replaces them
     * with 0x10, which every mask in executeBindings includes.
     */
    private long mDirtyFlags = -1L;

    public BottomSheetGenericImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private BottomSheetGenericImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observer slot that updateRegistration(0,
        // ...) uses for the sheet model.
        super(bindingComponent, root, 1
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
        this.headerText.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
    public void setSheetModel(CinemaSettingsModel SheetModel) {
        // Registering first moves the listener from any previous model to this one, so only the
        // current model's changes mark the binding dirty. Passing null just removes the listener.
        updateRegistration(0, SheetModel);
        this.sheetModel = SheetModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void setListModel(ListModel ListModel) {
        this.listModel = ListModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onSheetModelChanged((CinemaSettingsModel) object, fieldId);
        }
        return false;
    }
    private boolean onSheetModelChanged(CinemaSettingsModel SheetModel, int fieldId) {
        // Field id 0 means all properties changed, so the whole-model bit is set and both texts
        // are read again. Id 2 marks only the footer text and id 1 only the header text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Any other property id is ignored, and false reports that nothing was invalidated.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ListModel listModelValue = listModel;
        CinemaSettingsModel sheetModelValue = sheetModel;
        String sheetModelFooterText = null;
        String sheetModelHeaderText = null;
        // Example: a footer-only change sets 0x4. Both 0x4 & 0x1d and 0x4 & 0x15 are nonzero, so
        // getFooterText is read. 0x4 & 0x19 and 0x4 & 0x12 are zero, so the header and the adapter
        // are left alone.
        if ((dirtyFlags & 0x1dL) != 0) {
            if ((dirtyFlags & 0x15L) != 0) {
                // With no sheet model the text stays null, and null is passed to the view.
                if (sheetModelValue != null) {
                    sheetModelFooterText = sheetModelValue.getFooterText();
                }
            }
            if ((dirtyFlags & 0x19L) != 0) {
                if (sheetModelValue != null) {
                    sheetModelHeaderText = sheetModelValue.getHeaderText();
                }
            }
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // Runs on the listModel bit 0x2 or on the full-invalidate bit 0x10.
            this.listView.setAdapter(listModelValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.headerText, sheetModelHeaderText);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            TextViewBindingAdapter.setText(this.footerText, sheetModelFooterText);
        }
    }
    /* flag mapping
        flag 0 (0x1L): sheetModel
        flag 1 (0x2L): listModel
        flag 2 (0x4L): sheetModel footer text
        flag 3 (0x8L): sheetModel header text
        flag 4 (0x10L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts only ids 15 and 29. Any other id returns false.
        boolean variableSet = true;
        if (15 == variableId) {
            setSheetModel((CinemaSettingsModel) variable);
        } else if (29 == variableId) {
            setListModel((ListModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
