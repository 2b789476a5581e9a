package com.velrofen.heos.control.ui.media;

import app.status.AlertButton;

/**
 * Opens the disabled service so the user can sign in.
 */
class SignInButtonListener extends AlertButton.ButtonListener {
    /**
     * Holds the task that created this listener, so that the button can reach its view and source.
     */
    final SignInPromptTask task;

    SignInButtonListener(SignInPromptTask task) {
        this.task = task;
    }

    @Override
    public void onSelected()
    {
        SignInPromptTask prompt = task;
        prompt.view.openServiceSource(prompt.source);
    }
}
