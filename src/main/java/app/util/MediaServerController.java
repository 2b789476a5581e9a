/*
 * Starts, stops or refreshes the local media server on a new thread. For START and RESTART it then
 * polls the server state on the main thread every 3 seconds, until the server reports INDEXING or
 * RUNNING or 30 seconds have passed since the latest executeAction call. Once the wait ends, the
 * callback and the dismissal of the progress request both run on the main thread. lastStartTime is
 * shared by all waits, so a newer executeAction call also extends the deadline of any wait still
 * pending.
 */
package app.util;

import android.os.SystemClock;

import com.velrelor.aci.services.Worker;
import com.velrelor.aios.asi.MediaServer;
import com.velrofen.heos.phone.mediaserver.LocalService;

public class MediaServerController {
    public static InterruptManager.InterruptListener interruptListener = new InterruptManager.InterruptListener() {
        @Override
        public boolean isActive() {
            // InterruptManager only delivers events to active listeners, so network events are
            // ignored until the device controller exists.
            return DeviceController.isControllerCreated();
        }

        @Override
        public void onInterrupt(final InterruptManager.InterruptEvent event) {
            if (event == InterruptManager.InterruptEvent.NETWORK_UP) {
                // The refresh is posted to Worker so it does not run on the thread that dispatched
                // the interrupt.
                Worker.post(new Runnable() {
                    @Override
                    public void run() {
                        LocalService.refreshServer();
                    }
                });
            }
        }
    };

    private static long lastStartTime;

    /**
     * NONE matches no case in the switch, so the thread ends without a server call and the
     * callback is not run.
     */
    public static void executeAction(final ServerAction action, final Runnable callback, final boolean clearCache) {
        if (clearCache) {
            // CLOSE_DONE is dismissed when the server reports running, when polling gives up
            // after 30 seconds or, for STOP, after the stop call returns.
            ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
        }
        // elapsedRealtime is monotonic, so the 30-second limit is not shifted by wall-clock
        // changes.
        lastStartTime = SystemClock.elapsedRealtime();

        new Thread(new Runnable() {
            @Override
            public void run() {
                switch (action) {
                    case START:
                        LocalService.startServer();
                        scheduleStateCheck(callback, clearCache);
                        break;
                    case STOP:
                        LocalService.stopServer();
                        // STOP does not poll; the callback follows on the main thread as soon as
                        // stopServer returns.
                        UiThread.postOnMain(new Runnable() {
                            @Override
                            public void run() {
                                if (clearCache) {
                                    ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                                }
                                if (callback != null) {
                                    callback.run();
                                }
                            }
                        });
                        break;
                    case RESTART:
                        LocalService.refreshServer();
                        scheduleStateCheck(callback, clearCache);
                        break;
                }
            }
        }).start();
    }

    private static void scheduleStateCheck(final Runnable callback, final boolean clearCache) {
        // With no callback and no progress request nothing reacts to the outcome, so no polling is
        // scheduled.
        if (callback != null || clearCache) {
            UiThread.postOnMainDelayed(new Runnable() {
                @Override
                public void run() {
                    MediaServer.ServerState state = LocalService.getState();

                    // A new waiter is made for each check; it either ends the wait or schedules
                    // the next check 3 seconds later.
                    new StateWaiter(callback, clearCache).onServerState(state);
                }
            }, 3000L);
        }
    }

    private static class StateWaiter implements ServerStateListener {
        private Runnable callback;
        private boolean clearCache;

        public StateWaiter(Runnable callback, boolean clearCache) {
            this.callback = callback;
            this.clearCache = clearCache;
        }

        @Override
        public void onServerState(MediaServer.ServerState state) {
            AppLog.logInfo("DenonMediaServerController", String.format("onState(%s)", state.name()));

            boolean running = false;
            // INDEXING counts as running, so the wait ends before indexing finishes.
            if ((state == MediaServer.ServerState.INDEXING) || (state == MediaServer.ServerState.RUNNING)) {
                running = true;
            }
            // This check is intended to break infinite loops.
            long duration = SystemClock.elapsedRealtime() - lastStartTime;
            if (running) {
                if (clearCache) {
                    ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                }
                if (callback != null) {
                    UiThread.postOnMain(callback);
                }
            } else if (duration < 30000) {
                scheduleStateCheck(callback, clearCache);
            } else {
                if (clearCache) {
                    ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                }
                if (callback != null) {
                    UiThread.postOnMain(callback);
                }
            }
        }
    }

    public interface ServerStateListener {
        /**
         * Callback for the state of a server.
         *
         * @param state Current state of the server.
         */
        void onServerState(MediaServer.ServerState state);
    }

    public enum ServerAction {
        NONE, START, STOP, RESTART
    }
}
