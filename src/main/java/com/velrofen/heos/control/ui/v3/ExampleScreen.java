/*
 * Shows an ExampleModel item through a data-binding layout inflated into this screen. findViews
 * must run before bind so the binding exists, and onCancel detaches the item and drops the binding
 * before the base cleanup.
 */
package com.velrofen.heos.control.ui.v3;

import android.content.Context;
import android.util.AttributeSet;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.ui.binding.ExampleConstrBinding;

import app.examples.ExampleModel;

public class ExampleScreen extends Screen {
    private ExampleConstrBinding binder;

    public ExampleScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);

        // The bound item must be an ExampleModel, otherwise the cast in getScreenModel throws
        // ClassCastException.
        ExampleModel screenState = this.getScreenModel();

        binder.setItem(screenState.getItem());
    }

    @Override
    public void findViews() {
        super.findViews();

        // Passing true attaches the inflated layout to this screen.
        binder = ExampleConstrBinding.inflate(
                ViewHandlerProvider.getInflater(),
                this,
                true
        );
        binder.setLifecycleOwner(ViewHandlerProvider.getLifecycleOwner());
    }

    public ExampleModel getScreenModel() {
        return (ExampleModel) super.getState();
    }

    @Override
    public void onCancel() {
        binder.setItem(null);
        binder = null;

        super.onCancel();
    }

    @Override
    public void onRecycled() {
        super.onRecycled();
    }
}
