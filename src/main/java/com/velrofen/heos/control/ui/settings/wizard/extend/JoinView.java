/*
 * Join page of the extend wizard: it shows the waiting message with the setup step number and
 * reports a join timeout to the user. initViews must run before bind, since bind uses the message
 * view and the controller that initViews looks up. bind registers this view as the controller's
 * callback, and onRecycled removes it. When the timeout arrives, an error notice is shown whose OK
 * ends the wizard and leaves the screen.
 */
package com.velrofen.heos.control.ui.settings.wizard.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.setup.WizardManager;
import app.settings.SettingsScreen;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.util.AppLog;
import app.util.ResourceHelper;

import java.util.Locale;

public class JoinView extends BaseDataView implements ExtendController.JoinCallback {
    private TextView      messageView;
    private ExtendController controller;

    public JoinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @SuppressWarnings("ConstantConditions")
    @Override
    public void bind(BrowseItem item) {
        super.bind(item);

        // The message template is filled with getSetupStep(), which returns 2, using US
        // formatting.
        messageView.setText(String.format(Locale.US, ResourceHelper.getString(R.string.network_device_join_message_min),
                ExtendController.getSetupStep()));

        controller.setCallback(this);
    }

    @Override
    public void onJoinFailed() {
        // Skips the notice once the view is no longer active, even though the controller checks
        // the same before calling.
        if (!isActive()) return;

        AppLog.logInfo("Extend", "JoinView.failed callback ");

        Notice errorNotice = new Notice(ResourceHelper.getString(R.string.discovery_timeout),
                ResourceHelper.getString(R.string.error_controller_extend_not_discovered_message));
        errorNotice.addAction(new AlertButton(ResourceHelper.getString(R.string.ok), new AlertButton.ButtonListener() {
            @Override
            public void onSelected() {

                // resetSetup posts finish to the main thread, so the wizard ends after this
                // handler and the exit attempt have run.
                controller.resetSetup();
                ViewHandlerProvider.tryExit();
            }
        }, AlertButton.ButtonType.POSITIVE));
        ErrorController.showError(errorNotice);
    }

    @Override
    public void onCancel() {
        // References are dropped so a cancelled view holds neither its text view nor the
        // controller.
        messageView = null;
        controller = null;
        super.onCancel();
    }

    //-------------------------------------------------------------------------
// Implementation - Lifecycle
//-------------------------------------------------------------------------
    @SuppressWarnings("ConstantConditions")
    @Override
    public void initViews(int viewType) {
        super.initViews(viewType);

        this.messageView = (TextView) findViewById(R.id.message2);

        controller = WizardManager.findOrCreate(ExtendController.class);

        addCloseButton();
    }

    @Override
    public void onRecycled() {
        controller.clearCallback();
        super.onRecycled();
    }

    @Override
    public boolean isBound() {
        return false;
    }

    @Override
    protected void navigateHome() {
        controller.resetSetup();
    }

    //=========================================================================
// Settings Screen
//=========================================================================
    public static class JoinViewPage extends SettingsScreen {
        @Override
        public String getTitle() {
            return ResourceHelper.getString(R.string.network);
        }

        @Override
        public JoinView getView() {
            // initViews runs right after inflation so the fields are set before any bind call.
            JoinView view = (JoinView) createInflater().inflate(getLayoutId(), null);
            view.initViews(getLayoutId());
            return view;
        }

        public int getLayoutId() {
            return R.layout.wizard_view_extend_join;
        }

        @Override
        public int getWizardStepBit() {
            return 64;
        }
    }
}
