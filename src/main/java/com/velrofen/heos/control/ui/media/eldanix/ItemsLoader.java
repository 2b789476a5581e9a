/*
 * Listener over a NewMixPage's browse request that, on each count update, posts an ItemsDelivery
 * to the main thread so the page receives the loaded items there.
 */
package com.velrofen.heos.control.ui.media.eldanix;

import app.browse2.BaseListener;
import app.browse2.BaseRequestPage;

import app.util.UiThread;

class ItemsLoader extends BaseListener {

    final NewMixPage page;

    ItemsLoader(NewMixPage page, BaseRequestPage source) {
        super(source);
        this.page = page;
    }

    @Override
    public void onCountUpdated(int value) {
        UiThread.postOnMain(new ItemsDelivery(this));
    }
}
