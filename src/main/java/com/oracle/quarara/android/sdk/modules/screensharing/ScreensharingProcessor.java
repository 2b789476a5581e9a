/*
 * Captures the activity's root view in a loop on its own thread, scales each frame, compares it
 * with the previous one and hands changed frames, encoded, to a ScreenSender. Server responses,
 * handled on the sender's thread, switch between full and partial frames through the shared
 * partial flag and advance the shared sequence number. The constructor calls setActivity, which
 * registers a layout listener and builds the capturer; startRunning() then starts the thread, and
 * stopRunning() asks the loop to exit and stops the sender. An optional "Pointer" module is told
 * the scale factors and whether each frame changed.
 */
package com.oracle.quarara.android.sdk.modules.screensharing;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Display;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.oracle.quarara.android.sdk.helpers.Logger;
import com.oracle.quarara.android.sdk.helpers.Timer;
import com.oracle.quarara.android.sdk.helpers.Util;
import com.oracle.quarara.android.sdk.interfaces.AbstractModule;
import com.oracle.quarara.android.sdk.interfaces.ICapture;
import com.oracle.quarara.android.sdk.modules.ModuleContext;
import com.oracle.quarara.android.sdk.modules.screensharing.impl.AndroidDiffDetector;
import com.oracle.quarara.android.sdk.modules.screensharing.interfaces.IDifferenceDetector;
import com.oracle.quarara.android.sdk.modules.screensharing.interfaces.ServerNotificationHandler;

import java.io.ByteArrayOutputStream;

public class ScreensharingProcessor extends Thread implements ViewTreeObserver.OnGlobalLayoutListener,
		ServerNotificationHandler
{
	/**
	 * Read by the capture loop and replaced by setActivity, so these fields are volatile.
	 */
	private volatile Activity mActivity;
	private volatile ViewGroup rootView;
	private ICapture capturer;
	private volatile boolean exitFlag = false;
	private volatile boolean paused;
	/**
	 * Created lazily from the first frame's size and reset by setActivity and at loop exit; while
	 * it is null, the loop uses the full display size instead of the root view's size.
	 */
	private volatile IDifferenceDetector imageDifference;

	private Image previous;
	private Bitmap image;
	private Canvas canvas;
	/**
	 * Asks the detector for partial differences; it starts false and is switched by server
	 * responses.
	 */
	private boolean partial;

	/**
	 * Replaced by every setActivity call, so each activity gets its own lock for the pause wait
	 * and layout notification.
	 */
	private Object syncObject;

	private volatile int fullScreenImagesCounter = 0;
	/**
	 * Counts every frame handed to the sender; it is never reset and divides the timer totals in
	 * stopRunning.
	 */
	private volatile int totalImagesCounter = 0;
	/**
	 * GC is requested after every 50 frames sent. The whole-session count is used as the divisor
	 * for the average times in stopRunning.
	 */
	private static final int MAX_FULL_IMAGES_FOR_GC = 50;

	private ScreenSender dataSender;

	private ModuleContext moduleContext;

	private AbstractModule pointerModule = null;

	public ScreensharingProcessor(ModuleContext moduleContext, Activity activity)
	{
		this.moduleContext = moduleContext;

		dataSender = new ScreenSender(moduleContext);
		dataSender.setServerResponseHandler(this);
		// Null when no module named "Pointer" exists; each later call on it is guarded.
		pointerModule = moduleContext.getModule("Pointer");

		setActivity(activity);
	}

	@Override
	public void run()
	{
		Logger.info("Screen-sharing Processor starts.");
		Logger.info("Calling GC()");

		System.gc();
		this.fullScreenImagesCounter = 0;

		this.previous = null;
		this.partial = false;
		this.paused = false;

		// The sequence restarts at 1 for every run, so the first frame carries "0001".
		Util.SEQUENCE = 1;

		while (!exitFlag)
		{

			try
			{
				synchronized (syncObject)
				{
					if (paused)
					{
						try
						{
							syncObject.wait();
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
				}

				moduleContext.getTimer().start(Timer.Id.CAPTURE);
				int width = rootView.getWidth();
				int height = rootView.getHeight();
				// A positive height is cropped off the top of the captured bitmap further down.
				int titleBarHeight = Util.getStatusBarHeight(mActivity);

				if (imageDifference == null)
				{

					Display display = mActivity.getWindowManager().getDefaultDisplay();

					Point screenSize = new Point();
					display.getSize(screenSize);
					width = screenSize.x;
					height = screenSize.y;
				}

				// The loop uses sizes[0] and sizes[1] as the scaled width and height, and sizes[2]
				// as the size given to the detector.
				int[] sizes = Util.calculateScaledBitmapSize(rootView, width, height);

				if (image != null)
				{
					// The previous full-size bitmap is recycled before a new one is allocated, so
					// each pass holds one fresh capture buffer.
					image.recycle();
					image = null;
				}

				image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				canvas = new Canvas(image);

				int[] attrs = new int[] { android.R.attr.windowBackground };
				TypedArray a = mActivity.getTheme().obtainStyledAttributes(attrs);
				int backgroundDrawableResource = a.getResourceId(0, 0);
				a.recycle();
				Drawable backgroundDrawable = mActivity.getResources().getDrawable(backgroundDrawableResource);
				backgroundDrawable.setBounds(0, 0, width, height);
				// The window background is painted first, so areas the views leave uncovered show
				// it instead of transparent pixels.
				backgroundDrawable.draw(canvas);

				canvas.save(Canvas.MATRIX_SAVE_FLAG);

				capturer.capture(rootView, canvas);

				if (titleBarHeight > 0)
				{
					// For example, a 1080x1920 capture with a 60-pixel status bar becomes a
					// 1080x1860 bitmap.
					image = Bitmap.createBitmap(image, 0, titleBarHeight, image.getWidth(),
							image.getHeight() - titleBarHeight);
				}

				moduleContext.getTimer().start(Timer.Id.SCALE);
				if (pointerModule != null)
				{
					// With width 1080 scaled to 540, and 1920 - 60 = 1860 scaled to 930, both
					// factors are 2.0.
					float widthScale = (float) width / sizes[0];
					float heightScale = ((float) height - titleBarHeight) / sizes[1];
					pointerModule.handleAction(AbstractModule.Module2Module.DATA, new Object[] { widthScale, heightScale });
				}

				// A zero scaled size skips the diff and send for this pass.
				if (sizes[0] > 0 && sizes[1] > 0)
				{

					Image current = new Image(Bitmap.createScaledBitmap(image, sizes[0], sizes[1], false));
					moduleContext.getTimer().end(Timer.Id.SCALE);

					canvas.restore();

					moduleContext.getTimer().end(Timer.Id.CAPTURE);
					moduleContext.getTimer().start(Timer.Id.DIFF);

					if (imageDifference == null)
					{
						Logger.info("bitmap size: " + sizes[2]);
						int size = sizes[2];
						if (Util.isTablet(mActivity))
						{
							size += 168;
						}

						imageDifference = new AndroidDiffDetector(size, moduleContext);
					}

					// A null result or a null bitmap means nothing is sent; previous is replaced
					// in either case.
					Image difference = imageDifference.getDifference(partial, previous, current);
					previous = current;

					moduleContext.getTimer().end(Timer.Id.DIFF);

					// The pointer module is told about changes only when it is present, as in the
					// scaling step above.
					if (difference == null || difference.getBitmap() == null)
					{
						if (pointerModule != null)
							pointerModule.handleAction(AbstractModule.Module2Module.HAS_CHANGES, new Object[] { false });
					}
					else
					{
						if (pointerModule != null)
							pointerModule.handleAction(AbstractModule.Module2Module.HAS_CHANGES, new Object[] { true });

						moduleContext.getTimer().start(Timer.Id.ENCODE);

						ByteArrayOutputStream output = new ByteArrayOutputStream();

						if (difference.isPartial())
						{
							// encode as png to not lose quality
							difference.getBitmap().compress(Bitmap.CompressFormat.PNG, 50, output);
						}
						else
						{
							difference.getBitmap().compress(Bitmap.CompressFormat.JPEG, 50, output);
						}

						byte[] bytes = output.toByteArray();

						moduleContext.getTimer().end(Timer.Id.ENCODE);
						dataSender.send(bytes, difference);

						this.fullScreenImagesCounter++;
						this.totalImagesCounter++;

						if (fullScreenImagesCounter >= MAX_FULL_IMAGES_FOR_GC)
						{
							this.fullScreenImagesCounter = 0;
							Logger.info("Calling GC ...");
							System.gc();
						}

						// The short sleep follows only a sent frame; unchanged frames loop
						// straight into the next capture.
						try
						{
							Thread.sleep(10);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
			catch (Throwable e)
			{
				// Any failure in one pass is printed and the loop continues with the next capture.
				e.printStackTrace();
			}
		}
		// Cleared so the next run builds a new detector for the then-current screen size.
		this.imageDifference = null;
	}

	@Override
	public void onServerResponse(String url, String response)
	{
		// Runs on the sender's thread; the value wraps past four digits, so 9999 becomes 0.
		Util.SEQUENCE++;
		if (Util.SEQUENCE > 9999)
		{
			Util.SEQUENCE = 0;
		}

		if ("RESETCTR".equals(response))
		{
			// SEQUENCE becomes 2 only after the first response of a run (1 + 1), so a RESETCTR
			// answering that first frame also turns partial frames off; the counter then restarts
			// at 0.
			if (Util.SEQUENCE == 2)
			{
				this.partial = false;
			}

			Util.SEQUENCE = 0;
		}

		// Any other response leaves partial as it was.
		if ("SSSSSSSS".equals(response))
		{
			this.partial = false;
		}
		else if ("SUCCESSS".equals(response))
		{
			this.partial = true;
		}
	}

	@Override
	public void onGlobalLayout()
	{
		// The listener removes itself, so it fires once per registration, then wakes a loop
		// waiting on syncObject.
		synchronized (syncObject)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			{
				rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
			else
			{
				rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
			syncObject.notifyAll();
			paused = false;
		}

	}

	@SuppressWarnings("deprecation")
	private boolean setViewTreeObserver()
	{
		try
		{
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
			return true;
		}
		catch (Exception e)
		{
			Logger.error("exception while trying to set view tree observer in Screensharing module", e);
			return false;
		}
	}

	/**
	 * The loop sees exitFlag only between passes, so a capture in progress still finishes; with no
	 * frames sent the divisor is 1, and the timer totals are logged as they are.
	 */
	public void stopRunning()
	{
		this.exitFlag = true;

		if (dataSender != null)
		{
			dataSender.exitThread();
			this.previous = null;

			// The averages cover all frames sent in the whole session.
			int iterations = this.totalImagesCounter;
			// avoid dividing by zero when no image was sent
			int divisor = iterations > 0 ? iterations : 1;

			long capture = moduleContext.getTimer().getMillis(Timer.Id.CAPTURE) / divisor;
			long scale = moduleContext.getTimer().getMillis(Timer.Id.SCALE) / divisor;
			long diff = moduleContext.getTimer().getMillis(Timer.Id.DIFF) / divisor;
			long blend = moduleContext.getTimer().getMillis(Timer.Id.BLEND) / divisor;
			long encode = moduleContext.getTimer().getMillis(Timer.Id.ENCODE) / divisor;
			long send = moduleContext.getTimer().getMillis(Timer.Id.SEND) / divisor;

			Logger.info("total iteration count: " + iterations);
			Logger.info("average capture time: " + capture + " ms");
			Logger.info("\tfrom which average scale time: " + scale + " ms");
			Logger.info("average diff time: " + diff + " ms");
			Logger.info("\tfrom which average blend time: " + blend + " ms");
			Logger.info("average encode time: " + encode + " ms");
			Logger.info("average send time: " + send + " ms");
		}
	}

	public void startRunning()
	{
		Logger.info("*******Starting Screen Sharing Main Thread*******");
		this.exitFlag = false;
		this.paused = false;
		// A Thread can be started only once, so Screensharing builds a new processor for each
		// start.
		this.start();
	}

	/**
	 * Resets diff state and the lock for a new activity, which must not be null; the call blocks,
	 * retrying every 10 ms, until the layout listener is registered.
	 */
	public void setActivity(Activity activity)
	{
		this.mActivity = activity;
		this.syncObject = new Object();
		this.paused = false;
		this.imageDifference = null;
		this.previous = null;
		this.partial = false;
		this.exitFlag = false;
		this.rootView = null;
		this.rootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
		this.capturer = new ScreenCapturerBuilder().build(moduleContext);

		while (!setViewTreeObserver())
		{
			try
			{
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}

	public boolean isRunning()
	{
		// This returns false after stopRunning, meaning the thread has been told to exit.
		return !exitFlag;
	}

}
