/*
 * Pages a genre album list from the juke service using the task's filter and genre metadata id.
 * When no service is available, sendRequest returns the value of INVALID_NULL_ARG instead of
 * calling out.
 */
package com.velrofen.heos.control.ui.media.juke;

import com.velrelor.aios.aci.Status;

import app.juke.MediaRequest;
import app.source.JukeSource;
import app.source.ServiceProvider;

class FilteredBrowseLoader extends MediaRequest {
    final FilteredBrowseTask task;

    FilteredBrowseLoader(FilteredBrowseTask task) {
        this.task = task;
    }

    @Override
    protected int sendRequest(int offet, int pageSize) {
        JukeSource jukeService;
        if ((jukeService = ServiceProvider.getJukeService()) != null)
            return jukeService.getGenreAlbums(offet, pageSize, getMetadata(), this, task.filter, task.metadataId);
        else
            return Status.Result.INVALID_NULL_ARG.getValue();
    }
}
