/*
 * Connect-button screen in the WPS sequence. Next pushes the press-connect wait step. If a device
 * has already reported in, it also stacks the connecting spinner and the found confirmation on
 * top.
 */
package ui.wps;

class StartConnectStep extends WpsSetupFlow.PressConnectButtonStep {
    final StartWpsStep parent;

    StartConnectStep(StartWpsStep parent) {
        parent.flow.super();
        this.parent = parent;
    }

    @Override
    public void onNext() {
        parent.flow.pushStep(new ConnectingWaitStep(this));

        // If a device was already found
        if (parent.flow.hasDevice()) {
            WpsSetupFlow flow = parent.flow;
            flow.pushStep(flow.new ConnectingStep());
            parent.flow.showDeviceFound();
        }
    }
}
