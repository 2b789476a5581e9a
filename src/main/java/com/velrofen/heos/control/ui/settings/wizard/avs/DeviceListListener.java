/*
 * Connects the device list page to AvsSetupFlow through the step that created it. Loading
 * registers the step's host view and showing unregisters it. Configured devices become the flow's
 * queue, and the first of them is started. A single selected device is signed out with retry on
 * failure. Removed devices are each signed out, with all the callbacks sharing the one list.
 */
package com.velrofen.heos.control.ui.settings.wizard.avs;

import java.util.List;

import com.velrofen.heos.phone.R;

import app.devices.HostProvider;
import app.util.ProgressRequest;
import app.util.ResourceHelper;

class DeviceListListener extends DeviceListPage {
    final AvsSetupFlow.DeviceListStep step;

    DeviceListListener(AvsSetupFlow.DeviceListStep deviceListStep) {
        this.step = deviceListStep;
    }

    @Override
    public void loadDevices() {
        super.loadDevices();
        HostProvider.registerHost(this.step.view);
    }

    @Override
    public void onNextClicked() {
        this.step.getOuter().goBack();
    }

    @Override
    public void onShown() {
        HostProvider.unregisterHost(this.step.view);
        super.onShown();
    }

    @Override
    public void onSelectAll() {
        this.step.getOuter().openAlexaApp(ResourceHelper.getString(R.string.amazon_alexa_app_devices));
    }

    @Override
    public void onDevicesConfigured(List<Integer> list) {
        AvsSetupFlow outer = this.step.getOuter();
        // The field is assigned directly rather than through setPendingDevices, so no
        // ProposeLwaStep is pushed; the head device is reset immediately instead.
        outer.pendingDevices = list;
        this.step.getOuter().processNextDevice();
    }

    @Override
    public void onDeviceSelected(int deviceId) {
        ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
        // Progress is raised here and closed by SignOutDoneRunnable once the device reports signed
        // out. Failures go through SignOutRetryCallback's retry dialog.
        new SignOutSetter(deviceId, new SignOutRetryCallback(this, deviceId));
    }

    @Override
    public void onDevicesRemoved(List<Integer> list) {
        // One progress request covers the whole batch. Every sign-out callback gets the same list
        // object, and each callback removes its own id as results arrive.
        ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
        for (Integer num : list) {
            new SignOutSetter(num.intValue(), new DeviceSignOutCallback(this, num, list));
        }
    }
}
