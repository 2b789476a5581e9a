/*
 * Action run from a genre row. Each run builds a fresh FilteredBrowseLoader and FilteredBrowseList
 * that share this task's filter, id and title. It starts the loader before pushing the list, so
 * repeated taps push separate pages.
 */
package com.velrofen.heos.control.ui.media.juke;

import com.velrelor.aios.aci.ContentRequestParams;

import app.browse2.ViewHandlerProvider;

class FilteredBrowseTask implements Runnable {
    final BrowseJukeView browseView;
    final ContentRequestParams.Filter filter;
    final String metadataId;
    final int titleResId;

    FilteredBrowseTask(BrowseJukeView browseView, ContentRequestParams.Filter filter, String metadataId, int titleResId) {
        this.browseView = browseView;
        this.filter = filter;
        this.metadataId = metadataId;
        this.titleResId = titleResId;
    }

    @Override
    public void run() {
        FilteredBrowseLoader mediaRequest = new FilteredBrowseLoader(this);
        FilteredBrowseList picksList = new FilteredBrowseList(this, mediaRequest);
        mediaRequest.start();
        ViewHandlerProvider.pushView(picksList);
    }
}
