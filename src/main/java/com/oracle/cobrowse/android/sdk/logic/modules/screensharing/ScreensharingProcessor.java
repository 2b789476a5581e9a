package com.oracle.cobrowse.android.sdk.logic.modules.screensharing;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.oracle.cobrowse.android.sdk.logic.helpers.Util;
import com.oracle.cobrowse.android.sdk.logic.helpers.logger.Logger;
import com.oracle.cobrowse.android.sdk.logic.interfaces.AbstractModule;
import com.oracle.cobrowse.android.sdk.logic.interfaces.ICapture;
import com.oracle.cobrowse.android.sdk.logic.modules.ModuleContext;
import com.oracle.cobrowse.android.sdk.logic.modules.diagnostic.Diagnostic;
import com.oracle.cobrowse.android.sdk.logic.modules.diagnostic.DiagnosticEvent;
import com.oracle.cobrowse.android.sdk.logic.modules.screensharing.impl.AndroidDiffDetector;
import com.oracle.cobrowse.android.sdk.logic.modules.screensharing.interfaces.IDifferenceDetector;
import com.oracle.cobrowse.android.sdk.logic.modules.screensharing.interfaces.ServerNotificationHandler;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

/**
 * This is the core class of the screen sharing module. It is
 * spawned as the main screen sharing thread and is the controller of the
 * automatically triggered circular actions that send screen capture data 
 * to the collaboration server.
 *
 */
public class ScreensharingProcessor extends Thread 
	implements ServerNotificationHandler, ViewTreeObserver.OnGlobalLayoutListener
{
	/*the pointer pointing to the root view of this screen*/
	private volatile ViewGroup 		rootView;
	
	/*module context handler*/
	private ModuleContext 			moduleContext;
	
	/*the helper class for sending captured screen frames to server for display*/
	private ScreenSender  			screenSender;
	
	/*helper class to do the actual capture. Appropriate implementations are made available*/
	private ICapture  	 			capturer;
	
	/*the detector of the image (previous frame vs current frame) difference*/
	private volatile IDifferenceDetector imageDifference;
	
	/*the previous captured screen image reference*/
	private Image 						previous;
	
	/*pointer to the current screen bitmap cache*/
	private Bitmap 					screenCache;
	
	/*shows whether to use partial image or entire image*/
	private boolean 				partial;
	
	/*scaled bitmap dimensions: width, height and scaled size*/
	private int[] 					bitmapDimension = null;
	
	/*the flag showing the pause state*/
	private volatile boolean 		paused;
	
	/*the flag, which, when set, terminates screen sharing*/
	private volatile boolean 		exitFlag = false;
	
	/*the Pointer module*/
	private AbstractModule 			pointerModule = null;
	
	/*The extended Activity class to capture. This is the currently 
	 * displayed activity (screen) in focus*/
	private volatile Activity 		mActivity;

	/*constructor*/
	public ScreensharingProcessor(ModuleContext context, Activity activity) 
	{
		this.moduleContext = context;
		this.screenCache = null;
		this.screenSender = new ScreenSender(context);
		this.screenSender.setServerResponseHandler(this);
		
		this.pointerModule = context.getModule("Pointer");
		
		setActivity(activity);
		
		//Reset the timers
		this.resetTimers();
		
		// This is assigned after setActivity() has already registered the layout listener, so an
		// onGlobalLayout() callback arriving before this line would find syncObject null.
		syncObject = new Object();
	}
	
	/*lock used to wait while paused and to wake up from onGlobalLayout()*/
	private final Object 			syncObject;

	/*calculates the actual difference in transparent bitmap (not complete bitmap)*/
	private Bitmap calculateTransparentDiff(Image previous, Image current, Image diff)
	{
		Bitmap diffBtm = null;
		if (bitmapDimension != null) {
			if (imageDifference == null) {
				//Create the difference detector lazily
				Logger.info("ScreenSharing: bitmap size: " + bitmapDimension[2]);
				imageDifference = new AndroidDiffDetector(bitmapDimension[2], moduleContext);
			}
		
			Image.Data diffData = diff.data;
			
			Rect rect = new Rect(diffData.x, diffData.y, 
								diffData.x + diffData.bitmapWidth, 
								diffData.y + diffData.bitmapHeight);
			
			diffBtm = imageDifference.createDiffBitmap(current.getBitmap(), previous.getBitmap(), rect);
		} 
		return diffBtm;
	}

	/**Notification that the desired view tree layout has been achieved
	 */
	@Override
	public void onGlobalLayout() 
	{
		synchronized(syncObject) 
		{
			// The listener removes itself, so each setViewTreeObserver() call produces at most one
			// wake-up.
			rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			syncObject.notifyAll();
			// paused is cleared under the same lock that run() checks, so a wake-up cannot slip in
			// between the check and the wait.
			paused = false;
		}
	}

	/**Notified by server (server responds to a message sent earlier)
	 * @see com.oracle.cobrowse.android.sdk.logic.modules.screensharing.interfaces.ServerNotificationHandler#onServerResponse(java.lang.String, java.lang.String)
	 */
	@Override
	public void onServerResponse(String msgType, String response) 
	{
		//SEQ counter wraps back to 0 after 9999
		Util.SEQUENCE++;
		if (Util.SEQUENCE > 9999)
		{
			Util.SEQUENCE = 0;
		}
		
		// After wrapping past 9999 the counter may read 2 only if it was 1 before this call, so
		// only a reset right after the first frame forces the next image to be entire.
		if ("RESETCTR".equals(response)) 
		{
			//Server has reset the counter
			if (Util.SEQUENCE == 2)
			{	
				partial = false;
			}
			//Since counter is reset by server, we need to reset our's too
			Util.SEQUENCE = 0;
		}
		else if ("FORCE_ENTIRE_IMAGE".equals(response)) {
			partial = false;
		} 
		else if ("SSSSSSSS".equals(response)) 
		{
			//Send the entire image next
			partial = false;
		} 
		else if ("SUCCESSS".equals(response)) 
		{
			//Partial images may be sent from now on
			partial = true;
		}
	}

	/**Captures the screen on android
	 * @return the Image (bitmap) containing captured data
	 */
	private Image captureScreen() 
	{
		//Compute the notification bar height if any
		int statusBarHeight = Util.getStatusBarHeight(mActivity);

		/** Get root view height and width */
		int width = rootView.getWidth();
		int height = rootView.getHeight();
		//Without a difference detector yet, use the real display size
		if( imageDifference == null )
		{
			Display d = mActivity.getWindowManager().getDefaultDisplay();
			Point p = new Point();
			d.getRealSize(p);
			
			//Assign actual physical height and width
			width = p.x;
			height = p.y;
		}

		//Calculate the size of interest from bitmap dimensions
		bitmapDimension = Util.calculateScaledBitmapSize(rootView, width, height);

		//Reuse the cache bitmap while its size is unchanged
		if (screenCache == null || screenCache.getWidth() != width || screenCache.getHeight() != (height - statusBarHeight))
		{
			if (screenCache != null)
				screenCache.recycle();
			screenCache = Bitmap.createBitmap(width, height - statusBarHeight, Bitmap.Config.ARGB_8888);
		} else 
		{ 
			// A reused cache is cleared to white so pixels from the previous frame cannot show
			// through transparent areas.
			screenCache.eraseColor(Color.WHITE); 
		}

		/** Create bitmap from view and return it */
		Bitmap bmp = screenCache;
		//Draw the window background, leaving out the status bar
		Canvas cacheCanvas = new Canvas(bmp); 	
		// Shifting the canvas up by the status bar height drops that strip from the top of the
		// capture.
		cacheCanvas.translate(0, -statusBarHeight);
		Resources.Theme theme = mActivity.getTheme();
		
		TypedArray arr = theme.obtainStyledAttributes(new int[] {android.R.attr.windowBackground });
		int backgroundResource = arr.getResourceId(0, 0);
		arr.recycle();
		
		// The theme window background is drawn first because the view tree alone may not paint
		// every pixel.
		Drawable background = mActivity.getResources().getDrawable(backgroundResource, theme);
		background.setBounds(0, 0, width, height);
		background.draw(cacheCanvas);

		cacheCanvas.save();
		
		capturer.capture(rootView, cacheCanvas);

		//Scale the captured bitmap to the computed size
		Image finalImg = null;
		bmp = null;
		
		moduleContext.getTimer().start("scale");
		// A zero width or height makes captureScreen return null, so run() skips the frame without
		// sending anything or updating previous.
		final boolean ok = (bitmapDimension[0] > 0 &&
				bitmapDimension[1] > 0);
		
		if (ok) 
		{
			//Report the scale factors to the Pointer module
			if (pointerModule != null)
				pointerModule.handleAction( "DATA", 
											new Object[]{
											(float)width/(float)bitmapDimension[0],
											((float)height - (float)statusBarHeight)/(float)bitmapDimension[1]} );
			
			if (screenCache.getWidth() == bitmapDimension[0] &&
				screenCache.getHeight() == bitmapDimension[1])
			{
				//Copy if same
				bmp = screenCache.copy(Bitmap.Config.ARGB_8888, true);
			} else {
				bmp = Bitmap.createScaledBitmap(screenCache,
						bitmapDimension[0], 
						bitmapDimension[1], false);
			}

			finalImg = new Image(bmp);
		}
		moduleContext.getTimer().end("scale");
		
		cacheCanvas.restore();

		return finalImg;
	}

	/*clean up routine*/
	private void cleanup() 
	{
		imageDifference = null;
	}

	/*Detects the difference between the current and the previous frame*/
	private Image detectDiff(Image currentBitmap, Image previousBitmap) 
	{
		Image diff = null;
		if (bitmapDimension != null) 
		{
			if (imageDifference == null) 
			{
				Logger.info("ScreenSharing: bitmap size: " + bitmapDimension[2]);
				imageDifference = new AndroidDiffDetector(bitmapDimension[2], moduleContext);
			}
			diff = imageDifference.getDifference(partial, previousBitmap, currentBitmap);
		}
		return diff;
	}
	
	/*Gets the compressed image stream from the scaled bitmap*/
	private ByteArrayOutputStream getCompressedImageStream(Image previous, Image current, Image diff) 
	{
		// pointerModule is checked for null here, as in captureScreen().
		if (pointerModule != null)
			pointerModule.handleAction("HAS_CHANGES", new Object[]{Boolean.TRUE});

		/** Compress the diff into frame by JPEG compression*/
		ByteArrayOutputStream imageStream = new ByteArrayOutputStream();
		
		if( diff.isPartial() )
		{
			//Compress and check size
			diff.getBitmap().compress(Bitmap.CompressFormat.JPEG, 80, imageStream);
			
			//Check if png is better
			if( moduleContext.getTimer().getRunCount("encode") > 5 && 
				moduleContext.getTimer().getRunCount("send") > 5 &&
				moduleContext.getTimer().getMean("encode") <= (0.1 * moduleContext.getTimer().getMean("send")) 
			  )
			{
				Logger.info("Trying PNG compression");
				/** Compress the diff into frame by PNG compression*/
				Bitmap bmp = calculateTransparentDiff(previous, current, diff);
				if( bmp != null )
				{
					ByteArrayOutputStream pngStream = new ByteArrayOutputStream();
					bmp.compress(Bitmap.CompressFormat.PNG, 100, pngStream); 
					
					//Choose the less
					if( pngStream.size() < imageStream.size() )
					{
						Logger.info(String.format("Sending PNG file (%d instead of %d, ratio %f)", pngStream.size(), imageStream.size(), (float)pngStream.size()/(float)imageStream.size()));
						imageStream = pngStream;
					}
					else
					{
						Logger.info(String.format("Sending JPG file (%d instead of %d, ratio %f)", imageStream.size(), pngStream.size(), (float)imageStream.size()/(float)pngStream.size()));
					}
					bmp.recycle();
				}
			}
		}
		else
		{
			//Compress the entire image
			diff.getBitmap().compress(Bitmap.CompressFormat.JPEG, 60, imageStream);
		}
		
		return imageStream;
	}

	/*convenient method*/
	private void resetTimers() 
	{
		moduleContext.getTimer().reset("capture");
		moduleContext.getTimer().reset("diff");
		moduleContext.getTimer().reset("scale");
		moduleContext.getTimer().reset("blend");
		moduleContext.getTimer().reset("encode");
		moduleContext.getTimer().reset("send");
	}

	/* Sets the viewtree observer to receive notfication 
	 * for the requested layout availability*/
	private boolean setViewTreeObserver() 
	{
		boolean result = false;
		try
		{
			this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(ScreensharingProcessor.this);
			result = true;
		}
		catch(Exception e)
		{
			Logger.error("exception while trying to set view tree observer in Screensharing module", e);
		}
		return result;
	}

	/**Returns whether the thread runs, that is stopping has not been requested
	 * @return the negated exitFlag boolean
	 */
	public boolean isRunning() 
	{
		return !exitFlag;
	}

	/**The main thread of this class
	 * @see java.lang.Thread#run()
	 */
	public void run()
	{
		Logger.info("Screen-sharing Processor starts.");

		Image currentScreenshot, diffImage;

		/**Continuous screen capturing and sending over network in the main thread*/
		this.previous = null;
		this.partial = false; 
		this.paused = false;
		Util.SEQUENCE = 1;

		while (!exitFlag) 
		{
			try
			{
				/** Check if paused, wait for onGlobalLayout() to wake it up*/
				synchronized(syncObject) 
				{
					if (paused) 
					{
						try {
							// Only one wait is made per loop, so a spurious or interrupted wake-up
							// lets a capture proceed even if paused is still true.
							syncObject.wait();
						} catch (InterruptedException e) {
							Logger.printStackTrace(e);
						}
					}
				}
				
				moduleContext.getTimer().start("capture");

				/**Do the actual capture*/
				currentScreenshot = captureScreen();
				/*Current screenshot is null, the capture failed*/
				if (currentScreenshot == null)
					continue;
				moduleContext.getTimer().end("capture");

				/**Find the difference if any and then send*/
				diffImage = detectDiff(currentScreenshot, previous);
				/**No difference, nothing to send */
				if (diffImage == null || diffImage.isNull())
				{
					// The unchanged frame is discarded and previous is kept as the reference for
					// the next comparison.
					currentScreenshot.recycle();
					if (this.pointerModule != null)
						this.pointerModule.handleAction("HAS_CHANGES", new Object[]{Boolean.FALSE});
					continue;
				}

				if (!diffImage.isNull()) 
				{
					moduleContext.getTimer().start("encode");
					
					ByteArrayOutputStream imageStream = getCompressedImageStream(previous, currentScreenshot, diffImage);
					
					//Save data object
					Image.Data dataObj = diffImage.data;
					// data is read before recycle() so the position and size sent with the frame
					// remain available.
					diffImage.recycle();
	
					byte[] stream = imageStream.toByteArray();
					moduleContext.getTimer().end("encode");
	
					/* No need of previous bitmap
					 */
					if (previous != null && ! previous.isNull())
						previous.recycle();
	
					// The current screenshot becomes the reference only after the previous one is
					// recycled, so at most one reference bitmap is held.
					previous = currentScreenshot;
					
					screenSender.send(stream, dataObj);
	
					//Send speed and diagnostics every 20th sequence number
					if (Util.SEQUENCE%20 == 0)
					{
						Logger.info(String.format(Locale.getDefault(), "Send speed: %1.1fKB/s", ((double)screenSender.networkSpeed())/1024.0));
						
						double avgRuntime = moduleContext.getTimer().getMean("capture") 
											+ moduleContext.getTimer().getMean("diff") 
											+ moduleContext.getTimer().getMean("scale") 
											+ moduleContext.getTimer().getMean("blend") 
											+ moduleContext.getTimer().getMean("encode") 
											+ moduleContext.getTimer().getMean("send"); 
			
						double maxRuntime =	   moduleContext.getTimer().getMax("capture") 
											+ moduleContext.getTimer().getMax("diff") 
											+ moduleContext.getTimer().getMax("scale") 
											+ moduleContext.getTimer().getMax("blend") 
											+ moduleContext.getTimer().getMax("encode") 
											+ moduleContext.getTimer().getMax("send"); 
			
						Diagnostic.addEvent(new DiagnosticEvent("SessionInProgress")
							.addParam("cycle_duration_max", (int)maxRuntime)
							.addParam("windows_retrival_duration_max", (int)0)
							.addParam("capturing_duration_max", (int)moduleContext.getTimer().getMax("capture"))
							.addParam("detect_diff_duration_max", (int)moduleContext.getTimer().getMax("diff"))
							.addParam("compression_duration_max", (int)moduleContext.getTimer().getMax("encode"))
							.addParam("sending_duration_max", (int)moduleContext.getTimer().getMax("send"))
							.addParam("cycle_duration_avg", (int)avgRuntime)
							.addParam("windows_retrival_duration_avg", (int)0)
							.addParam("capturing_duration_avg", (int)moduleContext.getTimer().getMean("capture"))
							.addParam("detect_diff_duration_avg", (int)moduleContext.getTimer().getMean("diff"))
							.addParam("compression_duration_avg", (int)moduleContext.getTimer().getMean("encode"))
							.addParam("sending_duration_avg", (int)moduleContext.getTimer().getMean("send"))
							, 0);
							
					}
				} 
				else 
				{
					// This branch is reached only if diffImage is not null and isNull() is true,
					// which the check above already handles.
					currentScreenshot.recycle();
				}

				//Pause before taking next screenshot
				try 
				{
					Thread.sleep(100L);
				} 
				catch (InterruptedException e) 
				{
					Logger.printStackTrace(e);
				}
			}
			catch(Throwable t)
			{
				Logger.printStackTrace(t);
			}
		}

		//Recycle the last in cache
		if (previous != null && !previous.isNull() && !previous.getBitmap().isRecycled())
			previous.recycle();
		previous = null;
		
		//Delete it
		if ( screenCache != null )
		{
			screenCache.recycle();
			screenCache = null;
		}
		imageDifference = null;
	}

	/**Sets the new activity
	 * @param mActivity the activity to set
	 * @throws IllegalArgumentException if the Activity is null
	 */
	public void setActivity(Activity mActivity) throws IllegalArgumentException
	{
		// The field is assigned before the null check, so a null argument still replaces the
		// current activity.
		this.mActivity = mActivity;
		
		if( mActivity == null )
			throw new IllegalArgumentException("Activity pointer cannot be null");

		//Initialize a default set of settings
		paused = false;
		// Clearing the detector, reference image and partial flag makes the first frame for a new
		// activity an entire image.
		imageDifference = null;
		previous = null;
		partial = false;
		exitFlag = false; //Exit flag to false when ready to serve

		rootView = null;
		Window w = this.mActivity.getWindow();
		if (w == null)
			throw new IllegalArgumentException("Window pointer is null");
		
		//The view tree hierarchy (root view will give us the complete tree to display)
		rootView = (ViewGroup) w.getDecorView().getRootView();
		if ( rootView == null )
			throw new IllegalArgumentException("RootView is null");
			
		// get the capturer from the builder
		ScreenCapturerBuilder capturerBuilder = new ScreenCapturerBuilder();
		capturer = capturerBuilder.build(moduleContext);
		
		//Set the view tree and observe the layout availability
		while (!setViewTreeObserver()) 
		{
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Logger.printStackTrace(e);
			}
		}
	}
	/**Starts an instance of the module's state
	 */
	public void startRunning()
	{
		Logger.info("*******Starting Screen Sharing Main Thread*******");
		this.exitFlag = false;
		this.paused = false;
		this.start();
	}
	
	/**Stops an instance of the module's state
	 */
	public void stopRunning()
	{
		// The loop sees exitFlag only between cycles, so the thread finishes its current cycle
		// before cleaning up.
		exitFlag = true;
		if (screenSender != null)
			screenSender.exitThread();
	}
}
