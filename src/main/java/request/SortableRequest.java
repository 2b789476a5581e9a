/*
 * Pages through the user's Pandora stations in one sort order, which is fixed at construction.
 * sendRequest asks the Pandora service for a window of stations, given by offset and count, in
 * that order, passing this page along with the request. cancelServerRequest drops a request by its
 * id. Each returned station is wrapped in a PandoraStationCell.
 */
package request;

import com.velrelor.aios.aci.ContentRequestParams;
import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.Status;

import app.browse2.BaseRequestPage;
import app.source.PandoraSource;
import app.source.ServiceProvider;
import app.ui.item.EntryItem;
import app.ui.item.PandoraStationCell;

/**
 * Pages of the user's Pandora stations in one sort order (by date or by name).
 */
public class SortableRequest extends BaseRequestPage {
    private final ContentRequestParams.SortField sortField;

    public SortableRequest(ContentRequestParams.SortField sortField) {
        this.sortField = sortField;
    }

    public ContentRequestParams.SortField getSortField() {
        return sortField;
    }

    @Override
    protected int sendRequest(int offset, int count) {
        PandoraSource pandora = ServiceProvider.getPandoraService();
        // Without a Pandora service no request is sent, and the INVALID_NULL_ARG status value is
        // returned where a request id would be.
        return pandora != null ? pandora.getStations(offset, count, this, sortField) : Status.Result.INVALID_NULL_ARG.getValue();
    }

    @Override
    protected void cancelServerRequest(int requestId) {
        PandoraSource pandora = ServiceProvider.getPandoraService();
        // When no Pandora service exists there is nothing to cancel, so the call does nothing.
        if (pandora != null) {
            pandora.cancel(requestId);
        }
    }

    @Override
    public EntryItem newStationItem(Station station) {
        return new PandoraStationCell(station);
    }
}
