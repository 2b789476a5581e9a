/*
 * Runnable posted to the main thread by the browse view when a track belongs to a service not
 * enabled for the user. It shows a notice titled with the service's display name, with a cancel
 * button that has no listener and a sign-in button. Choosing sign-in calls back into the stored
 * view to open the stored source.
 */
package com.velrofen.heos.control.ui.media;

import app.source.MediaSource;

import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;

/**
 * Shows a dialog offering to sign in to a disabled service.
 */
class SignInPromptTask implements Runnable {
    final BrowseContentView view;
    final MediaSource source;

    SignInPromptTask(BrowseContentView view, MediaSource source) {
        this.view = view;
        this.source = source;
    }

    @Override
    public void run() {
        // The display name fills the placeholder in the title string.
        String serviceName = MediaSource.getDisplayName(source);
        /**
         * Display the dialog with the service sign in message.
         */
        String title = String.format(ResourceHelper.getString(R.string.error_controller_service_disabled_title), serviceName);
        String desc = ResourceHelper.getString(R.string.error_controller_service_disabled_message);
        Notice notice = new Notice(title, desc);
        AlertButton cancelButton = new AlertButton(ResourceHelper.getString(R.string.cancel), null, AlertButton.ButtonType.NEGATIVE);
        // The listener keeps this task, and it reads the view and source from it when the button
        // is pressed.
        AlertButton signInButton = new AlertButton(ResourceHelper.getString(R.string.sign_in), new SignInButtonListener(this), AlertButton.ButtonType.POSITIVE);
        notice.addAction(cancelButton);
        notice.addAction(signInButton);
        ErrorController.showError(notice);
    }
}
