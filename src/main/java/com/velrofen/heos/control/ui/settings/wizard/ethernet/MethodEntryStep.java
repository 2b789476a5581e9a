/*
 * Method-entry instruction step of the Ethernet flow, bound to its wizard. It shows an Ethernet
 * icon and two message lines; Next pushes the fallback step, while selecting the other method
 * calls advanceAfterConfirm, which from an instruction step arms timing and pushes ConfirmLedStep.
 */
package com.velrofen.heos.control.ui.settings.wizard.ethernet;

import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.velrofen.heos.phone.R;

import java.util.Locale;

import setupflow.SetupPart;

import app.util.AppInfo;
import app.util.ResourceHelper;

class MethodEntryStep extends SetupPart.InstructionStep {
    final EthernetWizardStep wizard;

    MethodEntryStep(EthernetWizardStep wizardStep, final boolean skipIntro) {
        wizardStep.super(skipIntro);
        wizard = wizardStep;
    }

    @Override
    public boolean hasAlternateMethod() {
        // The alternate method is offered only while the selected model is missing or has more
        // than one variant.
        return !wizard.isModelReady();
    }
    @Override
    public Drawable getImage() {
        return ResourcesCompat.getDrawable(ResourceHelper.getResources(), R.drawable.icon_method_entry_ethernet, null);
    }

    @Override
    public String[] getMessages() {
        // Chooses the platform name inserted into the message, Kindle or Android, alongside the
        // wizard's model name.
        int os = AppInfo.isKindleFire() ? R.string.os_kindle : R.string.os_android;
        return new String[] {
                ResourceHelper.getString(R.string.setup_entry_ethernet_title),
                String.format(Locale.getDefault(), ResourceHelper.getString(R.string.setup_entry_ethernet_msg),
                        ResourceHelper.getString(os), wizard.getModelName())
        };
    }

    @Override
    public void onNext() {
        // The fallback is created with true for hasPrevious.
        wizard.addStep(new MethodEntryFallbackStep(this, true));
    }

    @Override
    public void onSelectOtherMethod() {
        wizard.advanceAfterConfirm();
    }

    @Override
    public String getName() {
        return "ethernet.stepMethodEntry";
    }
}
