/*
 * Paged TIDAL list for a BrowseTask: each request asks for the context media of the task's type
 * and id, starting at startIndex and fetching count items.
 */
package com.velrofen.heos.control.ui.media.tidal;

import app.source.TidalRequests;
import app.tidal.TidalListBase;

class ItemListSource extends TidalListBase {
    final BrowseTask task;

    ItemListSource(BrowseTask task) {
        this.task = task;
    }

    @Override
    protected int sendRequest(int startIndex, int count) {
        return TidalRequests.getContextMedia(startIndex, count, this, task.mediaType, task.mediaId);
    }
}
