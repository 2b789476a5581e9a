/*
 * Shows a station's description as its subtitle and, for custom stations, fetches a seed media
 * object asynchronously. getMedia reads MD_SEED_ID and MD_TYPE. For "custom_talk", "custom_artist"
 * or "custom_track" it starts a show, artist or track lookup and returns null at once. Any other
 * station falls back to the base media. Each lookup's loaded callback hands its result to
 * loadArtPath once the service answers.
 */
package app.ui.item;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.source.ServiceWrapper.ArtistObserver;
import app.source.ServiceWrapper.ShowObserver;
import app.source.ServiceWrapper.TrackObserver;
import app.source.ServiceProvider;
import app.util.AppLog;
import app.util.ProgressRequest;
import app.util.TextFormat;

import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Show;
import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.phone.R;

/**
 * Station item that joins with another kind of media from the station data object.
 */
public class IHeartStationItem extends EntryItem
{
    /**
     * On success the progress shown under CLOSE_DONE is dismissed and the artist is opened.
     * onMetadataReady is only logged, and the progress is not dismissed there.
     */
    private void fetchArtist(final Station station, String id)
    {
        ServiceProvider.getIHeartService().getArtistById(id, new ArtistObserver()
        {
            @Override
            public void onMetadataReady(int valuesUpdated)
            {
                // valuesUpdated is ignored; the message is logged under an "Error" tag with the
                // station title and id.
                AppLog.logInfo("Error", String.format("Failed retrieving Artist :Station Title :%s%s%s", station.getTitle(), " ID: ", station.getMetadata(Media.MetadataKey.MD_ID)));
            }

            @Override
            public void onArtistLoaded(Artist media)
            {
                ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                loadArtPath(media);
            }
        });
    }

    /**
     * Same flow as fetchArtist, for a Show: loading dismisses the progress under CLOSE_DONE and
     * passes the show to loadArtPath, and onMetadataReady only logs.
     */
    private void fetchShow(final Station station, String id)
    {
        ServiceProvider.getIHeartService().getShowById(id, new ShowObserver()
        {
            @Override
            public void onMetadataReady(int valuesUpdated)
            {
                AppLog.logInfo("Error", String.format("Failed retrieving show :Station Title :%s%s%s", station.getTitle(), " ID: ", station.getMetadata(Media.MetadataKey.MD_ID)));
            }

            @Override
            public void onShowLoaded(Show media)
            {
                ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                loadArtPath(media);
            }
        });
    }

    /**
     * Same flow for a Track: loading dismisses the progress and passes the track to loadArtPath,
     * and onMetadataReady only logs.
     */
    private void fetchTrack(final Station station, String id)
    {
        ServiceProvider.getIHeartService().getTrackById(id, new TrackObserver()
        {
            @Override
            public void onMetadataReady(int valuesUpdated)
            {
                AppLog.logInfo("Error", String.format("Failed retrieving track :Station Title :%s%s%s", station.getTitle(), " ID: ", station.getMetadata(Media.MetadataKey.MD_ID)));
            }

            @Override
            public void onTrackLoaded(Track media)
            {
                ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                loadArtPath(media);
            }
        });
    }

    public IHeartStationItem(Station station)
    {
        super(R.layout.item_station_iheart, station);
    }

    @Override
    public Station getSourceMedia()
    {
        return (Station) super.getSourceMedia();
    }

    @Override
    public View bindView(View view)
    {
        // The base binds first, so the subtitle and title gravity set below win over it. Its
        // returned view is what this method returns.
        View superView = super.bindView(view);

        // Description is provided here
        Station station = getSourceMedia();
        String desc = station.getMetadata(Media.MetadataKey.MD_DESC);
        TextView subtitleView = (TextView) view.findViewById(R.id.subtitle);
        if (subtitleView != null)
        {
            boolean empty = TextFormat.isEmpty(desc);

            // Show description
            subtitleView.setText(desc);
            // Text is set even when empty, so a recycled row drops an old description; the view is
            // GONE in that case.
            subtitleView.setVisibility(empty ? View.GONE : View.VISIBLE);

            // Title layout
            ListItemHolder holder = (ListItemHolder) view.getTag(R.id.holder);
            // Uses the holder's cached title view when one is tagged, and looks it up by id
            // otherwise.
            TextView titleView = holder == null ? (TextView) view.findViewById(R.id.title) : holder.titleView;
            if (titleView != null)
            {
                titleView.setGravity(Gravity.LEFT | (empty ? Gravity.CENTER_VERTICAL : Gravity.BOTTOM));
            }
        }

        return superView;
    }

    @Override
    protected Media getMedia()
    {
        Station station = getSourceMedia();

        String id = station.getMetadata(Media.MetadataKey.MD_SEED_ID);
        // Without a seed id there is nothing to fetch, whatever the type.
        if(!(TextFormat.isEmpty(id)))
        {
            if (TextFormat.equalsIgnoreCaseNonEmpty(station.getMetadata(Media.MetadataKey.MD_TYPE), "custom_talk"))
            {
                fetchShow(station, id);
                // Null is returned because the show only arrives later through the observer.
                return null;
            }
            else if (TextFormat.equalsIgnoreCaseNonEmpty(station.getMetadata(Media.MetadataKey.MD_TYPE), "custom_artist"))
            {
                fetchArtist(station, id);
                return null;
            }
            else if (TextFormat.equalsIgnoreCaseNonEmpty(station.getMetadata(Media.MetadataKey.MD_TYPE), "custom_track"))
            {
                fetchTrack(station, id);
                return null;
            }
        }
        // Reached with no seed id, or with a type other than the three custom ones.
        return super.getMedia();
    }

    @Override
    public View decorateView(View view)
    {
        // Decoration applies to the whole row, not to a child view.
        return view;
    }
}
