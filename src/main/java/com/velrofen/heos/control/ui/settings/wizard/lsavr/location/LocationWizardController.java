package com.velrofen.heos.control.ui.settings.wizard.lsavr.location;

import app.setup.WizardBase;

/**
 * The wizard LocationView reports to: where its steps go and what picture and button the view shows. No wizard of the
 * app offers the location step, so nothing extends it yet.
 */
public abstract class LocationWizardController extends WizardBase {
    public boolean firstSetup;

    public abstract boolean isNavigationVisible();

    public abstract void onNextClicked();

    public abstract int getImageResource();

    public abstract boolean isFinalStep();

    public abstract boolean isEditMode();

    public abstract void navigateBack();

    public abstract void skip();
}
