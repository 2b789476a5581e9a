/*
 * Shows why the current Pandora track is playing. It fetches the track's details from the service
 * and fills a message view with its name, artist and description. A media key remembered from the
 * last load stops a rebind on the same track from fetching again. Teardown sets the message view
 * to null, and the load callback checks it before writing.
 */
package com.velrofen.heos.control.ui.media.pandora;

import app.source.PandoraSource;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaEntry;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;

import app.devices.PlayerController;

import app.status.ErrorController;

import app.util.AppLog;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;

import pandorapages.WhyPlayingPage;

public class WhyView extends BaseDataView {
	private TextView messageView;
	private String lastMediaKey = "";

	public WhyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void loadWhyInfo(final MediaEntry mediaEntry) {
		// Null entries and the same entry as last time are skipped; the key is built from the
		// entry by PlayerController.
		if (mediaEntry != null
				&& !TextFormat.equalsIgnoreCaseNonEmpty(lastMediaKey,
						PlayerController.buildMediaKey(mediaEntry))) {
			PandoraSource source = ServiceProvider.getPandoraService();
			if (source != null) {
				// The key is recorded before the ID check, so a non-track entry is not retried
				// either.
				lastMediaKey = PlayerController.buildMediaKey(mediaEntry);
				// IDs shorter than two characters are only logged; no request or progress
				// indicator follows.
				if (mediaEntry.getMetadata(Media.MetadataKey.MD_ID).length() < 2) {
					AppLog.logInfo("Pandora", "MediaItem is not track");
				} else {
					ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
					int code = source.getTrack(mediaEntry, new ServiceWrapper.EntryObserver() {

						@Override
                        public void onMetadataReady(int code) {
							// Errors reported by the metadata step are shown with the code they
							// carry.
							ErrorController.showError(ErrorController.createErrorWithArg(code,
									-10000));
						}

						@Override
                        public void onEntryLoaded(MediaEntry newEntry) {
							if (newEntry != null && messageView != null) {
								// Name and artist come from the entry that was asked about, while
								// the description comes from the loaded entry.
								messageView
										.setText(String.format(
												ResourceHelper.getString(R.string.why_this_track_playing_message),
												mediaEntry.getMetadata(Media.MetadataKey.MD_NAME),
												mediaEntry.getMetadata(Media.MetadataKey.MD_ARTIST_NAME),
												newEntry.getMetadata(Media.MetadataKey.MD_DESC)));
							} else if (messageView != null) {
								// A null loaded entry gives the no-information message instead.
								messageView.setText(ResourceHelper
										.getString(R.string.error_no_info_available));
							}
							// Closes the progress indicator raised before the request, in either
							// branch.
							ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
						}
					});
					if (!ErrorController.isSuccess(code)) {
						ErrorController.showError(ErrorController.createErrorWithArg(code,
								-10000));
					}
				}
			}
		}
	}

	@Override
	public void bind(BrowseItem browseItem) {
		super.bind(browseItem);
		loadWhyInfo(getSource().getMedia());
	}

	@Override
	public WhyPlayingPage getSource() {
		return (WhyPlayingPage) super.getSource();
	}

	@Override
	public void onCancel() {
		messageView = null;
		super.onCancel();
	}

	@Override
	public void initViews(int layoutId) {
		super.initViews(layoutId);
		messageView = (TextView) findViewById(com.onesignal.R.id.text);
		addBackButton();
	}
}
