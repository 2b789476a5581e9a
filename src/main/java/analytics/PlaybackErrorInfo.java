/*
 * Analytics event carrying details of a playback error: the constructor stores the error, origin,
 * title, album and URL strings as given, and getBundle adds each under its own parameter name on
 * top of the base bundle.
 */
package analytics;

import android.os.Bundle;

import app.analytics.Event;

public class PlaybackErrorInfo extends Event.EventMap {

    private String error;

    private String origin;

    private String title;

    private String album;

    private String url;

    public PlaybackErrorInfo(String error, String origin, String title, String album, String url) {
        this.error = error;
        this.origin = origin;
        this.title = title;
        this.album = album;
        this.url = url;
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = super.getBundle();
        bundle.putString(EventParam.ERROR.getName(), error);
        bundle.putString(EventParam.ORIGIN.getName(), origin);
        bundle.putString(EventParam.TITLE.getName(), title);
        bundle.putString(EventParam.ALBUM.getName(), album);
        bundle.putString(EventParam.URL.getName(), url);
        return bundle;
    }

}
