/*
 * Sends encoded screen frames to the server on a background TaskScheduler thread. send() wraps
 * each frame in a task; the task appends the frame's type, position, size and sequence number to
 * the fixed server prefix and writes the bytes through the shared network helper. On an HTTP 200
 * answer the response goes to the ServerNotificationHandler, and the first such answer marks the
 * module context as connected. After exitThread() the scheduler is gone and later frames are
 * dropped.
 */
package com.oracle.quarara.android.sdk.modules.screensharing;

import com.oracle.quarara.android.sdk.QuararaNetworkHelper;
import com.oracle.quarara.android.sdk.QuararaSessionParams;
import com.oracle.quarara.android.sdk.helpers.ExecutableTask;
import com.oracle.quarara.android.sdk.helpers.Logger;
import com.oracle.quarara.android.sdk.helpers.TaskScheduler;
import com.oracle.quarara.android.sdk.helpers.Timer;
import com.oracle.quarara.android.sdk.helpers.Util;
import com.oracle.quarara.android.sdk.interfaces.NetworkHelper;
import com.oracle.quarara.android.sdk.modules.ModuleContext;
import com.oracle.quarara.android.sdk.modules.screensharing.interfaces.ServerNotificationHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Locale;

public class ScreenSender
{

	private NetworkHelper helper;
	private TaskScheduler scheduler;
	/**
	 * Fixed prefix built from grid server, partition and channel; every request appends its frame
	 * fields to it.
	 */
	private final String server;
	private ServerNotificationHandler serverResponseHandler;
	private ModuleContext moduleContext;

	/**
	 * True until the first successful response, so setConnected() is called once per sender.
	 */
	private boolean first;

	public ScreenSender(ModuleContext moduleContext)
	{
		this.moduleContext = moduleContext;

		if (scheduler != null)
		{
			Logger.info("Interupting old scheduler.");
			scheduler.stopScheduler();
			Logger.info("Old scheduler is interupted.");
		}

		Logger.info("Creating new Task Scheduler (DataSender)");

		this.scheduler = new TaskScheduler("SenderThread");
		this.helper = new QuararaNetworkHelper();
		this.first = true;

		QuararaSessionParams params = moduleContext.getSessionParams();
		this.server = params.getGridServer() + params.getPartition() + "/grid.dll?" + "HOST1234" + params.getChannel();
	}

	public void send(byte[] bytes, Image image)
	{
		// Frames with no bitmap, and any frame sent after exitThread(), are dropped.
		if (!image.isNull() && scheduler != null)
		{
			scheduler.executeTask(new SendFrameTask(bytes, image));
		}
	}

	public void exitThread()
	{
		if (scheduler != null)
		{
			Logger.info("Exiting Data Sender Thread.");
			scheduler.stopScheduler();
			// Nulling the scheduler makes later send() calls do nothing.
			scheduler = null;
			Logger.info("Data Sender Thread has been exited.");
		}
	}

	/**
	 * Must be set before the first successful response, because sendFrame() calls it without a
	 * null check.
	 */
	public void setServerResponseHandler(ServerNotificationHandler serverResponseHandler)
	{
		this.serverResponseHandler = serverResponseHandler;
	}

	private final class SendFrameTask implements ExecutableTask
	{
		private Image image;
		private byte[] data;

		public SendFrameTask(byte[] bytes, Image image)
		{
			this.image = image;
			this.data = bytes;
		}

		private final void sendFrame()
		{
			moduleContext.getTimer().start(Timer.Id.SEND);

			// Request: server + update type (1 partial / 0 full) + x + y + width + height + sequence,
			// each number written as four digits

			String updateType = image.isPartial() ? "1" : "0";

			// Fields are zero-padded to four digits; for a partial 200x100 image at (16, 32) with
			// sequence 5 the URL ends in "1" "0016" "0032" "0200" "0100" "0005".
			String x = String.format(Locale.US, "%04d", image.getX());
			String y = String.format(Locale.US, "%04d", image.getY());

			String width = String.format(Locale.US, "%04d", image.getBitmap().getWidth());
			String height = String.format(Locale.US, "%04d", image.getBitmap().getHeight());

			// Util.SEQUENCE is a shared static value that ScreensharingProcessor.onServerResponse
			// advances, so a frame carries whatever value the previous response left.
			String sequence = String.format(Locale.US, "%04d", Util.SEQUENCE);

			String requestUrl = new StringBuilder(server).append(updateType).append(x).append(y).append(width)
					.append(height).append(sequence).toString();

			helper.setIsSending(true);
			helper.init(requestUrl, moduleContext);

			OutputStream outputStream = helper.getOutputStream();

			boolean written = false;
			try
			{
				// A write failure is logged, the stream is closed and no response code is read.
				outputStream.write(data);
				outputStream.flush();
				outputStream.close();
				written = true;
			}
			catch (IOException e)
			{
				e.printStackTrace();
				try
				{
					outputStream.close();
				}
				catch (IOException closeError)
				{
					closeError.printStackTrace();
				}
			}

			// The response code is read only when the whole body was written and closed.
			if (written && helper.getResponseCode(moduleContext) == HttpURLConnection.HTTP_OK)
			{
				String response = helper.getResponse();
				serverResponseHandler.onServerResponse(requestUrl, response);

				if (first)
				{
					moduleContext.setConnected();
					first = false;
				}
			}

			moduleContext.getTimer().end(Timer.Id.SEND);
		}

		@Override
		public void run()
		{
			sendFrame();
		}

		/**
		 * The helper is shared by every task of this sender, so stopping one task shuts it down
		 * for all of them.
		 */
		@Override
		public void stop()
		{
			helper.shutdown();
		}
	}
}
