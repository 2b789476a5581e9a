/*
 * Holds references to a button bar: eight image buttons, an auto-fitting title, the LinearLayout
 * around them, and the view model that setModel supplies. The constructor only stores views that
 * have already been resolved.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.ViewDataBinding;

import com.velrofen.heos.control.ui.AutoFitTextView;

import app.nowplay.NowPlayViewModel;

public abstract class ButtonBarBinding extends ViewDataBinding {
    /**
     * These fields are final, so each view is fixed for the life of the binding. Code that needs
     * another button set needs a new binding.
     */
    public final AppCompatImageButton firstButton;
    public final AppCompatImageButton secondButton;
    public final AppCompatImageButton thirdButton;
    public final AppCompatImageButton fourthButton;
    public final AppCompatImageButton fifthButton;
    public final AppCompatImageButton sixthButton;
    public final AutoFitTextView titleText;
    public final AppCompatImageButton seventhButton;
    public final AppCompatImageButton eighthButton;
    public final LinearLayout buttonBar;
    /**
     * Protected so the implementation of setModel can keep the current view model for its
     * bindings.
     */
    protected NowPlayViewModel model;

    protected ButtonBarBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageButton firstButton, AppCompatImageButton secondButton, AppCompatImageButton thirdButton, AppCompatImageButton fourthButton, AppCompatImageButton fifthButton, AppCompatImageButton sixthButton, AutoFitTextView titleText, AppCompatImageButton seventhButton, AppCompatImageButton eighthButton, LinearLayout buttonBar) {
        // Assigns the arguments in declaration order. A caller has to pass the views in exactly
        // this order, because most of them share the AppCompatImageButton type and a swap would
        // not be caught at compile time.
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
        this.sixthButton = sixthButton;
        this.titleText = titleText;
        this.seventhButton = seventhButton;
        this.eighthButton = eighthButton;
        this.buttonBar = buttonBar;
    }

    public abstract void setModel(NowPlayViewModel model);
}
