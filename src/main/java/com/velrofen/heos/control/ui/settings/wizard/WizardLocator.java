package com.velrofen.heos.control.ui.settings.wizard;

import app.setup.WizardBase;
import app.setup.WizardManager;

/**
 * Lets a wizard's screens reach the wizard driving them: the running one of that class, or a new
 * one when none runs.
 */
public class WizardLocator
{
    public static WizardBase locate(Class<?> wizardClass)
    {
        return WizardManager.findOrCreate(wizardClass.asSubclass(WizardBase.class));
    }

    public static WizardBase get(Class<?> wizardClass)
    {
        return locate(wizardClass);
    }
}
