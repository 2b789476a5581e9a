/*
 * Queues encoded screen images for upload on a dedicated scheduler thread and tracks how fast
 * those uploads go. send wraps each image and its Image.Data in a SendTask. The task builds a URL
 * from the session's grid server, partition and channel plus zero-padded position, size and
 * sequence fields, then posts the bytes through the shared NetworkHelper. Each successful response
 * goes to the ServerNotificationHandler, and the first one also marks the module context
 * connected. Upload speed is averaged into sendSpeed, which networkSpeed reads; after exitThread,
 * send drops every image.
 */
package com.oracle.cobrowse.android.sdk.logic.modules.screensharing;

import com.oracle.cobrowse.android.sdk.logic.QuararaSessionParams;
import com.oracle.cobrowse.android.sdk.logic.helpers.ExecutableTask;
import com.oracle.cobrowse.android.sdk.logic.helpers.TaskScheduler;
import com.oracle.cobrowse.android.sdk.logic.helpers.Util;
import com.oracle.cobrowse.android.sdk.logic.helpers.logger.Logger;
import com.oracle.cobrowse.android.sdk.logic.modules.ModuleContext;
import com.oracle.cobrowse.android.sdk.logic.modules.screensharing.interfaces.ServerNotificationHandler;
import com.oracle.cobrowse.android.sdk.logic.networking.NetworkFactory;
import com.oracle.cobrowse.android.sdk.logic.networking.interfaces.NetworkHelper;
import com.oracle.cobrowse.android.sdk.logic.networking.primitives.NetworkResponse;

import java.util.Locale;

public class ScreenSender {
    /**
     * Fixed prefix of every upload URL, built once in the constructor; SendTask appends the
     * per-image fields right after the channel.
     */
    private final String server;

    private TaskScheduler scheduler;
    private NetworkHelper helper;
    private ModuleContext moduleContext;

    /**
     * True until the first successful upload, so setConnected is called only once per sender.
     */
    private boolean first;
    private ServerNotificationHandler serverResponseHandler;
    /**
     * Running mean of upload speed in bytes per second, written by SendTask on the scheduler
     * thread.
     */
    private double sendSpeed;

    public ScreenSender(ModuleContext moduleContext) {
        this.moduleContext = moduleContext;

        if(scheduler != null) {
            Logger.info("Interrupting old scheduler.");
            scheduler.stopScheduler();
            Logger.info("Old scheduler is interupted.");
        }

        Logger.info("Creating new Task Scheduler (DataSender)");
        scheduler = new TaskScheduler("SenderThread");
        helper = NetworkFactory.getNetworkHelper();

        first = true;

        QuararaSessionParams params = moduleContext.getSessionParams();
        server = params.getGridServer() + params.getPartition() + "/grid.dll?" + "HOST" + "1234" + params.getChannel();
    }

    public void exitThread() {
        if (scheduler != null) {
            Logger.info("Exiting Data Sender Thread.");
            scheduler.stopScheduler();
            scheduler = null;
            Logger.info("Data Sender Thread has been exited.");
        }
    }

    /**
     * Returns 0 until the timer has counted more than four "send" runs; the earlier uploads only
     * feed the average.
     */
    public double networkSpeed() {
        double speed = 0;

        if (this.moduleContext.getTimer().getRunCount("send") > 4) {
            speed = sendSpeed;
        }

        return speed;
    }

    /**
     * Sends image data to Server
     * @param imageBytes the encoded image to send to Server
     * @param sendData position and size of the image
     */
    public void send(byte[] imageBytes, Image.Data sendData) {
        // After exitThread the scheduler is null and the image is dropped without error.
        if(scheduler != null) {
            scheduler.executeTask(new SendTask(imageBytes, sendData));
        }
    }

    public void setServerResponseHandler(ServerNotificationHandler serverResponseHandler) {
        this.serverResponseHandler = serverResponseHandler;
    }

    /**
     * An executable task to send data to server
     */
    private final class SendTask implements ExecutableTask {
        private Image.Data data;
        private byte[] bytes;
        /**
         * Creates a {@code SendTask}
         * @param bytes image data as byte array.
         * @param data position and size of the image.
         */
        public SendTask(byte[] bytes, Image.Data data) {
            this.data = data;
            this.bytes = bytes;
        }

        /**
         * Uploads data to server.
         */
        private void upload() {
            moduleContext.getTimer().start("send");
            long startTime = System.currentTimeMillis();

            final String partial = data.partial ? "1" : "0";
            // Each numeric field is padded to four digits, e.g. x = 12 becomes "0012"; values
            // above 9999 add digits and shift the fields that follow.
            final String x = String.format(Locale.US, "%04d", this.data.x);
            final String y = String.format(Locale.US, "%04d", this.data.y);
            final String width = String.format(Locale.US, "%04d", this.data.bitmapWidth);
            final String height = String.format(Locale.US, "%04d", this.data.bitmapHeight);
            final String sequence = String.format(Locale.US, "%04d", Util.SEQUENCE);
            final String url = ScreenSender.this.server + partial + x + y + width + height + sequence;

            NetworkResponse response = helper.sendBitmap(NetworkFactory.RequestBuilder
                    .url(url)
                    .withContext(moduleContext)
                    .withOutputData(bytes)
                    .withBody().build());
            // The handler is called without a null check, so setServerResponseHandler must be
            // called before any upload succeeds.
            if (response.isSuccessful) {
                final String body = response.body;
                serverResponseHandler.onServerResponse(url, body);

                if (first) {
                    moduleContext.setConnected();

                    first = false;
                }
            }

            moduleContext.getTimer().end("send");
            long endTime = System.currentTimeMillis();
            // A time of 0 ms is counted as 1 ms so speed stays finite in the average.
            long time = Math.max(endTime - startTime, 1);

            // running average of the upload speed in bytes per second
            double speed = (bytes.length * 1000.0) / time;
            // With run count n, this moves the average 1/n of the way toward the new speed. E.g.
            // 2000 bytes in 400 ms gives 5000 B/s; if the average is 5000 and the next run gives
            // 3000 B/s with n = 2, it becomes 5000 + (3000 - 5000) / 2 = 4000.
            double runCount = moduleContext.getTimer().getRunCount("send");
            sendSpeed = sendSpeed + (speed - sendSpeed) / runCount;
        }

        /**
         * Runs upload task
         */
        @Override
        public void run() {
            upload();
        }

        /**
         * Stop the current executing task
         */
        @Override
        public void stop() {
            // Aborts by terminating the shared NetworkHelper, not anything held only by this task.
            helper.terminate();
        }
    }

}
