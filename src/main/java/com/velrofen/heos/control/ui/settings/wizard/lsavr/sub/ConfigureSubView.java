/*
 * Shows a ConfigureSubPage as a list with a Next button and a message, and registers itself as the
 * page's listener so the page can switch Next on and off. bind reads the page's host, syncs Next
 * with the host's configured flag and picks the message text. Next forwards to the host's next().
 * initViews must run before bind, which uses the button and message views it looks up.
 */
package com.velrofen.heos.control.ui.settings.wizard.lsavr.sub;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.browse2.BrowseItem;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import speakerconfig.SubSetupCallbacks;

public class ConfigureSubView extends BaseDataListView implements ConfigureSubPage.ConfigureSubListener {
    private View nextButton;
    private SubSetupCallbacks step;
    private TextView messageView;

    public ConfigureSubView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public void onCancel() {
        nextButton.setOnClickListener(null);
        nextButton = null;
        messageView = null;
        super.onCancel();
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        step = getSource().getHost();

        getSource().setListener(this);
        nextButton.setEnabled(step.isConfigured());
        // A default low-pass of exactly 255, the value the wizard's configure callbacks return,
        // selects the surrounds message; any other value selects the subwoofer message.
        int messageId = step.getDefaultLowPass() == 255 ? R.string.configure_surrounds_message2 : R.string.configure_sub_message2;
        String message = getResources().getString(messageId);
        messageView.setText(message);
    }

    @Override
    protected void goBack() {
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        nextButton = findViewById(R.id.next);
        // Next starts disabled until bind or the page's setNextEnabled callback turns it on.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step.next();
            }
        });

        messageView = (TextView) findViewById(R.id.message);
    }

    @Override
    public void onRecycled() {
        // Detaches from the page before dropping the host so later page changes no longer reach
        // this view.
        getSource().setListener(null);
        step = null;
        super.onRecycled();
    }

    @Override
    public void setNextEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    @Override
    public ConfigureSubPage getSource() {
        return (ConfigureSubPage) super.getSource();
    }

    @Override
    public boolean isBound() {
        // Returns false without moving the wizard back, unlike the wizard's other views.
        return false;
    }
}
