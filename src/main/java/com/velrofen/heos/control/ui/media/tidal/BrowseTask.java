/*
 * Opens a TIDAL list for one media type and id. run builds an ItemListSource that pages the items,
 * wraps it in a TitledListView, starts loading and pushes the view. Both helpers read this task's
 * fields to build the request, the page title and each item's arrow.
 */
package com.velrofen.heos.control.ui.media.tidal;

import com.velrelor.aios.aci.Media;

import app.browse2.ViewHandlerProvider;

class BrowseTask implements Runnable {
    final BrowseTidalView browseView;
    final Media.MediaType mediaType;
    final String mediaId;
    final int titleRes;
    final boolean arrowVisible;

    BrowseTask(BrowseTidalView browseView, Media.MediaType mediaType, String mediaId, int titleRes, boolean showArrow) {
        this.browseView = browseView;
        this.mediaType = mediaType;
        this.mediaId = mediaId;
        this.titleRes = titleRes;
        this.arrowVisible = showArrow;
    }

    @Override
    public void run() {
        ItemListSource source = new ItemListSource(this);
        TitledListView view = new TitledListView(this, source);
        source.startBrowse();
        ViewHandlerProvider.pushView(view);
    }
}
