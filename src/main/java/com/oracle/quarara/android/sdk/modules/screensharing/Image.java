/*
 * Holds one bitmap with the position where it belongs on the screen. Only the three-argument
 * constructor marks the image as partial; ScreenSender reads that flag and the position to build
 * the request URL.
 */
package com.oracle.quarara.android.sdk.modules.screensharing;

import android.graphics.Bitmap;

public class Image
{
	private int x;
	private int y;
	private boolean partial;
	private Bitmap image;

	public Image()
	{
		x = 0;
		y = 0;
		image = null;
		partial = false;
	}

	public Image(Bitmap bitmap)
	{
		x = 0;
		y = 0;
		partial = false;
		this.image = bitmap;
	}

	public Image(Bitmap bitmap, int x, int y)
	{
		this.x = x;
		this.y = y;
		partial = true;
		this.image = bitmap;
	}

	public boolean isPartial()
	{
		return partial;
	}

	/**
	 * ScreenSender.send drops any image for which this returns true.
	 */
	public boolean isNull()
	{
		if (image == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public void setBitmap(Bitmap source)
	{
		image = null;
		// The copy is attempted once. If it returns null, the image stays null and isNull()
		// reports it.
		if (image == null)
		{
			// A mutable ARGB_8888 copy is kept, so later changes to the source bitmap do not
			// affect it.
			image = source.copy(Bitmap.Config.ARGB_8888, true);
		}
	}

	public Bitmap getBitmap()
	{
		return image;
	}

}
