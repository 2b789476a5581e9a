/*
 * List view for report pages that handles taps itself, acting as the source's selection listener
 * while bound and clearing it on recycle. A tapped container whose title contains tunein.com opens
 * that web address. Any other enabled container opens a nested report page loaded from the
 * container's URL, keeping the current media.
 */
package com.velrofen.heos.control.ui.media.tunein;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.source.ServiceProvider;
import app.source.TuneInMusicSource;
import app.ui.item.ContainerCell;
import app.ui.item.ListItem;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaContainer;
import com.velrelor.aios.aci.Status;

import java.util.Locale;

import ui.tunein.ReportPage;

public class ReportView extends BrowseTuneInView {
	public ReportView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ReportPage getSource() {
		return (ReportPage) super.getSource();
	}

	@Override
	public void bind(BrowseItem item) {
		super.bind(item);
		getSource().setSelectionListener(this);
	}

	@Override
	public void onRecycled() {
		getSource().setSelectionListener(null);
		super.onRecycled();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final ListItem item = (ListItem) parent.getAdapter().getItem(position);
		final Media media = getSource().getMedia();
		if (item instanceof ContainerCell) {
			final String title = ((ContainerCell)item).getSourceMedia().getTitle();
			final int index = title.toLowerCase(Locale.getDefault()).indexOf("tunein.com");
			if (index >= 0) {
				final Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("http://"+title.substring(index)));
				ViewHandlerProvider.dispatchIntent(intent);
				return;
			} else if (!item.isEnabled()) {
				return;
			}
			final MediaContainer container = ((ContainerCell)item).getSourceMedia();
			final TuneInBrowseView callback = new TuneInBrowseView() {
				@Override
				protected int sendRequest(int offset, int count) {
					final TuneInMusicSource service = ServiceProvider.getTuneInService();
					if (service != null) {
						return service.fetchContextPage(offset, count, this, container.getMetadata(Media.MetadataKey.MD_URL));
					} else {
						// Here a missing service yields an unclassified error, not the
						// invalid-argument status the other callbacks return.
						return Status.Result.UNCLASSIFIED_ERROR.getValue();
					}
				}
			};
			final ReportPage source = new ReportPage(callback) {
				@Override
				public Media getMedia() {
					return media;
				}

				@Override
				public String getTitle() {
					return container.getTitle();
				}
			};
			// The nested page keeps this view's source id as its position and starts loading
			// before it is pushed.
			source.setPosition(getSourceId());
			callback.startBrowse();
			ViewHandlerProvider.pushView(source);
			return;
		}
		// Items that are not containers get the default handling.
		super.onItemClick(parent, view, position, id);
	}
}
