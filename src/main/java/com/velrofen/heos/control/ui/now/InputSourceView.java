/*
 * Shows the available inputs as a list with a back button. On bind it registers itself as the
 * InputSourceMenu's listener and asks the menu to load inputs. On recycle it detaches, so the menu
 * stops calling back into a recycled view.
 */
package com.velrofen.heos.control.ui.now;

import android.content.Context;
import android.util.AttributeSet;

import app.browse2.BrowseItem;

import com.velrofen.heos.control.ui.BaseDataListView;

public class InputSourceView extends BaseDataListView implements InputSourceMenu.InputSourceListener {
    public InputSourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem target) {
        super.bind(target);
        // The listener is attached before loadInputs, so the loaded inputs reach this view.
        getSource().setListener(this);
        getSource().loadInputs();
    }

    @Override
    public InputSourceMenu getSource() {
        // Throws ClassCastException if the bound item's source is not an InputSourceMenu.
        return (InputSourceMenu) super.getSource();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        addBackButton();
    }

    @Override
    public void onRecycled() {
        getSource().setListener(null);
        super.onRecycled();
    }
}
