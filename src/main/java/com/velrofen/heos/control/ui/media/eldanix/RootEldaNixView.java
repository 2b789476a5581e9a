/*
 * Shows the EldaNix root list and its "new mix" button. The button opens a two-entry page whose
 * entries push a NewMixPage for programs or for elements. Tapping a station in select-all mode
 * asks the EldaNix service for the full station on the main thread, with a progress indicator. It
 * then opens NewMixPage pre-filled with that station. Outside select-all mode a station tap shows
 * an action sheet for it, and any other item falls through to the base class.
 */
package com.velrofen.heos.control.ui.media.eldanix;

import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.eldanix.EldaNixSource;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Station;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.media.BrowseContentView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;

import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;

import app.media.pages.SimpleListPage;

import app.eldanix.screen.EldaNixRootScreen;

import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.ui.item.EldaNixStationItem;

import app.status.ErrorController;
import app.status.Notice;

import actionsheet.ActionSheet;

public class RootEldaNixView extends BrowseContentView
{
	private AutoFitTextView newMixButton;

	public RootEldaNixView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void bind(BrowseItem source)
	{
		super.bind(source);

		// The button is looked up and its listener replaced on every bind.
		newMixButton = (AutoFitTextView)findViewById(R.id.new_playlist);

		newMixButton.setText(ResourceHelper.getString(R.string.eldanix_new_mix));
		newMixButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				ItemListPage page = new SimpleListPage()
				{
					@Override
					public String getTitle()
					{
						return ResourceHelper.getString(R.string.eldanix_new_mix);
					}

					@Override
					public int getLayoutId()
					{
						return R.layout.eldanix_view_simple_list_new_mix;
					}
				};
				// The first NewMixPage argument selects program (true) or element (false),
				// matching how the loaded-station path passes isProgram. The second is false here
				// because there is no station to pre-fill.
				page.addItem(new IconItem(ResourceHelper.getString(R.string.eldanix_programs), 0).setArrowVisible(true).setAction(new Runnable()
				{
					@Override
					public void run()
					{
						ViewHandlerProvider.pushView(new NewMixPage(true, false, null));
					}
				}));
				page.addItem(new IconItem(ResourceHelper.getString(R.string.eldanix_elements), 0).setArrowVisible(true).setAction(new Runnable()
				{
					@Override
					public void run()
					{
						ViewHandlerProvider.pushView(new NewMixPage(false, false, null));
					}
				}));
				ViewHandlerProvider.pushView(page);
			}
		});

		onVarietyChanged();
	}

	/* (non-Javadoc)
	 * @see com.velrofen.heos.control.ui.media.BrowseContentView#getSource()
	 */
	@Override
	public EldaNixRootScreen getSource()
	{
		return (EldaNixRootScreen) super.getSource();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		final ListItem item = (ListItem)parent.getAdapter().getItem(position);

		if(item instanceof EldaNixStationItem)
		{
			final Station station = ((EldaNixStationItem)item).getSourceMedia();

			if (getSource().isSelectAll()) {
				// The service call and progress handling are posted to the main thread.
				UiThread.postOnMain(new Runnable() {
					@Override
					public void run() {

						final EldaNixSource eldaNixService = ServiceProvider.getEldaNixService();
						// Without an EldaNix service the tap does nothing.
						if(eldaNixService != null)
						{
							int loadStationCmdId = eldaNixService.getStation(station, new ServiceWrapper.StationObserver()
							{

								@Override
								public void onMetadataReady(int cmdId) {
									// The metadata callback is answered with the retrieving-mix
									// error notice.
									ErrorController.showError(new Notice(ResourceHelper.getString(R.string.eldanix_error_retrieving_mix)));
								}

								@Override
								public void onStationLoaded(Station station) {
									// Dismisses the progress raised below with the same CLOSE_DONE
									// once the station has arrived.
									ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);

									// Only an MD_TYPE of "program", ignoring case, opens the
									// program flow; any other type opens the element flow.
									boolean isProgram = TextFormat.equalsIgnoreCaseNonEmpty(station.getMetadata(Media.MetadataKey.MD_TYPE), "program");
									ViewHandlerProvider.pushView(new NewMixPage(isProgram, true, station));
								}
							});
							// The progress indicator is raised only when the request was accepted,
							// so the dismiss in onStationLoaded has something to close. On failure
							// the command id is turned into an error with argument -150000.
							if (!ErrorController.isSuccess(loadStationCmdId)) {
								ErrorController.showError(ErrorController.createErrorWithArg(loadStationCmdId, -150000));
							}
							else {
								ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
							}
						}
					}
				});
			} else {
				// The action sheet is titled with the station and populated using the data
				// source's base offset.
				ActionSheet itemMenuSheet = new ActionSheet(station.getTitle());
                itemMenuSheet.populate(station, getSource().getDataSource().getBaseOffset());
				itemMenuSheet.setStation(station);

				ViewHandlerProvider.showDialog(itemMenuSheet);
			}
		}
		else {
			super.onItemClick(parent, view, position, id);
		}
	}

	/**
	 * Adds nothing beyond the base initialisation.
	 */
	@Override
	public void initViews(int topOffset)
	{
		super.initViews(topOffset);
	}
}
