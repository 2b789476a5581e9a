/*
 * Binds the inputs bottom sheet: inputsModel becomes the list's adapter, and a click listener on
 * titleText leads to onItemClick, which calls the sheet model's onButtonClick. The sheet model is
 * observed in slot 0, but executeBindings reads no value from it; it is read only when a click
 * arrives. The listener is attached only on the full-invalidate bit. The adapter is set on that
 * bit or on the inputsModel bit.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.nowplaying.cinema.CinemaSettingsModel;
import app.nowplaying.cinema.InputList;
import seekbar.IndexedClickListener;

public class BottomSheetInputsImpl extends BottomSheetInputsBinding implements IndexedClickListener.IndexedClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // This layout puts its views in different slots from the generic sheet: the list is in
        // slot 1 and titleText in slot 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.velrofen.heos.phone.R.id.handle, 3);
        sViewsWithIds.put(com.onesignal.R.id.title, 4);
        sViewsWithIds.put(com.onesignal.R.id.message, 5);
        sViewsWithIds.put(com.onesignal.R.id.spacer, 6);
    }
    private long mDirtyFlags = -1L;
    // listeners
    private final View.OnClickListener mCallback1;

    public BottomSheetInputsImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private BottomSheetInputsImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[2]
            , (AppCompatImageView) bindings[3]
            , (RecyclerView) bindings[1]
            , (TextView) bindings[5]
            , (View) bindings[6]
            , (TextView) bindings[4]
            );
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.listView.setTag(null);
        setRootTag(root);
        // listeners
        this.mCallback1 = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-invalidate bit. It is the only bit that attaches the click
                // listener and is part of the adapter mask 0x6.
                mDirtyFlags = 0x4L;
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
        // Moves the observer to the new model so that later changes to it reach onFieldChange.
        updateRegistration(0, SheetModel);
        this.sheetModel = SheetModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void setInputsModel(InputList InputsModel) {
        this.inputsModel = InputsModel;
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
        // Handles only the all-properties id 0. Any other property id returns false and marks
        // nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InputList inputsModelValue = inputsModel;
        if ((dirtyFlags & 0x4L) != 0) {
            // mCallback1 is final, so the listener is attached only on full invalidation.
            this.titleText.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Runs for bit 0x2 (a new inputsModel) or 0x4. A sheet model change alone, bit 0x1,
            // updates no view.
            this.listView.setAdapter(inputsModelValue);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int callbackArg_0, View callbackArg_1) {
        // sheetModel != null
        boolean sheetModelJavaLangObjectNull;
        // sheetModel
        CinemaSettingsModel sheetModel = this.sheetModel;

        // The field is read once into a local, so the null check and the call act on the same
        // model. With no model the click does nothing.
        sheetModelJavaLangObjectNull = (sheetModel) != (null);
        if (sheetModelJavaLangObjectNull) {
            sheetModel.onButtonClick();
        }
    }
    /* flag mapping
        flag 0 (0x1L): sheetModel
        flag 1 (0x2L): inputsModel
        flag 2 (0x4L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 15 and 29 map to the sheet model and the inputs model. Any other id returns false.
        boolean variableSet = true;
        if (15 == variableId) {
            setSheetModel((CinemaSettingsModel) variable);
        } else if (29 == variableId) {
            setInputsModel((InputList) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
