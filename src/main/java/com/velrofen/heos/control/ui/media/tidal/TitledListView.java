/*
 * TIDAL browse page for a BrowseTask, titled from the task's string resource. Before the base
 * binding runs, every bound item has its arrow shown or hidden as the task says.
 */
package com.velrofen.heos.control.ui.media.tidal;

import app.tidal.TidalBrowsePage;
import app.tidal.TidalListBase;
import app.ui.item.ListItem;
import app.util.ResourceHelper;

class TitledListView extends TidalBrowsePage {
    final BrowseTask task;

    TitledListView(BrowseTask task, TidalListBase list) {
        super(list);
        this.task = task;
    }

    @Override
    public void onItemBound(ListItem item) {
        item.setArrowVisible(task.arrowVisible);
        super.onItemBound(item);
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(task.titleRes);
    }
}
