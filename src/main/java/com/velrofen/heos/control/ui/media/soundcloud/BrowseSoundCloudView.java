/*
 * Routes taps in a SoundCloud list. An artist item pushes that artist's profile page. A playlist
 * or genre item gets a SoundCloudListSource that pages its tracks from the SoundCloud service, and
 * a SoundCloudBrowsePage over that source is pushed. Every other item goes to
 * BrowseContentView.onItemClick. Pages pushed here take the view's source id as their position.
 */
package com.velrofen.heos.control.ui.media.soundcloud;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaContainer;
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.Status;
import com.velrofen.heos.control.ui.media.BrowseContentView;
import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;
import app.soundcloud.ArtistProfilePage;
import app.soundcloud.SoundCloudBrowsePage;
import app.soundcloud.SoundCloudListSource;
import app.source.ServiceProvider;
import app.source.SoundCloudSource;
import app.ui.item.ContainerCell;
import app.ui.item.GenreItem;
import app.ui.item.ListItem;
import app.ui.item.SoundCloudArtistItem;
import app.ui.item.SoundcloudPlaylistCell;
import app.util.ResourceHelper;

/**
 * A SoundCloud track, playlist or artist list. An account opens its profile, a playlist or a genre its tracks from
 * SoundCloud (the shared browse view would ask a media server); the rest is the shared browse view's work.
 */
public class BrowseSoundCloudView extends BrowseContentView {

	public BrowseSoundCloudView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
		ListItem item = (ListItem) adapterView.getAdapter().getItem(pos);
		if (item instanceof SoundCloudArtistItem) {
			ArtistProfilePage page = new ArtistProfilePage(((SoundCloudArtistItem) item).getSourceMedia());
			page.setPosition(getSourceId());
			ViewHandlerProvider.pushView(page);
			return;
		}
		// Only playlist and genre items get past this check, and below both are cast to
		// ContainerCell, so any other kind opened here must also be a ContainerCell.
		if (!(item instanceof SoundcloudPlaylistCell || item instanceof GenreItem)) {
			super.onItemClick(adapterView, view, pos, id);
			return;
		}
		final MediaContainer container = ((ContainerCell) item).getSourceMedia();
		// A playlist of an account's profile is asked for with that account; a genre of Explore Audio holds talk.
		final String artistId = (String) getSource().getDataSource().getExtra(R.id.request_attachment_artist_extra_context_id);
		// Read once when the item is tapped and then captured, so every later page request of this
		// source uses the choice made at the tap.
		final boolean talk = getSource().isExpanded(R.id.browse_condition_genre_explore_audio);
		SoundCloudListSource tracks = new SoundCloudListSource() {
			@Override
			protected int sendRequest(int start, int count) {
				// Runs for each page request; if the service is missing, no request is sent and
				// the INVALID_NULL_ARG code is returned.
				SoundCloudSource service = ServiceProvider.getSoundCloudService();
				if (service == null) {
					return Status.Result.INVALID_NULL_ARG.getValue();
				}
				String containerId = container.getMetadata(Media.MetadataKey.MD_ID);
				// A Playlist container asks for playlist tracks with the captured artist id; any
				// other container is treated as a genre, and its tracks are asked for by id as
				// talk tracks or as music tracks.
				return container instanceof Playlist ? service.getPlaylistTracks(start, count, this, (Playlist) container, artistId)
						: talk ? service.getGenreTalkTracks(start, count, this, containerId) : service.getGenreTracks(start, count, this, containerId);
			}

			@Override
			protected String getNoInfoMessage() {
				return ResourceHelper.getString(R.string.error_no_tracks_available);
			}
		};
		SoundCloudBrowsePage page = new SoundCloudBrowsePage(tracks) {
			@Override
			public String getTitle() {
				// The pushed page takes its title and its media from the tapped container, not
				// from the list it was tapped in.
				return container.getTitle();
			}

			@Override
			public Media getMedia() {
				return container;
			}
		};
		page.setPosition(getSourceId());
		tracks.startBrowse();
		ViewHandlerProvider.pushView(page);
	}
}
