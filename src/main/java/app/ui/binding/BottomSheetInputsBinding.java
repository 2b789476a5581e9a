/*
 * Declares the views of the inputs bottom sheet layout and two variables, an input list and a
 * sheet model, for a subclass to bind. The inflate methods build the layout and return it already
 * typed as this binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.nowplaying.cinema.CinemaSettingsModel;
import app.nowplaying.cinema.InputList;

public abstract class BottomSheetInputsBinding extends ViewDataBinding {
    /**
     * These view references are final and are assigned once by the constructor, from the binding
     * array resolved by the subclass.
     */
    public final ConstraintLayout rootLayout;
    public final TextView titleText;
    public final AppCompatImageView handleImage;
    public final RecyclerView listView;
    public final TextView headerText;
    public final View spacer;
    public final TextView footerText;
    /**
     * The implementing setters store into these fields before scheduling a rebind, so
     * getSheetModel returns the last value set.
     */
    protected InputList inputsModel;
    protected CinemaSettingsModel sheetModel;

    protected BottomSheetInputsBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout, TextView titleText, AppCompatImageView handleImage, RecyclerView listView, TextView headerText, View spacer, TextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.handleImage = handleImage;
        this.listView = listView;
        this.headerText = headerText;
        this.spacer = spacer;
        this.footerText = footerText;
    }

    public abstract void setInputsModel(InputList inputsModel);

    public CinemaSettingsModel getSheetModel() {
        return sheetModel;
    }

    public abstract void setSheetModel(CinemaSettingsModel sheetModel);

    public static BottomSheetInputsBinding inflate(LayoutInflater inflater) {
        // Uses the application's default binding component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BottomSheetInputsBinding inflate(LayoutInflater inflater, Object component) {
        // Inflates the layout with no parent and without attaching it, so the caller has to add
        // the root view to its own container.
        return (BottomSheetInputsBinding) ViewDataBinding.inflateInternal(inflater, com.velrofen.heos.phone.R.layout.v3_bottomsheet_inputs, null, false, component);
    }
}
