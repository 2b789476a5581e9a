/*
 * Chooses a SurroundClient implementation by probing three client class names in a fixed order.
 * isSupported and create test them in the same order, so create returns a wrapper exactly when
 * isSupported returns true, and null otherwise.
 */
package com.zalsalin.dap;

import android.content.Context;
import android.util.Log;

final class DsClientFactory 
{
	public static boolean isSupported()
	{
		if(isClassAvailable("android.dolby.DsClient"))
			return true;
		
		if(isClassAvailable("android.media.dolby.DolbySurroundClient"))
			return true;
		
		if(isClassAvailable("android.media.dolby.DsClient"))
			return true;
		
		return false;
		
	}
	
	public static SurroundClient create(Context context, DsCallback listener)
    {
		if (isClassAvailable("android.dolby.DsClient"))
		{
			return new DsClient13Wrapper(context, listener);
		}
		
		if(isClassAvailable("android.media.dolby.DolbySurroundClient"))
		{
			return new DsClient07Wrapper(context, listener);
		}
		
		if(isClassAvailable("android.media.dolby.DsClient"))
		{
			return new DsClient10Wrapper(context, listener);
		}
		
		return null;
		
    }
	

	/**
	 * Class.forName loads and initialises the class; any Exception, such as
	 * ClassNotFoundException, is logged and reported as absent.
	 */
	private static boolean isClassAvailable(String className)
	{
		try
        {
            Class.forName(className);
            Log.d("DsClientFactory", "DsClient is " + className);
    		return true;
        } 
        catch (Exception e) 
        {
        	DLog.d("DsClientFactory", "Exception finding + '" + className + "' : " + e.getMessage());
            return false;
        }
	}
	
}
