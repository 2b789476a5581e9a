/*
 * Base for TuneIn page callbacks. Subclasses supply sendRequest, while this class sets the offset
 * base, the item cell types and cancellation through the TuneIn service.
 */
package com.velrofen.heos.control.ui.media.tunein;

import app.browse2.BaseRequestPage;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.source.TuneInMusicSource;
import app.ui.item.AlbumCell;
import app.ui.item.ContainerIconCell;
import app.ui.item.ListItem;
import app.ui.item.StreamItem;

import com.velrelor.aios.aci.MediaContainer;
import com.velrelor.aios.aci.Show;
import com.velrelor.aios.aci.Stream;

public abstract class TuneInBrowseView extends BaseRequestPage {
	@Override
	public int getBaseOffset() {
		return -30000;
	}

	@Override
	protected ListItem newContainerItem(MediaContainer container) {
		final TuneInBrowseOptions options = getBrowseOptions();
		final ListItem item;
		// A custom-browse listener turns containers into icon cells with arrows styled by the root
		// category; otherwise default container cells are used.
		if (options != null && options.isCustomBrowse()) {
			item = new ContainerIconCell(container);
			item.setArrowVisible(true);
			TuneInMusicSource.applyRootCategory(item);
		} else {
			item = super.newContainerItem(container);
		}
		return item;
	}

	@Override
	public ListItem newShowItem(Show show) {
		return new AlbumCell(show);
	}

	@Override
	protected void cancelServerRequest(int requestId) {
		// Cancellation is skipped when no service exists.
		final ServiceWrapper wrapper = ServiceProvider.getTuneInService();
		if (wrapper != null) {
			wrapper.cancel(requestId);
		}
	}

	@Override
	public ListItem newStreamItem(Stream item) {
		return new StreamItem(item);
	}

	public interface TuneInBrowseOptions extends BaseRequestPage.Listener {
		boolean isCustomBrowse();
	}

	/**
	 * The listener must implement TuneInBrowseOptions or the cast throws; a null listener gives
	 * null.
	 */
	public TuneInBrowseOptions getBrowseOptions() {
		return (TuneInBrowseOptions) super.getListener();
	}
}
