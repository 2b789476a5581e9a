/*
 * Fallback wrapper that reports ServiceType.UNKNOWN, has no MediaSource key, and returns null for
 * its browse, default and now-playing views, so callers get null rather than a page.
 */
package app.source;

import com.velrelor.aios.aci.ContentService;

import app.browse2.BaseItem;

public class UnknownMusicSource extends ServiceWrapper {
    public UnknownMusicSource(ContentService service) {
        super(service);
    }

    @Override
    public ServiceType getServiceType() {
        return ServiceType.UNKNOWN;
    }

    @Override
    public MediaSource getServiceKey() {
        return null;
    }

    @Override
    public BaseItem createBrowseView() {
        return null;
    }

    @Override
    public BaseItem createDefaultView(boolean isOffline) {
        return null;
    }

    @Override
    public BaseItem createNowPlayingView() {
        return null;
    }
}
