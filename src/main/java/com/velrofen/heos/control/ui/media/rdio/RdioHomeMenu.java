/*
 * Builds the Rdio home list with two entries: "Keep listening", which opens a browse screen paged
 * from the service's play history, and a You FM entry that starts disabled. The constructor asks
 * the service for one station candidate. When that station arrives, the You FM entry takes its
 * title, becomes enabled and opens an action sheet for the station, and any registered listener is
 * told to refresh. cancel drops the listener so a late result reaches no one.
 */
package com.velrofen.heos.control.ui.media.rdio;

import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;

import actionsheet.ActionSheet;

import app.rdio.RdioSource;

import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import app.status.ErrorController;

import app.ui.item.IconItem;

import app.util.AppLog;
import app.util.ProgressRequest;
import app.util.ResourceHelper;

import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.Status;
import com.velrofen.heos.phone.R;

import rdio.RdioBrowseBase;
import rdio.RdioBrowseScreen;

public class RdioHomeMenu extends ItemListPage {

	/**
	 * Set by setListener and cleared by cancel; playYouFmStation notifies it even when the station
	 * is null.
	 */
	private YouFmReadyListener listener;
	IconItem youFmItem= new IconItem("You FM", 0);
	
	private IconItem keepListeningItem = (IconItem) (new IconItem(
			ResourceHelper.getString(R.string.rdio_keep_listening), 0)
			.setAction(new Runnable() {
				@Override
				public void run() {
					// Each tap builds a fresh browse base whose pages come from getHistory; with
					// no service, every page request returns INVALID_NULL_ARG.
					RdioBrowseBase base = new RdioBrowseBase() {
						@Override
						protected int sendRequest(int start, int count) {
							RdioSource service = ServiceProvider.getRdioService();
							if(service!=null){
								return service.getHistory(start, count, this);
							}
							return  Status.Result.INVALID_NULL_ARG.getValue();
						}
						
					};
					RdioBrowseScreen screen = new RdioBrowseScreen(base) {
						@Override
						public String getTitle() {
							return ResourceHelper
									.getString(R.string.rdio_keep_listening);
						}

					};
					// Browsing is started before the screen is pushed, as in the other browse
					// flows here.
					base.startBrowse();
					ViewHandlerProvider.pushView(screen);
					
				}
			}));

	/**
	 * Field initializers have already run, so both items exist here; the station request can
	 * answer later, and that is when the You FM entry gets its title and action.
	 */
	public RdioHomeMenu() {
		loadYouFmStation();
		addItem(keepListeningItem);
		addItem(youFmItem);
		youFmItem.setEnabled(false);
	}
	
	private void playYouFmStation(final Station station) {
		if(station!=null){
			youFmItem.setTitle(station.getTitle());
			youFmItem.setEnabled(true);
			youFmItem.setAction(new Runnable() {
				@Override
				public void run() {
					ActionSheet sheet = new ActionSheet(station.getTitle());
					sheet.addStationInfo(station, -120000);
					sheet.addStationActions(station);
					ViewHandlerProvider.showDialog(sheet);
				}
			});
		}
		if(this.listener!=null){
			this.listener.onVarietyChanged();
		}
	}
	
	private void loadYouFmStation() {
		RdioSource serviceById = ServiceProvider.getRdioService();
		if(serviceById!=null){
			// Requests a single candidate starting at index 0; with no service nothing is
			// requested and the entry stays disabled.
			int rc = serviceById.getStationCandidates(0, 1, new  ServiceWrapper.StationObserver() {
					@Override
					public void onMetadataReady(int token) {
						AppLog.logInfo("Rdio", "Failed to retrieve YouFM Station. ErrorID:"+token);
					}

					@Override
					public void onStationLoaded(Station mStation) {
						// No matching raise is in this class, so dismissing CLOSE_DONE here may
						// close progress raised elsewhere with the same flag.
						ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);					
						// A null station skips playYouFmStation entirely, so the entry stays
						// disabled and the listener is not notified.
						if(mStation!=null){
							playYouFmStation(mStation);
						}
					}
				}
			);
			// A failed request only logs; no callback follows, so the entry keeps its placeholder
			// title and stays disabled.
			if(!ErrorController.isSuccess(rc)){
				AppLog.logInfo("Rdio", "Failed to retrieve YouFM Station. ErrorID:"+rc);
			}
		}
	}

	
	@Override
	public RdioHomeView getView() {
		// The inflated root is cast to RdioHomeView, so the layout from getLayoutId must have that
		// type at its root.
		RdioHomeView view = (RdioHomeView) createInflater().inflate(getLayoutId(),
				null);
		view.initViews(getLayoutId());
		return view;
	}

	public void setListener(YouFmReadyListener listener) {
		this.listener = listener;
	}

	@Override
	public void cancel() {
		listener = null;
		super.cancel();
	}
	
	public int getLayoutId(){
		return R.layout.rdio_view_home;
	}

	public static interface YouFmReadyListener {
		void onVarietyChanged();
	}

	@Override
	public String getTitle() {
		return ResourceHelper.getString(R.string.home);
	}
}
