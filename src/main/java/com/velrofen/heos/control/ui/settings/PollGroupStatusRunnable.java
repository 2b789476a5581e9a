/*
 * Polls once a second for the pair that createStereoPair requested, starting a second after
 * GroupChangeCallback finishes. It watches the page's device id when that device hosted, and
 * otherwise the target id. When that device reports GT_STEREO_PAIR, it fixes the page ids if
 * needed, clears the candidates, dismisses progress and rebuilds the view. It stops once the view
 * is inactive or the page's pending change is cleared.
 */
package com.velrofen.heos.control.ui.settings;

import com.velrelor.aios.aci.AiosDevice;

import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;
import app.util.ProgressRequest;
import app.util.UiThread;

class PollGroupStatusRunnable implements Runnable {
    final GroupChangeCallback callback;
    PollGroupStatusRunnable(GroupChangeCallback parent) {
        callback = parent;
    }

    @Override
    public void run() {
        if(callback.view.isActive()) {
            int targetId = callback.useDeviceId ?
                    callback.view.getSource().getDeviceId() :
                    callback.view.getSource().getTargetId();

            final AiosDeviceWrapper ADW = AiosDeviceManager.getDevice(targetId);
            final GroupOptionsPage PAGE = callback.view.getSource();
            if(ADW != null && ADW.getGroupType() == AiosDevice.GroupType.GT_STEREO_PAIR) {
                // When the target hosted, the page's pair and device ids move to the partner, and
                // the target id moves to the polled device.
                if(!callback.useDeviceId) {
                    PAGE.setStereoPairId(callback.partner.getId());
                    PAGE.setDeviceId(callback.partner.getId());
                    PAGE.setTargetId(ADW.getId());
                }
                PAGE.clearMemberCandidates();
                ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                callback.view.onVarietyChanged();
            } else if(PAGE.isPendingChange()) {
                UiThread.postOnMainDelayed(this, 1000L);
            }
        }
    }
}
