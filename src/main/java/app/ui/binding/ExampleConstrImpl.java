/*
 * Binds the example screen's title to an observable item: titleText shows item.getText(). The
 * title is refreshed when the item is replaced, when it reports that all properties changed, or
 * when it reports property 81. The root view is an ExampleScreen kept in a private field because
 * the base class has no field for it. The back button, close button and example text are only
 * referenced, not bound.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import com.velrofen.heos.control.ui.ExtraTextView;
import com.velrofen.heos.control.ui.v3.ExampleScreen;

import ui.browse.ExampleItem;

public class ExampleConstrImpl extends ExampleConstrBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.velrofen.heos.phone.R.id.back, 2);
        sViewsWithIds.put(com.velrofen.heos.phone.R.id.close, 3);
        sViewsWithIds.put(com.onesignal.R.id.title, 4);
    }
    private long mDirtyFlags = -1L;
    // views
    private final ExampleScreen exampleScreen;

    public ExampleConstrImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ExampleConstrImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives the one observer slot that setItem uses for the item.
        super(bindingComponent, root, 1
            , (ImageView) bindings[2]
            , (AppCompatTextView) bindings[1]
            , (ImageView) bindings[3]
            , (ExtraTextView) bindings[4]
            );
        this.titleText.setTag(null);
        this.exampleScreen = (ExampleScreen) bindings[0];
        this.exampleScreen.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-invalidate bit and falls inside mask 0x7, so the title is always
                // refreshed on the first pass.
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
    public void setItem(ExampleItem Item) {
        // Registers the item in slot 0 so its property notifications reach onFieldChange.
        // Replacing the item moves the listener.
        updateRegistration(0, Item);
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(122);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onItemChanged((ExampleItem) object, fieldId);
        }
        return false;
    }
    private boolean onItemChanged(ExampleItem ExampleItem, int fieldId) {
        // Id 0 (all properties) sets the item bit and id 81 sets the title bit. Both lead to the
        // same title update because all three bits share mask 0x7.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 81) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
        String titleStringValue = null;
        ExampleItem itemValue = item;
        // Example: a property-81 change sets 0x2. 0x2 & 0x7 is nonzero, so getText is read and
        // applied. A null item leaves the title text null.
        if ((dirtyFlags & 0x7L) != 0) {
                if (itemValue != null) {
                    titleStringValue = itemValue.getText();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleStringValue);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): item title
        flag 2 (0x4L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 122 is the only id accepted. Any other id returns false.
        if (122 == variableId) {
            setItem((ExampleItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
