/*
 * Module that turns client and core actions into starting, stopping and re-targeting a
 * ScreensharingProcessor. It remembers the last Activity given by the core and passes it to each
 * new processor, and it offers a ViewCapture as its screen capturer.
 */
package com.oracle.quarara.android.sdk.modules.screensharing;

import android.app.Activity;

import com.oracle.quarara.android.sdk.helpers.Logger;
import com.oracle.quarara.android.sdk.interfaces.AbstractModule;
import com.oracle.quarara.android.sdk.interfaces.ICapture;
import com.oracle.quarara.android.sdk.modules.ModuleContext;
import com.oracle.quarara.android.sdk.modules.screensharing.impl.ViewCapture;

public final class Screensharing extends AbstractModule
{

	private ScreensharingProcessor screensharingProcessor = null;

	/**
	 * Set by BOOTSTRAP_CREATED and CONTEXT_CHANGED; if it is still null when sharing starts, the
	 * processor constructor fails on it and startSharing logs the error.
	 */
	Activity mActivity = null;

	@Override
	public void init(ModuleContext moduleContext)
	{
		super.init(moduleContext);

	}

	@Override
	public void handleAction(String action, Object[] data)
	{
		if (AbstractModule.Client2App.START_SHARING.equals(action))
		{
			startSharing();
		}
		else if (AbstractModule.Client2App.STOP_SHARING.equals(action))
		{
			stopSharing();
		}
		else if (AbstractModule.Core2Modules.BOOTSTRAP_CREATED.equals(action))
		{
			// The core's data array must hold the Activity at index 0.
			mActivity = (Activity) data[0];
			if (screensharingProcessor != null)
			{
				screensharingProcessor.setActivity(mActivity);
			}
		}
		else if (AbstractModule.Core2Modules.CONTEXT_CHANGED.equals(action))
		{
			mActivity = (Activity) data[0];
			if (screensharingProcessor != null)
			{
				screensharingProcessor.setActivity(mActivity);
			}
		}
		else if (AbstractModule.Client2App.RESUME_SHARING.equals(action))
		{
			// will resume the ScreensharingProcessor when the activity is
			// resumed
			if (screensharingProcessor != null && screensharingProcessor.isRunning())
			{
				// The processor still reports running until stopRunning, so this replaces it with
				// a fresh one on the remembered activity.
				startSharing();
			}
		}
	}

	@Override
	public void destroy()
	{
		if (screensharingProcessor != null)
		{
			// The reference is kept here, unlike in stopSharing.
			screensharingProcessor.stopRunning();
		}
	}

	private ScreensharingProcessor createScreensharingProcessor(Activity activity)
	{
		screensharingProcessor = new ScreensharingProcessor(moduleContext, activity);
		return screensharingProcessor;
	}

	public void startSharing()
	{
		Logger.info("*** Starting Screen Sharing ***");
		try
		{
			// Each start builds a new processor, because a Thread can be started only once. The
			// previous processor is stopped before its reference is replaced.
			if (screensharingProcessor != null)
			{
				screensharingProcessor.stopRunning();
			}
			createScreensharingProcessor(mActivity);
			screensharingProcessor.startRunning();
			Logger.info("*** Screen Sharing Started***");
		}
		catch (Throwable t)
		{
			Logger.error("Screen Sharing Starting Failed", t);
		}
	}

	public void stopSharing()
	{
		if (screensharingProcessor != null)
		{
			screensharingProcessor.stopRunning();
			// Clearing the reference makes a later RESUME_SHARING do nothing.
			screensharingProcessor = null;
		}
	}

	@Override
	public ICapture getCapturerImpl(ICapture has)
	{
		// The capturer passed in is ignored, so a ViewCapture replaces any earlier choice unless a
		// later module returns its own.
		return new ViewCapture(null, moduleContext);
	}

}
