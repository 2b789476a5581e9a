/*
 * Wizard step that starts a firmware update check and waits for its outcome. bind runs
 * checkUpdateTask on the calling thread. The task pauses the controller's own update checking and
 * asks each fully discovered non-extender device to check for firmware. It then starts a
 * background thread that polls SystemUpdateController until the flow leaves the check step or the
 * time limit passes. On timeout, the result is handled back on the main thread.
 */
package com.velrofen.heos.control.ui.settings.wizard.systemupdate;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataView;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.setup.WizardManager;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.FirmwareUpdateWrapper;
import app.pages.BasePage;
import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.ScreenName;
import app.util.UiThread;

import analytics.AnalyticsScreen;
import app.devices.SoundbarDevice;

public class CheckUpdateView extends BaseDataView
{

    private Runnable checkUpdateTask = new Runnable() {
        @Override
        public void run() {
            SystemUpdateController.pauseUpdateCheck();
            DeviceRegistry.forEachDevice(new BasePage<SoundbarDevice>() {
                @Override
                public void handle(SoundbarDevice deviceController) {
                    // Extenders and devices still being discovered are skipped, as are devices
                    // that return no firmware update wrapper.
                    if (!deviceController.isExtender() && deviceController.isFullyDiscovered()) {
                        FirmwareUpdateWrapper update = deviceController.getFirmwareUpdate();
                        if (update != null) {
                            update.checkUpdate();
                        }
                    }
                }
            });
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // elapsedRealtime is monotonic, so wall-clock changes cannot shorten or
                    // stretch the wait.
                    final long start = SystemClock.elapsedRealtime();
                    final SystemUpdateController controller = WizardManager.findOrCreate(SystemUpdateController.class);
                    // Poll every 500 ms; give up waiting after 10 s
                    while (true) {
                        try {
                            Thread.sleep(500L);
                        } catch (Exception localException) {
                            // An interrupted or failed sleep is only logged; the loop goes on and
                            // the checks below still run.
                            AppLog.logMessage("Update", "Error in Thread.sleep for update check", localException);
                        }
                        long timeNow = SystemClock.elapsedRealtime();
                        long timDiff = timeNow - start;

                        // Once the controller reports it is past the check step, the thread
                        // returns without further action.
                        if (controller.isNotCheckStep()) {
                            return;
                        }

                        // The test is strictly greater than, so with 500 ms sleeps it fires at the
                        // first wake after 10 s, about 10.5 s, not at 10.0 s.
                        if (timDiff > 10000L) {
                            UiThread.postOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on the main thread; the flow is closed only when
                                    // scanAll() returns false.
                                    if (!SystemUpdateController.scanAll()) {
                                        controller.onFlowDone();
                                    }
                                }
                            });
                            return;
                        }
                    }
                }
            }).start();
        }
    };

    public CheckUpdateView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    @Override
    public boolean isBound() {
        return false;
    }

    @Override
    public void bind(BrowseItem browseItem)
    {
        super.bind(browseItem);
        checkUpdateTask.run();
        AnalyticsReporter.sendScreenName(ScreenName.screenSettingsCheckForUpdate);
        ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsCheckForUpdate.getValue());
    }

    @Override
    public void onCancel()
    {
        checkUpdateTask = null;
        super.onCancel();
    }
}
