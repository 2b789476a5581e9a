/*
 * Runnable that hands an ItemsLoader's current items to that loader's NewMixPage through
 * onProgramsSelected.
 */
package com.velrofen.heos.control.ui.media.eldanix;

class ItemsDelivery implements Runnable {

    final ItemsLoader loader;

    ItemsDelivery(ItemsLoader cb) {
        loader = cb;
    }

    @Override
    public void run() {
        loader.page.onProgramsSelected(loader.getItems());
    }
}
