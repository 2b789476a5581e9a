/*
 * SetupCommand that createStereoPair registers while a pair forms. When the command finishes, it
 * unregisters itself through the view. One second later it starts PollGroupStatusRunnable, which
 * reads the view, the useDeviceId flag and the partner kept here. It reports itself as silent.
 */
package com.velrofen.heos.control.ui.settings;

import android.util.SparseIntArray;

import app.command.SetupCommand;
import app.devices.AiosDeviceWrapper;
import app.util.UiThread;

class GroupChangeCallback extends SetupCommand {
    final GroupOptionsView view;
    final boolean useDeviceId;
    final AiosDeviceWrapper partner;
    GroupChangeCallback(GroupOptionsView parent, int aDeviceId, SparseIntArray aDeviceList,
                        boolean aRetry, boolean aDeviceIdFlag, AiosDeviceWrapper aPartner) {
        super(aDeviceId, aDeviceList, aRetry);
        view = parent;
        // True when the page's device hosted the pair, so the poll watches the device id rather
        // than the target id.
        useDeviceId = aDeviceIdFlag;
        partner = aPartner;
    }

    @Override
    public void onFinished() {
        view.clearDeviceHost();
        UiThread.postOnMainDelayed(new PollGroupStatusRunnable(this),
                1000L);
    }

    @Override
    public boolean isSilent() {
        return true;
    }
}
