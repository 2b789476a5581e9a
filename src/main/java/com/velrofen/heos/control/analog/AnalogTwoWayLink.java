/*
 * Sets up and owns the two-way link used by command playback: a CAnalogTwoWayCommunication object
 * builds command audio and reports replies from the device. The most recently created link is kept
 * in a static field. Static isConnected and the PCM writer read it. Discovery replies mark the
 * link connected and notify listeners on the main thread. Successful acknowledgements keep it
 * alive, and 10 s without one makes isConnected report it disconnected. In DEV builds with PCM
 * writing enabled, each chunk of feedback audio is appended to a file on external storage by a
 * dedicated looper thread. release detaches everything and stops that thread after its queued
 * writes.
 */
package com.velrofen.heos.control.analog;

import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import com.velrelor.bridge.IActAnalogRespParserObserver;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import audio.AudioDataListener;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.ContextRegistry;
import app.util.EnvironmentType;
import app.util.TextFormat;
import app.util.UiThread;

/**
 * Each size call is paired with a build call: sendCommand and sendAudio for done commands,
 * sendMode and sendAudioWithMode for ping, startWirelessSetup and sendAudioSetup for the wireless
 * profile.
 */
public class AnalogTwoWayLink implements AnalogPlayback.TwoWayCommunicator {
    private static final String LOG_SEGMENT = "Analog";

    /**
     * Set by the constructor and cleared by release; a later create replaces it.
     */
    private static AnalogTwoWayLink instance;
    /**
     * Uptime at discovery; zero means not connected.
     */
    private long connectedSince;
    private long lastActivity;
    private String deviceModel = "";
    private String deviceAddress = "";
    private CAnalogTwoWayCommunication twoWay;
    /**
     * Static, so registrations outlive any single link; they are read on the main thread when
     * events are delivered.
     */
    private static List<FeedbackListener> listeners = new ArrayList<>();
    private PcmWriterThread pcmWriter;
    /**
     * Progress counters shown in the PCM toast. queuedFrames rises on the feedback callback and
     * writtenFrames on the writer thread; both reset with each new link.
     */
    private static int queuedFrames;
    private static int writtenFrames;

    /**
     * Listener for two-way feedback events: device connected or wireless profile result received
     */
    public interface FeedbackListener {
        /**
         * Callback: which device has been connected
         * @param address device address
         * @param model device model
         */
        void onConnected(String address, String model);

        /**
         * Callback: received wireless profile result
         */
        void onWirelessProfileResult(IActAnalogRespParserObserver.TSetWirelessProfileResult status);
    }

    /**
     * Starts the two-way communication line
     */
    private AnalogTwoWayLink() {
        AppLog.logInfo(LOG_SEGMENT, "Start 2-nd way feedback");
        // Published before setup, so isConnected and the write tasks see this link from the start.
        instance = this;
        queuedFrames = 0;
        writtenFrames = 0;

        twoWay = new CAnalogTwoWayCommunication();
        // The observer and the PCM listener are attached before startFeedback at the end, so early
        // replies reach them.
        twoWay.setObserver(observer);
        twoWay.setBufferMultiplier(3);
        twoWay.setAudioSource(1);

        if (AppPreferences.getBuildType() == EnvironmentType.DEV && AppPreferences.getWritePcm()) {
            pcmWriter = new PcmWriterThread();
            pcmWriter.start();
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy_kk.mm.ss", Locale.getDefault());
            String formattedDate = df.format(c.getTime());
            // The name is fixed once per link, so all chunks of one session append to the same
            // file.
            final String pcmFileName = String.format(Locale.getDefault(), "LIVE_PCM_%s_%s.pcm", Build.MODEL, formattedDate);
            twoWay.setFeedbackListener(new AudioDataListener()
            {
                @Override
                public void onAudioData(short[] pcmData, int sampleCount)
                {
                    if (pcmWriter != null) {
                        // post blocks this callback until the writer's handler exists.
                        pcmWriter.post(new PcmWriteTask(pcmData, sampleCount, pcmFileName));
                        queuedFrames++;
                    }
                }
            });
        }
        twoWay.startFeedback();
    }

    // Appends a chunk of recorded PCM samples to a file on external storage
    private class PcmWriteTask implements Runnable {
        private short[] samples;
        private int sampleCount;
        private String fileName;

        public PcmWriteTask(short[] pcmData, int sampleCount, String pcmFileName) {
            samples = pcmData;
            this.sampleCount = sampleCount;
            fileName = pcmFileName;
        }

        @Override
        public void run() {
            try {
                // With an empty file name the chunk is dropped.
                if (TextFormat.isEmpty(fileName))
                    return;

                writtenFrames++;
                // Once the link is released, each remaining write shows its progress, for example
                // "Writing PCM (40 of 120)", while the backlog drains.
                if (instance == null) {
                    UiThread.postOnMain(new Runnable() {
                        public void run() {
                            Toast.makeText(
                                    ContextRegistry.getApplicationContext(),
                                    String.format("Writing PCM (%d of %d). Do not start easy setup until finished.", writtenFrames, queuedFrames),
                                    Toast.LENGTH_SHORT
                            ).show();
                        }
                    });
                }
                File sdcard = Environment.getExternalStorageDirectory();
                File file = new File(sdcard, fileName);
                try {
                    if (!file.exists() && !file.createNewFile()) {
                        return;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
                FileOutputStream fos = null;
                DataOutputStream dos = null;

                try {
                    // Opened in append mode so chunks accumulate. DataOutputStream writes each
                    // short high byte first.
                    fos = new FileOutputStream(file, true);
                    dos = new DataOutputStream(fos);
                    for(int i= 0; i < sampleCount; i++)
                        dos.writeShort(samples[i]);
                } catch(Exception ex) {
                    ex.printStackTrace();
                } finally {
                    dos.close();
                    fos.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // Looper thread on which the PCM write tasks run
    private static class PcmWriterThread extends Thread {
        private Handler handler;
        /**
         * Released once run has created the handler; post waits on it.
         */
        private final CountDownLatch handlerReady = new CountDownLatch(1);

        public PcmWriterThread() {
            super();
        }

        /**
         * Tasks posted before run() has created the handler wait until it is ready.
         */
        public void post(Runnable task) {
            try {
                // Requires the thread to be started: until run counts down, callers block here.
                handlerReady.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag and drops the task.
                Thread.currentThread().interrupt();
                return;
            }
            // After quitLooper, handler is null and later tasks are dropped.
            if (handler != null) {
                handler.post(task);
            }
        }

        public void quitLooper() {
            if (handler != null) {
                // Quitting the looper discards messages that have not yet been delivered.
                handler.getLooper().quit();
            }
            handler = null;
        }

        @Override
        public void run() {
            // Lower values mean higher priority on Android, so this writer runs ahead of normal
            // threads.
            android.os.Process.setThreadPriority(-18);
            Thread.currentThread().setName("SpeakerController:PCM_WRITER");
            // The Handler created below binds to this thread's looper, so prepare must come first.
            Looper.prepare();
            if (handler == null) {
                handler = new Handler();
            }
            handlerReady.countDown();
            // Blocks here, running posted tasks until quitLooper is called.
            Looper.loop();
        }
    }

    public static AnalogTwoWayLink create() {
        // Every call builds a new link, which restarts feedback and replaces the static instance.
        return new AnalogTwoWayLink();
    }

    /**
     * Example: activity at 50000 gives true at 59000 (9000 < 10000), but false at 61000. At that
     * point connectedSince resets to 0, so the disconnect is logged only once.
     */
    public static boolean isConnected() {
        boolean result = instance != null && instance.connectedSince > 0;
        if (result) {
            result &= SystemClock.elapsedRealtime() - instance.lastActivity < 10000;
            if (!result) {
                instance.connectedSince = 0;
                AppLog.logInfo(LOG_SEGMENT, "Feedback:disconnected");
            }
        }
        return result;
    }

    public static void addListener(FeedbackListener listener) {
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    public static void removeListener(FeedbackListener listener) {
        if (listener != null)
            listeners.remove(listener);
    }

    @Override
    public int sendAudio(String id, short[] b, int nChannelCount) {
        return twoWay.buildDoneCommand(id, b, nChannelCount);
    }

    @Override
    public int startWirelessSetup(String ssid, String key, String extra, CAnalogTwoWayCommunication.WirelessSecurity security, String volume) {
        return twoWay.sizeOfWirelessProfileCommand(ssid, key, extra, security, volume);
    }

    @Override
    public int sendAudioSetup(String id, String ssid, String key, CAnalogTwoWayCommunication.WirelessSecurity security, String extra, short[] b, int nChannelCount) {
        return twoWay.buildWirelessProfileCommand(id, ssid, key, security, extra, b, nChannelCount);
    }

    @Override
    public int sendCommand(String id) {
        return twoWay.sizeOfDoneCommand(id);
    }

    @Override
    public int sendMode(String id, boolean playSetup) {
        return twoWay.sizeOfPingCommand(id, playSetup);
    }

    @Override
    public int sendAudioWithMode(String id, boolean playSetup, short[] b, int nChannelCount) {
        return twoWay.buildPingCommand(id, playSetup, b, nChannelCount);
    }

    public synchronized void refreshActivity() {
        // An acknowledgement that arrives after the 10 s window does not revive the link; only a
        // new discovery does.
        if (isConnected()) {
            lastActivity = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void checkConnection() {
        // Called for its side effect of resetting state after a timeout.
        isConnected();
    }

    public void release() {
        AppLog.logInfo(LOG_SEGMENT, "Release 2-way line");
        connectedSince = 0;
        lastActivity = 0;
        twoWay.stopFeedback();
        twoWay.setObserver(null);
        twoWay.setFeedbackListener(null);
        twoWay = null;
        // Copied to a local because pcmWriter is cleared below before the posted task runs.
        final PcmWriterThread writer = pcmWriter;
        if (writer != null) {
            // Queued behind the pending writes, so they finish before the looper quits and the
            // completion toast appears.
            writer.post(new Runnable() {
                @Override
                public void run() {
                    if (writer != null) {
                        writer.quitLooper();
                    }
                    UiThread.postOnMain(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ContextRegistry.getApplicationContext(), "PCM Writer completed.", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });
        }
        pcmWriter = null;
        // Afterwards isConnected reports false and the remaining write tasks show progress toasts.
        instance = null;
    }

    private IActAnalogRespParserObserver observer = new IActAnalogRespParserObserver() {
        @Override
        public TResult NotifyDiscovery (String sIP, String sUUID, String sDeviceType) {
            // Only the first discovery while disconnected records the device. Repeats while
            // connected change nothing, not even lastActivity.
            if (!AnalogTwoWayLink.isConnected()) {
                AppLog.logInfo(LOG_SEGMENT, String.format("2-way DISCOVERY {%s:%s}", sUUID, sDeviceType));
                connectedSince = SystemClock.elapsedRealtime();
                lastActivity = connectedSince;
                deviceAddress = sUUID;
                deviceModel = sDeviceType;
                AppLog.logInfo(LOG_SEGMENT, "Feedback:connected");

                UiThread.postOnMain(new Runnable() {
                    public void run() {
                        // The device fields are read when this runs on the main thread, not when
                        // it was posted.
                        for (FeedbackListener listener : listeners) {
                            listener.onConnected(deviceAddress, deviceModel);
                        }
                    }
                });
            }
            return TResult.RES_OK;
        }

        @Override
        public TResult NotifyPingAck (String sMessageID, TAckResult tResult) {
            AppLog.logInfo(LOG_SEGMENT, String.format("2-way PING ACK {ID:%s} result:%s", sMessageID, tResult.name()));
            // Only a success acknowledgement extends the connection; the same rule holds for the
            // three acknowledgement handlers below.
            if (tResult == IActAnalogRespParserObserver.TAckResult.ACK_RES_SUCCESS) {
                refreshActivity();
                return TResult.RES_OK;
            }
            return TResult.RES_ERR;
        }

        @Override
        public TResult NotifyDoneAck (String sMessageID, TAckResult tResult) {
            AppLog.logInfo(LOG_SEGMENT, String.format("2-way DONE ACK {ID:%s} result:%s", sMessageID, tResult.name()));
            if (tResult == IActAnalogRespParserObserver.TAckResult.ACK_RES_SUCCESS) {
                refreshActivity();
                return TResult.RES_OK;
            }
            return TResult.RES_ERR;
        }

        @Override
        public TResult NotifySetFriendlyNameAck (String sMessageID, TAckResult tResult) {
            AppLog.logInfo(LOG_SEGMENT, String.format("2-way SET NAME ACK {ID:%s} result:%s", sMessageID, tResult.name()));
            if (tResult == IActAnalogRespParserObserver.TAckResult.ACK_RES_SUCCESS) {
                refreshActivity();
                return TResult.RES_OK;
            }
            return TResult.RES_ERR;
        }

        @Override
        public TResult NotifySetWirelessProfileAck (String sMessageID, TAckResult tResult) {
            AppLog.logInfo(LOG_SEGMENT, String.format("2-way SET WIRELESS ACK {ID:%s} result:%s", sMessageID, tResult.name()));
            if (tResult == IActAnalogRespParserObserver.TAckResult.ACK_RES_SUCCESS) {
                refreshActivity();
                return TResult.RES_OK;
            }
            return TResult.RES_ERR;
        }

        @Override
        public TResult NotifySetWirelessProfileResult(final TSetWirelessProfileResult tResult) {
            AppLog.logInfo(LOG_SEGMENT, String.format("2-way SET WIRELESS RESULT {%s}", tResult.name()));
            // Forwarded whatever the result; it does not refresh activity.
            UiThread.postOnMain(new Runnable() {
                public void run() {
                    for (FeedbackListener listener : listeners) {
                        listener.onWirelessProfileResult(tResult);
                    }
                }
            });
            return TResult.RES_OK;
        }
    };
}
