/*
 * Declares the example screen's back and close buttons, title and example text, plus the item
 * variable a subclass binds to them. The inflate methods build the layout and return it typed as
 * this binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrofen.heos.control.ui.ExtraTextView;

import ui.browse.ExampleItem;

public abstract class ExampleConstrBinding extends ViewDataBinding {
    public final ImageView backButton;
    public final AppCompatTextView titleText;
    public final ImageView closeButton;
    public final ExtraTextView exampleText;
    /**
     * The implementing setItem stores the current item here.
     */
    protected ExampleItem item;

    protected ExampleConstrBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView backButton, AppCompatTextView titleText, ImageView closeButton, ExtraTextView exampleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.titleText = titleText;
        this.closeButton = closeButton;
        this.exampleText = exampleText;
    }

    public abstract void setItem(ExampleItem item);

    public static ExampleConstrBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the application's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ExampleConstrBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // root supplies layout parameters to the inflater. It becomes the parent only when
        // attachToRoot is true.
        return (ExampleConstrBinding) ViewDataBinding.inflateInternal(inflater, com.velrofen.heos.phone.R.layout.view_example_constr, root, attachToRoot, component);
    }
}
