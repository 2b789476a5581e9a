/*
 * Runs a two-page wizard that waits for one device to report in after being cabled. beginPlugSetup
 * stores the device id and shows the plug page. startJoinTimeout then arms a two-minute timer,
 * registers the player monitor for CONFIG_IN events and shows the join page. If the monitor sees
 * that device report isEthernet() true first, it unregisters itself and closes the wizard. If the
 * timer fires first, the monitor is unregistered and the join callback, when set and active, gets
 * onJoinFailed.
 */
package com.velrofen.heos.control.ui.settings.wizard.extend;

import app.browse2.ViewHandlerProvider;
import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.HostProvider;
import app.setup.WizardBase;
import app.setup.WizardStep;
import app.util.AppLog;
import app.util.ActiveState;
import app.util.UiThread;

import java.util.Timer;
import java.util.TimerTask;
import app.devices.SoundbarDevice;

public class ExtendController extends WizardBase {
    @SuppressWarnings({"FieldCanBeLocal", "Convert2Diamond"})
    private final  WizardStep plugPage = new WizardStep() {
        @Override
        public void onEnter() {
            ViewHandlerProvider.pushView(new PlugView.PlugViewPage());
        }

        @Override
        public String getName() {
            return "Extend:Plug";
        }
    };

    private final      WizardStep joinPage = new WizardStep() {
        @Override
        public void onEnter() {
            ViewHandlerProvider.pushView(new JoinView.JoinViewPage());
        }

        @Override
        public String getName() {
            return "Extend:Join";
        }
    };

    /**
     * Device being waited for. beginPlugSetup sets it, and the monitor compares each event id with
     * it, so it must be set before the monitor is registered.
     */
    private int   joinDeviceId;
    private Timer timer;
    private CapabilityProvider playerMonitor = new CapabilityProvider() {
        @Override
        public int getEventMask() {
            return EventType.CONFIG_IN.getValue();
        }

        @Override
        public int getPriority() {
            return joinDeviceId;
        }

        // Events for other devices are ignored. A device missing from DeviceRegistry counts as not
        // found, so waiting goes on until a later event or the timeout.
        @Override
        public void handleEvent(int id, EventType event) {
            if (id == joinDeviceId) {
                boolean wireless;
                SoundbarDevice player = DeviceRegistry.getDevice(id);
                if (player != null) {
                    wireless = player.isEthernet();

                    AppLog.logInfo("Extend", String.format("Join: {%s} Wireless=%s",
                            player.toString(),
                            wireless ? "true" : "false"));
                } else {
                    wireless = false;
                }


                if (wireless) {
                    AppLog.logInfo("Extend", "Join: Device found");
                    // Here this is the monitor itself, so it stops getting events before the
                    // wizard closes.
                    HostProvider.unregisterHost(this);
                    stopJoin();
                }
            }
        }

        @Override
        public String getName() {
            return "Network.join player monitor";
        }

        @Override
        public boolean isUserSelectable() {
            return false;
        }
    };
    private JoinCallback callback;

    /**
     * Pops the join page when it is current, then closes the wizard.
     */
    private void stopJoin() {
        if (currentStep() == joinPage) {
            goBack();
        }
        close();
    }

    //=========================================================================
// Accessors
//=========================================================================
    private JoinCallback getCallback() {
        return callback;
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
        // A cancelled Timer cannot schedule again, so the field is cleared and startJoinTimeout
        // builds a new one.
        timer = null;
    }

    //-------------------------------------------------------------------------
// External API
//-------------------------------------------------------------------------
    public void resetSetup() {
        // The wizard ends once the page's own exit (the join timeout's OK) has run: its pages leave, the mode page shows
        UiThread.postOnMain(this::finish);
    }

    public void startJoinTimeout() {
        // Drops any earlier timeout, so repeated Next presses leave one timer running.
        cancelTimer();

        timer = new Timer();
        // Fires once, 120000 ms (two minutes) after this call.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                // The Timer thread hands the work to the main thread, where the monitor and the
                // view are touched.
                UiThread.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        HostProvider.unregisterHost(playerMonitor);

                        JoinCallback callback = getCallback();
                        if (callback != null && callback.isActive()) {
                            callback.onJoinFailed();
                        }
                    }
                });
            }
        }, 120000L);

        HostProvider.registerHost(playerMonitor);

        pushStep(joinPage);
    }

    public void setCallback(JoinCallback callback) {
        // Null is ignored; only clearCallback removes the callback.
        if (callback != null) {
            this.callback = callback;
        }
    }

    public void beginPlugSetup(int serNum) {
        joinDeviceId = serNum;

        pushStep(plugPage);
    }

    public void clearCallback() {
        this.callback = null;
    }

    @Override
    public void cleanup() {
        // The pending timeout is cancelled so it cannot fire after the wizard is destroyed, and its monitor leaves with it.
        cancelTimer();
        HostProvider.unregisterHost(playerMonitor);

        super.cleanup();
    }

    public interface JoinCallback extends ActiveState {
        void onJoinFailed();

    }

    public static int getSetupStep() {
        // Step number the join page formats into its message.
        return 2;
    }

    @Override
    public int getWizardOwnerId() {
        return 64;
    }
}
