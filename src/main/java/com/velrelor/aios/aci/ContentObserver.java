/*
 * Receives the results of a content request one item at a time, with one callback for each media
 * kind, plus long progress and total counts, metadata updates and a complete() that takes no
 * arguments.
 */
package com.velrelor.aios.aci;

public interface ContentObserver {

    public void onGenre(Genre genre);
    public void onArtist(Artist artist);
    public void onAlbum(Album album);
    public void onMediaEntry(MediaEntry entry);
    public void onMediaContainer(MediaContainer container);
    public void onPlaylist(Playlist playlist);
    public void onStation(Station station);
    public void onTrack(Track track);
    public void onImage(Image image);
    public void onProgress(long status, long total);
    public void onTotal(long total);
    public void onMetadata(Metadata metadata);
    public void onStream(Stream stream);
    public void onShow(Show show);
    public void onMetadataUpdated(Metadata metadata);
    /**
     * Pairs a Metadata with its int position, while onMetadataUpdated carries no position.
     */
    public void onMetadataIndexed(int index, Metadata metadata);
    public void complete();
}
