/*
 * Lists mix content from an EldaNixListContext with a back button and shows extra info lines for
 * the selected item: title, artist and album.
 */
package com.velrofen.heos.control.ui.media.eldanix;

import android.content.Context;
import android.util.AttributeSet;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.BaseDataListView;

import app.eldanix.screen.EldaNixListContext;

public class MoreEldaNixView extends BaseDataListView
{
	public MoreEldaNixView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Gets the value of source.
	 *
	 * @return the value of source
	 */
	@Override
	public EldaNixListContext getSource()
	{
		return (EldaNixListContext)super.getSource();
	}

	@Override
	protected String[] getInfoLines(Media selectedMedia)
	{
		// With no selected media the result is a single empty line rather than an empty array.
		String[] linesInfo = new String[] { "" };
		if(selectedMedia != null)
		{
			linesInfo = new String[] {
					selectedMedia.getTitle(),
					selectedMedia.getArtistName(),
					selectedMedia.getAlbumName()  };
		}
		return linesInfo;
	}


	@Override
	public void initViews(int resId)
	{
		super.initViews(resId);
		addBackButton();
	}

	@Override
	protected boolean showsAppendedInfo() {
		return true;
	}
}
