/*
 * Displays the crossover-configuration step. It takes the CrossoverSettings presenter from its
 * ConfigureCrossoverStep source and registers itself as that step's listener. It then keeps the
 * next button's enabled state in line with the presenter: next starts disabled in initViews, is
 * set from isComplete on bind, and afterwards follows setNextEnabled callbacks. Pressing next
 * calls next on the presenter.
 */
package com.velrofen.heos.control.ui.settings.wizard.lsavr.surround;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;

import app.crossover.CrossoverSettings;

public class ConfigureCrossoverView extends BaseDataListView implements ConfigureCrossoverStep.CrossoverListener {
    private View nextButton;
    private TextView messageView;
    private CrossoverSettings settings;

    public ConfigureCrossoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem item) {
        // bind dereferences nextButton and messageView, so initViews must have run before it.
        super.bind(item);
        settings = getSource().getPresenter();
        getSource().setListener(this);
        nextButton.setEnabled(settings.isComplete());
        // Soundbar devices get their own message text; all others share the plain one.
        String message = getResources().getString(settings.isSoundBar() ? R.string.configure_surrounds_message_bar : R.string.configure_surrounds_message);
        messageView.setText(message);
    }

    @Override
    public boolean isBound() {
        return false;
    }

    @Override
    protected void goBack() {
        // Back is not handled on this step
    }

    /**
     * A CrossoverListener callback from the step, which lets the presenter switch next on or off
     * after bind.
     */
    @Override
    public void setNextEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    @Override
    public ConfigureCrossoverStep getSource() {
        return (ConfigureCrossoverStep)super.getSource();
    }

    @Override
    public void onCancel() {
        nextButton.setOnClickListener(null);
        nextButton = null;
        messageView = null;
        super.onCancel();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        nextButton = findViewById(R.id.next);
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               // settings is assigned in bind and cleared in onRecycled, so this click reaches the
               // presenter only while the view is bound.
               settings.next();
            }
        });
        messageView = (TextView) findViewById(R.id.message_2);
    }

    @Override
    public void onRecycled() {
        // Unregistering here stops setNextEnabled callbacks from reaching a recycled view.
        getSource().setListener(null);
        settings = null;
        super.onRecycled();
    }
}
