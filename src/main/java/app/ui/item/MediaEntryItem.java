/*
 * Base for station rows built from a media entry, with a factory that picks the concrete row class
 * for a Station. The factory compares the station's media source with known source constants in
 * order, and any source that matches none falls back to a plain EntryItem. getSourceMedia casts
 * the stored entry to Station. decorateView returns the view unchanged, so the background and
 * state apply to the row itself.
 */
package app.ui.item;

import android.view.View;

import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.Station;

import app.source.MediaSource;

public abstract class MediaEntryItem extends EntryItem {
    protected MediaEntryItem(MediaEntry entry, int layoutRes) {
        super(layoutRes, entry);
    }

    /**
     * Picks a row type from the station's media source; unknown sources get a plain
     * EntryItem. Rhapsody and Napster share one cell type.
     */
    public static EntryItem forStation(Station entry) {
        MediaSource pandora = MediaSource.PANDORA;
        // Sources are compared by identity, so a null source matches no branch and produces a
        // plain EntryItem.
        MediaSource source = MediaSource.getSource(entry);

        if (source == pandora) {
            return new PandoraStationCell(entry);
        } else if (source == MediaSource.RHAPSODY || source == MediaSource.NAPSTER) {
            return new RhapsodyStationCell(entry, false);
        } else if (source == MediaSource.TUNEIN) {
            return new TuneInStationCell(entry);
        } else if (source == MediaSource.DEEZER) {
            return new DeezerStationItem(entry);
        } else if (source == MediaSource.IHEART) {
            return new IHeartStationItem(entry);
        } else if (source == MediaSource.TELDAVIA) {
            return new SiriusStationCell(entry);
        } else if (source == MediaSource.RDIO) {
            return new RdioStationCell(entry);
        } else if (source == MediaSource.AMAZON) {
            return new StationWithArtItem(entry);
        } else if (source == MediaSource.ELDANIX) {
            return new EldaNixStationItem(entry);
        } else if (source == MediaSource.JUKE) {
            return new TitledStationItem(entry);
        } else if (source == MediaSource.AWA) {
            return new IconStationItem(entry);
        }

        return new EntryItem(entry);
    }

    @Override
    public Station getSourceMedia() {
        // The cast assumes the entry given at construction was a Station; any other MediaEntry
        // type throws ClassCastException here.
        return (Station) super.getSourceMedia();
    }

    @Override
    public View decorateView(View view) {
        return view;
    }
}
