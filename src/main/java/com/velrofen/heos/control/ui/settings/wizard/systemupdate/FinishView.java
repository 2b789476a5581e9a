/*
 * Final page of the system update wizard, showing the result held by SystemUpdateController. bind
 * reads the controller's static app metadata and app-update info and calls showUpdateResult. That
 * method picks one of three layouts: an app update to install, a partial update shown as a failure
 * with optional retry, or everything up to date. Done, dismiss and store buttons leave through
 * exitFlow, while back and isBound use exitFlowFromUi. initViews must run before bind, as
 * FinishViewFactory does, because it looks up the views and the controller that the other methods
 * use.
 */
package com.velrofen.heos.control.ui.settings.wizard.systemupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrelor.aios.aci.Metadata;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.setup.WizardManager;
import app.settings.SettingsScreen;
import app.util.AnalyticsReporter;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.ButtonId;
import app.util.EnvironmentType;
import app.util.ResourceHelper;
import app.util.ScreenName;
import app.util.UiThread;

import java.util.Locale;

import analytics.AnalyticsScreen;

public class FinishView extends BaseDataView
{
    /**
     * The top box holds the app-update messages; it is hidden in the failed and up-to-date states.
     */
    private LinearLayout messageBoxTop;
    private TextView messageTop;
    private TextView messageTopSecondary;
    private ImageView statusImage;

    /**
     * The bottom box holds the failed or up-to-date message and is shown only by those two states.
     */
    private LinearLayout messageBoxBottom;
    private TextView upToDateMessage;
    private TextView upToDateMessageSecondary;

    private AutoFitTextView primaryButton;
    private AutoFitTextView secondaryButton;

    private SystemUpdateController updateController;

    public FinishView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    /**
     * Mismatched device results count as a partial update, which in showUpdateResult always leads
     * to the failed layout.
     */
    private boolean isPartialUpdate() {
        return updateController.hasMismatchedResults();
    }

    private void finishUpdate() {
        updateController.exitFlow();
        AnalyticsReporter.sendButtonTap(ButtonId.buttonUpdateCompleteDone);
    }

    private void goToAppStore(Metadata metadata) {
        updateController.exitFlow();
        AnalyticsReporter.sendButtonTap(ButtonId.buttonUpdateAppGoToStore);
        // The flow is exited first and the store is launched 2000 ms later on the main thread. The
        // lambda holds only metadata, which the static launchAppStore needs.
        UiThread.postOnMainDelayed(() -> launchAppStore(metadata), 2000L);
    }

    private static void launchAppStore(Metadata metadata) {
        Intent openURL = null;
        // Production builds go to the platform store, using the Amazon scheme on Kindle Fire
        // devices. Other builds use the URL from metadata, with "&amp;" unescaped to "&".
        if (SystemUpdateController.isProductionRelease()) {
            if (AppInfo.isKindleFire()) {
                openURL = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.US, "amzn://apps/android?p=%s", AppInfo.getAppPackageName())));
            } else {
                openURL = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.US, "market://details?id=%s", AppInfo.getAppPackageName())));
            }
            // Only the store intents get FLAG_ACTIVITY_NEW_TASK; the metadata URL intent is
            // dispatched without it.
            openURL.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (metadata != null) {
            openURL = new Intent(Intent.ACTION_VIEW);
            openURL.setData(Uri.parse((metadata.getMetadata(Metadata.MetadataKey.MD_URL)).replace("&amp;", "&")));
        }
        try {
            ViewHandlerProvider.dispatchIntent(openURL);
        }
        catch (Exception e) {
            // Any exception from dispatching is logged and not rethrown.
            AppLog.logMessage("Update", "Could not launch Google play link", e);
        }
    }

    /**
     * The click handlers below ignore their View argument and serve as targets for the button
     * lambdas. Try again calls showInfo on the controller instead of exiting the flow.
     */
    private void retryUpdate(View paramView) {
        updateController.showInfo();
    }

    private void dismissOnComplete(View paramView) {
        finishUpdate();
    }

    private void dismissOnFailure(View paramView) {
        finishUpdate();
    }

    private void goToStoreClick(Metadata metadata, View paramView) {
        goToAppStore(metadata);
    }

    private void dismissOnDone(View view) {
        finishUpdate();
    }

    /**
     * Swaps the top box for the bottom failure box and the failed image. scanForUpdates(true)
     * decides the buttons. If it returns true, the page offers Try again, which calls showInfo,
     * plus a visible Done. If it returns false, a single primary button exits the flow and the
     * secondary button is hidden.
     */
    private void showFailedState() {
        if (this.messageBoxTop != null) {
            this.messageBoxTop.setVisibility(View.GONE);
        }
        if (this.statusImage != null) {
            this.statusImage.setImageResource(R.drawable.update_failed);
        }
        if (this.messageBoxBottom != null) {
            this.messageBoxBottom.setVisibility(View.VISIBLE);
            this.upToDateMessage.setText(getResources().getString(R.string.software_update_devices_failed_to_update));
            if (SystemUpdateController.scanForUpdates(true)) {
                this.upToDateMessageSecondary.setText(R.string.software_update_try_again_to_restart);
                this.primaryButton.setText(getResources().getString(R.string.try_again));
                this.primaryButton.setOnClickListener(v -> retryUpdate(v));
                this.secondaryButton.setText(getResources().getString(R.string.done));
                this.secondaryButton.setVisibility(View.VISIBLE);
                this.secondaryButton.setOnClickListener(v -> dismissOnComplete(v));
            } else {
                // In this branch the primary button keeps whatever label it already had; only its
                // click action is replaced.
                this.upToDateMessageSecondary.setText(R.string.software_update_failed);
                this.primaryButton.setOnClickListener(v -> dismissOnFailure(v));
                this.secondaryButton.setVisibility(View.GONE);
            }
        }
    }

    private void showUpToDateState() {
        if (this.messageBoxTop != null) {
            this.messageBoxTop.setVisibility(View.GONE);
        }
        if (this.statusImage != null) {
            this.statusImage.setImageResource(R.drawable.heos_account_tick);
        }
        if (this.messageBoxBottom != null) {
            this.messageBoxBottom.setVisibility(View.VISIBLE);
        }
        if (this.upToDateMessageSecondary != null) {
            // isNotResumed true picks the nothing-updated message, and false picks the
            // device-updated, no-app message. Example: a resumed flow with no app update shows
            // system_update_finish_message_device_no_app.
            int stringResId = !updateController.isNotResumed() ? R.string.system_update_finish_message_device_no_app : R.string.system_update_finish_message_nothing;
            this.upToDateMessageSecondary.setText(getResources().getString(stringResId));
        }
    }

    private void showUpdateResult(Metadata metadata, com.google.android.play.core.appupdate.AppUpdateInfo appUpdateInfo) {
        // Once the view is inactive, a late call leaves the screen untouched.
        if (!isActive()) {
            return;
        }
        // Either source of app-update data is enough to choose the app-update layout; if both are
        // absent, the device-only layouts are used.
        if ((metadata != null) || (appUpdateInfo != null)) {
            if (isPartialUpdate()) {
                // Partial results take priority over the app update: the failed layout is shown,
                // and messageTop then gets the partial-with-app text.
                showFailedState();
                this.messageTop.setText(getResources().getString(R.string.system_update_finish_message_partial_app));
                return;
            }
            // When the flow is not resumed, the text covers only the app and adds a go-to-store
            // hint. Otherwise it covers both devices and the app, and the hint is hidden.
            if (updateController.isNotResumed()) {
                this.messageTop.setText(getResources().getString(R.string.system_update_finish_message_app));
                this.messageTopSecondary.setText(getResources().getString(R.string.system_update_finish_message_app_go_to_store));
                this.messageTopSecondary.setVisibility(View.VISIBLE);
            } else {
                this.messageTop.setText(getResources().getString(R.string.system_update_finish_message_device_app));
                this.messageTopSecondary.setVisibility(View.GONE);
            }
            this.primaryButton.setText(R.string.go_to_app_store);
            this.primaryButton.setVisibility(View.VISIBLE);
            // Only metadata reaches the store launcher; appUpdateInfo affects only which branch
            // runs.
            this.primaryButton.setOnClickListener(v -> goToStoreClick(metadata, v));
        } else {
            if (isPartialUpdate()) {
                showFailedState();
                this.messageTop.setText(getResources().getString(R.string.system_update_finish_message_partial));
                return;
            }
            // The screen name and title switch to update-complete here, replacing the
            // update-available ones sent in initViews.
            showUpToDateState();
            AnalyticsReporter.sendScreenName(ScreenName.screenSystemUpdateComplete);
            ViewHandlerProvider.setTitle(AnalyticsScreen.screenSystemUpdateComplete.getValue());
            this.primaryButton.setVisibility(View.VISIBLE);
            this.primaryButton.setText(getResources().getString(R.string.done));
            this.primaryButton.setOnClickListener(v -> dismissOnDone(v));
        }
    }

    @Override
    protected void goBack()
    {
        // Back records the current time as the moment an update was proposed, then leaves the
        // flow.
        AppPreferences.setSystemUpdateProposed(System.currentTimeMillis());
        this.updateController.exitFlowFromUi();
    }

    @Override
    public boolean isBound() {
        // Exits only when the flow is not resumed or the build type is DEV, recording the proposal
        // time first in both cases. It returns false either way.
        if (updateController.isNotResumed() || (AppPreferences.getBuildType() == EnvironmentType.DEV)) {
            AppPreferences.setSystemUpdateProposed(System.currentTimeMillis());
            this.updateController.exitFlowFromUi();
        }
        return false;
    }

    @Override
    public void bind(BrowseItem paramBrowseItem)
    {
        super.bind(paramBrowseItem);
        // messageTop is cleared so that text from an earlier bind does not remain.
        this.messageTop.setText("");
        // A back button is added only when the flow is not resumed and app metadata exists.
        if (this.updateController.isNotResumed()) {
            Metadata metadata = SystemUpdateController.getMetadata();
            if (metadata != null) {
                addBackButton();
            }
        }
        showUpdateResult(SystemUpdateController.getMetadata(), SystemUpdateController.getAppUpdateInfo());
    }

    @Override
    public void onCancel()
    {
        // Button listeners are detached before the buttons are dropped, and updateController is
        // cleared last, before the base class runs.
        this.messageBoxTop = null;
        this.messageTop = null;
        this.messageTopSecondary = null;
        this.statusImage = null;

        this.messageBoxBottom = null;
        this.upToDateMessageSecondary = null;

        this.primaryButton.setOnClickListener(null);
        this.primaryButton = null;

        this.secondaryButton.setOnClickListener(null);
        this.secondaryButton = null;
        this.updateController = null;
        super.onCancel();
    }

    @Override
    public void initViews(int paramInt)
    {
        super.initViews(paramInt);
        this.messageBoxTop = ((LinearLayout)findViewById(R.id.message_box_top));
        this.messageTop = ((TextView)findViewById(R.id.messagetop));
        this.messageTopSecondary = ((TextView)findViewById(R.id.messagetop2));
        this.statusImage = ((ImageView)findViewById(com.onesignal.R.id.image));
        this.messageBoxBottom = ((LinearLayout)findViewById(R.id.message_box_bottom));
        this.upToDateMessage = ((TextView)findViewById(R.id.up_to_date_message));
        this.upToDateMessageSecondary = ((TextView)findViewById(R.id.up_to_date_message_secondary));
        this.primaryButton = ((AutoFitTextView)findViewById(R.id.primary_button));
        this.secondaryButton = ((AutoFitTextView)findViewById(R.id.secondary_button));
        // The controller is fetched once here and shared by every handler. The initial screen name
        // and title assume an app update is available.
        this.updateController = WizardManager.findOrCreate(SystemUpdateController.class);
        AnalyticsReporter.sendScreenName(ScreenName.screenSystemUpdateAppUpdateAvail);
        ViewHandlerProvider.setTitle(AnalyticsScreen.screenSystemUpdateAppUpdateAvail.getValue());
    }

    /**
     * Inflates FinishView from its layout and calls initViews with the same id, so the views and
     * the controller are in place before bind.
     */
    public static class FinishViewFactory extends SettingsScreen
    {
        @Override
        public String getTitle()
        {
            return ResourceHelper.getString(R.string.software_update);
        }

        @Override
        public FinishView getView()
        {
            FinishView finishView = (FinishView)createInflater().inflate(getLayoutId(), null);
            finishView.initViews(getLayoutId());
            return finishView;
        }

        public int getLayoutId() {
            return R.layout.wizard_view_systemupd_finish;
        }

        @Override
        public int getWizardStepBit() {
            return 8;
        }
    }
}
