/*
 * Fallback screen pushed from method entry, reported under its own step name.
 */
package ui.wps;

import setupflow.SetupPart;

class WpsFallbackStep extends SetupPart.FallbackStep {

    WpsFallbackStep(MethodEntryStep parent, boolean showBack) {
        parent.flow.super(showBack);
    }

    @Override
    public String getName() {
        return "WPS:Fallback";
    }
}
