/*
 * Picks the screen capturer by asking every module in order, passing each the capturer chosen so
 * far. A non-null answer replaces the current choice, so the last module to return one wins, and
 * null is returned when none does.
 */
package com.oracle.quarara.android.sdk.modules.screensharing;

import com.oracle.quarara.android.sdk.interfaces.AbstractModule;
import com.oracle.quarara.android.sdk.interfaces.ICapture;
import com.oracle.quarara.android.sdk.modules.ModuleContext;

public class ScreenCapturerBuilder
{
	public ScreenCapturerBuilder()
	{

	}

	public ICapture build(ModuleContext moduleContext)
	{
		ICapture currentCapture = null;

		for (AbstractModule abstractModule : moduleContext.getModules())
		{
			ICapture capt = abstractModule.getCapturerImpl(currentCapture);
			if (capt != null)
			{
				currentCapture = capt;
			}

		}
		return currentCapture;
	}

}
