/*
 * Closable help page listing LED states. It passes false to addSteps, so the page shows the
 * WPS-state item with its reset path instead of the ready state.
 */
package ui.wps;

import com.velrofen.heos.control.ui.settings.wizard.common.SetupPresenter;

import setupflow.SetupPart;

class LedStatesStep extends SetupPart.CloseStep {
    final ConfirmLedStep parent;

    LedStatesStep(ConfirmLedStep parent) {
        parent.parent.flow.super();
        this.parent = parent;
    }

    @Override
    public void configureDialog(SetupPresenter page) {
        parent.parent.flow.addSteps(page, false);
    }

    @Override
    public String getName() {
        return "wps.stepLedStates1";
    }
}
