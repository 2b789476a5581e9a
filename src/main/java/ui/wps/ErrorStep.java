/*
 * Choice step that presents a caller-built ChoiceConfig as the WPS error screen.
 */
package ui.wps;

import setupflow.SetupPart;

class ErrorStep extends SetupPart.ChoiceStep {
    ErrorStep(WpsSetupFlow flow, SetupPart.ChoiceConfig config) {
        flow.super(config);
    }

    @Override
    public String getName() {
        return "WPS.StepError";
    }
}
