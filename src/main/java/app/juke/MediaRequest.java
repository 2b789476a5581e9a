package app.juke;

import com.velrelor.aios.aci.Metadata;

import app.browse2.BaseRequestPage;
import app.source.JukeSource;
import app.source.ServiceProvider;

/**
 * Pages of a Juke list. The service hands back a reference with each page, which the next page
 * request passes on (getMetadata); getEmptyMessage says what to tell the user when the list is
 * empty.
 */
public abstract class MediaRequest extends BaseRequestPage {

    protected String getEmptyMessage() {
        return null;
    }

    public Metadata getMetadata() {
        return getNextRef();
    }

    public void start() {
        startBrowse();
    }

    @Override
    protected void cancelServerRequest(int requestId) {
        JukeSource juke = ServiceProvider.getJukeService();
        if (juke != null) {
            juke.cancel(requestId);
        }
    }
}
